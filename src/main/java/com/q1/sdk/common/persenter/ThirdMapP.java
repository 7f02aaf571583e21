/*
 * Opens driving directions in an external map app. goIntent picks a URI template by the MapInfo
 * type, fills in the destination name and coordinates, reports the choice, then fires an
 * ACTION_VIEW intent from the given Activity. The model comes from initModel, and getConfigData
 * does nothing here.
 */
package com.q1.sdk.common.persenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.interf.ThirdMapC;
import com.q1.sdk.common.model.ThirdMapM;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;

public class ThirdMapP extends BasePresenter implements ThirdMapC.P {
    @Override
    public void goIntent(Activity activity, MapInfo mMapInfo) {
        // A null MapInfo ends the call with only a warning, so nothing is reported or launched.
        if (mMapInfo == null) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "mMapInfo is null");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "goIntent mMapInfo:" + mMapInfo);
        // Starting empty means any type other than 1, 2 or 3 leaves the URI empty, and the
        // emptiness check below catches it.
        String url = "";
        switch (mMapInfo.getTypeMap()) {
            case 1: // Baidu
                url = "baidumap://map/direction?destination=name:" + mMapInfo.getToAddress()
                        + "|latlng:" + mMapInfo.getToLatitude() + "," + mMapInfo.getToLongitude() +
                        "&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo";
                break;
            case 2: // Amap
                url = "amapuri://route/plan/?&did=&dlat=" + mMapInfo.getToLatitude() +
                        "&dlon=" + mMapInfo.getToLongitude() +
                        "&dname=" + mMapInfo.getToAddress() + "&dev=0&t=0";
                break;
            case 3: // Tencent
                url = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation" +
                        "&to=" + mMapInfo.getToAddress() +
                        "&tocoord=" + mMapInfo.getToLatitude() + "," + mMapInfo.getToLongitude();
                break;
        }
        Q1LogUtils.d(Q1Tag.Q1_OTHER, "goIntent mUrl:" + url);
        if (TextUtils.isEmpty(url)) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "go to map url is null:" + url);
            return;
        }
        // The choice is reported before launching, so it is recorded even if startActivity then
        // throws because no app handles the URI.
        trackResult(mMapInfo.getTypeMap());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void getConfigData(MapInfo mMapInfo) {

    }

    private void trackResult(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.TYPE, type);
        Q1Logger.report(ReportConstants.NAVI_SELECT_SHEET_MAP, map, getTag());
    }

    @Override
    public ThirdMapC.M initModel() {
        return new ThirdMapM();
    }
}

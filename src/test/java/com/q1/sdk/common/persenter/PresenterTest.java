/*
 * Checks the map and share presenters against Robolectric's package manager and activity shadow.
 * For each of three map types, the map test expects a view intent carrying that type's route URI
 * and exactly one report with the type; an unknown type or null info starts nothing. The share
 * tests install packages and show a share dialog through UIManager. Each share should start a
 * fixed component with the text, emit begin and result reports, post true on the share bus and
 * dismiss the dialog. A failed start reports code 0 and leaves the dialog up.
 */
package com.q1.sdk.common.persenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.R;
import com.q1.sdk.Sdk;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.common.entity.OtherShareInitBean;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.entity.ThirdShareInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Q1ContextWrapper.setContext(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers a minimal package so presence checks by package name find it.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void mapOpensRouteOfChosenAppAndReports() {
        ThirdMapP presenter = new ThirdMapP();
        MapInfo info = new MapInfo();
        info.setToAddress("Home");
        info.setToLatitude(39.5);
        info.setToLongitude(116.25);
        String[] urls = {
                "baidumap://map/direction?destination=name:Home|latlng:39.5,116.25&coord_type=gcj02&mode=driving&src=andr.baidu.openAPIdemo",
                "amapuri://route/plan/?&did=&dlat=39.5&dlon=116.25&dname=Home&dev=0&t=0",
                "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=Home&tocoord=39.5,116.25"};
        for (int type = 1; type <= 3; type++) {
            info.setTypeMap(type);
            presenter.goIntent(activity, info);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[type - 1], intent.getDataString());
            // reports drains the log each round, so exactly one report must appear per map type.
            assertEquals("[Q1_OTHER report navi_select_sheet_map {\"type\":" + type + "}]", Sdk.reports().toString());
        }
        // Type 4 has no URI here; like null info, it must neither start an activity nor report.
        info.setTypeMap(4);
        presenter.goIntent(activity, info);
        presenter.goIntent(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Sdk.reports().isEmpty());
    }

    @Test
    public void shareHandsContentToInstalledAppAndReleasesDialog() {
        ThirdShareP presenter = new ThirdShareP();
        ThirdShareInfo info = new ThirdShareInfo();
        info.setContentType(2);
        info.setContent("hi");
        info.setUrl("http://x");
        Sdk.reports();
        presenter.doWxShareFriends(activity, info);
        presenter.doQqShareZone(activity, info);
        // Before the target packages are installed, the shares start nothing and report nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Sdk.reports().isEmpty());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        Boolean[] sent = {null};
        LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).observeForever(b -> sent[0] = b);
        String[] targets = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq.activity.QZoneShareActivity"};
        for (int type = 1; type <= 4; type++) {
            Dialog dialog = new Dialog(activity);
            UIManager.getInstance().show(CommonUIWindow.ThirdShareDialog, dialog);
            // Reset each round so a true can only come from this round's share.
            sent[0] = null;
            if (type == 1) presenter.doWxShareFriends(activity, info);
            if (type == 2) presenter.doWxShareZone(activity, info);
            if (type == 3) presenter.doQqShareFriends(activity, info);
            if (type == 4) presenter.doQqShareZone(activity, info);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[type - 1], intent.getComponent().getClassName());
            // Content and URL are joined with one space.
            assertEquals("hi http://x", intent.getStringExtra(Intent.EXTRA_TEXT));
            List<String> reports = Sdk.reports();
            assertTrue(reports.get(0), reports.get(0).matches("Q1_SHARE report third_share_begin \\{(?=.*\"contentType\":2)(?=.*\"type\":" + type + ").*"));
            assertTrue(reports.get(1), reports.get(1).matches("Q1_SHARE report third_share_result .*\"code\":1.*"));
            assertTrue(sent[0]);
            assertFalse(dialog.isShowing());
        }

        Dialog dialog = new Dialog(activity);
        UIManager.getInstance().show(CommonUIWindow.ThirdShareDialog, dialog);
        // Makes startActivity fail when no installed activity resolves the intent. This drives the
        // failure path: result code 0, no bus event, and the dialog still showing.
        shadowOf(app).checkActivities(true);
        sent[0] = null;
        presenter.doQqShareFriends(activity, info);
        List<String> reports = Sdk.reports();
        assertTrue(reports.get(1), reports.get(1).matches("Q1_SHARE report third_share_result .*\"code\":0.*\"contentType\":2.*"));
        assertNull(sent[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void configJudgesEachAppOnItsOwn() {
        install("com.tencent.mobileqq");
        OtherShareInitBean[] bean = {null};
        LiveDataBus.get().with(CommonBusConstant.ThirdShare.initConfigView, OtherShareInitBean.class).observeForever(b -> bean[0] = b);
        new ThirdShareP().getConfigData(new ThirdShareInfo());
        // With only one of the two share packages installed, that package's buttons are GONE while
        // the other's stay VISIBLE, and the two text colours differ to match.
        assertEquals(View.GONE, bean[0].getQqFriendsVisible());
        assertEquals(View.GONE, bean[0].getQqZoneVisible());
        assertEquals(View.VISIBLE, bean[0].getWxFriendsVisible());
        assertEquals(View.VISIBLE, bean[0].getWxZoneVisible());
        assertEquals(app.getColor(R.color.color_edit), bean[0].getQqTextColor());
        assertEquals(app.getColor(R.color.color_edit_hint), bean[0].getWxTextColor());
    }
}

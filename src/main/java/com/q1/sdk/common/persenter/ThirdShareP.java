/*
 * Drives third-party sharing from a share dialog. Four entry points send ThirdShareInfo to friends
 * or to a zone through either WeChatOpenCommunityUseCase or QqShareUseCase, both fetched from
 * CacheFactory. Each one checks that the target app is installed, reports a begin event, starts
 * the share and reports the result from its callback; on success it also posts a bus event and
 * closes the dialog. getConfigData publishes per-app visibility and text colours on the
 * LiveDataBus so the dialog can set itself up.
 */
package com.q1.sdk.common.persenter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.OtherShareInitBean;
import com.q1.sdk.common.interf.ThirdShareC;
import com.q1.sdk.common.model.ThirdShareM;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.QqShareUseCase;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ThirdShareInfo;

import java.util.HashMap;

/**
 * 说明：分享业务
 */
public class ThirdShareP extends BasePresenter implements ThirdShareC.P {
    /**
     * These values are written under the CODE key of the result report: 1 for success, 0 for
     * failure.
     */
    private int SHARE_SUC = 1;
    private int SHARE_FAI = 0;
    @Override
    public void doWxShareFriends(Activity activity, ThirdShareInfo mThirdShareInfo) {
        if (!CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed wx app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 1, mThirdShareInfo.getContentType());

        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doShareFriends(activity, mThirdShareInfo, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String message) {
                trackTypeResult(1, message, SHARE_SUC, mThirdShareInfo.getContentType());
                // Only success closes the dialog; a failure just reports and logs, leaving the
                // dialog open.
                sendShareResult();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                trackTypeResult(1, msg, SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + errorCode + ",msg：" + msg);
            }
        });
    }

    @Override
    public void doWxShareZone(Activity activity, ThirdShareInfo mThirdShareInfo) {
        if (!CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed wx app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 2, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).doShareZone(activity, mThirdShareInfo, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String message) {
                trackTypeResult(2, message, SHARE_SUC, mThirdShareInfo.getContentType());
                sendShareResult();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                trackTypeResult(2, msg, SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + errorCode + ",msg：" + msg);
            }
        });
    }

    @Override
    public void doQqShareFriends(Activity activity, ThirdShareInfo mThirdShareInfo) {
        if (!CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed qq app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 3, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(QqShareUseCase.class).doShareFriends(activity, mThirdShareInfo, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String message) {
                trackTypeResult(3, message, SHARE_SUC, mThirdShareInfo.getContentType());
                sendShareResult();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                trackTypeResult(3, msg, SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + errorCode + ",msg：" + msg);
            }
        });
    }

    @Override
    public void doQqShareZone(Activity activity, ThirdShareInfo mThirdShareInfo) {
        if (!CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled()) {
            Q1LogUtils.d(Q1Tag.Q1_SHARE, "not installed qq app");
            return;
        }
        trackTypeMap(ReportConstants.THIRD_SHARE_BEGIN, 4, mThirdShareInfo.getContentType());
        CacheFactory.obtainUseCase(QqShareUseCase.class).doShareZone(activity, mThirdShareInfo, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String message) {
                trackTypeResult(4, message, SHARE_SUC, mThirdShareInfo.getContentType());
                sendShareResult();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                trackTypeResult(4, msg, SHARE_FAI, mThirdShareInfo.getContentType());
                Q1LogUtils.d(Q1Tag.Q1_SHARE, "分享失败：errorCode：" + errorCode + ",msg：" + msg);
            }
        });
    }

    /**
     * Builds the result event with the channel code under TYPE, the callback's message under
     * MESSAGE, SHARE_SUC or SHARE_FAI under CODE and the content type, tagged with this
     * presenter's share tag. Example: a failed zone share through QqShareUseCase reports TYPE 4
     * and CODE 0.
     */
    private void trackTypeResult(int type, String message, int result, int resultType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.TYPE, type);
        map.put(ReportConstants.MESSAGE, message);
        map.put(ReportConstants.CODE, result);
        map.put(ReportConstants.THIRD_SHARE_CONTENT_TYPE, resultType);
        Q1Logger.report(ReportConstants.THIRD_SHARE_RESULT, map, getTag());
    }

    /**
     * Sends the given action with only the channel code and content type; every caller here passes
     * THIRD_SHARE_BEGIN.
     */
    private void trackTypeMap(String action, int type, int resultType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportConstants.TYPE, type);
        map.put(ReportConstants.THIRD_SHARE_CONTENT_TYPE, resultType);
        Q1Logger.report(action, map, getTag());
    }

    /**
     * Posts true on the H5WebShare sendJsEvent channel so its observers learn the share succeeded,
     * then releases the ThirdShareDialog window.
     */
    private void sendShareResult() {
        LiveDataBus.get().with(CommonBusConstant.H5WebShare.sendJsEvent, Boolean.class).setValue(true);
        UIManager.getInstance().release(CommonUIWindow.ThirdShareDialog);
    }

    /**
     * Resolves a colour resource id to its colour value through the given Resources.
     */
    private int getTextColor(Resources resources, int colorId) {
        return resources.getColor(colorId);
    }

    @Override
    public void getConfigData(ThirdShareInfo mThirdShareInfo) {
        // Install state is read fresh from both use cases on every call rather than cached in this
        // presenter.
        boolean isWxInstalled = CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled();
        boolean isQqInstalled = CacheFactory.obtainUseCase(QqShareUseCase.class).isAppInstalled();
        int visibleQq = isQqInstalled ? View.GONE : View.VISIBLE;
        int visibleWx = isWxInstalled ? View.GONE : View.VISIBLE;
        Resources resources = ResUtils.getResources();

        // An installed app gets color_edit text and a missing one gets color_edit_hint.
        int qqTextColor = getTextColor(resources, isQqInstalled ? R.color.color_edit : R.color.color_edit_hint);
        int wxTextColor = getTextColor(resources, isWxInstalled ? R.color.color_edit : R.color.color_edit_hint);

        // The constructor order is QQ visibility twice, WeChat visibility twice, then the QQ
        // colour and the WeChat colour, so each visibility value fills two bean slots.
        OtherShareInitBean data = new OtherShareInitBean(
                visibleQq,
                visibleQq,
                visibleWx,
                visibleWx,
                qqTextColor,
                wxTextColor
        );
        LiveDataBus.get().with(CommonBusConstant.ThirdShare.initConfigView, OtherShareInitBean.class).setValue(data);
    }

    @Override
    public Q1Tag getTag() {
        // Tags every report in this class, through trackTypeResult and trackTypeMap, with the
        // shared Q1ShareObject tag.
        return Q1Object.Q1ShareObject.getTag();
    }

    @Override
    public ThirdShareC.M initModel() {
        return new ThirdShareM();
    }
}

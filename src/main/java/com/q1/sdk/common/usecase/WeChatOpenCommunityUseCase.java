/*
 * Supplies the fixed package and activity names that AppShareUseCase uses for friends and moments
 * shares to this app.
 */
package com.q1.sdk.common.usecase;

/**
 * Shares to WeChat friends or moments.
 */
public class WeChatOpenCommunityUseCase extends AppShareUseCase {

    @Override
    protected String getPackageName() {
        return "com.tencent.mm";
    }

    @Override
    protected String getFriendsActivity() {
        return "com.tencent.mm.ui.tools.ShareImgUI";
    }

    @Override
    protected String getZoneActivity() {
        return "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    }
}

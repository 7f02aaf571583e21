/*
 * Supplies the fixed package and activity names that AppShareUseCase uses for friends and zone
 * shares to this app.
 */
package com.q1.sdk.common.usecase;

/**
 * Shares to QQ friends or QZone.
 */
public class QqShareUseCase extends AppShareUseCase {

    @Override
    protected String getPackageName() {
        return "com.tencent.mobileqq";
    }

    @Override
    protected String getFriendsActivity() {
        return "com.tencent.mobileqq.activity.JumpActivity";
    }

    @Override
    protected String getZoneActivity() {
        return "com.tencent.mobileqq.activity.QZoneShareActivity";
    }
}

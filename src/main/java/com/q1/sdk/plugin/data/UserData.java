package com.q1.sdk.plugin.data;

import com.q1.sdk.entity.UserInfo;

/**
 * The signed-in user.
 */
public class UserData {

    private static final UserData sInstance = new UserData();

    private UserInfo mUserInfo = new UserInfo();

    public static UserData getInstance() {
        return sInstance;
    }

    /**
     * The signed-in user, or an empty one before any sign-in; never null.
     */
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo == null ? new UserInfo() : userInfo;
    }
}

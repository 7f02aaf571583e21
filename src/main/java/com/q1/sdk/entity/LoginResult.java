/*
 * Plain holder for a login outcome: a result code, a message, a channel flag and the user, each
 * read and written through its own getter and setter with no checks. Until set, fields read 0,
 * null and false.
 */
package com.q1.sdk.entity;

/**
 * A login's outcome: result 0 on success, with the signed-in user.
 */
public class LoginResult {

    private int result;
    private String message;
    /**
     * Separate from UserInfo.isChannel, so the two flags can differ unless whoever fills both sets
     * them alike.
     */
    private boolean channel;
    private UserInfo userInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

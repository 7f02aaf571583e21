/*
 * Stand-in for the channel SDK's sign-in token (not served).
 */
package com.u8.sdk.verify;

public class UToken {

    private final boolean suc;
    private final int userID;
    private final String username;
    private final String sdkUserID;
    private final String sdkUsername;
    private final String token;
    private final String extension;
    private final long timestamp;

    public UToken(int userID, String username, String sdkUserID, String sdkUsername, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.username = username;
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.timestamp = System.currentTimeMillis();
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

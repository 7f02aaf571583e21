/*
 * Mutable record of the signed-in account: ids, session, a channel flag, two status ints, openInfo
 * and the nested channel token, each behind a plain getter and setter. A new object has null
 * strings, zero ints, false and no token, which is what UserData hands out before any sign-in.
 */
package com.q1.sdk.entity;

/**
 * The signed-in user; Gson also reads it from a channel token's extension JSON.
 */
public class UserInfo {

    /**
     * Field names double as the JSON keys when the object is filled by reflection as the class
     * comment describes, so renaming a field changes which key fills it.
     */
    private String userId;
    private String userName;
    private String session;
    private boolean channel;
    // 实名状态 1成年 2未成年 0未知
    private int noneKid;
    private int readNameStatus;
    private String openInfo;
    /**
     * Stays null unless setU8Token is called; nothing here builds it from the other fields.
     */
    private U8Token u8Token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public int getNoneKid() {
        return noneKid;
    }

    public void setNoneKid(int noneKid) {
        this.noneKid = noneKid;
    }

    public int getReadNameStatus() {
        return readNameStatus;
    }

    public void setReadNameStatus(int readNameStatus) {
        this.readNameStatus = readNameStatus;
    }

    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    public U8Token getU8Token() {
        return u8Token;
    }

    public void setU8Token(U8Token u8Token) {
        this.u8Token = u8Token;
    }

    /**
     * The channel token the user was built from.
     */
    public static class U8Token {

        /**
         * Success flag of the token as received; a new token reads false.
         */
        private boolean suc;
        private String extension;
        private String sdkUserID;
        private String sdkUsername;
        /**
         * Held as a long in whatever unit the token's source supplied; nothing here converts it.
         */
        private long timestamp;

        public boolean isSuc() {
            return suc;
        }

        public void setSuc(boolean suc) {
            this.suc = suc;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getSdkUserID() {
            return sdkUserID;
        }

        public void setSdkUserID(String sdkUserID) {
            this.sdkUserID = sdkUserID;
        }

        public String getSdkUsername() {
            return sdkUsername;
        }

        public void setSdkUsername(String sdkUsername) {
            this.sdkUsername = sdkUsername;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}

/*
 * Start-up settings that can't be changed once built and can only be made through the nested
 * Builder. The private constructor copies the builder's four values once, so changing or reusing
 * the builder afterwards leaves configs already built untouched.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;

/**
 * How the game starts the SDK.
 */
public class SdkConfig {

    private final SdkTypeEnum sdkType;
    private final int environment;
    private final boolean logcat;
    private final Q1Callback callback;

    private SdkConfig(Builder builder) {
        this.sdkType = builder.sdkType;
        this.environment = builder.environment;
        this.logcat = builder.logcat;
        this.callback = builder.callback;
    }

    public SdkTypeEnum getSdkType() {
        return sdkType;
    }

    public int getEnvironment() {
        return environment;
    }

    /**
     * Whether the SDK's log helpers write to logcat.
     */
    public boolean isLogcat() {
        return logcat;
    }

    public Q1Callback getCallback() {
        return callback;
    }

    public static class Builder {

        /**
         * Defaults when a setter is skipped are sdkType Glacier, environment 0, logcat off and a
         * null callback. sdkType(null) is stored as given, with no check.
         */
        private SdkTypeEnum sdkType = SdkTypeEnum.Glacier;
        private int environment;
        private boolean logcat;
        private Q1Callback callback;

        public Builder sdkType(SdkTypeEnum sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public Builder environment(int environment) {
            this.environment = environment;
            return this;
        }

        public Builder logcat(boolean logcat) {
            this.logcat = logcat;
            return this;
        }

        public Builder callback(Q1Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new SdkConfig from the builder's current values.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}

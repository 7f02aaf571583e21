/*
 * Groups bus keys by screen, and each key's value starts with its group name, so keys stay
 * distinct across groups.
 */
package com.q1.sdk.common.constants;

/**
 * LiveDataBus keys of the SDK's screens.
 */
public class CommonBusConstant {

    public static class H5WebShare {
        public static final String sendJsEvent = "H5WebShare.sendJsEvent";
    }

    public static class ThirdShare {
        public static final String initConfigView = "ThirdShare.initConfigView";
    }
}

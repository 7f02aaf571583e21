/*
 * Three SDK kinds a config can pick from; SdkConfig.Builder uses Glacier unless told otherwise.
 */
package com.q1.sdk.entity;

public enum SdkTypeEnum {
    Glacier,
    Vest,
    Channel
}

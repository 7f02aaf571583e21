package com.q1.sdk.entity;

/**
 * One order, as the game fills it.
 */
public class PayParams {

    public int serverId;
    public String roleId;
    public String userId;
    public String orderNo;
    public String money;
    public String orderItem;
    public String orderSign;
    public String currencyType;
}

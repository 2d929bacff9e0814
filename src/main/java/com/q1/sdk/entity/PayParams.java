package com.q1.sdk.entity;

/**
 * One payment order as the game hands it to the SDK.
 */
public class PayParams {
    public String orderNo;
    public int serverId;
    public String money;
    public String orderItem;
    public String roleId;
    public String userId;
    public String developerPayload;
    public String orderSign;
    public String currencyType;
}

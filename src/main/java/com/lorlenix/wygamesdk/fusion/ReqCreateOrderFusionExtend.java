package com.lorlenix.wygamesdk.fusion;

/**
 * The channel side of an order request: the channel user id (bcUid) that pays.
 */
public class ReqCreateOrderFusionExtend {
    private final String bcUid;

    public ReqCreateOrderFusionExtend(String bcUid) {
        this.bcUid = bcUid;
    }

    public String getBcUid() {
        return bcUid;
    }
}

package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * The game server's answer to order/check: status "ok" with the order, or "error" with errmsg.
 */
public class ResultCheckOrderBody {
    private String status;
    private String errmsg;
    private ResultCheckOrder order;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultCheckOrder getOrder() {
        return order;
    }
}

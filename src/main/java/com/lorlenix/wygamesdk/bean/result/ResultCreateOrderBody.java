package com.lorlenix.wygamesdk.bean.result;

/**
 * The game server's answer to fusion/order: status "ok" with the order number and its signature,
 * or "error" with errmsg.
 */
public class ResultCreateOrderBody {
    private String status;
    private String errmsg;
    private String orderNo;
    private String sign;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSign() {
        return sign;
    }
}

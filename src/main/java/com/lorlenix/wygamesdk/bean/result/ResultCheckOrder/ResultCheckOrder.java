package com.lorlenix.wygamesdk.bean.result.ResultCheckOrder;

/**
 * The order in the game server's answer to order/check. pay_status is "1" when paid, "0" when not.
 */
public class ResultCheckOrder {
    private String id;
    private String pay_status;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }
}

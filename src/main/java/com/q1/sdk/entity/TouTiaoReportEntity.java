package com.q1.sdk.entity;

/**
 * One report rule from the server config: a paid amount in [minMoney, maxMoney] is reported to the
 * ad SDKs as reportMoney (a negative reportMoney means "do not report").
 */
public class TouTiaoReportEntity {
    public double minMoney;
    public double maxMoney;
    public double reportMoney;
}

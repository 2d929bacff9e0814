package com.q1.sdk.report;

/**
 * A custom event: its name and one free-form parameter.
 */
public class ReportEvent {
    public String name;
    public String param;
}

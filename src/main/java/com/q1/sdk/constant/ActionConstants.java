/*
 * String constants naming two ad attribution SDKs and the action values of events about setting
 * them up and about the game milestones forwarded to them.
 */
package com.q1.sdk.constant;

/**
 * Names of the ad attribution SDKs and of the events reported about them.
 */
public class ActionConstants {
    public static final String Q1_NAME_BAIDU = "baidu";
    public static final String Q1_NAME_KUAISHOU = "kuaishou";

    /**
     * Each value is the string sent as an event's action, so changing a value changes what the
     * server receives, while renaming a field does not.
     */
    public static final String Q1_THIRD_INIT_FAILED = "third_init_failed";
    public static final String Q1_THIRD_INIT_SUC = "third_init_success";
    public static final String Q1_THIRD_PURCHASE = "third_purchase";
    public static final String Q1_THIRD_LOGIN = "third_login";
    public static final String Q1_THIRD_REGISTER = "third_register";
    public static final String Q1_THIRD_CREATE_ROLE = "third_create_role";
    public static final String Q1_THIRD_LEVEL_UP = "third_level_up";
}

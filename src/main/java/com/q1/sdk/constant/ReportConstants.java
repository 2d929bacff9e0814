/*
 * Plain string constants for the report endpoint. A few parameter keys come first, then event
 * names grouped by where they fire: config fetch and account, payment and red packet, the phone,
 * other and one-key login screens, and the one-key login SDK. The values, not the field names, are
 * what the server receives, so a field can be renamed freely but changing a value changes the
 * reported data.
 */
package com.q1.sdk.constant;

/**
 * Event names and parameter keys sent to the report endpoint.
 */
public class ReportConstants {
    // parameter keys
    public static final String MSG = "msg";
    /**
     * Keys go into an event's parameter map as EventParams.Builder.param takes them; the value of
     * MSG equals the key that EventParams.Builder.msg writes.
     */
    public static final String RESULT_CODE = "result_code";
    public static final String ACCOUNT = "account";
    public static final String MOBILE = "mobile";
    public static final String ORDER_NO = "order_no";
    public static final String ORDER_ITEM = "order_item";
    public static final String ORDER_SIGN = "order_sign";
    public static final String ORDER_NUM = "order_num";

    // config and account
    public static final String REQUEST_GET_CONFIG_SUC = "request_get_config_success";
    /**
     * Success and failure events come in pairs sharing a prefix and ending in _success or _failed.
     */
    public static final String REQUEST_GET_CONFIG_FAILED = "request_get_config_failed";
    public static final String Q1_USER_AUTO_SUC = "user_auto_login_success";
    public static final String REQUEST_RECOMMEND_ACCOUNT_SUC = "request_recommend_account_success";
    public static final String REQUEST_RECOMMEND_ACCOUNT_FAILED = "request_recommend_account_failed";

    // payment and red packet
    public static final String Q1_PAY_BEGIN = "pay_begin";
    public static final String REQUEST_REDPACKET_EXIST_SUC = "request_redpacket_exist_success";
    public static final String REQUEST_REDPACKET_EXIST_FAILED = "request_redpacket_exist_failed";

    // phone login screen
    public static final String SHOW_PHONE_LOGIN_UI = "show_phone_login_ui";
    /**
     * Click events name the screen first and then the control, so every event of one screen shares
     * a prefix such as phone_click_.
     */
    public static final String PHONE_CLICK_BACK_ONEKEY = "phone_click_back_onekey";
    public static final String PHONE_CLICK_CLOSE = "phone_click_close";
    public static final String PHONE_CLICK_CAPTCHA = "phone_click_captcha";
    public static final String PHONE_CLICK_LOGIN = "phone_click_login";

    // other login screen
    public static final String SHOW_OTHER_LOGIN_UI = "show_other_login_ui";
    public static final String OTHER_CLICK_VISITOR_LOGIN = "other_click_visitor_login";
    public static final String OTHER_CLICK_ACCOUNT_LOGIN = "other_click_account_login";
    public static final String OTHER_CLICK_PHONE_LOGIN = "other_click_phone_login";
    public static final String OTHER_CLICK_QUICK_LOGIN = "other_click_quick_login";
    public static final String OTHER_CLICK_CLOSE = "other_click_close";

    // one-key login page
    public static final String SHOW_ONEKEY_LOGIN_UI = "show_onekey_login_ui";
    /**
     * The one-key page has the widest set, with one click event for each other login mode, for the
     * operator agreement and for closing.
     */
    public static final String ONEKEY_CLICK_OPERATOR_AGREEMENT = "onekey_click_operator_agreement";
    public static final String ONEKEY_CLICK_VISITOR_LOGIN = "onekey_click_visitor_login";
    public static final String ONEKEY_CLICK_ACCOUNT_LOGIN = "onekey_click_account_login";
    public static final String ONEKEY_CLICK_QUICK_LOGIN = "onekey_click_quick_login";
    public static final String ONEKEY_CLICK_MOBILE_LOGIN = "onekey_click_mobile_login";
    public static final String ONEKEY_CLICK_ONEKEY_LOGIN = "onekey_click_onekey_login";
    public static final String ONEKEY_CLICK_CLOSE_UI = "onekey_click_close_ui";

    // one-key login SDK
    public static final String REQUEST_SHANYAN_INIT_SUC = "request_shanyan_init_success";
    public static final String REQUEST_SHANYAN_INIT_FAILED = "request_shanyan_init_failed";
    /**
     * The field names spell PERGET while the values say preget; code refers to the field, and the
     * server sees the value.
     */
    public static final String REQUEST_SHANYAN_PERGET_SUC = "request_shanyan_preget_success";
    public static final String REQUEST_SHANYAN_PERGET_FAILED = "request_shanyan_preget_failed";
    /**
     * Auth failure has no success partner here; only the getauth pair covers both outcomes.
     */
    public static final String REQUEST_SHANYAN_AUTH_FAILED = "request_shanyan_auth_failed";
    public static final String REQUEST_SHANYAN_GETAUTH_SUC = "request_shanyan_getauth_success";
    public static final String REQUEST_SHANYAN_GETAUTH_FAILED = "request_shanyan_getauth_failed";
}

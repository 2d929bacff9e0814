/*
 * Shows a message through Q1ToastUtils.showTips.
 */
package com.lorlenix.wygamesdk.utils;

import com.q1.sdk.utils.Q1ToastUtils;

public class ToastUtil {
    public static void showToast(String msg) {
        Q1ToastUtils.showTips(msg);
    }
}

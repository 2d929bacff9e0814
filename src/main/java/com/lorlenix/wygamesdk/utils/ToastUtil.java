package com.lorlenix.wygamesdk.utils;

import android.widget.Toast;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(ResUtils2.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

package com.lorlenix.wygamesdk.common;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.result.ICallBack;

/**
 * The game's callbacks for the login and the payment under way.
 */
public class WyGameHandler {
    public static ICallBack<LoginInfo> loginCallBack;
    public static ICallBack<String> payCallBack;
}

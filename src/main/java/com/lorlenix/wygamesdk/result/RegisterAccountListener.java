package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

/**
 * Told when a login made a new game account.
 */
public interface RegisterAccountListener {
    void onRegister(LoginInfo loginInfo);
}

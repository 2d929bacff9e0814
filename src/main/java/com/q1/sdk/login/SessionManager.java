package com.q1.sdk.login;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.entity.UserInfo;

/**
 * Keeps the logged-in user and its session.
 */
public class SessionManager {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getSessionInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void clear() {
        userInfo = null;
    }

    /**
     * Takes over a session saved as JSON by this app or handed over by the companion app.
     */
    public boolean restoreSession(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        UserInfo restored;
        try {
            restored = GsonUtils.toBean(json, UserInfo.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (restored == null || TextUtils.isEmpty(restored.getUserId()) || TextUtils.isEmpty(restored.getSession())) {
            return false;
        }
        userInfo = restored;
        return true;
    }

    /**
     * A restored session counts as a login for the game.
     */
    public void onSessionRestored() {
        CallbackManager.getInstance().onLoginResult(0, userInfo, "");
    }
}

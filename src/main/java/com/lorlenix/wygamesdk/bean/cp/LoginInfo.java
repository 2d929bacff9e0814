package com.lorlenix.wygamesdk.bean.cp;

/**
 * The game account handed to the game after a login: the game server's user id and token.
 */
public class LoginInfo {
    private final String uid;
    private final String token;

    public LoginInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}

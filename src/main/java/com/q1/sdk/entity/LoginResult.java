/*
 * Immutable record of one login attempt: the constructor fixes the result code, the user it
 * produced and a message, and the getters only read them back.
 */
package com.q1.sdk.entity;

/**
 * Outcome of a login: 0 is success and carries the user.
 */
public class LoginResult {
    private final int result;
    private final UserInfo userInfo;
    private final String message;

    public LoginResult(int result, UserInfo userInfo, String message) {
        this.result = result;
        this.userInfo = userInfo;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getMessage() {
        return message;
    }
}

package com.q1.sdk.entity;

/**
 * An account the server recommends for quick login.
 */
public class RegAccountsEntity {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}

package com.q1.sdk.entity;

/**
 * What one login screen hands to the next.
 */
public class JumpBuilder {
    private final String account;

    public JumpBuilder(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}

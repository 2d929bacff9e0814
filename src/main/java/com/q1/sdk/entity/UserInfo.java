/*
 * Filled by GsonUtils.toBean from a login answer's data or from saved session JSON, then only
 * read. With no setters here, each field keeps the value that parse gave it.
 */
package com.q1.sdk.entity;

/**
 * The logged-in user as the server describes it.
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String session;
    private boolean visitor;
    /** 2 is verified. */
    private int readNameStatus;
    private int noneKid;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getSession() {
        return session;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public int getReadNameStatus() {
        return readNameStatus;
    }

    public int getNoneKid() {
        return noneKid;
    }
}

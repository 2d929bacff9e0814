package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * The game account in a login answer. created is "1" when this login made the account.
 */
public class ResultLoginUser {
    private String id;
    private String token;
    private String created;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getCreated() {
        return created;
    }
}

package com.lorlenix.wygamesdk.bean.result.ResultLogin;

/**
 * The game server's answer to fusion/login and login/token: status "ok" with the user, or "error"
 * with errmsg.
 */
public class ResultLoginBody {
    private String status;
    private String errmsg;
    private ResultLoginUser user;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public ResultLoginUser getUser() {
        return user;
    }
}

/*
 * Handles the result of the Tencent one-key login button. Code 1000 with a token starts the server
 * login through AliyunFastLogin. Other codes close the spinner, and all except 1011 toast the
 * innerDesc from the JSON message.
 */
package com.lorlenix.wygamesdk.login.fast;

import android.text.TextUtils;

import com.tencent.tendinsv.listener.OneKeyLoginListener;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.ResUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class OneKeyLoginCallback implements OneKeyLoginListener {

    final AliyunFastLogin fastLogin;

    OneKeyLoginCallback(AliyunFastLogin fastLogin) {
        this.fastLogin = fastLogin;
    }

    @Override
    public void getOneKeyLoginStatus(int code, String msg) {
        if (code != 1000) {
            // Cancelled or failed: the login ends here. A token keeps the spinner up until the
            // server answers.
            AliyunFastLogin.closeLoadingDialog(fastLogin);
        }
        try {
            if (code == 1000) {
                JSONObject jsonObject = new JSONObject(msg);
                // 取获取到的Token
                String token = jsonObject.optString("token");

                // A 1000 answer with no token ends the login as failed at once.
                if (!TextUtils.isEmpty(token)) {
                    fastLogin.loginWithToken(token);
                } else {
                    AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")));
                }
            } else if(code!=1011){
                JSONObject jsonObject = new JSONObject(msg);
                String innerDesc = jsonObject.optString("innerDesc");// 内部错误代码描述
                ToastUtil.showToast(ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")) + "," + innerDesc);
            }
        } catch (JSONException e) {
            // Unparsable JSON on any code reports a failure to the game, with the exception text
            // appended.
            AliyunFastLogin.notifyLoginResult(fastLogin, false, null, ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")) + "," + e);
            e.printStackTrace();
        }
    }

}

/*
 * Handles the status of opening the Tencent auth page. It starts an Aliyun environment check on
 * every status and closes the shared spinner when the code is not 1000. It also shows a failure
 * toast for any code other than 1000.
 */
package com.lorlenix.wygamesdk.login.fast;

import com.tencent.tendinsv.listener.OpenLoginAuthListener;
import com.lorlenix.wygamesdk.utils.ToastUtil;
import com.lorlenix.wygamesdk.utils.ResUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class AuthStatusListener implements OpenLoginAuthListener {

    final AliyunFastLogin fastLogin;

    AuthStatusListener(AliyunFastLogin fastLogin) {
        this.fastLogin = fastLogin;
    }

    @Override
    public void getOpenLoginAuthStatus(int code, String result) {
        fastLogin.checkEnvironment();
        if (code != 1000) {
            // The page did not open, so the login ends here.
            AliyunFastLogin.closeLoadingDialog(fastLogin);
        }
        // Code 1023 shows the innerDesc text from the JSON result. If that JSON does not parse, it
        // falls through to the network toast below.
        if (code == 1023) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String innerDesc = jsonObject.optString("innerDesc");// 内部错误代码描述
                ToastUtil.showToast(ResUtils2.getString(ResUtils2.getId("wy_login_fail", "string")) + "," + innerDesc);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (code == 1000) {
            return;
        }
        ToastUtil.showToast(ResUtils2.getString(ResUtils2.getId("wy_login_fail_please_check_network", "string")));
    }
}

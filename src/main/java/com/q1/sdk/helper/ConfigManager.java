/*
 * Fetches the remote configuration through LoginHelper.requestConfig, wrapping the caller's
 * callback so that each result is reported before the caller hears of it. A non-null entity is
 * reported as success, then its update flag is saved, it is handed to the login config and it is
 * kept in the static config field. Only after those steps does the caller's onSuccess run. Request
 * failures and null entities are reported as failures and passed to the caller's onFailure.
 */
package com.q1.sdk.helper;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.manager.AppManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 *  Description：配置请求与缓存
 */
public class ConfigManager {

    /**
     * Null until a fetch succeeds with a non-null entity. It is written only inside the wrapper
     * callback and read through getConfig.
     */
    public static ConfigEntity config;

    public static ConfigEntity getConfig() {
        return config;
    }

    public static void fetchConfig(InnerCallback<ConfigEntity> callback) {
        InnerCallback<ConfigEntity> myCallback = new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity data, String msg) {
                onConfigLoaded(data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure report goes out before the caller's callback runs, so it is sent
                // even if that callback throws.
                reportConfigResult(ReportConstants.REQUEST_GET_CONFIG_FAILED, msg, code);
                callback.onFailure(code, msg);
            }

            private void onConfigLoaded(ConfigEntity config, String msg) {
                // A null result is nothing to cache: it is reported and passed on as a failure.
                if (config == null) {
                    onFailure(-1, msg);
                    return;
                }
                reportConfigResult(ReportConstants.REQUEST_GET_CONFIG_SUC, msg, 0);
                //是否强制更新
                Q1SpUtils.saveForceUpdate(config.getIsCheckUpdate() == 1);
                AppManager.getLoginConfig().setConfigEntity(config);
                Q1LogUtils.d("getConfig：" + config.toString());

                // 配置信息缓存
                ConfigManager.config = config;

                // The caller gets this fixed message, not the msg that came back with the request.
                callback.onSuccess(config, "获取配置成功");
            }
        };
        LoginHelper.requestConfig(myCallback);
    }

    /**
     * 上报配置请求结果
     */
    private static void reportConfigResult(String eventKey, String msg, int code) {
        ReportHelper.reportEventMap(eventKey, ReportHelper.buildResultMap(msg, code));
    }


}

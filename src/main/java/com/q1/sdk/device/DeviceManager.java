/*
 * Serves device identifiers (device id, legacy device id, IMEI, Android ID and OAID) plus screen
 * and app-exit helpers for the DeviceApi interface. Each identifier is cached in a field and
 * otherwise resolved through a chain: a hidden dot-file in the external storage root, then
 * SharedPreferences, then a value generated from the provider. Whatever is found is written back,
 * so the file and preferences stay in step, but only as far as the storage read/write permissions
 * allow. OAID and IMEI return "" until privacy is agreed. OAID is fetched in the background after
 * a one-second delay and, when it changes, is saved and reported through EventReporter.
 */
package com.q1.sdk.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.q1.common.util.FileIOUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.deviceid.DeviceIdProvider;
import com.q1.sdk.deviceid.impl.DeviceIdProviderImpl;
import com.q1.sdk.manager.DeviceApi;
import com.q1.sdk.report.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * 获取设备id和设备Oaid等信息
 */
public class DeviceManager implements DeviceApi {
    public static final String TAG = "DeviceManager";

    private final DeviceIdProvider deviceIdProvider;
    /**
     * Written from the background OAID callback and read by callers, hence volatile; the first
     * getOaid seeds it from Q1SpUtils.
     */
    private volatile String oaid;
    private String deviceId;
    private String androidId;
    private String oldDeviceId;
    private String imei;

    /**
     * SharedPreferences keys used through SpUtils; the device id and legacy id are also mirrored
     * in hidden files named by getHiddenFileName and getLegacyHiddenFileName.
     */
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String OLD_DEVICE_ID_KEY = "old_device_id";
    private static final String IMEI_KEY = "imei";

    /**
     * Set once the background fetch has been scheduled, so later getOaid calls return the cached
     * value without scheduling another.
     */
    private volatile boolean oaidRequested = false;

    public DeviceManager() {
        deviceIdProvider = new DeviceIdProviderImpl();
    }

    /**
     * Needs a current activity in SdkContext; getScreenWidth relies on it.
     */
    private WindowManager getWindowManager() {
        return (WindowManager) SdkContext.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean isSupported() {
        return deviceIdProvider.isSupported();
    }

    /**
     * Returns the cached or stored OAID at once; it may still be empty or stale, because the fresh
     * value only arrives later through requestOaid.
     */
    @Override
    public String getOaid() {
        if (SdkContext.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for oaid is null");
            return "";
        }

        if (TextUtils.isEmpty(oaid)) {
            oaid = Q1SpUtils.getOaid();
        }
        Q1LogUtils.d("get phone info for oaid:" + oaid);

        if (oaidRequested)
            return oaid;

        //捕获 Exception 和 Error，避免获取Oaid时的异常向外抛出
        try {
            fetchOaidAsync();
            // Set only after scheduling returns, so an exception leaves the flag false and the
            // next call tries again.
            oaidRequested = true;
        } catch (Exception e) {
        } catch (Error e) {
        }

        return oaid;
    }

    /**
     * Resolution order is field, hidden file, preferences, a name-based UUID of the Android ID,
     * then the legacy random id; any value containing '@' is treated as invalid and skipped.
     */
    @Override
    public String getDeviceId() {

        //如果获取到信息，将其更新到文件中
        if (!TextUtils.isEmpty(deviceId)) {
            // A cached id is still written back on each call, which restores the file if it was
            // deleted; writeExternalFile skips the write when the content matches.
            writeExternalFile(deviceId, getHiddenFileName());
            return deviceId;
        }

        //从本地文件中查找
        deviceId = readExternalFile(getHiddenFileName());

        // A file value wins over preferences and is copied into them, so both sources converge on
        // it.
        if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("@")) {
            SpUtils.putString(DEVICE_ID_KEY, deviceId);
            return deviceId;
        }

        //如果文件中没有，就从SP中查找
        deviceId = SpUtils.getString(DEVICE_ID_KEY);

        //如果有就直接返回
        if (!TextUtils.isEmpty(deviceId) && !deviceId.contains("@"))
            return deviceId;

        //如果DeviceID为空，就使用设备信息去生成
        if (TextUtils.isEmpty(deviceId) || deviceId.contains("@")) {
            String deviceIdOrigin = deviceIdProvider.getAndroidId();
            if (!TextUtils.isEmpty(deviceIdOrigin)) {
                // nameUUIDFromBytes gives a version-3 UUID, so the same Android ID always yields
                // the same device id, for example after preferences are cleared.
                SpUtils.putString(DEVICE_ID_KEY, deviceId = UUID.nameUUIDFromBytes(deviceIdOrigin.getBytes()).toString());
                writeExternalFile(deviceId, getHiddenFileName());
                return deviceId;
            }

        }

        // Reached when the provider has no Android ID; the field is not set to the legacy id, so
        // the next call runs the whole chain again.
        return getOldDeviceId();
    }

    /**
     * Order is field, preferences, then provider; a fresh provider value is saved to preferences
     * and a package-named hidden file, and a device-info update is reported.
     */
    @Override
    public String getImei() {

        if (SdkContext.getInstance().isPrivacyNotAgreed()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for getImei is null");
            return "";
        }

        //如果已获取到信息，直接返回
        if (!TextUtils.isEmpty(imei)) {
            Q1LogUtils.d("get phone info for getImei:" + imei);
            return imei;
        }

        //从SP中查找
        if (TextUtils.isEmpty(imei)) {
            imei = SpUtils.getString(IMEI_KEY);
        }

        //如果有就直接返回
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }


        String imeiTemp = deviceIdProvider.getImei();
        if (TextUtils.isEmpty(imeiTemp)) {
            // The provider has nothing, so the empty value from preferences is returned.
            return imei;
        }
        if (imei.equals(imeiTemp)) {
            return imei;
        }
        //更新本地
        imei = imeiTemp;
        SpUtils.putString(IMEI_KEY, imeiTemp);
        Q1LogUtils.d("get phone info for getImei:" + imei);

        // The update is reported on a Bolts background thread 500 ms later, so getImei returns
        // without waiting for it.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Thread.sleep(500);
                EventReporter.getInstance().onDeviceInfoUpdated();
                return null;
            }
        });

        // This file is only written here; no method in this class reads it back.
        writeExternalFile(imei, getPackageHiddenFileName());
        return imei;
    }

    /**
     * For package com.example.game this gives ".com.example.game", a dot-file in the external
     * storage root; it returns "" when no activity is set.
     */
    private String getHiddenFileName() {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + "";
    }

    private String getLegacyHiddenFileName() {
        Activity activity = SdkContext.getInstance().getActivity();
        if (activity == null) {
            return "";
        }
        return "." + activity.getPackageName() + "_old";
    }

    /**
     * Takes the package name from Q1Utils rather than the activity, so it does not depend on an
     * activity being set.
     */
    private String getPackageHiddenFileName() {

        return "." + Q1Utils.getPackName() + "_imei";
    }

    /**
     * Finishes the activity and then ends the process; any Exception or Error, including one from
     * a missing activity, is caught and ignored.
     */
    @Override
    public void exitApp() {
        try {
            SdkContext.getInstance().getActivity().finish();
            Runtime.getRuntime().exit(0);
            System.exit(0);
        } catch (Exception e) {
            e.getStackTrace();
        } catch (Error e) {
            e.getStackTrace();
        }
    }

    /**
     * 判断刘海区域是否为 SHORT_EDGES 显示模式
     */
    @Override
    public boolean isNotchScreen() {
        Activity activity = SdkContext.getInstance().getActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Q1LogUtils.d("NeverBar:" + lp.layoutInDisplayCutoutMode);
            if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                return true;
            }

        }
        return false;
    }

    @Override
    public int getScreenWidth() {
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Caches the provider's value; an empty result is requested again on the next call.
     */
    @Override
    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = deviceIdProvider.getAndroidId();
        }
        Q1LogUtils.d("get phone info for AndroidId:" + androidId);
        return androidId;
    }

    /**
     * Runs the Q1Utils device lookups in the order written, and calls onDeviceInfoInit only after
     * all of them return.
     */
    @Override
    public void initDeviceInfo() {
        Q1Utils.androidId();
        Q1Utils.imei();
        Q1Utils.getLocalMac();
        Q1Utils.getOaid();
        Q1Utils.location();
        Q1Utils.getIpAddress(true);
        SdkContext.getInstance().onDeviceInfoInit();
    }

    /**
     * Same file-then-preferences chain as getDeviceId, but it falls back to a random UUID, so the
     * id lasts only as long as the legacy file or preference entry does.
     */
    @Override
    public String getOldDeviceId() {

        //如果获取到信息，将其更新到文件中
        if (!TextUtils.isEmpty(oldDeviceId)) {
            writeExternalFile(oldDeviceId, getLegacyHiddenFileName());
            return oldDeviceId;
        }

        //从本地文件中查找
        oldDeviceId = readExternalFile(getLegacyHiddenFileName());

        if (!TextUtils.isEmpty(oldDeviceId) && !oldDeviceId.contains("@")) {
            SpUtils.putString(OLD_DEVICE_ID_KEY, oldDeviceId);
            return oldDeviceId;
        }

        //如果文件中没有，就从SP中查找
        oldDeviceId = SpUtils.getString(OLD_DEVICE_ID_KEY);

        //如果有就直接返回
        if (!TextUtils.isEmpty(oldDeviceId) && !oldDeviceId.contains("@"))
            return oldDeviceId;

        //如果DeviceID为空，就随机生成
        if (TextUtils.isEmpty(oldDeviceId) || oldDeviceId.contains("@")) {
            // randomUUID differs on every generation, unlike the name-based device id.
            SpUtils.putString(OLD_DEVICE_ID_KEY, oldDeviceId = UUID.randomUUID().toString());
            writeExternalFile(oldDeviceId, getLegacyHiddenFileName());
        }
        return oldDeviceId;
    }


    /**
     * 向本地文件写内容
     */
    private void writeExternalFile(String content, String filename) {
        //如果没有写入存储的权限，直接return
        if (!SdkContext.getInstance().hasPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            return;
        }

        // Reading first avoids rewriting identical content; without read permission oldContent is
        // "", so the write still goes ahead.
        String oldContent = readExternalFile(filename);
        //如果新内容与老内容相同，就不写入了
        if (oldContent != null && content.equals(oldContent)) {
            return;
        }

        //写入存储卡根目录
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The file sits directly in the external storage root, as <root>/<filename>.
        FileIOUtils.writeString(new File(path, filename), content);

    }

    /**
     * 从本地文件读内容
     */
    private String readExternalFile(String filename) {
        //如果没有读取存储的权限，直接return
        if (!SdkContext.getInstance().hasPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            // Callers treat this "" like an absent id and fall through to the next source.
            return "";
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;

        // Callers test the result with TextUtils.isEmpty, which covers both null and empty.
        return FileIOUtils.readString(path);
    }

    /**
     * Asks the provider for the OAID; success passes the string to onOaidReceived, and failures
     * are ignored, so the cached value stays.
     */
    private void requestOaid() {
        deviceIdProvider.requestOaid(new InnerCallback() {
            public void onOaidReceived(String oaidReceived, String oaidToken) {
                //返回的数据为空就不需要保存了
                if (TextUtils.isEmpty(oaidReceived)) {
                    return;
                }
                //和当前的数据一样，也不需要保存了
                if (oaid.equals(oaidReceived)) {
                    return;
                }
                Q1LogUtils.d("get oaid succeed: " + oaidReceived);
                Q1LogUtils.d("get phone info for oaid:" + oaid);

                // Saved to preferences before the field changes and the update is reported, so
                // after a restart getOaid reads the new value.
                Q1SpUtils.saveOaid(oaidReceived);
                oaid = oaidReceived;
                EventReporter.getInstance().onDeviceInfoUpdated();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                onOaidReceived((String) data, msg);
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Each call schedules another request; only getOaid guards with oaidRequested.
     */
    public void fetchOaidAsync() {
        Q1LogUtils.d("----------- getOaidAsync -----------");
        //延迟1秒后获取Oaid
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs on a Bolts background thread; the one-second sleep delays the provider
                // request.
                Thread.sleep(1000);
                requestOaid();
                return null;
            }
        });
    }
}

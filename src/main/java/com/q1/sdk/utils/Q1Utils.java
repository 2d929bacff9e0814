package com.q1.sdk.utils;

import android.os.Process;

import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkContext;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.manager.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Facts about this device, process and app, and the shaping of payment data for reports.
 */
public class Q1Utils {

    public static String androidId() {
        return AppManager.getDeviceInfo().getAndroidId();
    }

    public static String imei() {
        return AppManager.getDeviceInfo().getImei();
    }

    public static String getOaid() {
        return AppManager.getDeviceInfo().getOaid();
    }

    /** The Wi-Fi MAC address ("aa:bb:..."), or "" when the system does not tell it. */
    public static String getLocalMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) {
                    text.append(':');
                }
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /** The device's region: the country of its default locale. */
    public static String location() {
        return Locale.getDefault().getCountry();
    }

    /** The first non-loopback address of the device (IPv4 or IPv6 as asked), or "". */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (isIPv4 == useIPv4) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            Q1LogUtils.d("getIpAddress failed: " + e.getMessage());
        }
        return "";
    }

    public static String getPackName() {
        return SdkContext.getInstance().getContext().getPackageName();
    }

    /** This process's id, which tells the SDK's own IPC messages apart from other apps'. */
    public static String getPid() {
        return String.valueOf(Process.myPid());
    }

    /** The channel SDK's version. */
    public static String getVersion() {
        return "1.0.0";
    }

    /**
     * The amount to report for payNum: the rules are ordered by minMoney and the first whose
     * [minMoney, maxMoney] holds payNum gives its reportMoney; with no such rule payNum itself.
     */
    public static double sortReportEntityList(List<TouTiaoReportEntity> rules, double payNum) {
        List<TouTiaoReportEntity> sorted = new ArrayList<>(rules);
        Collections.sort(sorted, new Comparator<TouTiaoReportEntity>() {
            @Override
            public int compare(TouTiaoReportEntity a, TouTiaoReportEntity b) {
                return Double.compare(a.minMoney, b.minMoney);
            }
        });
        for (TouTiaoReportEntity rule : sorted) {
            if (payNum >= rule.minMoney && payNum <= rule.maxMoney) {
                return rule.reportMoney;
            }
        }
        return payNum;
    }

    /** The order's game-side details (server, role, user, currency, payload) as JSON. */
    public static String wrapperPayExtra(PayParams payParams) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("serverId", payParams.serverId);
            extra.put("roleId", payParams.roleId);
            extra.put("userId", payParams.userId);
            extra.put("currencyType", payParams.currencyType);
            extra.put("developerPayload", payParams.developerPayload);
        } catch (JSONException e) {
            Q1LogUtils.d("wrapperPayExtra failed: " + e.getMessage());
        }
        return extra.toString();
    }

    /** The parameters of the payment-start event. */
    public static EventParams getPaymentEventParams(PayParams payParams, String extra) {
        return new EventParams.Builder()
                .param(ReportConstants.ORDER_NO, payParams.orderNo)
                .param(ReportConstants.ORDER_ITEM, payParams.orderItem)
                .param(ReportConstants.ORDER_NUM, payParams.money)
                .param("extra", extra)
                .thirdBuild();
    }
}

package com.lorlenix.wygamesdk.utils;

import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;

import com.lorlenix.wygamesdk.fusion.FusionUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and system facts that need no Context: {@link Build}, system properties, the system
 * resources and /sys. Nothing here throws.
 */
public class SystemInfo {
    private static final SystemInfo sInstance = new SystemInfo();

    public static SystemInfo getInstance() {
        return sInstance;
    }

    /**
     * Stable for one device build: derived from the build's identifying fields.
     */
    public String getDeviceId() {
        String source = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * The signing tags of the system build, e.g. "release-keys".
     */
    public String getSdkSignature() {
        return Build.TAGS;
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsBuild() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getVersionName() {
        return Build.VERSION.RELEASE;
    }

    public String getVersionNumber() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getDeviceMarket() {
        return Build.PRODUCT;
    }

    public String getDeviceFingerprint() {
        return Build.FINGERPRINT;
    }

    public String getDeviceModelName() {
        return Build.MODEL;
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getSdkChannelId() {
        return FusionUtil.getInstance().channelNum;
    }

    public String getSdkBuildId() {
        return Build.ID;
    }

    public String getCpuModel() {
        return Build.HARDWARE;
    }

    /**
     * The highest frequency of the first core in kHz, or "" when the system does not tell.
     */
    public String getCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    public String getCpuArchitecture() {
        return System.getProperty("os.arch", "");
    }

    public String getDisplayName() {
        return Build.DISPLAY;
    }

    public String getHostName() {
        return Build.HOST;
    }

    /**
     * Wall-clock time of the last boot in milliseconds.
     */
    public String getBootTime() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /**
     * The current offset of the default time zone from UTC in milliseconds.
     */
    public String getTimeOffset() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * The system's configured NTP server, or "" when the system has none.
     */
    public String getNtpServer() {
        try {
            Resources system = Resources.getSystem();
            int id = system.getIdentifier("config_ntpServer", "string", "android");
            return id == 0 ? "" : system.getString(id);
        } catch (Exception e) {
            return "";
        }
    }
}

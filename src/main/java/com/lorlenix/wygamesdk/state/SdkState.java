/*
 * Process-wide SDK state kept as public static fields with no accessors, so any code can read or
 * overwrite any value at any time. Java runs the inline initializers and then the static block in
 * textual order the first time the class is initialized. That gives the five final device values
 * first, then defaults: most strings become "", most flags false and the counters 0. Auto-login,
 * logging and crash reporting start true, and several device and build details are copied from
 * SystemInfo at that same moment.
 */
package com.lorlenix.wygamesdk.state;

import com.lorlenix.wygamesdk.utils.SystemInfo;

import java.util.List;

public class SdkState {

    /**
     * channelTag and userAgent are the only mutable fields given a default inline rather than in
     * the static block.
     */
    public static String channelTag = "";

    public static String userAgent = "";

    /**
     * deviceModel through buildNumber are assigned nowhere in this class, so they read null until
     * other code sets them.
     */
    public static String deviceModel;

    public static String deviceBrand;

    public static String deviceOsVersion;

    public static String imei;

    public static String androidId;

    public static String macAddress;

    public static String networkType;

    public static String screenSize;

    public static String packageName;

    public static String appName;

    public static String appVersion;

    public static String buildNumber;

    /**
     * These five finals are computed once, during class initialization, by calls on
     * SystemInfo.getInstance(). If any of those calls throws, initialization fails with
     * ExceptionInInitializerError, and later uses of SdkState then fail with NoClassDefFoundError.
     */
    public static final String deviceId = SystemInfo.getInstance().getDeviceId();

    public static final String serialNumber = SystemInfo.getInstance().getSerialNumber();

    public static final String sdkSignature = SystemInfo.getInstance().getSdkSignature();

    public static final String osName = SystemInfo.getInstance().getOsName();

    public static final String osBuild = SystemInfo.getInstance().getOsBuild();

    /**
     * Every login field gets a default in the static block. registeredAccounts is explicitly null
     * rather than an empty list, so callers must check for null before iterating.
     */
    public static String loginAccount;
    public static String loginPassword;
    public static String loginToken;
    public static boolean isLoggedIn;
    public static List<String> registeredAccounts;

    public static String orderNumber;
    public static String paymentNonce;

    public static String gameServerUrl;
    public static String apiBaseUrl;
    public static String cdnUrl;
    public static String uploadUrl;
    public static String logUrl;
    public static String reportUrl;
    public static String callbackUrl;

    /**
     * Both counters start at 0, and nothing in this class changes or compares them.
     */
    public static int retryCount;
    public static int maxRetryCount;

    public static String roleId;
    public static String roleLevel;
    public static String gameServerId;
    public static String gameServerName;

    public static String productId;
    public static String productName;
    public static String productPrice;
    public static String orderAmount;
    public static String currency;
    public static String extraInfo;
    public static String payChannel;
    public static String payResult;

    public static String adId;
    public static String adPosition;

    public static String splashImage;

    public static String noticeTitle;
    public static String noticeContent;

    public static String updateVersion;
    public static String updateUrl;
    public static String updateDescription;
    public static String downloadPath;

    /**
     * imageMaxWidth is held as text, so a caller comparing it with a number must parse it first.
     */
    public static String imageMaxWidth;
    public static boolean isDebugMode;
    public static boolean isTestServer;
    public static String qrCodeUrl;

    public static String loginUrl;
    public static String registerUrl;
    public static String switchUrl;

    public static String logoutUrl;
    public static String payUrl;

    public static String authToken;
    public static String sessionKey;

    /**
     * isInitialized starts false, and nothing in this class sets it to true.
     */
    public static boolean isInitialized;
    public static String refreshToken;

    public static String smsCode;
    public static String phoneNumber;
    public static String emailAddress;

    public static String realNameStatus;
    public static String idCardNumber;
    public static String lastErrorMessage;
    public static String lastErrorCode;
    public static String pendingOrder;

    public static String wechatAppId;
    public static String alipayAppId;
    public static String qqAppId;

    public static boolean isAgreementAccepted;
    public static boolean isPrivacyAccepted;
    public static String privacyUrl;
    public static String agreementUrl;

    public static String customerServiceUrl;
    public static String forumUrl;
    public static String helpUrl;
    public static String feedbackUrl;
    public static String bulletinUrl;

    public static boolean isAutoLoginEnabled;
    public static String lastLoginTime;
    public static String lastPayTime;
    public static String lastRoleTime;

    public static boolean isLogEnabled;
    public static String logFilePath;
    public static String cacheDirectory;
    public static String tempDirectory;

    public static boolean isNetworkAvailable;
    public static boolean isGpsEnabled;
    public static String locationCity;
    public static String locationProvince;
    public static String locationCountry;

    public static boolean isRooted;
    public static String simOperator;
    public static String wifiSsid;
    public static String bluetoothName;

    public static boolean isEmulator;
    public static String batteryLevel;
    public static String cpuAbi;
    public static String memorySize;
    public static String storageSize;

    public static String resolutionWidth;
    public static String resolutionHeight;
    public static String densityDpi;
    public static String languageCode;
    public static String timezoneId;
    public static String countryCode;

    public static String gpuRenderer;
    public static String kernelVersion;
    public static String deviceMarket;
    public static String deviceFingerprint;
    public static String deviceModelName;
    public static String deviceManufacturer;
    public static String sdkChannelId;
    public static String sdkBuildId;

    public static String cpuModel;
    public static String cpuFrequency;
    public static String cpuArchitecture;

    public static String displayName;
    public static String hostName;

    public static String bootTime;
    public static String timeOffset;
    public static String ntpServer;

    /**
     * defaultPayLimit is also a String, set to "0", and needs parsing before any numeric use.
     */
    public static String defaultPayLimit;

    public static boolean isFirstLaunch;
    public static boolean isUpgradeNeeded;
    public static boolean isCrashReportEnabled;

    static {
        // Runs once per class loader, after the field initializers above, so deviceId and the
        // other finals are already set when these defaults are written.
        loginAccount = "";
        loginPassword = "";
        loginToken = "";
        isLoggedIn = false;
        registeredAccounts = null;

        orderNumber = "";
        paymentNonce = "";

        gameServerUrl = "";
        apiBaseUrl = "";
        cdnUrl = "";
        uploadUrl = "";
        logUrl = "";
        reportUrl = "";
        callbackUrl = "";

        retryCount = 0;
        maxRetryCount = 0;

        roleId = "";
        roleLevel = "";
        gameServerId = "";
        gameServerName = "";

        productId = "";
        productName = "";
        productPrice = "";
        orderAmount = "";
        currency = "";

        extraInfo = "";
        payChannel = "";
        payResult = "";

        adId = "";
        adPosition = "";

        splashImage = "";

        noticeTitle = "";
        noticeContent = "";

        updateVersion = "";
        updateUrl = "";
        updateDescription = "";
        downloadPath = "";

        // The only numeric-looking string default besides defaultPayLimit; every other string
        // default here is either "" or a SystemInfo value.
        imageMaxWidth = "2048";
        isDebugMode = false;
        isTestServer = false;
        qrCodeUrl = "";

        loginUrl = "";
        registerUrl = "";
        switchUrl = "";

        logoutUrl = "";
        payUrl = "";

        authToken = "";
        sessionKey = "";

        isInitialized = false;
        refreshToken = "";

        smsCode = "";
        phoneNumber = "";
        emailAddress = "";

        realNameStatus = "";
        idCardNumber = "";
        lastErrorMessage = "";
        lastErrorCode = "";
        pendingOrder = "";

        wechatAppId = "";
        alipayAppId = "";
        qqAppId = "";

        isAgreementAccepted = false;
        isPrivacyAccepted = false;
        privacyUrl = "";
        agreementUrl = "";

        customerServiceUrl = "";
        forumUrl = "";
        helpUrl = "";
        feedbackUrl = "";
        bulletinUrl = "";

        // One of three flags that default to true; isLogEnabled and isCrashReportEnabled are the
        // others.
        isAutoLoginEnabled = true;
        lastLoginTime = "";
        lastPayTime = "";
        lastRoleTime = "";

        isLogEnabled = true;
        logFilePath = "";
        cacheDirectory = "";
        tempDirectory = "";

        isNetworkAvailable = false;
        isGpsEnabled = false;
        locationCity = "";
        locationProvince = "";
        locationCountry = "";

        isRooted = false;
        simOperator = "";
        wifiSsid = "";
        bluetoothName = "";

        isEmulator = false;
        batteryLevel = "";
        cpuAbi = "";
        memorySize = "";
        storageSize = "";

        resolutionWidth = "";
        resolutionHeight = "";
        densityDpi = "";
        languageCode = "";
        timezoneId = "";
        countryCode = "";

        gpuRenderer = "";
        kernelVersion = "";
        // Unlike the finals, these fields take their SystemInfo values here but stay writable, so
        // later code can replace them. SystemInfo.getInstance() is called again for each one.
        deviceMarket = SystemInfo.getInstance().getDeviceMarket();
        deviceFingerprint = SystemInfo.getInstance().getDeviceFingerprint();
        deviceModelName = SystemInfo.getInstance().getDeviceModelName();
        deviceManufacturer = SystemInfo.getInstance().getDeviceManufacturer();
        sdkChannelId = SystemInfo.getInstance().getSdkChannelId();
        sdkBuildId = SystemInfo.getInstance().getSdkBuildId();

        cpuModel = SystemInfo.getInstance().getCpuModel();
        cpuFrequency = SystemInfo.getInstance().getCpuFrequency();
        cpuArchitecture = SystemInfo.getInstance().getCpuArchitecture();

        displayName = SystemInfo.getInstance().getDisplayName();
        hostName = SystemInfo.getInstance().getHostName();

        bootTime = SystemInfo.getInstance().getBootTime();
        timeOffset = SystemInfo.getInstance().getTimeOffset();
        ntpServer = SystemInfo.getInstance().getNtpServer();

        // Stored as the text "0", not a number.
        defaultPayLimit = "0";

        isFirstLaunch = false;
        isUpgradeNeeded = false;
        // After this line every field declared after buildNumber has a value. The only null among
        // them is registeredAccounts, unless a SystemInfo getter returned null.
        isCrashReportEnabled = true;
    }
}

package com.ss.android.push;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ss.android.push";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DEFAULT_MONITOR_CONFIG_URL = "https://monitor.example/monitor/appmonitor/v2/settings";
    public static final String DEFAULT_MONITOR_REPORT_URL = "https://monitor.example/monitor/collect/";
    public static final boolean DEFAULT_PUSH_DAEMON_ENABLE = true;
    public static final boolean DEFAULT_SSWO_ENABLE = true;
    public static final String FLAVOR = "cn";
    public static final boolean IS_I18N = false;
    public static final String SERVER_KEY_PUSH_DAEMON = "ttpush_allow_push_daemon_monitor";
    public static final String SETTING_KEY_SS_WO = "ttpush_allow_off_alive";
    public static final int VERSION_CODE = 30914;
    public static final String VERSION_NAME = "3.9.14";
}

package com.mj.util;

/**
 * Names shared by the ad library: its log tag, the preference files and keys it reads, and the
 * ad server's address (the system property mj.sst.url, this machine by default).
 */
public final class AdConstants {
    public static final String TAG = "MjAd";
    public static final String PREFS_SETTINGS = "mj_settings";
    public static final String KEY_LOG_ENABLED = "log_enabled";
    public static final String KEY_TEST_MODE = "test_mode";
    public static final String PREFS_CONFIG = "mj_config";
    public static String SST_URL = System.getProperty("mj.sst.url", "http://127.0.0.1:8765/sst");
}

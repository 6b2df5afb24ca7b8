package com.mj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mj.core.AdLoader;
import com.mj.obj.AdConfig;
import com.mj.obj.AdItem;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class AdUtils {

    /** Hands the config's ads to the loader; false when there is nothing to load. */
    public static boolean prepareAds(List<AdItem> ads, Context context, AdConfig config) {
        AdLoader.getInstance().prepare(ads);
        return !ads.isEmpty();
    }

    /** The version of the loaded config, as its "extra" values stored it; 0 before any. */
    public static int getConfigVersion(Context context) {
        return Integer.parseInt(context.getSharedPreferences(AdConstants.PREFS_CONFIG, 0)
                .getString("currentVersion", "0"));
    }

    /** The active network's type, or -1 with none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /** The hex MD5 digest of the text, which the ad server checks. */
    public static String sign(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Parses one app key's config JSON into fields that MjLayout reads after a load. loadLocalConfig
 * picks the cached string or the asset and passes it to loadConfig. loadConfig also copies the
 * "extra" object into the config preferences and sets the session's request time. A JSON error
 * sets config to null, but fields assigned earlier in the same call keep their new values.
 */
package com.selrorio;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.core.AdSessionManager;
import com.mj.obj.AdConfig;
import com.mj.obj.AdItem;
import com.mj.obj.AdSource;
import com.mj.obj.MethodNames;
import com.mj.util.AdConstants;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad configuration of one app key: its config, sources, own ads, callback names and switch
 * mode, parsed from the JSON handed in, the cached JSON or the bundled asset.
 */
final class AdRequest {
    /**
     * Weak so the request does not hold the activity; loadLocalConfig needs it still set when
     * called.
     */
    private final WeakReference<Context> contextRef;
    private final String appKey;
    String configJson;
    List<AdSource> sources;
    int switchMode;
    /**
     * Starts empty, so its names can be read before any config has loaded.
     */
    MethodNames methodNames = new MethodNames(new HashMap<String, String>());
    private AdConfig config;
    private List<AdItem> ads;

    AdRequest(WeakReference<Context> contextRef, String appKey) {
        this.contextRef = contextRef;
        this.appKey = appKey;
    }

    /** Loads the JSON cached under appKey + "config" in prefs configName, else the bundled asset. */
    void loadLocalConfig(String configName, String configFallback) {
        Context context = contextRef.get();
        // The cache key is appKey followed by "config"; for example app key "abc" reads
        // "abcconfig".
        String json = context.getSharedPreferences(configName, 0).getString(appKey + "config", null);
        if (json == null) {
            try (InputStream in = context.getAssets().open(configFallback)) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.w(AdConstants.TAG, "no bundled config " + configFallback);
                // With no JSON at all, config becomes null while sources, ads, methodNames and
                // switchMode keep their previous values.
                config = null;
                return;
            }
        }
        loadConfig(context, json);
    }

    void loadConfig(Context context, String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject extra = root.optJSONObject("extra");
            if (extra != null) {
                SharedPreferences.Editor editor =
                        context.getSharedPreferences(AdConstants.PREFS_CONFIG, 0).edit();
                // Every extra value is committed before the rest is parsed, so a later error in
                // the same JSON does not undo it. AdUtils.getConfigVersion reads its
                // currentVersion key from this file.
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, extra.getString(key));
                }
                editor.commit();
            }
            JSONObject c = root.optJSONObject("config");
            // optInt gives 0 for a missing field, so a config without displayMode has mode 0.
            config = c == null ? null : new AdConfig(c.optInt("displayMode"), c.optInt("timeoutMode"));
            if (c != null) {
                // Only a present config object sets the request time; without one the last value
                // stays.
                AdSessionManager.getInstance().setRequestTime(c.optInt("requestTime", 10000));
            }
            sources = new ArrayList<AdSource>();
            JSONArray s = root.optJSONArray("sources");
            // A missing sources array leaves an empty list. An entry without id or type makes
            // getInt throw, which ends the whole parse.
            for (int i = 0; s != null && i < s.length(); i++) {
                JSONObject o = s.getJSONObject(i);
                sources.add(new AdSource(o.getInt("id"), o.getInt("type"), o.optString("name"),
                        o.optString("key"), o.optInt("rank")));
            }
            ads = new ArrayList<AdItem>();
            JSONArray a = root.optJSONArray("ads");
            for (int i = 0; a != null && i < a.length(); i++) {
                ads.add(new AdItem(a.getJSONObject(i).getInt("id"), a.getJSONObject(i).optString("text")));
            }
            Map<String, String> names = new HashMap<String, String>();
            JSONObject m = root.optJSONObject("methods");
            // The iterator is null when methods is absent, which ends the loop at once and leaves
            // the map empty.
            for (Iterator<String> keys = m == null ? null : m.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                names.put(key, m.getString(key));
            }
            // Assigned only after every name is read, so an error keeps the previous MethodNames.
            methodNames = new MethodNames(names);
            switchMode = root.optInt("switchMode");
        } catch (JSONException e) {
            Log.w(AdConstants.TAG, "bad config: " + e.getMessage());
            config = null;
        }
    }

    AdConfig getConfig() {
        return config;
    }

    /**
     * Null until a config has been parsed as far as its ads array.
     */
    List<AdItem> getAdList() {
        return ads;
    }
}

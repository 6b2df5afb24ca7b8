/*
 * Keeps one shared loader. prepare fills its ad list, and start copies that list into preferences
 * on a new thread, with the session marked busy while the copy runs. prepare is synchronized on
 * the instance, and the copy loop locks the same instance, so a prepare and a copy never
 * interleave.
 */
package com.mj.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.mj.obj.AdItem;
import com.mj.util.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the config's own ads, as AdUtils.prepareAds handed them, off the main thread into the
 * preferences file "mj_ads" (id to text), under the network type it ran under.
 */
public final class AdLoader {
    private static final AdLoader INSTANCE = new AdLoader();
    private final List<AdItem> prepared = new ArrayList<AdItem>();
    /**
     * Stays -1 until the first start run records the type. It is volatile because the worker
     * thread writes it and other threads read it.
     */
    private volatile int networkType = -1;

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public int getNetworkType() {
        return networkType;
    }

    public synchronized void prepare(List<AdItem> ads) {
        prepared.clear();
        prepared.addAll(ads);
    }

    public static void start(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdSessionManager.getInstance().setBusy(true);
                INSTANCE.networkType = AdUtils.getNetworkType(context);
                SharedPreferences.Editor editor = context.getSharedPreferences("mj_ads", 0).edit();
                synchronized (INSTANCE) {
                    for (AdItem ad : INSTANCE.prepared) {
                        editor.putString(String.valueOf(ad.id), ad.text);
                    }
                }
                // commit writes synchronously on this worker thread, so busy is cleared only after
                // the ads are stored.
                editor.commit();
                AdSessionManager.getInstance().setBusy(false);
            }
        }).start();
    }
}

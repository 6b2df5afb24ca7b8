/*
 * Loads ad configuration for a weakly held layout on the scheduler and decides what runs next. It
 * copies the log and test flags from preferences into AdSessionManager, builds the layout's
 * AdRequest once, and loads config from local storage or cached JSON. It then keeps an iterator
 * over at most three sorted sources. A missing config retries this same task, while a present one
 * requests the next ad and schedules AdDisplayTask; in both cases a log is then posted with a
 * stored chance.
 */
package com.selrorio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.mj.core.AdLoader;
import com.mj.core.AdSessionManager;
import com.mj.obj.AdSource;
import com.mj.util.AdConstants;
import com.mj.util.AdUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class ConfigLoadTask implements Runnable {
    private MjLayout adLayout;
    private WeakReference<MjLayout> layoutRef;
    private String appKey;
    private String configJson;

    public ConfigLoadTask(MjLayout adlayout, MjLayout layout, String key) {
        adLayout = adlayout;
        layoutRef = new WeakReference<MjLayout>(layout);
        appKey = key;
    }

    /**
     * Used by PostLogTask after it has put the same JSON into layout.adRequest.configJson, so run
     * takes the loadConfig branch.
     */
    public ConfigLoadTask(MjLayout adlayout, String json, MjLayout layout) {
        adLayout = adlayout;
        configJson = json;
        appKey = layout.appKey;
        layoutRef = new WeakReference<MjLayout>(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = layoutRef.get();
        if (layout != null) {
            SharedPreferences sp;
            Context context = layout.contextRef.get();
            sp = context.getSharedPreferences(AdConstants.PREFS_SETTINGS, 0);
            AdSessionManager.logEnabled = sp.getBoolean(AdConstants.KEY_LOG_ENABLED, true);
            AdSessionManager.testMode = sp.getBoolean(AdConstants.KEY_TEST_MODE, false);

            Activity activity = (Activity) layout.contextRef.get();
            if (activity != null) {
                // The AdRequest lives on the layout and is reused by later runs, so JSON set on it
                // survives reloads.
                if (layout.adRequest == null) {
                    layout.adRequest = new AdRequest(new WeakReference<Context>(activity.getApplicationContext()), appKey);
                }
                // Disabled ads only hide the layout; no config is loaded and no log is posted.
                if (!layout.adEnabled) {
                    MjLayout.setShown(layout, false);
                } else {
                    if (layout.adRequest.configJson == null || layout.adRequest.configJson.trim().equals(""))
                        layout.adRequest.loadLocalConfig(layout.configName, layout.configFallback);
                    else
                        layout.adRequest.loadConfig(context, layout.adRequest.configJson);

                    layout.configVersion = AdUtils.getConfigVersion(context);
                    layout.networkType = AdUtils.getNetworkType(context);
                    layout.adConfig = layout.adRequest.getConfig();
                    if (layout.adRequest.sources != null) {
                        // Sorting uses AdSource's own ordering, so the three kept below are the
                        // first three in that order; subList gives a view backed by sources.
                        Collections.sort(layout.adRequest.sources);
                        // only the first three sources are rotated
                        List<AdSource> adList = layout.adRequest.sources.size() > 3 ? layout.adRequest.sources.subList(0, 3) : layout.adRequest.sources;
                        // The iterator goes on adLayout, which may be a different object from
                        // layout.
                        adLayout.sourceIterator = adList.iterator();
                    }
                    layout.switchMode = layout.adRequest.switchMode;
                    if (layout.adConfig == null) {
                        AdLoader adloader;
                        // retryCount lives on adLayout and grows on every rerun of this task, so
                        // the limit below covers all retries.
                        adLayout.retryCount++;
                        adloader = AdLoader.getInstance();
                        // A network type different from AdLoader's ends the retries here.
                        if (adloader.getNetworkType() != layout.networkType) {
                            if (MjLayout.scheduler.isTerminated()) {
                                MjLayout.scheduler.shutdown();
                            }
                        } else {
                            try {
                                // Each retry waits about five seconds: two slept on this thread
                                // and three by the scheduler. A retryCount of 1 through 9
                                // reschedules and the tenth failure stops, ten attempts in all.
                                Thread.sleep(2000L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            if (adLayout.retryCount < 10) {
                                MjLayout.scheduler.schedule(this, 3L, TimeUnit.SECONDS);
                            } else {
                                Log.w(AdConstants.TAG, "Server no respond with 10 times request");
                            }
                        }
                    } else {
                        MjLayout.requestNext(layout);
                        layout.adList = layout.adRequest.getAdList();
                        if (layout.adList != null && layout.adList.size() > 0) {
                            MjLayout.scheduler.schedule(new AdDisplayTask(adLayout, layout), 0L, TimeUnit.SECONDS);
                        }
                    }

                    sp = context.getSharedPreferences(AdConstants.PREFS_CONFIG, 0);
                    // The chance is a percentage string under key "-3", defaulting to 20; an empty
                    // value also keeps 20. The post runs whether or not a config arrived.
                    String chance = sp.getString("-3", "20");
                    int percent = 20;
                    if (chance != null && !chance.equals("")) {
                        percent = Integer.valueOf(chance);
                    }
                    try {
                        MjLayout.postLogByChance(adLayout, context, percent, adLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

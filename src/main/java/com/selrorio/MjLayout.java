/*
 * Drives the ad cycle from a frame layout. The constructor schedules a config load. requestNext
 * then walks the source iterator, creating the invoke that matches each source type and scheduling
 * a timeout task, and an empty iterator triggers another config load. Two scheduler threads,
 * shared by every layout, run the config, tick, refresh, timeout and post tasks, while view
 * changes go through handler. post lets one report be in flight at a time and adds the oldest
 * pending AdReporter entry along with its id.
 */
package com.selrorio;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mj.core.AdSessionManager;
import com.mj.invoke.AdInvoke;
import com.mj.invoke.VponInvoke;
import com.mj.invoke.WiyunInvoke;
import com.mj.invoke.WoobooInvoke;
import com.mj.invoke.YoumiInvoke;
import com.mj.invoke.ZestADZInvoke;
import com.mj.obj.AdConfig;
import com.mj.obj.AdItem;
import com.mj.obj.AdSource;
import com.mj.report.AdReporter;
import com.mj.util.AdConstants;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad layout: loads its app key's config, asks the three highest-ranked sources' networks for
 * an ad in turn, shows the one that answers, and reports to the ad server. Its tasks run on the
 * scheduler; what changes the views is posted to the main thread's handler.
 */
public class MjLayout extends FrameLayout {
    /**
     * Static and shared by every layout, so at most two tasks run at once across all layouts.
     */
    static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
    public static int attachIndex;
    private static final Random random = new Random();

    List<AdItem> adList;
    AdConfig adConfig;
    WeakReference<Context> contextRef;
    String appKey;
    AdRequest adRequest;
    boolean adEnabled;
    String configName;
    String configFallback;
    int configVersion;
    int networkType;
    int switchMode;
    int retryCount;
    Iterator<AdSource> sourceIterator;
    boolean requestPending;
    boolean callbackExpected;
    boolean timeoutExtended;
    AdSource currentSource;
    AdInvoke requestState;
    /**
     * Bound to the main looper, so every Runnable posted to it runs on the UI thread, whichever
     * thread posts it.
     */
    public Handler handler;
    /** 1 while a post to the ad server is in flight, 2 once it is done. */
    private volatile int postState;

    public MjLayout(Activity activity, String appKey) {
        super(activity);
        contextRef = new WeakReference<Context>(activity);
        this.appKey = appKey;
        adEnabled = true;
        configName = appKey;
        configFallback = "mj_config.json";
        handler = new Handler(Looper.getMainLooper());
        // With zero delay, the load starts on a scheduler thread as soon as one is free, not
        // inside the constructor.
        scheduler.schedule(new ConfigLoadTask(this, this, appKey), 0L, TimeUnit.SECONDS);
    }

    /** Requests an ad from the next source; with none left, reloads the config. */
    static void requestNext(MjLayout layout) {
        // A null iterator means no config load has set one yet. Both cases fall back to a config
        // load, which restarts the cycle.
        if (layout.sourceIterator == null || !layout.sourceIterator.hasNext()) {
            reloadConfig(layout);
            return;
        }
        layout.currentSource = layout.sourceIterator.next();
        // Flags and session state are reset before the invoke starts, so the new request does not
        // see the previous request's status or exception.
        layout.requestPending = true;
        layout.callbackExpected = true;
        AdSessionManager session = AdSessionManager.getInstance();
        session.setStatus(0);
        session.setException(false);
        session.setRequesting(true);
        // start only posts the load to the main thread, so the timeout task below may be scheduled
        // before the network's view exists.
        layout.requestState = layout.createInvoke(layout.currentSource);
        layout.requestState.start();
        scheduler.schedule(new RequestTimeoutTask(layout, layout), 0L, TimeUnit.SECONDS);
    }

    private AdInvoke createInvoke(AdSource source) {
        Context context = contextRef.get();
        List<AdItem> ads = adRequest.getAdList();
        // Types 4, 6, 9 and 24 select their networks; every other type, 1 included, falls through
        // to Youmi.
        switch (source.type) {
        case 4:
            return new WiyunInvoke(context, this, source, adRequest.methodNames, ads);
        case 6:
            return new WoobooInvoke(context, this, source, adRequest.methodNames, ads);
        case 9:
            return new VponInvoke(context, this, source, adRequest.methodNames, ads);
        case 24:
            return new ZestADZInvoke(context, this, source, adRequest.methodNames, ads);
        default:
            return new YoumiInvoke(context, this, source, adRequest.methodNames, ads);
        }
    }

    static void reloadConfig(MjLayout layout) {
        scheduler.schedule(new ConfigLoadTask(layout, layout, layout.appKey), 0L, TimeUnit.SECONDS);
    }

    /** Schedules the next tick, or with refresh a config reload, after delay ms. */
    static void scheduleStep(MjLayout layout, boolean refresh, long delay) {
        // delay is in milliseconds, unlike the zero-second schedules elsewhere in this class.
        Runnable next = refresh ? new LayoutRefreshTask(layout) : new LayoutTickTask(layout, layout);
        scheduler.schedule(next, delay, TimeUnit.MILLISECONDS);
    }

    void scheduleNext(long delay) {
        scheduleStep(this, false, delay);
    }

    static void setShown(final MjLayout layout, final boolean shown) {
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so a hidden layout takes no space.
                layout.setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Shows the network's ad view in the layout; runs on the main thread. */
    static void attachAdView(MjLayout layout, ViewGroup adView, int index) {
        // Clears the previous ad so only one child remains. index only names the network in the
        // log: 9 logs Vpon, and an unknown index logs null.
        layout.removeAllViews();
        layout.addView(adView);
        Log.d(AdConstants.TAG, "attached " + AdSessionManager.platformNames.get(index) + " ad");
    }

    /** Display mode 1: the config's first own ad is shown in the layout. */
    static void showOwnAd(final MjLayout adLayout, final MjLayout layout) {
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                // adList must hold at least one item when this Runnable runs, or get(0) throws on
                // the main thread.
                TextView ad = new TextView(layout.getContext());
                ad.setText(layout.adList.get(0).text);
                layout.removeAllViews();
                layout.addView(ad);
                layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /** With chance percent, posts the session log now. */
    static void postLogByChance(MjLayout adLayout, Context context, int chance, MjLayout layout) {
        // nextInt(100) gives 0 to 99, so chance 30 posts on about 30 of every 100 calls, 0 never
        // posts and 100 or more always posts.
        if (random.nextInt(100) < chance) {
            layout.post(layout.sessionLog());
        }
    }

    static void setPostState(MjLayout layout, int state) {
        // Volatile, so a value set on a scheduler thread is seen by the next post call.
        layout.postState = state;
    }

    public void notifyResult(String result, String message, String key) {
        // Only the string "1" counts as an ad; any other result, null included, sets status -1.
        AdSessionManager.getInstance().setStatus("1".equals(result) ? 1 : -1);
        Log.d(AdConstants.TAG, "source " + key + ": " + result + " " + message);
        // currentSource must already be set by requestNext, or this throws.
        reportResult(result, message, currentSource.type);
    }

    void onRequestSent() {
        reportResult("2", "request sent", currentSource.type);
    }

    void reportResult(String code, String message, int type) {
        JSONObject log = sessionLog();
        try {
            log.put("code", code).put("message", message).put("type", type);
        } catch (JSONException e) {
            // The names are literals and the values are strings or ints, so no error is expected
            // here; one is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        post(log);
    }

    void reportError(String code, String message) {
        JSONObject log = sessionLog();
        try {
            log.put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(log);
    }

    /**
     * Builds a fresh object on each call with the fields every log shares; source is 0 before any
     * request has started.
     */
    private JSONObject sessionLog() {
        try {
            return new JSONObject().put("appKey", appKey).put("version", configVersion)
                    .put("network", networkType)
                    .put("source", currentSource == null ? 0 : currentSource.getId());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the log with the oldest stored report, unless a post is in flight. */
    private synchronized void post(JSONObject log) {
        // A log that arrives while a post is in flight is dropped, not queued. Only setPostState
        // moves the state off 1.
        if (postState == 1) {
            return;
        }
        postState = 1;
        // Report ids start at 1, so 0 means no stored report went with this post.
        int id = 0;
        Map.Entry<Integer, JSONObject> report = AdReporter.getInstance().nextPending();
        try {
            if (report != null) {
                id = report.getKey();
                // The report stays in AdReporter until markSent is called with this id, so a post
                // that does not go through carries the same report next time.
                log.put("report", report.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        scheduler.schedule(new PostLogTask(this, this, log, contextRef.get(), id), 0L, TimeUnit.SECONDS);
    }
}

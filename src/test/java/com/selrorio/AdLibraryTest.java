/*
 * Drives MjLayout's ad rotation under Robolectric without real timing. setUp swaps the layout's
 * static scheduler for ManualScheduler, which only records each scheduled task and its delay. Each
 * test then runs chosen task types one at a time and checks the layout's source, visibility and
 * child views, the shared AdSessionManager status, stored preferences, and what a local AdServer
 * receives. Configs are the bundled asset with some fields replaced, and they reach the layout
 * through its SharedPreferences cache before its first ConfigLoadTask runs.
 */
package com.selrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mj.core.AdSessionManager;
import com.mj.obj.AdItem;
import com.mj.report.AdReporter;
import com.mj.util.AdConstants;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
    /** Keeps what the layout schedules, for the test to run in turn. */
    static class ManualScheduler extends ScheduledThreadPoolExecutor {
        /**
         * Parallel to delays: entry i of each list belongs to the same schedule call, and run
         * removes both together so they stay aligned.
         */
        final List<Runnable> tasks = new ArrayList<Runnable>();
        final List<Long> delays = new ArrayList<Long>();

        ManualScheduler() {
            // schedule is overridden, so tasks handed to it are recorded rather than run by the
            // pool's thread.
            super(1);
        }

        /**
         * Records the task with its delay converted to milliseconds and returns null in place of a
         * future; the task only runs when the test calls run.
         */
        @Override
        public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
            tasks.add(task);
            delays.add(unit.toMillis(delay));
            return null;
        }

        /** Runs the first task of the type. */
        void run(Class<?> type) {
            // The task is removed before it runs. A task that schedules another of its own type
            // therefore leaves that new entry in place for the next run or delayOf.
            for (int i = 0; i < tasks.size(); i++) {
                if (type.isInstance(tasks.get(i))) {
                    delays.remove(i);
                    tasks.remove(i).run();
                    return;
                }
            }
            // The tests rely on this failure as an assertion that the layout scheduled the awaited
            // task type.
            throw new AssertionError("nothing scheduled of " + type.getSimpleName() + ": " + tasks);
        }

        long delayOf(Class<?> type) {
            for (int i = 0; i < tasks.size(); i++) {
                if (type.isInstance(tasks.get(i))) return delays.get(i);
            }
            // -1 means nothing of that type is waiting; tests assert it to show that a task was
            // not scheduled again.
            return -1;
        }
    }

    private ManualScheduler scheduler;
    private Activity activity;
    private AdServer server;

    @Before
    public void setUp() {
        scheduler = new ManualScheduler();
        // Set before any MjLayout is built, since constructing one already leaves a ConfigLoadTask
        // to run (layout() runs it straight after the constructor).
        MjLayout.scheduler = scheduler;
        activity = Robolectric.setupActivity(Activity.class);
        // AdSessionManager is a singleton kept across tests, so its status is reset to 0 before
        // each test reads it.
        AdSessionManager.getInstance().setStatus(0);
    }

    @After
    public void tearDown() {
        // Only postTo starts a server; other tests leave it null.
        if (server != null) server.stop();
    }

    private static void idle() {
        // Runs what is queued on the main looper, so work the tasks posted there takes effect
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundled config with the given display mode, request time, version and sources. */
    private static String config(int displayMode, int requestTime, int version, String sources)
            throws Exception {
        // The asset is read by a path relative to the working directory, so the tests must run
        // from the module root.
        JSONObject config = new JSONObject(new String(
                Files.readAllBytes(Paths.get("src/main/assets/mj_config.json")), StandardCharsets.UTF_8));
        config.getJSONObject("config").put("displayMode", displayMode).put("requestTime", requestTime);
        // The given sources replace the asset's whole list.
        config.put("sources", new JSONArray("[" + sources + "]"));
        config.getJSONObject("extra").put("currentVersion", "" + version).put("-3", "0");
        return config.toString();
    }

    private static String source(int id, int type, String key, int rank) {
        // Built by concatenation, so a key must not hold a quote or backslash.
        return "{\"id\":" + id + ",\"type\":" + type + ",\"name\":\"s" + id + "\",\"key\":\"" + key
                + "\",\"rank\":" + rank + "}";
    }

    /** A layout whose cached config is the given one, after its config load has run. */
    private MjLayout layout(String appKey, String config) {
        // Stored under the app key plus "config", the same cache key
        // newerConfigFromTheServerIsCachedAndLoaded reads back. commit writes it synchronously, so
        // the new layout finds it.
        activity.getSharedPreferences(appKey, 0).edit().putString(appKey + "config", config).commit();
        MjLayout layout = new MjLayout(activity, appKey);
        activity.setContentView(layout);
        // Throws AssertionError if the constructor left no ConfigLoadTask.
        scheduler.run(ConfigLoadTask.class);
        idle();
        return layout;
    }

    @Test
    public void configLoadRotatesTheThreeHighestRankedSources() throws Exception {
        // Ids 1 to 4 have ranks 10, 50, 30 and 40. The top three give the order 2, 4, 3, and id 1,
        // with the lowest rank, is left out.
        MjLayout layout = layout("rank", config(0, 4000, 1, source(1, 9, "", 10) + ","
                + source(2, 4, "", 50) + "," + source(3, 6, "", 30) + "," + source(4, 24, "", 40)));
        assertNotNull(layout.adConfig);
        assertEquals(2, layout.currentSource.getId());
        assertEquals(4, layout.sourceIterator.next().getId());
        assertEquals(3, layout.sourceIterator.next().getId());
        assertFalse(layout.sourceIterator.hasNext());
    }

    @Test
    public void noConfigRetriesEveryThreeSecondsAtMostTenTimes() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and a fallback file that does not exist, no config can be loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        MjLayout layout = new MjLayout(activity, "none");
        layout.configFallback = "missing.json";
        scheduler.run(ConfigLoadTask.class);
        assertNull(layout.adConfig);
        assertEquals(3000, scheduler.delayOf(ConfigLoadTask.class));
        // Starting from 9, one more failed load reaches 10, after which no further retry is
        // scheduled.
        layout.retryCount = 9;
        scheduler.run(ConfigLoadTask.class);
        assertEquals(10, layout.retryCount);
        assertEquals(-1, scheduler.delayOf(ConfigLoadTask.class));
    }

    @Test
    public void adsDisabledHidesTheLayout() throws Exception {
        MjLayout layout = new MjLayout(activity, "off");
        // Set before ConfigLoadTask runs, so that run hides the layout instead of loading a
        // config.
        layout.adEnabled = false;
        scheduler.run(ConfigLoadTask.class);
        idle();
        assertEquals(View.GONE, layout.getVisibility());
        assertNull(layout.adConfig);
    }

    @Test
    public void eachNetworkTakesItsFirstCallbackOnly() throws Exception {
        // Index n pairs the source type types[n] with the view class that type is expected to
        // produce.
        String[] views = {"VponAdView", "WiyunAdView", "WoobooAdView", "ZestADZAdView", "YoumiAdView"};
        int[] types = {9, 4, 6, 24, 1};
        for (int n = 0; n < types.length; n++) {
            MjLayout layout = layout("ok" + n, config(0, 4000, 1, source(n, types[n], "key" + n, 1)));
            assertEquals(1, AdSessionManager.getInstance().getStatus());
            View ad = layout.getChildAt(0);
            assertEquals(views[n], ad.getClass().getSimpleName());

            AdSessionManager.getInstance().setStatus(0);
            // A second loadAd makes the view answer again. The status stays 0, so the layout acted
            // on only the first callback.
            ad.getClass().getMethod("loadAd").invoke(ad);
            idle();
            assertEquals(0, AdSessionManager.getInstance().getStatus());

            // The same type with an empty key fails: the status becomes -1 and no view is added.
            MjLayout failing = layout("no" + n, config(0, 4000, 1, source(n, types[n], "", 1)));
            assertEquals(-1, AdSessionManager.getInstance().getStatus());
            assertEquals(0, failing.getChildCount());
        }
    }

    @Test
    public void successShowsTheAdAndSchedulesTheNextTick() throws Exception {
        MjLayout layout = layout("next", config(0, 4000, 1, source(1, 4, "k", 2) + "," + source(2, 6, "k", 1)));
        // After a successful load, the timeout task leaves the layout visible and schedules the
        // next tick after the config's requestTime of 4000 ms.
        scheduler.run(RequestTimeoutTask.class);
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(4000, scheduler.delayOf(LayoutTickTask.class));
        scheduler.run(LayoutTickTask.class);
        // The tick moves on by rank to id 2, which has rank 1.
        assertEquals(2, layout.currentSource.getId());
    }

    @Test
    public void failureTimeOutAndExceptionMoveToTheNextSource() throws Exception {
        MjLayout layout = layout("fall", config(0, 4000, 1, source(1, 9, "", 3) + ","
                + source(2, 4, "k", 2) + "," + source(3, 6, "k", 1)));
        scheduler.run(RequestTimeoutTask.class);
        // The load failed because of the empty key, so the tick is scheduled at once, with delay
        // 0.
        assertEquals(0, scheduler.delayOf(LayoutTickTask.class));
        scheduler.run(LayoutTickTask.class);
        assertEquals(2, layout.currentSource.getId());

        // With the session manager's exception flag set, the timeout again ends in a tick that
        // moves on to source 3.
        AdSessionManager.getInstance().setException(true);
        scheduler.run(RequestTimeoutTask.class);
        scheduler.run(LayoutTickTask.class);
        assertEquals(3, layout.currentSource.getId());

        AdSessionManager.getInstance().setRequestTime(3000);
        scheduler.run(RequestTimeoutTask.class);
        scheduler.run(LayoutTickTask.class);
        // Source 3 was the last in the rotation. By now a ConfigLoadTask is waiting, and the
        // reload starts again from source 1, the highest rank.
        scheduler.run(ConfigLoadTask.class);
        assertEquals(1, layout.currentSource.getId());
    }

    @Test
    public void displayModeOneShowsTheOwnAdOtherwiseTheLoaderLoadsIt() throws Exception {
        MjLayout shown = layout("mode1", config(1, 4000, 1, source(1, 4, "", 1)));
        // With displayMode 1, the display task shows the ad's text in a TextView as the layout's
        // first child.
        scheduler.run(AdDisplayTask.class);
        idle();
        assertEquals("RunKing: 跑出你的成绩", ((TextView) shown.getChildAt(0)).getText().toString());

        layout("mode0", config(0, 4000, 1, source(1, 4, "", 1)));
        scheduler.run(AdDisplayTask.class);
        // With displayMode 0, the text is stored in the mj_ads preferences under key 1 off the
        // test thread. The loop polls for up to 2 s: 100 waits of 20 ms.
        for (int i = 0; i < 100 && !activity.getSharedPreferences("mj_ads", 0).contains("1"); i++) {
            Thread.sleep(20);
        }
        assertEquals("RunKing: 跑出你的成绩", activity.getSharedPreferences("mj_ads", 0).getString("1", null));
    }

    private MjLayout postTo(String appKey, int serverVersion) throws Exception {
        // Port 0 lets the server take any free port. Its reply is a config of the given version
        // whose only source has id 9.
        server = new AdServer(0, config(0, 4000, serverVersion, source(9, 24, "new", 1)));
        AdConstants.SST_URL = "http://127.0.0.1:" + server.getPort() + "/sst";
        // Drains reports left on the singleton reporter by other tests, so exactly one pending
        // report reaches the server.
        for (AdReporter reporter = AdReporter.getInstance(); reporter.nextPending() != null; ) {
            reporter.markSent(reporter.nextPending().getKey());
        }
        AdReporter.getInstance().report(activity, new AdItem(1, "ad"), null, null, 1);
        // The failing source's result is posted, with the stored report.
        MjLayout layout = layout(appKey, config(0, 4000, 1, source(1, 9, "", 1)));
        // The one post must carry the stored report, and sending it must clear the pending queue.
        scheduler.run(PostLogTask.class);
        assertEquals(1, server.received.size());
        assertTrue(server.received.get(0).contains("\"report\""));
        assertNull(AdReporter.getInstance().nextPending());
        return layout;
    }

    @Test
    public void newerConfigFromTheServerIsCachedAndLoaded() throws Exception {
        MjLayout layout = postTo("newer", 2);
        assertTrue(activity.getSharedPreferences("newer", 0).getString("newerconfig", "").contains("\"new\""));
        // Server version 2 is above the cached 1, so the reply is cached and a reload is scheduled
        // 1000 ms later.
        assertEquals(1000, scheduler.delayOf(ConfigLoadTask.class));
        scheduler.run(ConfigLoadTask.class);
        assertEquals(2, layout.configVersion);
        assertEquals(9, layout.currentSource.getId());
    }

    @Test
    public void olderConfigFromTheServerIsIgnored() throws Exception {
        postTo("older", 1);
        assertFalse(activity.getSharedPreferences("older", 0).getString("olderconfig", "").contains("\"new\""));
        // Version 1 equals the cached one, so nothing is cached and no reload is scheduled.
        assertEquals(-1, scheduler.delayOf(ConfigLoadTask.class));
    }

    @Test
    public void refreshReloadsTheConfig() throws Exception {
        MjLayout layout = layout("refresh", config(0, 4000, 1, source(1, 4, "", 1)));
        // Clears earlier tasks, so the ConfigLoadTask run next is the one that the refresh
        // scheduled.
        scheduler.tasks.clear();
        new LayoutRefreshTask(layout).run();
        scheduler.run(ConfigLoadTask.class);
        assertEquals(1, layout.currentSource.getId());
    }
}

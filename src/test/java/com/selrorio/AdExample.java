/*
 * Rewrites the bundled ad config to a higher version and serves it on the port of the library's
 * SST_URL. It then puts an MjLayout in a bare activity. For 20 seconds of wall time it idles the
 * main looper and prints each new event: new log lines, a change of config version, a newly
 * attached ad view and each report the server received. The counters in the loop hold how much of
 * each has already been printed.
 */
package com.selrorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mj.util.AdConstants;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.AdServer;

/**
 * The ad library's example (not a test; README: mvn -B test -Dtest=AdExample ...): starts the ad
 * server stand-in with a newer config, puts an MjLayout in an activity and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void run() throws Exception {
        // Only the exact text "currentVersion": "1" is replaced, so a config written with
        // different spacing keeps its version.
        String newer = new String(Files.readAllBytes(Paths.get("src/main/assets/mj_config.json")),
                StandardCharsets.UTF_8).replace("\"currentVersion\": \"1\"", "\"currentVersion\": \"2\"");
        // Only the port is taken from SST_URL, so the library's requests to that address reach
        // this server.
        AdServer server = new AdServer(URI.create(AdConstants.SST_URL).getPort(), newer);
        Activity activity = Robolectric.setupActivity(Activity.class);
        MjLayout layout = new MjLayout(activity, "runking");
        activity.setContentView(layout);

        int logged = 0, posts = 0, version = 0;
        View shown = null;
        // Real time is used because the server and the library's network calls run on their own
        // threads, which the looper does not control.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sublist starts after the lines already printed, and only the first line of each
            // message is shown.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdConstants.TAG).subList(logged,
                    ShadowLog.getLogsForTag(AdConstants.TAG).size())) {
                System.out.println("log: " + item.msg.split("\n")[0]);
                logged++;
            }
            if (layout.configVersion != version) {
                version = layout.configVersion;
                System.out.println("config version " + version + " loaded, sources: "
                        + layout.adRequest.sources.size());
            }
            // Comparing by identity shows when the first child is replaced by a different view,
            // not only when it first appears.
            if (layout.getChildCount() > 0 && layout.getChildAt(0) != shown) {
                shown = layout.getChildAt(0);
                System.out.println("ad attached: " + shown.getClass().getSimpleName());
            }
            // posts counts the reports already printed, so each one is printed once.
            for (; posts < server.received.size(); posts++) {
                System.out.println("report posted: " + server.received.get(posts));
            }
            // The pause gives the background threads time between idles instead of spinning.
            Thread.sleep(50);
        }
        // Stopping the server frees its port for the next run.
        server.stop();
    }
}

/*
 * Sets up MainActivity and fills its empty tab bar with one centred label-and-icon view per tab
 * spec. It lets the main looper run the queued work, then draws the window into a PNG. For each
 * tag it rebuilds that tab's screen from the intent kept in its spec and saves that screen the
 * same way. save() needs a decor view that has already been laid out, because the bitmap takes the
 * view's current width and height.
 */
package com.oblero.runking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start in its host (not a test; README: mvn -B test -Dtest=AppLauncher ...): starts
 * MainActivity, then the activity of each tab from the tab's own intent, and saves a PNG of each
 * screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // setupActivity takes the activity through create, start, resume and visible, so its decor
        // view has a size when it is drawn later.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        String[] tags = {"run", "result", "setting"};
        // Robolectric's TabHost keeps the specs but draws no tab bar: the host draws each indicator.
        TabWidget tabs = main.tabHost.getTabWidget();
        // The same three tags are walked again below, so this order decides the order of the bar
        // and the order of the saved screens.
        for (String tag : tags) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(main.tabHost).getSpecByTag(tag));
            TextView indicator = new TextView(main);
            indicator.setText(spec.getIndicatorLabel());
            indicator.setGravity(Gravity.CENTER);
            indicator.setCompoundDrawablesWithIntrinsicBounds(null, spec.getIndicatorIcon(), null, null);
            // Width 0 with weight 1 gives each of the three indicators an equal third of the bar.
            tabs.addView(indicator, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Runs the main-looper work queued by adding the indicators, so the bar is measured and
        // laid out before the main screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "main");
        for (String tag : tags) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(main.tabHost).getSpecByTag(tag));
            // The tab's content is an intent, and its component names the activity class that the
            // tab would launch.
            Intent intent = spec.getContentAsIntent();
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the spec's intent lets the built screen see the same extras it would get
            // from the tab.
            save(Robolectric.buildActivity(screen, intent).setup().get(), tag);
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so an
        // activity whose window was never laid out fails here.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens relative to the working directory, and its result is
        // ignored when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}

/*
 * Shared part of the ad network stand-ins (Vpon, Wiyun, Wooboo, Youmi, ZestADZ), whose services
 * can't be had here. The view holds the publisher key it was made with; loadAd answers on the
 * main thread from that key: with one, it shows a text ad and calls the success callback; with
 * none, the failure callback.
 */
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AdNetworkView extends FrameLayout {
    private final String network;
    private final String key;

    protected AdNetworkView(Context context, String network, String key) {
        super(context);
        this.network = network;
        this.key = key;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean received = key != null && !key.isEmpty();
                if (received) {
                    TextView ad = new TextView(getContext());
                    ad.setText(network + " ad for " + key);
                    ad.setTextColor(Color.BLACK);
                    ad.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
                    addView(ad);
                }
                answer(received);
            }
        });
    }

    protected abstract void answer(boolean received);
}

/*
 * Stand-in for the Youmi ad network's view and listener (the service can't be had here); it answers
 * from its key, see standin.AdNetworkView.
 */
package net.youmi.android;

import android.content.Context;

import standin.AdNetworkView;

public class YoumiAdView extends AdNetworkView {
    public interface Listener {
        void onAdViewSwitchedAd(YoumiAdView view);

        void onConnectFailed(YoumiAdView view);
    }

    private Listener listener;

    public YoumiAdView(Context context, String key) {
        super(context, "Youmi", key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void answer(boolean received) {
        if (received) {
            listener.onAdViewSwitchedAd(this);
        } else {
            listener.onConnectFailed(this);
        }
    }
}

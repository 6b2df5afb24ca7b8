/*
 * Stand-in for the Wooboo ad network's view and listener (the service can't be had here); it answers
 * from its key, see standin.AdNetworkView.
 */
package com.wooboo.adlib;

import android.content.Context;

import standin.AdNetworkView;

public class WoobooAdView extends AdNetworkView {
    public interface Listener {
        void onReceiveAd(WoobooAdView view);

        void onFailedToReceiveAd(WoobooAdView view);
    }

    private Listener listener;

    public WoobooAdView(Context context, String key) {
        super(context, "Wooboo", key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void answer(boolean received) {
        if (received) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }
}

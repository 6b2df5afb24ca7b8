/*
 * Stand-in for the ZestADZ ad network's view and listener (the service can't be had here); it answers
 * from its key, see standin.AdNetworkView.
 */
package com.zestadz.android;

import android.content.Context;

import standin.AdNetworkView;

public class ZestADZAdView extends AdNetworkView {
    public interface Listener {
        void AdReturned(ZestADZAdView view);

        void AdFailed(ZestADZAdView view);
    }

    private Listener listener;

    public ZestADZAdView(Context context, String key) {
        super(context, "ZestADZ", key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void answer(boolean received) {
        if (received) {
            listener.AdReturned(this);
        } else {
            listener.AdFailed(this);
        }
    }
}

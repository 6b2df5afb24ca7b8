/*
 * Stand-in for the Vpon ad network's view and listener (the service can't be had here); it answers
 * from its key, see standin.AdNetworkView.
 */
package com.vpon.ads;

import android.content.Context;

import standin.AdNetworkView;

public class VponAdView extends AdNetworkView {
    public interface Listener {
        void onRecevieAd(VponAdView view);

        void onFailedToRecevieAd(VponAdView view);
    }

    private Listener listener;

    public VponAdView(Context context, String key) {
        super(context, "Vpon", key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void answer(boolean received) {
        if (received) {
            listener.onRecevieAd(this);
        } else {
            listener.onFailedToRecevieAd(this);
        }
    }
}

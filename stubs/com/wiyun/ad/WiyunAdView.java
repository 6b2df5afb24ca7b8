/*
 * Stand-in for the Wiyun ad network's view and listener (the service can't be had here); it answers
 * from its key, see standin.AdNetworkView.
 */
package com.wiyun.ad;

import android.content.Context;

import standin.AdNetworkView;

public class WiyunAdView extends AdNetworkView {
    public interface Listener {
        void onAdLoaded(WiyunAdView view);

        void onAdLoadFailed(WiyunAdView view);
    }

    private Listener listener;

    public WiyunAdView(Context context, String key) {
        super(context, "Wiyun", key);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void answer(boolean received) {
        if (received) {
            listener.onAdLoaded(this);
        } else {
            listener.onAdLoadFailed(this);
        }
    }
}

package com.selrorio;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class LayoutAttachTask implements Runnable {
    private ViewGroup container;
    private WeakReference<MjLayout> layoutRef;
    private int index;

    /**
     * The index is kept by this task; the static field holds the latest one given.
     */
    public LayoutAttachTask(MjLayout layout, ViewGroup viewGroup, int i) {
        layoutRef = new WeakReference<MjLayout>(layout);
        container = viewGroup;
        index = i;
        MjLayout.attachIndex = i;
    }

    @Override
    public final void run() {
        MjLayout layout = layoutRef.get();
        if (layout != null) {
            // Uses the index passed to this task, whatever tasks were created after it.
            MjLayout.attachAdView(layout, container, index);
        }
    }
}

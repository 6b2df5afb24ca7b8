package com.selrorio;

public final class LayoutAttachTask implements java.lang.Runnable {
    private android.view.ViewGroup container;
    private java.lang.ref.WeakReference layoutRef;
    private int index;

    /**
     * The index is kept by this task; the static field holds the latest one given.
     */
    public LayoutAttachTask(MjLayout layout, android.view.ViewGroup viewGroup, int i) {
        layoutRef = new java.lang.ref.WeakReference(layout);
        container = viewGroup;
        index = i;
        MjLayout.attachIndex = i;
    }

    @Override
    public final void run() {
        MjLayout layout = (MjLayout) layoutRef.get();
        if (layout != null) {
            // Uses the index passed to this task, whatever tasks were created after it.
            MjLayout.attachAdView(layout, container, index);
        }
    }
}

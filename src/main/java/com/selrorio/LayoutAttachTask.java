package com.selrorio;

public final class LayoutAttachTask implements java.lang.Runnable {
    private android.view.ViewGroup container;
    private java.lang.ref.WeakReference layoutRef;

    /**
     * The index goes into a static field, so a later task overwrites it for all pending attach
     * tasks.
     */
    public LayoutAttachTask(MjLayout layout, android.view.ViewGroup viewGroup, int i) {
        layoutRef = new java.lang.ref.WeakReference(layout);
        container = viewGroup;
        MjLayout.attachIndex = i;
    }

    @Override
    public final void run() {
        MjLayout layout = (MjLayout) layoutRef.get();
        if (layout != null) {
            // Uses the static index at run time, which may differ from the value passed to this
            // task.
            MjLayout.access$400(layout, container, MjLayout.attachIndex);
        }
    }
}

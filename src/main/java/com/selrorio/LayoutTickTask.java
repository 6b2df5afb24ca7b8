package com.selrorio;

/**
 * Keeps only a weak reference to the layout and skips the tick once it has been collected.
 */
final class LayoutTickTask implements java.lang.Runnable {
    private java.lang.ref.WeakReference layoutRef;

    public LayoutTickTask(MjLayout mjactivity, MjLayout layout) {
        layoutRef = new java.lang.ref.WeakReference(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = (MjLayout) layoutRef.get();
        if (layout != null)
            MjLayout.requestNext(layout);
    }
}

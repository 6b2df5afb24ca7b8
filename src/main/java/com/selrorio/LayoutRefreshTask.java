package com.selrorio;

/**
 * Holds the layout weakly so a queued task does not keep it alive; does nothing once it is
 * collected.
 */
final class LayoutRefreshTask implements java.lang.Runnable {
    private java.lang.ref.WeakReference layoutRef;

    public LayoutRefreshTask(MjLayout layout) {
        layoutRef = new java.lang.ref.WeakReference(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = (MjLayout) layoutRef.get();
        if (layout != null) {
            MjLayout.reloadConfig(layout);
        }
    }
}

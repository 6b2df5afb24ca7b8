/*
 * Runnable that has MjLayout reload the configuration of a weakly held layout, doing nothing once
 * that layout has been garbage-collected.
 */
package com.selrorio;

import java.lang.ref.WeakReference;

final class LayoutRefreshTask implements Runnable {
    private WeakReference<MjLayout> layoutRef;

    public LayoutRefreshTask(MjLayout layout) {
        layoutRef = new WeakReference<MjLayout>(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = layoutRef.get();
        if (layout != null) {
            MjLayout.reloadConfig(layout);
        }
    }
}

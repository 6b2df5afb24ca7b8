/*
 * Runnable that asks MjLayout to make the next request for a weakly held layout, and does nothing
 * once that layout is collected.
 */
package com.selrorio;

import java.lang.ref.WeakReference;

final class LayoutTickTask implements Runnable {
    private WeakReference<MjLayout> layoutRef;

    public LayoutTickTask(MjLayout adLayout, MjLayout layout) {
        layoutRef = new WeakReference<MjLayout>(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = layoutRef.get();
        if (layout != null)
            MjLayout.requestNext(layout);
    }
}

/*
 * Runnable that works on a weakly held layout while it survives, taking the layout's ad list and
 * config. It shows the layout's own ad when displayMode is 1. Otherwise, if AdSessionManager isn't
 * busy and AdUtils.prepareAds succeeds, it clears the busy flag and starts AdLoader.
 */
package com.selrorio;

import android.content.Context;

import com.mj.core.AdLoader;
import com.mj.core.AdSessionManager;
import com.mj.obj.AdConfig;
import com.mj.obj.AdItem;
import com.mj.util.AdUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class AdDisplayTask implements Runnable {
    private MjLayout adLayout;
    private WeakReference<MjLayout> layoutRef;
    private List<AdItem> adList;
    private AdConfig adInfo;

    public AdDisplayTask(MjLayout adlayout, MjLayout layout) {
        adLayout = adlayout;
        layoutRef = new WeakReference<MjLayout>(layout);
    }

    @Override
    public final void run() {
        MjLayout layout = layoutRef.get();
        if (layout != null) {
            adList = layout.adList;
            adInfo = layout.adConfig;
            Context context = layout.contextRef.get();
            // ConfigLoadTask schedules this task only after adConfig came back non-null.
            if (adInfo.displayMode == 1) {
                MjLayout.showOwnAd(adLayout, layout);
            } else {
                if (!AdSessionManager.getInstance().isBusy() && AdUtils.prepareAds(adList, context, adInfo)) {
                    AdSessionManager.getInstance().setBusy(false);
                    AdLoader.start(context);
                }
            }
        }
    }
}

/*
 * Maps the ad session manager's test flag to the TEST or LIVE ad mode.
 */
package com.selrorio;

import com.mj.core.AdSessionManager;

public final class MjTargeting {
    public static AdMode getMode() {
        return AdSessionManager.testMode ? AdMode.TEST : AdMode.LIVE;
    }
}

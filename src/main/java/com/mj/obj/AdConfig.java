package com.mj.obj;

/** The config's display mode (1: its own ads shown in the layout) and timeout mode. */
public final class AdConfig {
    public final int displayMode;
    public final int timeoutMode;

    public AdConfig(int displayMode, int timeoutMode) {
        this.displayMode = displayMode;
        this.timeoutMode = timeoutMode;
    }
}

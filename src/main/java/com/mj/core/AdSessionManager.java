/*
 * Holds process-wide ad session state in one shared instance. Its fields are volatile, so the
 * loader thread, scheduler tasks and the main thread each see the latest value without locking.
 * The logging and test flags and the platform name table are plain statics.
 */
package com.mj.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of the current ad request: its status (0 waiting, 1 an ad, -1 no ad), whether the
 * network failed to load, and the request time from the config.
 */
public final class AdSessionManager {
    private static final AdSessionManager INSTANCE = new AdSessionManager();
    public static boolean logEnabled = true;
    public static boolean testMode = false;
    /**
     * Maps the source types that MjLayout.createInvoke switches on to network names, for the
     * attach log line. The keys are boxed Integers, so a lookup must pass an int or Integer, not a
     * Long.
     */
    public static final Map<Object, String> platformNames = new HashMap<Object, String>();

    static {
        platformNames.put(4, "Wiyun");
        platformNames.put(6, "Wooboo");
        platformNames.put(9, "Vpon");
        platformNames.put(24, "ZestADZ");
        platformNames.put(1, "Youmi");
    }

    private volatile boolean busy;
    private volatile boolean requesting;
    private volatile boolean exception;
    private volatile int status;
    /**
     * In ms, and used until a config supplies requestTime. AdRequest.loadConfig falls back to the
     * same 10000.
     */
    private volatile int requestTime = 10000;

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int ms) {
        requestTime = ms;
    }

    public boolean hasException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }
}

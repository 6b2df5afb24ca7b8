package com.mj.obj;

import java.util.Map;

/** The config's callback names, e.g. "vpon.onRecevieAd" to "onRecevieAd". */
public final class MethodNames {
    private final Map<String, String> map;

    public MethodNames(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}

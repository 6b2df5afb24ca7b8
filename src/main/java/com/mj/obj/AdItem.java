package com.mj.obj;

/** One of the config's own ads. */
public final class AdItem {
    public final int id;
    public final String text;

    public AdItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}

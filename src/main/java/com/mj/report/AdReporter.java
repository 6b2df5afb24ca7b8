package com.mj.report;

import android.content.Context;

import com.mj.obj.AdItem;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each ad report under an id until the ad server has taken it: the layout's next post
 * carries the oldest one, and a post that went through marks it sent.
 */
public final class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();
    private final TreeMap<Integer, JSONObject> pending = new TreeMap<Integer, JSONObject>();
    private int lastId;

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Context context, AdItem item, Object view, String extra, int sourceId) {
        try {
            JSONObject report = new JSONObject();
            report.put("ad", item.id);
            report.put("source", sourceId);
            report.put("view", view == null ? null : view.getClass().getSimpleName());
            report.put("extra", extra);
            report.put("app", context.getPackageName());
            pending.put(++lastId, report);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The oldest report not yet sent, or null. */
    public synchronized Map.Entry<Integer, JSONObject> nextPending() {
        return pending.firstEntry();
    }

    public synchronized void markSent(int id) {
        pending.remove(id);
    }
}

/*
 * Gives the base request the Vpon view class name and a VponHandler bound to this request, and
 * keeps the created view in a static field.
 */
package com.mj.invoke;

import android.content.Context;
import android.view.ViewGroup;

import com.mj.obj.AdItem;
import com.mj.obj.AdSource;
import com.mj.obj.MethodNames;
import com.selrorio.MjLayout;

import java.lang.reflect.InvocationHandler;
import java.util.List;

/** A request to the Vpon network, whose callbacks VponHandler takes. */
public final class VponInvoke extends AdInvoke {
    /**
     * Static, so it holds only the view from the most recent Vpon load.
     */
    static ViewGroup adView;

    public VponInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads) {
        super(context, layout, source, methodNames, ads, "com.vpon.ads.VponAdView");
    }

    @Override
    InvocationHandler handler() {
        return new VponHandler(this);
    }

    @Override
    void keep(ViewGroup view) {
        adView = view;
    }
}

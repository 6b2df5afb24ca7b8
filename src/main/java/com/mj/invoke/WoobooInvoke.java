/*
 * Gives the base request the Wooboo view class name and a WoobooHandler bound to this request, and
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

/** A request to the Wooboo network, whose callbacks WoobooHandler takes. */
public final class WoobooInvoke extends AdInvoke {
    /**
     * Static, so each Wooboo load replaces the view held before.
     */
    static ViewGroup adView;

    public WoobooInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads) {
        super(context, layout, source, methodNames, ads, "com.wooboo.adlib.WoobooAdView");
    }

    @Override
    InvocationHandler handler() {
        return new WoobooHandler(this);
    }

    @Override
    void keep(ViewGroup view) {
        adView = view;
    }
}

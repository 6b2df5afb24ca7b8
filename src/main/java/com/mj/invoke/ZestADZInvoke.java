/*
 * Gives the base request the ZestADZ view class name and a ZestADZHandler bound to this request,
 * and keeps the created view in a static field.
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

/** A request to the ZestADZ network, whose callbacks ZestADZHandler takes. */
public final class ZestADZInvoke extends AdInvoke {
    /**
     * Static, so it holds only the view from the most recent ZestADZ load.
     */
    static ViewGroup adView;

    public ZestADZInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads) {
        super(context, layout, source, methodNames, ads, "com.zestadz.android.ZestADZAdView");
    }

    @Override
    InvocationHandler handler() {
        return new ZestADZHandler(this);
    }

    @Override
    void keep(ViewGroup view) {
        adView = view;
    }
}

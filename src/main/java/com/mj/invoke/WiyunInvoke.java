/*
 * Gives the base request the Wiyun view class name and a WiyunHandler bound to this request, and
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

/** A request to the Wiyun network, whose callbacks WiyunHandler takes. */
public final class WiyunInvoke extends AdInvoke {
    /**
     * Static, so only the view from the latest Wiyun load is held.
     */
    static ViewGroup adView;

    public WiyunInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads) {
        super(context, layout, source, methodNames, ads, "com.wiyun.ad.WiyunAdView");
    }

    @Override
    InvocationHandler handler() {
        return new WiyunHandler(this);
    }

    @Override
    void keep(ViewGroup view) {
        adView = view;
    }
}

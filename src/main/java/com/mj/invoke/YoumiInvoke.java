package com.mj.invoke;

import android.content.Context;
import android.view.ViewGroup;

import com.mj.obj.AdItem;
import com.mj.obj.AdSource;
import com.mj.obj.MethodNames;
import com.selrorio.LayoutAttachTask;
import com.selrorio.MjLayout;

import java.lang.reflect.InvocationHandler;
import java.util.List;

/** A request to the Youmi network, whose callbacks YoumiHandler takes. */
public final class YoumiInvoke extends AdInvoke {
    static ViewGroup adView;

    public YoumiInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads) {
        super(context, layout, source, methodNames, ads, "net.youmi.android.YoumiAdView");
    }

    @Override
    InvocationHandler handler() {
        return new YoumiHandler(this);
    }

    @Override
    void keep(ViewGroup view) {
        adView = view;
    }

    /** Attaches the network's view to the layout, on the layout's handler. */
    static void attachAdView(YoumiInvoke invoke, MjLayout layout, ViewGroup view) {
        layout.handler.post(new LayoutAttachTask(layout, view, invoke.adSource.type));
    }
}

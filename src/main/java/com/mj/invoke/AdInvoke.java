/*
 * Subclasses give the view class name, the InvocationHandler and a place to keep the created view.
 * start marks a callback as pending and posts load to the layout's main-thread handler. load
 * builds the view from (Context, source key) and wraps the handler in a dynamic proxy of the
 * view's nested Listener type. It stores the view, then calls setListener before loadAd, so the
 * listener is in place when loading begins. A reflection or network failure is logged and flagged
 * on the session rather than thrown.
 */
package com.mj.invoke;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mj.core.AdSessionManager;
import com.mj.net.HttpUtils;
import com.mj.obj.AdItem;
import com.mj.obj.AdSource;
import com.mj.obj.ItemList;
import com.mj.obj.MethodNames;
import com.mj.report.AdReporter;
import com.mj.util.AdConstants;
import com.selrorio.MjLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * One request to a network: on the main thread it loads the network's ad view by reflection and
 * hands it a proxy of the network's listener, whose calls go to the network's handler. Only the
 * first callback is handled while the request is active.
 */
public abstract class AdInvoke {
    /**
     * Static, so each new invoke repoints it for every invoke. It is weak so a request does not
     * keep the layout alive.
     */
    static WeakReference<MjLayout> layoutRef;
    static AdReporter reporter = AdReporter.getInstance();

    /**
     * Volatile, so a change made on one thread is seen by the thread that handles the next
     * callback.
     */
    volatile boolean callbackPending;
    final Context context;
    final MethodNames methodNames;
    final ItemList<AdItem> adList;
    final ItemList<AdSource> sourceList;
    final AdSource adSource;
    private final String viewClassName;

    protected AdInvoke(Context context, MjLayout layout, AdSource source, MethodNames methodNames,
            List<AdItem> ads, String viewClassName) {
        this.context = context;
        this.methodNames = methodNames;
        this.adList = new ItemList<AdItem>(ads);
        this.sourceList = new ItemList<AdSource>(Collections.singletonList(source));
        this.adSource = source;
        this.viewClassName = viewClassName;
        layoutRef = new WeakReference<MjLayout>(layout);
    }

    abstract InvocationHandler handler();

    /** Keeps the network's view where its handler reads it. */
    abstract void keep(ViewGroup view);

    static void setCallbackPending(AdInvoke invoke, boolean pending) {
        invoke.callbackPending = pending;
    }

    public void setActive(boolean active) {
        callbackPending = active;
    }

    public void start() {
        callbackPending = true;
        layoutRef.get().handler.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        try {
            Class<?> viewClass = Class.forName(viewClassName);
            // The listener type is looked up as the nested class Listener, e.g.
            // com.vpon.ads.VponAdView$Listener.
            Class<?> listenerClass = Class.forName(viewClassName + "$Listener");
            ViewGroup view = (ViewGroup) viewClass.getConstructor(Context.class, String.class)
                    .newInstance(context, adSource.key);
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[] { listenerClass }, handler());
            // The view is stored before setListener and loadAd, so the handler can find it even if
            // a callback arrives during either call.
            keep(view);
            viewClass.getMethod("setListener", listenerClass).invoke(view, listener);
            viewClass.getMethod("loadAd").invoke(view);
        } catch (Exception e) {
            Log.w(AdConstants.TAG, viewClassName + " failed to load: " + HttpUtils.getStackTrace(e));
            // This flag is cleared again by MjLayout.requestNext when the next request starts.
            AdSessionManager.getInstance().setException(true);
        }
    }
}

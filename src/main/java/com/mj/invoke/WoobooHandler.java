/*
 * Acts as the InvocationHandler for Wooboo callbacks and handles only the first call. Both the
 * receive and the failed-to-receive callbacks report the first ad item with args[0] and the first
 * source id. Each then notifies the MjLayout in WoobooInvoke.layoutRef with "1" or "0". Only
 * success posts a LayoutAttachTask for WoobooInvoke.adView. Callback names come from
 * woobooInvoke.methodNames.
 */
package com.mj.invoke;

import android.util.Log;

import com.selrorio.AdMode;
import com.selrorio.LayoutAttachTask;
import com.selrorio.MjLayout;
import com.selrorio.MjTargeting;
import com.mj.util.AdConstants;
import com.mj.net.HttpUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class WoobooHandler implements InvocationHandler {
  private WoobooInvoke woobooInvoke;

  WoobooHandler(WoobooInvoke invoke) {
    woobooInvoke = invoke;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // Only the first callback is handled.
    if (woobooInvoke.callbackPending) {
      // The flag is consumed before anything else is checked, so any second callback returns null
      // at once.
      WoobooInvoke.setCallbackPending(woobooInvoke, false);
    } else {
      return null;
    }
    // This guard is what makes args[0] below safe from a null array, though an empty array would
    // still throw into the catch.
    if (null == args) {
      return null;
    }

    try {
      // Both branch names are looked up from this map, so which proxied method counts as success
      // depends only on its contents.
      Map<String, String> methods = woobooInvoke.methodNames.getMap();

      if (method.getName().equals(methods.get("wooboo.onReceiveAd"))) {
        Object wooboo = args[0];

        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Wooboo success");
        }

        // Returning here skips the report as well as the result when no layout is held.
        MjLayout instance = WoobooInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }
        WoobooInvoke.reporter.report(woobooInvoke.context, woobooInvoke.adList.getItems().get(0),
            wooboo, null, woobooInvoke.sourceList.getItems().get(0).getId());

        instance.notifyResult("1", "", woobooInvoke.adSource.key);
        // The attach is queued on the layout's handler after the result is sent, so it runs after
        // this method returns.
        instance.handler.post(new LayoutAttachTask(instance, WoobooInvoke.adView,
            6));

      } else if (method.getName().equals(methods.get("wooboo.onFailedToReceiveAd"))) {
        // The failure callback's first argument is reported the same way as on success.
        Object wooboo = args[0];

        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Woboo failure");
        }

        MjLayout instance = WoobooInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }
        WoobooInvoke.reporter.report(woobooInvoke.context, woobooInvoke.adList.getItems().get(0),
            wooboo, null, woobooInvoke.sourceList.getItems().get(0).getId());

        // The failure path posts no LayoutAttachTask, so no view is attached.
        instance.notifyResult("0", "Woboo onFailedToReceiveAd",
            woobooInvoke.adSource.key);
      }
    } catch (Exception e) {
      // Any exception is logged with the proxied method's name and not rethrown.
      Log.w(AdConstants.TAG,
          method.getName() + "exception:" + HttpUtils.getStackTrace(e));
    }
    return null;
  }

}

/*
 * Acts as the InvocationHandler for ZestADZ callbacks and handles only the first call. Both the
 * returned and the failed callback report the first ad item, ZestADZInvoke.adView and the first
 * source id before they look up the layout. On success, attaching the view is posted before the
 * "1" result is sent. On failure, only a "0" result goes to the MjLayout in
 * ZestADZInvoke.layoutRef.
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

final class ZestADZHandler implements InvocationHandler {
  private ZestADZInvoke zestADZInvoke;

  ZestADZHandler(ZestADZInvoke invoke) {
    zestADZInvoke = invoke;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // Only the first callback is handled.
    if (zestADZInvoke.callbackPending) {
      // Cleared ahead of the args and name checks, so even an unmatched or argument-less callback
      // uses up the single handled call.
      ZestADZInvoke.setCallbackPending(zestADZInvoke, false);
    } else {
      return null;
    }
    if (null == args) {
      return null;
    }
    try {

      // Names for both checks come from this map, so a missing key leaves its branch unreachable.
      Map<String, String> methods = zestADZInvoke.methodNames.getMap();

      if (method.getName().equals(methods.get("zestadz.AdReturned"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "ZestADZ success");
        }

        // Reported before layoutRef is read, so the report is sent even when no layout is held.
        ZestADZInvoke.reporter.report(zestADZInvoke.context, zestADZInvoke.adList.getItems().get(0),
            ZestADZInvoke.adView, null,
            zestADZInvoke.sourceList.getItems().get(0).getId());

        MjLayout instance = ZestADZInvoke.layoutRef.get();
        if (instance != null) {
          // Here the attach task is queued before notifyResult, unlike the other handlers; it
          // still runs later on the layout's handler thread.
          instance.handler.post(new LayoutAttachTask(instance,
              ZestADZInvoke.adView, 24));

          instance.notifyResult("1", "ZestADZInvoke AdReturned",
              zestADZInvoke.adSource.key);
        }
      }

      // This is a separate if rather than an else-if, so both branches would run if both keys
      // mapped to the same method name.
      if (method.getName().equals(methods.get("zestadz.AdFailed"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "ZestADZ fail");
        }

        // The failure path reports the same ad item, view and source id as success.
        ZestADZInvoke.reporter.report(zestADZInvoke.context, zestADZInvoke.adList.getItems().get(0),
            ZestADZInvoke.adView, null,
            zestADZInvoke.sourceList.getItems().get(0).getId());

        MjLayout instance = ZestADZInvoke.layoutRef.get();
        // A missing layout skips only the result; the report above has already been sent.
        if (instance != null) {
          instance.notifyResult("0",
              "ZestADZInvoke AdFailed", zestADZInvoke.adSource.key);
        }

      }
    } catch (Exception e) {
      // Any exception from the lookups, the report or the layout calls is logged with the method
      // name.
      Log.w(AdConstants.TAG,
          method.getName() + "exception:" + HttpUtils.getStackTrace(e));
    }
    return null;
  }

}

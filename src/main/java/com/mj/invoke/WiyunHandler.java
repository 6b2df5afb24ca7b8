/*
 * Acts as the InvocationHandler for Wiyun callbacks and handles only the first one it receives. A
 * loaded callback reports WiyunInvoke.adView and gives the MjLayout in WiyunInvoke.layoutRef a "1"
 * result, then posts a LayoutAttachTask. A failed callback also reports, then gives the layout a
 * "0" result. Callbacks are matched by the names held in wiyunInvoke.methodNames.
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

final class WiyunHandler implements InvocationHandler {
  private WiyunInvoke wiyunInvoke;

  WiyunHandler(WiyunInvoke invoke) {
    wiyunInvoke = invoke;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // Only the first callback is handled.
    if (wiyunInvoke.callbackPending) {
      // Done before the args check, so a callback with null args or an unmatched name still uses
      // up the one handled call.
      WiyunInvoke.setCallbackPending(wiyunInvoke, false);
    } else {
      return null;
    }
    if (null == args) {
      return null;
    }

    try {
      // A key missing from this map yields null, and equals(null) is false, so that branch is
      // skipped.
      Map<String, String> methods = wiyunInvoke.methodNames.getMap();
      if (method.getName().equals(methods.get("wiyun.onAdLoaded"))) {

        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Wiyun onAdLoaded");
        }

        // With no layout in layoutRef, neither the report nor the result is sent.
        MjLayout instance = WiyunInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }

        // Unlike the Vpon handler, this reports the shared WiyunInvoke.adView rather than a
        // callback argument, so args is only null-checked here.
        WiyunInvoke.reporter.report(wiyunInvoke.context, wiyunInvoke.adList.getItems().get(0),
            WiyunInvoke.adView, null,
            wiyunInvoke.sourceList.getItems().get(0).getId());

        instance.notifyResult("1", "", wiyunInvoke.adSource.key);
        // Posted after notifyResult, so the layout learns the result before the view is attached
        // on its handler thread.
        instance.handler.post(new LayoutAttachTask(instance, WiyunInvoke.adView,
            4));
      } else if (method.getName().equals(methods.get("wiyun.onAdLoadFailed"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Wiyun onAppDownloadFailed");
        }

        MjLayout instance = WiyunInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }
        // The failure path reports the same ad item, view and source id as success; only the
        // result code passed to notifyResult differs.
        WiyunInvoke.reporter.report(wiyunInvoke.context, wiyunInvoke.adList.getItems().get(0),
            WiyunInvoke.adView, null,
            wiyunInvoke.sourceList.getItems().get(0).getId());

        instance.notifyResult("0",
            "Wiyun onAdLoadFailed", wiyunInvoke.adSource.key);
      }

    } catch (Exception e) {
      // Exceptions, such as an empty adList or sourceList, end here and are only logged.
      Log.w(AdConstants.TAG, method.getName() + "exception:" + HttpUtils.getStackTrace(e));
    }
    return null;
  }
}

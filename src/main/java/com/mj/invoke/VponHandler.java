/*
 * Acts as the InvocationHandler behind a dynamic proxy for Vpon callbacks. Only the first callback
 * is handled: its method name is compared with the success and failure names stored in
 * vponInvoke.methodNames. A success reports the ad and gives the MjLayout in VponInvoke.layoutRef
 * a "1" result, then posts the ad view to be attached. A failure gives the layout a "0" result.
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

final class VponHandler implements InvocationHandler {
  /**
   * Owner of the shared state read here: the pending flag, method-name map, ad and source lists,
   * context and adSource key.
   */
  private VponInvoke vponInvoke;

  VponHandler(VponInvoke invoke) {
    vponInvoke = invoke;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // Only the first callback is handled.
    if (vponInvoke.callbackPending) {
      // Cleared before args or the method name is checked, so any callback uses up the single
      // handled call, even one with null args or one matching neither name.
      VponInvoke.setCallbackPending(vponInvoke, false);
    } else {
      return null;
    }
    if (null == args) {
      return null;
    }
    try {
      // Callback names come from this map rather than literals, so a key missing from the map
      // gives null and its branch never matches.
      Map<String, String> methods = vponInvoke.methodNames.getMap();

      if (method.getName().equals(methods.get("vpon.onRecevieAd"))) {
        Object vpon = args[0];

        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Vpon success");
        }

        // If layoutRef holds no layout, the call ends before anything is reported or notified.
        MjLayout instance = VponInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }
        // Reports the first ad item and first source id together with the callback's first
        // argument; an empty list throws and is caught below.
        VponInvoke.reporter.report(
            vponInvoke.context, vponInvoke.adList.getItems().get(0),
            vpon, null,
            vponInvoke.sourceList.getItems().get(0).getId());

        instance.notifyResult("1", "", vponInvoke.adSource.key);
        // Attaching is posted to the layout's handler, so it runs on that handler's thread after
        // notifyResult has returned.
        instance.handler.post(new LayoutAttachTask(instance, VponInvoke.adView,
            9));
      } else if (method.getName().equals(
          methods.get("vpon.onFailedToRecevieAd"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "Vpon fail");
        }
        MjLayout instance = VponInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }

        instance.notifyResult("0",
            "Vpon onFailedToRecevieAd", vponInvoke.adSource.key);
      }
    } catch (Exception e) {
      // Any exception is logged with the method name and swallowed, and invoke returns null on
      // every path.
      Log.w(AdConstants.TAG,
          method.getName() + "exception:" + HttpUtils.getStackTrace(e));
    }
    return null;
  }

}

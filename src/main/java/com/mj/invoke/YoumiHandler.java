/*
 * Acts as the InvocationHandler for Youmi callbacks and handles only the first call. A switched-ad
 * callback sends a "1" result to the MjLayout in YoumiInvoke.layoutRef and passes the layout and
 * YoumiInvoke.adView to YoumiInvoke.attachAdView. A connect-failed callback sends "0". Nothing is
 * reported to a reporter in either case.
 */
package com.mj.invoke;

import android.util.Log;

import com.selrorio.AdMode;
import com.selrorio.MjLayout;
import com.selrorio.MjTargeting;
import com.mj.util.AdConstants;
import com.mj.net.HttpUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

final class YoumiHandler implements InvocationHandler {
  private YoumiInvoke youmiInvoke;

  YoumiHandler(YoumiInvoke invoke) {
    youmiInvoke = invoke;
  }

  @Override
  public final Object invoke(Object proxy, Method method, Object[] args) {
    // Only the first callback is handled.
    if (youmiInvoke.callbackPending) {
      YoumiInvoke.setCallbackPending(youmiInvoke, false);
    } else {
      return null;
    }
    if (null == args) {
      return null;
    }

    try {
      Map<String, String> methods = youmiInvoke.methodNames.getMap();
      // The two names are tested with separate ifs, not else-if, so a map that held the same name
      // for both keys would run both branches.
      if (method.getName().equals(methods.get("youmi.onAdViewSwitchedAd"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "onAdViewSwitchedAd");
        }
        MjLayout instance = YoumiInvoke.layoutRef.get();
        // When no layout is held, this branch does nothing but does not return, so the failure
        // check below still runs.
        if (instance != null) {
          instance.notifyResult("1", "Youmi.onAdViewSwitchedAd",
              youmiInvoke.adSource.key);
          YoumiInvoke.attachAdView(youmiInvoke, instance, YoumiInvoke.adView);
        }
      }
      if (method.getName()
          .equals(methods.get("youmi.onConnectFailed"))) {
        if (MjTargeting.getMode() == AdMode.TEST) {
          Log.d(AdConstants.TAG, "onConnectFailed");
        }
        MjLayout instance = YoumiInvoke.layoutRef.get();
        if (instance == null) {
          return null;
        }
        // No view is attached on failure; only the "0" result is sent.
        instance.notifyResult("0", "Youmi onConnectFailed",
            youmiInvoke.adSource.key);
      }
    } catch (Exception e) {
      // Exceptions are logged and swallowed, and null is returned.
      Log.w(AdConstants.TAG,
          method.getName() + "exception:" + HttpUtils.getStackTrace(e));
    }
    return null;
  }

}

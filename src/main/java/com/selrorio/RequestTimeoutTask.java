/*
 * Waits out one ad request by polling AdSessionManager once a second. If no callback arrives in
 * time, it reports -1 and moves on; an exception or status -1 also moves on. Status 1 marks the
 * owner shown and schedules the next step, and the finally resets requesting and status on every
 * path.
 */
package com.selrorio;

import android.util.Log;

import com.mj.core.AdSessionManager;
import com.mj.util.AdConstants;

final class RequestTimeoutTask implements Runnable {
	private MjLayout adLayout;
	private MjLayout owner;

	public RequestTimeoutTask(MjLayout owner, MjLayout adLayout) {
		this.owner = owner;
		this.adLayout = adLayout;
	}

	@Override
	public final void run() {
		try {
			if (owner.requestPending && owner.callbackExpected) {

				// For example, 30000 ms gives 28 steps, about 27 seconds of sleeping, while
				// timeoutMode 1 without extension cuts this to 5 steps, four seconds. A value of 1
				// or below times out at once.
				int totalTs = AdSessionManager.getInstance().getRequestTime() / 1000 - 2;
				if (owner.adConfig.timeoutMode == 1 && !owner.timeoutExtended)
					totalTs = 5;
				int i = 0;
				// poll once a second until a result arrives or the wait runs out
				while (true) {
					i++;

					if (i >= totalTs) {
						Log.d(AdConstants.TAG, String.format(
								"request %s successfully, no callback during %s ms",
								AdSessionManager.platformNames
										.get(adLayout.currentSource != null ? adLayout.currentSource.type
												: -1),
								AdSessionManager.getInstance().getRequestTime()));
						owner.reportResult("-1", (adLayout.currentSource != null ? adLayout.currentSource.name : "") + " no call back",
								adLayout.currentSource != null ? adLayout.currentSource.type : -1);
						owner.requestState.setActive(false);
						owner.scheduleNext(0L);
						return;
					}
					Thread.sleep(1000L);
					// onRequestSent fires once, after the first second.
					if (i == 1) {
						owner.onRequestSent();
					}
					if (AdSessionManager.getInstance().hasException()) {
						Log.d(AdConstants.TAG, String.format(
								"handle %s with exception, next", AdSessionManager.platformNames
										.get(adLayout.currentSource != null ? adLayout.currentSource.type
												: "")));
						owner.reportError("0", "request AD with exception");
						owner.requestState.setActive(false);
						owner.scheduleNext(0L);
						return;
					}

					if (AdSessionManager.getInstance().getStatus() == -1) {
						owner.requestState.setActive(false);
						owner.scheduleNext(0L);
						return;
					}

					if (AdSessionManager.getInstance().getStatus() == 1) {
						break;
					}
				}

				int t = AdSessionManager.getInstance().getRequestTime();
				// Type 12 waits 10000 ms less, so 30000 becomes 20000.
				if (owner.currentSource.type == 12) {
					t = t - 10000;
				}
				MjLayout.setShown(owner, true);
				owner.requestState.setActive(false);
				MjLayout.scheduleStep(owner, false, t);

			} else
				owner.scheduleNext(AdSessionManager.getInstance().getRequestTime());
		} catch (Throwable e) {
			// Any failure, including interruption of the sleep, moves on at once; a failure to
			// schedule is only logged.
			Log.w(AdConstants.TAG, "request wait failed", e);
			try {
				owner.scheduleNext(0L);
			} catch (Exception ee) {
				Log.w(AdConstants.TAG, "next request not scheduled", ee);
			}
		} finally {
			AdSessionManager.getInstance().setRequesting(false);
			AdSessionManager.getInstance().setStatus(0);
		}
	}
}

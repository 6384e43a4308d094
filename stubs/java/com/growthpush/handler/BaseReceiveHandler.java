// Stand-in for the Growth Push SDK, which no registry serves.
package com.growthpush.handler;

import android.content.Context;
import android.content.Intent;

/**
 * An arriving push reaches the handler installed with GrowthPush.setReceiveHandler through onReceive.
 */
public abstract class BaseReceiveHandler {

	private Callback callback;

	public abstract void onReceive(Context context, Intent intent);

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public abstract static class Callback {
		/** Called with the tapped notification's intent. */
		public abstract void onOpen(Context context, Intent intent);
	}
}

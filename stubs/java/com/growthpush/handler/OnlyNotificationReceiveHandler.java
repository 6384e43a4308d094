// Stand-in for the Growth Push SDK, which no registry serves.
package com.growthpush.handler;

import android.content.Context;
import android.content.Intent;

public abstract class OnlyNotificationReceiveHandler extends BaseReceiveHandler {

	@Override
	public void onReceive(Context context, Intent intent) {
		addNotification(context, intent);
	}

	protected abstract void addNotification(Context context, Intent intent);
}

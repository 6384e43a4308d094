// Stand-in for the Growth Push SDK, which no registry serves.
package com.growthpush.view;

import android.app.Activity;
import android.os.Bundle;

import com.growthpush.GrowthPush;
import com.growthpush.handler.BaseReceiveHandler;

/**
 * Opened by a tapped push notification: hands its intent to the installed handler's callback.
 */
public class AlertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseReceiveHandler handler = GrowthPush.getInstance().getReceiveHandler();
		if (handler != null && handler.getCallback() != null)
			handler.getCallback().onOpen(this, getIntent());
		finish();
	}
}

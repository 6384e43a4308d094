// Stand-in for the Growth Push SDK, which no registry serves: what the SDK would send to its
// server is written to the log under the tag "GrowthPush" unless the logger is silent.
package com.growthbeat;

import android.util.Log;

public class Growthbeat {

	private static Growthbeat instance;

	private boolean loggerSilent;

	public static synchronized Growthbeat getInstance() {
		if (instance == null)
			instance = new Growthbeat();
		return instance;
	}

	public void setLoggerSilent(boolean loggerSilent) {
		this.loggerSilent = loggerSilent;
	}

	public void log(String message) {
		if (!loggerSilent)
			Log.d("GrowthPush", message);
	}
}

// Stand-in for the Growth Push SDK, which no registry serves and whose server can't be reached:
// what would be sent to the server is logged through Growthbeat instead.
package com.growthpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.growthbeat.Growthbeat;
import com.growthpush.handler.BaseReceiveHandler;
import com.growthpush.model.Environment;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class GrowthPush {

	/** The channel the SDK posts to when the app gives none. */
	private static final String DEFAULT_CHANNEL_ID = "growthpush_default_channel";

	private static GrowthPush instance;

	private Context context;
	private String applicationId;
	private Environment environment;
	private BaseReceiveHandler receiveHandler;
	private String token;

	public static synchronized GrowthPush getInstance() {
		if (instance == null)
			instance = new GrowthPush();
		return instance;
	}

	/** The flag is given as false by the app; the stand-in has no use for it. */
	public void initialize(Context context, String applicationId, String secret, Environment environment, boolean flag, String channelId) {
		this.context = context.getApplicationContext();
		this.applicationId = applicationId;
		this.environment = environment;
		Growthbeat.getInstance().log("initialize " + applicationId + " " + environment + " " + channelId);
	}

	public void deleteDefaultNotificationChannel() {
		context.getSystemService(NotificationManager.class).deleteNotificationChannel(DEFAULT_CHANNEL_ID);
	}

	public BaseReceiveHandler getReceiveHandler() {
		return receiveHandler;
	}

	public void setReceiveHandler(BaseReceiveHandler receiveHandler) {
		this.receiveHandler = receiveHandler;
	}

	/** FCM's token can't be had here, so one random token is made and kept. */
	public void requestRegistrationId() {
		if (token == null)
			token = UUID.randomUUID().toString();
		Growthbeat.getInstance().log("registered " + token + " for " + applicationId + " (" + environment + ")");
	}

	public String registerFCM() {
		return token;
	}

	public void trackEvent(String name) {
		Growthbeat.getInstance().log("trackEvent " + name);
	}

	public void trackEvent(String name, String value) {
		Growthbeat.getInstance().log("trackEvent " + name + " " + value);
	}

	public void setTag(String name) {
		Growthbeat.getInstance().log("setTag " + name);
	}

	public void setTag(String name, String value) {
		Growthbeat.getInstance().log("setTag " + name + " " + value);
	}

	public void setDeviceTags() {
		setTag("Device", Build.MODEL);
		setTag("OS", "Android " + Build.VERSION.RELEASE);
		setTag("Language", Locale.getDefault().getLanguage());
		setTag("Time Zone", TimeZone.getDefault().getID());
	}
}

/*
 * Wraps the GrowthPush SDK in static calls. initialize requests notification permission, creates
 * the app's own notification channel, starts the SDK on that channel and then removes the SDK's
 * default channel. initializeReceiveHandler installs a handler that turns each received push into
 * a notification and, when the push is opened, brings the app's launch activity forward. The
 * remaining static methods forward tags, events and registration calls to the SDK singleton. The
 * channel id constant is shared by channel creation, SDK initialization and notification building.
 */
package melrerex.growthpush;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.growthbeat.Growthbeat;
import com.growthbeat.utils.PermissionUtils;
import com.growthpush.handler.BaseReceiveHandler;
import com.growthpush.handler.OnlyNotificationReceiveHandler;
import com.growthpush.model.Environment;
import com.growthpush.view.AlertActivity;

public class GrowthPush {

	/**
	 * These are the codes initialize accepts; any value other than ENVIRONMENT_PRODUCTION falls
	 * back to development.
	 */
	private static final int ENVIRONMENT_DEVELOPMENT = 0;
	private static final int ENVIRONMENT_PRODUCTION = 1;

	/**
	 * Changing this id changes the created channel, the SDK's channel and each built notification
	 * together.
	 */
	private static final String PUSH_CHANNEL_ID = "ish_push_channel";
	private static final String PUSH_NAME = "Notification";

	/**
	 * Sent with the POST_NOTIFICATIONS request so the activity's permission result callback can
	 * tell this request apart.
	 */
	public static final int PUSH_PERMISSION_REQUEST_CODE = 100;

	static public void initialize(Context context, String applicationId, String secret, int environmentCode) {

		Environment env = Environment.development;
		// Only code 1 selects production and silences SDK logging; for example, both 0 and 2 stay
		// in development with logging on.
		if (environmentCode == ENVIRONMENT_PRODUCTION) {
			env = Environment.production;
			Growthbeat.getInstance().setLoggerSilent(true);
		}

		/*PUSH通知許可ダイアログ表示*/
		permissionNotificationDialog(context);

		/*GP初期化前にNotificationChannelを生成する*/
		initializeNotificationChannel(context, PUSH_CHANNEL_ID, PUSH_NAME);

		// The final argument points the SDK at the channel created just above.
		com.growthpush.GrowthPush.getInstance().initialize(context, applicationId, secret, env, false, PUSH_CHANNEL_ID);

		//DefaultNotificationChannelは削除する
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) com.growthpush.GrowthPush.getInstance().deleteDefaultNotificationChannel();

	}

	public static void initializeReceiveHandler() {
		com.growthpush.GrowthPush.getInstance().setReceiveHandler(new ReceiveHandler(new Callback()));
	}

	/**
	 * Notification Channelの生成
	 * */
	private static void initializeNotificationChannel(Context context, String channelId, String channelName) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);

		}

	}

	/**
	 * DialogでPUSH通知許可要求
	 * @param context コンテキスト
	 * */
	private static void permissionNotificationDialog(Context context) {
		// Asks only on Android 13 and later, and only when the permission is not yet granted;
		// context is cast to Activity here, so it must be an Activity in that case.
		if(!checkPermissionNotification(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			//Andoriod13端末
			ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * Push通知許可状態を取得する
	 * @param context コンテキスト
	 * */
	private static boolean checkPermissionNotification(Context context) {
		boolean isPermission = true;
		// Below API 23 there are no runtime permissions, so the result stays true.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//API23以上端末
			isPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
		}
		return isPermission;
	}

	static public void register(String senderId) {
		com.growthpush.GrowthPush.getInstance().requestRegistrationId();
	}

	static public void trackEvent(String eventName) {
		com.growthpush.GrowthPush.getInstance().trackEvent(eventName);
	}

	static public void trackEvent(String eventName, String value) {
		com.growthpush.GrowthPush.getInstance().trackEvent(eventName, value);
	}

	static public void setTag(String tag) {
		com.growthpush.GrowthPush.getInstance().setTag(tag);
	}

	static public void setTag(String key, String value) {
		com.growthpush.GrowthPush.getInstance().setTag(key, value);
	}

	static public String getToken(Context context) {
		String token = com.growthpush.GrowthPush.getInstance().registerFCM();
		// Callers get an empty string instead of null when no token is available.
		if (token == null) {
			return "";
		}
		return token;
	}

	static public void setDeviceTags() {
		com.growthpush.GrowthPush.getInstance().setDeviceTags();
	}

	private static class Callback extends BaseReceiveHandler.Callback {

		@Override
		public void onOpen(Context context, Intent intent) {
			// setFlags replaces any flags on the launch intent with SINGLE_TOP, so an activity
			// already on top is reused.
			Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(appIntent);
		}
	}

	private static class ReceiveHandler extends OnlyNotificationReceiveHandler {

		public ReceiveHandler() {
			super();
		}

		public ReceiveHandler(BaseReceiveHandler.Callback callback) {
			// Chains to the no-arg constructor, then attaches the given callback.
			this();
			setCallback(callback);
		}

		@Override
		protected void addNotification(Context context, Intent intent) {

			// A push without extras carries no message, so nothing is posted.
			if (context == null || intent == null || intent.getExtras() == null)
				return;

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			String name = "GrowthPush" + context.getPackageName();
			Notification notification = generateNotification(context, intent.getExtras());
			// Tag and id are fixed, so each new push replaces the previous notification rather
			// than stacking beside it.
			notificationManager.notify(name, 1, notification);
		}

		private Notification generateNotification(Context context, Bundle extras) {

			PackageManager manager = context.getPackageManager();

			int icon = 0;
			Bitmap largeIcon = null;
			String title = "";
			try {
				String packageName = context.getPackageName();
				Resources resources = context.getResources();
				// getIdentifier returns 0 when the drawable is missing, which leaves no small icon
				// and a null large icon.
				icon = resources.getIdentifier("notification", "drawable", packageName);
				largeIcon = BitmapFactory.decodeResource(resources, resources.getIdentifier("icon", "drawable", packageName));

				// If the package lookup fails, the title stays empty.
				ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
				title = manager.getApplicationLabel(info).toString();
			} catch (PackageManager.NameNotFoundException ignore) {
			}

			String message = extras.getString("message");
			// Only the string "true" (in any case) enables sound; a missing key or any other text
			// gives false.
			boolean sound = extras.containsKey("sound") ? Boolean.valueOf(extras.getString("sound")) : false;

			Intent launcherIntent = new Intent(context, AlertActivity.class);
			launcherIntent.putExtras(extras);
			// The extras are copied so AlertActivity receives the whole push payload, with
			// showDialog forced to false.
			launcherIntent.putExtra("showDialog", false);
			launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			PendingIntent contentIntent;
			// Android 12 and later require an explicit mutability flag; request code 0 with
			// CANCEL_CURRENT replaces the earlier pending intent on each push.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				contentIntent = PendingIntent.getActivity(
						context,
						0,
						launcherIntent,
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
				);
			} else {
				contentIntent = PendingIntent.getActivity(
						context,
						0,
						launcherIntent,
						PendingIntent.FLAG_CANCEL_CURRENT
				);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setTicker(title);
			builder.setSmallIcon(icon);
			builder.setLargeIcon(largeIcon);
			builder.setContentTitle(title);
			builder.setContentText(message);
			builder.setContentIntent(contentIntent);
			builder.setWhen(System.currentTimeMillis());
			builder.setAutoCancel(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder.setChannelId(PUSH_CHANNEL_ID);
			}

			// Default sound, vibration and lights are applied together, so all three wait for both
			// the sound flag and the VIBRATE permission.
			if (sound && PermissionUtils.permitted(context, Manifest.permission.VIBRATE)) {
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			}

			// BigTextStyle lets a long message expand instead of being cut to one line.
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
			style.bigText(message);
			return style.build();
		}

	}

}

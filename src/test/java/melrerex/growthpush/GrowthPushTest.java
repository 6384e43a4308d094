/*
 * Tests the app's GrowthPush wrapper against the com.growthpush and com.growthbeat classes.
 * Starting KingdomActivity is expected to initialize the SDK, create "ish_push_channel" and
 * register, and what the SDK would send appears as messages under the "GrowthPush" tag. Pushes are
 * fed straight into the installed receive handler and read back from the NotificationManager. Taps
 * are replayed through AlertActivity.
 */
package melrerex.growthpush;

import static jp.co.quarovo.ageofishtaria.KingdomActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.growthbeat.Growthbeat;
import com.growthpush.handler.BaseReceiveHandler;
import com.growthpush.view.AlertActivity;

import java.lang.reflect.Field;
import java.util.List;

import jp.co.quarovo.ageofishtaria.KingdomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GrowthPushTest {

	private NotificationManager notifications;

	/** The SDK keeps its state for the whole process; each test starts as a new process would. */
	@Before
	public void freshProcess() throws Exception {
		// Setting each static "instance" field to null makes the next getInstance build a new
		// object. This drops the token, receive handler and silent flag left by an earlier test.
		// If the field is renamed, NoSuchFieldException fails every test here.
		for (Class<?> type : new Class<?>[] {com.growthpush.GrowthPush.class, Growthbeat.class}) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
	}

	private static Activity start() {
		return Robolectric.buildActivity(KingdomActivity.class).setup().get();
	}

	private StatusBarNotification push(Intent intent) {
		// The activity must have been started first: with no receive handler installed, this call
		// throws NullPointerException.
		com.growthpush.GrowthPush.getInstance().getReceiveHandler().onReceive(RuntimeEnvironment.getApplication(), intent);
		StatusBarNotification[] active = notifications.getActiveNotifications();
		// Returns the last active notification, or null when the push posted nothing.
		return active.length == 0 ? null : active[active.length - 1];
	}

	@Test
	public void developmentLogsTheSetUpAndProductionNothing() {
		Activity activity = start();
		assertEquals("initialize kingdom-application development ish_push_channel", logs("GrowthPush").get(0));
		assertEquals("Notification", notifications.getNotificationChannel("ish_push_channel").getName());
		ShadowLog.clear();
		// With 1 as its last argument this is the production case named by the test, so afterwards
		// neither this call nor register may log anything.
		GrowthPush.initialize(activity, "kingdom-application", "kingdom-secret", 1);
		GrowthPush.register("kingdom-sender");
		assertEquals(List.of(), logs("GrowthPush"));
		assertEquals(GrowthPush.PUSH_PERMISSION_REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void aPushBecomesOneNotificationThatTheNextReplaces() {
		start();
		String tag = "GrowthPush" + RuntimeEnvironment.getApplication().getPackageName();
		// An intent without a "message" extra must post no notification.
		assertEquals(null, push(new Intent()));
		StatusBarNotification first = push(new Intent().putExtra("message", "Hello"));
		assertEquals(tag, first.getTag());
		assertEquals(1, first.getId());
		Notification shown = first.getNotification();
		assertEquals("Kingdom", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("ish_push_channel", shown.getChannelId());
		assertNotEquals(0, shown.getSmallIcon().getResId());
		assertNotNull(shown.getLargeIcon());

		StatusBarNotification second = push(new Intent().putExtra("message", "Again"));
		// The tag and id 1 are the same, so the second push replaces the first, leaving one active
		// notification that now reads "Again".
		assertEquals(1, notifications.getActiveNotifications().length);
		assertEquals("Again", second.getNotification().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void tappingAPushOpensTheApp() {
		start();
		Notification shown = push(new Intent().putExtra("message", "Hello")).getNotification();
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(AlertActivity.class.getName(), tap.getComponent().getClassName());
		// The default here is true, so this passes only when the intent sets showDialog to false.
		assertFalse(tap.getBooleanExtra("showDialog", true));
		Activity alert = Robolectric.buildActivity(AlertActivity.class, tap).setup().get();
		// AlertActivity finishes in onCreate after handing the intent to the handler's callback,
		// which must start KingdomActivity with exactly FLAG_ACTIVITY_SINGLE_TOP.
		assertTrue(alert.isFinishing());
		Intent opened = shadowOf(alert).getNextStartedActivity();
		assertEquals(KingdomActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, opened.getFlags());
	}

	@Test
	public void theTokenIsEmptyUntilRegistered() {
		// Before any activity starts, no token has been requested, and the wrapper must give an
		// empty string rather than null.
		assertEquals("", GrowthPush.getToken(RuntimeEnvironment.getApplication()));
		Activity activity = start();
		String token = GrowthPush.getToken(activity);
		assertFalse(token.isEmpty());
		assertTrue(logs("GrowthPush").contains("registered " + token + " for kingdom-application (development)"));
	}

	@Test
	public void eventsAndTagsReachTheSdk() {
		start();
		ShadowLog.clear();
		GrowthPush.trackEvent("Launch");
		GrowthPush.trackEvent("Purchase", "100");
		GrowthPush.setTag("Paid");
		GrowthPush.setTag("Level", "3");
		GrowthPush.setDeviceTags();
		List<String> sent = logs("GrowthPush");
		assertEquals(List.of("trackEvent Launch", "trackEvent Purchase 100", "setTag Paid", "setTag Level 3",
				"setTag Device " + Build.MODEL), sent.subList(0, 5));
		// There are eight messages: four from the explicit calls and four from setDeviceTags
		// (Device, OS, Language, Time Zone). Only the first five are compared because OS, language
		// and time zone depend on the machine running the tests.
		assertEquals(8, sent.size());
	}
}

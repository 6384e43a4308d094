/*
 * Drives KingdomActivity under Robolectric and checks what reaches the engine by reading, in
 * order, the messages logged under the "Kingdom" tag. Each test builds a fresh activity with
 * setup(). Where only later calls should count, it clears ShadowLog first. It then compares exact
 * lists, so an extra, missing or reordered callback fails the test. The other test classes reuse
 * the logs helper for their own tags.
 */
package jp.co.quarovo.ageofishtaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KingdomActivityTest {

    /** The engine stand-in logs every call that reaches it under "Kingdom". */
    public static List<String> logs(String tag) {
        // Only the message text is kept, in logging order, so callers can compare whole lists with
        // List.of; tag, level and throwable are dropped.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startCreatesTheEngineAndAsksForNotificationsOnce() {
        // setup() runs create, start and resume, so the engine's creation callback must be the
        // first "Kingdom" message and the notification request must already have been made.
        KingdomActivity activity = Robolectric.buildActivity(KingdomActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof KingdomApplication);
        assertEquals("CreateCallback", logs("Kingdom").get(0));
        // Request code 1 is the same code the lifecycle test passes back through
        // onRequestPermissionsResult.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A second activity, built in the same test after the grant, must request nothing: a new
        // activity's shadow starts with no last request, so null means the request depends on the
        // permission still being missing.
        assertNull(shadowOf(Robolectric.buildActivity(KingdomActivity.class).setup().get()).getLastRequestedPermission());
    }

    @Test
    public void lifecycleBackAndResultsReachTheEngine() {
        ActivityController<KingdomActivity> controller = Robolectric.buildActivity(KingdomActivity.class).setup();
        KingdomActivity activity = controller.get();
        // Clearing drops the messages from setup, so the expected list starts with the back press.
        ShadowLog.clear();
        activity.onBackPressed();
        // The back press must reach the engine as BackCallback instead of finishing the activity.
        assertFalse(activity.isFinishing());
        activity.startActivityForResult(new Intent("pick"), 7);
        // RESULT_OK is -1, so the expected message reads "7 -1" followed by the result intent's
        // toString text.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent("picked"));
        // A permission result with no grants adds no message: nothing stands between the activity
        // result and the first PauseCallback in the expected list.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[0]);
        // Of these five steps only pause, resume and destroy log, so stop() must not reach the
        // engine.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("BackCallback", "ActivityResultCallback 7 -1 Intent { act=picked }",
                "PauseCallback", "ResumeCallback", "PauseCallback", "DestroyCallback"), logs("Kingdom"));
    }

    @Test
    public void theEngineHelpersReportToTheEngine() throws Exception {
        KingdomActivity activity = Robolectric.buildActivity(KingdomActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view must hold the surface first and the web view second, with the web view
        // hidden after startup.
        SurfaceView surface = (SurfaceView) content.getChildAt(0);
        WebView web = (WebView) content.getChildAt(1);
        assertEquals(View.GONE, web.getVisibility());
        // The connections are read before clearing because the binding happens during setup.
        List<ServiceConnection> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        ShadowLog.clear();

        // ACTION_DOWN is 0, so the touch at (10, 20) is expected as "TouchCallback 0 10.0 20.0";
        // true means the surface consumed the event.
        assertTrue(surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        // Every registered holder callback is called, yet the expected list holds one change and
        // one destroy message, so exactly one of them may log.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(surface.getHolder(), 0, 640, 480);
            callback.surfaceDestroyed(surface.getHolder());
        }
        Binder billing = new Binder();
        // The connect message carries the binder's toString, which is why the expected list is
        // built from this same Binder object.
        bound.get(0).onServiceConnected(new ComponentName("com.android.vending", "Billing"), billing);
        bound.get(0).onServiceDisconnected(new ComponentName("com.android.vending", "Billing"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://localhost/page");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the expected message is plain "ErrorCallback",
        // without code, text or URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "lost", "https://localhost/page");
        Object bridge = shadowOf(web).getJavascriptInterface("Nemesis");
        for (String name : new String[] {"Report", "Update"}) {
            // A page script reaches only the methods annotated as its interface.
            Method method = bridge.getClass().getMethod(name, String.class);
            assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
            // This lets invoke reach the method even when the bridge's class is not public.
            method.setAccessible(true);
            method.invoke(bridge, "from page");
        }
        assertEquals(List.of("TouchCallback 0 10.0 20.0", "ChangeCallback 640 480", "DestroyCallback",
                "ConnectCallback " + billing, "DisconnectCallback", "FinishCallback https://localhost/page",
                "ErrorCallback", "ReportCallback from page", "UpdateCallback from page"), logs("Kingdom"));
    }
}

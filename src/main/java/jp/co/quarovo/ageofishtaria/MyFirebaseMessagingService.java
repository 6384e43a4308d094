package jp.co.quarovo.ageofishtaria;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Logs the sender only, not the message payload.
        Log.d(TAG, "From: " + remoteMessage.getFrom());
    }

    /**
     * Called if the FCM registration token is updated.
     *
     * @param token The new FCM registration token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Logs only that the token changed, never its value.
        Log.d(TAG, "Refreshed token");
    }
}

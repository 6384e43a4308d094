/*
 * Checks that the messaging service logs an incoming message's sender and the fact that the token
 * changed, while the exact expected list leaves no room for the payload or the token value.
 */
package jp.co.quarovo.ageofishtaria;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void logsTheSenderAndTokenChangeButNeverTheirContents() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle message = new Bundle();
        message.putString("from", "1234567890");
        // This extra must not show up in any log line, which the exact list at the end proves.
        message.putString("secret", "payload");
        service.onMessageReceived(new RemoteMessage(message));
        service.onNewToken("token-value");
        assertEquals(List.of("From: 1234567890", "Refreshed token"), KingdomActivityTest.logs("MyFirebaseMsgService"));
    }
}

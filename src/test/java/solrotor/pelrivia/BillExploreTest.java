package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillExploreTest {
    @Test
    public void push() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(solrotor.pelrivia.fulldialer.HomeTabsTest.ContactsDatabase.class, android.provider.ContactsContract.AUTHORITY);
        AndroidHost host = new AndroidHost();
        host.launch();
        while (host.answerPermissions(true)) { }
        FCMListenerService fcm = Robolectric.buildService(FCMListenerService.class).create().get();
        Bundle b = new Bundle();
        b.putString("push_message_type", "5");
        b.putString("message", "{\"CalleeConnect\":{\"callerNumber\":\"0311112222\",\"rid\":\"r1\",\"calledNumber\":\"0500001111\"}}");
        RemoteMessage m = new RemoteMessage(b);
        Thread t = new Thread(() -> fcm.onMessageReceived(m));
        t.start();
        for (int i = 0; i < 100 && t.isAlive(); i++) { host.settle(); t.join(20); }
        System.out.println("XXX alive " + t.isAlive() + " top " + host.top());
        fcm.onNewToken("tok-123");
        host.settle();
        PelriviaService s = host.find(solrotor.pelrivia.fulldialer.DialtactsActivity.class).m_AFHelper.m_PelriviaService;
        System.out.println("XXX token " + s.getPropertyValueString("Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceToken"));
    }
}

/*
 * Delivers push messages and a new push token to FCMListenerService the way Firebase would, then
 * checks what reaches the engine and what is saved to disk. The listener service is built once for
 * each test, because JUnit creates a new test object for each test. push() calls onMessageReceived
 * on its own thread and keeps the main side running while that thread waits, because delivery
 * blocks until the app has taken the message. In the factory reset test the push alone starts the
 * app, so launch() is not called there.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages and the push token, delivered to FCMListenerService as Firebase delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PE = "Pelrivia.PhoneEngine.";

    private final AndroidHost m_Host = new AndroidHost();
    /**
     * The service is created by Robolectric for this test object only, so no listener state
     * carries from one test to the next.
     */
    private final FCMListenerService m_Fcm = Robolectric.buildService(FCMListenerService.class).create().get();

    private void launch() {
        AppStart.launch(m_Host);
    }

    /** Firebase hands the message over on its own worker thread, which waits until the app has taken it. */
    private void push(String in_sType, String in_sMessage) throws InterruptedException {
        // The type and the message go into a RemoteMessage in the same data keys that the listener
        // reads.
        Bundle data = new Bundle();
        data.putString("push_message_type", in_sType);
        data.putString("message", in_sMessage);
        RemoteMessage message = new RemoteMessage(data);
        Thread worker = new Thread(() -> m_Fcm.onMessageReceived(message));
        worker.start();
        // join(5) checks the worker every 5 ms; whenever the worker is WAITING, the host settles
        // so the app can take the message and let the worker go on, since the worker would wait
        // forever if the main side did not run.
        while (worker.isAlive()) {
            if (worker.getState() == Thread.State.WAITING) m_Host.settle();
            worker.join(5);
        }
        // One more settle handles whatever the message left queued after the worker ended.
        m_Host.settle();
    }

    @Test
    public void aCallPushReachesTheEngine() throws InterruptedException {
        launch();

        // A type "5" message carries the call in JSON, and the engine must then report a call in
        // progress.
        push("5", "{\"CalleeConnect\":{\"callerNumber\":\"0311112222\",\"rid\":\"r1\",\"calledNumber\":\"0500001111\"}}");

        assertTrue(PelriviaService.getCurrentInstance().m_AFHelper.isCallInProgress());
    }

    @Test
    public void aFactoryResetPushStartsTheAppSignedOutWithoutItsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission that the manifest requests before the push starts the app.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The saved properties give the app a selected server device and a server address that the
        // reset must clear.
        ShadowPelriviaCore.savedBefore("string " + PE + "UPnP:SelectedRtsDeviceID = uuid:rts-1", "string " + PE + "Rts.HostMultiAddressPort = rts.example.com:5061");

        // The reset push of type "4" has no message body.
        push("4", null);

        PelriviaService service = PelriviaService.getCurrentInstance();
        // The reset records sign-out reason 11, the same reason the reset wizard leaves, and it
        // empties both server properties.
        assertEquals(11, service.getPropertyValueInt(PE + "Authentication:SignOutReason"));
        assertEquals("", service.getPropertyValueString(PE + "UPnP:SelectedRtsDeviceID"));
        assertEquals("", service.getPropertyValueString(PE + "Rts.HostMultiAddressPort"));
        assertFalse(service.isOnline());
    }

    @Test
    public void aNewTokenIsStoredAndSaved() throws Exception {
        launch();

        // onNewToken is called directly on the test thread, so no worker thread is needed here.
        m_Fcm.onNewToken("token-1");
        m_Host.settle();

        PelriviaService service = PelriviaService.getCurrentInstance();
        assertEquals("token-1", service.getPropertyValueString(PE + "Rts.PushNotifications:DeviceToken"));
        String saved = new String(Files.readAllBytes(new File(service.getFilesDir(), "properties.xml").toPath()));
        // The token must reach the properties.xml file in the service's files directory, and not
        // only the engine's memory.
        assertTrue(saved.contains("PushNotifications:DeviceToken\">token-1<"));
    }
}

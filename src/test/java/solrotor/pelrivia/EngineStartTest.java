package solrotor.pelrivia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    @Before
    public void deviceOnWifi() {
        new AndroidHost();
    }

    private PelriviaService startService() {
        PelriviaService service = Robolectric.buildService(PelriviaService.class).create().startCommand(0, 0).get();
        shadowOf(getMainLooper()).idle();
        return service;
    }

    @Test
    public void startedServiceIsToldTheEngineIsReadyAndGoesOnline() {
        PelriviaService service = startService();

        assertTrue(service.isPhoneEngineReady());
        assertTrue(service.isOnline());
    }

    @Test
    public void signInWithAWrongPasswordReopensTheSignInScreen() {
        PelriviaService service = startService();

        service.doSignIn("demo.user", "wrong-password", false, 0);
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("demo.user", started.getStringExtra(service.getPackageName() + ".UserName"));
    }
}

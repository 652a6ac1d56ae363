/*
 * Covers the two ways the process ends. In the first, the user quits through the home screen's
 * menu and confirms in a dialog, which closes every screen, stops the service and kills the
 * process. In the second, the developer screen's Java crash button throws; the test hands the
 * exception to the default handler for uncaught exceptions, which must write a stack trace file
 * and kill the process. ShadowProcess records whether the process was killed, so both tests check
 * that record.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.nio.file.Files;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Quitting from the home screen's menu, and a crash, which Android's runtime turns into the end of the process. */
@RunWith(RobolectricTestRunner.class)
public class QuitAndCrashTest
{
    private final AndroidHost m_Host = new AndroidHost();

    @Test
    public void stopServiceConfirmedClosesTheScreensAndEndsTheServiceAndTheProcess() throws Exception
    {
        AppStart.launch(m_Host);
        PelriviaService service = PelriviaService.getCurrentInstance();

        // The menu item opens a confirmation dialog, and its positive button starts the shutdown.
        assertTrue(m_Host.selectMenuItem(R.string.exit_service_label_stop_service));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the service's last phase runs on its own timer, 750 ms later
        for (int waited = 0; waited < 5000 && !ShadowProcess.wasKilled(Process.myPid()); waited += 100) {
            // Sleeps in real time and settles every 100 ms, for up to 5000 ms, so the service's
            // own timer can fire and kill the process.
            Thread.sleep(100);
            m_Host.settle();
        }

        // No screen is left on top, and the service stopped itself rather than being stopped from
        // outside.
        assertNull(m_Host.top());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theDeveloperJavaCrashIsWrittenToAStackTraceFile() throws Exception
    {
        PelriviaActivity home = (PelriviaActivity) AppStart.launch(m_Host);
        // Developer mode is needed before the home screen's menu offers developer settings.
        home.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.DeveloperMode", true);
        m_Host.settle();
        assertTrue(m_Host.selectMenuItem(R.string.settings_button_developer_settings));

        try {
            // The click throws ArithmeticException straight back to the caller, and fail() catches
            // the case where nothing is thrown.
            m_Host.top().findViewById(R.id.javaCrashButton).performClick();
            fail();
        } catch (ArithmeticException crash) {
            // what the main thread's looper hands to the process's handler of uncaught exceptions
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), crash);
        }

        // Exactly one file ending in "_stacktrace.txt" must appear in the files directory; it
        // starts with the exception's class name and names the method that crashed.
        File[] traces = home.getFilesDir().listFiles((dir, name) -> name.endsWith("_stacktrace.txt"));
        assertEquals(1, traces.length);
        String trace = new String(Files.readAllBytes(traces[0].toPath()));
        assertTrue(trace.startsWith("java.lang.ArithmeticException"));
        assertTrue(trace.contains("PelriviaActivityHelper.javaCrash"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

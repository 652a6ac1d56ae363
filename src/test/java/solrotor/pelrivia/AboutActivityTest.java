/*
 * Robolectric tests drive the About screen the way a user would. Each test starts the app, opens
 * the screen from the home menu, then clicks or touches views and checks texts, engine properties
 * and the intents sent to other apps. After each action m_Host.settle() runs so that posted work
 * is handled before the assertions. The hold test instead lets real time pass, because the
 * screen's hold timer runs on its own thread. Helpers read TextViews, dispatch raw touch events
 * and find the newest intent sent with a given action.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The About screen opened from the home screen's menu, with the engine stand-in online as demo.user. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh host.
     */
    private final AndroidHost m_Host = new AndroidHost();
    private AboutActivity m_About;

    /**
     * Runs before every test, so each one starts on the About screen. The setup fails if
     * selectMenuItem reports that the About item was not found.
     */
    @Before
    public void openAbout()
    {
        AppStart.launch(m_Host);
        assertTrue(m_Host.selectMenuItem(R.string.settings_label_about_pelrivia));
        m_About = (AboutActivity) m_Host.top();
    }

    private String text(int in_nID)
    {
        return ((TextView) m_About.findViewById(in_nID)).getText().toString();
    }

    /**
     * Only ACTION_DOWN is sent, with no ACTION_UP after it. The tests show that a down alone is
     * enough for the name taps and the factory reset item.
     */
    private void touchDown(int in_nID)
    {
        touch(in_nID, MotionEvent.ACTION_DOWN);
    }

    private void touch(int in_nID, int in_nAction)
    {
        // Down time and event time are the same instant. The event lands at the view's origin with
        // no meta state.
        long now = SystemClock.uptimeMillis();
        m_About.findViewById(in_nID).dispatchTouchEvent(MotionEvent.obtain(now, now, in_nAction, 0, 0, 0));
    }

    private Intent lastSentTo(String in_sAction)
    {
        // Walks m_OtherApps from the end so the most recent matching intent wins. If none matches,
        // the error lists everything that was sent.
        for (int i = m_Host.m_OtherApps.size() - 1; i >= 0; i--)
            if (in_sAction.equals(m_Host.m_OtherApps.get(i).getAction())) return m_Host.m_OtherApps.get(i);
        throw new AssertionError("no " + in_sAction + " in " + m_Host.m_OtherApps);
    }

    @Test
    public void showsTheVersionAndTheOnlineState()
    {
        assertEquals("1.0.0", text(R.id.AboutVersionVL));
        assertEquals(m_About.getString(R.string.af_status_online), text(R.id.AboutStatusVL));
        assertEquals("192.168.1.23", text(R.id.AboutLocalIpVL));
        assertTrue(text(R.id.AboutMemoryVL).startsWith("dalvik:"));
    }

    @Test
    public void aConfirmedLogUploadRunsToItsEnd()
    {
        // The upload takes two clicks: the button opens a confirmation dialog, and only its OK
        // button starts the upload.
        m_About.findViewById(R.id.about_btnLogUpload).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.loguploadalertbtnok).performClick();
        m_Host.settle();

        assertFalse(alert.isShowing());
        assertEquals("100%", text(R.id.fileUpload_percentage));
        assertEquals(m_About.getString(R.string.about_file_upload_front) + ": 1 " + m_About.getString(R.string.about_file_upload_of) + " 1", text(R.id.fileUpload_files));
        assertFalse(m_About.findViewById(R.id.about_btnLogUpload).isEnabled());

        // While the finished upload is shown the button stays disabled. After three seconds of
        // main-looper time it must be visible and enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(m_About.findViewById(R.id.about_btnLogUpload).isShown());
        assertTrue(m_About.findViewById(R.id.about_btnLogUpload).isEnabled());
    }

    @Test
    public void eightMoreTapsOnTheNameTurnDeveloperAndAdvancedModeOnAndEightMoreOff()
    {
        // Eight taps still leave developer mode off. The ninth turns it on, which the test checks
        // through the stored property and through the helper, along with advanced mode.
        for (int i = 0; i < 8; i++) touchDown(R.id.textView1);
        m_Host.settle();
        assertFalse(m_About.m_AFHelper.isDeveloperMode());

        touchDown(R.id.textView1);
        m_Host.settle();

        assertTrue(m_About.m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.DeveloperMode"));
        assertTrue(m_About.m_AFHelper.isDeveloperMode());
        assertTrue(m_About.m_AFHelper.isAdvancedMode());

        // off again, which also stops the screen's developer-mode refresh timer
        for (int i = 0; i < 9; i++) touchDown(R.id.textView1);
        m_Host.settle();
        assertFalse(m_About.m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.DeveloperMode"));
        assertFalse(m_About.m_AFHelper.isAdvancedMode());
    }

    @Test
    public void theSavedLogIsCopiedToTheDocumentTheUserPicks() throws Exception
    {
        // Saving the log asks the system to create a document. The request carries the suggested
        // file name and a FileProvider Uri for the log.
        m_About.findViewById(R.id.about_btnLogSave).performClick();
        m_Host.settle();

        Intent create = lastSentTo(Intent.ACTION_CREATE_DOCUMENT);
        assertEquals("RhodiumLog.txt", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri shared = create.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("solrotor.pelrivia.exportlogs.fileprovider", shared.getAuthority());

        // The test plays the picker's part. It registers an in-memory stream for a picked Uri,
        // then delivers RESULT_OK with that Uri as the result data.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ARhodiumLog.txt");
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        shadowOf(m_About.getContentResolver()).registerOutputStream(picked, document);
        shadowOf(m_About).receiveResult(create, Activity.RESULT_OK, new Intent().setData(picked));

        File log = new File(m_About.m_AFHelper.getPropertyValueString("MainLogFile.FullFilename"));
        assertTrue(document.size() > 0);
        // The copy only has to be a prefix of the log file, so lines logged after the copy was
        // made do not fail the test.
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith(document.toString()));
    }

    @Test
    public void aShortTapOnTheAddressKeepsTheConnectionAndEachTwoSecondHoldTogglesIt() throws Exception
    {
        // A 200 ms press is released long before the two-second hold, so the connection must stay
        // as it was.
        touchDown(R.id.AboutLocalIpVL);
        Thread.sleep(200);
        touch(R.id.AboutLocalIpVL, MotionEvent.ACTION_UP);
        waitReal(2500);
        assertFalse(m_About.m_AFHelper.isOnlineDisconnected());

        // The press is held with no ACTION_UP for 2.5 s of real time, past the two-second mark, so
        // the hold disconnects. The next such hold reconnects.
        touchDown(R.id.AboutLocalIpVL);
        waitReal(2500);
        assertTrue(m_About.m_AFHelper.isOnlineDisconnected());

        touchDown(R.id.AboutLocalIpVL);
        waitReal(2500);
        assertFalse(m_About.m_AFHelper.isOnlineDisconnected());
        assertTrue(m_About.m_AFHelper.isOnline());
    }

    /** Real time passes (the screen's hold timer runs on a thread of its own); the app handles what it posted. */
    private void waitReal(int in_nMillis) throws InterruptedException
    {
        // Sleeps in 100 ms steps and settles after each, so work posted from the timer thread is
        // handled while time passes. For example, 2500 ms makes 25 rounds.
        for (int waited = 0; waited < in_nMillis; waited += 100) {
            Thread.sleep(100);
            m_Host.settle();
        }
    }

    @Test
    public void theLicenceLinkOpensTheLicencePage()
    {
        // The licence text is a link span, not a button. The test finds the first ClickableSpan in
        // the text and calls its onClick directly.
        TextView link = m_About.findViewById(R.id.AboutEULALinkVL);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        m_Host.settle();

        Intent page = lastSentTo(Intent.ACTION_VIEW);
        assertEquals(m_About.m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Eula:URL"), page.getDataString());
    }

    @Test
    public void factoryResetOpensTheResetWizard()
    {
        // The property is turned on before the test looks for the reset item, which must then be
        // shown.
        m_About.m_AFHelper.doSetProperty("Pelrivia.UserInterface.SetupWizard:HGWModeEnabled", true);
        m_Host.settle();
        View reset = m_About.findViewById(R.id.AboutFactoryReset);
        assertTrue(reset.isShown());

        touchDown(R.id.AboutFactoryReset);
        m_Host.settle();

        assertEquals(SetupWizardActivity.class, m_Host.top().getClass());
        // The wizard learns its mode from an extra whose key is the package name followed by
        // ".DisplayMode".
        assertEquals("SHOW_RESET_WIZARD", m_Host.top().getIntent().getStringExtra(m_About.getPackageName() + ".DisplayMode"));
    }
}

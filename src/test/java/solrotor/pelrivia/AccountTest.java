/*
 * Robolectric tests cover the account flows end to end: signing in after a stored sign-out,
 * signing out from the menu, entering a server address with its validation and saving, picking a
 * server the engine lists, and declining the licence. Each test seeds saved properties through
 * ShadowPelriviaCore.savedBefore, starts the app through m_Host, and acts on the activity on top,
 * settling after each click. Results are read from the running PelriviaService, from the status
 * text given by AppStart, from dialogs found through ShadowDialog, and from properties.xml in the
 * app's files directory.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import solrotor.pelrivia.fulldialer.DialtactsActivity;

/** Signing in and out, the server address and the licence agreement, under the engine stand-in (demo.user / Secret-123). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * This engine property holds the server as host:port. Tests compare it before and after
     * editing.
     */
    private static final String HOST = "Pelrivia.PhoneEngine.Rts.HostAddressPort";
    private final Application m_App = RuntimeEnvironment.getApplication();
    private final AndroidHost m_Host = new AndroidHost();

    /** The user starts the app, accepting the licence agreement and allowing what it asks; the shortcut prompt was answered on an earlier run. */
    private void launch(String... in_SavedBefore) {
        // With AddShortcut:Enabled set to false the shortcut prompt stays closed. AlertsTest shows
        // that the prompt opens when the value is true.
        ShadowPelriviaCore.savedBefore("bool Pelrivia.UserInterface.AddShortcut:Enabled = false");
        ShadowPelriviaCore.savedBefore(in_SavedBefore);
        m_Host.launch();
        Launch.acceptLicence(m_Host);
        // Grants each pending request in turn until answerPermissions reports none is left, since
        // the app may ask for several permissions one after another.
        while (m_Host.answerPermissions(true)) { }
    }

    private PelriviaService service() {
        return PelriviaService.getCurrentInstance();
    }

    private void type(int in_nField, String in_sText) {
        ((EditText) m_Host.top().findViewById(in_nField)).setText(in_sText);
    }

    /**
     * settle() after every click ensures that whatever the click opens or closes is in place
     * before the next check.
     */
    private void click(int in_nButton) {
        m_Host.top().findViewById(in_nButton).performClick();
        m_Host.settle();
    }

    @Test
    public void signInFromTheMenuReopensOnAWrongPasswordThenGoesOnline() {
        // Starting from a stored sign-out reason keeps the app offline. The username field is then
        // already filled with the saved account.
        launch("int Pelrivia.PhoneEngine.Authentication:SignOutReason = 5");
        assertFalse(service().isOnline());

        assertTrue(m_Host.selectMenuItem(R.string.settings_button_sign_in));
        assertEquals("demo.user", ((EditText) m_Host.top().findViewById(R.id.edUsername)).getText().toString());
        type(R.id.edPassword, "wrong");
        click(R.id.btnSignIn);

        // The failure reopens the screen, which says so
        assertTrue(m_Host.top() instanceof PasswordActivity);
        assertEquals(m_App.getString(R.string.password_authentication_failed), ((TextView) m_Host.top().findViewById(R.id.tvReason)).getText().toString());
        // The failure also shows in the status text, not only on the reopened screen.
        assertTrue(AppStart.status().contains(m_App.getString(R.string.auth_fail_username_pass)));
        type(R.id.edUsername, "demo.user");
        type(R.id.edPassword, "Secret-123");
        click(R.id.btnSignIn);

        assertTrue(m_Host.top() instanceof DialtactsActivity);
        assertTrue(service().isOnline());
        assertTrue(AppStart.status().contains(m_App.getString(R.string.notify_status_online_version)));
    }

    @Test
    public void signOutFromTheMenu() {
        launch();
        assertTrue(service().isOnline());

        assertTrue(m_Host.selectMenuItem(R.string.settings_button_sign_out));

        assertFalse(service().isOnline());
        assertTrue(AppStart.status().contains(m_App.getString(R.string.notify_status_offline_user_signed_out)));
        // Once the user is signed out the menu no longer offers sign-out, so selectMenuItem
        // reports false.
        assertFalse(m_Host.selectMenuItem(R.string.settings_button_sign_out));
    }

    @Test
    public void aHostTypedInServerSettingsIsStoredWithThePortInUseAndSaved() throws Exception {
        launch();
        assertTrue(m_Host.selectMenuItem(R.string.settings_label_server_settings));
        ServerSettingsActivity settings = (ServerSettingsActivity) m_Host.top();

        // Only a bare host is typed. The stored value gets the port already in use appended:
        // "pbx.example.net" becomes "pbx.example.net:5061".
        type(R.id.manualRtsET, "pbx.example.net");
        click(R.id.saveButton);

        assertTrue(settings.isDestroyed());
        assertEquals("pbx.example.net:5061", service().getPropertyValueString(HOST));
        // properties.xml stores each property as an element with a name attribute, so the test
        // looks for the value right after the quoted name.
        String saved = new String(Files.readAllBytes(new File(m_App.getFilesDir(), "properties.xml").toPath()));
        assertTrue(saved.contains("name=\"" + HOST + "\">pbx.example.net:5061<"));
    }

    @Test
    public void aServerAddressMustBeABareHostAndBackWithNoneWarns() {
        launch();
        assertTrue(m_Host.selectMenuItem(R.string.settings_label_server_settings));
        ServerSettingsActivity settings = (ServerSettingsActivity) m_Host.top();

        // A scheme and an explicit port are each refused with the same warning. Dismissing it
        // keeps the settings screen on top, and the host stays unchanged.
        for (String typed : new String[] { "http://pbx.example.net", "pbx.example.net:6000" }) {
            type(R.id.manualRtsET, typed);
            click(R.id.saveButton);
            AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(m_App.getString(R.string.server_settings_text_invalid_hostname_warning_title), shadowOf(refused).getTitle().toString());
            refused.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            assertSame(settings, m_Host.top());
        }
        assertEquals("rts.example.com:5061", service().getPropertyValueString(HOST));

        // Emptying the field and pressing Back leads to a dialog activity about the empty host.
        // Confirming it goes to the dialer.
        type(R.id.manualRtsET, "");
        settings.onBackPressed();
        m_Host.settle();
        assertTrue(m_Host.top() instanceof DialogActivity);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(m_App.getString(R.string.hostempty_alert_label), shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        m_Host.settle();
        assertTrue(m_Host.top() instanceof DialtactsActivity);
    }

    @Test
    public void aServerPickedFromThoseTheEngineFindsIsSelected() {
        // UPnP is enabled so that server settings shows a spinner with the servers the engine
        // reports.
        launch("bool Pelrivia.PhoneEngine.UPnP:Enabled = true");
        ShadowPelriviaCore.setUPnPServers("[{\"friendlyName\":\"Office\",\"ipAddress\":\"pbx-a.example.net\",\"serialNumber\":\"A1\"},"
                + "{\"friendlyName\":\"Lab\",\"ipAddress\":\"pbx-b.example.net\",\"serialNumber\":\"B2\"}]");
        assertTrue(m_Host.selectMenuItem(R.string.settings_label_server_settings));

        Spinner servers = m_Host.top().findViewById(R.id.multiServersSpinner);
        assertTrue(servers.isShown());
        // Each entry is labelled friendlyName-serialNumber, so the second server appears as
        // "Lab-B2" at position 2.
        assertEquals("Lab-B2", servers.getItemAtPosition(2).toString());
        servers.setSelection(2);
        m_Host.settle();
        click(R.id.saveButton);

        // Selecting that entry stores its serial as the selected device ID and its address, with
        // port 5061, as the host.
        assertEquals("B2", service().getPropertyValueString("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID"));
        assertEquals("pbx-b.example.net:5061", service().getPropertyValueString(HOST));
    }

    /** The first start: the licence agreement is not accepted yet, so the app stays offline and shows it. */
    private void licenceShown() {
        // No saved lines are seeded and the licence is not accepted, so the app opens on the
        // licence screen.
        m_Host.launch();
        assertTrue(m_Host.top() instanceof EULAActivity);
        assertFalse(service().isOnline());
    }

    @Test
    public void decliningTheLicenceAsksThenStopsTheApp() throws Exception {
        licenceShown();
        click(R.id.EULACancelButton);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(m_App.getString(R.string.decline_eula_confirm_notice), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        m_Host.settle();

        // Confirming the decline leaves no activity on top. The service stops separately, and the
        // check below polls for that for up to five seconds.
        assertNull(m_Host.top());
        // The service ends itself on a timer of its own, 750 ms later
        for (int waited = 0; waited < 5000 && !shadowOf(service()).isStoppedBySelf(); waited += 100) Thread.sleep(100);
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }
}

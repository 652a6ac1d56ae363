/*
 * Walks the setup, audio and reset wizards as a user would, on top of a running app. start()
 * launches the app and then opens the wizard with its display mode and an optional first page,
 * both passed as extras named after the package. The wizard's pages share view ids, so page()
 * looks views up only in the page on screen. Several tests change server behaviour through static
 * ShadowPelriviaCore calls and undo them in finally blocks, so a failing assertion does not leave
 * the change in place for later tests. A test checks that the wizard has finished by accepting
 * either isFinishing or isDestroyed, whichever state it has reached.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wizards under the engine stand-in, whose account is demo.user / Secret-123. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest
{
    private final AndroidHost m_Host = new AndroidHost();
    private final Context m_App = RuntimeEnvironment.getApplication();
    private SetupWizardActivity m_Wizard;

    private void start(String in_sDisplayMode, String in_sDesiredFirstPage)
    {
        // The extra names are the package name followed by ".DisplayMode" and ".DesiredFirstPage";
        // with no first page given, the wizard chooses its own.
        Intent intent = new Intent(m_App, SetupWizardActivity.class)
                .putExtra(m_App.getPackageName() + ".DisplayMode", in_sDisplayMode);
        if (in_sDesiredFirstPage != null)
            intent.putExtra(m_App.getPackageName() + ".DesiredFirstPage", in_sDesiredFirstPage);
        // The app is running when it opens a wizard
        AppStart.launch(m_Host);
        m_Host.start(intent);
        // The wizard is looked up by class, so it does not have to be the top screen.
        m_Wizard = m_Host.find(SetupWizardActivity.class);
    }

    private String title()
    {
        return ((TextView) m_Wizard.findViewById(R.id.PageTitle)).getText().toString();
    }

    private void click(int in_nButton)
    {
        m_Wizard.findViewById(in_nButton).performClick();
        m_Host.settle();
    }

    // The pages share ids, so views are looked up in the page on screen
    private View page()
    {
        // Returns the flipper's current child, which is the page on screen.
        return ((ViewFlipper) m_Wizard.findViewById(R.id.PageContentsViewFlipper)).getCurrentView();
    }

    private void type(int in_nEdit, String in_sText)
    {
        ((EditText) page().findViewById(in_nEdit)).setText(in_sText);
    }

    @Test
    public void setupWizardWalksToSignInAndSignsIn()
    {
        start("SHOW_SETUP_WIZARD", null);
        // A failed sign-in then reopens the wizard on its sign-in page, which must not disturb it
        m_Wizard.m_AFHelper.doSetProperty("Pelrivia.UserInterface.SetupWizard:Enabled", true);
        m_Host.settle();

        List<String> titles = new ArrayList<>();
        titles.add(title());
        // The loop stops at five clicks so a missing sign-in page cannot loop forever; the exact
        // list below then requires sign-in to be reached after two clicks, by way of the UPnP
        // page.
        for (int i = 0; i < 5 && !title().equals(m_Wizard.getString(R.string.sw_title_sign_in)); i++) {
            click(R.id.btnNext);
            titles.add(title());
        }
        assertEquals(Arrays.asList(m_Wizard.getString(R.string.sw_title_getting_started),
                m_Wizard.getString(R.string.sw_title_upnp), m_Wizard.getString(R.string.sw_title_sign_in)), titles);

        type(R.id.edUsername, "demo.user");
        type(R.id.edPassword, "wrong");
        click(R.id.btnNext);
        // A wrong password keeps this same wizard on top of its sign-in page, with a reason shown
        // and the app still offline.
        assertSame(m_Wizard, m_Host.top());
        assertEquals(m_Wizard.getString(R.string.sw_title_sign_in), title());
        assertNotEquals("", ((TextView) page().findViewById(R.id.tvReason)).getText().toString());
        assertFalse(m_Wizard.m_AFHelper.isOnline());

        type(R.id.edPassword, "Secret-123");
        click(R.id.btnNext);
        // The right password finishes the wizard and brings the service online.
        assertTrue(m_Wizard.isFinishing() || m_Wizard.isDestroyed());
        assertTrue(PelriviaService.getCurrentInstance().isOnline());
    }

    @Test
    public void anUnknownDeviceSignsInOnceTheUserGivesADeviceIDTheServerKnows()
    {
        // The wizard is enabled in the saved properties before the app starts.
        ShadowPelriviaCore.savedBefore("bool Pelrivia.UserInterface.SetupWizard:Enabled = true");
        start("SHOW_SETUP_WIZARD", "SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE");
        // This is set after start(), so only the sign-in attempts made in this test are refused,
        // with the value 3.
        ShadowPelriviaCore.serverRefusesSignIn(3);
        try {
            type(R.id.edPassword, "Secret-123");
            click(R.id.btnNext);
            assertSame(m_Wizard, m_Host.top());
            // The refused sign-in sends the wizard to the device ID page instead of its sign-in
            // error.
            assertEquals(m_Wizard.getString(R.string.sw_title_input_device_id), title());

            type(R.id.edDeviceID, "RH-999999");
            click(R.id.btnNext);
            // The expected text is built from the same format string as the wizard's, with the
            // server's reason filled in.
            assertEquals(m_Wizard.getString(R.string.sw_device_id_rejected, "unknown device ID"),
                    ((TextView) page().findViewById(R.id.ErrorDetails)).getText().toString());
            assertFalse(m_Wizard.m_AFHelper.isOnline());

            // Previous goes back from the error to the device ID page, where another ID can be
            // tried.
            click(R.id.btnPrevious);
            assertEquals(m_Wizard.getString(R.string.sw_title_input_device_id), title());
            type(R.id.edDeviceID, "RH-100234");
            click(R.id.btnNext);
        } finally {
            // Always sets the refusal back to 0, even when an assertion fails.
            ShadowPelriviaCore.serverRefusesSignIn(0);
        }
        assertTrue(m_Wizard.isFinishing() || m_Wizard.isDestroyed());
        PelriviaService service = PelriviaService.getCurrentInstance();
        assertTrue(service.isOnline());
        // The device ID that was accepted is stored as the user-supplied device ID.
        assertEquals("RH-100234", service.getPropertyValueString("Pelrivia.PhoneEngine.UserSuppliedDeviceID"));
    }

    @Test
    public void theAudioTesterFailsItsConnectionChecksWhileTheServerIsDown()
    {
        // Enabling the audio wizard makes it part of the setup wizard, which is where the audio
        // tester option appears.
        ShadowPelriviaCore.savedBefore("bool Pelrivia.UserInterface.AudioWizard:Enabled = true");
        start("SHOW_SETUP_WIZARD", null);
        ShadowPelriviaCore.setServerReachable(false);
        try {
            ((RadioButton) m_Wizard.findViewById(R.id.rbAudioTester)).setChecked(true);
            // With the audio tester chosen, three clicks on Next reach the page that runs the
            // connection checks while the server is unreachable.
            for (int i = 0; i < 3; i++) click(R.id.btnNext);
        } finally {
            // Makes the server reachable again even if a click throws.
            ShadowPelriviaCore.setServerReachable(true);
        }

        // Both checks, connectivity and connecting to the test server, must show the same failed
        // text.
        assertEquals(m_Wizard.getString(R.string.sw_test_failed), ((TextView) page().findViewById(R.id.tvTestConnectivityResult)).getText().toString());
        assertEquals(m_Wizard.getString(R.string.sw_test_failed), ((TextView) page().findViewById(R.id.tvConnectTestServerResult)).getText().toString());
    }

    @Test
    public void desiredFirstPageOpensOnSignIn()
    {
        start("SHOW_SETUP_WIZARD", "SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE");

        assertEquals(m_Wizard.getString(R.string.sw_title_sign_in), title());
        // The sign-in page shows the account's user name already filled in.
        assertEquals("demo.user", ((EditText) page().findViewById(R.id.edUsername)).getText().toString());
        // Nothing lies before it, so Back leaves the wizard
        click(R.id.btnPrevious);
        assertTrue(m_Wizard.isFinishing() || m_Wizard.isDestroyed());
    }

    @Test
    public void resetWizardChecksThePasswordThenResets()
    {
        start("SHOW_RESET_WIZARD", null);
        // The reset wizard opens on its own getting-started page.
        assertEquals(m_Wizard.getString(R.string.sw_title_reset_getting_started), title());

        click(R.id.btnNext);
        assertEquals(m_Wizard.getString(R.string.sw_title_reset_check_credentials), title());
        type(R.id.edPassword, "wrong");
        click(R.id.btnNext);
        // A wrong password keeps the wizard on the credentials page.
        assertEquals(m_Wizard.getString(R.string.sw_title_reset_check_credentials), title());
        type(R.id.edPassword, "Secret-123");
        click(R.id.btnNext);
        assertEquals(m_Wizard.getString(R.string.sw_title_reset_final_confirmation), title());

        // Reset only once confirmed
        Button next = m_Wizard.findViewById(R.id.btnNext);
        // Next stays disabled on the final page until the user ticks the box to proceed with the
        // reset.
        assertFalse(next.isEnabled());
        ((CheckBox) m_Wizard.findViewById(R.id.cbProceedWithReset)).setChecked(true);
        click(R.id.btnNext);

        assertTrue(m_Wizard.isFinishing() || m_Wizard.isDestroyed());
        PelriviaService service = PelriviaService.getCurrentInstance();
        assertFalse(service.isOnline());
        // The reset signs the service out with reason 11.
        assertEquals(11, service.getPropertyValueInt("Pelrivia.PhoneEngine.Authentication:SignOutReason"));
    }
}

/*
 * Drives the developer settings screen and the tools it opens, through the app's real screens
 * rather than by calling the tools directly. The @Before method turns on developer mode, opens the
 * developer screen from the home screen's menu and keeps it in m_Developers, so every test starts
 * on that screen. The helpers click a view by id or by the start of its text on whichever screen
 * is on top, then settle the host before any assertion. The tests then check the results in the
 * engine's properties, in the views, and in the intents the app sends to other apps.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import jp.chatvoice.app.rhodium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The developer screen and the tools it opens, reached from the home screen's menu in developer mode. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperToolsTest
{
    private final AndroidHost m_Host = new AndroidHost();
    private DevelopersActivity m_Developers;

    @Before
    public void openDeveloperSettings()
    {
        // The home screen's m_AFHelper sets the property, and the host settles before the menu is
        // opened, so the developer settings item is offered; assertTrue fails the setup if it is
        // not found.
        PelriviaActivity home = (PelriviaActivity) AppStart.launch(m_Host);
        home.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.DeveloperMode", true);
        m_Host.settle();
        assertTrue(m_Host.selectMenuItem(R.string.settings_button_developer_settings));
        // The cast fails with ClassCastException if the menu item opened some other screen, so
        // every test can rely on m_Developers being the developer screen.
        m_Developers = (DevelopersActivity) m_Host.top();
    }

    private void click(int in_nID)
    {
        // Throws NullPointerException if the top screen has no view with this id.
        m_Host.top().findViewById(in_nID).performClick();
        m_Host.settle();
    }

    /** Clicks the view of the top screen whose text starts with in_sText. */
    private View clickText(String in_sText)
    {
        // find returns null when no text matches, so a wrong prefix shows up here as a
        // NullPointerException from performClick.
        View view = find(m_Host.top().findViewById(android.R.id.content), in_sText);
        view.performClick();
        m_Host.settle();
        return view;
    }

    /**
     * Searches depth first and returns the first TextView whose text starts with in_sText,
     * checking a view before its children; because Button extends TextView, buttons and list rows
     * match too, so "HeartbeatRateSec = 300" finds the row whose text begins that way.
     */
    private static View find(View in_View, String in_sText)
    {
        if (in_View instanceof TextView && ((TextView) in_View).getText().toString().startsWith(in_sText)) return in_View;
        // The instanceof test in the loop condition skips views that are not groups, which have no
        // children to search.
        for (int i = 0; in_View instanceof ViewGroup && i < ((ViewGroup) in_View).getChildCount(); i++) {
            View found = find(((ViewGroup) in_View).getChildAt(i), in_sText);
            if (found != null) return found;
        }
        return null;
    }

    private String text(int in_nID)
    {
        return ((TextView) m_Host.top().findViewById(in_nID)).getText().toString();
    }

    @Test
    public void aPropertyEditedInItsManagerReachesTheEngineAndTextInANumberIsRefused()
    {
        click(R.id.btnEditProperties);
        // Each click opens the next level of the property managers, from PhoneEngine down to Rts,
        // where the heartbeat row shows its current value.
        clickText("Property Mgr: PhoneEngine");
        clickText("Property Mgr: Rts");
        Button row = (Button) clickText("HeartbeatRateSec = 300");
        // The row click opens the editor, which is the latest dialog shown, so it is taken from
        // the shadow rather than from any view.
        Dialog editor = ShadowDialog.getLatestDialog();
        TextView value = editor.findViewById(R.id.etPropertyValue);

        // Text that is not a number must disable Save and show the blank label, so nothing is
        // written to an int property.
        value.setText("five");
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
        assertTrue(editor.findViewById(R.id.editPropertiesBlankLabel).isShown());

        value.setText("240");
        editor.findViewById(R.id.btnSave).performClick();
        m_Host.settle();

        // Saving closes the dialog, the engine then reads 240, and the same row object now shows
        // the new value, so the list is updated in place.
        assertFalse(editor.isShowing());
        assertEquals(240, m_Developers.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Rts.HeartbeatRateSec"));
        assertEquals("HeartbeatRateSec = 240", row.getText().toString());
    }

    @Test
    public void anIceTestShowsTheAnswerToItsRequest()
    {
        // Opens the ICE test screen, which then becomes the top screen that the typed IDs and the
        // later clicks go to.
        click(R.id.btnIceTest);
        ((TextView) m_Host.top().findViewById(R.id.etLocalUniqueID)).setText("desk");
        ((TextView) m_Host.top().findViewById(R.id.etRemoteUniqueID)).setText("lab");
        click(R.id.cbHost);
        click(R.id.btnConnect);

        // The local ID typed as "desk" is stored with the "ANDROID-" prefix, and the result text
        // names that prefixed ID.
        assertEquals("ANDROID-desk", m_Developers.m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.ICETest:LocalUniqueID"));
        assertEquals("ANDROID-desk -> lab: candidate types 'host', remote not reached\n\n\n*** FAILED due to DoClientTest() TIMEOUT ***",
                text(R.id.tvNotRegistered));
        // Connect is enabled again once the test has ended, even though the test failed.
        assertTrue(m_Host.top().findViewById(R.id.btnConnect).isEnabled());
    }

    @Test
    public void connectionButtonsDisconnectReconnectSignOutAndSignInAgain()
    {
        // Each press toggles the connection, and the button's label always offers the opposite
        // action.
        click(R.id.connectDisconnectButton);
        assertTrue(m_Developers.m_AFHelper.isOnlineDisconnected());
        assertEquals("Connect", text(R.id.connectDisconnectButton));

        click(R.id.connectDisconnectButton);
        assertFalse(m_Developers.m_AFHelper.isOnlineDisconnected());
        assertEquals("Disconnect", text(R.id.connectDisconnectButton));

        click(R.id.signInSignOutButton);
        assertFalse(m_Developers.m_AFHelper.isOnline());
        // Signing out from this screen records sign-out reason 5; the second press signs in again.
        assertEquals(5, m_Developers.m_AFHelper.getPropertyValueInt("Pelrivia.PhoneEngine.Authentication:SignOutReason"));

        click(R.id.signInSignOutButton);
        assertTrue(m_Developers.m_AFHelper.isOnline());
    }

    @Test
    public void dumpedAndSavedPropertiesAreExportedAndTheLogIsDeleted()
    {
        click(R.id.btnDumpProperties);

        // m_OtherApps holds the intents sent to other apps, so the last entry is the one the dump
        // has just sent.
        Intent create = m_Host.m_OtherApps.get(m_Host.m_OtherApps.size() - 1);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("properties.html", create.getStringExtra(Intent.EXTRA_TITLE));
        // The file to be saved is passed as EXTRA_STREAM, and its path must end in the title
        // offered to the user.
        assertTrue(((Uri) create.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/properties.html"));
        click(R.id.btnExportXml);
        create = m_Host.m_OtherApps.get(m_Host.m_OtherApps.size() - 1);
        assertEquals("properties.xml", create.getStringExtra(Intent.EXTRA_TITLE));

        File log = new File(m_Developers.m_AFHelper.getPropertyValueString("MainLogFile.FullFilename"));
        // The log file is found through its property, and deleting the log must leave it shorter
        // than before.
        long before = log.length();
        click(R.id.btnDeleteLog);
        assertTrue(log.length() < before);
    }

    @Test
    public void closingTheUserInterfaceFinishesTheScreenAndKeepsTheService()
    {
        // Only the screen is destroyed; the service, reached through its static current instance,
        // stays online.
        click(R.id.killUIButton);

        assertTrue(m_Developers.isDestroyed());
        assertTrue(PelriviaService.getCurrentInstance().isOnline());
    }
}

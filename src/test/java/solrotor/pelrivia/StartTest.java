/*
 * Starts the app the ways a user or the device starts it, and checks the engine and the home
 * screen's tabs. A launch passes through the licence screen, the permission prompts and the
 * shortcut offer before the home screen. letTimePass advances the main looper for six seconds so
 * that timed steps of the start can run. tabTags reads the tab order by selecting each tab in
 * turn. The boot test first runs the app once and quits it, then starts it only through the boot
 * broadcast.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import solrotor.pelrivia.fulldialer.DialtactsActivity;

/** The app started as a user or the device starts it: launcher, boot, and a permission granted from a tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application m_App = RuntimeEnvironment.getApplication();

    /**
     * Six rounds of one second on the main looper, with a settle after each round, give six
     * seconds of looper time in all.
     */
    private void letTimePass(AndroidHost in_Host) {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            in_Host.settle();
        }
    }

    /** The first start offers a shortcut on the home screen; the user declines it. */
    private static void declineShortcut(AndroidHost in_Host) {
        // answerDialog returns false when no dialog with this title is shown, which fails the
        // test.
        assertTrue(Launch.answerDialog(in_Host, R.string.add_shortcut_alert_title, AlertDialog.BUTTON_NEGATIVE));
    }

    private static String[] tabTags(TabHost in_Tabs) {
        String[] tags = new String[in_Tabs.getTabWidget().getTabCount()];
        for (int i = 0; i < tags.length; i++) {
            // A tag can only be read from the current tab, so each tab is selected in turn; the
            // last tab is left selected afterwards.
            in_Tabs.setCurrentTab(i);
            tags[i] = in_Tabs.getCurrentTabTag();
        }
        return tags;
    }

    @Test
    public void launchAsksForPermissionsStartsTheEngineAndShowsTheHomeTabs() {
        AndroidHost host = new AndroidHost();
        host.launch();
        // A first launch shows the licence agreement before anything else.
        assertTrue(host.top() instanceof EULAActivity);
        Launch.acceptLicence(host);
        // At least one permission prompt must follow the licence; the loop then answers the rest
        // until none remain.
        assertTrue(host.answerPermissions(true));
        while (host.answerPermissions(true)) { }
        letTimePass(host);
        declineShortcut(host);

        DialtactsActivity home = (DialtactsActivity) host.top();
        PelriviaService service = PelriviaService.getCurrentInstance();
        assertTrue(service.isPhoneEngineReady());
        assertTrue(service.isOnline());
        TabHost tabs = home.findViewById(R.id.tabhost);
        // With no saved tab properties, the tabs keep their default order.
        assertEquals("dialer call_log contacts favorites Support", String.join(" ", tabTags(tabs)));
    }

    @Test
    public void theHomeTabsFollowTheirIndexAndEnabledProperties() {
        // The saved Index and Enabled properties move favorites to index 1 and call_log to index
        // 3, and disable Support.
        ShadowPelriviaCore.savedBefore("int Pelrivia.UserInterface.TabFavorites:Index = 1", "int Pelrivia.UserInterface.TabCallLog:Index = 3",
                "bool Pelrivia.UserInterface.TabSupport:Enabled = false");
        AndroidHost host = new AndroidHost();
        TabHost tabs = AppStart.launch(host).findViewById(R.id.tabhost);

        // Support is gone and the other tabs follow their indexes.
        assertEquals("dialer favorites contacts call_log", String.join(" ", tabTags(tabs)));
    }

    @Test
    public void bootStartsTheServiceAndTheEngineWithNoScreen() throws Exception {
        // On an earlier run the user accepted the licence agreement, allowed the permissions and took the shortcut
        // offered once, then quit the app.
        AndroidHost earlier = new AndroidHost();
        // This first run sets up the state that the boot test needs, so that the boot starts an
        // app that is already set up.
        earlier.launch();
        Launch.acceptLicence(earlier);
        while (earlier.answerPermissions(true)) { }
        letTimePass(earlier);
        assertTrue(Launch.answerDialog(earlier, R.string.add_shortcut_alert_title, AlertDialog.BUTTON_POSITIVE));
        assertTrue(earlier.selectMenuItem(R.string.exit_service_label_stop_service));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits in real time, for up to 5000 ms, until the quit has killed the process, as the
        // quit test does.
        for (int waited = 0; waited < 5000 && !ShadowProcess.wasKilled(Process.myPid()); waited += 100) {
            Thread.sleep(100);
            earlier.settle();
        }

        AndroidHost host = new AndroidHost();
        // Only the boot broadcast starts the app this time, with no launch through the launcher.
        m_App.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();

        PelriviaService service = PelriviaService.getCurrentInstance();
        assertTrue(service.isPhoneEngineReady());
        assertTrue(service.isOnline());
        // The service and the engine come up with no screen on top.
        assertEquals(null, host.top());
    }

    @Test
    public void aDeniedContactsPermissionShowsItsTabUntilGrantedThere() {
        AndroidHost host = new AndroidHost();
        host.launch();
        Launch.acceptLicence(host);
        // Every prompt is denied, so the contacts tab shows its request text in place of the list.
        while (host.answerPermissions(false)) { }
        letTimePass(host);
        declineShortcut(host);
        DialtactsActivity home = (DialtactsActivity) host.top();
        TabHost tabs = home.findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("contacts");
        host.settle();
        TextView pressHere = tabs.getCurrentView().findViewById(R.id.tvRequestPermissions);
        assertEquals(m_App.getString(R.string.permission_denied_tab_press_here), pressHere.getText().toString());

        long now = SystemClock.uptimeMillis();
        // The press is sent as raw down and up touch events at (1, 1) on the text, and it must
        // open a permission prompt.
        pressHere.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pressHere.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(host.answerPermissions(true));

        assertEquals(PackageManager.PERMISSION_GRANTED, m_App.checkSelfPermission(android.Manifest.permission.READ_CONTACTS));
        // The tab is selected again after the grant, so it is built afresh and shows the list
        // instead of the request text.
        tabs.setCurrentTabByTag("contacts");
        host.settle();
        assertEquals(null, tabs.getCurrentView().findViewById(R.id.tvRequestPermissions));
        assertNotNull(tabs.getCurrentView().findViewById(android.R.id.list));
    }
}

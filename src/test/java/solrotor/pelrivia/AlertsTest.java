/*
 * Robolectric tests cover what the app raises unasked: the offline alert and reconnect countdown,
 * upgrade offers, maintenance windows, the shortcut prompt, and the screens opened for offline
 * reasons. Server behaviour is scripted through ShadowPelriviaCore. A test may make the server
 * unreachable, and the @After method makes it reachable again so later tests start online. Time is
 * advanced on the main looper one second at a time with a settle after each step. Results are read
 * from dialogs, the status text, started activities, scheduled alarms and broadcasts.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import solrotor.pelrivia.fulldialer.DialtactsActivity;

/** What the app tells its user unasked: status, offline alert, upgrade, maintenance, the shortcut prompt. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final Application m_App = RuntimeEnvironment.getApplication();
    private final AndroidHost m_Host = new AndroidHost();

    /**
     * Runs after every test, including a failed one, because reachability is set on
     * ShadowPelriviaCore and not on this test instance.
     */
    @After
    public void serverUp() {
        ShadowPelriviaCore.setServerReachable(true);
    }

    /** The user starts the app, allowing what it asks; with no other lines the shortcut prompt was answered before. */
    private void launch(String... in_SavedBefore) {
        // With no lines given, the shortcut prompt is marked as already answered. A test that
        // passes its own lines must include that line itself, as the offline test does, or the
        // prompt shows.
        ShadowPelriviaCore.savedBefore(in_SavedBefore.length > 0 ? in_SavedBefore : new String[] { "bool Pelrivia.UserInterface.AddShortcut:Enabled = false" });
        m_Host.launch();
        Launch.acceptLicence(m_Host);
        while (m_Host.answerPermissions(true)) { }
    }

    /**
     * Each step advances the main looper by one second and then settles, so timers that post
     * further work are followed step by step. For example, letTimePass(10) takes ten rounds.
     */
    private void letTimePass(int in_nSeconds) {
        for (int i = 0; i < in_nSeconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            m_Host.settle();
        }
    }

    private PelriviaService service() {
        return PelriviaService.getCurrentInstance();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog in_Dialog) {
        return ((TextView) in_Dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anAppThatCannotGetOnlineAlertsAfterItsTimeoutUntilOnline() throws Exception {
        ShadowPelriviaCore.setServerReachable(false);
        launch("bool Pelrivia.UserInterface.AddShortcut:Enabled = false", "int Pelrivia.UserInterface.OfflineAlert:Timeout = 0");
        // The timeout counts the device's real time since the start
        Thread.sleep(1000);
        letTimePass(1);

        // After the first second the status shows the reconnect countdown with 9 in it, and the
        // offline alert dialog is up.
        assertTrue(AppStart.status().contains(m_App.getString(R.string.notify_status_socket_error_reconnecting_in) + " 9 "));
        AlertDialog alert = dialog();
        assertTrue(alert.isShowing());
        assertEquals(m_App.getString(R.string.offline_alert_label), shadowOf(alert).getTitle().toString());
        assertTrue(message(alert).startsWith(m_App.getString(R.string.offline_alert_text)));

        // Once the server is reachable again, ten more seconds bring the app online. The alert
        // closes and the dialer comes to the top.
        ShadowPelriviaCore.setServerReachable(true);
        letTimePass(10);
        assertTrue(service().isOnline());
        assertFalse(alert.isShowing());
        assertTrue(m_Host.top() instanceof DialtactsActivity);
    }

    @Test
    public void anOfferedUpgradeShowsItsNotificationAndScreenAndDownloads() {
        launch();
        ShadowPelriviaCore.serverAnnouncesUpgrade(1, "1.2.3", "https://example.com/app.apk");
        m_Host.settle();

        assertTrue(AppStart.status().contains(m_App.getString(R.string.notify_status_optional_upgrade_available)));
        UpgradeActivity upgrade = (UpgradeActivity) m_Host.top();
        assertEquals(m_App.getString(R.string.notify_status_optional_upgrade_available) + ": v1.2.3", ((TextView) upgrade.findViewById(R.id.lblTitle)).getText().toString());
        // Upgrade now hands the announced URL to DownloadManager and returns to the dialer.
        upgrade.findViewById(R.id.btnUpgradeNow).performClick();
        m_Host.settle();

        DownloadManager.Request request = shadowOf(m_App.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("https://example.com/app.apk", shadowOf(request).getUri().toString());
        assertTrue(m_Host.top() instanceof DialtactsActivity);
    }

    @Test
    public void anOptionalUpgradeOpensOnceAVersionARequiredOneEachTime() {
        launch();
        // Each row is an announcement kind and a version. The expected [true, false, true, true,
        // true] means kind 1 with a repeated version does not reopen, a new version does, and kind
        // 2 opens every time.
        String[][] offers = { { "1", "1.2.3" }, { "1", "1.2.3" }, { "1", "1.2.4" }, { "2", "1.2.4" }, { "2", "1.2.4" } };
        boolean[] opened = new boolean[offers.length];
        for (int i = 0; i < offers.length; i++) {
            ShadowPelriviaCore.serverAnnouncesUpgrade(Integer.parseInt(offers[i][0]), offers[i][1], "");
            m_Host.settle();
            opened[i] = m_Host.top() instanceof UpgradeActivity;
            // Each opened screen is dismissed with Later before the next offer is announced.
            if (opened[i]) m_Host.top().findViewById(R.id.btnUpgradeLater).performClick();
            m_Host.settle();
        }
        assertEquals("[true, false, true, true, true]", java.util.Arrays.toString(opened));
    }

    /**
     * Finds the scheduled alarm whose PendingIntent carries the package-prefixed MAINTENANCE
     * extra. It returns null when none is scheduled, which the test uses to show the wake was
     * cancelled.
     */
    private ScheduledAlarm maintenanceWake() {
        for (ScheduledAlarm alarm : shadowOf(m_App.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra(m_App.getPackageName() + ".MAINTENANCE")) return alarm;
        return null;
    }

    @Test
    public void maintenanceShowsItsEndAndWakesTheDeviceEachMinuteUntilItEnds() {
        launch();
        // The last argument is the end time in seconds, as the ×1000 below shows, 3600 seconds
        // after the other one. It is formatted in the default locale to match the stored end
        // string.
        ShadowPelriviaCore.serverAnnouncesMaintenance(1, 1700000000, 1700003600);
        m_Host.settle();

        String end = new java.util.Date(1700003600L * 1000).toLocaleString();
        assertEquals(end, service().getPropertyValueString("Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTimeString"));
        assertTrue(m_Host.top() instanceof DialogActivity);
        assertEquals(String.format(m_App.getString(R.string.maintenance_alert_text_p1), end), message(dialog()));
        assertTrue(AppStart.status().contains(m_App.getString(R.string.notify_status_offline_maintenance_mode)));
        // The wake repeats every 60000 ms, once a minute.
        assertEquals(60000, maintenanceWake().interval);

        // The second announcement, with zero times, ends maintenance: the flag clears, the wake
        // alarm is cancelled and the dialer returns.
        ShadowPelriviaCore.serverAnnouncesMaintenance(2, 0, 0);
        m_Host.settle();
        assertFalse(service().getPropertyValueBool("Pelrivia.PhoneEngine.Rts.MaintenanceMode:Enabled"));
        assertNull(maintenanceWake());
        assertTrue(m_Host.top() instanceof DialtactsActivity);
    }

    @Test
    public void theShortcutPromptAnsweredYesAddsItOnce() {
        // With the prompt enabled, it opens on start with its checkbox unchecked.
        launch("bool Pelrivia.UserInterface.AddShortcut:Enabled = true");
        assertTrue(m_Host.top() instanceof DialogActivity);
        AlertDialog prompt = dialog();
        assertEquals(m_App.getString(R.string.add_shortcut_alert_title), shadowOf(prompt).getTitle().toString());
        assertFalse(((CheckBox) prompt.findViewById(R.id.add_shortcut_checkbox)).isChecked());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        m_Host.settle();

        Intent added = null;
        // Keeps the last INSTALL_SHORTCUT broadcast. Accepting also clears the property, so the
        // prompt is not offered again.
        for (Intent sent : shadowOf(m_App).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) added = sent;
        Intent shortcut = added.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(DialtactsActivity.class.getName(), shortcut.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
        assertFalse(service().getPropertyValueBool("Pelrivia.UserInterface.AddShortcut:Enabled"));
        assertTrue(m_Host.top() instanceof DialtactsActivity);
    }

    @Test
    public void offlineReasonsLeadToTheirScreens() {
        launch();
        assertTrue(m_Host.selectMenuItem(R.string.settings_button_sign_out));
        // state, reason, authentication response -> the screen the app opens
        Object[][] branches = {
            { 2, 8, 0, DialogActivity.class }, { 1, 13, 0, EULAActivity.class }, { 9, 4, 4, PasswordActivity.class },
            { 9, 4, 6, null }, { 1, 11, 0, ServerSettingsActivity.class }, { 1, 11, 0, null } };
        Intent mismatchDialog = null;
        for (Object[] b : branches) {
            // Each call is checked against the next started activity. A null class means the call
            // opens nothing, as when the last row repeats the one before it.
            service().offlineStatusHelper((int) b[0], (int) b[1], (int) b[2], 0, true);
            Intent opened = shadowOf(m_App).getNextStartedActivity();
            assertEquals(b[3] == null ? null : ((Class<?>) b[3]).getName(), opened == null ? null : opened.getComponent().getClassName());
            // Keeps the first started intent, the DialogActivity from the first row, so it can be
            // opened afterwards.
            if (mismatchDialog == null) mismatchDialog = opened;
        }

        // Starting that DialogActivity shows the service-mismatch alert. Accepting it closes the
        // alert and leaves no DialogActivity running.
        m_Host.start(mismatchDialog);
        AlertDialog mismatch = dialog();
        assertEquals(m_App.getString(R.string.branded_service_mismatch_alert_title), shadowOf(mismatch).getTitle().toString());
        mismatch.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        m_Host.settle();
        assertFalse(mismatch.isShowing());
        assertNull(m_Host.find(DialogActivity.class));
    }
}

/*
 * Robolectric tests that start the app through AppStart.launch before each test, then drive the
 * running PelriviaService from outside. They send system broadcasts through the Application, fire
 * the app's scheduled alarms found in the shadow AlarmManager, and check the service's engine
 * properties, its online state, the latest wake lock and the WifiManager state. Each helper that
 * injects an event calls m_Host.settle() before returning, so the asserts that follow read the
 * outcome of that event.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** The service's work in the background: alarms and the broadcasts Android sends about the network, screen and battery. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * Prefix of the engine property names these tests set and read; PE + "BatteryPercent" gives
     * "Pelrivia.PhoneEngine.BatteryPercent".
     */
    private static final String PE = "Pelrivia.PhoneEngine.";

    private final Application m_App = RuntimeEnvironment.getApplication();
    private final AndroidHost m_Host = new AndroidHost();
    /**
     * Taken in launch() only after the app has started, so every test reads the instance that
     * launch brought up.
     */
    private PelriviaService m_Service;

    @Before
    public void launch() {
        AppStart.launch(m_Host);
        m_Service = PelriviaService.getCurrentInstance();
    }

    private void broadcast(Intent in_Intent) {
        m_App.sendBroadcast(in_Intent);
        m_Host.settle();
    }

    /** The app's alarm that carries this extra, as AlarmManager holds it. */
    private ShadowAlarmManager.ScheduledAlarm alarm(String in_sExtra) {
        // Matches on an extra named by the package name plus the suffix, for example the package
        // name followed by ".HEARTBEAT", and returns the first such alarm, or null when no
        // scheduled alarm carries it.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(m_App.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().hasExtra(m_App.getPackageName() + in_sExtra)) return alarm;
        return null;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm in_Alarm) {
        shadowOf(m_App.getSystemService(AlarmManager.class)).fireAlarm(in_Alarm);
        m_Host.settle();
    }

    private void wifi(boolean in_fConnected) {
        // The one flag drives the detailed state, the connected flag and the state alike, so the
        // NetworkInfo is either wholly connected or wholly disconnected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(in_fConnected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, in_fConnected, in_fConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance takes no type name, so "WIFI" is written into the field by reflection.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    @Test
    public void theHeartbeatAlarmSendsAHeartbeatAndReleasesItsWakeLock() {
        m_Service.m_AFHelper.doSetProperty(PE + "Rts.RTSVersion", "3.0.300");  // a server that leaves the heartbeat to the app
        m_Host.settle();

        fire(alarm(".HEARTBEAT"));

        assertFalse(m_Service.getPropertyValueString(PE + "Rts.HeartbeatSentTimestamp").isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The alarm is looked up again after firing: it must still be scheduled, now repeating
        // every 300,000 ms, which is five minutes.
        assertEquals(300_000, alarm(".HEARTBEAT").getIntervalMs());
    }

    @Test
    public void losingWifiTakesTheAppOfflineUntilItIsBack() {
        wifi(false);
        assertFalse(m_Service.isOnline());

        wifi(true);
        assertTrue(m_Service.isOnline());
    }

    @Test
    public void theBatteryLevelAndChargerReachTheEngine() {
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));

        assertTrue(m_Service.getPropertyValueBool(PE + "BatteryOnPower"));
        // Level 45 on a scale of 50 is 45 * 100 / 50 = 90 percent, and USB counts as on power.
        assertEquals(90, m_Service.getPropertyValueInt(PE + "BatteryPercent"));
    }

    @Test
    public void managedWifiGoesOffWhileTheScreenIsOffAndComesBackWithIt() {
        WifiManager wifi = m_App.getSystemService(WifiManager.class);
        m_Service.m_AFHelper.doSetProperty(PE + "AndroidManageWiFi", "true");
        m_Host.settle();
        // The screen goes off before the alarm is looked up, and the wifi is expected back on the
        // screen-on broadcast alone, with no alarm fired.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));

        fire(alarm(".SHUTDOWN_WIFI"));
        assertFalse(wifi.isWifiEnabled());

        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(wifi.isWifiEnabled());
    }
}

package solrotor.pelrivia;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AFVersion;
import solrotor.utils.Utils.AudioUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener {

    /**
     * Set in the constructor, and static so it can be read without an instance.
     */
    static PelriviaService m_TheCurrentService = null;

    // WiFi management state, kept static
    static boolean m_fCurrentlyManagingWifi = false;
    /**
     * These flags are static and are mirrored into the AndroidWifi... properties whenever they
     * change.
     */
    static boolean m_fWifiEnabledOnScreenOff = false;
    static boolean m_fTurnOffWiFiOnOffline = false;
    static boolean m_fTurnOnWiFiOnOffline = false;
    boolean m_fScreenWasOnAtCallStart;

    String m_sVersionNumber;
    public TelecomManagerHelper m_TelecomManagerHelper = null;

    PowerManager m_PowerManager;
    WifiManager.WifiLock m_WifiLock;
    AudioMediaManager m_AudioMediaManager = null;
    long m_nScreenOffTimeMs = 0;
    /**
     * 840 seconds. It is compared in milliseconds after multiplying by 1000L.
     */
    int m_nWiFiTimeoutSecs = 14 * 60;
    boolean m_fIncomingCallWifiHelper = false;
    boolean m_fUpdateCallLogDuringCall = false;
    /**
     * Maps a call ID to its call log row. onCallHistoryStart fills it and onCallHistoryEnd removes
     * the entry.
     */
    Map<Integer, Uri> m_CallLogUriMap = new HashMap<>();

    // wakelock held during a call
    PowerManager.WakeLock m_WakeLock = null;
    // wakelock held while a heartbeat alarm is being processed
    PowerManager.WakeLock m_HeartbeatWakeLock = null;
    Date m_HeartbeatWakeLockAcquireTime = null;
    WifiManager m_WifiManager = null;

    final PelriviaCore m_afCore = new PelriviaCore();
    NotificationHelper m_NotificationHelper = null;

    /**
     * The highest possible version until replaced, so version checks treat an unknown RTS as new.
     */
    AFVersion m_RTSVersion = new AFVersion(65535, 65535, 65535);
    boolean m_fOffline = true;
    boolean m_fAuthFailed = false;
    int m_nPUSHMessageType = 0;

    ///////////////////////////////////////////////////////////
    // Alarm intent action, alarm request codes and their extras:
    public final String INTENT_ACTION_ALARM = "Pelrivia_Alarm_Intent";
    /**
     * Distinct request codes keep each alarm's PendingIntent separate. Each extra key is the
     * package name followed by the suffix.
     */
    final int SHUTDOWN_WIFI_ALARM_ID = 6666666;
    final String SHUTDOWN_WIFI_ALARM_EXTRA = ".SHUTDOWN_WIFI";
    public final int INVENTORY_ALARM_ID = 7777777;
    public final String INVENTORY_ALARM_EXTRA = ".INVENTORY";
    final int HEARTBEAT_ALARM_ID = 8888888;
    final String HEARTBEAT_ALARM_EXTRA = ".HEARTBEAT";
    final int MAINTENANCE_ALARM_ID = 9999999;
    final String MAINTENANCE_ALARM_EXTRA = ".MAINTENANCE";
    ///////////////////////////////////////////////////////////

    Map<String, Integer> m_RouteMap = new HashMap<>();

    int m_nCallID = -10; // -10 means no current call
    int m_nCallType = 2;
    String m_sRemoteNumber = "";
    String m_sDisplayNameOverride = "";
    int m_nDialFlags = 0;
    String m_sExtraJsonData = "";
    boolean m_fShowUpgradeActivityOnCallEnd = false;
    boolean m_fCallWasConnected = false;
    int m_nTransferState = 0;
    /**
     * -1 means no TransferState callback is registered for the current call.
     */
    int m_nCallProperty_TransferState_GUID = -1;

    int m_nMissedCalls = 0;
    int m_nVoiceMails = 0;

    boolean m_fDurationUpdatedDuringCallEnabled = false;
    public boolean m_fIncomingCallNotificationIncludesSounds = true;

    Hashtable<Integer, PropertyCallBackInfo> m_GUIDList = new Hashtable<>();

    private boolean m_fAskedAboutDozeAlready = false;

    ///////////////////////////////////////////////////////////////////
    // Sounds played during calls:
    enum Sound {
        BUSY_OUT_SOUND,
        PRERING_OUT_SOUND,
        RING_IN_SOUND,
        RING_OUT_SOUND,
        NOSOUND,
        EARLYMEDIA
    }

    Sound m_nActiveSound = Sound.NOSOUND;
    Date m_tLastOutgoingCallTime = null;
    String m_sLastCaughtCellCallNumber = "";
    String m_sFCMTokenArrivedEarly = ""; // token that arrived before the phone engine was ready

    String m_sInCallNumber = ""; // used to display during the call

    boolean m_fWaitingAnswer = false;
    boolean m_fPhoneEngineIsReady = false;

    boolean m_fPendingOutgoingCall = false;
    String m_fPendingOutgoingNumber = ""; // dialed once the phone engine is ready
    String m_sPendingDisplayNameOverride = "";
    int m_nPendingDialFlag = 0;

    MediaPlayer m_MediaPlayer = null;
    MediaPlayer m_MediaPlayerBT = null;
    Vibrator m_Vibrator = null;
    boolean m_fCalleeAvailableRinging = false;
    private int m_LastGUID = 0;

    //////////////////////////////////////
    // sleep monitor timer
    Timer m_SleepMonitorTimer = null;
    private Date m_tStartDate = new Date();

    //////////////////////////////////////
    // Notification status values:
    boolean m_fShowNotification = false;
    boolean m_fShowOfflineAlert = true;
    boolean m_fOfflineAlertEnabled = true;
    public boolean m_fOfflineAlertDismissed = false;
    protected int m_nOfflineAlertTimeout = Integer.MAX_VALUE;
    boolean m_fPUSHEnabled = false;

    //////////////////////////////////////
    // onPhoneEngineReady() must only run once
    boolean m_fPhoneEngineReadyAlreadyCalled = false;

    //////////////////////////////////////
    // Locking network type while call in progress
    ConnectivityManager.NetworkCallback m_NetworkCallback = null;
    boolean m_fNetworkLockingEnabled = false;

    //////////////////////////////////////
    // Activity Helper:
    public PelriviaActivityHelper m_AFHelper = new PelriviaActivityHelper(this, "AfService") {
        private int m_nHoldReason = 0;
        private final Handler m_Timer = new Handler();
        private final Runnable m_UpgradeTimeTask = new Runnable() {
            public void run() {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Runnable.run(): about to call startUpgradeActivity()");
                startUpgradeActivity();
            }
        };
        private boolean m_fDelayedConnectMode = true;

        public void onPhoneEngineReady() {
            // The body runs at most once per service instance. The flag is set before any other
            // step, so a call made from inside the body is also refused.
            if (m_fPhoneEngineReadyAlreadyCalled) {
                AFLog.Get().Write(AFLog.LogLevel.CError, "Service",
                        "# onPhoneEngineReady(): ALREADY CALLED!!!!, not running a second time.");
            }
            else {
                m_fPhoneEngineReadyAlreadyCalled = true;

                if (!isOnline()) { // if not online, we need to abort the connecting call
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service",
                            "  onPhoneEngineReady(): we ar not Online, calling abortLastCall()");
                    m_TelecomManagerHelper.abortLastCall();
                }

                // A token delivered before the engine was ready is written and saved now, then
                // cleared so it is written only once. getToken below completes asynchronously, so
                // its result replaces this value when it arrives.
                if (!m_sFCMTokenArrivedEarly.isEmpty()) {
                    AFLog.Get().Write(AFLog.LogLevel.CWarning, "Service",
                            "* onPhoneEngineReady(): FcmToken arrived earlier, now saving to property");
                    m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceToken",
                            m_sFCMTokenArrivedEarly);
                    m_AFHelper.doSaveProperties();
                    m_sFCMTokenArrivedEarly = "";
                }

                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // On failure the DeviceToken property keeps whatever it held
                                // before, including an early token saved just above.
                                if (!task.isSuccessful()) {
                                    AFLog.Get().Write(AFLog.LogLevel.CError, "Service",
                                            "* getToken(): for token errored");
                                    return;
                                }

                                // Get new FCM registration token
                                String token = task.getResult();

                                AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service",
                                        "  getToken(): token received is: " + AFLog.Obfuscate(token));
                                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceToken", token);
                                m_AFHelper.doSaveProperties();

                            }
                        });

                // Each push message type is reset to 0 once handled, so it applies to this start
                // only. Type 4 also blanks the stored RTS address and the selected device IDs, not
                // only the sign-out reason.
                if (m_nPUSHMessageType == 2) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): _nPushMessageType == PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE, setting PM_PE_AUTH_SIGNOUT_REASON property");
                    SetProperty("Pelrivia.PhoneEngine.Authentication:SignOutReason", 4L);
                    m_nPUSHMessageType = 0;
                }
                if (m_nPUSHMessageType == 4) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): _nPushMessageType == PUSH_TYPE_GO_OFFLINE_FACTORY_RESET, setting PM_PE_AUTH_SIGNOUT_REASON property");
                    SetProperty("Pelrivia.PhoneEngine.Authentication:SignOutReason", 11L);
                    SetProperty("Pelrivia.PhoneEngine.Rts.HostMultiAddressPort", "");
                    SetProperty("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID", "");
                    SetProperty("Pelrivia.PhoneEngine.UPnP:PreviouslySelectedIGWUniqueID", "");
                    m_nPUSHMessageType = 0;
                }

                AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                        "  onPhoneEngineReady():");

                // report the client device details:
                m_afCore.setProperty("Pelrivia.PhoneEngine.Rts.ClientManufacturer", Build.MANUFACTURER);
                m_afCore.setProperty("Pelrivia.PhoneEngine.Rts.ClientModel", Build.MODEL);
                m_afCore.setProperty("Pelrivia.PhoneEngine.Rts.ClientDevice", Build.DEVICE);
                m_afCore.setProperty("Pelrivia.PhoneEngine.Rts.AndroidVersion", Build.VERSION.RELEASE);

                // Check to see if we need to show the EULA to this user:
                if (getPropertyValueBool("Pelrivia.PhoneEngine.Eula:Required") &&
                        !getPropertyValueBool("Pelrivia.PhoneEngine.Eula:Accepted")) {
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context rather than from an Activity.
                    Intent intent = new Intent(PelriviaService.this, EULAActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PelriviaService.this.startActivity(intent);
                }

                // Check for echo cancellation parameters available:
                if (AudioUtils.isEchoCancelerAvailable()) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): built in echo cancellation is available");
                    SetProperty("Pelrivia.AudioEngine.BuiltInEchoCancelation:Available", true);
                }

                // Log audio details for development support:
                AudioUtils.getAudioOutputParameters(getBaseContext());

                m_sVersionNumber = m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.VersionNumber");

                // Copy FCM registration data into the property:
                String sPropertyValue = "{\"bundleID\":\""
                        + getPackageName()
                        + "\",\"preferredAPN\":\"UNKNOWN\"}";
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.PushNotifications:ClientInfo", sPropertyValue);

                initializeIAB();

                // now that phone engine is ready, we can add the onchange callbacks
                addOnChangeCallbacks();

                registerAllReceivers();

                m_afCore.setProperty("Path", m_afCore.getLogPath());

                // The ready flag is raised only after IAB setup, the change callbacks and the
                // receivers are in place, and before the initial connect and the pending dial
                // below.
                m_fPhoneEngineIsReady = true;

                GetNetworkDetails();

                // NetworkType: 0 - Unknown, 1 - WiFi, 4 - Cellular

                ConnectivityManager connectivityManager =
                        (ConnectivityManager) PelriviaService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                int nNetworkInterface;
                int nNetworkAction;
                NetworkInfo transInfo = null;
                transInfo = connectivityManager.getActiveNetworkInfo();
                if (transInfo != null) {
                    // NetworkAction is 0 when the active network is connected or connecting and 1
                    // otherwise; with no active network at all it is 1 and the type is 0. Both
                    // values are only logged here.
                    nNetworkAction = transInfo.isConnectedOrConnecting() ? 0 : 1;
                    // The type name is compared case-insensitively, so "WIFI" and "wifi" both
                    // match. Any type name other than wifi or mobile is reported as 0.
                    if (transInfo.getTypeName().compareToIgnoreCase("wifi") == 0) {
                        nNetworkInterface = 1;
                        getWiFiName(); // for development and info purposes
                    } else if (transInfo.getTypeName().compareToIgnoreCase("mobile") == 0) {
                        nNetworkInterface = 4;
                    } else {
                        AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                "# onPhoneEngineReady(): Unknown network type = " + transInfo.getTypeName());
                        nNetworkInterface = 0;
                    }
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                            "# onPhoneEngineReady(): no active network");
                    nNetworkInterface = 0;
                    nNetworkAction = 1;
                }

                AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                        "  onPhoneEngineReady(): initial network state: NetworkType = " + nNetworkInterface + ", NetworkAction = " + nNetworkAction);

                m_afCore.doInitialConnect();

                // The WiFi management flags are static, so they can carry state from an earlier
                // service instance in the same process. This block resumes that state according to
                // whether the screen is on now.
                if (m_fCurrentlyManagingWifi) {
                    // we are managing WiFi, see if it's good:
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                            "  onPhoneEngineReady(): Attempting to continue managing WiFi");

                    // check the state of the screen:
                    if (!IsScreenOn()) {
                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                                "* onPhoneEngineReady(): Manage Wifi - Screen is off");
                        // the screen is off and we are managing WiFi, see if we were on:
                        if (m_fWifiEnabledOnScreenOff) {
                            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                                    "* onPhoneEngineReady(): Manage Wifi - Wifi was on when screen went off");
                            // we were on, so let's calculate how long it's been on
                            long nElapsedTimeMs = System.currentTimeMillis() - m_nScreenOffTimeMs;

                            // cancel any existing shutdown alarm:
                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                                    "  onPhoneEngineReady(AndroidBatteryOnPower): cancelling timer");
                            AlarmManager _AlarmManager = (AlarmManager) getBaseContext()
                                    .getSystemService(Context.ALARM_SERVICE);
                            Intent _ShutDownIntent = new Intent();
                            _ShutDownIntent.setAction(INTENT_ACTION_ALARM);
                            _ShutDownIntent.putExtra(getPackageName() + SHUTDOWN_WIFI_ALARM_EXTRA, true);
                            // A PendingIntent is matched by action and request code, not by its
                            // extras, so this rebuilt intent identifies the alarm set earlier with
                            // SHUTDOWN_WIFI_ALARM_ID and cancel() removes it. Current Android
                            // releases require FLAG_IMMUTABLE or FLAG_MUTABLE when the
                            // PendingIntent is created.
                            PendingIntent _ShutDownWifiPendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                                    SHUTDOWN_WIFI_ALARM_ID, _ShutDownIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            _AlarmManager.cancel(_ShutDownWifiPendingIntent);
                            // The timeout is widened with 1000L so the product is a long; 14*60
                            // seconds gives 840000 ms. An elapsed time equal to or past that takes
                            // the else branch, which turns WiFi off at once instead of setting an
                            // alarm.
                            if (nElapsedTimeMs < m_nWiFiTimeoutSecs * 1000L) {

                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                                        "* onPhoneEngineReady(): Manage Wifi - need to restart timer");

                                // timeout not reached yet: set the alarm again for the remaining time
                                AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                                        "  onPhoneEngineReady(): setting timer ");
                                _AlarmManager = (AlarmManager) getBaseContext()
                                        .getSystemService(Context.ALARM_SERVICE);
                                _ShutDownIntent = new Intent();
                                _ShutDownIntent.setAction(INTENT_ACTION_ALARM);
                                _ShutDownIntent.putExtra(getPackageName() + SHUTDOWN_WIFI_ALARM_EXTRA, true);
                                _ShutDownWifiPendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                                        SHUTDOWN_WIFI_ALARM_ID, _ShutDownIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                // schedule the event:
                                _AlarmManager.set(AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() - nElapsedTimeMs + m_nWiFiTimeoutSecs * 1000L, _ShutDownWifiPendingIntent);
                                _AlarmManager.set(AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() - nElapsedTimeMs + m_nWiFiTimeoutSecs * 1000L, _ShutDownWifiPendingIntent);
                            } else {
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                                        "* onPhoneEngineReady(): Manage Wifi - missed timer, shutting off Wifi");
                                // timeout already passed: turn off WiFi now but keep the m_fWifiEnabledOnScreenOff flag
                                if (m_WifiManager.isWifiEnabled()) {
                                    m_WifiManager.setWifiEnabled(false);
                                }
                            }
                        } else {
                            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                                    "* onPhoneEngineReady(): Manage Wifi - Wifi was off when screen went off");
                        }
                    }
                    // the screen is on: turn WiFi back on and reset the WiFi management flags
                    else {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                "  onPhoneEngineReady(): Manage Wifi - Screen is on");
                        // WiFi is restored only if it was on when the screen went off. The three
                        // values are reset and persisted together so a later start does not resume
                        // a finished timer.
                        if (m_fWifiEnabledOnScreenOff) {
                            m_WifiManager.setWifiEnabled(true);
                            m_fWifiEnabledOnScreenOff = false;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
                            m_fCurrentlyManagingWifi = false;
                            SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi);
                            m_nScreenOffTimeMs = 0L;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiScreenOffTime",
                                    m_nScreenOffTimeMs);
                            doSaveProperties();
                        }
                    }
                }

                // Dial any outgoing call that was waiting for the phone engine:
                if (m_fPendingOutgoingCall) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): doDial( m_fPendingOutgoingNumber )");
                    doDial(m_fPendingOutgoingNumber, m_sPendingDisplayNameOverride, m_nPendingDialFlag);
                    m_fPendingOutgoingNumber = "";
                    m_sPendingDisplayNameOverride = "";
                    m_nPendingDialFlag = 0;
                    m_fPendingOutgoingCall = false;
                }

                doAddShortcut(true);
            }
        }

        @Override
        protected void onClearMissedCall() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "+-onClearMissedCall():");
            m_NotificationHelper.clearMissedCall();
        }

        @Override
        protected void onClearVoiceMail() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "+-onClearMissedCall():");
            m_NotificationHelper.clearVoiceMail();
        }

        @Override
        public void onAdvancedModeChanged(boolean in_fAdvancedMode) {
            if (m_NotificationHelper != null) {
                m_NotificationHelper.setAdvancedMode(in_fAdvancedMode);
            }
        }

        public void onUpgradeAvailable(String in_sUrl, boolean in_fUseUrl, int in_nVersionMajor, int in_nVersionMinor, int in_nVersionBuild, int in_nUpgradeLevel) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onUpgradeAvailable(): in_sUrl = " + in_sUrl + ", in_fUseUrl = " + in_fUseUrl);
            // Level 3 withdraws the upgrade notification and returns. Level 1 is the optional
            // upgrade and level 2 the required one, as their notification strings show; any other
            // level does nothing.
            if (in_nUpgradeLevel == 3) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.clearUpgrade();
                }
                return;
            }
            if (in_nUpgradeLevel == 1) {
                Intent intent;
                // With in_fUseUrl the in-app UpgradeActivity is used; otherwise the intent opens
                // the store listing for this package. The Url and UseUrl extras are attached in
                // both cases.
                if (in_fUseUrl)            // use provided URL, in-app update
                {
                    intent = new Intent(PelriviaService.this, UpgradeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {                    // upgrade through the Play Store
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + PelriviaService.this.getPackageName()));
                }
                intent.putExtra(getPackageName() + ".Url", in_sUrl);
                intent.putExtra(getPackageName() + ".UseUrl", in_fUseUrl);
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setUpgradeStatus(
                            1,
                            getString(R.string.notify_status_optional_upgrade_available),
                            intent);
                }
                // Offer an optional upgrade only once per version
                if (firstTimeForThisVersion(in_nVersionMajor, in_nVersionMinor, in_nVersionBuild)) {
                    // An upgrade screen is never opened over an active call;
                    // m_fShowUpgradeActivityOnCallEnd defers it until onCallAttemptEnd.
                    if (!m_AFHelper.m_fCallInProgress) {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                "  onUpgradeAvailable(): m_fCallInProgress = " + m_AFHelper.m_fCallInProgress + ", calling startUpgradeActivity()");
                        startUpgradeActivity();
                    } else {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                "  onUpgradeAvailable(): setting m_fShowUpgradeActivityOnCallEnd = true");
                        m_fShowUpgradeActivityOnCallEnd = true;
                    }
                }
            } else if (in_nUpgradeLevel == 2) {
                Intent intent;
                if (in_fUseUrl)            // use provided URL, in-app update
                {
                    intent = new Intent(PelriviaService.this, UpgradeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else                    // upgrade through the Play Store
                {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + PelriviaService.this.getPackageName()));
                }
                intent.putExtra(getPackageName() + ".Url", in_sUrl);
                intent.putExtra(getPackageName() + ".UseUrl", in_fUseUrl);

                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setUpgradeStatus(
                            2,
                            getString(R.string.notify_status_required_upgrade_available),
                            intent);
                }

                // Unlike level 1, a required upgrade opens the upgrade screen every time it is
                // reported, not just the first time for a version.
                if (!m_AFHelper.m_fCallInProgress) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                            "  onUpgradeAvailable(): m_fCallInProgress = " + m_AFHelper.m_fCallInProgress + ", calling startUpgradeActivity()");
                    startUpgradeActivity();
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                            "  onUpgradeAvailable(): setting m_fShowUpgradeActivityOnCallEnd = true");
                    m_fShowUpgradeActivityOnCallEnd = true;
                }
            }
        }

        public void onShowRtsNotification(String in_sRtsMessage) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  ShowRtsNotification():");
        }

        @Override
        public void onEventNotification(int in_nEventType, String in_sEventName, String in_sEventObject) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onEventNotification():");
            // Only event type 2 is acted on; every other type is logged and dropped.
            switch (in_nEventType) {
                case 2:
                    showSetupWizard();
                    break;
            }
        }

        public void onSaveLogsEnd(int in_nRequestID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsEnd():");
            if (m_NotificationHelper != null) {
                m_NotificationHelper.saveLogsEnd(in_nRequestID);
            }
        }

        @Override
        public void onSaveLogsPaused(int in_nRequestID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsPaused():");
            if (m_NotificationHelper != null) {
                m_NotificationHelper.saveLogsPaused(in_nRequestID);
            }
        }

        public void onSaveLogsProgress(int in_nRequestID, int in_nCurrentProgress, int in_nTotalProgress, int in_nFlags) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsProgress():");
            if (m_NotificationHelper != null) {
                m_NotificationHelper.saveLogsProgress(in_nRequestID, in_nCurrentProgress, in_nTotalProgress, in_nFlags);
            }
        }

        public void onSaveLogsRequestResponse(int in_nRequestID, int in_nConfirmationCode, int in_nFlags, boolean in_fIsRequest) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsRequestResponse():");
        }

        public void onSaveLogsResumed(int in_nRequestID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsResumed():");
            if (m_NotificationHelper != null) {
                m_NotificationHelper.saveLogsResumed(in_nRequestID);
            }
        }

        public void onSaveLogsStart(int in_nRequestID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onSaveLogsStart():");
            if (m_NotificationHelper != null) {
                m_NotificationHelper.saveLogsStart(in_nRequestID);
            }
        }

        public void onWakeUp() {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "+ onWakeUp():");
            printWifiAnalysisResults("WAKEUP", false);    // log to file the current wifi picture
            m_WifiManager.startScan();

            PowerManager pm = (PowerManager) PelriviaService.this.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                        "  onWakeUp(): requesting 10 second wakelock");
                // A new lock is created on every wake-up, and the timed acquire releases it after
                // 10000 ms, so no reference needs to be kept. FULL_WAKE_LOCK keeps the screen on
                // while it is held.
                PowerManager.WakeLock pmwwl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, getString(R.string.app_short_name)
                        + ":WakeUp Wakelock");
                // released automatically after 10 seconds
                pmwwl.acquire(10000);
            }
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "- onWakeUp():");
        }

        @Override
        public void onHeartbeatAlarmProcessed() {
            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service",
                    "+ onHeartbeatAlarmProcessed():");

            // Whenever m_HeartbeatWakeLock is non-null, m_HeartbeatWakeLockAcquireTime must be set
            // too, because its time is read without a null check. Clearing the lock afterwards
            // turns a repeated call into a no-op.
            if (m_HeartbeatWakeLock != null) {
                long lTimeNow = (new Date()).getTime();
                long lWakeLockAcquireTime = m_HeartbeatWakeLockAcquireTime.getTime();

                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service",
                        "  onHeartbeatAlarmProcessed(): wakelock held for " + (lTimeNow - lWakeLockAcquireTime) + "ms");
                try {
                    if (m_HeartbeatWakeLock.isHeld()) {
                        m_HeartbeatWakeLock.release();
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                "  about to call m_HeartbeatWakeLock.release()");
                    }
                } catch (Exception E) {
                    PelriviaService.printStackTraceToLog("exception while m_HeartbeatWakeLock.release()", E);
                }
                m_HeartbeatWakeLock = null;
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                        "- onHeartbeatAlarmProcessed()");

            }
        }

        @Override
        public void onHold(int in_nCallID, int in_nHoldReason) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onHold(): in_nCallID = " + in_nCallID + ", in_nHoldReason = " + in_nHoldReason);
            // Events for any call ID other than the current one are dropped. After
            // onCallAttemptEnd sets m_nCallID back to -10, every late event for the finished call
            // ends here.
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onHold(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.hold(in_nCallID, in_nHoldReason);

            m_fHold = true;
            // The reason is stored because onHoldEnd receives no reason and needs these bits to
            // play its matching tones.
            m_nHoldReason = in_nHoldReason;

            // Bits 0x8 and 0x20 are tested separately, so with both set two 2000 ms tones start
            // together. Tone 95 is played here and tone 42 in onHoldEnd.
            if ((in_nHoldReason & 8) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(95, 2000);
            }

            if ((m_nHoldReason & 0x20) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(95, 2000);
            }

            if (m_NotificationHelper != null) {
                m_NotificationHelper.setInCall(8,
                        GetHoldReasonString(in_nHoldReason),
                        new Intent(PelriviaService.this, InCallActivity.class));
            }
            m_AudioMediaManager.onHold();
        }

        @Override
        public void onHoldStatus(int in_nCallID, int in_nHoldReason) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onHoldStatus(): in_nCallID = " + in_nCallID + ", in_nHoldReason = " + in_nHoldReason);
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onHoldStatus(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.holdStatus(in_nCallID, in_nHoldReason);

            m_fHold = true;

            m_nHoldReason = in_nHoldReason;

            if (m_NotificationHelper != null) {
                m_NotificationHelper.setInCall(8,
                        GetHoldReasonString(in_nHoldReason),
                        new Intent(PelriviaService.this, InCallActivity.class));
            }
            // The in-call screen is opened only when both bit 0x4 and bit 0x10 of the hold reason
            // are set.
            if ((m_nHoldReason & 4) > 0 && (m_nHoldReason & 0x10) > 0) {
                startInCallActivity("", "", false);
            }
        }

        @Override
        public void onHoldEnd(int in_nCallID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onHoldEnd(): in_nCallID = " + in_nCallID);
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onHoldEnd(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.holdEnd(in_nCallID);

            if ((m_nHoldReason & 8) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(42, 2000);
            }
            if ((m_nHoldReason & 0x20) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(42, 2000);
            }

            m_fHold = false;
            m_nHoldReason = 0;

            // update notification bar here
            Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
            // Dial flag bit 0x4 selects the display-name override instead of the raw number in
            // every in-call text.
            if ((m_nDialFlags & 4) == 0) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(4,
                            getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                }
            } else {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(4,
                            getString(R.string.notify_status_in_call_with) + " " + m_sDisplayNameOverride, intent);
                }
            }

            m_AudioMediaManager.onHoldEnd();

        }

        public void onVoiceMail(int in_nVoiceMailCount, int in_nVoiceMailFlags, String in_sVoiceMailXml) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  onVoiceMail():  in_nVoiceMailCount = " + in_nVoiceMailCount + ", in_nVoiceMailFlags = " + in_nVoiceMailFlags);
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  onVoiceMail():  in_sVoiceMailXml = " + in_sVoiceMailXml);

            Intent intent = new Intent(PelriviaService.this, DialHandlerActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Rts.Voicemail:RetrievePhoneNumber")));
            intent.putExtra("dial_display_name_override", getString(R.string.incall_voicemail));
            // Flags 5 set bits 0x1 and 0x4. Bit 0x4 makes the in-call texts show the voicemail
            // name instead of the retrieval number.
            intent.putExtra("dial_flags", 5);

            m_nVoiceMails = in_nVoiceMailCount;
            // A count of 0 or below clears the voicemail notification instead of setting it.
            if (m_nVoiceMails > 0) {
                String sFromNumber = "";
                // parse the voicemail XML:
                try {
                    Document DocumentRoot = PelriviaService.loadXMLFromString(in_sVoiceMailXml);
                    Element ElementRoot = DocumentRoot.getDocumentElement();
                    NodeList ElementList = ElementRoot.getElementsByTagName("VoiceMail");
                    if ((ElementList != null) && (ElementList.getLength() > 0)) {
                        // sFromNumber keeps the FromNumber of the last VoiceMail element, and it
                        // is used only when the count is exactly 1.
                        for (int i = 0; i < ElementList.getLength(); i++) {
                            Element ElementVoiceMail = (Element) ElementList.item(i);
                            sFromNumber = getTextValue(ElementVoiceMail, "FromNumber");
                            String sReceivedTime = getTextValue(ElementVoiceMail, "ReceivedTime");
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                    "  onVoiceMail(): sFromNumber = " + sFromNumber + ", sReceivedTime = " + sReceivedTime);
                        }
                    }
                } catch (Exception E) {
                    PelriviaService.printStackTraceToLog("exception while parsing in_sVoiceMailXml", E);
                }
                String SVoiceMailText = "";
                if (m_nVoiceMails == 1) {
                    if (!sFromNumber.isEmpty()) {
                        String sContactName = LookupContactName(sFromNumber);
                        if (sContactName.equals("")) {
                            SVoiceMailText = getString(R.string.notify_status_voice_mail_from) + " " + sFromNumber;
                        } else {
                            SVoiceMailText = getString(R.string.notify_status_voice_mail_from) + " " + sContactName;
                        }
                    } else {
                        SVoiceMailText = getString(R.string.notify_status_voice_mail_from_unknown);
                    }
                } else {
                    SVoiceMailText = Integer.toString(m_nVoiceMails) + " " + getString(R.string.notify_status_many_voice_mails);
                }
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setVoiceMail(m_nVoiceMails, SVoiceMailText, in_nVoiceMailFlags, intent);
                }
            } else {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.ClearVoiceMail();
                }
            }
        }

        @Override
        public void onOnline() {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onOnline():");
            m_fShowOfflineAlert = false;
            // 0 turns off wakeups, non-zero sets wakeups and is the seconds interval:
            if (m_RTSVersion.Compare(new AFVersion(3, 0, 350)) >= 0) {
                // Until m_RTSVersion is replaced it holds 65535.65535.65535, which compares above
                // 3.0.350, so this branch is taken by default. With a HeartbeatRateSec of 300 the
                // wake-up period becomes 312 seconds.
                SetWakeupAlarmPeriod(m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Rts.HeartbeatRateSec") + 12);
            } else {
                SetWakeupAlarmPeriod(m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Rts.HeartbeatRateSec"));
            }
            doSaveProperties();
            m_fOffline = false;
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  onOnline() set version for notification: m_sVersionNumber = " + m_sVersionNumber);
            if (m_NotificationHelper != null) {
                m_NotificationHelper.setPrimaryStatus(
                        1,
                        getString(R.string.notify_status_online_version) + " " + m_sVersionNumber,
                        new Intent(PelriviaService.this, DialtactsActivity.class),
                        false);
            }
        }

        @Override
        public void onOffline() {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onOffline():");
            m_fOffline = true;

            Intent intent = new Intent(PelriviaService.this, DialtactsActivity.class);
            if (m_NotificationHelper != null) {
                m_NotificationHelper.setPrimaryStatus(
                        0,
                        getString(R.string.af_status_offline),
                        intent,
                        false);
            }
            // A period of 0 turns the heartbeat wake-ups off, the same rule as in onOnline.
            SetWakeupAlarmPeriod(0);

            try {
                if (m_HeartbeatWakeLock != null) {
                    if (m_HeartbeatWakeLock.isHeld()) {
                        m_HeartbeatWakeLock.release();
                    }
                    m_HeartbeatWakeLock = null;
                }
            } catch (Exception E) {
                PelriviaService.printStackTraceToLog("exception while m_HeartbeatWakeLock.release()", E);
            }
            boolean fHandleNetwork = m_fCurrentlyManagingWifi;
            // Deferred WiFi changes are applied only while WiFi is being managed. Each flag is
            // cleared before it acts so it fires once; if both are set, WiFi is turned off and
            // then on again.
            if (fHandleNetwork) {
                // apply any WiFi change that was deferred until we went offline
                if (m_fTurnOffWiFiOnOffline) {
                    m_fTurnOffWiFiOnOffline = false;
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onOffline():   on, disabling");

                    m_WifiManager.setWifiEnabled(false);
                }

                if (m_fTurnOnWiFiOnOffline) {
                    m_fTurnOnWiFiOnOffline = false;
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onOffline(): WiFi was on, re-enabling");
                    m_WifiManager.setWifiEnabled(true);
                }
            }
        }

        @Override
        public void onOfflineStatus(int in_nOfflineState, int in_nOfflineReason,
                                    int in_nAuthenticationResponse, int in_nCountDown) {
            // The auth-failed flag is cleared on every offline status before the helper runs.
            m_fAuthFailed = false;
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onOfflineStatus():" +
                            " in_nOfflineState = " + PelriviaConstants.TOfflineState_String(in_nOfflineState) +
                            ", in_nOfflineReason = " + PelriviaConstants.TOfflineReason_v2_String(in_nOfflineReason) +
                            ", in_nAuthenticationResponse = " + PelriviaConstants.TAuthenticationResponse_String(in_nAuthenticationResponse) +
                            ", in_nCountDown = " + in_nCountDown);

            PelriviaService.this.offlineStatusHelper(in_nOfflineState, in_nOfflineReason, in_nAuthenticationResponse, in_nCountDown, true);
        }

        @Override
        public void onDeveloperModeChanged(boolean in_fDeveloperMode) {
            if (m_NotificationHelper != null) {
                m_NotificationHelper.setDeveloperMode(in_fDeveloperMode);
            }
        }

        @Override
        public void onUpdatedContactInfo(int in_nContactID, String sPhoneNumber) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  getContactName() call back - onUpdatedContactInfo(): got updated info (" +
                            in_nContactID + ") for Contact with phone number: " +
                            AFLog.Obfuscate(sPhoneNumber));
            // The call log name is rewritten only when number hiding is enabled and a call is
            // current. Without a stored URI, Uri.EMPTY is passed instead.
            if (getPropertyValueBool("Pelrivia.UserInterface.CallHistory.HidePhoneNumber:Enabled") &&
                    m_nCallID != -10) {
                Uri uri = m_CallLogUriMap.get(m_nCallID);
                String sCalleeName = getContactName(sPhoneNumber);
                if (uri != null) {
                    updateCallLogDisplayName(uri, sCalleeName);
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                            "* getContactName(): CallLog URI not in map!");
                    updateCallLogDisplayName(Uri.EMPTY, sCalleeName);
                }
            }
        }

        public void onMissedCall(String in_sCaller) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onMissedCall():");

            Intent intent = new Intent(PelriviaService.this, MissedCallActivity.class);
            // The counter rises with every missed call in this instance. Once it passes 1, the
            // text shows the count followed by the many-missed-calls string, for example "3 " plus
            // that string.
            m_nMissedCalls++;
            // in_sCaller must be non-null. A case-insensitive match with the AnonymousCaller
            // property replaces it with the localized anonymous label.
            if (in_sCaller.compareToIgnoreCase(m_afCore.doGetPropertyValueString("Pelrivia.UserInterface.AnonymousCaller")) == 0) {
                in_sCaller = getString(R.string.incall_anonymous_caller);
            }
            String sMissedCallText = "";
            if (m_nMissedCalls == 1) {
                sMissedCallText = getString(R.string.notify_status_missed_call_from) + " " + in_sCaller;
            } else {
                sMissedCallText = Integer.toString(m_nMissedCalls) + " " + getString(R.string.notify_status_many_missed_calls);
            }
            if (m_NotificationHelper != null) {
                m_NotificationHelper.setMissedCall(m_nMissedCalls, sMissedCallText, intent);
            }
        }

        @Override
        public void onMaintenanceMode(int in_nMaintenanceAction, int in_nFlags, String in_sMessage, int in_nReconnectStartTime, int in_nReconnectStopTime) {
            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service",
                    "  onMaintenanceMode(): in_nReconnectStopTime=" + in_nReconnectStopTime);
            // Action 1 starts maintenance and 2 ends it. The start and stop times are stored both
            // as raw seconds and as locale strings, and all five properties are cleared on end.
            if (in_nMaintenanceAction == 1) {
                // times arrive in unix seconds
                Date DateStart = new Date((long) in_nReconnectStartTime * 1000);
                Date DateStop = new Date((long) in_nReconnectStopTime * 1000);

                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:Enabled", true);
                m_AFHelper.m_PelriviaService.SetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTime", (long) in_nReconnectStartTime);
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTimeString", DateStart.toLocaleString());
                m_AFHelper.m_PelriviaService.SetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTime", (long) in_nReconnectStopTime);
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTimeString", DateStop.toLocaleString());

                // show the maintenance dialog
                Intent intent = new Intent(PelriviaService.this, DialogActivity.class);
                intent.putExtra("Dialog ID", 6);
                intent.putExtra(".MaintenanceEndTime", DateStop.toLocaleString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PelriviaService.this.startActivity(intent);
                // wake up every minute during maintenance:
                SetMaintenanceModeWakeupAlarmPeriod(60);
            } else if (in_nMaintenanceAction == 2) {
                // maintenance mode ended, clear all the relevant properties.
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:Enabled", false);
                m_AFHelper.m_PelriviaService.SetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTime", (long) 0);
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:StartTimeString", "");
                m_AFHelper.m_PelriviaService.SetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTime", (long) 0);
                m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.MaintenanceMode:ReconnectStopTimeString", "");
                // A period of 0 stops the per-minute maintenance wake-ups.
                SetMaintenanceModeWakeupAlarmPeriod(0);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "# onMaintenanceMode(): unhandled maintenance mode action = " + in_nMaintenanceAction);
            }
        }

        @Override
        public void onCallAttemptEnd(int in_nCallID, int in_nReason) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallAttemptEnd(): in_nCallID = " + in_nCallID + ", reason = " + PelriviaConstants.TCallStatusReason_String(in_nReason));
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallAttemptEnd(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }
            // stop any audio
            m_AudioMediaManager.stopAllAudio();

            // Audio is stopped and the network type lock is released before TelecomManagerHelper
            // hears of the end.
            releaseCurrentNetworkTypeLock();
            m_TelecomManagerHelper.callAttemptEnd(in_nCallID, in_nReason);

            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallAttemptEnd(): CallID doesn't exist. in_nCallID=" + in_nCallID + ", m_nCallID=" + m_nCallID);

                return;
            }

            // The transfer call properties are reset only if a TransferState change was seen
            // during this call.
            if (m_nTransferState != 0) {
                // reset the transfer call properties
                m_afCore.doSetCallPropertyValueWithString(in_nCallID, "TransferState", Integer.toString(0));
                m_afCore.doSetCallPropertyValueWithString(in_nCallID, "TransferNumber", "");
            }

            // -1 means no TransferState callback is registered. The ID goes back to -1 so the
            // callback is removed only once.
            if (m_nCallProperty_TransferState_GUID != -1) {
                removeOnChangeCallback(m_nCallProperty_TransferState_GUID);
                m_nCallProperty_TransferState_GUID = -1;
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onCallAttemptEnd():  m_nCallProperty_TransferState_GUID == -1");
            }
            m_fWaitingAnswer = false;
            m_fCallInProgress = false;

            // if we are managing WiFi, handle it now that the call is over
            if (m_fCurrentlyManagingWifi) {
                if (IsScreenOn())
                {
                    // the screen is on: if WiFi was on at screen off but is now disabled, turn it back on when going offline
                    if (m_fWifiEnabledOnScreenOff) {
                        if (!m_WifiManager.isWifiEnabled()) {
                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                                    "  onCallAttemptEnd(): WiFi is not enabled, calling DisconnectRts()");
                            m_fWifiEnabledOnScreenOff = false;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
                            m_fTurnOnWiFiOnOffline = true;    // make sure we turn WiFi back on...
                            // m_fTurnOnWiFiOnOffline is consumed by onOffline, so WiFi comes back
                            // on only when the engine next reports offline.
                            m_AFHelper.doReconnectIfConnected();
                        }
                    }
                } else // the screen is off, see whether the WiFi timeout has passed:
                {
                    long lElapsedTimeMs = System.currentTimeMillis() - m_nScreenOffTimeMs;
                    if (m_WifiManager.isWifiEnabled()) {
                        // With the default timeout, more than 840000 ms since screen-off ends the
                        // screen-off state and queues WiFi to come back on at the next offline.
                        if (lElapsedTimeMs > m_nWiFiTimeoutSecs * 1000L) {
                            // the timeout has passed
                            m_fWifiEnabledOnScreenOff = false;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
                            m_fTurnOnWiFiOnOffline = true;
                            m_AFHelper.doReconnectIfConnected();
                        } else // set timer for the remaining time:
                        {
                            // Otherwise the shutdown alarm is set for the remaining time, at
                            // screen-off time plus the timeout, the same as in onPhoneEngineReady.
                            m_fWifiEnabledOnScreenOff = true;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);

                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                                    "  onReceive(): setting timer for 14 minutes");
                            AlarmManager _AlarmManager = (AlarmManager) getBaseContext()
                                    .getSystemService(Context.ALARM_SERVICE);
                            Intent _ShutDownIntent = new Intent();
                            _ShutDownIntent.setAction(INTENT_ACTION_ALARM);
                            _ShutDownIntent.putExtra(getPackageName() + SHUTDOWN_WIFI_ALARM_EXTRA, true);
                            PendingIntent _ShutDownWifiPendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                                    SHUTDOWN_WIFI_ALARM_ID, _ShutDownIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            // schedule the event:
                            _AlarmManager.set(AlarmManager.RTC_WAKEUP,
                                    System.currentTimeMillis() - lElapsedTimeMs + m_nWiFiTimeoutSecs * 1000L, _ShutDownWifiPendingIntent);
                        }
                    }
                }
                doSaveProperties();
            }

            m_fIncomingCallWifiHelper = false;

            if (m_NotificationHelper != null) {
                m_NotificationHelper.clearInCall();
            }
            // stop the call sounds according to the reason:
            switch (in_nReason) {
                case 0:
                case 1:
                    // Early media keeps playing only when the call had connected, the callee was
                    // ringing, and early media is the active sound. In every other case the
                    // pre-ring sound is stopped.
                    if (m_fCallWasConnected && m_fCalleeAvailableRinging && m_nActiveSound == Sound.EARLYMEDIA) {
                        // keep the early media sound
                    } else {
                        stopSound(Sound.PRERING_OUT_SOUND);
                    }

                    if (m_fCalleeAvailableRinging) {
                        if (IsSoundPlaying(Sound.RING_OUT_SOUND))
                            stopSound(Sound.RING_OUT_SOUND);
                    }
                    break;
                case 2:
                case 3:
                case 9:
                case 12:
                case 13:
                case 14:
                case 16:
                case 26:
                case 28:
                    stopSound(Sound.PRERING_OUT_SOUND);
                    break;
                // Reasons 4, 5 and 33 leave every sound as it is.
                case 4:
                case 5:
                case 33:
                    break;
                // These reasons stop whatever sound is active, not one fixed sound.
                case 6:
                case 7:
                case 15:
                case 18:
                case 21:
                case 22:
                case 27:
                    stopSound(m_nActiveSound);
                    break;
                // Unlisted reasons still stop the pre-ring sound, so a new reason value does not
                // leave it playing.
                default:
                    stopSound(Sound.PRERING_OUT_SOUND);
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                            "  onCallAttemptEnd(): unhandled reason = " + in_nReason + " no action taken!!!");
                    break;
            }

            // The WiFi lock object is kept for the next call. The call wake lock is dropped here
            // and created again in onPreCallStart.
            if (m_WifiLock != null) {
                if (m_WifiLock.isHeld()) {
                    m_WifiLock.release();
                }
            }
            if (m_WakeLock != null) {
                if (m_WakeLock.isHeld()) {
                    m_WakeLock.release();
                }
                m_WakeLock = null;
            }
            // reset the call state
            m_nCallID = -10;
            m_nCallType = 2;
            m_sRemoteNumber = "";
            m_sDisplayNameOverride = "";
            m_nDialFlags = 0;
            m_fCallWasConnected = false;

            // show an upgrade notice that arrived during the call:
            if (m_fShowUpgradeActivityOnCallEnd) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallAttemptEnd(): m_fShowUpgradeActivityOnCallEnd = true, calling startUpgradeActivity()");
                // The upgrade screen is posted 3000 ms after the call ends. The flag is cleared
                // now so a second end event does not post it again.
                m_Timer.postDelayed(m_UpgradeTimeTask, 3000);
                m_fShowUpgradeActivityOnCallEnd = false;
            }
        }

        @Override
        public void onRecentCall(int in_nCallType, int in_nReason, String in_sPhoneNumber, String in_sDisplayName, int in_nTimeStamp) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onRecentCall(): in_nCallType = " + in_nCallType + ", in_nReason = " + in_nReason + ", in_sPhoneNumber = " + AFLog.Obfuscate(in_sPhoneNumber));
        }

        private String GetJsonValue(String in_sJson, String in_sKey) {
            // Returns "" for empty input, for malformed JSON, and when CalleeConnectExtraJSON or
            // the key is absent, because getJSONObject and getString throw JSONException for
            // missing keys.
            if (in_sJson.isEmpty()) {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                        "  GetJsonValue(): attempt to parse empty JSON string");
                return "";
            }
            String sValue = "";
            try {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                        "  GetJsonValue(): TopLevelJSON = new JSONObject( " + in_sJson + " )");
                JSONObject TopLevelJSON = new JSONObject(in_sJson);
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                        "  GetJsonValue(): CalleeConnectExtraJSON = TopLevelJSON.getJSONObject()");
                JSONObject CalleeConnectExtraJSON = TopLevelJSON.getJSONObject("CalleeConnectExtraJSON");
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service",
                        "  GetJsonValue(): calling CalleeConnectExtraJSON.getString( " + in_sKey + " )");
                sValue = CalleeConnectExtraJSON.getString(in_sKey);
            } catch (JSONException e) {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service",
                        "  GetJsonValue(): XX JSONException parsing in_sJson = " + in_sJson);
            }

            return sValue;
        }

        public void onPreCallStart(int in_nCallID, int in_nCallType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  PelriviaService::onPreCallStart(): in_nCallID = " + in_nCallID + ", in_sExtraJsonData = " + in_sExtraJsonData + ", CallType = " + PelriviaConstants.TCallType_String(in_nCallType));
            // A start is accepted when no call is current (-10) or when it repeats the current ID.
            // Any other ID while a call is current is logged and ignored.
            if (((m_nCallID != -10) && (in_nCallID == m_nCallID)) || (m_nCallID == -10)) {
                m_nCallID = in_nCallID;
                m_nCallType = in_nCallType;
                m_sRemoteNumber = in_sRemoteNumber;
                m_sDisplayNameOverride = in_sDisplayNameOverride;
                m_nDialFlags = in_nDialFlags;
                m_sExtraJsonData = in_sExtraJsonData;
                // Cleared for each new call, and set again only by pre-call status 1.
                m_fDelayedConnectMode = false;
                //
                // for both incoming/outgoing -- mask the number:
                if (in_sRemoteNumber.compareToIgnoreCase(
                        m_afCore.doGetPropertyValueString("Pelrivia.UserInterface.AnonymousCaller")) == 0) {
                    m_sRemoteNumber = getString(R.string.incall_anonymous_caller);
                }
                String sNotificationText = String.format(getString(R.string.notify_status_incoming_call_from), m_sRemoteNumber);
                String sTelecomManagerNotificationText = String.format(getString(R.string.notify_status_telecom_mgr_incoming_call_from), m_sRemoteNumber);
                //
                String sCalledVia = "";
                // The "via" texts apply only to call type 1 with non-empty extra JSON. An empty
                // OriginalCalledId keeps the plain incoming texts.
                if ((m_nCallType == 1) && !m_sExtraJsonData.isEmpty()) {
                    if (!GetJsonValue(m_sExtraJsonData, "OriginalCalledId").isEmpty()) {
                        sCalledVia = GetJsonValue(m_sExtraJsonData, "OriginalCalledId");
                        PelriviaNicknameMap NicknameMap = new PelriviaNicknameMap(m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Wizard:ExtensionNicknames"));
                        if (NicknameMap.containsKey(sCalledVia)) {
                            String sNickname = NicknameMap.get(sCalledVia);
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service",
                                    "  onPreCallStart(), sCalledVia = " + sCalledVia + ", sNickname = " + sNickname);
                            // An empty nickname falls back to the raw called ID.
                            if (sNickname.length() > 0) {
                                sCalledVia = sNickname;
                            }
                        }
                        if (!sCalledVia.isEmpty()) {
                            sNotificationText = String.format(getString(R.string.notify_status_incoming_via), sCalledVia, m_sRemoteNumber);
                            sTelecomManagerNotificationText = String.format(getString(R.string.notify_status_telecom_mgr_incoming_via), sCalledVia, m_sRemoteNumber);
                        }
                    }
                }
                //
                // We are "in a call" now...
                m_fCallInProgress = true;
                m_fCallWasConnected = false;

                // Record the screen state at call start
                m_fScreenWasOnAtCallStart = IsScreenOn();

                m_afCore.doAddCallPropertyInt(in_nCallID, "TransferState", 0);
                m_afCore.doAddCallPropertyString(in_nCallID, "TransferNumber", "");
                // The GUID is stored so onCallAttemptEnd can remove this callback when the call
                // ends.
                m_nCallProperty_TransferState_GUID =
                        addCallPropertyOnChangeCallback(
                                m_nCallID,
                                "TransferState",
                                null,
                                new PropertyCallbackHandlerSimple("Service") {
                                    @Override
                                    public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_Info) {
                                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                                "  onPropertyChanged(): PropertyName = " + in_Info.m_sFullName + ", value = " + in_Info.getStringValue());
                                        // Only callback reasons 1 and 6 update m_nTransferState;
                                        // other reasons are just logged.
                                        if (in_Info.m_nCallbackReason == 1 ||
                                                in_Info.m_nCallbackReason == 6) {
                                            int nValue = in_Info.getIntValue();
                                            m_nTransferState = nValue;
                                        }
                                    }
                                });

                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                        "  onPreCallStart(): acquiring wakelock");
                // The 3600000 ms timeout releases the lock even if onCallAttemptEnd never runs for
                // this call.
                m_WakeLock = m_PowerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                        getString(R.string.app_short_name) + ":Calling Wakelock");

                // held for at most the length of the call
                m_WakeLock.acquire(60 * 60 * 1000L /*60 minutes*/);

                ConnectivityManager conn = (ConnectivityManager) PelriviaService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo WifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // The WiFi lock is taken only when WiFi is enabled and connected, and only if
                // m_WifiLock already exists.
                if (m_WifiManager.isWifiEnabled() && WifiInfo.isConnected()) {
                    if (m_WifiLock != null) {
                        m_WifiLock.acquire();
                    }
                }

                boolean fActivityResumed = m_TelecomManagerHelper.preCallStart(in_nCallID, in_nCallType,
                        in_sRemoteNumber, sNotificationText, in_nDialFlags, in_sExtraJsonData);

                if (m_nCallType == 1) { // incoming:
                    // For type 1 the incoming-call UI is shown only when TelecomManagerHelper did
                    // not already resume an activity.
                    if (!fActivityResumed) {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                                "  onCallAttemptStart(): calling showIncomingCallUI()");
                        showIncomingCallUI(m_sRemoteNumber, sCalledVia);
                    }
                } else { // outgoing:
                    // The network type is locked only for calls that are not type 1. The lock is
                    // released in onPreCallFailed or onCallAttemptEnd.
                    lockCurrentNetworkType();

                    m_AudioMediaManager.startInCallAudio();
                    startInCallActivity("", "", false);
                    Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                    if ((m_nDialFlags & 4) == 0) {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(1,
                                    getString(R.string.notify_status_calling) + " " + m_sRemoteNumber, intent);
                        }
                    } else {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(1,
                                    getString(R.string.notify_status_calling) + " " + m_sDisplayNameOverride, intent);
                        }
                    }
                    playSound(Sound.PRERING_OUT_SOUND, "");
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onPreCallStart(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
            }
        }

        @Override
        public void onPreCallStatus(int in_nCallID, int in_nPreCallStatus, int in_nCounter) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  PelriviaService::onPreCallStatus(): in_nCallID=" + in_nCallID +
                            ", in_nPreCallStatus = " + PelriviaConstants.TPreCallStatus_String(in_nPreCallStatus) + ", in_nCounter = " + in_nCounter);

            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onPreCallStatus(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.preCallStatus(in_nCallID, in_nPreCallStatus, in_nCounter);

            switch (in_nPreCallStatus) {
                case 1:
                    // Status 1 switches to delayed connect mode, stops the ring-in sound and shows
                    // the in-call text. Statuses -1 and 0 through 5, other than 1, need no action.
                    m_fDelayedConnectMode = true;
                    if (IsSoundPlaying(Sound.RING_IN_SOUND))
                        stopSound(Sound.RING_IN_SOUND);

                    if (m_NotificationHelper != null) {
                        Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                        m_NotificationHelper.setInCall(4, getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                    }
                    break;
                case -1:
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                    break;
                default:
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                            "# " + getActivityName() + ".onPreCallStatus(): unknown value for in_nPreCallStatus = " + in_nPreCallStatus + ", in_nCounter = " + in_nCounter);
                    break;
            }
        }

        @Override
        protected void onPreCallFailed(int in_nCallID, int in_nPreCallFailedReason) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  PelriviaService::onPreCallFailed(): in_nCallID = " + in_nCallID + ", in_nPreCallFailedReason = " + PelriviaConstants.TPreCallFailedReason_String(in_nPreCallFailedReason));

            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onPreCallFailed(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            if (IsSoundPlaying(Sound.RING_IN_SOUND))
                stopSound(Sound.RING_IN_SOUND);

            m_TelecomManagerHelper.preCallFailed(in_nCallID, in_nPreCallFailedReason);

            releaseCurrentNetworkTypeLock();

            if (m_NotificationHelper != null) {
                m_NotificationHelper.clearInCall();
            }
            // Only the call ID is reset on pre-call failure; the other call fields keep their
            // values until the next onPreCallStart overwrites them.
            m_nCallID = -10;
        }

        public void onCallAttemptStart(int in_nCallID, int in_nCallType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallAttemptStart(): in_nCallID = " + in_nCallID + ", in_sExtraJsonData = " + in_sExtraJsonData);
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallAttemptStart(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            String sNotificationText = String.format(getString(R.string.notify_status_incoming_call_from), m_sRemoteNumber);

            m_TelecomManagerHelper.callAttemptStart(in_nCallID, in_nCallType, in_sRemoteNumber, sNotificationText, in_nDialFlags, in_sExtraJsonData);
        }

        @Override
        public void onCallAttemptStatus(int in_nCallID, int in_nCallStatus) {    // handled statuses: busy, ringing, early media
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallAttemptStatus(): in_nCallID=" + in_nCallID);
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallAttemptStatus(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.callAttemptStatus(in_nCallID);

            switch (in_nCallStatus) {
                // Status 10 swaps pre-ring for ring-out and records that the callee is ringing.
                // Status 9 shows busy, and status 17 stops the current sound and marks early media
                // as active. All other statuses are ignored.
                case 10:
                    stopSound(Sound.PRERING_OUT_SOUND);
                    playSound(Sound.RING_OUT_SOUND, "");
                    m_fCalleeAvailableRinging = true;
                    break;

                case 9:
                    Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                    if ((m_nDialFlags & 4) == 0) {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(1,
                                    m_sRemoteNumber + " " + getString(R.string.af_status_busy), intent);
                        }
                    } else {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(1,
                                    m_sDisplayNameOverride + " " + getString(R.string.af_status_busy), intent);
                        }
                    }
                    stopSound(Sound.PRERING_OUT_SOUND);
                    playSound(Sound.BUSY_OUT_SOUND, "");
                    break;

                case 17:
                    stopSound(m_nActiveSound);
                    if (m_fCalleeAvailableRinging) {
                        m_fCalleeAvailableRinging = false;
                    }
                    m_nActiveSound = Sound.EARLYMEDIA;
                    break;
            }
        }

        public void onCallEnd(int in_nCallID, int in_nReason, int in_nFlags) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallEnd(in_nCallID=" + in_nCallID + "): reason = " + PelriviaConstants.TCallEndReason_String(in_nReason));

            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallEnd(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.callEnd(in_nCallID, in_nReason);

            m_fHold = false;

            // m_nCallID is not reset here; onCallAttemptEnd does that for this ID.
            m_AudioMediaManager.stopInCallAudio();

            m_sInCallNumber = "";
        }

        @Override
        public void onCallHistoryEnd(int in_nCallID, boolean in_fCompleted, int in_nTime, int in_nDurationSeconds) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  onCallHistoryEnd(): in_nCallID = " + Long.toString((long) in_nCallID)
                            + ", in_nStartTime = " + Long.toString((long) in_nTime)
                            + ", in_nDurationSeconds = " + Integer.toString(in_nDurationSeconds));
            // Bit 0x2 of the current call's dial flags keeps the call out of the platform call
            // log. Start checks the flags it is passed, while update and end check the stored
            // ones.
            if ((m_nDialFlags & 2) != 0) {
                return;
            }
            Uri uri = m_CallLogUriMap.get(in_nCallID);
            if (uri != null) {
                finishCallLog(uri, in_fCompleted, in_nDurationSeconds);
                // The entry is removed once the log row is finished, so the map holds only calls
                // that still have an open row.
                m_CallLogUriMap.remove(in_nCallID);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                        "  onCallHistoryEnd(): unable to find URI for in_nCallID = " + Long.toString(in_nCallID));
            }
        }

        @Override
        public void onCallHistoryStart(int in_nCallID, int in_nCallType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  PelriviaService::onCallHistoryStart(): in_sExtraJsonData = " + in_sExtraJsonData);

            if (in_sRemoteNumber.compareToIgnoreCase(
                    m_afCore.doGetPropertyValueString("Pelrivia.UserInterface.AnonymousCaller")) == 0) {
                in_sRemoteNumber = getString(R.string.incall_anonymous_caller);
            }
            // normal logging to the platform call log:
            if ((in_nDialFlags & 2) != 0) {
                return;
            }
            Uri uri = addToCallLog(in_nCallID, in_nCallType, in_sRemoteNumber, in_sDisplayNameOverride, in_nDialFlags);
            if (uri != null) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                        "  onCallHistoryStart(): URI = " + uri.toString());
                m_CallLogUriMap.put(in_nCallID, uri);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "* onCallHistoryStart(): URI = null, not inserting into CallLogUriMap");
            }
        }

        @Override
        public void onCallHistoryUpdate(int in_nCallID, int in_nDurationSeconds) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service",
                    "  onCallHistoryUpdate(): in_nCallID = " + Long.toString((long) in_nCallID));
            if ((m_nDialFlags & 2) != 0) {
                return;
            }
            // The duration is written during the call only when m_fUpdateCallLogDuringCall is set;
            // otherwise only the final value from onCallHistoryEnd is written.
            if (m_fUpdateCallLogDuringCall) {
                Uri uri = m_CallLogUriMap.get(in_nCallID);
                if (uri != null) {
                    updateCallLogDuration(uri, in_nDurationSeconds);
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onCallHistoryUpdate(): unable to find URI for in_nCallID = " + Long.toString((long) in_nCallID));
                }
            }
        }

        @Override
        public void onCallStart(int in_nCallID) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallStart(in_nCallID=" + in_nCallID + ")");

            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallStart(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            Intent intent = new Intent(PelriviaService.this, InCallActivity.class);

            if ((m_nDialFlags & 4) == 0) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(4,
                            getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                }
            } else {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(4,
                            getString(R.string.notify_status_in_call_with) + " " + m_sDisplayNameOverride, intent);
                }
            }

            m_TelecomManagerHelper.callStart(in_nCallID);

            // CallStart occurs when the call is connected between both sides
            if (m_nCallType == 1) {
                // When the incoming notification carries the ring sound itself, the ring is not
                // stopped here.
                if (!m_fIncomingCallNotificationIncludesSounds) {
                    stopSound(Sound.RING_IN_SOUND);
                }

                m_AudioMediaManager.startInCallAudio();
                startInCallActivity("", "", false);
            } else if (m_nCallType == 0) {
                stopSound(m_nActiveSound);
            }

            m_fWaitingAnswer = false;
            m_sInCallNumber = m_sRemoteNumber;
            m_fCallWasConnected = true;

            AudioManager _AudioManager = (AudioManager) PelriviaService.this.getSystemService(Context.AUDIO_SERVICE);
            // setParameters passes a key=value string to the audio hardware layer, applied once
            // the call is connected.
            _AudioManager.setParameters("noise_suppression=auto");
        }

        @Override
        public void onCallStatus(int in_nCallID, int in_nDurationSeconds) {
            AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                    "  onCallStatus(): in_nDurationSeconds = " + in_nDurationSeconds);
            if (in_nCallID != m_nCallID) {
                AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                        "  onCallStatus(): in_nCallID( " + in_nCallID + " ) != m_nCallID ( " + m_nCallID + " ), ignoring signal");
                return;
            }

            m_TelecomManagerHelper.callStatus(in_nCallID);

            // While on hold the duration text is not posted, so the hold reason text stays in the
            // notification. An example status ends in " : 42 sec".
            if (!m_fHold) {
                String sStatus = (m_nDialFlags & 4) == 0 ?
                        getString(R.string.notify_status_in_call_with) + " " + m_sInCallNumber + " : " + Integer.toString(in_nDurationSeconds) + " sec" :
                        getString(R.string.notify_status_in_call_with) + " " + m_sDisplayNameOverride + " : " + Integer.toString(in_nDurationSeconds) + " sec";
                if (m_fDurationUpdatedDuringCallEnabled) {
                    Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                    if (m_NotificationHelper != null) {
                        m_NotificationHelper.setInCall(4, getString(R.string.notify_status_incoming_call_from) + " " + sStatus, intent);
                    }
                }
            }
        }

        public void onJavascriptCallUp(String in_sJavascriptFile) {
        }

        @Override
        public void onInitialStatesDelivered() {

        }
    };

    int m_nDDNSResolveCallbackID = -1;
    public boolean m_fAppExiting = false;
    private Timer m_StopServiceTimer = new Timer();
    /**
     * A TimerTask instance can be scheduled only once; scheduling it a second time throws
     * IllegalStateException.
     */
    TimerTask StopServiceTask = new TimerTask() {
        @Override
        public void run() {
            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service",
                    "  StopServiceTask(): executing final phase of shutdown");
            stopServicePhase2();
        }
    };
    private final int DELAYMILLIS = 15000;
    /**
     * new Handler() binds to the looper of the thread that constructs the service.
     */
    final Handler n_Timer = new Handler();
    // clears the last caught cell call number
    final Runnable m_UpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Runnable.run()");
            m_sLastCaughtCellCallNumber = "";
        }
    };

    public PelriviaService() {
        // The static field always points at the most recently constructed instance.
        m_TheCurrentService = this;
    }
}

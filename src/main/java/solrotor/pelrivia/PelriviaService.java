package solrotor.pelrivia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.util.Log;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AFVersion;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.NetworkInfo;
import android.os.Build;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import jp.chatvoice.app.rhodium.R;
import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Utils.AudioUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.os.Debug;
import java.net.InetAddress;
import java.net.UnknownHostException;
import solrotor.utils.Logs.AFLog.LogLevel;
import android.provider.Settings;
import android.widget.Toast;
import java.util.Arrays;
import java.util.List;
import android.content.ContentValues;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.os.RemoteException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import android.Manifest;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Bundle;
import java.lang.reflect.Method;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import solrotor.utils.Logs.AFLog.ExternalLogger;
import org.xml.sax.InputSource;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.SystemClock;
import solrotor.pelrivia.Property.PropertyCallbackHandler;
import solrotor.pelrivia.Property.PropertyInfo;
import solrotor.pelrivia.Property.PropertyManagerDescriptionHandler;
import solrotor.pelrivia.Property.PropertyManagerInfo;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import java.io.PrintWriter;
import java.io.StringWriter;
import android.os.BatteryManager;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Naive merge of PelriviaService.java and PelriviaService.2..15.java */
public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener
{

	enum Sound
	{	BUSY_OUT_SOUND,
		PRERING_OUT_SOUND,
		RING_IN_SOUND,
		RING_OUT_SOUND,
	  	NOSOUND,
	  	EARLYMEDIA
	}
	
	/**
	 * UnknownId is 0, the default of an unset int, so an uninitialised selector reads as unknown.
	 */
	static final int UnknownId = 0;							
	static final int UseSimId  = 1;
	static final int UseIMEI   = 2;
	static final int UseSimThenIMEI = 3;
	static final int UseMSISDN = 4;
	
	// WiFi Stuff
	//
	private static final int m_nWifiMonitorFreq = 1;
	/**
	 * Static fields outlive any one service instance and are shared by all instances while the
	 * process lives.
	 */
	static int m_nWifiMonitorCounter = 0;
	static boolean m_fTurnOffWiFiOnOffline = false;
	static boolean m_fTurnOnWiFiOnOffline = false;
	static long m_nWakeLockTimeoutMs = 0;
	
	/**
	 * The values 10–12 do not overlap the platform CallLog.Calls types (1–3), so entries of the
	 * two kinds stay distinguishable.
	 */
	public static final int CALLTYPE_AF_INCOMING = 10;
	public static final int CALLTYPE_AF_OUTGOING = 11;
	public static final int CALLTYPE_AF_MISSED 	= 12;
	public static final Uri ANDROID_CALLLOG_URI = CallLog.Calls.CONTENT_URI;
	public static final Uri PELRIVIA_CALLLOG_URI = solrotor.pelrivia.provider.CallLog.Calls.CONTENT_URI;
	
	private static final int MAXGUID = 10000;

	static final int MSG_UIFUNCTIONS = 40;
	static final int MSG_PROPERTY_CALLBACK = 41;

	private static final String LOG_ID = "Service";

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

    int m_nCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED; // -10 means no current call
    int m_nCallType = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;
    String m_sRemoteNumber = "";
    String m_sDisplayNameOverride = "";
    int m_nDialFlags = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
    String m_sExtraJsonData = "";
    boolean m_fShowUpgradeActivityOnCallEnd = false;
    boolean m_fCallWasConnected = false;
    int m_nTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
    /**
     * -1 means no TransferState callback is registered for the current call.
     */
    int m_nCallProperty_TransferState_GUID = -1;

    int m_nMissedCalls = 0;
    int m_nVoiceMails = 0;

    boolean m_fDurationUpdatedDuringCallEnabled = false;
    public boolean m_fIncomingCallNotificationIncludesSounds = true;

    Hashtable<Integer, PropertyCallBackInfo> m_GUIDList = new Hashtable<>();
    public class PropertyCallBackInfo
    {
		
    	public Property.PropertyCallbackHandler m_CallBackHandler;
    	public PelriviaActivityHelper m_AFHelper;
    	public String m_FullPropName;
    	
    	public PropertyCallBackInfo(PelriviaActivityHelper afh, Property.PropertyCallbackHandler handler, String propName)
    	{
    		m_CallBackHandler = handler;
    		m_AFHelper = afh;
    		m_FullPropName = propName;
    	}
	}

    private boolean m_fAskedAboutDozeAlready = false;

    Sound m_nActiveSound = Sound.NOSOUND;
	/**
	 * Static counters are shared across instances and are not reset when a new service object is
	 * created.
	 */
	static int BusyOutSoundCount = 0;
	static int PreRingOutSoundCount = 0;
	static int RingInSoundCount = 0;
	static int RingOutSoundCount = 0;
    Date m_tLastOutgoingCallTime = null;
    String m_sLastCaughtCellCallNumber = "";
    String m_sFCMTokenArrivedEarly = ""; // token that arrived before the phone engine was ready

    String m_sInCallNumber = ""; // used to display during the call

    boolean m_fWaitingAnswer = false;
    boolean m_fPhoneEngineIsReady = false;

    boolean m_fPendingOutgoingCall = false;
    String m_sPendingOutgoingNumber = ""; // dialed once the phone engine is ready
    String m_sPendingDisplayNameOverride = "";
    int m_nPendingDialFlag = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;

    MediaPlayer m_MediaPlayer = null;
    MediaPlayer m_MediaPlayerBT = null;
    Vibrator m_Vibrator = null;
    boolean m_fCalleeAvailableRinging = false;
	
	
	/**
	 * Starts at construction time, so the first interval is measured from service creation.
	 */
	private long m_tLastEventEndTime = System.currentTimeMillis();
    private int m_LastGUID = 0;

    //////////////////////////////////////
    // sleep monitor timer
    Timer m_SleepMonitorTimer = null;
    private Date m_tStartDate = new Date();
	
	/**
	 * Returns whatever is stored in the static m_TheCurrentService, which is null until something
	 * assigns it. Callers must handle null.
	 */
	public static PelriviaService getCurrentInstance() 
	{
	    return m_TheCurrentService;
	}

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
        private int m_nHoldReason = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;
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
                if (m_nPUSHMessageType == PelriviaConstants.TPushMessageType.PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): _nPushMessageType == PUSH_TYPE_GO_OFFLINE_SIGNED_IN_ELSEWHERE, setting PM_PE_AUTH_SIGNOUT_REASON property");
                    SetProperty("Pelrivia.PhoneEngine.Authentication:SignOutReason", PelriviaConstants.TGoOfflineReason.Offline_Permanent_SignedInElsewhere);
                    m_nPUSHMessageType = PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN;
                }
                if (m_nPUSHMessageType == PelriviaConstants.TPushMessageType.PUSH_TYPE_GO_OFFLINE_FACTORY_RESET) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service",
                            "  onPhoneEngineReady(): _nPushMessageType == PUSH_TYPE_GO_OFFLINE_FACTORY_RESET, setting PM_PE_AUTH_SIGNOUT_REASON property");
                    SetProperty("Pelrivia.PhoneEngine.Authentication:SignOutReason", PelriviaConstants.TGoOfflineReason.Offline_Permanent_FactoryReset);
                    SetProperty("Pelrivia.PhoneEngine.Rts.HostMultiAddressPort", "");
                    SetProperty("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID", "");
                    SetProperty("Pelrivia.PhoneEngine.UPnP:PreviouslySelectedIGWUniqueID", "");
                    m_nPUSHMessageType = PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN;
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
                    nNetworkAction = transInfo.isConnectedOrConnecting() ? PelriviaConstants.TNetworkAction.NETWORK_ACTION_CONNECT : PelriviaConstants.TNetworkAction.NETWORK_ACTION_DISCONNECT;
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
                    nNetworkAction = PelriviaConstants.TNetworkAction.NETWORK_ACTION_DISCONNECT;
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
                            "  onPhoneEngineReady(): doDial( m_sPendingOutgoingNumber )");
                    doDial(m_sPendingOutgoingNumber, m_sPendingDisplayNameOverride, m_nPendingDialFlag);
                    m_sPendingOutgoingNumber = "";
                    m_sPendingDisplayNameOverride = "";
                    m_nPendingDialFlag = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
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
            if (in_nUpgradeLevel == PelriviaConstants.AfUpgradeSeverity.AF_UPGRADE_CANCELLED) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.clearUpgrade();
                }
                return;
            }
            if (in_nUpgradeLevel == PelriviaConstants.AfUpgradeSeverity.AF_UPGRADE_OPTIONAL) {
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
                            NotificationHelper.NOTIFY_OPTIONAL_UPGRADE_AVAILABLE,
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
            } else if (in_nUpgradeLevel == PelriviaConstants.AfUpgradeSeverity.AF_UPGRADE_REQUIRED) {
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
                            NotificationHelper.NOTIFY_REQUIRED_UPGRADE_AVAILABLE,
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
                case PelriviaConstants.TEventNotificationType.EVENT_SHOW_SETUP_WIZARD:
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
            if ((in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(95, 2000);
            }

            if ((m_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(95, 2000);
            }

            if (m_NotificationHelper != null) {
                m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_ON_HOLD,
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
                m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_ON_HOLD,
                        GetHoldReasonString(in_nHoldReason),
                        new Intent(PelriviaService.this, InCallActivity.class));
            }
            // The in-call screen is opened only when both bit 0x4 and bit 0x10 of the hold reason
            // are set.
            if ((m_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_USER) > 0 && (m_nHoldReason & PelriviaConstants.THoldType.HOLD_FLAG_WAS_AUTOMATIC_HOLD) > 0) {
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

            if ((m_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(42, 2000);
            }
            if ((m_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE) > 0) {
                ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
                toneG.startTone(42, 2000);
            }

            m_fHold = false;
            m_nHoldReason = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;

            // update notification bar here
            Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
            // Dial flag bit 0x4 selects the display-name override instead of the raw number in
            // every in-call text.
            if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) == 0) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED,
                            getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                }
            } else {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED,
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
                        NotificationHelper.NOTIFY_ONLINE,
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
                        NotificationHelper.NOTIFY_OFFLINE,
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
                    m_nCallID != PelriviaConstants.TCallID.CALLID_NOT_DEFINED) {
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
            if (in_nMaintenanceAction == PelriviaConstants.TMaintenanceAction.MAINTENANCE_ACTION_START) {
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
                intent.putExtra("Dialog ID", DialogActivity.DIALOG_MAINTENANCE_ALERT);
                intent.putExtra(".MaintenanceEndTime", DateStop.toLocaleString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PelriviaService.this.startActivity(intent);
                // wake up every minute during maintenance:
                SetMaintenanceModeWakeupAlarmPeriod(60);
            } else if (in_nMaintenanceAction == PelriviaConstants.TMaintenanceAction.MAINTENANCE_ACTION_STOP) {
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
            if (m_nTransferState != PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER) {
                // reset the transfer call properties
                m_afCore.doSetCallPropertyValueWithString(in_nCallID, "TransferState", Integer.toString(PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER));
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
                case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_REMOTE:
                case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_LOCAL:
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
                case PelriviaConstants.TCallStatusReason.CONNECTION_TIMEOUT:
                case PelriviaConstants.TCallStatusReason.CONNECTION_LOST:
                case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
                case PelriviaConstants.TCallStatusReason.CALLEE_NO_VALID_ACCOUNT:
                case PelriviaConstants.TCallStatusReason.CALLEE_NOT_ONLINE:
                case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_NO_RDS:
                case PelriviaConstants.TCallStatusReason.CALLEE_NUMBER_BLANK:
                case PelriviaConstants.TCallStatusReason.CALLING_YOURSELF:
                case 28:
                    stopSound(Sound.PRERING_OUT_SOUND);
                    break;
                // Reasons 4, 5 and 33 leave every sound as it is.
                case PelriviaConstants.TCallStatusReason.LOCAL_HANG_UP:
                case PelriviaConstants.TCallStatusReason.REMOTE_HANG_UP:
                case PelriviaConstants.TCallStatusReason.CALL_STATUS_REASON_NETWORK_DISCONNECTED:
                    break;
                // These reasons stop whatever sound is active, not one fixed sound.
                case PelriviaConstants.TCallStatusReason.CANCELLED:
                case PelriviaConstants.TCallStatusReason.REFUSED:
                case PelriviaConstants.TCallStatusReason.CALLEE_FAILED_TO_RESPOND:
                case PelriviaConstants.TCallStatusReason.CALLER_FAILED_TO_RESPOND:
                case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_INCOMING_CELL:
                case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_OUTGOING_CELL:
                case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_UPGRADING:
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
            m_nCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED;
            m_nCallType = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;
            m_sRemoteNumber = "";
            m_sDisplayNameOverride = "";
            m_nDialFlags = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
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
            if (((m_nCallID != PelriviaConstants.TCallID.CALLID_NOT_DEFINED) && (in_nCallID == m_nCallID)) || (m_nCallID == PelriviaConstants.TCallID.CALLID_NOT_DEFINED)) {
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
                if ((m_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING) && !m_sExtraJsonData.isEmpty()) {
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

                m_afCore.doAddCallPropertyInt(in_nCallID, "TransferState", PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER);
                m_afCore.doAddCallPropertyString(in_nCallID, "TransferNumber", "");
                // The GUID is stored so onCallAttemptEnd can remove this callback when the call
                // ends.
                m_nCallProperty_TransferState_GUID =
                        PelriviaService.this.addCallPropertyOnChangeCallback(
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

                if (m_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING) { // incoming:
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
                    if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) == 0) {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_OUTGOING,
                                    getString(R.string.notify_status_calling) + " " + m_sRemoteNumber, intent);
                        }
                    } else {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_OUTGOING,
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
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_FINAL_WAIT_FOR_EXPECTED_NETWORK_CHANGE:
                    // Status 1 switches to delayed connect mode, stops the ring-in sound and shows
                    // the in-call text. Statuses -1 and 0 through 5, other than 1, need no action.
                    m_fDelayedConnectMode = true;
                    if (IsSoundPlaying(Sound.RING_IN_SOUND))
                        stopSound(Sound.RING_IN_SOUND);

                    if (m_NotificationHelper != null) {
                        Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                        m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED, getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                    }
                    break;
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_UNKNOWN:
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_BEGINNING_WAIT_FOR_EXPECTED_NETWORK_CHANGE:
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_TRANSPORT:
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_VOIP_TRANSPORT_CONNECTED:
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_PROTOCOL:
                case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_VOIP_PROTOCOL_CONNECTED:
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
            m_nCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED;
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
                case PelriviaConstants.TCallStatusReason.CALLEE_AVAILABLE_RINGING:
                    stopSound(Sound.PRERING_OUT_SOUND);
                    playSound(Sound.RING_OUT_SOUND, "");
                    m_fCalleeAvailableRinging = true;
                    break;

                case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
                    Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                    if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) == 0) {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_OUTGOING,
                                    m_sRemoteNumber + " " + getString(R.string.af_status_busy), intent);
                        }
                    } else {
                        if (m_NotificationHelper != null) {
                            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_OUTGOING,
                                    m_sDisplayNameOverride + " " + getString(R.string.af_status_busy), intent);
                        }
                    }
                    stopSound(Sound.PRERING_OUT_SOUND);
                    playSound(Sound.BUSY_OUT_SOUND, "");
                    break;

                case PelriviaConstants.TCallStatusReason.CALLEE_SENDING_EARLY_MEDIA:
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
            if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY) != 0) {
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
            if ((in_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY) != 0) {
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
            if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY) != 0) {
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

            if ((m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) == 0) {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED,
                            getString(R.string.notify_status_in_call_with) + " " + m_sRemoteNumber, intent);
                }
            } else {
                if (m_NotificationHelper != null) {
                    m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED,
                            getString(R.string.notify_status_in_call_with) + " " + m_sDisplayNameOverride, intent);
                }
            }

            m_TelecomManagerHelper.callStart(in_nCallID);

            // CallStart occurs when the call is connected between both sides
            if (m_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING) {
                // When the incoming notification carries the ring sound itself, the ring is not
                // stopped here.
                if (!m_fIncomingCallNotificationIncludesSounds) {
                    stopSound(Sound.RING_IN_SOUND);
                }

                m_AudioMediaManager.startInCallAudio();
                startInCallActivity("", "", false);
            } else if (m_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING) {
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
                String sStatus = (m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) == 0 ?
                        getString(R.string.notify_status_in_call_with) + " " + m_sInCallNumber + " : " + Integer.toString(in_nDurationSeconds) + " sec" :
                        getString(R.string.notify_status_in_call_with) + " " + m_sDisplayNameOverride + " : " + Integer.toString(in_nDurationSeconds) + " sec";
                if (m_fDurationUpdatedDuringCallEnabled) {
                    Intent intent = new Intent(PelriviaService.this, InCallActivity.class);
                    if (m_NotificationHelper != null) {
                        m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_CONNECTED, sStatus, intent);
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
    
    // This is the handler that receives messages from the client
    //
    class IncomingHandler extends Handler
    {
    	        
        @Override
        public void handleMessage(Message message)
        {
        	// MSG_PROPERTY_CALLBACK carries a Property.PropertyChangedCallbackInfo in obj and the
        	// change type in arg1. Senders must fill both, or the cast or the callback gets the
        	// wrong data.
        	if (message.what == MSG_PROPERTY_CALLBACK)
        	{
        		Property.PropertyChangedCallbackInfo cbInfo = (Property.PropertyChangedCallbackInfo) message.obj;
        		
        		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,
      	    		  "  handleMessage( MSG_PROPERTY_CALLBACK ): " +
      	    		  "propertyName=" + cbInfo.m_sName);
        		
        		int changeType = message.arg1;
        		OnChangeCallBackEx(cbInfo, changeType);
        		// Return here so a handled callback never reaches the base Handler.
        		return;
        	}
        	
    		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,
    					  	  "  handleMessage( " + message.what + " ): " +
    					      "unknown message, passing to super class");
    		
            // MSG_UIFUNCTIONS and every other code arrive here. The base Handler.handleMessage
            // does nothing, so these messages are only logged.
            super.handleMessage(message);
        }
	}
    
    // Clients send their messages (e.g. MSG_PROPERTY_CALLBACK) through this Messenger
    //   to the IncomingHandler above
    //
    public final Messenger m_Messenger = new Messenger(new IncomingHandler());

    private final IBinder m_Binder = new LocalBinder();
    
    /**
     * getService() hands back this object directly, so it is only usable by clients in the same
     * process.
     */
    public class LocalBinder extends Binder 
    {        
    	public PelriviaService getService() 
        {
            return PelriviaService.this;
        }
    }
    
    // Local Engines
    //
    private AudioEngine m_AudioEngine;
    
    private String m_sRecentCallPhoneNumber;
    private int m_nRecentCallType;
    private int m_nRecentCallReason;
    
    String m_sVersionNumber;
    String m_sNetworkType;
    String m_sNetworkOperator;
    String m_sNetworkOperatorName;        
    
    public TelecomManagerHelper m_TelecomManagerHelper = null;
       
    public boolean m_fShowPlashScreen = true;
        
    private boolean m_fPhase2Complete = false;
    private boolean m_fUIRegistered = false;
    
    AudioMediaManager m_AudioMediaManager = null;
  	    
	private boolean m_fReceiversRegistered = false;
		
	BillingHelper m_BillingHelper = null;	
	
	public boolean m_fLastPropertySent = false;
	public boolean m_fReceivedLastOnline = false;	
	public boolean m_fSuppressPasswordActivity = false;
	
	long m_nScreenOffTimeMs = 0; 
    
	boolean m_fScreenWasOnAtCallStart;    
    
    public boolean m_fIsWifiEnabled = false;
    /**
     * 840 seconds. It is compared in milliseconds after multiplying by 1000L.
     */
    int m_nWiFiTimeoutSecs = 14 * 60;		
	
	boolean m_fIncomingCallWifiHelper = false;	
	
	boolean m_fUpdateCallLogDuringCall = false;
	/**
	 * HashMap is not synchronized. Access from several threads needs outside locking.
	 */
	Map<Integer, Uri> m_CallLogUriMap = new HashMap<Integer, Uri>();

    /**
     * Set in the constructor, and static so it can be read without an instance.
     */
    static PelriviaService m_TheCurrentService = null;
	
	PowerManager m_PowerManager;
	PowerManager.WakeLock m_WakeLock = null;
	PowerManager.WakeLock m_HeartbeatWakeLock = null;
	Date m_HeartbeatWakeLockAcquireTime = null;	
	PowerManager.WakeLock m_WiFiWakeLock = null;
	PowerManager.WakeLock m_MaintModeWakeLock = null;
	PowerManager.WakeLock m_InventoryWakeLock = null;
	
	WifiManager m_WifiManager = null;
	WifiManager.WifiLock m_WifiLock;
		
	final PelriviaCore m_afCore = new PelriviaCore();		
	NotificationHelper m_NotificationHelper = null;
	
	AFVersion m_RTSVersion = new AFVersion(65535, 65535, 65535);
		
	String m_testLog = "";

	private boolean m_fFirstStart = true;
	/**
	 * The service begins offline until something clears this flag.
	 */
	boolean m_fOffline = true;
	boolean m_fAuthFailed = false;	
	private String m_sLaunchMode = "UNKNOWN";
	
	int m_nPUSHMessageType = 0;
		
	static boolean m_fUseBaseProdIdOverride = false;
	static String m_sBaseProdIdOverride = "";
	static String m_sSubscriptionKeyAndroid = "";
	static SubscriptionInfoList m_AllSubscriptions = new SubscriptionInfoList();
	
	static boolean m_fManageWifi = true; 	
	
	static boolean m_fCurrentlyManagingWifi = false;
	static boolean m_fWifiEnabledOnScreenOff = false;
	
    IntentFilter m_WifiScanFilter = new IntentFilter();    
    BroadcastReceiver m_WifiScanReceiver = null;
	
    IntentFilter m_ConnectivityFilter = new IntentFilter();
    BroadcastReceiver m_ConnectivityReceiver = null;
    
    IntentFilter m_WifiStateFilter = new IntentFilter(); 
    BroadcastReceiver m_WifiStateReceiver = null;
        
    IntentFilter m_ScreenFilter = new IntentFilter();
    BroadcastReceiver m_ScreenReceiver = null;
    
    IntentFilter m_DownloadResultFilter = new IntentFilter();
    BroadcastReceiver m_DownloadResultReceiver = null;	
    
    IntentFilter m_IdleModeChangedFilter = new IntentFilter(); // device sleep modes introduced in android M
    BroadcastReceiver m_IdleModeChangedReceiver = null;	
    
    IntentFilter m_AlarmIntentFilter = new IntentFilter();
    AlarmReceiver m_AlarmReceiver = new AlarmReceiver();
    
    IntentFilter m_CallStateFilter = new IntentFilter();
    CallStateReceiver m_CallStateReceiver = new CallStateReceiver();
    
    IntentFilter m_BatteryInfoFilter = new IntentFilter();
    BatteryInfoReceiver m_BatteryInfoReceiver = new BatteryInfoReceiver();
    	
	/**
	 * Runs only if and when the collector reclaims this instance, so it cannot replace cleanup in
	 * onDestroy.
	 */
	@Override
	public void finalize() 
	{		
		Log.i("Pelrivia", "+ PelriviaService.finalize():");
	}

    public PelriviaService() {
        // The static field always points at the most recently constructed instance.
        m_TheCurrentService = this;
    };

	void playSound(Sound in_SoundType, String in_sRingTone)
	{
		// Only one sound may be active at a time
		if ((BusyOutSoundCount + PreRingOutSoundCount + RingInSoundCount + RingOutSoundCount) > 0)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "+ PlaySound(): Try to start sound when " + "BusySoundCount = " + BusyOutSoundCount
					+ ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			return;
		}

		// Cleared before the switch, so an unhandled type (NOSOUND, EARLYMEDIA) leaves the state
		// at NOSOUND.
		m_nActiveSound = Sound.NOSOUND;

		switch(in_SoundType)
		{
		case BUSY_OUT_SOUND:
			// The guard above already requires this counter to be 0, so this check only repeats
			// it.
			if (BusyOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				// The counter is raised only after the player was started. StopSound relies on a
				// count of exactly 1 to stop the player.
				playBusySound(true);
				BusyOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started BUSY_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start BUSY_OUT_SOUND when BusyOutSoundCount = " + BusyOutSoundCount);
			}
			break;
		case PRERING_OUT_SOUND:
			if (PreRingOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playPreRingSound(true);
				PreRingOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started PRERING_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start PRERING_OUT_SOUND Sound when PreRingOutSoundCount = " + PreRingOutSoundCount);
			}
			break;
		case RING_IN_SOUND:
			if (RingInSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playRingInSound(true, in_sRingTone);
				RingInSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started RING_IN_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInSoundCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): Try to start RING_IN_SOUND when RingInSoundCount = " + RingInSoundCount);
			}
			break;
		case RING_OUT_SOUND:
			if (RingOutSoundCount == 0)
			{
				m_nActiveSound = in_SoundType;
				playRingingSound(true);
				RingOutSoundCount++;
				AFLog.Get().Write(LogLevel.Debug, "Service", "+-PlaySound(): Started RING_OUT_SOUND, "
						+ "BusyOutSoundCount = " + BusyOutSoundCount + ", PreRingOutSoundCount = " + PreRingOutSoundCount + ", RingInToneCount = " + RingInSoundCount + ", RingOutSoundCount = " + RingOutSoundCount);
			}
			else
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "- PlaySound(): Try to start RING_OUT_SOUND when RingOutSoundCount = " + RingOutSoundCount);
			}
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "-#PlaySound(): unknow sound, in_SoundType = " + in_SoundType);
			break;
		}
	}

	public void StopSound(Sound in_SoundType)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "+ StopSound(): Request to stop " + in_SoundType);

		// Stopping with nothing active changes no counters.
		if (m_nActiveSound == Sound.NOSOUND)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Attempt to stop " + in_SoundType + " when no sound was active!");
			return;
		}
		else if (m_nActiveSound == Sound.EARLYMEDIA)
		{
			// Early media was never counted, so only the active marker is cleared and no player is
			// stopped.
			m_nActiveSound = Sound.NOSOUND;
			return;
		}
		else
		{
			// A mismatch is only logged. The code below still stops whatever is counted, whatever
			// type was asked for.
			if (in_SoundType != m_nActiveSound)
			{
				AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Attempt to stop " + in_SoundType + " when " + m_nActiveSound + " was active!");
			}
		}

		if ((RingOutSoundCount + RingInSoundCount + PreRingOutSoundCount + BusyOutSoundCount) <= 0)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): Try to stop sound when " + "BusySoundCount = " + BusyOutSoundCount
					+ ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			return;
		}

		// Each counter is expected to be 0 or 1. Any other value is logged and left as it is, and
		// that sound is not stopped.
		switch(BusyOutSoundCount)
		{
		case 1:
			playBusySound(false);
			BusyOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped BUSY_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): BusySoundCount = " + BusyOutSoundCount);
			break;
		}

		switch(PreRingOutSoundCount)
		{
		case 1:
			playPreRingSound(false);
			PreRingOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped PRERING_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): PreRingSoundCount = " + PreRingOutSoundCount);
			break;
		}

		switch(RingInSoundCount)
		{
		case 1:
			playRingInSound(false, "");
			RingInSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped RING_IN_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): RingToneCount = " + RingInSoundCount);
		}

		switch(RingOutSoundCount)
		{
		case 1:
			playRingingSound(false);
			RingOutSoundCount--;
			AFLog.Get().Write(LogLevel.Debug, "Service", "- StopSound(): Stopped RING_OUT_SOUND, "
					+ "BusySoundCount = " + BusyOutSoundCount + ", PreRingSoundCount = " + PreRingOutSoundCount + ", RingToneCount = " + RingInSoundCount + ", RingingSoundCount = " + RingOutSoundCount);
			break;
		case 0:
			break;
		default:
			AFLog.Get().Write(LogLevel.Error, "Service", "# StopSound(): RingingSoundCount = " + RingOutSoundCount);
		}

		// Reached only after the counters were checked, so the active marker is cleared even if a
		// counter was out of range.
		m_nActiveSound = Sound.NOSOUND;
	}

	public boolean IsSoundPlaying(Sound in_SoundType)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "+ IsSoundPlaying(): Request to stop " + in_SoundType);

		boolean bRv = false;

		// Only the active marker is compared. Asking about NOSOUND returns true while nothing
		// plays.
		if (m_nActiveSound != in_SoundType)
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "- IsSoundPlaying(): indicated sound was not active!");
			bRv = false;
		}
		else
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "- IsSoundPlaying(): indicated sound was active!");
			bRv = true;
		}
		return bRv; 
	}

	public String getUptimeString()
	{
		Date tNow = new Date();
		// m_tStartDate must be set before this is called. Seconds are dropped, so 90061000 ms
		// gives "1d:1h:1m".
		long lDiffTime = tNow.getTime() - m_tStartDate.getTime();

		// 24*60*60*1000 = 86400000 fits in int, and the result is widened to long in the division.
		long lDays = lDiffTime / (24 * 60 * 60 * 1000);
		lDiffTime -= lDays * 24 * 60 * 60 * 1000;

		long lHours = lDiffTime / (60 * 60 * 1000);
		lDiffTime -= lHours * 60 * 60 * 1000;

		long lMins = lDiffTime / (60 * 1000);

		return String.valueOf(lDays) + "d:" + String.valueOf(lHours) + "h:" + String.valueOf(lMins) + "m";
	}

	public String getMemoryUsage()
	{
		// getProcessMemoryInfo takes an array of pids. Passing only our own pid makes mi[0] this
		// process.
		int[] iArray = new int[1];
		iArray[0] = android.os.Process.myPid();

		ActivityManager am =(ActivityManager)getSystemService(ACTIVITY_SERVICE);
		Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(iArray);

		// Each line shows PSS with private dirty memory in brackets, both in kilobytes.
		return "dalvik:" + mi[0].dalvikPss + "(" + mi[0].dalvikPrivateDirty + ")"+ "\n" +
			   "native:" + mi[0].nativePss + "(" + mi[0].nativePrivateDirty + ")"+ "\n" +
			   "total:"  + mi[0].getTotalPss() + "(" + mi[0].getTotalPrivateDirty() + ")";
	}

	public String getPropertyValueString(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueString(in_sFullPropName);
	}

	public int getPropertyValueInt(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueInt(in_sFullPropName);
	}

	public boolean getPropertyValueBool(String in_sFullPropName)
	{
		return m_afCore.doGetPropertyValueBool(in_sFullPropName);
	}

	public String doGetDecryptCredentials(String in_sCipherTextInHex)
    {
    	return m_afCore.doGetDecryptCredentials(in_sCipherTextInHex);
    }

	public String ProcessUrl(String in_sUrl, boolean in_bEnhancedEnabledByCaller, String in_sEnhancedEnabledProperty)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "  ProcessUrl(): in_sEnhancedEnabledProperty is " + in_sEnhancedEnabledProperty);
		return m_afCore.doProcessUrl(in_sUrl, in_bEnhancedEnabledByCaller, in_sEnhancedEnabledProperty);
	}

	public String getContactName(String in_sPhoneNumber)
	{
		return m_afCore.doGetContactName(in_sPhoneNumber);
	}

	public Bitmap getContactPhoto(String in_sPhoneNumber)
	{
		AFLog.Get().Write(LogLevel.Debug, "Service", "  getContactPhoto(): in_sPhoneNumber = " + in_sPhoneNumber);
		return m_afCore.doGetContactPhoto(in_sPhoneNumber);
	}

	public int getLastSuccessfulAuthMethod()
	{
		// The "Successful" getters read the LastSuccessful* properties. The "Attempted" getters
		// read the Last* properties for the most recent try.
		return m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Authentication:LastSuccessfulAuthMethod");
	}

	public int getLastAttemptedAuthMethod()
	{
		return m_afCore.doGetPropertyValueInt("Pelrivia.PhoneEngine.Authentication:LastAuthMethod");
	}

	public String getLastSuccessfulUserID()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastSuccessfulUserID");
	}

	public String getLastAttemptedUserID()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastUserID");
	}

	public String getLastSuccessfulPassword()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastSuccessfulPassword");
	}

	public String getLastAttemptedPassword()
	{
		return m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastPassword");
	}

	public boolean getLastSuccessfulRememberMe()
	{
		return m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.Authentication:LastSuccessfulRememberMe");
	}

	public boolean getLastAttemptedRememberMe()
	{
		return m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.Authentication:LastRememberMe");
	}

    /**
     * Add_OnChangeCallback
     * @param in_sPropName is the complete property name
     * @param in_AFHelper is the PelriviaActivityHelper of the activity
     * @param in_CallbackHandler is the handler to call when the property changes
     * @return the GUID registered for the callback, or 0 on failure
    */
	public int doAddOnChangeCallback(String  in_sPropName, PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallbackHandler) {
		int rv = 0;

		// The entry is stored before the core registration, so it already exists when the core is
		// handed the GUID.
		int GUID = getNextGUID();
		m_GUIDList.put(GUID, new PropertyCallBackInfo(in_AFHelper, in_CallbackHandler, in_sPropName));

		if (m_afCore.doAddOnChangeCallback(in_sPropName, GUID)) {
			rv = GUID;
		}
		else {
			// The entry is removed on failure so the table keeps no handler the core does not know
			// about. Callers read 0 as failure.
			m_GUIDList.remove(GUID);
			AFLog.Get().Write(LogLevel.Error, "Service", "# doAddOnChangeCallback(): failed to add prop " + in_sPropName + " with GUID " + GUID);
		}

		return rv;

	}


	public int addCallPropertyOnChangeCallback(int in_nCallSlot, String in_sCallPropName, PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallbackHandler)
	{
		// The slot-relative call property is turned into its full name first. Callbacks are always
		// keyed by full name.
		String sFullPropName = m_afCore.doGetCallPropertyFullName(in_nCallSlot, in_sCallPropName);
		return doAddOnChangeCallback(sFullPropName, in_AFHelper, in_CallbackHandler);
	}

    private static int lookupHost(String hostname) {
        InetAddress inetAddress;
        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            // An unresolvable name returns -1 instead of throwing.
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
	}
	
	// ..:: OnChange callbacks are added here ::...
	// Callback reasons 1 and 6 are the ones handled below
	void addOnChangeCallbacks() 
	{
		// last property sent
		doAddOnChangeCallback("Pelrivia.PhoneEngine.LastPropertySent", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				// Every handler below acts only on reasons 1 and 6 and ignores all others.
				// HeartbeatSentTimestamp is the exception and takes only reason 1.
				if (pInfo.m_nCallbackReason == 1 ||
					pInfo.m_nCallbackReason == 6)
				{
					m_fLastPropertySent = pInfo.getBoolValue();
					// Passes true, while the subscription handlers pass false.
					m_BillingHelper.refreshInventory(true);
				}
			}
		});  
		
		// Notify on Online/Offline status:
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Rts.LastOnline", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					// Only the first LastOnline event sets m_fOffline, and later events are logged
					// and dropped. This handler never moves m_fOffline back.
					if(!m_fReceivedLastOnline)
					{
						m_fReceivedLastOnline = true;	
						m_fOffline = !pInfo.getBoolValue();
						// Logs the online value, which is the inverse of m_fOffline.
						AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": value = " + !m_fOffline);
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.CWarning, "Service", "* Received onChange() for PM_RTS_LAST_ONLINE, we are only interested in the first event");
					}
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:AllSubscriptions", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					
					// Replaces the whole list with a new object instead of changing the old one.
					m_AllSubscriptions = new SubscriptionInfoList(pInfo.getStringValue());
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": value = " + m_AllSubscriptions);
					
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:UseBaseProdIdOverride", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					
					m_fUseBaseProdIdOverride = pInfo.getBoolValue();
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + m_fUseBaseProdIdOverride);
					
				}
			}
		});
		  
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:BaseProdIdOverride", null, new PropertyCallbackHandlerSimple("Service")
		{ 
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					
					m_sBaseProdIdOverride = pInfo.getStringValue();
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " 
							+ m_sBaseProdIdOverride);
					
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:ModeEx", null, new PropertyCallbackHandlerSimple("Service")
		{ 
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + pInfo.getStringValue());
					m_BillingHelper.refreshInventory(false); // force-update of all products
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:Mode", null, new PropertyCallbackHandlerSimple("Service")
		{ 
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{  
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + pInfo.getIntValue());
					
					// This list of five suffixes is built the same way in the Mode, ResellerID and
					// PromoCode handlers, so keep the three in step. With a base of "p." the first
					// entry is "p.weekly_subscription".
					List<String> additionalSKUs = Arrays.asList(getBaseProductID() + "weekly_subscription", 
					getBaseProductID() + "monthly_subscription", 
					getBaseProductID() + "quarterly_subscription", 
					getBaseProductID() + "semi.annual_subscription", 
					getBaseProductID() + "annual_subscription");

					// The product IDs are set before the refresh so the refresh queries the new
					// list.
					m_BillingHelper.setProductIDs(additionalSKUs);
					m_BillingHelper.refreshInventory(false);
				}
			}
		});
		
		// Public key for receipt verification
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:KeyAndroid", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
						pInfo.m_nCallbackReason == 6)
				{
					// The key is trimmed before it is stored and passed to the billing helper, so
					// surrounding whitespace never reaches it.
					m_sSubscriptionKeyAndroid = pInfo.getStringValue().trim();
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + m_sSubscriptionKeyAndroid);
					m_BillingHelper.setPublicKey(m_sSubscriptionKeyAndroid);
				}
			}
		}); 
		
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:ResellerID", null, new PropertyCallbackHandlerSimple("Service")
		{ 
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)        
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + pInfo.getStringValue());
					
					List<String> additionalSKUs = Arrays.asList(getBaseProductID() + "weekly_subscription", 
					getBaseProductID() + "monthly_subscription",
					getBaseProductID() + "quarterly_subscription",
					getBaseProductID() + "semi.annual_subscription",
					getBaseProductID() + "annual_subscription");
	
					m_BillingHelper.setProductIDs(additionalSKUs);
					
					m_BillingHelper.refreshInventory(false); // force-update of all products
				}  
			}
		});  
		   
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Subscription:PromoCode", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override  
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  " + pInfo.m_sName + "::onPropertyChanged()" + ": BILLING - value = " + pInfo.getStringValue());
					
					List<String> additionalSKUs = Arrays.asList(getBaseProductID() + "weekly_subscription", getBaseProductID() + "monthly_subscription", getBaseProductID() + "quarterly_subscription", getBaseProductID() + "semi.annual_subscription", getBaseProductID() + "annual_subscription");

					m_BillingHelper.setProductIDs(additionalSKUs);
					m_BillingHelper.refreshInventory(false); // force-update of all products
				}
			}
		});
		
		// RTS PUSH Notification Enabled
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Rts.PushNotifications:Enabled", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1 ||
						   pInfo.m_nCallbackReason == 6)
				{
					m_fPUSHEnabled = pInfo.getBoolValue();
	            	
	            	if(m_fPUSHEnabled)
	            	{
	            		AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  PM_RTS_PUSH_NOTIFICATIONS_ENABLED onChangeCallback: push notifications enabled");
	            		 
	            		// Only in developer mode: if the app is already exempt from battery
	            		// optimization, the settings list is opened so the user can remove it.
	            		if(isIgnoringBatteryOptimizations(getPackageName()) && m_AFHelper.m_fDeveloperMode)
	            		{
               	        	// remove app from whitelist
                     	    Toast.makeText(getBaseContext(), getString(R.string.push_notifications_remove_app_from_whitelist), Toast.LENGTH_LONG).show();
                        	Intent intentRemoveBatteryOptimization = new Intent();
           	            	intentRemoveBatteryOptimization.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
           	            	AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  PM_RTS_PUSH_NOTIFICATIONS_ENABLED onChangeCallback: launching intent to IGNORE optimizations");
                            // A Service context is not an Activity, so Android requires
                            // FLAG_ACTIVITY_NEW_TASK here.
                            intentRemoveBatteryOptimization.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentRemoveBatteryOptimization);
                        }
	            	}
	            	else
	            	{
	            		AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  PM_RTS_PUSH_NOTIFICATIONS_ENABLED onChangeCallback(): package=" + getPackageName() + ", push notifications disabled, not requesting GCM token");
	            		
	            		// Only in developer mode: if the app is not exempt, the system is asked to
	            		// exempt it again.
	            		if(!isIgnoringBatteryOptimizations(getPackageName()) && m_AFHelper.m_fDeveloperMode)
	            		{
    	                    // add it back
	            			 Toast.makeText(getApplicationContext(), getString(R.string.push_notifications_add_app_to_whitelist), Toast.LENGTH_LONG).show();
	                    	 Intent batteryOptimizationIntent = new Intent();
	                    	 batteryOptimizationIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
	                    	 // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS needs the app's package
	                    	 // URI as data. The settings list intent above takes none.
	                    	 batteryOptimizationIntent.setData(Uri.parse("package:" + getPackageName()));
	                    	 AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  PM_RTS_PUSH_NOTIFICATIONS_ENABLED onChangeCallback: launching intent to IGNORE optimizations");
	                    	 
	                    	 batteryOptimizationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                    	 startActivity(batteryOptimizationIntent);
	                    }
	            	}
				}
			}
		});			
		
		doAddOnChangeCallback("MainLogFile.LevelStringBanner", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader BANNER, new value = \"" + pInfo.getStringValue() + "\"");
					AFLog.Get().SetBannerLevelString(pInfo.getStringValue());
				}
			}
		});
		
		
		doAddOnChangeCallback("MainLogFile.LevelStringError", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader ERROR, new value = " + pInfo.getStringValue());
					AFLog.Get().SetErrorLevelString(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.LevelStringWarning", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader WARNING, new value = " + pInfo.getStringValue());
					AFLog.Get().SetWarningLevelString(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.LevelStringInfo", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader INFO, new value = " + pInfo.getStringValue());
					AFLog.Get().SetInfoLevelString(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.LevelStringDebug", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader DEBUG, new value = " + pInfo.getStringValue());
					AFLog.Get().SetDebugLevelString(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.LevelStringDebugVerbose", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  Log message leader DEBUG_VERBOSE, new value = " + pInfo.getStringValue());
					AFLog.Get().SetDebugVerboseLevelString(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.ConsoleLogging", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  SetConsoleLogging(): new value = " + pInfo.getBoolValue());
					AFLog.Get().SetConsoleLogging(pInfo.getBoolValue());
				}
			}
		});
		
		
		// enable/disable NotificationHelper
		doAddOnChangeCallback("Pelrivia.UserInterface.Notification:Enabled", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onPropertyChanged(): NotificationHelper, "
							+ "PM_UI_NOTIFICATION_ENABLED = " + pInfo.getBoolValue());
					m_fShowNotification = pInfo.getBoolValue();
					 m_NotificationHelper.UpdateStatus(false);
				}
			}
		});
		// Battery on power status type keys
		doAddOnChangeCallback("Pelrivia.PhoneEngine.BatteryOnPower", null, new PropertyCallbackHandlerSimple("Service")
		{
		@Override
		public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
		{
			if(pInfo.m_nCallbackReason == 1||
			   pInfo.m_nCallbackReason == 6)
			{
				
				AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": CHANGED " + "value = " + pInfo.getStringValue());
				// Management runs only when the WiFi sleep policy is NEVER_WHILE_PLUGGED. A
				// missing setting reads as 0, which does not match, so the handler then only logs.
				if(android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.Global.WIFI_SLEEP_POLICY, 0) == Settings.Global.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED)
				{  
					// Wifi not managed by the OS, trying to manage it ourselves
					if(pInfo.getBoolValue() == true)  
					{
						// On power: if we were managing WiFi, cancel the pending shutdown alarm,
						// clear both flags and save.
						if(m_fCurrentlyManagingWifi == true)
						{
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": we were managing Wifi so we will stop and clean things up");
							// cancel timer just in case
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": cancelling timer");
							// The action, extra and request code 6666666 must match those used
							// when setting the alarm below. Otherwise cancel finds no matching
							// PendingIntent and the alarm still fires.
							AlarmManager alarmManager = (AlarmManager)getBaseContext().getSystemService(Context.ALARM_SERVICE);
						    Intent alarmIntent = new Intent();
						    alarmIntent.setAction("Pelrivia_Alarm_Intent");
						    alarmIntent.putExtra(getPackageName() + ".SHUTDOWN_WIFI", true);
						    PendingIntent operation = PendingIntent.getBroadcast(getBaseContext(),
							        SHUTDOWN_WIFI_ALARM_ID, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
						    alarmManager.cancel(operation);
							m_fWifiEnabledOnScreenOff = false;
							// Each flag is also written back to its property, and the handlers for
							// those properties write the same fields, so field and property stay
							// equal. doSaveProperties then persists them.
							SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
							m_fCurrentlyManagingWifi = false;
							SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi);
							
							doSaveProperties();
						}
						else
						{
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": we were NOT managing Wifi, doing nothing"); 
						}
					}
					else
					{
						// Not on power
						if(m_fCurrentlyManagingWifi == false && m_WifiManager.isWifiEnabled() == true)
						{
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": we were NOT managing Wifi, but will now start managing Wifi"); 
							
							// Timing is acted on only if WiFi was on when the screen went off. The
							// managing flag below is set in either case.
							if(
								m_fWifiEnabledOnScreenOff == true
								)
							{
								// Despite the name, this is milliseconds since the screen went
								// off, because both operands are milliseconds.
								long nSecsSinceOffline = (System.currentTimeMillis() - m_nScreenOffTimeMs);
							if(m_WifiManager.isWifiEnabled() == false)
							{
								// do nothing
							}
							else if( nSecsSinceOffline > m_nWiFiTimeoutSecs * 1000L)
							{
									AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": Starting Wifi disconnect process"); 
									// The flag is cleared before reconnecting so that a later
									// battery event does not start the same disconnect again.
									m_fWifiEnabledOnScreenOff = false;
									SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
									
									// Recorded here to be acted on later when the service goes
									// offline.
									m_fTurnOnWiFiOnOffline = true;
									
									m_AFHelper.doReconnectIfConnected();
									
									doSaveProperties();
								}
								else
								{
									// "14 minutes" is true only for the default timeout of 840
									// seconds.
									AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": setting timer for 14 minutes"); 
								
									AlarmManager alarmManager = (AlarmManager)getBaseContext().getSystemService(Context.ALARM_SERVICE);
									Intent alarmIntent = new Intent();
									alarmIntent.setAction("Pelrivia_Alarm_Intent");
									alarmIntent.putExtra(getPackageName() + ".SHUTDOWN_WIFI", true);
									// FLAG_UPDATE_CURRENT reuses the same PendingIntent, so
									// setting the alarm again replaces the earlier one instead of
									// adding a second.
									PendingIntent operation = PendingIntent.getBroadcast(getBaseContext(),
									        SHUTDOWN_WIFI_ALARM_ID, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
									// Fires at screen-off time plus the timeout, not at now plus
									// the timeout. Example: 300000 ms after screen off with the
									// default 840 seconds, the alarm is due 540000 ms from now, at
									// screen-off time plus 840000 ms.
									alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() - nSecsSinceOffline + m_nWiFiTimeoutSecs * 1000L, operation);
								}
							}
								
							// Set even when WiFi was not on at screen off, so this branch runs
							// only once until power is connected again.
							m_fCurrentlyManagingWifi = true;
							SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi);
							doSaveProperties();
						}
						else
						{   
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onPropertyChanged(AndroidBatteryOnPower)" + ": taking over management, but nothing to do now");
					}
				}
			}
		}
		}});		
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Rts.HeartbeatRateSec", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  HeartbeatRate now = " + pInfo.getIntValue());
					// Applied only while online. This handler always adds the 12 second margin,
					// whatever the RTS version. Example: a rate of 60 gives a 72 second alarm.
					if(m_fOffline == false)
					{
						// twelve seconds of margin on top of the heartbeat rate
						SetWakeupAlarmPeriod(pInfo.getIntValue() + 12);
					}
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.Rts.HeartbeatSentTimestamp", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				// Only reason 1, so reason 6 does not reset the alarm on each heartbeat.
				if(pInfo.m_nCallbackReason == 1)
				{
					// The rate is read from the property store here, not from the event.
					int nHeartbeatRateSecs = getPropertyValueInt("Pelrivia.PhoneEngine.Rts.HeartbeatRateSec");
					if(m_fOffline == false)
					{
						// the extra margin is only added for RTS 3.0.350 or greater
						if (m_RTSVersion.Compare(new AFVersion(3, 0, 350)) >= 0)
						{
							AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  Sent a heartbeat at " + pInfo.getStringValue() +
									". Resetting heartbeat alarm timer to " + (nHeartbeatRateSecs + 12) + " seconds.");

							// twelve seconds of margin on top of the heartbeat rate
							SetWakeupAlarmPeriod(nHeartbeatRateSecs + 12);
						}
						else
						{
							SetWakeupAlarmPeriod(nHeartbeatRateSecs);
						}
					}
				}
			}
		});

		doAddOnChangeCallback("Pelrivia.PhoneEngine.Rts.RTSVersion", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  RTS Version now = " + pInfo.getStringValue());
					// The parsed result replaces the stored version that the heartbeat check
					// compares against.
					m_RTSVersion = m_RTSVersion.ParseStr(pInfo.getStringValue());
				}
			}
		});
		
		doAddOnChangeCallback("MainLogFile.Verbosity", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					// Verbose is the fallback, so an unknown verbosity is logged as an error and
					// then applied as Verbose.
					AFLog.LogLevel newLogLevel = AFLog.LogLevel.Verbose;
					switch ( pInfo.getIntValue() )
					{
					// The values 0 to 5 map in order from Banner to Verbose.
					case 0:
						newLogLevel = AFLog.LogLevel.Banner;
						break;
					case 1:
						newLogLevel = AFLog.LogLevel.Error;
						break;
					case 2:
						newLogLevel = AFLog.LogLevel.Warning;
						break;
					case 3:
						newLogLevel = AFLog.LogLevel.Info;
						break;
					case 4:
						newLogLevel = AFLog.LogLevel.Debug;
						break;
					case 5:
						newLogLevel = AFLog.LogLevel.Verbose;
						break;
					default:
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service","# Unknown value for LogVerbosity: " + Integer.toString(pInfo.getIntValue()));
						break;
					}

					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  setting LogVerbosity = " + Integer.toString(pInfo.getIntValue()));
					AFLog.Get().SetLogLevel(newLogLevel);
				}
			}
		});

		
		//Manage WiFi settings  
		doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidManageWiFi", null, new PropertyCallbackHandlerSimple("Service")
		{  
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{      
				if(pInfo.m_nCallbackReason == 1||
				   pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for AndroidManageWiFi = " + Boolean.toString(pInfo.getBoolValue()));
					m_fManageWifi = pInfo.getBoolValue();
				}
			}
		});     
		                   
		//Wake Lock Timeout
		doAddOnChangeCallback("Pelrivia.UserInterface.WakeLockTimeoutMsec", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override             
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for WakeLockTimeoutMs = " + Integer.toString(pInfo.getIntValue()));
					// The int value is widened to the long field.
					m_nWakeLockTimeoutMs = pInfo.getIntValue();
				}
			}
		});
		  
		doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override              
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for AndroidCurrentlyManagingWiFi = " + Boolean.toString(pInfo.getBoolValue()));
					// This field and the next three are loaded from saved properties, which feed
					// the battery handler's WiFi decisions.
					m_fCurrentlyManagingWifi = pInfo.getBoolValue();
				}
			}
		});        
		      
 		doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override    
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)    
			{ 
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for AndroidWiFiEnabledOnScreenOff= " + Boolean.toString(pInfo.getBoolValue()));
					m_fWifiEnabledOnScreenOff = pInfo.getBoolValue();
				}
			}
		});
		
		doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidWifiScreenOffTime", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for AndroidManageWiFi screen off time= " + Integer.toString(pInfo.getIntValue()));
					// Milliseconds, compared against System.currentTimeMillis() in the battery
					// handler.
					m_nScreenOffTimeMs = pInfo.getIntValue();
				}
			}
		});

 		
 		doAddOnChangeCallback("Pelrivia.PhoneEngine.AndroidWiFiTimeoutSecs", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{  
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{  
					AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  new value for " + "m_sAndroidWiFiTimeoutSecs = " + Integer.toString(pInfo.getIntValue()));
					// In seconds, and multiplied by 1000L wherever it is compared with
					// milliseconds.
					m_nWiFiTimeoutSecs = pInfo.getIntValue();
				}
			}
		});
 			
 		doAddOnChangeCallback("Pelrivia.PhoneEngine.SleepMonitorEnabled", null, new PropertyCallbackHandlerSimple("Service")
 		{ 
 			@Override 
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{
 	        	if(pInfo.m_nCallbackReason == 1||
 	        		pInfo.m_nCallbackReason == 6)
 	        	{
 	        		if(pInfo.getBoolValue())
 	        		{
 	        			AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  enabling SleepMonitor()");
 	        			enableSleepMonitor();
 	        		}
 	        		else
 	        		{
 	        			AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  disabling SleepMonitor()");
 	    				// A cancelled java.util.Timer cannot schedule again, so the reference is
 	    				// cleared and enableSleepMonitor has to supply a new one.
 	    				if(m_SleepMonitorTimer != null) 
 	    				{
 	    					m_SleepMonitorTimer.cancel();
 	    					m_SleepMonitorTimer = null;
 	    				}
 	        		}
 	        	}
 			}
 		});  
 		
 		// RTS update of call log during call setting
 		doAddOnChangeCallback("Pelrivia.UserInterface.UpdatedCallHistoryWhileInCall:Enabled", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{
 				if(pInfo.m_nCallbackReason == 1||
 					 pInfo.m_nCallbackReason == 6)
 	        	{
 					m_fUpdateCallLogDuringCall = pInfo.getBoolValue();
 	        	}
 			}  
 		});     
 		    
 		// voicemail sound notification  
 		doAddOnChangeCallback("Pelrivia.UserInterface.Notifications:SoundOnNewVoicemail", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{  
 				if(pInfo.m_nCallbackReason == 1 || 
 					pInfo.m_nCallbackReason == 6)
 	        	{  
 	        		// Settings may arrive before the notification helper exists. In that case the
 	        		// value is dropped here and not kept for later.
 	        		if(m_NotificationHelper != null)    
 	        		{
 	        			m_NotificationHelper.setNoisyVoicemailNotification(pInfo.getBoolValue());
 	        		}
 	        	} 
 			}
 		});       
 		
 		// missed call sound notification
 		doAddOnChangeCallback("Pelrivia.UserInterface.Notifications:SoundOnMissedCall", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{
 				if(pInfo.m_nCallbackReason == 1||
 					pInfo.m_nCallbackReason == 6)
 	        	{  	        		
 	        		if(m_NotificationHelper != null)
 	        		{
 	        			m_NotificationHelper.setNoisyMissedCallNotification(pInfo.getBoolValue());
 	        		}
 	        	}  
 			} 
 		});
 			
 		// Offline Alert Timeout
 		doAddOnChangeCallback("Pelrivia.UserInterface.OfflineAlert:Timeout", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{  
 				if(pInfo.m_nCallbackReason == 1||
 				   pInfo.m_nCallbackReason == 6)
 	        	{
 					m_nOfflineAlertTimeout = pInfo.getIntValue();    
 	        	}
 			} 
 		});  
 		     
 		// Offline Alert enabled
 		doAddOnChangeCallback("Pelrivia.UserInterface.OfflineAlert:Enabled", null, new PropertyCallbackHandlerSimple("Service")
		{
			@Override 
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
			{
				if(pInfo.m_nCallbackReason == 1||
						pInfo.m_nCallbackReason == 6)
				{
		     		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  Offline Alert now = " + pInfo.getBoolValue());
					m_fOfflineAlertEnabled = pInfo.getBoolValue();
				} 
			}
		});
						
		// duration update during call setting
 		doAddOnChangeCallback("Pelrivia.UserInterface.DurationUpdateDuringCall:Enabled", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override 
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{  	         			
 				if(pInfo.m_nCallbackReason == 1||
 						pInfo.m_nCallbackReason == 6)
 	        	{
 					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  m_fDurationUpdatedDuringCallEnabled now = " + Boolean.toString(pInfo.getBoolValue()));
 					m_fDurationUpdatedDuringCallEnabled = pInfo.getBoolValue();
 	        	}
 			} 
 		});  
 		
 		// incoming call notification sound setting
 		doAddOnChangeCallback("Pelrivia.UserInterface.IncomingCallNotificationIncludesSound", null, new PropertyCallbackHandlerSimple("Service")
 		{
 			@Override
 			public void onPropertyChanged(Property.PropertyChangedCallbackInfo pInfo)
 			{
 				if(pInfo.m_nCallbackReason == 1||
 					 pInfo.m_nCallbackReason == 6)
 	        	{
 					m_fIncomingCallNotificationIncludesSounds = pInfo.getBoolValue(); 
                 	AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  m_fIncomingCallNotificationIncludesSounds now = " + Boolean.toString(pInfo.getBoolValue()));
 					  
 	        	}
 			}
 		});
 		
	}

    //==================================================================================================
    void enableSleepMonitor()
    // periodically logs that we are awake, along with the current WiFi state
    //==================================================================================================
    {
        m_SleepMonitorTimer = new Timer();
        TimerTask SleepMonitorTask = new TimerTask()
        {
            @Override
            public void run()
            {
                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  SleepMonitor(): obviously still awake");

                // The counter is reset as soon as it reaches 1, so the WiFi details are logged on
                // every tick. The field is static, so all instances share it.
                m_nWifiMonitorCounter++;
                if (m_nWifiMonitorCounter == 1)
                {
                    m_nWifiMonitorCounter = 0;
                    // m_WifiManager must be set before enableSleepMonitor is called, because this
                    // task dereferences it on the Timer thread.
                    WifiInfo info = m_WifiManager.getConnectionInfo();
                    SupplicantState supState = info.getSupplicantState();
                    m_WifiManager.getConnectionInfo();
                    @SuppressWarnings("deprecation") NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(supState);
                    int nWifiState = m_WifiManager.getWifiState();
                    List<ScanResult> list = m_WifiManager.getScanResults();
                    String sWiFiStateString = "UNKNOWN";
                    switch (nWifiState)
                    {
                        case WifiManager.WIFI_STATE_DISABLED: sWiFiStateString = "WIFI_STATE_DISABLED";     break;
                        case WifiManager.WIFI_STATE_DISABLING:sWiFiStateString = "WIFI_STATE_DISABLED";     break;
                        case WifiManager.WIFI_STATE_ENABLED:  sWiFiStateString = "WIFI_STATE_ENABLED";      break;
                        case WifiManager.WIFI_STATE_ENABLING: sWiFiStateString = "WIFI_STATE_ENABLING";     break;
                        case WifiManager.WIFI_STATE_UNKNOWN:  sWiFiStateString = "WIFI_STATE_UNKNOWN";      break;
                    }
                    String sSupplicantStateString = "UNKNOWN";

                    switch (supState)
                    {
                        case ASSOCIATED: sSupplicantStateString = "ASSOCIATED"; break;
                        case ASSOCIATING: sSupplicantStateString = "ASSOCIATING"; break;
                        case COMPLETED: sSupplicantStateString = "COMPLETED"; break;
                        case DISCONNECTED:sSupplicantStateString = "DISCONNECTED"; break;
                        case DORMANT: sSupplicantStateString = "DORMANT"; break;
                        case FOUR_WAY_HANDSHAKE: sSupplicantStateString = "FOUR_WAY_HANDSHAKE"; break;
                        case GROUP_HANDSHAKE: sSupplicantStateString = "GROUP_HANDSHAKE"; break;
                        case INACTIVE: sSupplicantStateString = "INACTIVE"; break;
                        case INVALID: sSupplicantStateString = "INVALID"; break;
                        case SCANNING: sSupplicantStateString = "SCANNING"; break;
                        case UNINITIALIZED: sSupplicantStateString = "UNINITIALIZED"; break;
                        default: break;
                    }
                    String sDetailedStateString = "UNKNOWN";
                    switch (detailedState)
                    {
                        case AUTHENTICATING:  
                        	sDetailedStateString = "AUTHENTICATING";
                        	break;
                        case CONNECTED:  
                        	sDetailedStateString = "CONNECTED"; 
                        	break;
                        case CONNECTING: 
                        	sDetailedStateString = "CONNECTING";
                        	break;
                        case DISCONNECTED: 
                        	sDetailedStateString = "DISCONNECTED";
                        	break;
                        case DISCONNECTING:
                        	sDetailedStateString = "DISCONNECTING";
                        	break;
                        case FAILED: 
                        	sDetailedStateString = "FAILED"; 
                        	break;
                        case IDLE:  
                        	sDetailedStateString = "IDLE"; 
                        	break;
                        case OBTAINING_IPADDR: 
                        	sDetailedStateString = "OBTAINING_IPADDR";
                        	break;
                        case SCANNING: 
                        	sDetailedStateString = "SCANNING"; 
                        	break;
                        case SUSPENDED: 
                        	sDetailedStateString = "SUSPENDED"; 
                        	break;
                        default:
                        	break;
                    }
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  WiFi State: " + sWiFiStateString
                            + ", SupplicantState = " + sSupplicantStateString
                            + ", DetailedState = " + sDetailedStateString);

                    if (list != null && !list.isEmpty())
                    {
                        Iterator<ScanResult> iterator = list.iterator();
                        for (; iterator.hasNext(); )
                        {
                            ScanResult r = iterator.next();
                            if (r == null)
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  ScanResult is null!");
                            } else if (info == null)
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  WifiInfo is null!");
                            } else if (info.getBSSID() == null)
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  info.getBSSID() is null!");
                            } else if (r.BSSID == null)
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  r.BSSID is null!");
                            } else if (info.getBSSID().equals(r.BSSID))
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  WiFi Scan Result: BSSID = " + r.BSSID
                                        + ", SSID = " + r.SSID
                                        + ", level = " + r.level);
                            }
                        }
                    }
                }

            }
        };
        // First run after 500 ms and then every 500 ms, on the Timer's own background thread
        // rather than the main thread.
        m_SleepMonitorTimer.schedule(SleepMonitorTask, 500, 500);
    }


    //==================================================================================================
	public void addPendingOutgoingCall( String in_OutgoingNumber,
										String in_sDisplayNameOverride,
										int in_nDialFlag )
	//==================================================================================================
	{
		// Only one pending call is kept; each call overwrites the number, the display name
		// override and the flags together. The other three fields are meaningful only while
		// m_fPendingOutgoingCall is true.
		m_fPendingOutgoingCall = true;
		m_sPendingOutgoingNumber = in_OutgoingNumber;
		m_sPendingDisplayNameOverride = in_sDisplayNameOverride;
		m_nPendingDialFlag = in_nDialFlag;
	}

	//==================================================================================================
	public void updateCallLogDuration(Uri in_CallLogURI, int in_nDurationSeconds)
	// updates the duration once call is over and we know how long it was.
	//==================================================================================================
	{
		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  updateCallLogDuration(): System.currentTimeMillis() = " + Long.toString(System.currentTimeMillis())
								+ ", in_nDurationSeconds = " + Integer.toString(in_nDurationSeconds));
		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  updateCallLogDuration(): URI = " + in_CallLogURI.toString());

		// All call log writers return early when shouldEnterLocalCallLog is false, so no row is
		// created or changed in that mode.
		if( m_TelecomManagerHelper.shouldEnterLocalCallLog() == false )
		{
			return;
		}

		ContentValues values = new ContentValues();
		// DATE is moved back by the call length so the entry shows when the call started, not when
		// it ended; for example, 90 seconds ending at 1,000,000,000 ms gives 999,910,000. The
		// 1000L keeps the product in long arithmetic; with int it would wrap for durations above
		// 2,147,483 seconds.
		values.put(CallLog.Calls.DATE, (System.currentTimeMillis() - (1000L * in_nDurationSeconds)));
		values.put(CallLog.Calls.DURATION, in_nDurationSeconds);

		getContentResolver().update(in_CallLogURI, values, null, null);
	}

	//==================================================================================================
	public void updateCallLogDisplayName(Uri in_CallLogURI, String in_DisplayName)
	// updates the display name, once we have it.
	//==================================================================================================
	{
		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  updateCallLogDisplayName(): in_DisplayName = " + in_DisplayName);
		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  updateCallLogDisplayName(): URI = " + in_CallLogURI.toString());

		if( m_TelecomManagerHelper.shouldEnterLocalCallLog() == false )
		{
			return;
		}

		ContentValues values = new ContentValues();

		// in_DisplayName must be non-null. A non-empty name replaces both the cached name and the
		// NUMBER column, so the stored number is lost for this row.
		if( in_DisplayName.length() != 0 )
		{
			values.put(CallLog.Calls.CACHED_NAME, in_DisplayName);
			AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  updateCallLogDisplayName(): set NUMBER to " + in_DisplayName);
			values.put(CallLog.Calls.NUMBER, in_DisplayName);
		}

		getContentResolver().update(in_CallLogURI, values, null, null);
	}

	//==================================================================================================
	public Uri addToCallLog(int in_nCallID,
							int in_nDirection,
							String in_sNumber,
                              String in_sDisplayNameOverride,
							int in_nCallFlags)
	//==================================================================================================
	{
		if( m_TelecomManagerHelper.shouldEnterLocalCallLog() == false )
		{
			// When the local call log is disabled this returns Uri.EMPTY, not null. Null is
			// returned only when the insert throws, so callers have to handle both.
			return Uri.EMPTY;
		}

		// in_sNumber must be non-null. An empty number is logged and no row is written.
		if( in_sNumber.length() == 0 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* addToCallLog(): in_sNumber isEmpty");
			return Uri.EMPTY;
		}

		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  addToCallLog(): System.currentTimeMillis() = " + Long.toString(System.currentTimeMillis()));
		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  addToCallLog(): in_nCallID() = " + in_nCallID);

		ContentValues values = new ContentValues();

		values.put(CallLog.Calls.NUMBER, in_sNumber);
		values.put(CallLog.Calls.DATE, System.currentTimeMillis());
		values.put(CallLog.Calls.DURATION, 0);
		values.put(CallLog.Calls.NEW, 1);

		// Direction 0 means outgoing; any other value is recorded as incoming.
		if( in_nDirection == 0 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  addToCallLog(): adding OUTGOING entry");
			values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  addToCallLog(): adding INCOMING entry");
			values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		}


		String DisplayName;

		// Only the non-local lookup path ever rewrites NUMBER. It becomes "Unknown" when no name
		// is found, or the name itself when HidePhoneNumber is enabled. The local path keeps the
		// dialed number.
		if( getPropertyValueBool("Pelrivia.UserInterface.GetContactInfoLocally") == true )
		{
			DisplayName = LookUpInContacts(in_sNumber);
			if( DisplayName.length() != 0 )
			{
				values.put(CallLog.Calls.CACHED_NAME, DisplayName);
			}			
		}
		else
		{
			DisplayName = getContactName(in_sNumber);
			if( DisplayName.length() != 0 )
			{
				values.put(CallLog.Calls.CACHED_NAME, DisplayName);
                 if( getPropertyValueBool("Pelrivia.UserInterface.CallHistory.HidePhoneNumber:Enabled") == true )
                 {
					values.put(CallLog.Calls.NUMBER, DisplayName);
                 }
			}
			else
			{
				values.put(CallLog.Calls.NUMBER, "Unknown");
			}
		}
		AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  addToCallLog(): DisplayName=" + DisplayName);


		// These two columns are not standard CallLog columns; they are accepted only by the app's
		// own provider, which is where the insert below goes.
		values.put("displaynameoverride", in_sDisplayNameOverride);
		values.put("callflags", in_nCallFlags);

		Uri returnValue = null;
		try
		{
			// Any exception from the provider is caught and logged together with the values, so a
			// failed insert never aborts the call flow.
			returnValue = getContentResolver().insert(solrotor.pelrivia.provider.CallLog.Calls.CONTENT_URI, values);
		}
		catch (Exception e)
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  addToCallLog(): exception caught on insert, message = " + e.getMessage());
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  addToCallLog(): values = " + values.toString());
			returnValue = null;
		}

		return returnValue;
	}

	//==================================================================================================
	public void finishCallLog(	Uri 		in_CallLogURI,
								boolean 	in_fMissedCall,
								int 		in_nDurationSeconds)
	//==================================================================================================
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  finishCallLog(): System.currentTimeMillis() = " + Long.toString(System.currentTimeMillis())
									+ ", in_nDurationSeconds = " + Integer.toString(in_nDurationSeconds));
		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  finishCallLog(): in_fMissedCall = " + Boolean.toString(in_fMissedCall));

		if( m_TelecomManagerHelper.shouldEnterLocalCallLog() == false )
		{
			return;
		}

		ContentValues values = new ContentValues();

		// Same back-dating as in updateCallLogDuration: DATE becomes the start time, now minus
		// duration times 1000, computed as a long so large durations cannot wrap.
		values.put(CallLog.Calls.DATE, (System.currentTimeMillis() - (1000L * in_nDurationSeconds)));
		values.put(CallLog.Calls.DURATION, in_nDurationSeconds);

		// TYPE is only overwritten for a missed call; otherwise the OUTGOING or INCOMING type
		// written by addToCallLog stays.
		if (in_fMissedCall) values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);

		getContentResolver().update(in_CallLogURI, values, null, null);
	}

	//==================================================================================================
	public void closeAudio(final int in_nDirection)
	//==================================================================================================
	{
		// 1 stops the microphone and 2 stops the speaker; any other value does nothing.
		switch( in_nDirection )
		{
			case 1:	/* microphone */	m_AudioEngine.StopAudio(AudioEngine.Direction.MIC);	    break;
			case 2:	/* speaker */		m_AudioEngine.StopAudio(AudioEngine.Direction.SPEAKER);	break;
		}
	}

    //=============================================================================================
    void ConnectivityChange(int NetworkType, int ConnectionState, String Addresses)
        // Forwards a change in connectivity to the core.
    //=============================================================================================
    {
        m_afCore.doConnectivityChange(NetworkType, ConnectionState, Addresses);
    }

	//=============================================================================================
	private void CopyOverridePropertiesFile()
		// Copies the OverridePropertiesFile to the /files/overrideproperties.xml
	//=============================================================================================
	{
		try
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CopyOverridePropertiesFile(): Checking for existance of "
									+ "overrideproperties.xml" + " resource ...");

			// getIdentifier returns 0 when the raw resource is absent from this build, so nothing
			// is copied in that case.
			if( getResources().getIdentifier( "raw/overrideproperties", null, getPackageName() ) != 0 )
			{
				File filesDir = getBaseContext().getFilesDir();
				File OverridePropertiesFile = new File( filesDir, "overrideproperties.xml" );

				AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CopyOverridePropertiesFile(): found resource, copying to path \""
										+ OverridePropertiesFile.getAbsolutePath() + "\"");

				InputStream in = getResources().openRawResource(
												getResources().getIdentifier("raw/overrideproperties",
												null, getPackageName() ) );

				// FileOutputStream without append truncates, so each start replaces any earlier
				// overrideproperties.xml.
				OutputStream out = new FileOutputStream(OverridePropertiesFile);

				byte[] buf = new byte[10000];
				int len;
				// read returns -1 at end of stream, which ends the loop.
				while( (len = in.read(buf)) > 0 )
				{
					out.write(buf, 0, len);
				}
				out.close();
				in.close();

				AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CopyOverridePropertiesFile(): Finished copying");
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* CopyOverridePropertiesFile(): no "
										+ "overrideproperties.xml" + " resource found for this build!");
			}
		}
		catch (Exception e)
		{
			// Every failure is swallowed and logged at Debug level only, so startup continues
			// without the override file.
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CopyOverridePropertiesFile(): threw some exception while importing log file");
		}
	}

	//=============================================================================================
	public void CreateRoute(String in_sAddress)
	//=============================================================================================
	{
    	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CreateRoute(): Address = " + in_sAddress);

		if( in_sAddress == null || in_sAddress.length() == 0 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# CreateRoute(): Empty Address");
			return;  
		}

		int nHostAddress = lookupHost(in_sAddress);

		// The code treats -1 from lookupHost as a failed conversion of the address.
		if( -1 == nHostAddress )
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  CreateRoute(): Wrong host address transformation, result was -1 for " + in_sAddress);
			return;
		}

		Context context = getBaseContext();
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

 		if( cManager == null || cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null )
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# CreateRoute(): No MOBILE network info available");
			return;
		}

		NetworkInfo.State MobileNetworkState = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

		// compareTo returning 0 means the states are equal, so the second branch is taken only
		// when mobile is CONNECTED or CONNECTING.
		if( MobileNetworkState.compareTo(NetworkInfo.State.CONNECTED) != 0 && MobileNetworkState.compareTo(NetworkInfo.State.CONNECTING) != 0 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CreateRoute(): Mobile not connected - not creating route");
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CreateRoute(): Mobile connected");
		}
	}

	//=============================================================================================
	public void describePropertyManager(String PropertyManagerName, Property.PropertyManagerDescriptionHandler handler)
	//=============================================================================================
	{
		String sProperties = m_afCore.doGetProperties(PropertyManagerName);

		// An empty property string means the core does not know this manager.
		if( sProperties.equals("") )
		{
			handler.onPropertyManagerNotFound(PropertyManagerName);
			return;
		}
	
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			StringReader sreader = new StringReader(sProperties);
			org.xml.sax.InputSource is = new org.xml.sax.InputSource(sreader);
			org.w3c.dom.Document doc = dBuilder.parse(is);
			doc.getDocumentElement().normalize();
	
			// Only the first "manager" element is described; extra ones are logged as an error and
			// ignored.
			org.w3c.dom.NodeList PropertyManagerNodes =  doc.getElementsByTagName("manager");
			if( PropertyManagerNodes.getLength() >= 1 )
			{
				if( PropertyManagerNodes.getLength() > 1 )
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# describePropertyManager(): more than one PropertyManager found");
				}
				org.w3c.dom.Node node = PropertyManagerNodes.item(0);
				describeOnePropertyManager(node, handler);
			}
			else if( PropertyManagerNodes.getLength() == 0 )
			{
				handler.onPropertyManagerNotFound(PropertyManagerName);
			}
		}
		catch(Exception e)
		{
		    String StartError = "exception describing property manager";
			printStackTraceToLog(StartError, e);
		}
	}

	//=============================================================================================
	public void doCallChangeCallBackHandler(Property.PropertyChangedCallbackInfo in_CallbackInfo, int in_nChangeType)
	//=============================================================================================
	{
		// Message 41 carries the callback info in obj and the change type in arg1. It is posted to
		// this service's own Messenger, whose IncomingHandler processes it.
		Message msg = Message.obtain(null, MSG_PROPERTY_CALLBACK, in_CallbackInfo);
		msg.arg1 = in_nChangeType;
		try
		{
			m_Messenger.send(msg);
		}
		catch (RemoteException e)
		{
		}
	}

    //=============================================================================================
    public void doPickup()
	//=============================================================================================
    {
		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ doPickup()");
		// Without a ready engine the pickup is only logged and not queued, unlike doDial.
		if( m_fPhoneEngineIsReady == true )
		{
            // Under TelecomManager the in-call screen is started before the core answers.
            if( m_TelecomManagerHelper.isActive() )
            {
            	startInCallActivity("","",false);
            }
			m_afCore.doPickUp();
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- doPickup(): called m_afCore.doPickUp()");
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "- doPickup(): m_fPhoneEngineIsReady is false");
		}
    }

	//=============================================================================================
	public void doICEReconnect()
	//=============================================================================================
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  doICEReconnect(): calling PelriviaActivityHelper.doICEReconnect()");
		m_afCore.doICEReconnect();	
	}

    //=============================================================================================
    public boolean isPhoneEngineReady()
	//=============================================================================================
    {
		return m_fPhoneEngineIsReady;
    }

	//=============================================================================================
    public void doDial(    String in_Number,
                            String in_sDisplayNameOverride,
                            int in_nDialFlags)
	//=============================================================================================
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  doDial(): inNumber=" + AFLog.Obfuscate(in_Number) + " in_sDisplayNameOverride=" + in_sDisplayNameOverride + " in_nDialFlags=" + in_nDialFlags);

		// The WiFi check runs even when the call is only queued as pending.
		CheckIsWifiEnabled();

		// The last caught cell number is cleared on every dial attempt, whether or not the engine
		// is ready.
		m_sLastCaughtCellCallNumber = "";

    	if( m_fPhoneEngineIsReady == true )
    	{
            // Flag 0x20 bypasses the core entirely: no call ID is reserved and no call is placed.
            if( (in_nDialFlags & PelriviaConstants.DialFlag.DIAL_DISPLAY_ONLY) != 0 )
            {
                // this flag skips calling the core with the number; we just pop up the dialer.
                m_AFHelper.showDialer(in_Number, false);
            }
            else
            {
                // The call ID is reserved before phase one so that the same ID can be passed to
                // phase one, to the TelecomManager request, and to phase two or doCancelDial.
                int nReservedCallID = m_afCore.doReserveCallID();
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  doDial: m_afCore.dial");

                int nDialResult = m_afCore.doDialPhaseOne(nReservedCallID, in_Number, in_sDisplayNameOverride, in_nDialFlags);

                // Only a positive result counts as success. Zero and negative values are failures,
                // and zero falls through to the unknown-failure message.
                if( nDialResult > 0 ) // we got a call id, go hit it later with the DialPhaseTwo
                {
                    if( m_TelecomManagerHelper.isActive() )
                    {
                        if (m_TelecomManagerHelper.requestOutgoingCall(in_Number, in_sDisplayNameOverride, in_nDialFlags, nReservedCallID))
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  doDial(): TelecomManager will trigger DialPhaseTwo");
                        }
                        else
                        {
                            // the outgoing call request failed, so cancel the call
                            m_afCore.doCancelDial(nReservedCallID);
                        }
                    }
                    else
                    {
                        // Without TelecomManager nothing else would start the call, so phase two
                        // follows phase one directly.
                        m_afCore.doDialPhaseTwo(nReservedCallID); // this actually starts the call
                    }
                }
                else // dial phase one failed, tell the user why
                {
                    String sHackedMessage = "";
                    switch( nDialResult )
                    {
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_CONFIGURATION_ERROR:
                            sHackedMessage = getString(R.string.call_failure_alert_message_1);
                            break;
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_BLANK_NUMBER:
                            sHackedMessage = getString(R.string.call_failure_alert_message_2);
                            break;
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_OUTGOING_CALL_IN_PROGRESS:
                            sHackedMessage = getString(R.string.call_failure_alert_message_3);
                            break;
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_INCOMING_CALL_IN_PROGRESS:
                            sHackedMessage = getString(R.string.call_failure_alert_message_4);
                            break;
                        // -5 is a failure that deliberately shows no dialog; every other failure
                        // code maps to a message, and unlisted codes get the unknown message.
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_SPECIAL_NUMBER_DETECTED: // show nothing
                            break;
                        case PelriviaConstants.TDialErrorCodes.PE_DIAL_RESPONSE_FAILED_TO_CREATE_CALL:
                            sHackedMessage = getString(R.string.call_failure_alert_message_6);
                            break;
                        default:
                            sHackedMessage = getString(R.string.call_failure_alert_message_unknown);
                            break;
                    }
                    if( sHackedMessage.length()>0 )
                    {
                        displayDialog(DialogActivity.DIALOG_CALL_FAILURE, sHackedMessage);
                    }
                }
            }
    	}
    	else // phone engine not yet ready...
    	{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  doDial: addPendingOutgoingCall");

			// Save this pending call for later, and when we've hit the ActionPhoneEngineReady, then go make it.
			addPendingOutgoingCall( in_Number, in_sDisplayNameOverride, in_nDialFlags );
    	}
    }

	//=============================================================================================
	public void doSendGetAllSubscriptionsRequest()
	//=============================================================================================
	{
		m_afCore.doSendGetAllSubscriptionsRequest();
	}

	//=============================================================================================
	public void doClearLogFile()
	//=============================================================================================
	{
		try
		{
			String LogFilePath = m_afCore.doGetPropertyValueString("Path");
			// The log directory comes from the core's "Path" property. The leading slash in the
			// child name is joined under that directory.
			File LogFile = new File(LogFilePath, "/" + getString(R.string.app_short_name) + "Log.txt");

			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  ResetLogFile(): LogFile.getAbsolutePath() = " + LogFile.getAbsolutePath());
			if( LogFile.exists() == true )
			{
				// Opening a non-append FileOutputStream truncates the file to zero length; the
				// position and close calls only finish that.
				FileChannel outChan = new FileOutputStream(LogFile).getChannel(); 
				outChan.position(0); 
				outChan.close(); 
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* ResetLogFile():" + LogFile.getAbsolutePath() + " does not exist");
			}


			LogFile = new File(LogFilePath, "/PelriviaJavaLog.txt");

			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  ResetLogFile(): LogFile.getAbsolutePath() = " + LogFile.getAbsolutePath());
			if( LogFile.exists() == true )
			{
				FileChannel outChan = new FileOutputStream(LogFile).getChannel(); 
				outChan.position(0); 
				outChan.close(); 
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* ResetLogFile():" + LogFile.getAbsolutePath() + " does not exist");
			}

			// The vibration runs only if both files were handled without an exception, so it
			// doubles as a success signal.
			clickVibrate();
		}
		catch (Exception e)
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# threw some exception while deleting log file");
		}
	}

	//=============================================================================================
	public void clickVibrate()
	//=============================================================================================
	{
        // Durations are in milliseconds. From Android Q on, the click pulse is cut to 1 ms;
        // earlier releases use 100 ms.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Android Q and later
        {
        	m_Vibrator.vibrate(1);
        }
    	else
        {
			m_Vibrator.vibrate(100);
        }
	}
	//=============================================================================================
	public void longVibrate()
	//=============================================================================================
	{
        // Long pulse: 5 ms on Q and later, 100 ms before.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Android Q and later
        {
			m_Vibrator.vibrate(5);
        }
    	else
        {
			m_Vibrator.vibrate(100);
        }
        
	}
	//=============================================================================================
	public void tickVibrate()
	//=============================================================================================
	{
        // Tick pulse: 1 ms on Q and later, 25 ms before.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // Android Q and later
        {
        	m_Vibrator.vibrate(1);
        }
    	else
        {
			m_Vibrator.vibrate(25);
        }
        
	}

    public void doDisconnectReconnect()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doDisconnectReconnect(): calling afCore.doDisconnectReconnect()");
        m_afCore.doDisconnectReconnect();
    }

    public void doConnect()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doConnect(): calling afCore.connect()");
        m_afCore.doConnect();
    }

    public void doReSignIn()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doReSignIn(): calling reSignIn()");
        m_afCore.doReSignIn();
    }

    public void doProcessNetworkMessage(String in_sMessage)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doProcessNetworkMessage(): calling processNetworkMessage()");
        m_afCore.doProcessNetworkMessage(in_sMessage);
    }

    public void doSignIn(String in_sUsername, String in_sPassword, boolean in_nRequestPriority, int in_nGoOnlineReason)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doSignIn(): calling signIn()");
        // The offline alert is re-armed before each sign-in request reaches the core.
        m_fShowOfflineAlert = true;
        m_afCore.doSignIn(in_sUsername, in_sPassword, in_nRequestPriority, in_nGoOnlineReason);
    }

    public int doRequestAsyncCall(int in_nCallID, String in_sTo , int in_nFollowBusyRedirect)
    {
        return m_afCore.doRequestAsyncCall(in_nCallID, in_sTo, in_nFollowBusyRedirect);
    }

    public void doDisconnect()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doDisconnect(): calling doDisconnect()");
        m_afCore.doDisconnect();
    }

    public void doSignOut(int in_nGoOfflineReason)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doSignOut( in_nGoOfflineReason = " + Integer.toString(in_nGoOfflineReason) + " ): calling doSignOut()");
        // The upgrade notification is cleared only when the helper exists; sign-out proceeds
        // either way.
        if (m_NotificationHelper != null)
        {
            m_NotificationHelper.clearUpgrade();
        }
        m_afCore.doSignOut(in_nGoOfflineReason);
    }

    public void doClearMissedCall()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doClearMissedCall():");
        m_nMissedCalls = 0;
        clearMissedCall(-2);
    }

    public void doClearVoiceMail()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-doClearVoiceMail():");
        m_nVoiceMails = 0;
        clearVoiceMail(-2);
    }

    public void SetProperty(String in_sName, String in_sValue)
    {
        m_afCore.setProperty(in_sName, in_sValue);
    }

    /**
     * Booleans are stored as the strings "true" or "false", and longs as decimal text, since the
     * core only takes strings.
     */
    public void SetProperty(String in_sName, boolean in_fValue)
    {
        m_afCore.setProperty(in_sName, Boolean.toString(in_fValue));
    }

    public void SetProperty(String in_sName, long in_nValue)
    {
        m_afCore.setProperty(in_sName, Long.toString(in_nValue));
    }

    public void doSaveProperties()
    {
        m_afCore.doSaveProperties();
    }

    public void doDumpProperties()
    {
        m_afCore.doDumpProperties();
        clickVibrate();
    }

    public void doRequestPasswordChange(String in_sOldPassword, String in_sNewPassword)
    {
        m_afCore.requestPasswordChange(in_sOldPassword, in_sNewPassword);
    }

    public void doHangup()
    {
        // The telecom helper gets the first chance to end the call. The core hangs up directly
        // only when the helper refuses. m_TelecomManagerHelper starts as null and must be assigned
        // before this is called.
        if (!m_TelecomManagerHelper.requestLocalHangup(m_TelecomManagerHelper.getCurrentCallID()))
        {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* PelriviaService.doHangup(): TelecomManager denied request to hangup, doing it ourselves");
            m_afCore.doHangup();
        }
    }

    public void doHangupWithCallID(int in_nCallID)
    {
        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* PelriviaService.doHangupWithCallID( in_nCallID = " + in_nCallID + " ):");

        m_afCore.doHangupWithCallID(in_nCallID);
    }

    public void doAnswer()
    {
        m_afCore.doPickUp();
    }

    public void doSendDTMF(String in_sDTMFString)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.doSendDTMF(): in_sDTMFString = " + in_sDTMFString);

        m_afCore.doSendDTMF(in_sDTMFString);
    }

    public void doSetProperty(String in_sPath, String in_sValue, Property.PropertySetHandler in_OnAsyncEvent)
    {
        int rc_afCore = m_afCore.setProperty(in_sPath, in_sValue);

        // Core codes 0, -1, -2 and -3 map to callbacks, with -1 and -2 both reported as not found.
        // Any other code invokes no callback at all, so the caller hears nothing back.
        // in_OnAsyncEvent must be non-null for every mapped code.
        switch (rc_afCore)
        {
            case 0:
            {
                in_OnAsyncEvent.onPropertySet();
                break;
            }
            case -1:
            {
                in_OnAsyncEvent.onPropertyNotFound(in_sPath);
                break;
            }
            case -2:
            {
                in_OnAsyncEvent.onPropertyNotFound(in_sPath);
                break;
            }
            case -3:
            {
                in_OnAsyncEvent.onInvalidValue(in_sPath, in_sValue);
                break;
            }
        }
    }

    private void doStopPhoneEngine()
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  doStopPhoneEngine(): calling afCore.stop_phone_engine()");
        m_afCore.stopPhoneEngine();
    }

    public void killUI()
    {
        m_afCore.killUI();
    }

    /**
     * m_AudioEngine exists only after initializePhase2, so calling this earlier throws.
     */
    public int getBytesPlayed()
    {
        return m_AudioEngine.getBytesPlayed();
    }

    /**
     * A direction of 1 picks the incoming wording for codes 6, 7 and 15. Codes with no case, such
     * as 4 or 8, give the unknown-status text. Code 12 gives an empty string. When
     * in_sRemoteNumber is null, string concatenation prefixes the literal text "null".
     */
    public String getEndStatusString(int in_nDirection, int in_nEndStatus, String in_sRemoteNumber)
    {
        String sResponse;

        switch (in_nEndStatus)
        {
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_REMOTE:
            {
                sResponse = getString(R.string.af_status_connection_problem_incoming);
                break;
            }
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_LOCAL:
            {
                sResponse = getString(R.string.af_status_connection_problem_outgoing);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CONNECTION_TIMEOUT:
            {
                sResponse = getString(R.string.af_status_connection_timeout);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CONNECTION_LOST:
            {
                sResponse = getString(R.string.af_status_connection_lost);
                break;
            }
            case PelriviaConstants.TCallStatusReason.REMOTE_HANG_UP:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_remote_hang_up);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CANCELLED:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_missed_call) : getString(R.string.af_status_call_cancelled);
                break;
            }
            case PelriviaConstants.TCallStatusReason.REFUSED:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_call_refused) : getString(R.string.af_status_refused_call);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_busy);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLEE_NO_VALID_ACCOUNT:
            {
                sResponse = ""; // Blank is OK
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLEE_NOT_ONLINE:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_is_not_online);
                break;
            }
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_NO_RDS:
            {
                sResponse = getString(R.string.af_status_network_problem_no_rds);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLEE_FAILED_TO_RESPOND:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_missed_call) : getString(R.string.af_status_no_answer);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLEE_NUMBER_BLANK:
            {
                sResponse = getString(R.string.af_status_callee_blank_number);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLER_FAILED_TO_RESPOND:
            {
                sResponse = getString(R.string.af_status_not_responding);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALLING_YOURSELF:
            {
                sResponse = getString(R.string.af_status_calling_yourself);
                break;
            }
            case 28:
            {
                sResponse = getString(R.string.af_status_subscription_not_active);
                break;
            }
            case PelriviaConstants.TCallStatusReason.CALL_STATUS_REASON_NETWORK_DISCONNECTED:
            {
                sResponse = getString(R.string.af_status_call_dropped_network_connectivity_change);
                break;
            }
            default:
            {
                sResponse = getString(R.string.af_status_unknown_status);
            }
        }

        return sResponse;
    }

    /**
     * Hands out ids from 1 to 10000 and never 0. After 10000 the next id wraps to 1, and any id
     * already a key in m_GUIDList is skipped. For example, with m_LastGUID at 10000 and 1 and 2 in
     * use, the result is 3. Skipping can push the result past 10000 when the ids just below it are
     * taken; the call after that wraps to 1. Synchronized so concurrent callers cannot step
     * m_LastGUID together and get the same id.
     */
    private synchronized int getNextGUID()
    {
        if (m_LastGUID < 10000)
        {
            ++m_LastGUID;
        }
        else
        {
            m_LastGUID = 1;
        }

        while (m_GUIDList.containsKey(m_LastGUID))
        {
            ++m_LastGUID;
        }

        return m_LastGUID;
    }

    public String getRemoteNumber()
    {
        return m_sRemoteNumber;
    }

    public void GetNetworkDetails()
    {
        TelephonyManager _TelephonyManager = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        m_sNetworkOperatorName = _TelephonyManager.getNetworkOperatorName();
        m_sNetworkOperator = _TelephonyManager.getNetworkOperator();
        int nNetworkType = 0;

        // Without READ_PHONE_STATE the type stays 0 and is reported as NETWORK_TYPE_UNKNOWN rather
        // than failing.
        if ( PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_PHONE_STATE) )
        {
            nNetworkType = _TelephonyManager.getNetworkType();
        }

        m_sNetworkType = "";
        // Codes 0 to 15 follow the TelephonyManager NETWORK_TYPE_* constants. Any newer code is
        // passed on as "Unknown value: N" instead of being dropped.
        switch (nNetworkType)
        {
            case 0: m_sNetworkType = "NETWORK_TYPE_UNKNOWN"; break;
            case 1: m_sNetworkType = "NETWORK_TYPE_GPRS"; break;
            case 2: m_sNetworkType = "NETWORK_TYPE_EDGE"; break;
            case 3: m_sNetworkType = "NETWORK_TYPE_UMTS"; break;
            case 4: m_sNetworkType = "NETWORK_TYPE_CDMA"; break;
            case 5: m_sNetworkType = "NETWORK_TYPE_EVDO_0"; break;
            case 6: m_sNetworkType = "NETWORK_TYPE_EVDO_A"; break;
            case 7: m_sNetworkType = "NETWORK_TYPE_1xRTT"; break;
            case 8: m_sNetworkType = "NETWORK_TYPE_HSDPA"; break;
            case 9: m_sNetworkType = "NETWORK_TYPE_HSUPA"; break;
            case 10: m_sNetworkType = "NETWORK_TYPE_HSPA"; break;
            case 11: m_sNetworkType = "NETWORK_TYPE_IDEN"; break;
            case 12: m_sNetworkType = "NETWORK_TYPE_EVDO_B"; break;
            case 13: m_sNetworkType = "NETWORK_TYPE_LTE"; break;
            case 14: m_sNetworkType = "NETWORK_TYPE_EHRPD"; break;
            case 15: m_sNetworkType = "NETWORK_TYPE_HSPAP"; break;
            default: m_sNetworkType = "Unknown value: " + nNetworkType; break;
        }

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  m_sNetworkOperator = " + m_sNetworkOperator + ", m_sNetworkOperatorName = " + m_sNetworkOperatorName + ", m_sNetworkType = " + m_sNetworkType);

        SetProperty("Pelrivia.PhoneEngine.Rts.NetworkOperator", m_sNetworkOperator);
        SetProperty("Pelrivia.PhoneEngine.Rts.NetworkOperatorName", m_sNetworkOperatorName);
        SetProperty("Pelrivia.PhoneEngine.Rts.NetworkType", m_sNetworkType);
    }

    public void hideActivity()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  hideActivity():");

        Intent goHomeIntent = new Intent();
        goHomeIntent.setAction(Intent.ACTION_MAIN);
        goHomeIntent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context, not from an Activity.
        goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  hideActivity():, startActivity");
        startActivity(goHomeIntent);
    }

    /**
     * Must run before initializePhase2, which uses the managers fetched here. The handler is
     * installed as the default for every thread in the process, replacing any earlier default.
     */
    private void initializePhase1()
    {
        String sBaseContextFilesPath;
        sBaseContextFilesPath = getBaseContext().getFilesDir().getAbsolutePath();
        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "+ initializePhase1():");

        m_PowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        m_WifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        AFLog.Get().Write(AFLog.LogLevel.CWarning, "Service", "  initializePhase1(): getBaseContext().getFilesDir().getAbsolutePath() = " + sBaseContextFilesPath);

        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getBaseContext().getFilesDir().getAbsolutePath(), sBaseContextFilesPath));

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  initializePhase1( " + getBaseContext().getFilesDir().getAbsolutePath() + ", " + sBaseContextFilesPath + " )");
    }

    /**
     * Runs only once. The flag is set before any work, so a second or nested call returns at once,
     * even if an earlier run threw partway through. It relies on initializePhase1 having set
     * m_WifiManager and on m_AFHelper being assigned; otherwise the lock creation or RegisterUI
     * throws.
     */
    public void initializePhase2()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "+ initializePhase2():");
        if (m_fPhase2Complete)
        {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "* initializePhase2(): aborting second call");
            return;
        }
        m_fPhase2Complete = true;

        String sBaseContextFilesPath = getBaseContext().getFilesDir().getAbsolutePath();

        m_afCore.setService(this);

        m_AudioEngine = new AudioEngine(m_afCore);
        // WIFI_MODE_FULL_LOW_LATENCY exists only from API 29, so older devices fall back to
        // WIFI_MODE_FULL. The lock is only created here and is not acquired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) // 29
        {
            m_WifiLock = m_WifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "AFInCallWifiLock");
        }
        else
        {
            m_WifiLock = m_WifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "AFInCallWifiLock");
        }

        // The log path gets a trailing separator but the properties path does not; keep that
        // difference if either is changed.
        String sLogPath = sBaseContextFilesPath + "/";
        m_afCore.setLogPath(sLogPath);
        m_afCore.setPropertiesPath(sBaseContextFilesPath);

        StartPhoneEngine();
        
        if (!m_fUIRegistered)
        {
            m_AFHelper.RegisterUI(m_AFHelper.m_EnabledUICallbacks);
            m_fUIRegistered = true;
        }

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- initializePhase2():");
    }

    boolean isInIdleMode()
    {
        PowerManager _PowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean fInIdleMode = false;

        // Any exception from the power manager is logged and reported as not idle, so callers
        // always get a boolean.
        try
        {
            fInIdleMode = _PowerManager.isDeviceIdleMode();
        }
        catch (Exception e)
        {
            printStackTraceToLog("isInIdleMode(): exception", e);
            fInIdleMode = false;
        }

        return fInIdleMode;
    }

    /**
     * While the phone engine is not ready the token is only kept in m_sFCMTokenArrivedEarly. A
     * later early arrival overwrites it, so only the newest token is held. Once the engine is
     * ready the token is written and saved, and the held copy is cleared.
     */
    public void onFcmTokenRefresh(String in_sNewFcmToken)
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onFcmTokenRefresh(): in_sNewFcmToken = " + in_sNewFcmToken + ", PUSH Enabled = " + Boolean.toString( m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.Rts.PushNotifications:Enabled") ));

        if (isPhoneEngineReady())
        {
            m_sFCMTokenArrivedEarly = "";
            m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.Rts.PushNotifications:DeviceToken", in_sNewFcmToken);
            m_AFHelper.doSaveProperties();
        }
        else
        {
            m_sFCMTokenArrivedEarly = in_sNewFcmToken;
        }
    }

    boolean isIgnoringBatteryOptimizations(String name)
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  isIgnoringBatteryOptimizations(): Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        PowerManager _PowerManager = (PowerManager) getSystemService(POWER_SERVICE);

        Boolean isIgnoringBatteryOptimizationsMethod = false;

        // A failure in the query is logged and treated as not ignoring optimizations.
        try
        {
            isIgnoringBatteryOptimizationsMethod = _PowerManager.isIgnoringBatteryOptimizations(name);
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  isIgnoringBatteryOptimizations(): isIgnoringBatteryOptimizationsMethod = " + isIgnoringBatteryOptimizationsMethod.toString());
        }
        catch (Exception e)
        {
            printStackTraceToLog("isIgnoringBatteryOptimizations(): exception", e);
            isIgnoringBatteryOptimizationsMethod = false;
        }

        return isIgnoringBatteryOptimizationsMethod;
    }

    /**
     * Undoes lockCurrentNetworkType. The process is unbound before the callback is removed, and
     * the field is cleared, so a second call or a call with no lock held does nothing.
     */
    void releaseCurrentNetworkTypeLock()
    {
        if (!m_fNetworkLockingEnabled)
        {
            return;
        }

        if (m_NetworkCallback != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(m_NetworkCallback);
            m_NetworkCallback = null;
            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  releaseCurrentNetworkTypeLock(): releasing last lock");
        }
    }

    public void CheckIsWifiEnabled()
    {
        boolean wifiEnabled = m_WifiManager.isWifiEnabled();
        SetProperty("Pelrivia.PhoneEngine.WifiEnabled", wifiEnabled);
    }

    /**
     * Does nothing unless m_fNetworkLockingEnabled is set. Type 1 requests a Wi-Fi network with
     * internet and type 4 a cellular one. For any other type nothing changes, and a callback
     * already registered stays in place.
     */
    public void lockCurrentNetworkType()
    {
        if (!m_fNetworkLockingEnabled)
        {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        int nCurrentNetworkType = getCurrentNetworkType();
        switch (nCurrentNetworkType)
        {
            case PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN:
            {
                // Only one callback is held in m_NetworkCallback. The old one must be unregistered
                // before the field is overwritten, or it would stay registered with no way to
                // release it. The process binding is not cleared here, so it stays on the old
                // network until onAvailable rebinds it.
                if (m_NetworkCallback != null)
                {
                    connectivityManager.unregisterNetworkCallback(m_NetworkCallback);
                    m_NetworkCallback = null;
                }

                NetworkRequest networkRequest1 = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();

                m_NetworkCallback = new ConnectivityManager.NetworkCallback() {
                    String sType = "WIFI";

                    @Override
                    public void onAvailable(Network network)
                    {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Binding the whole process routes every new socket in the app over this
                        // network, not just the call traffic, until releaseCurrentNetworkTypeLock
                        // unbinds it.
                        connectivityManager.bindProcessToNetwork(network);
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onAvailable(): " + sType);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onCapabilitiesChanged(): " + sType);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onLosing(): " + sType);
                    }

                    @Override
                    public void onLost(Network network)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onLost(): " + sType);
                    }

                    @Override
                    public void onUnavailable()
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onUnavailable(): " + sType);
                    }
                };

                connectivityManager.requestNetwork(networkRequest1, m_NetworkCallback);
                break;
            }
            case PelriviaConstants.TNetworkType.NETWORK_TYPE_MOBILE_3G:
            {
                if (m_NetworkCallback != null)
                {
                    connectivityManager.unregisterNetworkCallback(m_NetworkCallback);
                    m_NetworkCallback = null;
                }

                NetworkRequest networkRequest = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();

                m_NetworkCallback = new ConnectivityManager.NetworkCallback() {
                    String sType = "3G";

                    @Override
                    public void onAvailable(Network network)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onAvailable(): " + sType);
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        connectivityManager.bindProcessToNetwork(network);
                    }

                    @Override
                    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onCapabilitiesChanged(): " + sType);
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onLosing(): " + sType);
                    }

                    @Override
                    public void onLost(Network network)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onLost(): " + sType);
                    }

                    @Override
                    public void onUnavailable()
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  NetworkCallback::onUnavailable(): " + sType);
                    }
                };

                connectivityManager.requestNetwork(networkRequest, m_NetworkCallback);
                break;
            }
        }
    }

    //---------------------------------------------------------------------------------------------------

	private int getCurrentNetworkType() {
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		
		if (info != null) {
			// Type names are compared ignoring case, so "WIFI" and "wifi" both match.
			if (info.getTypeName().compareToIgnoreCase("vpn") == 0) {
				if (info.isConnectedOrConnecting()) {
					String sWiFiName = getWiFiName();
					AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): VPN, sWiFiName = " + sWiFiName);
					return PelriviaConstants.TNetworkType.NETWORK_TYPE_VPN;
				}
			} else if (info.getTypeName().compareToIgnoreCase("wifi") == 0) {
				if (info.isConnectedOrConnecting()) {
					String sWiFiName = getWiFiName();
					AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): WIFI, sWiFiName = " + sWiFiName);
					return PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN;
				}
			} else if (info.getTypeName().compareToIgnoreCase("mobile") == 0) {
				// Type 11 is checked before the connected state, so it yields 7 even when
				// connecting.
				if (info.getType() == 11) {
					AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* getCurrentNetworkType(): Ignoring type 11 - weird IMS network that doesn't work");
					return PelriviaConstants.TNetworkType.NETWORK_TYPE_UNKNOWN;
				} else {
					if (info.isConnectedOrConnecting()) {
						AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  getCurrentNetworkType(): MOBILE");
						return PelriviaConstants.TNetworkType.NETWORK_TYPE_MOBILE_3G;
					}
				}
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# getCurrentNetworkType(): Unknown network type = " + info.getTypeName());
				return PelriviaConstants.TNetworkType.NETWORK_TYPE_UNKNOWN;
			}
		} else {
			AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# getCurrentNetworkType(): no active network");
			return PelriviaConstants.TNetworkType.NETWORK_TYPE_UNKNOWN;
		}
		
		return PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN;
	}

    //---------------------------------------------------------------------------------------------------

    private void sendInitialConnectivity() {
	    ConnectivityManager connManager;
	    NetworkInfo info;

	    connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    info = connManager.getActiveNetworkInfo();

	    if (info != null) {
	        if (info.getTypeName().compareToIgnoreCase("vpn") == 0) {
	            if (info.isConnectedOrConnecting()) {
                    String sWiFiName = getWiFiName();
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): VPN CONNECTING, sWiFiName = " + sWiFiName);
                    // The "_VPN" suffix keeps a VPN over Wi-Fi apart from the bare Wi-Fi name,
                    // e.g. "Home" becomes "Home_VPN".
                    ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_VPN, 0, sWiFiName + "_VPN");
                }
            } else if (info.getTypeName().compareToIgnoreCase("wifi") == 0) {
	            if (info.isConnectedOrConnecting()) {
	                String sWiFiName = getWiFiName();
	                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): WIFI CONNECTING, sWiFiName = " + sWiFiName);
	                ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN, 0, sWiFiName);
                }
            } else if (info.getTypeName().compareToIgnoreCase("mobile") == 0) {
	            if (info.getType() == 11) {
	                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* sendInitialConnectivity(): Ignoring type 11 - weird IMS network that doesn't work");
                } else {
	                if (info.isConnectedOrConnecting()) {
	                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  sendInitialConnectivity(): MOBILE CONNECTING");
	                    ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_MOBILE_3G, 0, "");
                    }
                }
            } else {
	            AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# sendInitialConnectivity(): Unknown network type = " + info.getTypeName());
            }
        } else {
	        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# sendInitialConnectivity(): no active network");
        }
    }

    //---------------------------------------------------------------------------------------------------

	/**
     *  @return true if location services are enabled.
     */
    public boolean isLocationEnabled() {
        // LocationManager.isLocationEnabled() exists only from API 28, so older releases read the
        // LOCATION_MODE secure setting instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                // A missing setting counts as location disabled.
                return false;
            }
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  isLocationEnabled(): locationMode = " + locationMode);
            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        }
    }

    //---------------------------------------------------------------------------------------------------

    void printWifiAnalysisResults(String sSource, boolean bShouldPublishToJS) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + ", location services enabled = " + isLocationEnabled() + "):");
        List<ScanResult> listOfScanResults = null;
        List<WifiConfiguration> listOfConfigureResults = null;
        Set<String> setOfScanSSIDs = new HashSet<>();
        Set<String> setOfConfiguredSSIDs = new HashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Reading configured networks needs both fine location and Wi-Fi state permissions.
            // Reading scan results below needs only fine location.
            if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                listOfConfigureResults = m_WifiManager.getConfiguredNetworks();
                if (listOfConfigureResults != null) {
                    for (WifiConfiguration wifiConfig : listOfConfigureResults) {
                        // Strips one leading and one trailing double quote so saved and scanned
                        // names compare equal, e.g. "\"Home\"" becomes "Home".
                        setOfConfiguredSSIDs.add(wifiConfig.SSID.replaceAll("^\"|\"$", ""));
                    }
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result are null");
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): permission not granted to run getConfiguredNetworks()");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getConfiguredNetworks() is deprecated and will return null");
        }

        if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            listOfScanResults = m_WifiManager.getScanResults();
            if (listOfScanResults != null) {
                for (ScanResult scanResult : listOfScanResults) {
                    setOfScanSSIDs.add(scanResult.SSID.replaceAll("^\"|\"$", ""));
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result are null");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getScanResults() required FINE_LOCATION permission which is not granted");
        }

        Set<String> setCommon = new HashSet<>(setOfScanSSIDs);
        // With either set empty, the intersection is empty and the loop below adds nothing.
        setCommon.retainAll(setOfConfiguredSSIDs); // Intersection of the two sets.

        JSONObject outerObject = new JSONObject();
        JSONObject wifiScanResultsObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            wifiScanResultsObject.put("locationPermissionGranted", isLocationEnabled());
            wifiScanResultsObject.put("newScanResult", bShouldPublishToJS);
            wifiScanResultsObject.put("scanCount", 24);
            // -1 means the configured list was never read or came back null, as opposed to 0 saved
            // networks.
            wifiScanResultsObject.put("configuredCount", listOfConfigureResults != null ? listOfConfigureResults.size() : -1);
            wifiScanResultsObject.put("availableSSIDs", jsonArray);
            outerObject.put("wifiScanResults", wifiScanResultsObject);
        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  URLFetcher(): JSONException creating JSON string with error: " + e.getMessage());
        }

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiAnalysisResults(" + sSource + "): POSSIBLE CONNECTIONS BEGIN");
        for (Iterator<String> iterator = setCommon.iterator(); iterator.hasNext(); ) {
            final String sVal = iterator.next();

            // Compares each candidate against every saved configuration. The SSID is added to the
            // array for each enabled match and dropped from setCommon for a match that is not
            // enabled.
            if (listOfConfigureResults != null) {
                for (WifiConfiguration wifiConfig : listOfConfigureResults) {
                    if (wifiConfig.SSID.replaceAll("^\"|\"$", "").equals(sVal)) {
                        if (wifiConfig.status == WifiConfiguration.Status.ENABLED) {
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): result : " + sVal);
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiAnalysisResults(" + sSource + "): details: " + wifiConfig.toString());
                            jsonArray.put(sVal);
                        } else {
                            // Removing through the iterator keeps the loop over setCommon valid
                            // while it shrinks.
                            iterator.remove();
                        }
                    }
                }
            }
        }
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiAnalysisResults(" + sSource + "): POSSIBLE CONNECTIONS END");

        try {
            // Written after the loop because disabled configurations have been removed from
            // setCommon by then. availableCount is set only here.
            wifiScanResultsObject.put("availableCount", setCommon.size());
        } catch (JSONException e) {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  URLFetcher(): JSONException creating JSON string with error: " + e.getMessage());
        }

        m_afCore.WifiScanComplete(outerObject.toString());

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- printWifiAnalysisResults(" + sSource + "):");
    }

	//---------------------------------------------------------------------------------------------------

	private void printWifiScanResults(String sSource) {
	    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + ", location services enabled = " + isLocationEnabled() + "):");
        List<ScanResult> results = null;
        List<WifiConfiguration> configuredNetworks = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                configuredNetworks = m_WifiManager.getConfiguredNetworks();
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): CONFIGURED NETWORKS BEGIN");
                if (configuredNetworks != null) {
                    for (WifiConfiguration cfg : configuredNetworks) {
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result: " + cfg.toString());
                    }
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result are null");
                }
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): CONFIGURED NETWORKS END");
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): permission not granted to run getConfiguredNetworks()");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiScanResults(" + sSource + "): getConfiguredNetworks() is deprecated and will return null");
        }

        if (PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            results = m_WifiManager.getScanResults();

            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): AVAILABLE NETWORKS BEGIN");
            if (results != null) {
                for (ScanResult res : results) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result: " + res.toString());
                }
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+ printWifiScanResults(" + sSource + "): result are null");
            }
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printWifiAnalysisResults(" + sSource + "): getScanResults() required FINE_LOCATION permission which is not granted");
        }
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printWifiScanResults(" + sSource + "): AVAILABLE NETWORKS END");

        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "- printWifiScanResults(" + sSource + "):");
	}

	//---------------------------------------------------------------------------------------------------

	void wifiScanSuccess() {
	    printWifiAnalysisResults("SUCCESS", true);
	}

	//---------------------------------------------------------------------------------------------------

	void wifiScanFailure() {
        printWifiAnalysisResults("FAILURE", true);
	}

    void registerAllReceivers() {

        sendInitialConnectivity();

        m_CallStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        if( m_TelecomManagerHelper.isActive() == false) {
            if( PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_PHONE_STATE) )
                registerReceiver(m_CallStateReceiver, m_CallStateFilter);
        }

        m_BatteryInfoFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(m_BatteryInfoReceiver, m_BatteryInfoFilter);

        m_AlarmIntentFilter.addAction("Pelrivia_Alarm_Intent");
        registerReceiver(m_AlarmReceiver, m_AlarmIntentFilter);

        m_IdleModeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  IdleModeChangedReceiver(): got DEVICE_IDLE_MODE_CHANGED");
                if( isIgnoringBatteryOptimizations(getPackageName()) ) {
                    if (isInIdleMode()) {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  IdleModeChangedReceiver(): calling unregisterReceiver( m_BatteryInfoReceiver )");
                        unregisterReceiver(m_BatteryInfoReceiver);
                    } else {
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  IdleModeChangedReceiver(): calling registerReceiver( m_BatteryInfoReceiver, m_BatteryInfoFilter )");
                        registerReceiver(m_BatteryInfoReceiver, m_BatteryInfoFilter);
                    }
                }

            }
        };
        m_IdleModeChangedFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        registerReceiver(m_IdleModeChangedReceiver, m_IdleModeChangedFilter);

        m_DownloadResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
                {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): got ACTION_DOWNLOAD_COMPLETE");
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Cursor c = dm.query(query);
                    if (c.moveToFirst())
                    {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int nStatus = c.getInt(columnIndex);
                        int nReasonId = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));

                        switch( nStatus )
                        {
                            case DownloadManager.STATUS_PAUSED:
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): download paused, COLUMN_STATUS = STATUS_PAUSED");
                                break;
                            case DownloadManager.STATUS_PENDING:
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): download pending, COLUMN_STATUS = STATUS_PENDING");
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): download running, COLUMN_STATUS = STATUS_RUNNING");
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                String sUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): downloaded file can be found at " + sUri );
                                String sUriPath = Uri.parse(sUri).getPath();
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): sUriPath = " + sUriPath);
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): Settings() returned false");
                                Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.setDataAndType(Uri.fromFile(new File(sUriPath)),
                                        "application/vnd.android.package-archive");
                                startActivity(intent1);
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): finshed calling startActivity()");
                                break;

                            case DownloadManager.STATUS_FAILED:
                                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): download failed, COLUMN_STATUS = STATUS_FAILED");

                                final AlertDialog alertDialog = new AlertDialog.Builder(getApplicationContext()).create();
                                alertDialog.setTitle(getString(R.string.upgrade_download_failed_title));
                                alertDialog.setMessage(getString(R.string.upgrade_download_failed));


                                alertDialog.show();

                                switch( nReasonId )
                                {
                                    case 1001:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_FILE_ERROR");
                                        break;
                                    case 1002:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_UNHANDLED_HTTP_CODE");
                                        break;
                                    case 1004:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_HTTP_DATA_ERROR");
                                        break;
                                    case 1005:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_TOO_MANY_REDIRECTS");
                                        break;
                                    case 1006:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_INSUFFICIENT_SPACE");
                                        break;
                                    case 1007:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_DEVICE_NOT_FOUND");
                                        break;
                                    case 1008:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_CANNOT_RESUME");
                                        break;
                                    case 1009:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_FILE_ALREADY_EXISTS");
                                        break;
                                    case 1000:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): COLUMN_REASON = ERROR_UNKNOWN");
                                        break;
                                    default:
                                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): unknown value for COLUMN_REASON = " + nReasonId);
                                        break;
                                }

                                break;
                            default:
                                AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# onReceive(): unknown value for COLUMN_STATUS = " + c.getInt( columnIndex ) );

                        }
                    }
                    else
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "  onReceive(): c.moveToFirst() returned false");
                    }
                }
            }
        };
        m_DownloadResultFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver( m_DownloadResultReceiver, m_DownloadResultFilter);

        m_ScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        m_ScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);

        m_ScreenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if( intent.getAction().equals( Intent.ACTION_SCREEN_OFF )) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): SCREEN going OFF");

                    m_nScreenOffTimeMs = System.currentTimeMillis();
                    SetProperty("Pelrivia.PhoneEngine.AndroidWifiScreenOffTime", m_nScreenOffTimeMs);

                    CheckSystemSettings();
                    if( m_fCurrentlyManagingWifi ) {
                        if( m_AFHelper.m_fCallInProgress == false ) {
                            m_fWifiEnabledOnScreenOff = false;
                            SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
                            if( m_WifiManager.isWifiEnabled() ) {
                                m_fWifiEnabledOnScreenOff = true;
                                SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);

                                AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): setting timer for 14 minutes");

                                AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                                Intent i = new Intent();
                                i.setAction("Pelrivia_Alarm_Intent");
                                i.putExtra( getPackageName() + ".SHUTDOWN_WIFI", true);
                                PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), SHUTDOWN_WIFI_ALARM_ID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
                                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + m_nWiFiTimeoutSecs * 1000L, pi);
                            }
                        }
                    }
                }
                else if( intent.getAction().equals( Intent.ACTION_SCREEN_ON ) ) {
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): SCREEN coming ON and m_fIncomingCallWifiHelper = " + Boolean.toString( m_fIncomingCallWifiHelper));

                    if (m_fCurrentlyManagingWifi) {
                        AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): cancelling timer");

                        // cancel the Wifi shutdown timer
                        AlarmManager am = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
                        Intent i = new Intent();
                        i.setAction("Pelrivia_Alarm_Intent");
                        i.putExtra( getPackageName() + ".SHUTDOWN_WIFI", true);
                        PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), SHUTDOWN_WIFI_ALARM_ID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
                        am.cancel(pi);

                        if( m_fWifiEnabledOnScreenOff ) {
                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): WIFI enabled when screen went off");
                            // we only need to re-enable Wifi
                            // if we disabled it AND WifiHelper is not called
                            if( m_fIncomingCallWifiHelper == false ) {
                                if (m_WifiManager.isWifiEnabled() == false) {
                                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): no incoming call, re-starting Wifi");
                                    // while online, flag Wifi to be turned on once offline and reconnect
                                    if( m_fOffline == false )
                                    {
                                        m_fTurnOnWiFiOnOffline = true;
                                        m_AFHelper.doReconnectIfConnected();
                                    }
                                    else
                                    {
                                        AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): WiFi was off AND we're already offline so re-enabling immediatly");
                                        m_WifiManager.setWifiEnabled(true);
                                    }
                                } else {
                                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): WIFI is still enabled");
                                }
                                m_fWifiEnabledOnScreenOff = false;
                                SetProperty("Pelrivia.PhoneEngine.AndroidWifiEnabledOnScreenOff", m_fWifiEnabledOnScreenOff);
                            }
                            else
                            {
                                AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onReceive(): not re-start Wifi because of incoming call");
                            }
                        }
                    }
                }
                doSaveProperties();
            }
        };

        this.registerReceiver(m_ScreenReceiver, m_ScreenFilter);

        ////////////////////////////////////////////////////////////////////
        m_WifiStateFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        m_WifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int nCurrentWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,-100);
                int nPreviousWifiState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE,-100);

                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  WifiStateReceiver::onReceive(): Wifi state changing from " + StateString(nPreviousWifiState) + " to " + StateString(nCurrentWifiState));
            }

            String StateString(int i) {
                String s;
                switch (i) {
                    case 1:
                        s = "WIFI_STATE_DISABLED(" + i + ")";
                        break;

                    case 0:
                        s = "WIFI_STATE_DISABLING(" + i + ")";
                        break;
                    case 3:
                        s = "WIFI_STATE_ENABLED(" + i + ")";
                        break;
                    case 2:
                        s = "WIFI_STATE_ENABLING(" + i + ")";
                        break;
                    case 4:
                        s = "WIFI_STATE_UNKNOWN(" + i + ")";
                        break;
                    default:
                        s = "Unknown (" + i + ")";
                }
                return  s;
            }
        };

        this.registerReceiver( m_WifiStateReceiver, m_WifiStateFilter);

        /////////////////////////////////////////////////////////////////
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        final BroadcastReceiver br = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                Bundle bundle = intent.getExtras();
                String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                String stateString = bundle.getString(TelephonyManager.EXTRA_STATE);
                if( m_afCore.doGetPropertyValueBool( "Pelrivia.PhoneEngine.CellCall:Reject" ) ){
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    try {
                        // reflection into the hidden telephony interface
                        Method m1 = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
                        m1.setAccessible(true);
                        Object telephonyService = m1.invoke(tm); // Get the internal ITelephony object
                        Class<?> telephonyInterfaceClass = Class.forName(telephonyService.getClass().getName());

                        Method m2 = telephonyInterfaceClass.getDeclaredMethod("endCall");
                        Method m3 = telephonyInterfaceClass.getDeclaredMethod("silenceRinger");

                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  IncomingCallReceiver::onReceive(): cell call from: " + phoneNumber + " and fCallInProgress = " + Boolean.toString(m_AFHelper.m_fCallInProgress) + ", stateString = " + stateString );

                        if (phoneNumber != null && m_AFHelper.m_fCallInProgress == true && stateString.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  IncomingCallReceiver::onReceive(): AF Call in progress, about to hang up cell call from: " + phoneNumber);

                            m3.invoke(telephonyService); // Silence the ringer and then end the call
                            m2.invoke(telephonyService);
                        }
                    }catch(Exception e){
                        printStackTraceToLog("telephonyInterfaceClass reflection exception", e);
                    }
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  IncomingCallReceiver::onReceive(): will NOT reject cell call from: " + phoneNumber + " and fCallInProgress = " + Boolean.toString( m_AFHelper.m_fCallInProgress ) + ", stateString = " + stateString );
                }
            }
        };
        if( m_TelecomManagerHelper.isActive() == false ) {
            if( PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_PHONE_STATE) )
                registerReceiver(br, filter);
        }

        ////////////////////////////////////////////////////////////////////
        m_WifiScanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        m_WifiScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean success = intent.getBooleanExtra(
                        WifiManager.EXTRA_RESULTS_UPDATED, false);
                if (success) {
                    wifiScanSuccess();
                } else {
                    // scan failure handling
                    wifiScanFailure();
                }
            }
        };
        this.registerReceiver(m_WifiScanReceiver, m_WifiScanFilter);

        ////////////////////////////////////////////////////////////////////
        m_ConnectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION );

        m_ConnectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): intent extras = " + intent.getExtras().toString());

                if( netInfo != null ) {

                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo = " + netInfo.toString());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getDetailedState() = " + netInfo.getDetailedState().toString());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getState() = " + netInfo.getState().toString());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getExtraInfo() = " + netInfo.getExtraInfo());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getReason() = " + netInfo.getReason());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getSubtypeName() = " + netInfo.getSubtype());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.getTypeName() = " + netInfo.getTypeName());
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.isAvailable() = " + String.valueOf(netInfo.isAvailable()) );
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.isConnected() = " + String.valueOf(netInfo.isConnected()) );
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.isConnectedOrConnecting() = " + String.valueOf(netInfo.isConnectedOrConnecting()) );
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.isFailover() = " + String.valueOf(netInfo.isFailover()) );
                    AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): netInfo.isRoaming() = " + String.valueOf(netInfo.isRoaming()) );

                    if (netInfo.getTypeName() .compareToIgnoreCase( "vpn" ) == 0) {
                        String sWiFiName = getWiFiName();

                        if( netInfo.getType() == 11 )
                            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* registerAllReceivers(): Ignoring type 11 - weird IMS network that doesn't work");
                        else if (netInfo.isConnectedOrConnecting()) {
                            // VPN Connecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE CONNECTING");
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_VPN, 0, sWiFiName + "_VPN");
                        } else {
                            // VPN Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE DISCONNECTING");
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_VPN, 1, "");
                        }
                    } else if (netInfo.getTypeName() .compareToIgnoreCase( "wifi" ) == 0) {
                        if (netInfo.isConnectedOrConnecting()) {
                            // WIFI Connecting
                            String sWiFiName = getWiFiName();
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): WIFI CONNECTING, sWiFiName = " + sWiFiName );
                            if( m_AFHelper.m_fDeveloperMode ) {
                                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
                                tg.startTone(43, 2000);
                            }
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN, 0, sWiFiName );
                        } else {
                            // WIFI Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): WIFI DISCONNECTING");
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_WLAN, 1, "");
                        }
                    } else if (netInfo.getTypeName() .compareToIgnoreCase( "mobile" ) == 0) {
                        if( netInfo.getType() == 11 )
                            AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* registerAllReceivers(): Ignoring type 11 - weird IMS network that doesn't work");
                        else if (netInfo.isConnectedOrConnecting()) {
                            // Mobile Connecting
                            if( m_AFHelper.m_fDeveloperMode ) {
                                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
                                tg.startTone(32, 2000);
                            }
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE CONNECTING");
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_MOBILE_3G, 0, "");
                        } else {
                            // Mobile Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE DISCONNECTING");
                            ConnectivityChange(PelriviaConstants.TNetworkType.NETWORK_TYPE_MOBILE_3G, 1, "");
                        }
                    }
                    else
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): Unknown subtype:" + netInfo.getTypeName() );
                    }
                }
            }
        };
        this.registerReceiver(m_ConnectivityReceiver, m_ConnectivityFilter);

        CheckSystemSettings();

        m_fReceiversRegistered = true;
    }
    
    String getWiFiName()
    {
       if ( m_WifiManager.isWifiEnabled())
       {
           WifiInfo wifiInfo = m_WifiManager.getConnectionInfo();
           if (wifiInfo != null)
           {
               NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo .getSupplicantState());
               // OBTAINING_IPADDR counts as connected, so the SSID is reported before an address
               // is assigned.
               if ( ( state == NetworkInfo.DetailedState.CONNECTED ) ||
            		( state == NetworkInfo.DetailedState.OBTAINING_IPADDR )
            		)
               {
                  String wifiName = wifiInfo.getSSID();
                  // The SSID is only unquoted when the whole name is wrapped in double quotes, as
                  // in "\"Home\"" becoming Home.
                  wifiName = wifiName.replaceAll("^\"(.*)\"$", "$1");
                  // The platform returns this placeholder when the SSID cannot be read, and it is
                  // reported as no network.
                  if ( wifiName.equals("<unknown ssid>"))
                  {
                	  return "";
                  }
                  return wifiName;
               }
           }
       }
       return "";
    } 
    
    void CheckSystemSettings()
    {
    	int nPolicy = android.provider.Settings.System.getInt( getContentResolver(), android.provider.Settings.System.WIFI_SLEEP_POLICY, 0 );
		AFLog.Get().Write( LogLevel.Verbose, "Service", "  CheckSystemSettings(): WIFI_SLEEP_POLICY = " + nPolicy );
		
		// The flag is cleared and published first, so any policy not handled below leaves wifi
		// unmanaged.
		m_fCurrentlyManagingWifi = false;
		
		SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi );
		
		if ( m_fManageWifi )
		{
			boolean fOnPower = m_afCore.doGetPropertyValueBool( "Pelrivia.PhoneEngine.BatteryOnPower" );
			
			if ( ( nPolicy == android.provider.Settings.System.WIFI_SLEEP_POLICY_DEFAULT ) )
			{
				AFLog.Get().Write( LogLevel.Verbose, "Service", "  CheckSystemSettings(): Policy is WIFI_SLEEP_POLICY_DEFAULT so we will take over management" );
				m_fCurrentlyManagingWifi = true;
				SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi );
			}
			else
			if ( ( nPolicy == android.provider.Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED ) )
			{
				// When on power, the never-while-plugged policy already keeps wifi awake, so
				// management is only taken over on battery.
				if ( fOnPower )
				{
					AFLog.Get().Write( LogLevel.Verbose, "Service", "  CheckSystemSettings(): Policy is WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED && we're not on Battery, so we will NOT take over management" );
					m_fCurrentlyManagingWifi = false;
					SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi );
				}
				else
				{
					AFLog.Get().Write( LogLevel.Verbose, "Service", "  CheckSystemSettings(): Policy is WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED && we're on Battery, so we will take over management" );
					m_fCurrentlyManagingWifi = true;
					SetProperty("Pelrivia.PhoneEngine.AndroidCurrentlyManagingWifi", m_fCurrentlyManagingWifi );
				}
			}
			else
			{
				AFLog.Get().Write( LogLevel.Verbose, "Service", "  CheckSystemSettings(): Policy is " + nPolicy + " so we will NOT take over management" );
			}
		}
		// Properties are saved on every path, including when m_fManageWifi is false.
		doSaveProperties();
    }
    
	public boolean isWifiConnected() 
	{
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      
        // Both conditions are needed: wifi must be enabled, and the wifi network must be
        // connected.
        return m_WifiManager.isWifiEnabled() && mWifi.isConnected();
    }

	public boolean isAuthFailed()
	{
		return m_fAuthFailed;
	}
	
    public boolean IsScreenOn()
    {
    	return m_PowerManager.isScreenOn();
    }
	
    public Uri LookupContactRingtoneUri( String in_sPhoneNumber )
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", "  LookupContactRingtoneUri(): in_sPhoneNumber = " + in_sPhoneNumber );
		
		if ( ! PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) )
		{
			AFLog.Get().Write( LogLevel.CWarning, "Service", "  LookupContactRingtoneUri(): permission denied, aborting" );
			// A denied permission returns an empty Uri rather than null.
			return Uri.parse( "" );
		}
	
		Uri command = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(in_sPhoneNumber));
		Cursor c = getContentResolver().query(command, new String[] { PhoneLookup.CUSTOM_RINGTONE }, null, null, null);
		String strPhoneBelongsTo = "";
		// Every matching row is read and the last one wins. A null ringtone in that row becomes
		// "", and Uri.parse("") is returned, the same result as when the permission is denied.
		while (c.moveToNext()) 
		{
			strPhoneBelongsTo = c.getString( c.getColumnIndexOrThrow(PhoneLookup.CUSTOM_RINGTONE));
			if ( strPhoneBelongsTo == null )
			{
				AFLog.Get().Write( LogLevel.Error, "Service", "# LookupContactRingtoneUri(): c.getString( c.getColumnIndexOrThrow( PhoneLookup.CUSTOM_RINGTONE ) ) returns null." );
				strPhoneBelongsTo = "";
			}
		}
		c.close();
		
		AFLog.Get().Write( LogLevel.Info, "Service", "  LookupContactRingtoneUri(): conname = " + strPhoneBelongsTo );
				
		return Uri.parse( strPhoneBelongsTo );
	}
	
    private String LookUpInContacts( String in_sPhoneNumber )
	{
		if ( ! PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) )
		{
			AFLog.Get().Write( LogLevel.CWarning, "Service", "  LookUpInContacts(): permission denied, aborting" );
			return "";
		}
	
		Uri command = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(in_sPhoneNumber));
		Cursor c = getContentResolver().query(command, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		String strPhoneBelongsTo = "";
		// Only the first matching contact's name is used. No match, a null name and a denied
		// permission all give an empty string.
		if ( c.moveToFirst() )
		{
			strPhoneBelongsTo = c.getString( c.getColumnIndex( PhoneLookup.DISPLAY_NAME ) );
			if ( strPhoneBelongsTo == null )
			{
				AFLog.Get().Write( LogLevel.Error, "Service", "# LookUpInContacts(): c.getString( c.getColumnIndex( PhoneLookup.DISPLAY_NAME ) ) returns null." );
				strPhoneBelongsTo = "";
			}
		}
		c.close();
		
		return strPhoneBelongsTo;
	}
    
	@Override
	public IBinder onBind(Intent in_Intent) 
	{
		return m_Binder;	
	}
	
	public void OnChangeCallBackEx( Property.PropertyChangedCallbackInfo in_Info, int in_GUID )
	{
		// A GUID with no registered entry is treated as stale. removeOnChangeCallback is called
		// for it, and nothing is dispatched.
		PropertyCallBackInfo callBackInfo = m_GUIDList.get(in_GUID);
		if ( callBackInfo == null )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# OnChangeCallBackEx(): callBackInfo is null for GUID " + in_GUID  );
			removeOnChangeCallback( in_GUID );
			return;
		}
		callBackInfo.m_CallBackHandler.onPropertyChanged( in_Info );
	}
	
	public void clearMissedCall( int in_nCallId )
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  onClearMissedCall()" );
		m_afCore.clearMissedCall( in_nCallId );
	}
	
	public void clearVoiceMail( int in_nCallId )
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  onClearVoiceMail()" );
		m_afCore.clearVoiceMail( in_nCallId );
	}
	
	// asks the user once to exempt the app from battery optimizations
	public void checkAndDisableDoze()
	{
		if ( ! m_fAskedAboutDozeAlready )
		{
			// The flag is set before the exemption check, so the request is made at most once per
			// service instance, whatever the result.
			m_fAskedAboutDozeAlready = true;
			if ( ! isIgnoringBatteryOptimizations( getPackageName() ) )
			{
				AFLog.Get().Write( LogLevel.Debug, "Service", "  checkAndDisableDoze(): about to disable OPTIMIZATIONS" );
				Intent intent = new Intent();
				intent.setAction( "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS" );
				intent.setData( Uri.parse( "package:" + getPackageName() ) );
				// This flag is required to start an activity from a service context.
				intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity( intent );
			}
		}
	}
	
	@Override
	public void onCreate() 
	{
		// The external logger forwards every AFLog line to the core, so it is installed before any
		// other logging in onCreate.
		AFLog.Get().SetExternalLogger(
				new ExternalLogger()
				{
					@Override
					public void Log(String in_sLog)
					{
						m_afCore.doLogMessage( in_sLog );
					}
				});
		
		AFLog.Get().Write( LogLevel.Info, "Service", "+ onCreate():" );
        
        m_TelecomManagerHelper = new TelecomManagerHelper( this, (TelecomManager)getBaseContext().getSystemService( Context.TELECOM_SERVICE ) );
        
        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true);
        
		AFLog.Get().SetConsoleLogging( true );
		try
		{
			String sPackage = this.getPackageName();
			ApplicationInfo info = getApplicationContext().getPackageManager().getApplicationInfo(sPackage, 0);
			// AFLog.fDebugable mirrors the package's FLAG_DEBUGGABLE. If the package lookup fails,
			// it keeps its previous value.
			AFLog.fDebugable = ( 0 != ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
		}
		catch ( PackageManager.NameNotFoundException nnfexc )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "* onCreate(): unable to get application info on package" );
		}
		
		AFLog.Get().SetContext( getApplicationContext() );
        
        initializePhase1();    	
    	
		m_afCore.doServiceStart(); 
				
		m_NotificationHelper = new NotificationHelper();

		m_Vibrator = (Vibrator) getSystemService( VIBRATOR_SERVICE );

		CopyOverridePropertiesFile();
		
		// Phase 2 runs now only if permissions allow startup or the user has already answered the
		// request. Otherwise it is deferred.
		if ( PermissionsHelper.getInstance(getApplicationContext()).canStartupContinue() || PermissionsHelper.getInstance(getApplicationContext()).hasResponded() )
		{
			initializePhase2();
		}
		else
		{
			AFLog.Get().Write( LogLevel.Warning, "Service", "* onCreate(): delaying Phase2 startup until permissions are checked" );
		}
				
		AFLog.Get().Write( LogLevel.Info, "Service", "- onCreate():" );
	}
	
	void initializeIAB()
	{
		AFLog.Get().Write( LogLevel.CDebug, "Service", "+ initializeIAB(): BILLING - start of BillingHelper setup" );
		
		m_BillingHelper = new BillingHelper( this, this );
		// Add the listener for updates in the purchases inventory.
		m_BillingHelper.addInventoryChangedListener( this );
		
		AFLog.Get().Write( LogLevel.CDebug, "Service", "  initializeIAB(): BILLING - starting setup" );
		
		try
		{
			m_BillingHelper.startSetup(new BillingHelper.SetupFinishedListener() 
			{
				@Override
				public void onBillingSetupFinished(BillingResult result) 
				{
					AFLog.Get().Write( LogLevel.CDebug, "Service", "  onBillingSetupFinished(): BILLING - setup finished" );
	
					// If setup fails, the method returns without refreshing the inventory, so
					// m_BillingHelper stays created but unrefreshed.
					if ( result.getResponseCode() != BillingClient.BillingResponseCode.OK ) 
					{
						AFLog.Get().Write( LogLevel.CDebug, "Service", "* onBillingSetupFinished(): BILLING - problem setting up in-app billing: " + result.getDebugMessage() );
						return;
					}
					
					// Subscriptions are refreshed only when both ResellerID and ModeEx are
					// non-empty. Otherwise refreshInventory still runs, with false.
					boolean fRefreshSubscriptions = !m_afCore.doGetPropertyValueString( "Pelrivia.PhoneEngine.Subscription:ResellerID" ).isEmpty() && 
													!m_afCore.doGetPropertyValueString( "Pelrivia.PhoneEngine.Subscription:ModeEx" ).isEmpty();
					
					AFLog.Get().Write( LogLevel.CDebug, "Service", "  onBillingSetupFinished(): BILLING - calling refreshInventory()" );
					
					m_BillingHelper.refreshInventory( fRefreshSubscriptions );
				}
		
			});
		}
		catch (IllegalStateException e)
		{
			AFLog.Get().Write( LogLevel.CDebug, "Service", "  initializeIAB(): BILLING - IllegalStateException" );
		
		}
		
		AFLog.Get().Write( LogLevel.CDebug, "Service", "  initializeIAB(): BILLING - end of BillingHelper setup" );
	}
	
	void sendGetAllSubscriptionsRequest()
	{					
		m_afCore.doSendGetAllSubscriptionsRequest();
	}	

	public String getBaseProductID()
	{
		// When the override is on, its string is returned verbatim and the subscription properties
		// are ignored.
		if ( m_fUseBaseProdIdOverride )
		{
			return m_sBaseProdIdOverride;
		}
		else
		{							
			// The parts are always joined with trailing underscores, and empty parts stay as empty
			// slots. For example, ResellerID "R1", PromoCode "" and ModeEx "M" give "R1__M_".
			return m_afCore.doGetPropertyValueString( "Pelrivia.PhoneEngine.Subscription:ResellerID" ) + "_" +
								m_afCore.doGetPropertyValueString( "Pelrivia.PhoneEngine.Subscription:PromoCode" ) + "_" + 
								m_afCore.doGetPropertyValueString( "Pelrivia.PhoneEngine.Subscription:ModeEx" ) + "_";
		}		
	}

	@Override
    public void onDestroy() 
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", "+ onDestroy():" );
        Log.i( "Pelrivia", "+ PelriviaService.onDestroy():" );
        
        if (  m_NotificationHelper != null )		
        {
        	AFLog.Get().Write( LogLevel.Debug, "Service", "  onDestroy(): signalling NotificationHelp about exit" );
        	Log.i( "Pelrivia", "  PelriviaService.onDestroy(): signalling NotificationHelp about exit" );
	        m_NotificationHelper.AppExiting();
        }
        
        // The call-state receiver is unregistered only when the telecom helper is inactive. The
        // other receivers are unregistered only when the registered flag is set.
        if ( ! m_TelecomManagerHelper.isActive() ) unregisterReceiver( m_CallStateReceiver );
        if ( m_fReceiversRegistered )
        {
	        unregisterReceiver( m_AlarmReceiver );
	        unregisterReceiver( m_BatteryInfoReceiver );
	        unregisterReceiver( m_ConnectivityReceiver );
	        unregisterReceiver( m_WifiStateReceiver );
	        unregisterReceiver( m_ScreenReceiver );
	        unregisterReceiver( m_DownloadResultReceiver );
	        unregisterReceiver( m_IdleModeChangedReceiver );
        }
 
        AFLog.Get().Write( LogLevel.Debug, "Service", "  onDestroy(): calling doStopPhoneEngine()" );

        doStopPhoneEngine(); 
        
        AFLog.Get().Write( LogLevel.Debug, "Service", "  onDestroy(): calling cleaning up Billing Helper"  );

        if ( m_BillingHelper != null )
        {
        	m_BillingHelper = null;
        }
        
        AFLog.Get().Write( LogLevel.Debug, "Service", "  onDestroy(): Kill Pid!" );
        Log.i( "Pelrivia", "  PelriviaService.onDestroy(): Kill Pid!" );
        	
        // Ending the process here means a later start of the service begins in a new process, with
        // the static fields back at their initial values. The log lines below this call are not
        // expected to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        
		AFLog.Get().Write( LogLevel.Debug, "Service", "- onDestroy():" );
        Log.i( "Pelrivia", "- PelriviaService.onDestroy():" );
     }	
	
	public String LookupContactName( String in_sPhoneNumber )
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  LookupContactName():  in_sPhoneNumber = " + AFLog.Obfuscate( in_sPhoneNumber ) );
		
		if ( ! PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) )
		{
			AFLog.Get().Write( LogLevel.CWarning, "Service", "  LookupContactName(): permission denied, aborting" );
			return "";
		}
		
		// A quoted number keeps only the text between the first and last quote. For example,
		// "\"5551234\"" is looked up as 5551234.
		int nInd = in_sPhoneNumber.indexOf('\"');
		if ( nInd == 0 )
		{
			String sCorrectedName = in_sPhoneNumber.substring( 1, in_sPhoneNumber.lastIndexOf( '\"' ) );
			in_sPhoneNumber = sCorrectedName;
		}
		AFLog.Get().Write( LogLevel.Info, "Service", "  LookupContactName():  FORCED in_sPhoneNumber to be: " + AFLog.Obfuscate( in_sPhoneNumber ) );
				
		Uri command = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(in_sPhoneNumber));
		Cursor c = getBaseContext().getContentResolver().query(command, new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		// A null cursor returns null. Every other early exit returns an empty string, so callers
		// must handle both.
		if ( null == c )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# LookupContactName(): Cursor for lookup is null." );
			return null;
		}
		String strPhoneBelongsTo = "";
		if ( c.moveToFirst() )
		{
			strPhoneBelongsTo = c.getString( c.getColumnIndex( PhoneLookup.DISPLAY_NAME ) );
			if ( strPhoneBelongsTo == null )
			{
				AFLog.Get().Write( LogLevel.Error, "Service", "# LookupContactName(): c.getString( c.getColumnIndex( PhoneLookup.DISPLAY_NAME ) ) returns null." );
				strPhoneBelongsTo = "";
			}
			AFLog.Get().Write( LogLevel.Info, "Service", "  LookupContactName():  Contact's name = " + strPhoneBelongsTo );
			c.close();
		}
		else
		{
			AFLog.Get().Write( LogLevel.Info, "Service", "  LookupContactName():  failed to find Contact's name for given phone number" );
			c.close();
			strPhoneBelongsTo = "";
		}
		
		return strPhoneBelongsTo;
	}
	
	public static Document loadXMLFromString( String xml ) throws Exception
	{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // Entity references are left as reference nodes rather than being replaced by their text.
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    InputSource is = new InputSource(new StringReader(xml));
	    return builder.parse(is);
	}
	
	/**
	 * This returns the value of the first child node of the first element with that tag at any
	 * depth below the parent, or null when there is no such element.
	 */
	String getTextValue( Element in_parent, String in_sNodeText )
	{
		NodeList nodes;
		String sValue = null;
		nodes = in_parent.getElementsByTagName( in_sNodeText );
		if ( nodes != null ) 
		{
			if ( nodes.getLength() > 0 ) 
			{
				Element child = (Element)nodes.item(0);
				sValue = child.getFirstChild().getNodeValue();
			}
		}
		return sValue;
	}

	private void displayDialog( int in_nDialog )
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  displayDialog():" );

		Intent dialogIntent = new Intent(this, DialogActivity.class);
		dialogIntent.putExtra( "Dialog ID", in_nDialog );
		// This flag is needed because the dialog activity is started from a service.
		dialogIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity(dialogIntent);
	}
	
	private void displayDialog( int in_nDialog, String in_sErrCode )
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  displayDialog():" );

		Intent dialogIntent = new Intent(this, DialogActivity.class);
		dialogIntent.putExtra( "Dialog ID", in_nDialog );
		// The error code travels under the CallFailureMessage key next to the dialog ID.
		dialogIntent.putExtra( "CallFailureMessage", in_sErrCode );
		dialogIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity( dialogIntent );
	}
	
	String GetHoldReasonString( int in_nHoldReason )
	{
		// A value of 0 keeps this default. Bits are tested in the order 1, 8, 2, 4, 32, so 9 (1|8)
		// reports a cell call, and 16 or 64 alone reports an unknown value.
		String sReason = "Not on hold??";
        // the first matching hold reason bit picks the message
        if ( in_nHoldReason == PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD )
        {
        }
        else if ( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_CELL_CALL ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to Cell call";
        }
        else if ( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to Network Change";
        }
        else if ( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_LOST_AUDIO_FOCUS ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to System";
        }
        else if ( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_USER ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold";
        }
        else if ( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to System Mute";
        }
        else
        {
        	sReason = "Unknown value for in_nHoldReason = " + Integer.toString( in_nHoldReason );
        }
        
        return sReason;
	}
    
	public void setSpeakerphoneMode() 
	{
		m_TelecomManagerHelper.setSpeakerphoneMode();
	}
    

	public void doHold( int callid )
	{
		m_afCore.doHold( callid );
	}
	public void doHoldEnd( int callid )
	{
		m_afCore.doHoldEnd( callid );
	}


	/**
	 * Copies a raw resource into the app's files directory as in_sFileName. Failures are logged
	 * and the method returns without throwing.
	 */
	public void CopyResourceFile( int in_iResourceFile, String in_sFileName )
	{
		String sOutputFile = "/data/data/" + getPackageName() + "/files/" + in_sFileName;


		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", String.format("+ attempting to copy raw resource: %d, to: %s", in_iResourceFile, sOutputFile) );

		InputStream ins;

		try
		{
			ins = getResources().openRawResource(in_iResourceFile);
		}
		catch( Resources.NotFoundException NFe )
		{
			// A missing resource id ends the copy before any output file is touched.
			AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  exception opening raw resource" );
			return;
		}

		File outfile;
		FileOutputStream outs;
		try
		{
             outfile = new File(sOutputFile);
             // An old copy is always replaced, so a resource that shrank leaves no trailing bytes
             // from the previous file.
             if( outfile.exists() == true )
             {
                 outfile.delete();
                 outfile.createNewFile();
             }

		     // Append mode is harmless only because an existing file was just deleted and
		     // recreated empty above. Without that step the copy would be added after the old
		     // contents.
		     outs = new FileOutputStream(outfile, true);
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Warning, "Service", String.format("* Exception: %s, opening: %s ", e.getLocalizedMessage(), sOutputFile ) );
            return;
		}

		try
		{
            byte[] buffer = new byte[1024];
            int length;
            // read() returns -1 at end of stream, which ends the loop. With a 1024-byte buffer it
            // never returns 0.
            while( (length = ins.read(buffer)) > 0 )
            {
                outs.write(buffer, 0, length);
            }
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Warning, "Service", String.format("* Exception: %s, copying: %s ", e.getLocalizedMessage(), sOutputFile ) );
            return;
		}

		try
		{
            ins.close();
            outs.close();
            AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "- finished copying: " + sOutputFile + ", length: " + outfile.length() );
		}
		catch( Exception e )
		{
            AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  exception closing two streams" );
            return;
		}
	}


	/**
	 * Runs on every start command. The first call does one-time setup; later calls only act on the
	 * extras.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "+ onStartCommand():" );

		boolean bShouldDoInitializePhase2 = true;		// Default to doing it after this

		if( intent != null )
		{
			Bundle extras = intent.getExtras();

			if( extras != null )
			{
				String source = "";

				if( null != extras.getString("SOURCE", null ) )
				{
					source = extras.getString("SOURCE");
					AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): SOURCE = " + source );
				}
				else
					AFLog.Get().Write( AFLog.LogLevel.CWarning, "Service", "  onStartCommand(): unknown SOURCE" );

				// Defaults to true, so initializePhase2() runs on the first start unless the
				// sender passes false. On later starts this value has no effect.
				bShouldDoInitializePhase2 = extras.getBoolean( "SHOULD_CALL_PHASE_TWO", true );
				if( this.m_fFirstStart == true )
				{
					if( bShouldDoInitializePhase2 == false )
					{
						AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): " + source + " has request to manually call initializePhase2" );
					}
					else
					{
						AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): " + source + " has request to automatically call initializePhase2, but ignoring" );
					}
				}

				// Read on every start that has extras. A missing LAUNCH_MODE overwrites the
				// initial "UNKNOWN" with null and resets the message type to 0.
				m_sLaunchMode = extras.getString( "LAUNCH_MODE" );
				if( m_sLaunchMode != null )
				{
					m_nPUSHMessageType = extras.getInt("MESSAGE_TYPE", PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN );
					AFLog.Get().Write( AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): m_sLaunchMode = " + m_sLaunchMode +
								     ", m_nPushMessageType = " + m_nPUSHMessageType );
				}
				else
				{
					m_nPUSHMessageType = PelriviaConstants.TPushMessageType.PUSH_TYPE_UNKNOWN;
				}

				if( m_fFirstStart == false )
				{
					AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start");
				}
			}
		}
		else	// intent == null
        {
			if( m_fFirstStart == false )
			{
				AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start, intent == null");
			}
		}

		// m_AFHelper must already be set before the first start command, since it is used here on
		// every call without a null check.
		m_AFHelper.setApplicationContext(getApplicationContext());

		if( m_fFirstStart == true )
		{
			if( bShouldDoInitializePhase2 == true )
			{
				initializePhase2();
			}

			m_fFirstStart = false;

			// The UI is registered here only if phase 2 has already completed. If
			// initializePhase2() was deferred, m_fUIRegistered stays false so registration can
			// still happen once later.
			if( m_fUIRegistered == false && m_fPhase2Complete == true )
			{
				m_AFHelper.RegisterUI(m_AFHelper.m_EnabledUICallbacks);
				m_fUIRegistered = true;
			}

			// Created once, on the first start only.
			m_AudioMediaManager = new AudioMediaManager(this);
		}
		else	// Not the first start, from Service overriding Intents
		{
			if( intent != null )
			{
				Bundle extras = intent.getExtras();
				if( extras != null )
				{
					// Reject and DISCONNECT_RTS are independent, so one intent can carry both; the
					// hangup is done first.
					boolean bReject = extras.getBoolean("shouldReject", false);
					if(bReject)
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onStartCommand(): received a INCALL_SHOULD_REJECT, rejecting incoming call");
						doHangup();
					}

					if( extras.getBoolean("DISCONNECT_RTS") )
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, calling m_afCore.DisconnectRts()" );
						m_afCore.doDisconnect();
					}
					else
						AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, some other intent..." );
				}
				else
					AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  onStartCommand(): NOT the 1st start, Extras == null" );
			}
			else	// intent == null
				AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onStartCommand(): NOT the 1st start, intent == null");
		}

		// With START_STICKY the system may restart the service with a null intent, which the code
		// above only logs.
		return START_STICKY;
	}


	/**
	 * @return - true if the given version is newer than the last recorded upgrade version, which is then updated to it
	 */
	boolean firstTimeForThisVersion(int in_nMajor, int in_nMinor, int in_nRevision )
    {
		String sLastUpgradeVersionNumber = m_afCore.doGetPropertyValueString("Pelrivia.PhoneEngine.Rts.UpgradeAvailableVersion");
		AFVersion LastUpgradeVersionNumber = new AFVersion().ParseStr( sLastUpgradeVersionNumber );

		AFVersion CurrentUpgradeVersionNumber = new AFVersion( in_nMajor, in_nMinor, in_nRevision );

		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): "+
			"LastUpgradeVersionNumber = " + LastUpgradeVersionNumber.ToString() +
			  ", sLastUpgradeVersionNumber = " + sLastUpgradeVersionNumber );

		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): "+
			"CurrentUpgradeVersionNumber = " + CurrentUpgradeVersionNumber.ToString() +
			  ", in_nMajor, in_nMinor, in_nRevision = " + in_nMajor + ", " + in_nMinor + ", " + in_nRevision );

		// Compare() gives 1 only when the current version is strictly newer, so an equal or older
		// version returns false. E.g. stored 2.3.1 and a call with 2.4.0 returns true; a second
		// call with 2.4.0 returns false.
		if( CurrentUpgradeVersionNumber.Compare( LastUpgradeVersionNumber ) == 1 )	// 1 when first > second
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): CurrentVer > LastVer");

			// Storing the new version before returning true is what makes the next call for the
			// same version return false.
			SetProperty("Pelrivia.PhoneEngine.Rts.UpgradeAvailableVersion", CurrentUpgradeVersionNumber.ToString() );
		}
		else
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  FirstTimeForThisVersion(): CurrentVer <= LastVer");
			return false;
		}

		return true;
	}


    /**
     * in_direction 2 starts speaker output and 1 starts the microphone. Any other value is ignored
     * with no log.
     */
    public void openAudio(int in_direction, int in_samplerate, int in_buffersize )
    {
        switch (in_direction)
        {
            case 2:	// speaker
            {
                m_AudioEngine.StartAudio( AudioEngine.Direction.SPEAKER, in_samplerate, in_buffersize );
                break;
            }
            case 1:	// microphone
            {
                m_AudioEngine.StartAudio( AudioEngine.Direction.MIC, in_samplerate, in_buffersize );
                break;
            }
        }
    }

	public void playAudio( byte[] in_pcmData )
	{
		m_AudioEngine.onPlayAudio( in_pcmData );
	}

    /**
     * All tone methods share m_MediaPlayer, so only one tone plays at a time. Starting one stops
     * and releases any leftover player and cancels vibration.
     */
    public void playCallDroppedSound()
    {
        AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playCallDroppedSound()" );

        try
        {
            if (m_MediaPlayer != null)
            {
                if (m_MediaPlayer.isPlaying() == true)
                {
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playCallDroppedSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
                    m_MediaPlayer.stop();
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playCallDroppedSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
                }
                m_MediaPlayer.release();
                m_MediaPlayer = null;
                m_Vibrator.cancel();
            }

            m_MediaPlayer = new MediaPlayer();
            m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.callfailed));
            // On the voice-call stream its volume follows the voice-call volume, not the ring
            // volume.
            m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            m_MediaPlayer.prepare();
            // Plays once. The finished player stays in m_MediaPlayer until the next tone call or a
            // stop call releases it.
            m_MediaPlayer.setLooping(false);

            m_MediaPlayer.start();
        }
        catch (Exception e)
        {
            printStackTraceToLog("exception while playCallDroppedSound()", e);
        }

    }

	/**
	 * in_bStart true starts a looping busy tone; false stops and releases it. Calling with false
	 * when no player is held only logs an error.
	 */
	public void playBusySound( boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playBusySound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if( m_MediaPlayer != null )
				{
					if( m_MediaPlayer.isPlaying() == true )
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.busy));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				m_MediaPlayer.prepare();
				m_MediaPlayer.setLooping(true);

				m_MediaPlayer.start();
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playBusySound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playBusySound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}


	/**
	 * Same start and stop rules as playBusySound(), using the pre-alert ring resource.
	 */
	public void playPreRingSound( boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if( m_MediaPlayer != null )
				{
					if( m_MediaPlayer.isPlaying() == true )
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();

				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): created MediaPlayer" );

				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ring_prealert));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished setAudioStreamType()" );
				m_MediaPlayer.prepare();
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished prepare()" );
				m_MediaPlayer.setLooping(true);
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished setLooping()" );

				m_MediaPlayer.start();
				AFLog.Get().Write( AFLog.LogLevel.Debug, "Service", "  playPreRingSound(): finished start()" );
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playPreRingSound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playPreRingSound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}

	/**
	 * Same start and stop rules as playBusySound(), using the ringtone1 resource.
	 */
	public void playRingingSound(boolean in_bStart )
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingingSound(): inStart: " + Boolean.valueOf(in_bStart).toString() );

		if( in_bStart == true )
		{
			try
			{
				if (m_MediaPlayer != null)
				{
					if (m_MediaPlayer.isPlaying())
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
						m_MediaPlayer.stop();
					}
					else
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
					}
					m_MediaPlayer.release();
					m_MediaPlayer = null;
					m_Vibrator.cancel();
				}

				m_MediaPlayer = new MediaPlayer();
				m_MediaPlayer.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ringtone1));
				m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
				m_MediaPlayer.prepare();
				m_MediaPlayer.setLooping(true);

				m_MediaPlayer.start();
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception while playRingingSound()", e);
			}
		}
		else
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true )
				{
					m_MediaPlayer.stop();
				}
				m_MediaPlayer.release();
				m_MediaPlayer  = null;
				m_Vibrator.cancel();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingingSound():  m_MediaPlayer unexpectdly null!!");
			}
		}
	}

	/**
	 * Incoming-call ring: the contact's ringtone or the default, looped on the ring stream and
	 * heard only when the ringer is neither silent nor vibrate, plus repeating vibration. bStart
	 * false releases both players and always cancels vibration.
	 */
	public void playRingInSound(boolean bStart, String Caller)
	{
		AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingInSound(): inStart: " + Boolean.valueOf(bStart).toString() );

		if(TelecomManagerHelper.getInstance().useNotificationChannelRingtones())
		{
			boolean bSomethingVisible = PelriviaActivity.m_SomethingVisible;
		}

		if( bStart == true )
		{
			if (m_MediaPlayer != null)
			{
				if (m_MediaPlayer.isPlaying() == true)
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer NOT null when it should be, and audio WAS playing, stopping any audio and cleaning up");
					m_MediaPlayer.stop();
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer NOT null when it should be, but NO audio was playing, cleaning up");
				}
				m_MediaPlayer.release();
				m_MediaPlayer = null;
				m_Vibrator.cancel();
			}
			// Both players are created before any lookup, so an early return below leaves them
			// allocated until a call with bStart == false releases them.
			m_MediaPlayer = new MediaPlayer();
			m_MediaPlayerBT = new MediaPlayer();


			Uri alert = null;

			try
			{
				alert = LookupContactRingtoneUri(Caller);

				// A null or empty contact Uri falls back to the default ringtone. If
				// getDefaultUri() also returns null here, alert.toString() throws, and the catch
				// below retries the default and returns on null.
				if (alert == null || alert.toString().equals(""))
				{
					alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): using default Uri = " + alert.toString());
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): Contact specific Uri = " + alert.toString());
				}
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception looking up contact specific ringtone", e);

				Uri tempUri;
				try
				{
					tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
					if (tempUri == null)
					{
						AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  playRingInSound(): Uri still NULL after default lookup");
						return;
					}
					else
					{
						alert = tempUri;
						AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  playRingInSound(): using default Uri = " + alert.toString() );
					}
				}
				catch (Exception ex)
				{
					printStackTraceToLog("exception caught setDataSource(), not playing anything", ex);
					return;
				}
			}


			try
			{
				if (alert == null)
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "  playRingInSound(): Uri still NULL after all lookups");
					return;
				}
				else
				{
					m_MediaPlayer.setDataSource(getApplicationContext(), alert);
					// m_MediaPlayer carries the audible ring on STREAM_RING. m_MediaPlayerBT is
					// prepared from the same Uri on STREAM_VOICE_CALL.
					m_MediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
					m_MediaPlayer.prepare();

					m_MediaPlayerBT.setDataSource(getApplicationContext(), alert);
					m_MediaPlayerBT.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					m_MediaPlayerBT.prepare();
				}
			}
			catch (Exception e)
			{
				printStackTraceToLog("exception caught setAudioStreamType() or prepare(), not playing anything", e);
				return;
			}


			AudioManager audioManager = ((AudioManager) this.getSystemService( Context.AUDIO_SERVICE ));

			boolean fShouldVibrate = m_NotificationHelper.shouldVibrate();
			int audioManagerRingerMode = audioManager.getRingerMode();
			// Only a ringer mode other than silent or vibrate lets the ringtone sound. Those two
			// modes skip the player but may still vibrate below.
			boolean bOKToRing = (audioManagerRingerMode != AudioManager.RINGER_MODE_SILENT && audioManagerRingerMode != AudioManager.RINGER_MODE_VIBRATE);

			if( bOKToRing == true )
			{
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage( AudioAttributes.USAGE_NOTIFICATION_RINGTONE )
						.setContentType( AudioAttributes.CONTENT_TYPE_UNKNOWN )
						.build();
				m_MediaPlayer.setAudioAttributes(audioAttributes);

				AFLog.Get().Write( AFLog.LogLevel.Info, "Service", "  playRingInSound():  mMediaPlayer.start()" );
				m_MediaPlayer.start();
				m_MediaPlayer.setLooping( true );
			}

			if( (fShouldVibrate == true && PelriviaActivity.m_SomethingVisible)	||
			    TelecomManagerHelper.getInstance().useFullScreenIntentNotifications() == false	)
			{
				// Pattern is wait 500 ms, vibrate 1500 ms, and index 0 repeats it until
				// m_Vibrator.cancel(). This runs whenever either condition holds, even in silent
				// or vibrate ringer mode.
				m_Vibrator.vibrate(new long[] { 500, 1500 }, 0);
			}
		}
		else	// bStart == false
		{
			if( m_MediaPlayer != null )
			{
				if (m_MediaPlayer.isPlaying() == true)
				{
					m_MediaPlayer.stop();
				}

				m_MediaPlayer.release();
				m_MediaPlayer = null;
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayer unexpectdly null!!");
			}

			if( m_MediaPlayerBT != null )
			{
				if (m_MediaPlayerBT.isPlaying() == true)
				{
					m_MediaPlayerBT.stop();
				}

				m_MediaPlayerBT.release();
				m_MediaPlayerBT = null;
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# playRingInSound():  m_MediaPlayerBT unexpectdly null!!");
			}

			// Vibration is cancelled on every stop, even if both players were already null.
			m_Vibrator.cancel();
		}
	}
	
	//////////////////////////////////
	private void describeProperties(Node in_Mananager, PropertyManagerDescriptionHandler in_DescriptionHdlr) 
	{
		Node child;
		NamedNodeMap attributes;
		Node name, FullName, type, value, description;
	
		NodeList children = in_Mananager.getChildNodes();
		AFLog.Get().Write(LogLevel.Debug, "Service", "  processAllProperties(): # properties = "+ Integer.toString( children.getLength() ) );
		for( int i=0; i < children.getLength(); i++ ) 
		{
			// now get the "property" nodes, skipping anything except ELEMENT_NODEs
			child = children.item(i);
			// Only element nodes are treated as entries. Text and comment nodes between elements
			// are skipped.
			if( child.getNodeType() == Node.ELEMENT_NODE )
			{
				attributes = child.getAttributes();
				
				// A child manager must have both "name" and "fullname" attributes, since their
				// values are read without a null check.
				if( child.getNodeName().compareTo( "manager" ) == 0 )
				{
					// this is a child manager
					name = attributes.getNamedItem( "name" );
					FullName = attributes.getNamedItem( "fullname" );
					
					PropertyManagerInfo childProp = new PropertyManagerInfo();
					childProp.sName = name.getNodeValue();
					childProp.sFullName = FullName.getNodeValue();
					in_DescriptionHdlr.onPropertyChildManagerFound( childProp );
				}
				else
				{
					// this is a regular property
					name = attributes.getNamedItem( "name" );
					FullName = attributes.getNamedItem( "fullname" );
					type = attributes.getNamedItem( "type" );
					value = attributes.getNamedItem( "value" );
					description = attributes.getNamedItem( "description" );

					PropertyInfo newProperty = new PropertyInfo();
					
					if( name != null )
						newProperty.m_sName = name.getNodeValue();
					if( FullName != null )
						newProperty.m_sFullName = FullName.getNodeValue();
					if( type != null )
						newProperty.setTypeFromString( type.getNodeValue() );
					if( value != null )
						newProperty.setValue( value.getNodeValue() );
					if( description != null )
						newProperty.setDescription(description.getNodeValue() );

					// ignore empty properties
					if( newProperty.m_sName.length() > 0 && newProperty.m_sFullName.length() > 0 )
					{
						in_DescriptionHdlr.onPropertyChildFound( newProperty );
					}
				}
			}
		}
	}
	
	//////////////////////////////////
	private void describeOnePropertyManager( Node in_Manager, PropertyManagerDescriptionHandler in_DescriptionHdlr)
	{
		Node name, FullName;
		PropertyManagerInfo cb = null;
		
		AFLog.Get().Write(LogLevel.Debug, "Service", "  processOnePropertyManager():" );

		if( in_Manager.getNodeType() == Node.ELEMENT_NODE )
		{
			NamedNodeMap attributes = in_Manager.getAttributes();
	
			// get the manager Name
			name = attributes.getNamedItem( "name" );
			FullName = attributes.getNamedItem( "fullname" );
			
			cb = new PropertyManagerInfo();
			// Both "name" and "fullname" attributes are required on the manager element.
			cb.sFullName = FullName.getNodeValue();
			cb.sName = name.getNodeValue();
			
			// The manager itself is reported before any of its child managers or properties.
			in_DescriptionHdlr.onPropertyManagerFound( cb );
			AFLog.Get().Write( LogLevel.Debug, "Service", "  processOnePropertyManager(): PropertyManager Name = "+ name.getNodeValue() );
			
			// get all Properties in this manager
			describeProperties( in_Manager, in_DescriptionHdlr );
		}
		else
			AFLog.Get().Write( LogLevel.Error, "Service", "# ProcessOnePropertyManager(): in_Manager not ELEMENT_NODE, = " + Integer.toString( in_Manager.getNodeType() ) );
	}	
	
	//////////////////////////////////
	public boolean removeOnChangeCallback( int in_nGUID)
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", "+ removeOnChangeCallback(): in_nGUID is "+ in_nGUID );

		// check the GUID
		boolean fRet = true;
		// GUID 0 is never accepted. Other failures below do not stop the remaining steps, and any
		// one of them makes the result false.
		if( in_nGUID == 0 )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# removeOnChangeCallback(): in_nGUID is "+ in_nGUID );
			return false;
		}

		// get the info so we can remove the InCallback Property GUID
		PropertyCallBackInfo callBackInfo = m_GUIDList.get(in_nGUID);
		if( callBackInfo == null )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# removeOnChangeCallback(): callBackInfo is null for GUID "+ in_nGUID );
			fRet = false;
		}

		// remove the GUID from m_GUIDList
		if( m_GUIDList.remove( in_nGUID ) == null )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# removeOnChangeCallback(): Failed to remove GUID from m_CallBackMap" );
			fRet = false;
		}

		// remove the onChange Callback for the property in the core
		if( callBackInfo != null && m_afCore.doRemoveOnChangeCallback( callBackInfo.m_FullPropName, in_nGUID ) == false )
		{
			AFLog.Get().Write( LogLevel.Error, "Service", "# removeOnChangeCallback(): PelriviaCore Failed to remove GUID" );
			fRet = false;
		}

		return fRet;
	}	
	
	public void RemoveRoute( String in_CustId )
	{ 
		AFLog.Get().Write(LogLevel.Debug, "Service", "  RemoveRoute(): Address = " + in_CustId );
		
		// check that the input address is valid
		if( in_CustId == null || in_CustId.length() == 0 )
		{
			AFLog.Get().Write(LogLevel.Error, "Service", "# RemoveRoute(): Empty Address" );
			return;
		}
	}

	public void stopService() 
	{
		// Set before the activities are closed, so the flag is already true while they finish.
		m_fAppExiting = true;

		// close the in-call and any other activities
		m_afCore.finishAllActivities();

		// Runs StopServiceTask 750 ms from now and then every 1000 ms until the timer is cancelled
		// in stopServicePhase2. A java.util.Timer rejects a task that is already scheduled and
		// refuses new tasks once cancelled, so this must run only once per service instance.
		m_StopServiceTimer.schedule( StopServiceTask, 750, 1000 );
	}
	
	public void stopServicePhase2()
	{
		// tell the core the app is exiting
		m_afCore.doSetAppExiting();
		
		// clean up the BillingHelper object (there is none before the engine was ready)
		if( m_BillingHelper != null )
			m_BillingHelper.removeInventoryChangedListener( this );
		
		// clean up the NotificationHelper object
		if( m_NotificationHelper != null )
			m_NotificationHelper.AppExiting();
		
		// stop the service and its timer
		stopSelf();
		// Cancelling the timer stops the repeating StopServiceTask. After this, m_StopServiceTimer
		// cannot schedule anything again.
		m_StopServiceTimer.cancel();
	}

	public void SetWakeupAlarmPeriod( int in_nTimeInSeconds )
	{ 
		AFLog.Get().Write( LogLevel.Debug, "Service", "  SetWakeupAlarmPeriod(): in_nSeconds = "+ Integer.toString( in_nTimeInSeconds ) );
		
	    AlarmManager alarmManager = (AlarmManager)getBaseContext().getSystemService(ALARM_SERVICE);
	    Intent intent = new Intent();
	    intent.setAction("Pelrivia_Alarm_Intent");

	    intent.putExtra(getPackageName()+".HEARTBEAT", true);
	    PendingIntent pendIntent = PendingIntent.getBroadcast(this,
	    		HEARTBEAT_ALARM_ID,
	            intent,
	            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    // PendingIntent equality ignores extras, so the request code is what ties this to the
	    // earlier heartbeat alarm. Cancelling first means a new period replaces the old one
	    // instead of adding a second alarm.
	    alarmManager.cancel( pendIntent );

		// In push mode the alarm stays cancelled whatever period is passed.
		if( getPropertyValueBool( "Pelrivia.PhoneEngine.Rts.PushNotifications:Enabled" ) )
		{
			AFLog.Get().Write( LogLevel.Debug, "Service", "  SetWakeupAlarmPeriod(): Alarm cancelled, in PUSH mode, not restarting"  );
		}
		else if (in_nTimeInSeconds > 0)
		{
	    	// The long multiply avoids int overflow. For example, 300 s gives 300000 ms, and the
	    	// first wakeup comes 300000 ms from now.
	    	long interval = 1000L * in_nTimeInSeconds;
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
			                SystemClock.elapsedRealtime() + interval,
			                interval,
			                pendIntent);
		}
	}

	public void SetMaintenanceModeWakeupAlarmPeriod( int in_nTimeInSeconds )
	{ 
		AFLog.Get().Write( LogLevel.Debug, "Service", "  SetMaintenanceModeWakeupAlarmPeriod(): in_nSeconds = "+ Integer.toString( in_nTimeInSeconds ) );
		
	    AlarmManager alarmManager = (AlarmManager)getBaseContext().getSystemService(ALARM_SERVICE);
	    Intent intent = new Intent();
	    intent.setAction("Pelrivia_Alarm_Intent");

	    intent.putExtra(getPackageName()+".MAINTENANCE", true);
	    // Uses a different request code from the heartbeat alarm, so each alarm can be cancelled
	    // and re-armed without touching the other.
	    PendingIntent pendIntent = PendingIntent.getBroadcast(this,
	    		MAINTENANCE_ALARM_ID,
	            intent,
	            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    alarmManager.cancel( pendIntent );

		if (in_nTimeInSeconds > 0)
		{
	    	long interval = 1000L * in_nTimeInSeconds;
			// Unlike the heartbeat, the first maintenance wakeup is due at once, with no offset.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
								SystemClock.elapsedRealtime(),
			                interval,
			                pendIntent);
		}
	}

	//////////////////////////////////
	public void startInCallActivity( String in_sSubject, String in_sIncomingFrom, boolean in_fFromPUSH)
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "+-startInCallActivity( in_sIncomingFrom="+ in_sIncomingFrom +" ):"	);
		
		// only show the in-call screen if viewing it is allowed
		if(m_afCore.doGetPropertyValueBool("Pelrivia.UserInterface.ViewInCall:Allowed") )
		{
			final Intent intent = new Intent(this, InCallActivity.class);
			intent.putExtra("showDialPad", false );
			// in_sSubject and in_sIncomingFrom must not be null. An empty string leaves the extra
			// out.
			if( in_sSubject.isEmpty() == false )
				intent.putExtra( "viaString", in_sSubject );
			if( in_sIncomingFrom.isEmpty() == false )
				intent.putExtra( "fromNumber", in_sIncomingFrom );
			intent.putExtra("byPUSH", in_fFromPUSH );
			
			// Required when starting an activity from a Service, which has no task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			startActivity(intent);
		}
	}
	
	private void StartPhoneEngine()
	{
		AFLog.Get().Write( LogLevel.Info, "Service", "  StartPhoneEngine(): calling afCore.start_phone_engine( "+ this.getString( R.string.app_short_name ) +" )" );
		m_afCore.startPhoneEngine( this.getString( R.string.app_short_name ) );
	}
	
	void startUpgradeActivity() 
	{
		final Intent intent = new Intent(this, UpgradeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		startActivity(intent);
	}
	
	@Override
	public void onLowMemory()
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", " onLowMemory(): ");
	}
	
	///////////////////////////////////////////////////////////////////////////
	public void doCPPCrash()
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", " doCPPCrash(): " );
		m_afCore.doCPPCrash();
	}
	
	////////////////////////////////////////////
	public void doAddShortcut( boolean in_fAdd )
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", "  doAddShortcut(): ");
		
		// check if function enabled
		if( in_fAdd == false )
		{
			// deleting is fine, don't check anything, we must have been the ones who installed it
			AFLog.Get().Write( LogLevel.Debug, "Service", "  doAddShortcut(): deleting the shortcut");
			doUpdateShortcut( in_fAdd );
		}	
		else if( m_afCore.doGetPropertyValueBool( "Pelrivia.UserInterface.AddShortcut:Enabled" ) == true )
		{
			// Show the Request Shortcut Dialog
			displayDialog( DialogActivity.DIALOG_ADD_SHORTCUT );
		}
		else
		{
			AFLog.Get().Write( LogLevel.Debug, "Service", "  doAddShortcut(): function disabled" );
		}
	}
	
	///////////////////////////////////////////////////////////
	public void doUpdateShortcut( boolean in_fAdd )
	{
		AFLog.Get().Write( LogLevel.Debug, "Service", "  doUpdateShortcut(): ");
		
	    Intent shortcutIntent = new Intent(this, DialtactsActivity.class);
	    shortcutIntent.setAction(Intent.ACTION_MAIN);
	    
	    Intent intent = new Intent();
	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString( R.string.app_name ));
	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(this,R.drawable.abouticon));
	    // Asks the launcher not to create a second copy of an existing shortcut.
	    intent.putExtra("duplicate", false);
	    
	    if( in_fAdd == true )
	    	intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    else
	    	intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
	    
	    sendBroadcast( intent );	    

	    // if we just added only do it once, turn off the property
	    if( in_fAdd == true && m_afCore.doGetPropertyValueBool( "Pelrivia.UserInterface.AddShortcut:OneTimeOnly" ) )
	    {
			AFLog.Get().Write( LogLevel.Debug, "Service", "  doUpdateShortcut(): PM_UI_ADD_SHORTCUT_ONE_TIME_ONLY = true, disabling adding shortcut on future launches" );
	    	m_afCore.setProperty( "Pelrivia.UserInterface.AddShortcut:Enabled", "false" );
	    }
	}
    /**
     * Builds the status bar text for an offline status and its reason or authentication response.
     * When fUpdateStatusBarIfAppropriate is true and a NotificationHelper exists, it also posts
     * that text. Depending on the status, it can open dialogs, the EULA, setup, sign-in or battery
     * settings. The text is returned even when nothing is posted. A null
     * fUpdateStatusBarIfAppropriate throws on unboxing, except when already online.
     */
    public String offlineStatusHelper(int in_nOfflineStatus_v3, int in_nOfflineReason_v2, int in_nAuthenticationResponse,
            int iSecondsTillReconnect, Boolean fUpdateStatusBarIfAppropriate)
    {
        String sStatusBarText = "";
        Intent DialtacsIntent;
        // Set only when the offline alert dialog is raised in this call
        boolean fOfflineAlertRaised = true;

        // While online, nothing is touched and the empty string is returned, so the current status
        // bar entry stays as it is.
        if (!m_fOffline)
        {
            //
            // Already back online, leave the current Status Bar entry intact.
            return "";
        }

        switch (in_nOfflineStatus_v3)
        {
            case PelriviaConstants.TOfflineState.OFFLINE_STATE_OFFLINE:
                // A status of 1 marks the offline alert as dismissed. Case 9 then no longer tries
                // to close it.
                m_fOfflineAlertDismissed = true;

                switch(in_nOfflineReason_v2)
                {
                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_INITIAL_LAUNCH:

                        sStatusBarText = this.getString(R.string.notify_status_offline_launching);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_USER_REQUESTED:

                        sStatusBarText = this.getString(R.string.notify_status_offline_user_signed_out);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS_FACTORY_RESET:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts_reset);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_BRANDED_SERVICE_MISMATCH:

                        sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_UDP_ERROR:

                        sStatusBarText = this.getString(R.string.notify_status_offline_udp_error);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {

                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_SIGNED_IN_ELSEWHERE:

                        sStatusBarText = this.getString(R.string.notify_status_offline_signed_in_elsewhere);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                    case 13:
                    {
                        sStatusBarText = this.getString(R.string.notify_status_offline_eula_not_accepted);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(0,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        // Reason 13 opens the EULA screen every time it arrives, independent of
                        // fUpdateStatusBarIfAppropriate.
                        AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onOfflineStatus(): OFFLINE_REASON_EULA_NOT_ACCEPTED, displaing EULA");
                        Intent intentEula = new Intent(this, EULAActivity.class);
                        // A Service has no task of its own, so the EULA activity needs
                        // FLAG_ACTIVITY_NEW_TASK to start.
                        intentEula.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentEula);
                    }
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_HOST_EMPTY:
                    {
                        sStatusBarText = this.getString(R.string.notify_status_offline_hotsname_empty);
                        // The hostname prompt is only considered when the caller allows status
                        // updates. With the flag false, only the text is returned.
                        if (fUpdateStatusBarIfAppropriate)
                        {
                            if (m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                        sStatusBarText, DialtacsIntent, false);
                            }

                            // The prompt is opt-in through this property. When it is off, reason
                            // 11 only updates the status text.
                            if (getPropertyValueBool("Pelrivia.PhoneEngine.PromptOnEmptyHostname:Enabled")){

                                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                        "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_ENABLED = true");

                                if (getPropertyValueBool("Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed"))
                                {
                                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                            "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_WARNING_DISPLAYED = true");
                                }
                                else {
                                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  onOfflineStatus(): " +
                                            "PM_PE_PROMPT_ON_EMPTY_HOST_NAME_WARNING_DISPLAYED = false, showing ServerSettings");
                                    // The warning flag is stored before the screen opens. Repeated
                                    // offline callbacks with reason 11 then open the setup wizard
                                    // or server settings only once.
                                    SetProperty("Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed", true);

                                    // The setup wizard takes precedence over the plain server
                                    // settings screen when it is enabled.
                                    if (getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:Enabled"))
                                        showSetupWizard();
                                    else
                                        showServerSettings();
                                }
                            }
                        }
                    }
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_MAINTENANCE_MODE:

                        sStatusBarText = this.getString(R.string.notify_status_offline_maintenance_mode);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED:
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                        break;

                    //
                    // Default - should not happen
                    //
                    default:

                        // Unknown reasons are logged as errors and shown with a generic text, so
                        // new reason codes never leave the entry stale.
                        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# onOfflineStatus(): unexpected value for in_nOfflineReason_v2 = " +
                                in_nOfflineReason_v2);
                        sStatusBarText = this.getString(R.string.notify_status_unexpected_offline_reason);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                                    sStatusBarText, DialtacsIntent, false);
                        }

                        break;

                }

                // After the reason-specific update, the entry is set again with status 4 and the
                // same text. This later call is the one that decides the status for every reason
                // in case 1.
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                            sStatusBarText, DialtacsIntent, false);
                }

                return sStatusBarText;


            case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_OFFLINE_ACK:

                // Only reason 8 opens a dialog here (dialog 2). Reason 14 shows "Reconnecting...",
                // and every other reason shows "Signing out".
                if (in_nOfflineReason_v2 == PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_BRANDED_SERVICE_MISMATCH)
                {
                    sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                    AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): showing branded service dialog");
                    displayDialog(DialogActivity.DIALOG_BRANDED_SERVICE_MISMATCH);
                }
                else if (in_nOfflineReason_v2 == PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_RECONNECTING)
                {
                    sStatusBarText = this.getString(R.string.notify_status_reconnecting_dot_dot_dot);
                }
                else
                {
                    sStatusBarText = this.getString(R.string.notify_status_signing_out);
                }
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_DISCONNECTED:

                // The intent is built before the inner switch because every reason in case 3
                // reuses it for the single status update below.
                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                switch (in_nOfflineReason_v2)
                {
                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED:
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS_FACTORY_RESET:
                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts_reset);
                        break;

                    // An Integer.MAX_VALUE reason gets the generic error countdown, the same text
                    // as reason 7 and the default.
                    case Integer.MAX_VALUE:
                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_INITIAL_LAUNCH:

                        // The countdown is joined with single spaces. For example,
                        // iSecondsTillReconnect = 30 gives "<reconnecting in> 30 <seconds>".
                        sStatusBarText = this.getString(R.string.notify_status_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_SOCKET_ERROR:

                        sStatusBarText = this.getString(R.string.notify_status_socket_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_DNS_LOOKUP_FAILURE:

                        sStatusBarText = this.getString(R.string.notify_status_dns_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_USER_REQUESTED:

                        sStatusBarText = this.getString(R.string.notify_status_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_AUTH_FAILED:

                        sStatusBarText = this.getString(R.string.notify_status_auth_failed_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_SIGNED_IN_ELSEWHERE:

                        sStatusBarText = this.getString(R.string.notify_status_offline_signed_in_elsewhere);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_FORCED_OFF_BY_RTS:

                        sStatusBarText = this.getString(R.string.notify_status_offline_forced_off_rts);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_UDP_ERROR:
                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in) + " " +
                                Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;

                    case PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_BRANDED_SERVICE_MISMATCH:

                        sStatusBarText = this.getString(R.string.notify_status_branded_service_mismatch);
                        break;

                    default:

                        sStatusBarText = this.getString(R.string.notify_status_error_reconnecting_in)+" "+
								Integer.toString(iSecondsTillReconnect) + " " + this.getString(R.string.notify_status_seconds);
                        break;
                }

                //
                // Raise the offline alert once the planned delay since launch has passed
                if (m_fOfflineAlertEnabled && m_fShowOfflineAlert && fUpdateStatusBarIfAppropriate && in_nOfflineReason_v2 != PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_INITIAL_LAUNCH)
                {
                    // Time since launch is measured against m_tStartDate, which must already be
                    // set whenever the offline alert is enabled and pending. For example, a start
                    // 45 seconds ago with a 30-second timeout gives 45 > 30, so the alert is
                    // raised. At exactly 30 seconds it is not raised yet.
                    long lSecondsSinceLaunch = (new Date().getTime() - m_tStartDate.getTime()) / 1000L;
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  offlineStatusHelper(): seconds since app launch: " +
                            lSecondsSinceLaunch + ", planned delay = " + m_nOfflineAlertTimeout);
                    if (lSecondsSinceLaunch > m_nOfflineAlertTimeout)
                    {
                        if (getPropertyValueBool("Pelrivia.UserInterface.EventOfflineAlert:DisplayDialog"))
                        {
                            displayDialog(DialogActivity.DIALOG_OFFLINE_ALERT);
                        }
                        // Clearing this flag makes the alert a one-time event for this service
                        // instance. It is cleared even when the DisplayDialog property keeps the
                        // dialog from showing. Case 9 later reads the cleared flag as "an alert
                        // was raised" and may send the dismiss request.
                        m_fShowOfflineAlert = false;
                    }
                    else
                    {
                        // The delay has not passed yet, so m_fShowOfflineAlert stays set. A later
                        // countdown update can still raise the alert.
                        fOfflineAlertRaised = false;
                    }
                }
                else
                {
                    fOfflineAlertRaised = false;
                }

                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    // The alert-raised argument is true only on the call where the delay first
                    // passes. Every earlier or later countdown update passes false.
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_RECONNECTING,
                            sStatusBarText, DialtacsIntent, fOfflineAlertRaised);
                }

                return sStatusBarText;

            // These statuses have no text of their own. They leave the switch and share the
            // "Reconnecting..." text with status 2.
            case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_DNS_LOOKUP:
            case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_HS1_RESPONSE:
            case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_HS2_RESPONSE:

                break;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_SOCKET_CONNECTED:

                if (m_fPUSHEnabled)
                {
                    // The prompt appears only when the app is already exempt from battery
                    // optimizations and has not been asked yet in this service instance. The break
                    // that follows leads to the common "Reconnecting..." status.
                    if (isIgnoringBatteryOptimizations(getPackageName()) && !m_fAskedAboutDozeAlready)
                    {
                        m_fAskedAboutDozeAlready = true;
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.push_notifications_remove_app_from_whitelist), Toast.LENGTH_LONG).show();
                        Intent intentDoze = new Intent();
                        intentDoze.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  checkAndDisableDoze(): about to disable OPTIMIZATIONS");
                        intentDoze.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity() throws.
                        startActivity(intentDoze);
                    }
                    break;
                }
                // Without PUSH, the doze handling is left to checkAndDisableDoze(). The status
                // then falls through to "Reconnecting..." as well.
                checkAndDisableDoze();
                break;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_UPGRADING:

                sStatusBarText = this.getString(R.string.notify_status_offline_upgrading);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_AUTH_FAILED:

                // Authentication response 1 never triggers the alert dismissal or any sign-in
                // screen. Neither does a call that may not update the status bar.
                if (fUpdateStatusBarIfAppropriate && in_nAuthenticationResponse != PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_SQL_ERROR)
                {
                    //
                    // First, dismiss Offline Alert that we raised early on.
                    // Then start the sign in activity.
                    if (m_fOfflineAlertEnabled && !m_fShowOfflineAlert && !m_fOfflineAlertDismissed)
                    {
                        if (getPropertyValueBool("Pelrivia.UserInterface.EventOfflineAlert:DisplayDialog"))
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): !m_fShowOfflineAlert &&" +
                                            " !m_fOfflineDialogDismissed, dismiss dialog");
                            Intent intentToClose = new Intent(PelriviaService.this, DialogActivity.class);
                            intentToClose.putExtra("Dialog ID", DialogActivity.DIALOG_OFFLINE_ALERT);
                            intentToClose.putExtra("Dismiss Dialog", true);
                            intentToClose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentToClose);
                        }

                        // The alert is marked dismissed whether or not the dismiss intent was
                        // sent, so the close request goes out at most once.
                        m_fOfflineAlertDismissed = true;
                    }

                    // Responses 6 and 1 never open a sign-in screen. The outer check already
                    // excludes 1, so only 6 and the suppress flag matter here.
                    // m_fSuppressPasswordActivity lets other code keep this screen from opening.
                    if (in_nAuthenticationResponse != PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_INCOMPATIBLE_PROTOCOL && in_nAuthenticationResponse != PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_SQL_ERROR && !m_fSuppressPasswordActivity)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Info, "Service", "  onOfflineStatus(): authentication failed, " +
                                        "launching PasswordActivity");

                        Intent intent;

                        // With the setup wizard enabled, sign-in reopens on its sign-in page with
                        // the last successful credentials. Otherwise PasswordActivity opens with
                        // the same credentials plus the remember-me choice.
                        if (getPropertyValueBool("Pelrivia.UserInterface.SetupWizard:Enabled"))
                        {
                            intent = new Intent(this, SetupWizardActivity.class);

                            // Extra keys are prefixed with the package name, so the receiving
                            // activity must read the same prefixed keys.
                            intent.putExtra(getPackageName() + ".DesiredFirstPage",
                                    "SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE");

                            intent.putExtra(getPackageName() + ".UserName",
                                    getLastSuccessfulUserID());

                            intent.putExtra(getPackageName() + ".Password",
                                    getLastSuccessfulPassword());

                            intent.putExtra(getPackageName() + ".DisplayMode",
                                    "SHOW_SETUP_WIZARD");

                            // SINGLE_TOP lets an already visible wizard receive this intent rather
                            // than open a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        } else {
                            intent = new Intent(this, PasswordActivity.class);

                            intent.putExtra(getPackageName() + ".UserName",
                                    getLastSuccessfulUserID());

                            intent.putExtra(getPackageName() + ".Password",
                                    getLastSuccessfulPassword());

                            intent.putExtra(getPackageName() + ".RememberMe",
                                    getLastSuccessfulRememberMe());
                        }

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                // Only reason 4 goes through the detailed authentication-response switch. Case 3
                // reports reason 4 as an authentication failure. Reason 10 shows the upgrade text.
                // Any other reason is logged with the authentication response and shown as
                // unexpected.
                if (in_nOfflineReason_v2 != PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_AUTH_FAILED)
                {
                    if (in_nOfflineReason_v2 != PelriviaConstants.TOfflineReason_v2.OFFLINE_REASON_REQUIRED_UPGRADE_NEEDED)
                    {
                        AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                        "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                        in_nAuthenticationResponse);
                        sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                    }
                    else
                    {
                        sStatusBarText = this.getString(R.string.notify_status_required_upgrade_needed);
                        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                        {
                            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_RECONNECTING,
                                    sStatusBarText, DialtacsIntent, false);
                        }
                    }
                }
                else
                {
                    // Response 7, 8 and 9 each map to their own text. Responses 0, 1 and 10 and
                    // unknown values fall back to the generic unexpected-response text. Responses
                    // 2 and 5 share the inactive-account text.
                    switch (in_nAuthenticationResponse)
                    {
                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_OK:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_OK)");
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_SQL_ERROR:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_SQL_ERROR)");
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_ACCNT_NOT_ACTIVE:
                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_NO_PHN_NUMS_DEFINED:
                            sStatusBarText = this.getString(R.string.notify_status_inactive_account);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_UNIQUEID_NOT_IN_DB:
                            sStatusBarText = this.getString(R.string.auth_fail_unique_id);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_USERID_PASSWORD_NOT_IN_DB:
                            sStatusBarText = this.getString(R.string.auth_fail_username_pass);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_INCOMPATIBLE_PROTOCOL:
                            sStatusBarText = this.getString(R.string.auth_fail_incompatible);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case 7:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_NO_VALID_SUBSCRIPTIONS)");
                            sStatusBarText = this.getString(R.string.auth_fail_no_valid_subscriptions);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(4,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_SIGNED_IN_ELSEWHERE)");
                            sStatusBarText = this.getString(R.string.auth_fail_signed_in_elsewhere);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET:

                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unexpected value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse + " (AUTH_RESPONSE_NO_AUTH_GO_OFFLINE_RESET)");
                            sStatusBarText = this.getString(R.string.auth_fail_factory_reset);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                            {
                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                            break;

                        case PelriviaConstants.TAuthenticationResponse.AUTH_RESPONSE_UNKNOWN:
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse);
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);
                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null) {

                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                        }
                            break;

                        //
                        // Default - should not happen
                        //
                        default:
                        {
                            AFLog.Get().Write(AFLog.LogLevel.Error, "Service",
                                            "# onOfflineStatus(): unknown value for in_nAuthenticationResponse = " +
                                            in_nAuthenticationResponse);
                            sStatusBarText = this.getString(R.string.notify_status_unexpected_auth_response);

                            if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null){

                                DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                                m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                                        sStatusBarText, DialtacsIntent, false);
                            }
                        }
                            break;

                    }
                }

                // This final update always uses status 4 with the text chosen above. It is the
                // last call in case 9, so the status the entry ends with is 4, including for the
                // upgrade branch that first sets status 2.
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_AUTH_FAILED,
                            sStatusBarText, DialtacsIntent, false);
                }

                return sStatusBarText;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_UNKNOWN:

                sStatusBarText = this.getString(R.string.notify_status_unknown);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_NO_NETWORK_STAY_OFFLINE:

                sStatusBarText = this.getString(R.string.notify_status_offline_no_network);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            case PelriviaConstants.TOfflineState.OFFLINE_STATE_NO_NETWORK_WILL_RECONNECT:

                sStatusBarText = this.getString(R.string.notify_status_error_no_network);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;

            default:

                sStatusBarText = this.getString(R.string.notify_status_unknown);
                if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
                {
                    DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
                    m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_OFFLINE,
                            sStatusBarText, DialtacsIntent, false);
                }
                return sStatusBarText;
        }

        //
        // Statuses that break out of the switch above show "Reconnecting..."
        sStatusBarText = this.getString(R.string.notify_status_reconnecting_dot_dot_dot);
        if (fUpdateStatusBarIfAppropriate && m_NotificationHelper != null)
        {
            DialtacsIntent = new Intent(PelriviaService.this, DialtactsActivity.class);
            // Status 2 is the same status case 3 uses for reconnect countdowns.
            m_NotificationHelper.setPrimaryStatus(NotificationHelper.NOTIFY_RECONNECTING,
                    sStatusBarText, DialtacsIntent, false);
        }

        return sStatusBarText;
    }

    class NotificationHelper {

        static final int m_nPrimaryStatusNotificationId = 1;
        static final int m_nUpgradeStatusNotificationId = 2;
        static final int m_nInCallStatusNotificationId = 3;
        static final int m_nMissedCallStatusNotificationId = 4;
        static final int m_nSaveLogsNotificationId = 5;
        static final int m_nVoiceMailNotificationId = 6;
        static final int m_nIncomingCallStatusNotificationId = 7;


        static final int NOTIFY_OFFLINE = 0;
        static final int NOTIFY_ONLINE = 1;
        static final int NOTIFY_RECONNECTING = 2;
        static final int NOTIFY_AUTH_FAILED = 4;
        static final int NOTIFY_ON_HOLD = 8;
        static final int NOTIFY_EXITED = 8;

        static final int NOTIFY_NO_UPGRADE_AVAILABLE = 0;
        static final int NOTIFY_OPTIONAL_UPGRADE_AVAILABLE = 1;
        static final int NOTIFY_REQUIRED_UPGRADE_AVAILABLE = 2;

        static final int NOTIFY_IN_CALL_OUTGOING = 1;
        static final int NOTIFY_IN_CALL_INCOMING = 2;
        static final int NOTIFY_IN_CALL_CONNECTED = 4;
        final NotificationManager m_NM;
        String m_sPrimaryStatusString;
        String m_sLastPrimaryStatusString;
        String m_sLastUpgradeStatusString;
        boolean m_fFirstCall = true;
        boolean m_fSaveLogs = false;
        boolean m_fFileUploadNotificationClicktoDismiss = false;
        int m_nPrimaryIconIndex = R.drawable.ic_afstatus_offline;
        Intent m_PrimaryIntent = null;
        Intent m_LastPrimaryIntent = null;
        private boolean m_fDeveloperMode = false;
        private boolean m_fAdvancedMode = false;
        boolean m_fLastAdvancedMode = false;
        boolean m_fLastDeveloperMode = false;
        int m_nPrimaryStatus = NOTIFY_OFFLINE;
        private boolean m_fNoisyVoicemailNotification = true;
        private boolean m_fNoisyMissedCallNotification = false;
        String m_sUpgradeStatusString;
        int m_nUpgradeIconIndex = -1;
        Intent m_UpgradeIntent = null;
        int m_nUpgradeStatus = NOTIFY_NO_UPGRADE_AVAILABLE;
        String m_sSaveLogsStatus;
        PendingIntent m_LastPendingPrimaryIntent = null;
        PendingIntent m_LastPendingInCallIntent = null;
        private int m_nReconnectingId = 0;
        private boolean m_fAppExiting = false;
        NotificationChannel m_MainNotificationChannel = null;
        NotificationChannel m_IncomingCallNotificationChannel = null;
        NotificationChannel m_IncomingCallQuietNotificationChannel = null;
        NotificationChannel m_InCallNotificationChannel = null;
        NotificationChannel m_MissedCallNotificationChannel = null;
        /**
         * Raising this number gives all five channels new ids. The constructor then deletes every
         * suffix below it, so the value must only ever grow.
         */
        private int m_nCurrentNotificationChannelVersion = 3;
        boolean m_fFirstNotification = true;

        NotificationHelper() {
            m_NM = (NotificationManager) PelriviaService.this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears anything still posted by this app before the channels are rebuilt.
            m_NM.cancelAll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels created without a version suffix are removed as well, so they do not
                // stay listed in the system settings.
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCall");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_InCall");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_Main");
                m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_MissedCall");
                // Channel sound, vibration and importance are fixed once a channel is created, so
                // new settings only take effect under new ids. This loop deletes the ids of every
                // earlier version: with version 3 it removes the _1 and _2 suffixes of all five
                // channel families.
                for (int nOldNotificationChannel = 1; nOldNotificationChannel < m_nCurrentNotificationChannelVersion; nOldNotificationChannel++) {
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCall_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_IncomingCallQuiet_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_InCall_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_Main_" + nOldNotificationChannel);
                    m_NM.deleteNotificationChannel("jp.chatvoice.app.rhodium_MissedCall_" + nOldNotificationChannel);
                }
                m_IncomingCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_IncomingCall_" + m_nCurrentNotificationChannelVersion, "Incoming Call", NotificationManager.IMPORTANCE_HIGH);
                m_IncomingCallNotificationChannel.enableVibration(true);
                m_IncomingCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                Uri ringInMusic = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // The ringtone usage plays the channel sound as a ringtone rather than as a plain
                // notification.
                m_IncomingCallNotificationChannel.setSound(ringInMusic,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_IncomingCallQuietNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_IncomingCallQuiet_" + m_nCurrentNotificationChannelVersion, "Incoming Call (Quiet)", NotificationManager.IMPORTANCE_HIGH);
                m_IncomingCallQuietNotificationChannel.enableVibration(true);
                m_IncomingCallQuietNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // The quiet channel differs from the ringing one only in having no sound.
                // Vibration and lock-screen visibility are the same.
                m_IncomingCallQuietNotificationChannel.setSound(null, null);
                m_InCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_InCall_" + m_nCurrentNotificationChannelVersion, "Misc. Call", NotificationManager.IMPORTANCE_DEFAULT);
                m_InCallNotificationChannel.setShowBadge(true);
                m_InCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_InCallNotificationChannel.setShowBadge(true);
                m_InCallNotificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_MainNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_Main_" + m_nCurrentNotificationChannelVersion, "General", NotificationManager.IMPORTANCE_LOW);
                m_MainNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_MissedCallNotificationChannel = new NotificationChannel("jp.chatvoice.app.rhodium_MissedCall_" + m_nCurrentNotificationChannelVersion, "Missed Calls", NotificationManager.IMPORTANCE_DEFAULT);
                m_MissedCallNotificationChannel.enableLights(true);
                m_MissedCallNotificationChannel.setLightColor(Color.BLUE);
                m_MissedCallNotificationChannel.setShowBadge(true);
                m_MissedCallNotificationChannel.enableVibration(true);
                m_MissedCallNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                m_MissedCallNotificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build());
                m_NM.createNotificationChannel(m_IncomingCallNotificationChannel);
                m_NM.createNotificationChannel(m_IncomingCallQuietNotificationChannel);
                m_NM.createNotificationChannel(m_InCallNotificationChannel);
                m_NM.createNotificationChannel(m_MainNotificationChannel);
                m_NM.createNotificationChannel(m_MissedCallNotificationChannel);
                // m_fFirstNotification is always true while the constructor runs, so on O and
                // later startForeground is always called here. Below O this whole block is skipped
                // and nothing is promoted to the foreground.
                if (m_fFirstNotification) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::UpdateStatus(): calling startForeground() with first notification");
                    Notification firstNotification = prepareNotification(m_nPrimaryIconIndex, true, m_LastPendingInCallIntent, getString(R.string.notify_status_starting), false, false, m_MainNotificationChannel);

                    // The ongoing flag keeps the user from swiping away the notification that
                    // holds the service in the foreground.
                    firstNotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    // The location type is only requested when ACCESS_FINE_LOCATION is granted.
                    // The platform can refuse a foreground service type whose permission is
                    // missing, so the microphone type alone is the fallback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        PermissionsHelper perms = PermissionsHelper.getInstance(getApplicationContext());
                        if (perms.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Id 1 is the same as m_nPrimaryStatusNotificationId, so posting with
                            // that id later replaces this first notification.
                            startForeground(m_nPrimaryStatusNotificationId, firstNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION |
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                        } else {
                            startForeground(m_nPrimaryStatusNotificationId, firstNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                        }
                    } else {
                        startForeground(m_nPrimaryStatusNotificationId, firstNotification);
                    }
                    m_fFirstNotification = false;
                }
                printNotificationRestrictions(m_MainNotificationChannel);
                printNotificationRestrictions(m_IncomingCallNotificationChannel);
                printNotificationRestrictions(m_IncomingCallQuietNotificationChannel);
                printNotificationRestrictions(m_InCallNotificationChannel);
                printNotificationRestrictions(m_MissedCallNotificationChannel);
            }
        }

        /**
         * On O and later the answer comes from the incoming-call channel object held here. Below O
         * it is derived from the ringer state. Silent mode always gives false, and vibrate mode
         * gives true. Normal mode gives true only with a non-zero ring volume and
         * VIBRATE_WHEN_RINGING set to VIBRATE_SETTING_ON. For example, ring volume 5 with the
         * setting on gives true, while volume 0 gives false. An absent setting reads as 0, which
         * counts as off.
         */
        public boolean shouldVibrate() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return m_IncomingCallNotificationChannel.shouldVibrate();
            }
            boolean shouldVibrate;
            AudioManager audio = (AudioManager) PelriviaService.this.getSystemService(Context.AUDIO_SERVICE);
            shouldVibrate = audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT;
            //noinspection PointlessBooleanExpression
            shouldVibrate = shouldVibrate && (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || audio.getStreamVolume(AudioManager.STREAM_RING) != 0 && AudioManager.VIBRATE_SETTING_ON == android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.VIBRATE_WHEN_RINGING, 0));
            return shouldVibrate;
        }

        /**
         * This sets the helper's own m_fAppExiting, not the service field of the same name.
         */
        public void AppExiting() {
            m_NM.cancelAll();
            m_fAppExiting = true;
        }

        /**
         * Both the incoming-call id (7) and the in-call id (3) are cancelled, so this works
         * whichever one is currently showing.
         */
        public void clearInCall() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearInCall():");
            m_NM.cancel(NotificationHelper.m_nIncomingCallStatusNotificationId);
            m_NM.cancel(NotificationHelper.m_nInCallStatusNotificationId);
        }

        public void clearMissedCall() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearMissedCall():");
            m_NM.cancel(NotificationHelper.m_nMissedCallStatusNotificationId);
        }

        public void clearVoiceMail() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearVoiceMail():");
            m_NM.cancel(m_nVoiceMailNotificationId);
        }

        /**
         * These reset values mean that no upgrade notice is shown. An icon index of -1 stands for
         * no icon.
         */
        public void clearUpgrade() {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::clearUpgrade():");
            m_nUpgradeStatus = NOTIFY_NO_UPGRADE_AVAILABLE;
            m_sUpgradeStatusString = "";
            m_UpgradeIntent = null;
            m_nUpgradeIconIndex = -1;
            UpdateStatus(false);
        }

        /**
         * This only writes log lines and changes nothing. The warnings are independent, and the
         * "unrestricted" line appears only when none of them fired. areNotificationsPaused exists
         * from Q on, and channel importance from O on.
         */
        public void printNotificationRestrictions(NotificationChannel channel) {
            boolean abort = false;
            if (!m_NM.areNotificationsEnabled()) {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions(): NotificationManager.areNotificationsEnabled() == false");
                abort = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && m_NM.areNotificationsPaused()) {
                AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions(): NotificationManager.areNotificationsPaused() == true");
                abort = true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* printNotificationRestrictions():  channel: \"" + channel.getName() + "\", getImportance() == IMPORTANCE_NONE, notification channel is disabled");
                    abort = true;
                }
            }
            if (!abort) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  printNotificationRestrictions(): channel: \"" + channel.getName() + "\", appears unrestricted and no other restrictions are apparent");
            }
        }

        /**
         * The status text starts at "0 <of> 0: 0%", and the notification cannot be dismissed by a
         * click until saveLogsEnd.
         */
        public void saveLogsStart(int nFiles) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsStart()");
            m_fSaveLogs = true;
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_front) + ": 0 " + getString(R.string.notify_status_file_upload_of) + " 0: 0%";
            m_fFileUploadNotificationClicktoDismiss = false;
            UpdateStatus(false);
        }

        /**
         * The numbers are shown in a different order from the parameters: nProgress and nTotal
         * form the count, and nDone is the percentage. For example, nProgress 2, nTotal 5 and
         * nDone 40 give "<front>: 2 <of> 5: 40%".
         */
        public void saveLogsProgress(int nFileSizeBytes, int nDone, int nProgress, int nTotal) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsProgress()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_front) + ": " + Integer.toString(nProgress) + " " + getString(R.string.notify_status_file_upload_of) + " " + Integer.toString(nTotal) + ": " + Integer.toString(nDone) + "%";
            UpdateStatus(false);
        }

        /**
         * UpdateStatus runs while m_fSaveLogs is still true, so the completion text goes out with
         * the save-logs state. The flag is cleared only afterwards.
         */
        public void saveLogsEnd(int nFiles) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SaveLogsEnd()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_complete);
            m_fFileUploadNotificationClicktoDismiss = true;
            UpdateStatus(false);
            m_fSaveLogs = false;
        }

        public void saveLogsPaused(int nLastUploaded) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::saveLogsPaused()");
            m_sSaveLogsStatus = getString(R.string.notify_status_file_upload_paused);
            UpdateStatus(false);
        }

        public void saveLogsResumed(int nOverwriteCount) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::saveLogsResumed()");
        }

        /**
         * The notification is reposted only when the mode actually changes.
         */
        public void setAdvancedMode(boolean fAdvanced) {
            if (fAdvanced != m_fAdvancedMode) {
                m_fAdvancedMode = fAdvanced;
                UpdateStatus(false);
            }
        }

        /**
         * Redraws status only on an actual change.
         */
        public void setDeveloperMode(boolean fDeveloperMode) {
            if (fDeveloperMode != m_fDeveloperMode) {
                m_fDeveloperMode = fDeveloperMode;
                UpdateStatus(false);
            }
        }

        /**
         * Stored only; it takes effect with the next voicemail notification.
         */
        public void setNoisyVoicemailNotification(boolean fNoisyVoicemailNotification) {
            if (fNoisyVoicemailNotification != m_fNoisyVoicemailNotification)
                m_fNoisyVoicemailNotification = fNoisyVoicemailNotification;
        }

        /**
         * Stored only; it takes effect with the next missed-call notification.
         */
        public void setNoisyMissedCallNotification(boolean fNoisyMissedCallNotification) {
            if (fNoisyMissedCallNotification != m_fNoisyMissedCallNotification)
                m_fNoisyMissedCallNotification = fNoisyMissedCallNotification;
        }

        /**
         * Display phone call status notification
         * Only handles phone call notifications, not e.g. voicemail, or missed calls, or status
         *
         * @param nCallStatus Call state: 1 outgoing, 2 incoming, 4 in call, 8 on hold
         * @param cCallString The text to display in the notification
         * @param CallIntent  The intent launched from the notification
         */
        public void setInCall(int nCallStatus, String cCallString, Intent CallIntent) {

            // Write a debug statement
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setInCall(): String: " + AFLog.SearchAndObfuscate(cCallString));

            // What icon to use in the notification, which channel it should be on, and default category
            // Defaults, overwritten below if needed
            int nNotificationIconId = -1;
            boolean useQuietChannel = false;
            NotificationChannel notificationChannel = null;
            String category = "";

            if (nCallStatus == NOTIFY_ON_HOLD) {
                // On hold
                nNotificationIconId = R.drawable.ic_afstatus_on_hold;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            } else if (nCallStatus == NOTIFY_IN_CALL_INCOMING) {
                // Incoming
                nNotificationIconId = R.drawable.ic_afstatus_incoming;
                if (m_fIncomingCallNotificationIncludesSounds) {
                    notificationChannel = m_IncomingCallNotificationChannel;
                } else {
                    notificationChannel = m_IncomingCallQuietNotificationChannel;
                    useQuietChannel = true;
                }
                category = Notification.CATEGORY_CALL;
            } else if (nCallStatus == NOTIFY_IN_CALL_OUTGOING) {
                // Outgoing
                nNotificationIconId = R.drawable.ic_afstatus_outgoing;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            } else if (nCallStatus == NOTIFY_IN_CALL_CONNECTED) {
                // In call
                nNotificationIconId = R.drawable.ic_afstatus_in_call;
                notificationChannel = m_InCallNotificationChannel;
                category = Notification.CATEGORY_STATUS;
            }

            // Pending intent opened from the notification
            m_LastPendingInCallIntent = PendingIntent.getActivity(PelriviaService.this,
                    0,
                    CallIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification notification = null;

            // Incoming calls get their own notification; other call states share the status notification
            if (nCallStatus == NOTIFY_IN_CALL_INCOMING) {

                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new Notification.Builder(getApplicationContext(), notificationChannel.getId());
                } else {
                    // noinspection deprecation
                    builder = new Notification.Builder(getApplicationContext());
                }

                builder.setOngoing(true);
                // Priority counts only below Android 8.0; from 8.0 the channel importance applies.
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(notificationChannel.getId());
                }
                builder.setContentIntent(m_LastPendingInCallIntent);
                builder.setSmallIcon(nNotificationIconId);
                builder.setContentTitle(getString(R.string.app_name));
                builder.setContentText(cCallString);

                // The full-screen intent with answer and reject actions is used only when
                // TelecomManagerHelper allows it and no PelriviaActivity is visible. Otherwise
                // the plain notification from prepareNotification is used.
                if (TelecomManagerHelper.getInstance().useFullScreenIntentNotifications()
                        && !PelriviaActivity.m_SomethingVisible) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): launching a notification for the incoming call");
                    builder.setFullScreenIntent(m_LastPendingInCallIntent, true);

                    Intent answerIntent = new Intent(CallIntent);
                    // "shouldAnswer" goes on a copy of CallIntent, so the content intent keeps no
                    // such extra.
                    answerIntent.putExtra("shouldAnswer", true);
                    answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request codes 1 and 2 keep the answer and reject PendingIntents apart from
                    // the content intent (code 0). FLAG_ONE_SHOT lets each fire only once.
                    PendingIntent pendingAnswerIntent = PendingIntent.getActivity(PelriviaService.this,
                            1, answerIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent rejectIntent = new Intent();
                    // Reject starts this service rather than an activity, carrying "shouldReject".
                    rejectIntent.setClass(PelriviaService.this, PelriviaService.class);
                    rejectIntent.putExtra("SOURCE", "PelriviaService");
                    rejectIntent.putExtra("shouldReject", true);
                    PendingIntent pendingRejectIntent = PendingIntent.getService(PelriviaService.this, 2, rejectIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): Adding \"answer\" & \"reject\" to the notification (>= 23)");

                    Notification.Action action_answer = (new Notification.Action.Builder(null, getString(R.string.answer_hint_slide_to_answer), pendingAnswerIntent)).build();
                    Notification.Action action_reject = (new Notification.Action.Builder(null, getString(R.string.answer_hint_slide_to_decline), pendingRejectIntent)).build();

                    builder.addAction(action_answer);
                    builder.addAction(action_reject);


                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // On Android 8.0+ sound and vibration come from the notification channel
                        if (m_fIncomingCallNotificationIncludesSounds) {
                            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setLegacyStreamType(AudioManager.STREAM_RING)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .build();

                            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), audioAttributes);
                        }
                        if (m_NotificationHelper.shouldVibrate()) {
                            builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        }
                    }
                    notification = builder.build();

                    // FLAG_INSISTENT repeats the sound until the notification is cancelled or
                    // opened.
                    if (m_fIncomingCallNotificationIncludesSounds) {
                        // Insistent, if sound on.
                        notification.flags |= Notification.FLAG_INSISTENT;
                    }
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;

                    printNotificationRestrictions(notificationChannel);

                } else {

                    notification = prepareNotification(nNotificationIconId, true, m_LastPendingInCallIntent, cCallString, false, true, notificationChannel);

                    // On this path the notification is insistent whether or not sounds are
                    // enabled.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_INSISTENT;
                }

                if (!category.isEmpty()) {
                    notification.category = category;
                }

                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): launching notification (quiet=" + useQuietChannel + ")");
                // Incoming call notification
                m_NM.notify(m_nIncomingCallStatusNotificationId, notification);
            } else {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::setInCall(): cancelling m_nIncomingCallStatusNotificationId notification");
                // Any call state other than incoming removes the incoming-call notification (id 7)
                // first. This stops its insistent ringing once the call moves to outgoing, in call
                // or on hold.
                m_NM.cancel(m_nIncomingCallStatusNotificationId);

                notification = prepareNotification(nNotificationIconId, true, m_LastPendingInCallIntent, cCallString, false, true, notificationChannel);

                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                m_NM.notify(m_nInCallStatusNotificationId, notification);
            }
        }

        /**
         * Builds a non-auto-cancelling notification with the app name as title and the given text,
         * icon and tap target.
         */
        private Notification prepareNotification(int nNotificationIconId, boolean bOngoing, PendingIntent PendingIntent, String cDisplayString, boolean bUseMissedCallNotificationChannel, boolean bUseInCallStatusBackground, NotificationChannel thisNotificationChannel) {

            printNotificationRestrictions(thisNotificationChannel);

            Notification.Builder builder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(getApplicationContext(), thisNotificationChannel.getId());
            } else {
                // noinspection deprecation
                builder = new Notification.Builder(getApplicationContext());
            }

            builder.setAutoCancel(false);

            // Set light
            if (bUseMissedCallNotificationChannel) {
                // Green light, 800 ms on and 2000 ms off; only missed-call notifications set it.
                builder.setLights(Color.GREEN, 800, 2000);
            }

            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(cDisplayString);
            builder.setSmallIcon(nNotificationIconId);

            builder.setContentIntent(PendingIntent);
            builder.setOngoing(bOngoing);

            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This overrides the channel passed to the constructor. On Android 8.0+ every
                // notification built here ends up on the missed-call channel when
                // bUseMissedCallNotificationChannel is set, and on the main channel otherwise,
                // whatever thisNotificationChannel was.
                builder.setChannelId(bUseMissedCallNotificationChannel ? m_MissedCallNotificationChannel.getId() : m_MainNotificationChannel.getId());
            }

            // In-call notifications use their own colour, others the app's primary colour
            if (bUseInCallStatusBackground) {
                builder.setColor(getResources().getColor(R.color.app_incall_notification_color));
            } else {
                builder.setColor(Color.parseColor(getString(R.string.app_primary_colour)));
            }

            // All notifications share one group key built from the app name.
            builder.setGroup(getString(R.string.app_name) + "_NotificationGroup");
            return builder.build();
        }

        /**
         * Show missed call status icon
         */
        public void setMissedCall(int nNumberOfMissedCalls, String cDisplayString, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::SetMissedCall(): show missed call status icon");

            PendingIntent MissedCallPendingIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                    CommandIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int nMissedCallIcon = R.drawable.ic_afstatus_missed_call;
            Notification notification = prepareNotification(nMissedCallIcon, false, MissedCallPendingIntent, cDisplayString, true, false, m_MissedCallNotificationChannel);
            // The count badge is set only above one. Sound and vibration need at least one missed
            // call and noisy missed calls enabled.
            if (nNumberOfMissedCalls > 1) {
                notification.number = nNumberOfMissedCalls;
            }
            if ((nNumberOfMissedCalls > 0) && m_fNoisyMissedCallNotification) {
                // On Android 8.0+ the missed-call channel, not this field, decides sound and
                // vibration.
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
            m_NM.notify(m_nMissedCallStatusNotificationId, notification);
        }

        public void setVoiceMail(int nNumberOfVoiceMails, String cDisplayString, int nLength, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setVoiceMail(): show voicemail status icon");
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(PelriviaService.this, 0, CommandIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int nVoiceMailIcon = R.drawable.ic_afstatus_voice_mail;
            Notification notification = prepareNotification(nVoiceMailIcon, false, pendingIntent, cDisplayString, false, false, m_MainNotificationChannel);
            // Sound and vibration need at least one voicemail with a positive length and noisy
            // voicemail enabled. The defaults are overwritten, not merged.
            if ((nNumberOfVoiceMails > 0) && (nLength > 0) && m_fNoisyVoicemailNotification) {
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            }
            if (nNumberOfVoiceMails > 1) {
                notification.number = nNumberOfVoiceMails;
            }
            m_NM.notify(m_nVoiceMailNotificationId, notification);
        }

        public void ClearVoiceMail() {
            m_NM.cancel(m_nVoiceMailNotificationId);
        }

        public void setPrimaryStatus(int status, String cString, Intent CommandIntent, boolean playSound) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setPrimaryStatus(): Adding State: "
                    + Integer.toString(status) + " to: " + Integer.toString(m_nPrimaryStatus) + ", String: " + cString);
            // UpdateStatus reads these values: 0 offline, 1 online, 2 reconnecting, 4
            // authorisation failed, 8 hide. Any other value yields icon -1.
            m_nPrimaryStatus = status;
            m_sPrimaryStatusString = cString;
            m_PrimaryIntent = CommandIntent;
            // CommandIntent must not be null. The flag lands on the same object just stored,
            // because an activity started from a non-activity context needs
            // FLAG_ACTIVITY_NEW_TASK.
            CommandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UpdateStatus(playSound);
        }

        public void setUpgradeStatus(int status, String statusMessage, Intent CommandIntent) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::setUpgradeStatus(): String: " + statusMessage);
            m_nUpgradeStatus = status;
            m_sUpgradeStatusString = statusMessage;
            m_UpgradeIntent = CommandIntent;
            UpdateStatus(false);
        }

        public void SetUpgradeStatusString(String cString) {
            m_sUpgradeStatusString = cString;
            UpdateStatus(false);
        }

        // Cycle through the "reconnecting" icons
        private int GetNextReconnectingId() {
            // Only 0..4 can result, so the icon cycles through five frames. From 0 the first call
            // moves to 1 and returns reconnecting2; from 4 it wraps to 0 and returns
            // reconnecting1. Each UpdateStatus call while reconnecting advances one frame.
            m_nReconnectingId = (m_nReconnectingId + 1) % 5;
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::GetNextReconnectingId(): m_nReconnectingId = " + m_nReconnectingId);
            switch (m_nReconnectingId) {
                case 0:
                default:
                    return R.drawable.ic_afstatus_reconnecting1;
                case 1:
                    return R.drawable.ic_afstatus_reconnecting2;
                case 2:
                    return R.drawable.ic_afstatus_reconnecting3;
                case 3:
                    return R.drawable.ic_afstatus_reconnecting4;
                case 4:
                    return R.drawable.ic_afstatus_reconnecting5;
                case 5:
                    return R.drawable.ic_afstatus_reconnecting6;
            }
        }


        /**
         * Update the primary status, log upload and upgrade notifications
         *
         * @param playSound whether the primary status notification plays the default sound and vibrates
         */
        public void UpdateStatus(boolean playSound) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): m_fShowNotification = " + m_fShowNotification + ", m_fAppExiting = " + m_fAppExiting);

            // While hidden, ids 1, 2, 4, 5 and 6 are cancelled but 3 and 7 are left, so call
            // notifications remain. This check runs before the exit check, so a hidden helper
            // returns without cancelAll.
            if (!m_fShowNotification) {
                m_NM.cancel(m_nPrimaryStatusNotificationId);
                m_NM.cancel(m_nUpgradeStatusNotificationId);
                m_NM.cancel(m_nMissedCallStatusNotificationId);
                m_NM.cancel(m_nSaveLogsNotificationId);
                m_NM.cancel(m_nVoiceMailNotificationId);
                return;
            }

            // This reads the helper's own m_fAppExiting, which shadows the service field of the
            // same name.
            if (m_fAppExiting) {
                m_NM.cancelAll();
                return;
            }

            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus():");

            int nNewNotificationIconIndex;
            Intent NewPendingIntent;
            String cNewStatus = "";

            if (m_nPrimaryStatus == NOTIFY_ONLINE) {
                // Online; icon reflects developer / advanced mode
                if (m_fDeveloperMode && m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_ad;
                } else if (m_fDeveloperMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_d;
                } else if (m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online_a;
                } else {
                    // Default online icon
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_online;
                }
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == NOTIFY_RECONNECTING) {
                // Reconnecting
                nNewNotificationIconIndex = GetNextReconnectingId();
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == NOTIFY_AUTH_FAILED) {
                // Authorisation failed
                nNewNotificationIconIndex = R.drawable.ic_afstatus_auth_failed;
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else if (m_nPrimaryStatus == NOTIFY_OFFLINE) {
                // Offline; icon reflects developer / advanced mode
                if (m_fDeveloperMode && m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_ad;
                } else if (m_fDeveloperMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_d;
                } else if (m_fAdvancedMode) {
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline_a;
                } else {
                    // Default offline icon
                    nNewNotificationIconIndex = R.drawable.ic_afstatus_offline;
                }
                NewPendingIntent = m_PrimaryIntent;
                cNewStatus = m_sPrimaryStatusString;
            } else {
                // Unknown online status
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): Unknown online status = " + Integer.toString(m_nPrimaryStatus));
                // For any status other than 0, 1, 2 or 4, cNewStatus stays empty and the icon is
                // -1. Unless the status is 8, it still reaches the repost check below.
                NewPendingIntent = null;
                nNewNotificationIconIndex = -1;
            }

            // Status 8 hides the primary status notification
            if (m_nPrimaryStatus == 8) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): hiding online status icon");
                m_NM.cancel(m_nPrimaryStatusNotificationId);
            } else if (nNewNotificationIconIndex != m_nPrimaryIconIndex || m_fFirstCall
                    || !cNewStatus.equals(m_sLastPrimaryStatusString) || NewPendingIntent != m_LastPrimaryIntent) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): show primary status icon: " + GetIconName(nNewNotificationIconIndex) + ", string = " + cNewStatus);

                if (NewPendingIntent != null) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): intent: " + NewPendingIntent.toURI());
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): intent is null");
                }

                m_nPrimaryIconIndex = nNewNotificationIconIndex;
                m_LastPrimaryIntent = NewPendingIntent;
                // A developer or advanced mode change cancels id 1 before it is posted again.
                if (m_fLastAdvancedMode != m_fAdvancedMode) {
                    // Mode changed: clear the old notification
                    m_NM.cancel(m_nPrimaryStatusNotificationId);
                }
                if (m_fLastDeveloperMode != m_fDeveloperMode) {
                    // Mode changed: clear the old notification
                    m_NM.cancel(m_nPrimaryStatusNotificationId);
                }

                AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  NotificationHelper::UpdateStatus(): creating new notification");
                Notification notification;
                if (NewPendingIntent != null) {
                    m_LastPendingPrimaryIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                            NewPendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                // If NewPendingIntent is null, m_LastPendingPrimaryIntent keeps the PendingIntent
                // from the last repost that had one.
                notification = prepareNotification(m_nPrimaryIconIndex, false, m_LastPendingPrimaryIntent, cNewStatus, false, false, m_MainNotificationChannel);
                m_sLastPrimaryStatusString = m_sPrimaryStatusString;
                // This assignment replaces every flag the builder set; the following lines add
                // back the ones that must hold.
                notification.flags = Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                // The remembered modes are updated only here, when id 1 is reposted, so each
                // cancel above fires once per mode change.
                if (m_fDeveloperMode != m_fLastDeveloperMode || m_fAdvancedMode != m_fLastAdvancedMode) {
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;

                    m_fLastAdvancedMode = m_fAdvancedMode;
                    m_fLastDeveloperMode = m_fDeveloperMode;
                }
                if (playSound) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                m_NM.notify(m_nPrimaryStatusNotificationId, notification);
            }

            if (m_fSaveLogs) {
                Notification notification = null;

                PendingIntent LogIntent;
                Intent intent = new Intent(PelriviaService.this, AboutActivity.class);

                LogIntent = PendingIntent.getActivity(PelriviaService.this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                int nIcon = R.drawable.ic_afstatus_log_upload;
                notification = prepareNotification(nIcon, false, LogIntent, getString(R.string.notify_status_file_upload_dot_dot_dot), false, false, m_MainNotificationChannel);
                if (m_fFileUploadNotificationClicktoDismiss) {
                    // This assignment replaces all other flags. The log notification is reposted
                    // on every UpdateStatus call while m_fSaveLogs is set.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }
                m_NM.notify(m_nSaveLogsNotificationId, notification);
            }

            // Upgrade status
            if (m_nUpgradeStatus == NOTIFY_OPTIONAL_UPGRADE_AVAILABLE) {
                nNewNotificationIconIndex = R.drawable.ic_afstatus_optional_upgrade;
                NewPendingIntent = m_UpgradeIntent;
                cNewStatus = m_sUpgradeStatusString;
            } else if (m_nUpgradeStatus == NOTIFY_REQUIRED_UPGRADE_AVAILABLE) {
                nNewNotificationIconIndex = R.drawable.ic_afstatus_required_upgrade;
                NewPendingIntent = m_UpgradeIntent;
                cNewStatus = m_sUpgradeStatusString;
            } else {
                nNewNotificationIconIndex = -1;
                NewPendingIntent = null;
            }

            // The upgrade strings are compared by reference, so a new String object with the same
            // text still reposts id 2.
            if (nNewNotificationIconIndex != m_nUpgradeIconIndex || m_sUpgradeStatusString != m_sLastUpgradeStatusString) {
                if (nNewNotificationIconIndex != -1) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): showing upgrade status icon: " + GetIconName(nNewNotificationIconIndex));
                    m_nUpgradeIconIndex = nNewNotificationIconIndex;
                    m_sUpgradeStatusString = cNewStatus;
                    m_UpgradeIntent = NewPendingIntent;

                    // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent keeps its
                    // old extras.
                    PendingIntent UpgradePendingIntent = PendingIntent.getActivity(PelriviaService.this, 0, m_UpgradeIntent, PendingIntent.FLAG_IMMUTABLE);
                    Notification notification;
                    notification = prepareNotification(m_nUpgradeIconIndex, true, UpgradePendingIntent, m_sUpgradeStatusString, false, false, m_MainNotificationChannel);
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    m_sLastUpgradeStatusString = m_sUpgradeStatusString;
                    m_NM.notify(m_nUpgradeStatusNotificationId, notification);
                } else {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "+-NotificationHelper::UpdateStatus(): hiding upgrade status icon");
                    // Reached when the upgrade status has returned to none; m_nUpgradeIconIndex is
                    // left unchanged.
                    m_NM.cancel(m_nUpgradeStatusNotificationId);
                }
            }

            // Cleared only after a full pass. An early return while hidden or exiting leaves it
            // set, so the next full pass reposts id 1.
            m_fFirstCall = false;
        }
		
		/**
		 * This maps a status icon resource ID to a short name. All six reconnecting frames give
		 * "Reconnecting", and any other ID gives "Unknown".
		 */
		public String GetIconName(int nResourceID)
		{   
			
	        switch (nResourceID)
			{
			case R.drawable.ic_afstatus_offline: return "Offline";
			case R.drawable.ic_afstatus_offline_a: return "Offline+Adv";
			case R.drawable.ic_afstatus_offline_d: return "Offline_Dev";
			case R.drawable.ic_afstatus_offline_ad: return "Offline+Adv+Dev";

			case R.drawable.ic_afstatus_reconnecting1: return "Reconnecting";
			case R.drawable.ic_afstatus_reconnecting2: return "Reconnecting";
			case R.drawable.ic_afstatus_reconnecting3: return "Reconnecting";
			case R.drawable.ic_afstatus_reconnecting4: return "Reconnecting";
			case R.drawable.ic_afstatus_reconnecting5: return "Reconnecting";
			case R.drawable.ic_afstatus_reconnecting6: return "Reconnecting";
	
			case R.drawable.ic_afstatus_online: return "Online";
			case R.drawable.ic_afstatus_online_a: return "Online+Adv";
			case R.drawable.ic_afstatus_online_d: return "Online+Dev";
			case R.drawable.ic_afstatus_online_ad: return "Online+Adv+Dev";
			
			case R.drawable.ic_afstatus_incoming: return "Incoming";
			case R.drawable.ic_afstatus_outgoing: return "Calling";
			case R.drawable.ic_afstatus_in_call: return "InCall";
			case R.drawable.ic_afstatus_log_upload: return "LogUploading";
			case R.drawable.ic_afstatus_missed_call: return "MissedCall";
			case R.drawable.ic_afstatus_auth_failed: return "AuthFailed";
			case R.drawable.ic_afstatus_required_upgrade: return "RequiredUpgrade";
			case R.drawable.ic_afstatus_optional_upgrade: return "OptionalUpgrade";

			}
	        return "Unknown";
		}
	}

    public void doSaveLogsRequest(int nMaxLogFiles, int nLogLevelFile, int nLogLevelRts, boolean fAlwaysConfirm) {
        m_afCore.doSaveLogsRequest(nMaxLogFiles, nLogLevelFile, nLogLevelRts, fAlwaysConfirm);
    }

    public void showServerSettings() {
        Intent serverSettingsIntent = new Intent(this, ServerSettingsActivity.class);
        // A Service is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        serverSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(serverSettingsIntent);
    }

    public void showSetupWizard() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showSetupWizard(): launching SetupWizard");
        Intent setupWizardIntent = new Intent(this, SetupWizardActivity.class);
        setupWizardIntent.putExtra(getPackageName() + ".DisplayMode", "SHOW_SETUP_WIZARD");
        setupWizardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setupWizardIntent);
    }

    public void hideIncomingCallUI() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showIncomingCallUI(): ");
        Intent showIncomingCallActivityIntent = new Intent(this, InCallActivity.class);
        showIncomingCallActivityIntent.putExtra("shouldFinish", true);
        // CLEAR_TOP removes any activities above an existing InCallActivity in its task before the
        // intent is delivered.
        showIncomingCallActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(showIncomingCallActivityIntent);
    }

    /**
     * Both arguments must be non-null, since isEmpty is called on them. m_AFHelper must be set
     * when the via number is non-empty, and m_AudioMediaManager must be set whenever the ringing
     * branch runs. Empty strings are left out of the intent extras.
     */
    public void showIncomingCallUI(String in_sRemoteNumberString, String in_sCalledViaNumber) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  showIncomingCallUI(): in_sRemoteNumberString = " + in_sRemoteNumberString + ", in_sCalledViaNumber = " + in_sCalledViaNumber);
        m_fIncomingCallWifiHelper = true;
        m_fWaitingAnswer = true;
        Intent showIncomingCallActivityIntent = new Intent(this, InCallActivity.class);
        showIncomingCallActivityIntent.putExtra("showDialPad", false);
        if (!in_sCalledViaNumber.isEmpty()) {
            showIncomingCallActivityIntent.putExtra("viaString", in_sCalledViaNumber);
        }
        if (!in_sRemoteNumberString.isEmpty()) {
            showIncomingCallActivityIntent.putExtra("fromNumber", in_sRemoteNumberString);
        }
        showIncomingCallActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String sStatusString;
        String sInCallStatusString;
        if (in_sCalledViaNumber.length() == 0) {
            sStatusString = getString(R.string.af_status_incoming_call);
            sInCallStatusString = getString(R.string.af_status_incoming_call);
        } else {
            String sCalledViaNumber = in_sCalledViaNumber;
            PelriviaNicknameMap nicknameMap = new PelriviaNicknameMap(m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Wizard:ExtensionNicknames"));
            // The nickname replaces the via number only when it is non-empty. For example, remote
            // "100" with via "200" mapped to "Office" formats the status with ("100", "Office").
            if (nicknameMap.containsKey(in_sCalledViaNumber)) {
                String sNickname = nicknameMap.get(in_sCalledViaNumber);
                AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  onCallAttemptStart(), sCalledViaNumber = " + in_sCalledViaNumber + ", sNickname = " + sNickname);
                if (sNickname.length() > 0) {
                    sCalledViaNumber = sNickname;
                }
            }
            sStatusString = String.format(getString(R.string.af_status_incoming_from_via), in_sRemoteNumberString, sCalledViaNumber);
            sInCallStatusString = String.format(getString(R.string.af_status_incoming_via), sCalledViaNumber);
        }
        if (m_NotificationHelper != null)
            m_NotificationHelper.setInCall(NotificationHelper.NOTIFY_IN_CALL_INCOMING, sStatusString, showIncomingCallActivityIntent);
        m_sRemoteNumber = in_sRemoteNumberString;
        // The service plays the ring itself when the incoming-call notification carries no sound,
        // or when an app screen is visible. Otherwise the notification's own sound does the
        // ringing.
        if (!m_fIncomingCallNotificationIncludesSounds || PelriviaActivity.m_SomethingVisible) {
            m_AudioMediaManager.prepareForRingInAudio();
            playSound(Sound.RING_IN_SOUND, m_sRemoteNumber);
        }
        // The call screen is opened directly unless full-screen-intent notifications handle it. It
        // is always opened directly when an app screen is already visible.
        if (!TelecomManagerHelper.getInstance().useFullScreenIntentNotifications() || PelriviaActivity.m_SomethingVisible)
            startInCallActivity(sInCallStatusString, in_sRemoteNumberString, true);
    }

    public boolean isEmergencyNumber(String phoneNumber) {
        return m_afCore.isEmergencyNumber(phoneNumber);
    }

    /**
     * Without usage-access permission, this opens the system settings screen instead of reading
     * events. With permission, each call reads only the events since the previous call's end time.
     * The first window starts when the service object was created.
     */
    public void logEvents() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.logEvents()");
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // This string is the AppOpsManager op name for usage-stats access.
        int mode = appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), getPackageName());
        if (mode != AppOpsManager.MODE_ALLOWED) {
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivity(intent);
        } else {
            long tEndTime = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents stats = usageStatsManager.queryEventsForSelf(m_tLastEventEndTime, tEndTime);
            // Moving the window start forward here keeps the next call from reading the same
            // events again.
            m_tLastEventEndTime = tEndTime;
            while (stats.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                stats.getNextEvent(event);
                int eventType = event.getEventType();
                switch (eventType) {
                    case UsageEvents.Event.ACTIVITY_RESUMED:
                        String packageName = event.getPackageName();
                        break;
                    case UsageEvents.Event.ACTIVITY_PAUSED:
                        event.getPackageName().equals("");
                        break;
                }
            }
        }
    }

    /**
     * Until the LastOnline value has been received, every call reads the property again. After
     * that, the cached m_fOffline is returned unchanged. m_fOffline starts as true, meaning
     * offline.
     */
    public boolean isOnline() {
        if (!m_fReceivedLastOnline) {
            m_fOffline = !getPropertyValueBool("Pelrivia.PhoneEngine.Rts.LastOnline");
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnline(): m_fReceivedLastOnline == false, PM_RTS_LAST_ONLINE = " + !m_fOffline);
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnline(): m_fReceivedLastOnline == true, isOnline() = " + !m_fOffline);
        }
        return !m_fOffline;
    }
    public boolean isOnlineDisconnected() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isOnlineDisconnected()");
        return m_afCore.isOnlineDisconnected();
    }
    public boolean isDisconnecting() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  PelriviaService.isDisconnecting()");
        return m_afCore.isDisconnecting();
    }

    @Override
    public void onBillingInventoryChanged(BillingHelper.Inventory inventory) {
    }


    /**
     * Each character listed in filterChars is removed wherever it appears, and all other
     * characters are kept in order. This strips '+', '*' and '#' as well as spacing and
     * punctuation. For example, "+1 (555) 123-4567" becomes "15551234567". An empty input returns
     * "", and a null input throws.
     */
    public String filterPhoneNumber(String phoneNumber) {
        String output = "";
        // characters dropped from the number
        String filterChars = "() -\\#,?/;<>'\"[]{}|=+_!$%^&*`~";

        for (int i = 0; i < phoneNumber.length(); i++) {
            boolean fCopy = true;
            for (int x = 0; x < filterChars.length(); x++) {
                if (filterChars.charAt(x) == phoneNumber.charAt(i)) {
                    fCopy = false;
                    break;
                }
            }
            if (fCopy)
                output += phoneNumber.charAt(i);
        }

        return output;
    }

    /**
     * The trace is written to AFLog at Error level and also to standard error.
     */
    public static void printStackTraceToLog(String message, Exception e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        AFLog.Get().Write(AFLog.LogLevel.Error, "Service", "# EXCEPTION(): message = " + message + " exception details:\n" + exceptionAsString);
        e.printStackTrace();
    }

	public class CallStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String sState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
	     	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - intent: " + intent.toUri(0));
	     	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - state: " + sState);

	         if(TelephonyManager.EXTRA_STATE_RINGING.equals(sState))
	         {
	     		String sCallNumber;

	         	sCallNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
	         	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - Setting incoming call ACTIVE from: " + sCallNumber);

	         	// Ringing clears the outgoing stamp, so the OFFHOOK that follows when this call is
	         	// answered is not taken for an outgoing call.
	         	m_tLastOutgoingCallTime = null;
	         	
	         	// With HoldWhenPickedUp set, the incoming call is reported from the OFFHOOK branch
	         	// once answered; otherwise it is reported as soon as it rings.
	         	Boolean fHoldWhenPickedUp = m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.CellCall:HoldWhenPickedUp");
	         	if (!fHoldWhenPickedUp)
	         		m_afCore.cellCallStarted(PelriviaConstants.TCellCallDirection.CELL_CALL_INCOMING);
	         }

	         if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(sState))
	         {
	        	// For some inane reason the EXTRA_STATE_OFFHOOK comes in on an incoming call, then the EXTRA_STATE_IDLE comes in after that.
	         	// So, skip over any EXTRA_STATE_OFFHOOK if it isn't caused by an outgoing call.
	        	Date currTime = new Date();
	        	long diff;
	        	
            	if (null != m_tLastOutgoingCallTime)
            	{
		        	diff = currTime.getTime() - m_tLastOutgoingCallTime.getTime();
		        	
		         	// OFFHOOK counts as an outgoing call only within 5000 ms of the stamp in
		         	// m_tLastOutgoingCallTime. A stamp at t=10,000 ms with OFFHOOK at t=13,200
		         	// gives diff 3,200 and marks the call active; OFFHOOK at t=16,000 gives 6,000,
		         	// and the stale stamp is cleared.
		         	if (5000 > diff)
		        	{	         	
		        		AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - Setting outgoing call ACTIVE " + " because we received a NEW_OUTGOING_CALL notification " + diff + "ms ago");
		        		m_afCore.cellCallStarted(PelriviaConstants.TCellCallDirection.CELL_CALL_OUTGOING);
		        	}
		        	else
		        	{
		        		AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* CallStateReceiver(): Call State Receiver - NOT setting outgoing call ACTIVE " + " because we received a NEW_OUTGOING_CALL notification " + diff + "ms ago, which is more than " + 5000 + "ms");
		        		m_tLastOutgoingCallTime = null;
		        	}
            	}
            	else
            	{
		        	AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* CallStateReceiver(): Call State Receiver - NOT setting outgoing call ACTIVE" + " because there is no recent NEW_OUTGOING_CALL");
		        	
		        	Boolean fHoldWhenPickedUp = m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.CellCall:HoldWhenPickedUp");
		        	if (fHoldWhenPickedUp)
		        	{
		        		AFLog.Get().Write(AFLog.LogLevel.Warning, "Service", "* CallStateReceiver(): NEW_INCOMING_CALL being picked up, telling PE ");
	         		m_afCore.cellCallStarted(PelriviaConstants.TCellCallDirection.CELL_CALL_INCOMING);
		        	}
            	}
	         }

	         if(TelephonyManager.EXTRA_STATE_IDLE.equals(sState))
	         {
	         	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - Setting incoming call IN-ACTIVE ");
	         	AFLog.Get().Write(AFLog.LogLevel.Debug, "Service", "  CallStateReceiver(): Call State Receiver - Setting outgoing call IN-ACTIVE ");
	         	
	         	// IDLE ends any cell call and drops the stamp, so a later OFFHOOK needs a fresh
	         	// NEW_OUTGOING_CALL to count as outgoing.
	         	m_afCore.cellCallEnded();

	         	m_tLastOutgoingCallTime = null;
	         }
		}
	}

	public class BatteryInfoReceiver extends BroadcastReceiver
	{
		/**
		 * These hold the last values pushed to the core. A reading equal to them is not sent
		 * again.
		 */
		boolean m_fOnPower = false;
		int     m_nCurrentPercent = 0;
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int nScale, nLevel, nPlugged, nCurrentPercent = 0;
			boolean fOnPower = false;
			
			
		    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED))
		    {
		    	if (intent.hasExtra(BatteryManager.EXTRA_PLUGGED))
		    	{
				    nPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				    // Only AC and USB plugs count as on power. Any other value, including the -1
				    // default, counts as off.
				    fOnPower = (nPlugged == BatteryManager.BATTERY_PLUGGED_AC) || (nPlugged == BatteryManager.BATTERY_PLUGGED_USB);
				    
				    // The plug state is only pushed to the core when it changes, so repeated
				    // battery broadcasts do not resend it.
				    if (fOnPower != m_fOnPower)
				    {
				    	m_afCore.setProperty("Pelrivia.PhoneEngine.BatteryOnPower", fOnPower ? "true" : "false");
				    	m_fOnPower = fOnPower;
				    }
				    
				    nLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				    nScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				    // The percentage uses integer division: level 45 of scale 50 gives 90. A scale
				    // of 0 or less yields 0 instead of dividing by zero.
				    nCurrentPercent = nScale > 0 ? (nLevel * 100) / nScale : 0;
				    
				    if ((m_fOnPower != fOnPower) || (m_nCurrentPercent != nCurrentPercent))
				    {
				    	AFLog.Get().Write(AFLog.LogLevel.CDebug, "Service", "  BatteryInfoReceiver(): level = " + Integer.toString(nLevel)
														 	+ ", scale = " + Integer.toString(nScale)
														 	+ ", nCurrentPercent = " + Integer.toString(nCurrentPercent)
														 	+ ", fOnPower = " + Boolean.toString(fOnPower));
				    
					    // Likewise, the percentage is only sent when it differs from the last
					    // value sent.
					    if (m_nCurrentPercent != nCurrentPercent)
					    	m_afCore.setProperty("Pelrivia.PhoneEngine.BatteryPercent", Integer.toString(nCurrentPercent));
					    
					    m_fOnPower = fOnPower;
					    m_nCurrentPercent = nCurrentPercent;
			    	
				    }
		    	}
		    }
		}
	}


	public class AlarmReceiver extends BroadcastReceiver
	{
		private PowerManager pm = null;	
		private static final String LOG_ID = "Alarm";
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
         	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): AlarmReceiver with bundle: " + intent.getExtras().toString());
        	for (String key: intent.getExtras().keySet())
			{
			    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): extra found: " + key);
			}

        	// The alarm kind comes from which package-prefixed extra is present. Checks run in the
        	// order heartbeat, maintenance, Wi-Fi shutdown, inventory, and only the first match
        	// runs.
        	if (intent.hasExtra(context.getPackageName() + ".HEARTBEAT"))
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): HEARTBEAT");
				
				int nWaitTimeMS = 300000;
			
				if (pm == null)
					pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
	
				if (pm != null)
				{
					try
					{
						// A heartbeat lock still held from the last alarm is released before the
						// field is replaced, so a held lock is never lost. A failing release is
						// logged and ignored.
						if (null != m_HeartbeatWakeLock && m_HeartbeatWakeLock.isHeld())
							m_HeartbeatWakeLock.release();
					}
					catch (Exception e)
					{
						printStackTraceToLog("exception while m_HeartbeatWakeLock.release()", e);
					}

					m_HeartbeatWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_short_name)+":Heartbeat Alarm Wakelock");

	         		// For RTS 3.0.350 or later, the lock is held 5 s while the core's own
	         		// heartbeat timer runs, and doHeartbeatAlarm is not called. Older versions get
	         		// a 300,000 ms (5 min) lock, and the heartbeat is driven from here.
	         		if (m_RTSVersion.Compare(new AFVersion(3, 0, 350)) >= 0)
	         		{
	         			nWaitTimeMS = 5*1000;
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  Heartbeat alarm fired. Holding wakelock while CoreLib's HB timer is processed.");  
	    				m_HeartbeatWakeLockAcquireTime = new Date();
						m_HeartbeatWakeLock.acquire(nWaitTimeMS);       						
	         		}
	         		else
	         		{
						m_HeartbeatWakeLock.acquire(nWaitTimeMS);       		
	    				m_HeartbeatWakeLockAcquireTime = new Date();
						m_afCore.doHeartbeatAlarm();
	         		}
				}
				else
				{
					AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onReceive(): PowerManager is null");
				}
			}
	     	else if (intent.hasExtra(context.getPackageName() + ".MAINTENANCE"))
	     	{
	     		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): MAINTMODE");

	     		if (pm == null)
	     			pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

	     		if (pm != null)
	     		{
	     			try
	     			{
	     				if (null != m_MaintModeWakeLock && m_MaintModeWakeLock.isHeld())
	     					m_MaintModeWakeLock.release();
	     			}
	     			catch (Exception e)
	     			{
	     				printStackTraceToLog("exception while m_HeartbeatWakeLock.release()", e);
	     			}
	     			
	     			m_MaintModeWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_short_name)+":Maintenance Mode Wakelock");
	     			// The maintenance alarm only keeps the CPU awake for 5 s. No other work is
	     			// started here.
	     			m_MaintModeWakeLock.acquire(5000);       		
	     		}
	     		else
	     		{
	     			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onReceive(): PowerManager is null");
	     		}
			}
       		else if (intent.hasExtra(context.getPackageName() + ".SHUTDOWN_WIFI"))
       		{		
	        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): SHUTDOWNWIFI");

	        	// Wi-Fi is only shut down when this service is managing it and it is currently
	        	// enabled.
	        	if (m_fCurrentlyManagingWifi)
	        	{
		        	if (m_WifiManager.isWifiEnabled())
		        	{
			        	pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			     		
			     		if (pm != null)
			     		{
			     			AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(), acquireing wakelock for 3 secs");
		
			     			m_WiFiWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_short_name)+":Wifi Wakelock");
			     			// The 3 s lock keeps the CPU awake across the restart below.
			     			m_WiFiWakeLock.acquire(3000);       		
			     		}
		
			        	// The flag is set before the service is restarted with DISCONNECT_RTS, so
			        	// it is already in place when that intent is handled. It is static and
			        	// shared by every instance.
			        	m_fTurnOffWiFiOnOffline = true;
			        	
			     		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(), creating intent");
		
			     		Intent startServiceIntent = new Intent(context,
			     				PelriviaService.class);
			     		startServiceIntent.putExtra("DISCONNECT_RTS", true);
			     		startServiceIntent.putExtra("SOURCE", "PelriviaService");
		
		        		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(), re-starting service");

						AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(): calling startService()");
			        	// From Android O (API 26) a background start must use
			        	// startForegroundService, and the started service must then call
			        	// startForeground promptly or the system stops it.
			        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			        	{
			        		context.startForegroundService(startServiceIntent);
			        	}
			        	else
			        	{
			        		context.startService(startServiceIntent);
			        	}
			        	
			     		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(), finished re-starting service");
			        }
		        	else
		        	{
		        		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  onReceive(): WiFi was off, doing nothing");
		        	}
		        }
		        else
		        {
		        	AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onReceive(): WiFi was off, not managing Wifi, doing nothing");
		        }
			}
       		else if (intent.hasExtra(context.getPackageName() + ".INVENTORY"))
	     	{
	     		AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  onReceive(): inventory alarm fired");

	     		if (pm == null)
	     			pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

	     		try
	     		{
					if (null != m_InventoryWakeLock && m_InventoryWakeLock.isHeld())
						m_InventoryWakeLock.release();
				}
				catch (Exception e)
				{
					printStackTraceToLog("exception while m_InventoryWakeLock.release()", e);
				}
	     		
     			m_InventoryWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_short_name)+":Inventory Check Wakelock");
     			// The 6 s lock covers the billing inventory check started on the next line.
     			m_InventoryWakeLock.acquire(6000);       		
     			
     			m_BillingHelper.onCheckInventoryTimer();
			}
			else
			{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onReceive(): AlarmReceiver fired but with unknown case!");
			}
		}

	}
	
	/**
	 * This handler writes an uncaught exception's stack trace to a timestamped file. It then hands
	 * the exception to the handler that was default at construction, so normal crash handling
	 * still runs.
	 */
	public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {


	    private Thread.UncaughtExceptionHandler defaultUEH;


	    private String m_sPrimaryPath;
	    private String m_sSecondaryPath;


	    /*
	     * if the primary path is null, no stack trace file is written;
	     * the secondary path is only tried when writing to the primary one fails
	     */
	    public CustomExceptionHandler(String sPrimaryPath, String sSecondaryPath) {
	        this.m_sPrimaryPath = sPrimaryPath;
	        this.m_sSecondaryPath = sSecondaryPath;
	        // The previous default is captured here. This handler must therefore be built before
	        // it is installed as default, or it would capture and call itself.
	        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	    }


	    @Override
	    public void uncaughtException(Thread t, Throwable e) 
	    {
	        final StringWriter result = new StringWriter();
	        final PrintWriter printWriter = new PrintWriter(result);
	        e.printStackTrace(printWriter);
	        String stacktrace = result.toString();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss", Locale.US);
	        String filename = sdf.format(new Date()) + "_stacktrace.txt";

	        printWriter.close();

	        // With no primary path, no file is written, not even to the secondary path.
	        if (m_sPrimaryPath != null) 
	        {
                writeToFile(stacktrace, filename);
	        }

	        defaultUEH.uncaughtException(t, e); 
	    }


	    private void writeToFile(String text, String filename) 
	    {
	    	// The trace always reaches logcat, even when both file writes fail.
	    	Log.e("rhodium", text);
            try 
            {
                BufferedWriter bos = new BufferedWriter(new FileWriter(m_sPrimaryPath + "/" + filename));
                bos.write(text);
                bos.flush();
                bos.close();
            }
            catch (Exception e) 
            {
                // The secondary path is only tried after the primary write fails. If both fail,
                // both traces are printed and nothing is rethrown, so the default handler still
                // runs.
                try
                {
                	BufferedWriter bos = new BufferedWriter(new FileWriter(m_sSecondaryPath + "/" + filename));
                    bos.write(text);
                    bos.flush(); 
                    bos.close();
                }
                catch (Exception p) 
                {
                    e.printStackTrace();
                    p.printStackTrace();
                }
            }   
	    }
	}
}

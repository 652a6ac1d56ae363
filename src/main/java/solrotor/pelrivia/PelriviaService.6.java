package solrotor.pelrivia;
import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import java.util.Hashtable;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

/**
 * Android service that owns the PelriviaCore instance and forwards UI requests to it. It also
 * holds the Wi-Fi lock, the network-type binding and the callback id table.
 */
public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener
{
    PowerManager m_PowerManager;
    private AudioEngine m_AudioEngine;
    WifiManager.WifiLock m_WifiLock;

    public TelecomManagerHelper m_TelecomManagerHelper = null;

    private boolean m_fPhase2Complete = false;
    private boolean m_fUIRegistered = false;

    WifiManager m_WifiManager = null;
    final PelriviaCore m_afCore = new PelriviaCore();
    NotificationHelper m_NotificationHelper = null;
    String m_sRemoteNumber, m_sNetworkOperator, m_sNetworkOperatorName, m_sNetworkType;
    int m_nMissedCalls, m_nVoiceMails;
    Hashtable<Integer, PropertyCallBackInfo> m_GUIDList;
    private int m_LastGUID;
    boolean m_fShowOfflineAlert;
    ConnectivityManager.NetworkCallback m_NetworkCallback;
    boolean m_fNetworkLockingEnabled = false;
    public PelriviaActivityHelper m_AFHelper;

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
            case 0:
            {
                sResponse = getString(R.string.af_status_connection_problem_incoming);
                break;
            }
            case 1:
            {
                sResponse = getString(R.string.af_status_connection_problem_outgoing);
                break;
            }
            case 2:
            {
                sResponse = getString(R.string.af_status_connection_timeout);
                break;
            }
            case 3:
            {
                sResponse = getString(R.string.af_status_connection_lost);
                break;
            }
            case 5:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_remote_hang_up);
                break;
            }
            case 6:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_missed_call) : getString(R.string.af_status_call_cancelled);
                break;
            }
            case 7:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_call_refused) : getString(R.string.af_status_refused_call);
                break;
            }
            case 9:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_busy);
                break;
            }
            case 12:
            {
                sResponse = ""; // Blank is OK
                break;
            }
            case 13:
            {
                sResponse = in_sRemoteNumber + " " + getString(R.string.af_status_is_not_online);
                break;
            }
            case 14:
            {
                sResponse = getString(R.string.af_status_network_problem_no_rds);
                break;
            }
            case 15:
            {
                sResponse = (in_nDirection == 1) ? getString(R.string.af_status_missed_call) : getString(R.string.af_status_no_answer);
                break;
            }
            case 16:
            {
                sResponse = getString(R.string.af_status_callee_blank_number);
                break;
            }
            case 18:
            {
                sResponse = getString(R.string.af_status_not_responding);
                break;
            }
            case 26:
            {
                sResponse = getString(R.string.af_status_calling_yourself);
                break;
            }
            case 28:
            {
                sResponse = getString(R.string.af_status_subscription_not_active);
                break;
            }
            case 33:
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

    String m_sFCMTokenArrivedEarly;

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
            case 1:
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
            case 4:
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
}

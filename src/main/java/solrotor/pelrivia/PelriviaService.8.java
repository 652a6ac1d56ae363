package solrotor.pelrivia;
import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import java.io.File;
import java.lang.reflect.Method;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener {
    static boolean m_fCurrentlyManagingWifi = false;
    static boolean m_fWifiEnabledOnScreenOff = false;
    static boolean m_fTurnOnWiFiOnOffline = false;

    public TelecomManagerHelper m_TelecomManagerHelper = null;

    private boolean m_fReceiversRegistered=false;

    long m_nScreenOffTimeMs=0;
    int m_nWiFiTimeoutSecs=14*60;

    boolean m_fIncomingCallWifiHelper=false;

    WifiManager m_WifiManager=null;

    final PelriviaCore m_afCore = new PelriviaCore();
    boolean m_fOffline = true;

    IntentFilter m_WifiScanFilter = new IntentFilter();
    BroadcastReceiver m_WifiScanReceiver=null;

    IntentFilter m_ConnectivityFilter = new IntentFilter();
    BroadcastReceiver m_ConnectivityReceiver=null;

    IntentFilter m_WifiStateFilter = new IntentFilter();
    BroadcastReceiver m_WifiStateReceiver=null;

    IntentFilter m_ScreenFilter = new IntentFilter();
    BroadcastReceiver m_ScreenReceiver=null;

    IntentFilter m_DownloadResultFilter = new IntentFilter();
    BroadcastReceiver m_DownloadResultReceiver=null;

    IntentFilter m_IdleModeChangedFilter = new IntentFilter();
    BroadcastReceiver m_IdleModeChangedReceiver=null;


    IntentFilter m_AlarmIntentFilter = new IntentFilter();

    AlarmReceiver m_AlarmReceiver  = new AlarmReceiver();

    IntentFilter m_CallStateFilter = new IntentFilter();
    CallStateReceiver m_CallStateReceiver  = new CallStateReceiver();

    IntentFilter m_BatteryInfoFilter = new IntentFilter();
    BatteryInfoReceiver m_BatteryInfoReceiver = new BatteryInfoReceiver();

    public PelriviaActivityHelper m_AFHelper;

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
                                PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), 6666666, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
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
                        PendingIntent pi = PendingIntent.getBroadcast(getBaseContext(), 6666666, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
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
                            ConnectivityChange(6, 0, sWiFiName + "_VPN");
                        } else {
                            // VPN Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE DISCONNECTING");
                            ConnectivityChange(6, 1, "");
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
                            ConnectivityChange(1, 0, sWiFiName );
                        } else {
                            // WIFI Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): WIFI DISCONNECTING");
                            ConnectivityChange(1, 1, "");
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
                            ConnectivityChange(4, 0, "");
                        } else {
                            // Mobile Disconnecting
                            AFLog.Get().Write(AFLog.LogLevel.Verbose, "Service", "  m_ConnectivityReceiver.onReceive(): MOBILE DISCONNECTING");
                            ConnectivityChange(4, 1, "");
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

}

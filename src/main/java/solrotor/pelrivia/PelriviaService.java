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

public class PelriviaService extends Service 
							  implements BillingHelper.InventoryChangedListener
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
	
	/**
	 * These finals have no initializer, so Java requires every constructor to assign each one
	 * exactly once. The same applies to DELAYMILLIS, n_Timer and m_UpdateTimeTask.
	 */
	public final String INTENT_ACTION_ALARM;
	final int SHUTDOWN_WIFI_ALARM_ID;
	final String SHUTDOWN_WIFI_ALARM_EXTRA;
	public final int INVENTORY_ALARM_ID;
	public final String INVENTORY_ALARM_EXTRA;
	final int HEARTBEAT_ALARM_ID;
	final String HEARTBEAT_ALARM_EXTRA;
	final int MAINTENANCE_ALARM_ID;
	final String MAINTENANCE_ALARM_EXTRA;

	
	Map<String, Integer> m_RouteMap;
	
	int m_nCallID;
	int m_nCallType;
	String m_sRemoteNumber;
	String m_sDisplayNameOverride;
	int m_nDialFlags;	

	String m_sExtraJsonData;
	boolean m_fShowUpgradeActivityOnCallEnd;
	
	boolean m_fCallWasConnected;
	int m_nTransferState;
	int m_nCallProperty_TransferState_GUID;
	int m_nMissedCalls;
	int m_nVoiceMails;
	
	boolean m_fDurationUpdatedDuringCallEnabled;
	public boolean m_fIncomingCallNotificationIncludesSounds;
	
    /**
     * Hashtable is synchronized and rejects null keys and values, so a null handler info cannot be
     * stored.
     */
    Hashtable<Integer, PropertyCallBackInfo> m_GUIDList;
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
    
    private boolean m_fAskedAboutDozeAlready;
    
	Sound m_nActiveSound;
	/**
	 * Static counters are shared across instances and are not reset when a new service object is
	 * created.
	 */
	static int BusyOutSoundCount = 0;
	static int PreRingOutSoundCount = 0;
	static int RingInSoundCount = 0;
	static int RingOutSoundCount = 0;
		
	Date m_tLastOutgoingCallTime;
	String m_sLastCaughtCellCallNumber;
	
	String m_sFCMTokenArrivedEarly; // fcm token can come in before we've initialized. keep 
									// it here until it is seen.
	
	String m_sInCallNumber;
	boolean m_fWaitingAnswer;
	boolean m_fPhoneEngineIsReady;
	
	boolean m_fPendingOutgoingCall;
	String m_fPendingOutgoingNumber;
	String m_sPendingDisplayNameOverride;
	int m_nPendingDialFlag;
	
    MediaPlayer m_MediaPlayer;
    MediaPlayer m_MediaPlayerBT;
	Vibrator m_Vibrator;
		
	boolean m_fCalleeAvailableRinging;
	
	
	/**
	 * Starts at construction time, so the first interval is measured from service creation.
	 */
	private long m_tLastEventEndTime = System.currentTimeMillis();
	private int m_LastGUID;
	
	Timer m_SleepMonitorTimer;
	
	private Date m_tStartDate;
	
	/**
	 * Returns whatever is stored in the static m_TheCurrentService, which is null until something
	 * assigns it. Callers must handle null.
	 */
	public static PelriviaService getCurrentInstance() 
	{
	    return m_TheCurrentService;
	}
	    
	boolean m_fShowNotification;
	boolean m_fShowOfflineAlert;
	boolean m_fOfflineAlertEnabled;
	public boolean m_fOfflineAlertDismissed;
	protected int m_nOfflineAlertTimeout;
	boolean m_fPUSHEnabled; 
	
	boolean m_fPhoneEngineReadyAlreadyCalled;
	
	ConnectivityManager.NetworkCallback m_NetworkCallback;	
	boolean m_fNetworkLockingEnabled;
			
	public PelriviaActivityHelper m_AFHelper;	

	int m_nDDNSResolveCallbackID;
    public boolean m_fAppExiting;	
    
	private Timer m_StopServiceTimer;
    
    TimerTask StopServiceTask;
    private final int DELAYMILLIS;
    final Handler n_Timer;
    final Runnable m_UpdateTimeTask;
    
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
     * 840 seconds is 14 minutes.
     */
    int m_nWiFiTimeoutSecs = 840;		
	
	boolean m_fIncomingCallWifiHelper = false;	
	
	boolean m_fUpdateCallLogDuringCall = false;
	/**
	 * HashMap is not synchronized. Access from several threads needs outside locking.
	 */
	Map<Integer, Uri> m_CallLogUriMap = new HashMap<Integer, Uri>();
	
	static PelriviaService m_TheCurrentService;
	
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
}

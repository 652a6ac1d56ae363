package solrotor.pelrivia;
import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.StringReader;
import java.util.Hashtable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.ExternalLogger;
import solrotor.utils.Logs.AFLog.LogLevel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This is a bound local service that owns the core, the receivers and billing. It is also notified
 * when the purchase inventory changes.
 */
public class PelriviaService extends Service implements BillingHelper.InventoryChangedListener
{
	PowerManager m_PowerManager;
	
	public TelecomManagerHelper m_TelecomManagerHelper = null;
	private boolean m_fReceiversRegistered = false;
	
	/**
	 * When set, getBaseProductID returns m_sBaseProdIdOverride instead of building the ID from
	 * subscription properties.
	 */
	static boolean m_fUseBaseProdIdOverride = false;
	static String m_sBaseProdIdOverride = "";
	
	static boolean m_fManageWifi = true;
	/**
	 * CheckSystemSettings sets this and also publishes it as the AndroidCurrentlyManagingWifi
	 * property.
	 */
	static boolean m_fCurrentlyManagingWifi = false;
	
	BillingHelper m_BillingHelper = null;
		
	private final IBinder m_Binder = new LocalBinder();
    
	private boolean m_fAskedAboutDozeAlready;

	WifiManager m_WifiManager = null;
	
	final PelriviaCore m_afCore = new PelriviaCore();
	
	NotificationHelper m_NotificationHelper = null;
	
	boolean m_fAuthFailed = false;
	
	BroadcastReceiver m_ConnectivityReceiver = null;
	BroadcastReceiver m_WifiStateReceiver = null;
	BroadcastReceiver m_ScreenReceiver = null;
	BroadcastReceiver m_DownloadResultReceiver = null;
	BroadcastReceiver m_IdleModeChangedReceiver = null;
	
	AlarmReceiver m_AlarmReceiver = new AlarmReceiver();
	CallStateReceiver m_CallStateReceiver = new CallStateReceiver();
	BatteryInfoReceiver m_BatteryInfoReceiver = new BatteryInfoReceiver();
	
	String m_sInCallNumber;
	
	Vibrator m_Vibrator;
    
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
    
	public class PropertyCallBackInfo
	{
		public Property.PropertyCallbackHandler m_CallBackHandler;
		public PelriviaActivityHelper m_AFHelper;
		public String m_FullPropName;
		
		public PropertyCallBackInfo( PelriviaActivityHelper in_AFHelper, Property.PropertyCallbackHandler in_CallBackHandler, String in_FullPropName )
		{
			m_CallBackHandler = in_CallBackHandler;
			m_AFHelper = in_AFHelper;
			m_FullPropName = in_FullPropName;
		}
	}
	
	/**
	 * This maps a callback GUID to its handler, its helper and the full property name it was
	 * registered for.
	 */
	Hashtable<Integer, PropertyCallBackInfo> m_GUIDList;
	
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
        if ( in_nHoldReason == 0 )
        {
        }
        else if ( ( in_nHoldReason & 1 ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to Cell call";
        }
        else if ( ( in_nHoldReason & 8 ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to Network Change";
        }
        else if ( ( in_nHoldReason & 2 ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold due to System";
        }
        else if ( ( in_nHoldReason & 4 ) != 0 )
        {
        	sReason = "Call with " + m_sInCallNumber + " on Hold";
        }
        else if ( ( in_nHoldReason & 32 ) != 0 )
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

	
}

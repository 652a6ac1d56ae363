package solrotor.pelrivia;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.CallLog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;

/**
 * Service that owns the phone core, the audio engine and the app's call log writes, and receives
 * BillingHelper inventory change callbacks.
 */
public class PelriviaService extends Service
                              implements BillingHelper.InventoryChangedListener
{
    int m_nPendingDialFlag; //!< Pending dial flags
    boolean m_fPendingOutgoingCall = false; //!< Flags to save pending outgoing call information until the engine is ready to go
    String m_fPendingOutgoingNumber;
    String m_sPendingDisplayNameOverride;
    boolean m_fPhoneEngineIsReady = false; //!< Boolean flag to check whether the Pelrivia phone engine is ready to place a call.
    public PelriviaActivityHelper m_AFHelper;

    WifiManager m_WifiManager = null;
    Timer m_SleepMonitorTimer;
    static int m_nWifiMonitorCounter = 0;
    public TelecomManagerHelper m_TelecomManagerHelper = null;
    private AudioEngine m_AudioEngine;


    Vibrator m_Vibrator;

    final PelriviaCore m_afCore = new PelriviaCore();

    String m_sLastCaughtCellCallNumber; //!< String holding last cell call number
												
    /**
     * Points to the app's own call log provider, not the system CallLog; only the column names are
     * shared with android.provider.CallLog.
     */
    public static final Uri PELRIVIA_CALLLOG_URI = solrotor.pelrivia.provider.CallLog.Calls.CONTENT_URI;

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
		m_fPendingOutgoingNumber = in_OutgoingNumber;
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
		Message msg = Message.obtain(null, 41, in_CallbackInfo);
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
            if( (in_nDialFlags & 0x00000020) != 0 )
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
                        case -1:
                            sHackedMessage = getString(R.string.call_failure_alert_message_1);
                            break;
                        case -2:
                            sHackedMessage = getString(R.string.call_failure_alert_message_2);
                            break;
                        case -3:
                            sHackedMessage = getString(R.string.call_failure_alert_message_3);
                            break;
                        case -4:
                            sHackedMessage = getString(R.string.call_failure_alert_message_4);
                            break;
                        // -5 is a failure that deliberately shows no dialog; every other failure
                        // code maps to a message, and unlisted codes get the unknown message.
                        case -5: // show nothing
                            break;
                        case -6:
                            sHackedMessage = getString(R.string.call_failure_alert_message_6);
                            break;
                        default:
                            sHackedMessage = getString(R.string.call_failure_alert_message_unknown);
                            break;
                    }
                    if( sHackedMessage.length()>0 )
                    {
                        displayDialog(11, sHackedMessage);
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

    /**
     * Receives the messages this service posts to itself, such as property change callbacks; their
     * handling lives in IncomingHandler.
     */
    public final Messenger m_Messenger = new Messenger(new IncomingHandler());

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
}

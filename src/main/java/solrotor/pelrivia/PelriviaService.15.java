package solrotor.pelrivia;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AFVersion;

public class PelriviaService extends Service  implements BillingHelper.InventoryChangedListener
{  
	/**
	 * These flags are static, so they are shared by every instance of the service.
	 */
	static boolean m_fCurrentlyManagingWifi = false;
	static boolean m_fTurnOffWiFiOnOffline = false;
	
	BillingHelper m_BillingHelper = null;
	
	PowerManager.WakeLock m_HeartbeatWakeLock = null;
	Date m_HeartbeatWakeLockAcquireTime = null;
	
	PowerManager.WakeLock m_WiFiWakeLock = null;
	PowerManager.WakeLock m_MaintModeWakeLock = null;
	PowerManager.WakeLock m_InventoryWakeLock = null;
	
	WifiManager m_WifiManager = null;
	
	final PelriviaCore m_afCore = new PelriviaCore();

	public PelriviaActivityHelper m_AFHelper = null;
	class NotificationHelper
	{
		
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

	// PelriviaCore callback support
	// TODO: we shouldn't even have these here. The Activity helper should just have a handle to its
	// activity and go from there.
	public class PropertyCallBackInfo
	{
		public PropertyCallBackInfo(PelriviaActivityHelper AFHelper, Property.PropertyCallbackHandler CallBackHandler, String sFullPropName)
		{
			m_CallBackHandler = CallBackHandler;
			m_AFHelper = AFHelper;
			m_FullPropName = sFullPropName;
		}
		
		public PelriviaActivityHelper m_AFHelper;
		public Property.PropertyCallbackHandler m_CallBackHandler;
		public String m_FullPropName;
	};

	AFVersion m_RTSVersion = new AFVersion(65535, 65535, 65535);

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
	         	// once answered; otherwise it is reported as soon as it rings. The argument is 0
	         	// for incoming and 1 for outgoing, as the log lines around each call show.
	         	Boolean fHoldWhenPickedUp = m_afCore.doGetPropertyValueBool("Pelrivia.PhoneEngine.CellCall:HoldWhenPickedUp");
	         	if (!fHoldWhenPickedUp)
	         		m_afCore.cellCallStarted(0);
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
		        		m_afCore.cellCallStarted(1);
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
	         		m_afCore.cellCallStarted(0);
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

	Date 	   m_tLastOutgoingCallTime;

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

package solrotor.pelrivia;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.billing.BillingHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Utils.AFVersion;

/**
 * Service that mirrors engine properties into its fields and reacts to them. It handles billing,
 * logging, notifications, heartbeat alarms and WiFi management, and receives billing inventory
 * changes through BillingHelper.InventoryChangedListener.
 */
public class PelriviaService extends Service
	implements BillingHelper.InventoryChangedListener 
{    
	/**
	 * These billing and WiFi settings are static, so their values belong to the process rather
	 * than to one service instance.
	 */
	static boolean m_fUseBaseProdIdOverride;
	static String m_sBaseProdIdOverride = "";
	static String m_sSubscriptionKeyAndroid = "";
	static SubscriptionInfoList m_AllSubscriptions = new SubscriptionInfoList();
	// android-specific settings for WiFi management
	static boolean  m_fManageWifi   = true;
	static boolean  m_fCurrentlyManagingWifi = false;
	
	static boolean m_fWifiEnabledOnScreenOff = false;
	static boolean m_fTurnOnWiFiOnOffline = false;
	static long m_nWakeLockTimeoutMs = 0;
	
	BillingHelper m_BillingHelper = null;
	
	// ..:: Last Property Sent ::...
	public boolean m_fLastPropertySent = false;
	
	// ..:: Last RTS Online/Offline Status ::...
	public boolean m_fReceivedLastOnline = false;
	
	// ..:: Manage WiFi settings::...
	long m_nScreenOffTimeMs = 0;
	/**
	 * 840 seconds is 14 minutes, which is the figure the timer log message assumes.
	 */
	int m_nWiFiTimeoutSecs = 840;
	
	// ..:: Update During Call Enabled Status ::...
	boolean m_fUpdateCallLogDuringCall = false;
	
	WifiManager m_WifiManager = null;
	NotificationHelper m_NotificationHelper = null;
	/**
	 * Starts at the highest version, so until RTSVersion arrives, the check against 3.0.350 passes
	 * and heartbeat alarms get the 12 second margin.
	 */
	AFVersion m_RTSVersion = new AFVersion(65535, 65535, 65535);
	/**
	 * Starts offline, so no heartbeat alarm is set until the first LastOnline event reports
	 * online.
	 */
	boolean m_fOffline = true;
	boolean m_fDurationUpdatedDuringCallEnabled;
	public boolean m_fIncomingCallNotificationIncludesSounds;
	Timer m_SleepMonitorTimer;
	boolean m_fShowNotification;
	boolean m_fOfflineAlertEnabled;
	protected int m_nOfflineAlertTimeout;
	boolean m_fPUSHEnabled;
	public PelriviaActivityHelper m_AFHelper;
	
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
							        6666666, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
									        6666666, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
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
}

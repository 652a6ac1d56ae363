package solrotor.pelrivia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.Property.PropertyCallbackHandler;
import solrotor.pelrivia.Property.PropertyInfo;
import solrotor.pelrivia.Property.PropertyManagerDescriptionHandler;
import solrotor.pelrivia.Property.PropertyManagerInfo;
import solrotor.pelrivia.billing.BillingHelper;
import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PelriviaService extends Service  implements BillingHelper.InventoryChangedListener
{
	// members
	public boolean m_fAppExiting;

	BillingHelper m_BillingHelper = null;
	private Timer m_StopServiceTimer;
	TimerTask StopServiceTask;

	final PelriviaCore m_afCore = new PelriviaCore();

	NotificationHelper m_NotificationHelper = null;

	Hashtable<Integer, PropertyCallBackInfo> m_GUIDList;
	
	public class PropertyCallBackInfo
	{
		public PelriviaActivityHelper 				m_AFHelper;
		public PropertyCallbackHandler 	m_CallBackHandler;
		/**
		 * Full property name that the core needs to remove this callback.
		 */
		public String 								m_FullPropName;
	
		public PropertyCallBackInfo( PelriviaActivityHelper in_afHelper, PropertyCallbackHandler in_CallBackHandler, String in_FullPropName )
		{
			m_CallBackHandler = in_CallBackHandler;
			m_AFHelper = in_afHelper;
			m_FullPropName = in_FullPropName;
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
		
		// clean up the BillingHelper object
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
	    		8888888,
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
	    		9999999,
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
			displayDialog( 3 );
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
}

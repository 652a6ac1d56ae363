package solrotor.pelrivia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import solrotor.utils.Logs.AFLog;

/**
 * Creates a Connection with Telecom Manager to allow for an calls made on the system to be handled by Pelrivia
 *
 */

public final class TelecomManagerConnectionService extends ConnectionService
{
    /**
     * Set only after onServiceConnected receives a non-null service. Cleared on disconnect or
     * unbind.
     */
    boolean m_fIsBound = false;
    private boolean m_fBindRequested = false;
    PelriviaService m_PelriviaService = null;

    private Context m_ApplicationContext = null;

    String LOG_ID = "TM_CS";
    /**
     * Makes a second onStartCommand on the same instance skip binding. An instance restarted by
     * the system starts true again and binds again.
     */
    private boolean m_fFirstTime = true;

    //==============================================================================================================
    //== ENTRY POINT - Start under Android API control.
    //==============================================================================================================
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // First time into our Service?
        if(m_fFirstTime)
        {
            // Yes
            // Bind our Service so that we can utilize its functionality
            m_fFirstTime = false;
            doBindService();
        }
        // START_STICKY makes the system recreate this service after it is killed, possibly with a
        // null intent. The intent is not read here.
        return(START_STICKY);
    }
    //==============================================================================================================

    public TelecomManagerConnectionService()
    {
        // Default constructor
    }

    public void onServiceBound()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+-TelecomManagerConnectionService::onServiceBound( " + this.toString() + "): ");
    }

    /**
     * Accessor.
     *
     * @return m_fIsBound
     */
    public boolean IsServiceBound()
    {
        return(m_fIsBound);
    }

    private void doUnbindService()
    {
        // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
        // guard. A bind that was accepted stays registered until then, even before it connects.
        if(m_fIsBound || m_fBindRequested)
        {
            m_ApplicationContext.unbindService(m_Connection);
            m_fIsBound = false;
            m_fBindRequested = false;
        }
    }

    @Override
    public void onDestroy()
    {
        doUnbindService();
        super.onDestroy();
    }

    /**
     * Bind to Pelrivia Service.
     *
     * @return true if bind succeeded
     */
    private boolean doBindService()
    {
        AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+-TelecomManagerConnectionService::doBindService():");
        // Stored so that unbinding goes through the same context that did the binding.
        m_ApplicationContext = getApplicationContext();

        // Start an intent to start the service
        Intent serviceIntent = new Intent(m_ApplicationContext, PelriviaService.class);
        serviceIntent.putExtra("SOURCE", "TelecomManagerConnectionService");
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  TelecomManagerConnectionService::doBindService(): calling startService()");
        // From Android O, starting a service while in the background requires
        // startForegroundService. PelriviaService must then call startForeground promptly, or the
        // system stops it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            m_ApplicationContext.startForegroundService(serviceIntent);
        }
        else
        {
            m_ApplicationContext.startService(serviceIntent);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // BIND_NOT_FOREGROUND keeps this binding from raising PelriviaService to foreground
            // priority. The return value only says the bind request was accepted; m_fIsBound waits
            // for onServiceConnected.
            m_fBindRequested = m_ApplicationContext.bindService(new Intent(m_ApplicationContext, PelriviaService.class), m_Connection, Context.BIND_NOT_FOREGROUND);
        }
        else
        {
            m_fBindRequested = m_ApplicationContext.bindService(new Intent(m_ApplicationContext, PelriviaService.class), m_Connection, Context.BIND_NOT_FOREGROUND);
        }
        return(m_fBindRequested);

    }

    /**
     * Connection to the PelriviaService
     */
    private final ServiceConnection m_Connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder)
        {
            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+-TelecomManagerConnectionService::onServiceConnected(" + TelecomManagerConnectionService.this.toString() + "): ");

            // The cast assumes a same-process LocalBinder; any other binder throws
            // ClassCastException.
            m_PelriviaService = (((PelriviaService.LocalBinder) binder).getService());

            // Is there no PelriviaService?
            if(m_PelriviaService == null)
            {
                AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# TelecomManagerConnectionService::onServiceConnected(" + TelecomManagerConnectionService.this.toString() + "): m_PelriviaService = null");
            }
            else
            {
                // Record the fact that we've bound the PelriviaService
                m_fIsBound = true;

                // Perform any additional connection processing
                onServiceBound();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# TelecomManagerConnectionService::onServiceDisconnected(" + TelecomManagerConnectionService.this.toString() + "): m_PelriviaService being set to null");
            // Called when the hosting process goes away. The binding itself remains, so
            // onServiceConnected may run again later.
            m_PelriviaService = null;
            m_fIsBound = false;
        }
    };


    /**
     * Connection Creation Request from Android Dialer:
     *
     * PhoneAccountHandle - for this call
     * ConnectionRequest - extra details about the connection
     */
    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request)
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+-TelecomManagerConnectionService::onCreateOutgoingConnection():");

        Bundle extras = request.getExtras();
        // The call id travels in the request extras; -1 marks a missing id.
        int retCallID = extras.getInt("callID", -1);

        /* Look up the call info for this call id. */
        TelecomManagerHelper.CallInfo telecomCallInfo = TelecomManagerHelper.getInstance().getCallInfo(retCallID);

        // Connection state goes initializing, then address and name, then initialized, then
        // dialing. Phase two of the dial runs only after the connection is set up.
        if(telecomCallInfo != null)
        {
            /* Set first flag.*/
            telecomCallInfo.fReceivedFirstCallback = true;

            /* Set initialization. */
            telecomCallInfo.mTelecomConnection.setInitializing();

            /* Set the address. This is the destination number. */
            Uri uri = request.getAddress();
            telecomCallInfo.mTelecomConnection.setAddress(uri, TelecomManager.PRESENTATION_ALLOWED);

            /* Set the displayname. */
            telecomCallInfo.mTelecomConnection.setCallerDisplayName(extras.getString("outgoingDisplayName", "Unknown Caller"), TelecomManager.PRESENTATION_ALLOWED);

            /* Initialization done.*/
            telecomCallInfo.mTelecomConnection.setInitialized();

            // Dialing is set before doDialPhaseTwo, so the connection already reports dialing when
            // phase two starts.
            telecomCallInfo.mTelecomConnection.setDialing();

            /* Complete phase two of dialing. */
            PelriviaService.getCurrentInstance().m_afCore.doDialPhaseTwo(retCallID);

            /* Return the connection to the Telecom framework.*/
            return(telecomCallInfo.mTelecomConnection);
        }
        // No matching call info means null is returned and phase two never runs.
        AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# TelecomManagerConnectionService::onCreateOutgoingConnection(): couldn't look up callID = " + retCallID + ", failed to call doDialPhaseTwo()");
        return null;
    }

    @Override
    // todo: Verify this works as this is a fail call back to cancel the dial.
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request)
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+-TelecomManagerConnectionService::onCreateOutgoingConnectionFailed(): in_ConnectionRequest = " + request.toString());

        /* Get the call id.*/
        int retCallID = request.getExtras().getInt("callID", -1);

        /* Invoke cancel.*/
        PelriviaService.getCurrentInstance().m_afCore.doCancelDial(retCallID);

        /* Flag connection destroyed*/
        TelecomManagerHelper.CallInfo telecomCallInfo = TelecomManagerHelper.getInstance().getCallInfo(retCallID);
        // doCancelDial has already run at this point, even when no call info exists for the id.
        if(telecomCallInfo != null)
        {
            if(telecomCallInfo.mTelecomConnection != null)
            {
                // The disconnect cause is set before destroy(), in the order Connection requires.
                telecomCallInfo.mTelecomConnection.setDisconnected(new DisconnectCause(DisconnectCause.RESTRICTED));
                telecomCallInfo.mTelecomConnection.destroy();
            }
            // Both flags are set even when there was no connection to destroy.
            telecomCallInfo.fReceivedFirstCallback = true;
            telecomCallInfo.fConnectionDestroyed = true;
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# TelecomManagerConnectionService::onCreateOutgoingConnectionFailed( in_ConnectionRequest = " + request.toString() + "): callInfo or mTelecomConnectino is null");
        }
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request)
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+-TelecomManagerConnectionService::onCreateIncomingConnection():");

        Bundle extras = request.getExtras();
        int retCallID = extras.getInt("callID", -1);
        String retDisplayName = extras.getString("incomingDisplayName", "Unknown Number");

        // Unlike the outgoing path, a missing call id is rejected before the lookup.
        if(retCallID != -1)
        {
            /* Fetch the telecom call context from the global table. */
            TelecomManagerHelper.CallInfo telecomCallInfo = TelecomManagerHelper.getInstance().getCallInfo(retCallID);
            if(telecomCallInfo != null)
            {
                /* Set first flag.*/
                telecomCallInfo.fReceivedFirstCallback = true;

                /* Set initialization.*/
                telecomCallInfo.mTelecomConnection.setInitializing();

                /* Set the address. */
                Uri uri = request.getAddress();
                telecomCallInfo.mTelecomConnection.setAddress(uri, TelecomManager.PRESENTATION_ALLOWED);

                /* Set the display name. */
                telecomCallInfo.mTelecomConnection.setCallerDisplayName(retDisplayName, TelecomManager.PRESENTATION_ALLOWED);

                /* Now that display name is added telecom connection is initialized. */
                telecomCallInfo.mTelecomConnection.setInitialized();

                /* Ring the incoming call. */
                telecomCallInfo.mTelecomConnection.setRinging();

                /* Set audiomode as voip.*/
                telecomCallInfo.mTelecomConnection.setAudioModeIsVoip(true);

                return(telecomCallInfo.mTelecomConnection);
            }
            else
            {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# TelecomManagerConnectionService::onCreateIncomingConnection():failed to find callID: " + retCallID + "in TelecomManagerHelper");
                return null;
            }
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# TelecomManagerConnectionService::onCreateIncomingConnection():ConnectionRequest missing info on callID");
            return null;
        }
    }

    @Override
    // todo: Verify this works as this may be a case the hang up callbacks wont be fired.
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, final ConnectionRequest request)
    {
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "+ TelecomManagerConnectionService::onCreateIncomingConnectionFailed(): in_ConnectionRequest = " + request.toString());

        int retCallID = request.getExtras().getInt("callID", -1);

        // doHangup takes no call id, so it acts on the service's current call rather than on
        // retCallID.
        AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  TelecomManagerConnectionService::onCreateIncomingConnectionFailed(): callID = " + Integer.toString(retCallID));

        /* Hang up the call. */
        PelriviaService.getCurrentInstance().doHangup();

        /* Flag connection destroyed*/
        TelecomManagerHelper.CallInfo telecomCallInfo = TelecomManagerHelper.getInstance().getCallInfo(retCallID);
        // Hangup has already been requested whether or not the lookup succeeds.
        if(telecomCallInfo != null)
        {
            telecomCallInfo.fReceivedFirstCallback = true;
            telecomCallInfo.mTelecomConnection.setDisconnected(new DisconnectCause(DisconnectCause.RESTRICTED));
            telecomCallInfo.mTelecomConnection.destroy();
            telecomCallInfo.fConnectionDestroyed = true;
        }
        else
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# TelecomManagerConnectionService::onCreateIncomingConnectionFailed(): callID = " + Integer.toString(retCallID) + " failed to lookup, aborting!");
        }
    }
}

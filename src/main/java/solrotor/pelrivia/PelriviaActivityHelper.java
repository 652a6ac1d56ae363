/*
 * Connects an Android screen, or any Context, to PelriviaService and relays traffic both ways. It
 * starts and binds the service, registers a UI handle with the service core, and forwards commands
 * such as dial, hold, DTMF, sign-in and property reads and writes. Most forwarders log an error
 * and return a default value when the service reference is null. Events come back as Messages on
 * m_Messenger; IncomingHandler hands them to handleUIFunctionMsg, which unpacks a UIFunction by ID
 * and calls the matching on* method. That method updates cached call, hold, online and mode state,
 * then forwards to the attached PelriviaActivity if there is one. Call-scoped events are filtered
 * by m_nCurrentCallID, and call transfer is driven by DTMF strings plus a per-call TransferState
 * property watched through a change callback.
 */
package solrotor.pelrivia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Logs.AFLog;

public class PelriviaActivityHelper {

    // Log identifier
    private static final String LOG_ID = "Hlp_";
    /**
     * Stored name used by getActivityName only when no PelriviaActivity is attached. It also
     * becomes the suffix of most log tags, so it identifies which helper wrote a log line.
     */
    private String m_sActivityName = null;
    /**
     * Name handed to the core in RegisterUI. The constructors set it to the activity name plus
     * "_UserInterface", and getUserInterfaceName falls back to the activity name while it is null.
     */
    private String m_sUserInterfaceName = null;

    /**
     * The activity this helper shadows. It is set only by the PelriviaActivity constructor and
     * stays null for the Context and service constructors. Every on* forwarder checks it before
     * calling into the activity, and while it is set getActivityName returns the activity's own
     * name.
     */
    PelriviaActivity m_AFActivity = null;

    /**
     * Context used for binding, building Intents, reading string resources and creating dialogs.
     * The activity constructor stores the application context, and the Context constructor stores
     * whatever it was given. The service constructor leaves it null until setApplicationContext is
     * called, so Intent-building methods on such a helper need that call first.
     */
    Context m_ApplicationContext = null;

    private boolean m_fEndOFInitStat = false;

    /**
     * Set by ActivityOnDestroy and not cleared anywhere in this class. Once true,
     * handleUIFunctionMsg drops every incoming message before any state is touched.
     */
    private boolean m_fActivtyOnDestroy = false;

    /**
     * Local mirror of the current call's TransferState property, written by the change callback
     * that onPreCallStart registers. doDial reads it during a connected call to decide between
     * starting a transfer, parking the request, or doing nothing.
     */
    int m_nTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NOT_DEFINED;

    /**
     * GUID of the TransferState change callback for the current call, or -1 when none is held.
     * onCallAttemptEnd removes that callback and puts -1 back.
     */
    private int m_nCallProperty_TransferState_GUID = -1;

    /**
     * Gate read by EULACheck. disableEULACheck clears it, and onServiceConnected runs EULACheck,
     * so clearing it before the binding completes suppresses the check on connect.
     */
    protected boolean m_fEULACheckEnabled = true;

    /**
     * A dial requested during a connected call, before any TransferState value has arrived, is
     * parked in these four fields. The TransferState callback replays it through doDial on the
     * first delivery, then clears them.
     */
    boolean m_fPotentialCallTransfer = false;
    String m_sPotentialTransferNumber = "";
    String m_sPotentialTransferDisplayName = "";
    int m_nPotentialTransferFlag = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;

    /**
     * Handle returned by the core's doRegisterUI, later passed to doUnregisterUI. The value -1
     * means RegisterUI has not set it, and doUnbindService checks that before unregistering.
     */
    private int m_nUserInterfaceGUID = -1;

    /**
     * onServiceConnected calls RegisterUI only while this is true. The Context constructor turns
     * it off; the activity constructor leaves it on; the service constructor never binds, so the
     * flag is not consulted there.
     */
    boolean m_fShouldRegisterUI = true;

    /**
     * Handlers stored by initCustomTitleBarAppCompat. They are package-visible, so other classes
     * in this package can read and invoke them.
     */
    MenuItem.OnMenuItemClickListener m_OnBackArrowClickHandler = null;
    MenuItem.OnMenuItemClickListener m_OnThreeDotsClickHandler = null;

    // Phone engine is ready.
    boolean m_fPhoneEngineReady = false;

    // List of callbacks the Activity implements (overrides)
    // This list is used to control callbacks from the "core" to the Activity (this UI).
    public ArrayList<Integer> m_EnabledUICallbacks = new ArrayList<Integer>();

    /**
     * Set only by the Context constructor. onServiceConnected calls it when no PelriviaActivity is
     * attached, telling the owner that m_PelriviaService is now usable.
     */
    PelriviaActivityHelperBinder m_BinderCallback = null;
    /**
     * Lets a non-PelriviaActivity owner wait for the binding before calling the service-backed
     * methods, which would otherwise take their null branches.
     */
    public interface PelriviaActivityHelperBinder {
        void onHelperBound();
    }

    /** Keeps track of all current registered property change callbacks */
    private Vector<Integer> m_GUIDList = new Vector<>();

    /**
     * Live service reference. For the two binding constructors it stays null until
     * onServiceConnected; the service constructor sets it at once. onServiceDisconnected puts it
     * back to null. Most methods here check it and log instead of calling. Several reach the
     * service or its m_afCore without a check, so they need it set.
     */
    public PelriviaService m_PelriviaService = null;

    /**
     * Set only by the service connection and doUnbindService. The service-only constructor leaves
     * it false even though m_PelriviaService is set.
     */
    boolean m_fIsBound = false;

    /** Messenger for communicating with the service. */
    public final Messenger m_Messenger = new Messenger(new IncomingHandler());

    /**
     * Snapshot of the tracked call, captured in onPreCallStart. Later events carry only the call
     * ID, so the activity callbacks are fed these stored values. onCallAttemptEnd resets all five,
     * while onPreCallFailed resets only the ID. CALLID_NOT_DEFINED means no call is tracked.
     */
    private int m_nCurrentCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED;
    private int m_nCurrentCallType = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;
    private String m_sCurrentRemoteNumber = "";
    private String m_sCurrentDisplayNameOverride = "";
    private int m_nCurrentDialFlags = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;

    /**
     * Extra JSON captured in onPreCallStart and passed to the activity again in
     * onCallAttemptStart. Unlike the call snapshot, onCallAttemptEnd does not reset it, so the
     * next onPreCallStart overwrites it.
     */
    private String m_sExtraJsonData = "";

    /**
     * True from onPreCallStart or onPreCallStatus until onPreCallFailed or onCallAttemptEnd.
     */
    protected boolean m_fCallInProgress = false;
    /**
     * True from onCallStart until onCallEnd. While true, doDial does not place a new call and goes
     * into the transfer logic instead.
     */
    protected boolean m_fCallConnected  = false;
    /**
     * Set when a call attempt status reports CALLEE_BUSY, and cleared in onCallAttemptEnd.
     */
    protected boolean m_fCalleeBusy     = false;

    /**
     * These mode flags are written by handleUIFunctionMsg and onMaintenanceMode before the
     * activity is notified, so the is*Mode getters already report the new value inside the
     * activity callback.
     */
    protected boolean m_fAdvancedMode = false;
    protected boolean m_fDeveloperMode = false;
    protected boolean m_fMaintenanceMode = false;
    /**
     * Updated by onHold, onHoldStatus and onHoldEnd, and reset in onCallAttemptEnd. doHold and
     * doHoldEnd do not change them; they change only when the matching event comes back.
     */
    protected boolean m_fHold = false;
    protected int  m_nHoldTypes = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;

    // Used to track last online signals, which reside in this service.
    protected boolean m_fOnline = false;
    /**
     * Set true by UI_DISCONNECT, and false by UI_CONNECT or UI_OFFLINE. doReconnectIfConnected
     * skips the reconnect while it is true.
     */
    protected boolean m_fOnlineDisconnected = false;

    // ---------------------------------------------------------------------------------------------------------------
    // Setup connection to the service so we can trade messages.
    // ---------------------------------------------------------------------------------------------------------------
    private final ServiceConnection m_Connection = new ServiceConnection() {
        // The order matters. The service reference and bound flag are set first, because
        // RegisterUI and everything after it use m_PelriviaService. The UI is registered before
        // the activity is told about the binding, so onAFCreate runs with callbacks already
        // enabled. The EULA check runs last, once the activity has had its chance to set up.
        public void onServiceConnected( ComponentName componentName, IBinder iBinder ) {
            // Android calls this on the main thread once bindService succeeds. For a local service
            // the binder is the service's own LocalBinder, which is why the cast below works.
            AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "  onServiceConnected(): " );

            // Get the Pelrivia object so we can perform setup functions.
            m_PelriviaService = ( ( PelriviaService.LocalBinder ) iBinder ).getService();
            // Only the connection callbacks and doUnbindService write this flag, so IsServiceBound
            // reflects the binding state, not whether m_PelriviaService is set.
            m_fIsBound = true;

            // Register with the service if we're supposed to.
            if ( m_fShouldRegisterUI ) RegisterUI( m_EnabledUICallbacks );

            // RegisterUI has already logged and returned if the reference came back null.
            // Execution still continues to the activity callback and the EULA check, which then
            // see the null service.
            if ( m_PelriviaService == null ) {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# onServiceConnected(): m_PelriviaService = null" );
            }

            // Alert the PelriviaActivity after binding so we can do binder-dependant stuff.
            if ( m_AFActivity != null ) {
                // Exactly one of these runs. onAFCreate is used when the helper shadows an
                // PelriviaActivity. onHelperBound is used for the Context constructor, which sets
                // m_BinderCallback. The service-only constructor never binds, so neither is called
                // for it.
                m_AFActivity.onAFCreate();
            } else if ( m_BinderCallback != null ) {
                // Fires only for helpers built by the Context constructor, since that is the only
                // place m_BinderCallback is set.
                m_BinderCallback.onHelperBound();
            }

            // Perform an EULA check on connect.
            EULACheck();
        }

        // Android calls this only when the service's process goes away, not after unbindService.
        // It may later call onServiceConnected again on the same connection, which reruns the
        // whole setup sequence.
        public void onServiceDisconnected( ComponentName componentName ) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# onServiceDisconnected(): m_PelriviaService being set to null" );
            // Clearing both fields sends every null-guarded forwarder to its default-value branch
            // and makes doUnbindService skip UnregisterUI and unbindService. m_nUserInterfaceGUID
            // keeps its old value.
            m_PelriviaService = null;
            m_fIsBound = false;
        }
    };

    /**
     * Transfer target details, read through getTransferDisplayNameOverride and
     * getTransferDialFlag. Their starting values are the empty string and DIAL_NO_FLAGS.
     */
    private String m_sTransferNumber = "";
    private String m_sTransferDisplayNameOverride = "";
    private int m_nTransferDialFlag = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;

    // ---------------------------------------------------------------------------------------------------------------
    // Class constructor
    // @param in_Context is the Android Context object (usually an Activity or the Application object)
    // ---------------------------------------------------------------------------------------------------------------
    public PelriviaActivityHelper( Context in_Context, PelriviaActivityHelperBinder appcatActivity, String in_sActivityName ) {

        // This variant does not register a UI with the core on connect. No core callbacks are
        // routed to this helper unless RegisterUI is called explicitly later.
        m_fShouldRegisterUI = false;

        m_BinderCallback = appcatActivity;
        String sActivityName = in_sActivityName;
        // With m_AFActivity left null, getActivityName returns this stored name for the life of
        // the helper.
        setActivityName( sActivityName );

        String sUserInterfaceName = sActivityName + "_UserInterface";
        // For example, an activity name "Dialer" yields "Dialer_UserInterface". The callbacks list
        // is then built by inverting an empty list, so it holds every ID from 0 to 42.
        setUserInterfaceName(sUserInterfaceName);

        // Initialize UI callbacks.
        m_EnabledUICallbacks = InvertCallbacks( new ArrayList<>() );

        // Store the application context
        m_ApplicationContext = in_Context;

        // Start the service so we can be sure it is running.
        Intent intentService = new Intent( in_Context, PelriviaService.class );
        // The SOURCE extra tells the service which caller started it.
        intentService.putExtra( "SOURCE", in_sActivityName );
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  PelriviaActivityHelper(): calling startService()" );
        // From Android O (API 26), a service started while the app may be in the background must
        // be started with startForegroundService, and the service is then expected to call
        // startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            in_Context.startForegroundService(intentService);
        } else {
            in_Context.startService(intentService);
        }
        // bindService is asynchronous. A false return is only logged; m_PelriviaService then stays
        // null, every forwarder stays in its null branch, and onHelperBound is never called.
        if ( !doBindService() ) {
            AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "+ doBindService return false " );
        }

    }// end PelriviaActivityHelper::PelriviaActivityHelper
    // ---------------------------------------------------------------------------------------------------------------
    // Class constructor
    // @param in_PelriviaActivity is a reference to the PelriviaActivity to which
    // the PelriviaActivity application helper acts
    // ---------------------------------------------------------------------------------------------------------------
    public PelriviaActivityHelper( PelriviaActivity in_PelriviaActivity, boolean shouldCallPhaseTwo ) {

        // Save the activity name from the entity passed in
        setActivityName( in_PelriviaActivity.getActivityName() );

        // Create a user interface name
        String sUserInterfaceName = in_PelriviaActivity.getActivityName() + "_UserInterface";
        // The name is read from the activity and not stored in m_AFActivity yet, so
        // setUserInterfaceName's log line uses the name just stored.
        setUserInterfaceName( sUserInterfaceName );

        // Initialize UI callbacks. (this is overriden in subclasses)
        m_EnabledUICallbacks = InvertCallbacks( new ArrayList<Integer>() );

        // From here on getActivityName defers to the activity, and onServiceConnected will call
        // onAFCreate on it rather than the binder callback.
        m_AFActivity = in_PelriviaActivity;
        // Get he application context
        m_ApplicationContext = in_PelriviaActivity.getApplicationContext();

        // Start the service so we can be sure it is running.
        Intent intentService = new Intent( m_ApplicationContext, PelriviaService.class );
        // SOURCE and SHOULD_CALL_PHASE_TWO ride on the start Intent. Only this constructor sends
        // the phase-two flag; the Context constructor sends SOURCE alone.
        intentService.putExtra( "SOURCE", in_PelriviaActivity.getActivityName() );
        intentService.putExtra( "SHOULD_CALL_PHASE_TWO", shouldCallPhaseTwo );
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  PelriviaActivityHelper(): calling startService()" );
        // The same API 26 rule applies. The call is made on the application context, so the start
        // does not depend on the activity's lifetime.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            m_ApplicationContext.startForegroundService( intentService );
        }else {
            m_ApplicationContext.startService( intentService );
        }

        // The bind also goes through m_ApplicationContext, here the application context.
        // doUnbindService must therefore unbind through that same context, which it does.
        if ( !this.doBindService() ) {
            AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "+ doBindService return false " );
        }

    }// end PelriviaActivityHelper::PelriviaActivityHelper
    // ---------------------------------------------------------------------------------------------------------------
    // Used when the service is already at hand; the service is not bound here.
    // ---------------------------------------------------------------------------------------------------------------
    public PelriviaActivityHelper( PelriviaService in_PelriviaService, String in_sActivityName ) {

        // Save the activity name from the entity passed in
        setActivityName( in_sActivityName );

        // Create a user interface name
        String sUserInterfaceName = in_sActivityName + "_UserInterface";
        // No start, bind or RegisterUI happens in this variant, and m_ApplicationContext stays
        // null. Anything that builds an Intent, reads a string resource or creates a dialog from
        // it needs setApplicationContext first.
        setUserInterfaceName( sUserInterfaceName );

        // Initialize UI callbacks. (this is overriden in subclasses)
        m_EnabledUICallbacks = InvertCallbacks( new ArrayList<Integer>() );

        // Set the service object right away - we're not binding it.
        setService( in_PelriviaService );

    } // end PelriviaActivityHelper::PelriviaActivityHelper

    // ------------------------------ getters and setters -- BEGIN ------------------------------------
    // ---------------------------------------------------------------------------------------------------------------
    // Set the application context
    // ---------------------------------------------------------------------------------------------------------------
    public void setApplicationContext( Context in_Context ) { m_ApplicationContext = in_Context; }

    // ---------------------------------------------------------------------------------------------------------------
    // Gets the application context
    // ---------------------------------------------------------------------------------------------------------------
    public Context GetApplicationContext() { return m_ApplicationContext; }

    // ---------------------------------------------------------------------------------------------------------------
    // Set the service reference
    // ---------------------------------------------------------------------------------------------------------------
    private void setService( PelriviaService in_Service ) { m_PelriviaService = in_Service; }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns our service bound state
    // ---------------------------------------------------------------------------------------------------------------
    public boolean IsServiceBound() { return m_fIsBound; }

    // ------------------------------ getters and setters -- END --------------------------------------

    // ---------------------------------------------------------------------------------------------------------------
    // Adds an on change callback with the supplied id
    // ---------------------------------------------------------------------------------------------------------------
    public int addOnChangeCallback( String in_sPropertyName, final Property.PropertyCallbackHandler in_Handler ) {
        // The service returns the GUID that identifies this registration. With no service, 0 is
        // returned and nothing is recorded.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ addOnChangeCallback(): " + in_sPropertyName );
        int nGUID = 0;
        if ( m_PelriviaService != null ) {
            nGUID = m_PelriviaService.doAddOnChangeCallback( in_sPropertyName, this, in_Handler );
            // Only GUIDs greater than zero are kept in m_GUIDList for removeAllCallBacks. A zero
            // or negative result is still returned to the caller, but it is not tracked.
            if ( nGUID > 0 ) {
                m_GUIDList.add( nGUID );
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  addOnChangeCallback(): " + in_sPropertyName + "GUID = " + nGUID );
            }
        }
        // Callers keep the GUID to pass to removeOnChangeCallback. Removing through that method
        // also drops it from m_GUIDList, so removeAllCallBacks will not try it again.
        return nGUID;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Adds an on change callback with call ID appended to the name
    // ---------------------------------------------------------------------------------------------------------------
    public int addCallPropertyOnChangeCallback( int in_nCallID, String in_sPropertyName, final Property.PropertyCallbackHandler in_Handler ) {
        // Same contract as addOnChangeCallback, but the service scopes the property to the given
        // call ID. onPreCallStart uses this for the current call's TransferState.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ addCallPropertyOnChangeCallback(): " + in_sPropertyName );
        int nGUID = 0;
        if ( m_PelriviaService != null ) {
            nGUID = m_PelriviaService.addCallPropertyOnChangeCallback( in_nCallID, in_sPropertyName, this, in_Handler );
            // Add the new call back to our GUID list
            if ( nGUID > 0 ) m_GUIDList.add( nGUID );
        }
        // Returns 0, not -1, when the service is null. So m_nCallProperty_TransferState_GUID can
        // hold 0 after an unbound onPreCallStart.
        return nGUID;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Describes a property manager with the supplied in_sFullPropertyName
    // ---------------------------------------------------------------------------------------------------------------
    public boolean describePropertyManager( String in_sFullPropertyName, Property.PropertyManagerDescriptionHandler in_Handler ) {
        // The result reports only whether the request was handed to the service; the description
        // arrives later through in_Handler.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.describePropertyManager( in_sFullPropertyName, in_Handler );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# describePropertyManager(): m_PelriviaService is null in attempt to call describePropertyManager" );
            return false;
        }
        // A true return does not mean in_Handler has already run.
        return true;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a disconnect and reconnect call on the service
    // ---------------------------------------------------------------------------------------------------------------
    public void doDisconnectReconnect() {
        // Unlike doReconnectIfConnected, this reconnects without checking the online or
        // disconnected state.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doDisconnectReconnect();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doDisconnectReconnect(): m_PelriviaService is null" );
        }
    }


    // ---------------------------------------------------------------------------------------------------------------
    // Does a disconnect and reconnect call on the service when online and connected
    // ---------------------------------------------------------------------------------------------------------------
    public void doReconnectIfConnected()
    {
        if ( m_PelriviaService != null ) {
            // Reconnects only when isOnline is true and the last connect signal was not
            // UI_DISCONNECT. For example, after UI_ONLINE then UI_DISCONNECT nothing is sent.
            // After a later UI_CONNECT, or a UI_OFFLINE that clears the mark, the next call sends
            // the disconnect-reconnect again.
            if ( isOnline() &&  !m_fOnlineDisconnected) {
                m_PelriviaService.doDisconnectReconnect();
            }
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doReconnectIfConnected(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a disconnect call on the service
    // ---------------------------------------------------------------------------------------------------------------
    public void doDisconnect() {
        // Forwards straight to the service. With no service the request is dropped after the log,
        // and the caller gets no return value to detect it.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doDisconnect();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doDisconnect(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a connect call on the service
    // ---------------------------------------------------------------------------------------------------------------
    public void doConnect() {
        // Same null behaviour as doDisconnect: the connect is dropped and only logged.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doConnect();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doConnect(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a sign out call on the service
    // ---------------------------------------------------------------------------------------------------------------
    public void doSignOut( int in_nAuthMethod ) {
        // in_nAuthMethod is passed through unchanged. The helper keeps no sign-in state of its own
        // to clear.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSignOut( in_nAuthMethod );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSignOut(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a stop service call on the service if there is one bound
    // ---------------------------------------------------------------------------------------------------------------
    public void doStopService() {
        // Stopping the service does not unbind this helper or clear m_PelriviaService;
        // doUnbindService still has to be called separately.
        if ( m_PelriviaService != null ) {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doStopService()" );
            m_PelriviaService.stopService();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doStopService(): m_PelriviaService is null in attempt to stop the application" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Send a message to go sign in using partial authentication - must have credentials already.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doReSignIn()
    {
        // The service performs the re-sign-in with the credentials it already holds; nothing is
        // passed from here.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doReSignIn();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doReSignIn(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sign in with complete credentials or password. Does nothing on null.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doSignIn(String in_sUserName, String in_sPassword, boolean in_fRememberMe, int in_nAuthMethod) {
        // All four arguments reach the service unchanged. Callers can read the outcome later
        // through getLastSuccessful* and isAuthFailed.
        if (m_PelriviaService != null) {
            m_PelriviaService.doSignIn(in_sUserName, in_sPassword, in_fRememberMe, in_nAuthMethod);
        } else {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSignIn(): m_PelriviaService is null");
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // See PelriviaService.doRequestAsyncCall
    // ---------------------------------------------------------------------------------------------------------------
    protected int doRequestAsyncCall(int in_nRequestID, String in_sExtraArgs, int in_nTimeout) {
        // The default of 0 is returned when the service is null, so callers cannot tell that case
        // apart from a 0 produced by the service.
        int nReturn = 0;
        if ( m_PelriviaService != null ) {
            nReturn = m_PelriviaService.doRequestAsyncCall(in_nRequestID, in_sExtraArgs, in_nTimeout);
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doRequestAsyncCall(): m_PelriviaService is null" );
        }
        // Returns whatever the service produced, or the 0 default from the null branch.
        return nReturn;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Binds to Pelrivia Service to facilitate communication between the service and the UI.
    // ---------------------------------------------------------------------------------------------------------------
    private boolean doBindService() {
        // Called only from the two binding constructors. The result is logged by the caller and
        // not stored.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doBindService(): " + this.getActivityName() );
        boolean fReturn = false;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            // BIND_NOT_FOREGROUND keeps this binding from raising the service to foreground
            // scheduling priority. Binding happens asynchronously. A true return only means the
            // request was accepted, and m_PelriviaService stays null until onServiceConnected
            // runs.
            fReturn = m_ApplicationContext.bindService( new Intent(m_ApplicationContext, PelriviaService.class ),
                    m_Connection, Context.BIND_NOT_FOREGROUND );
        } else {
            // This branch makes the same call as the API 26+ branch, so the platform level does
            // not change how binding works.
            fReturn = m_ApplicationContext.bindService( new Intent(m_ApplicationContext, PelriviaService.class ),
                    m_Connection, Context.BIND_NOT_FOREGROUND );
        }
        // The result only tells whether the bind request was accepted; success is confirmed later
        // by onServiceConnected.
        return fReturn;
    } // end PelriviaActivityHelper::doBindService

    /**
     * Returns the shadowed activity, or null for the Context and service constructors. doDial uses
     * it to choose where the audio-permission request is shown.
     */
    private Activity getActivity() {
        Activity activity = null;
        if ( m_AFActivity != null ) activity = m_AFActivity;
        return activity;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Does a hard re-establishment of the signalling connection
    // ---------------------------------------------------------------------------------------------------------------
    public void doICEReconnect() {
        // Asks the service for a hard reconnect of the signalling connection.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivityHelper.doICEReconnect(): " );
        // There is no null check here, so this must only be called once m_PelriviaService is set.
        m_PelriviaService.doICEReconnect();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // doDial - sends a dial command to the underlying engine.
    // ---------------------------------------------------------------------------------------------------------------
    public void doDial( final String in_PhoneNumber, final String in_sDisplayNameOverride, final int in_nDialFlags ) {

        // Local copies are edited by the special-number branches below. The final parameters stay
        // untouched for the permission retry, which therefore recomputes flags and names from the
        // original request.
        String sPhoneNumber = in_PhoneNumber;
        String sDisplayNameOverride = in_sDisplayNameOverride;
        int nDialFlags = in_nDialFlags;

        // The number is passed through AFLog before it is logged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivityHelper.doDial():  in_PhoneNumber=" + AFLog.Obfuscate( in_PhoneNumber ) );

        // Retry the dial once the audio permission is granted.
        PermissionsHelper.RequestPermissionCallbackInterface callback = new PermissionsHelper.RequestPermissionCallbackInterface() {
            // Fires when the RECORD_AUDIO request resolves. A grant re-enters doDial with the
            // original arguments, which repeats the permission check (now passing) and the
            // special-number handling.
            @Override
            public void onPermissionChange( final String in_sPermissionName, final boolean in_fGranted ) {
                // A denial does nothing, so the dial is dropped without a further log.
                if ( in_fGranted ) doDial( in_PhoneNumber, in_sDisplayNameOverride, in_nDialFlags );
            }
            @Override
            public void onCancel() {}
            @Override
            public void onSystemRequestDialogShown() {}
            @Override
            public void onBulkPermissionsSet() {}
        };
        // checkAndRequestPermission returns false when RECORD_AUDIO is not granted yet. In that
        // case nothing is dialed now and the callback above retries. The request is made on the
        // parent activity when there is one, otherwise on the helper's own activity. getActivity()
        // is non-null only for helpers built with an PelriviaActivity.
        if ( !PermissionsHelper.getInstance( m_ApplicationContext ).checkAndRequestPermission(
            ( getActivity().getParent() != null ) ? getActivity().getParent() : getActivity(),
            Manifest.permission.RECORD_AUDIO, callback ) ) return;

        // If calling Voicemail, special case
        if ( getPropertyValueBool( "Pelrivia.PhoneEngine.Rts.Feature_Voicemail:Enabled" )
                && PhoneNumberUtils.compare( sPhoneNumber, getPropertyValueString( "Pelrivia.PhoneEngine.Rts.Voicemail:RetrievePhoneNumber" ) ) ) {
            // This branch is taken only when the voicemail feature property is true and
            // PhoneNumberUtils.compare matches the configured retrieval number. That comparison
            // tolerates formatting differences such as separators. The three branches are tried in
            // order, voicemail, then support, then support test, and only the first match applies.
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivityHelper.doDial():  is PM_RTS_VOICEMAIL_RETRIEVE_PHONE_NUMBER" );
            // Use the voicemail display name when none was given.
            if ( sDisplayNameOverride.isEmpty() )
                sDisplayNameOverride = m_ApplicationContext.getString( R.string.incall_voicemail );

            // The bitwise OR keeps any flags the caller passed and adds these two. For example, a
            // caller passing DIAL_NO_FLAGS ends up with DIAL_HIDE_PHONE_NUMBER |
            // DIAL_USE_NAME_OVERRIDE.
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER;
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_USE_NAME_OVERRIDE;
        } else if ( PhoneNumberUtils.compare( sPhoneNumber, getPropertyValueString( "Pelrivia.UserInterface.TabSupport:SupportPhoneNumber" ) ) ) {
            // Unlike voicemail, the support number is also hidden from call history, and no
            // feature flag gates this branch.
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivityHelper.doDial():  is PM_UI_SUPPORT_TAB_PHONE_NUMBER" );
            // Use the support display name when none was given.
            if ( sDisplayNameOverride.isEmpty() )
                sDisplayNameOverride = m_ApplicationContext.getString( R.string.support_displayName );

            // Three flags are OR-ed in, so a caller-supplied override name survives. Only an empty
            // override is replaced by the support display name.
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY;
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER;
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_USE_NAME_OVERRIDE;

        } else if ( PhoneNumberUtils.compare( sPhoneNumber, getPropertyValueString( "Pelrivia.UserInterface.TabSupport:SupportTestNumber" ) ) ) {
            // The support test number gets the same three flags as the support number but a
            // different default display name.
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivityHelper.doDial():  is PM_UI_SUPPORT_TAB_TEST_NUMBER" );
            // Use the support test display name when none was given.
            if ( sDisplayNameOverride.isEmpty() )
                sDisplayNameOverride = m_ApplicationContext.getString( R.string.support_test_displayName );

            // The caller's flags are preserved, as in the other branches; only new bits are added.
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY;
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER;
            nDialFlags |= PelriviaConstants.DialFlag.DIAL_USE_NAME_OVERRIDE;
        }

        // Past this point the routing depends on whether a call is connected and on the current
        // transfer state.
        if ( m_PelriviaService != null ) {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doDial(): calling m_PelriviaService.doDial, in_PhoneNumber=" + AFLog.Obfuscate( in_PhoneNumber ) + " in_nDialFlags=" + in_nDialFlags );

            // With no connected call the dial goes straight to the service. With a connected call
            // nothing is dialed here; the request either starts a transfer or is parked.
            if ( m_fCallConnected ) {
                // TRANSFER_NOT_DEFINED means the TransferState callback has not delivered a value
                // for this call yet.
                if ( m_nTransferState != PelriviaConstants.TCallTransferStage.TRANSFER_NOT_DEFINED ) {
                    AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doDial(): m_nTransferState = " + m_nTransferState );
                    // Only the waiting-for-number state sends the request on as a transfer target.
                    // Any other defined state, such as waiting for completion or no transfer,
                    // leaves the dial as a log line only.
                    if ( m_nTransferState == PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER ) {
                        // Call the start.
                        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doDial(): calling doCallTransferStart" );
                        // The number, name and flags already carry the special-number adjustments
                        // made above.
                        doCallTransferStart( sPhoneNumber, sDisplayNameOverride, nDialFlags );
                    }
                } else {
                    // The request is parked because the transfer state is unknown. The
                    // TransferState callback in onPreCallStart replays it through doDial on its
                    // first delivery, and the branch above then decides again.
                    m_fPotentialCallTransfer = true;
                    m_sPotentialTransferNumber = sPhoneNumber;
                    m_sPotentialTransferDisplayName = sDisplayNameOverride;
                    m_nPotentialTransferFlag = nDialFlags;
                }
            } else m_PelriviaService.doDial( sPhoneNumber, sDisplayNameOverride, nDialFlags );
        } else {
            // With no service the dial is dropped after the log, including any parked-transfer
            // logic.
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doCall(): m_PelriviaService is null in attempt to call doCall" );
        }
    } // end PelriviaActivityHelper::doDial

    // ---------------------------------------------------------------------------------------------------------------
    // Begins a call transfer attempt and shows the dialer.
    // ---------------------------------------------------------------------------------------------------------------
    public void doCallTransferAttemptStart() {
        // Step one of a transfer. TransferState is set to 1 on the core, and that makes the next
        // doDial during the connected call go to doCallTransferStart. In PBX mode 1 the initiate
        // DTMF is sent here. In mode 0 it is sent later in doCallTransferStart, so for modes 0 and
        // 1 it goes out exactly once, and for any other mode it is never sent. The dialer opens
        // with its back arrow shown. Requires m_PelriviaService to be set, because m_afCore is
        // reached without a check.
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferState", Integer.toString( PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER ) );
        // The PBX transfer mode is read after TransferState is written. With no service the mode
        // reads 0, but the m_afCore access above has already required the service.
        int nPbxTransferMode = getPropertyValueInt( "Pelrivia.PhoneEngine.PBX Transfer:Mode" );
        if ( nPbxTransferMode == PelriviaConstants.TCallTransferMode.TRANSFER_MODE_NEW_ASTERISK ) {
            String sPbxTransferInitiateDTMF = getPropertyValueString( "Pelrivia.PhoneEngine.PBX Transfer:InitiateDTMF" );
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doCallTransferAttemptStart(): PbxTransferMode = TRANSFER_MODE_NEW_ASTERISK, sending PBX_TRANSFER_INITIATE_DTMF = " + sPbxTransferInitiateDTMF );
            // The initiate string is sent as configured, without checking whether it is empty, and
            // it goes through the null-guarded doSendDTMF.
            this.doSendDTMF( sPbxTransferInitiateDTMF );
        }
        // Now show the dialer
        showDialer( "", true );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sends the transfer target to the PBX via DTMF.
    // ---------------------------------------------------------------------------------------------------------------
    public void doCallTransferStart( String in_sTransferNumber, String in_sDisplayNameOverride, int in_nDialFlags ) {

        // Step two of a transfer. The DTMF strings go out in a fixed order: the initiate string
        // (mode 0 only), the target number, then the number-complete string. The far end receives
        // them in that order. Afterwards TransferState becomes 2 and TransferNumber is stored on
        // the current call, then the in-call activity is shown again. Requires m_PelriviaService
        // to be set.
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  doCallTransferStart(): user wishes to transfer call to " + AFLog.Obfuscate( in_sTransferNumber ) );

        // The mode decides only whether the initiate DTMF is sent here. The target number and the
        // number-complete string are sent in every mode.
        int nPbxTransferMode = getPropertyValueInt( "Pelrivia.PhoneEngine.PBX Transfer:Mode" );
        String sPbxTransferInitiateDTMF = "";
        String sPbxTransferNumberCompleteDTMF = "";

        // This mode is the one where doCallTransferAttemptStart did not send the initiate string,
        // so sending it here before the number means it goes out once.
        if ( nPbxTransferMode == PelriviaConstants.TCallTransferMode.TRANSFER_MODE_OLD_ASTERISK ) {
            // send initiate DTMF here
            sPbxTransferInitiateDTMF = getPropertyValueString( "Pelrivia.PhoneEngine.PBX Transfer:InitiateDTMF" );
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doCallTransferStart(): PbxTransferMode = TRANSFER_MODE_OLD_ASTERISK, sending PBX_TRANSFER_INITIATE_DTMF = " + sPbxTransferInitiateDTMF );
            this.doSendDTMF( sPbxTransferInitiateDTMF );
        }

        // does the DTMF
        doSendDTMF( in_sTransferNumber );

        // The number-complete string is read and sent after the target digits, whatever the mode.
        sPbxTransferNumberCompleteDTMF = getPropertyValueString( "Pelrivia.PhoneEngine.PBX Transfer:NumberCompleteDTMF" );

        // send the number complete DTMF
        doSendDTMF( sPbxTransferNumberCompleteDTMF );

        // Command successfully sent.
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferState", Integer.toString( PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_COMPLETION ) );

        // Set the transfer number in the state
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferNumber", in_sTransferNumber );

        // Now start it
        m_PelriviaService.startInCallActivity( "", "", false );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Finishes a call transfer and clears its state
    // ---------------------------------------------------------------------------------------------------------------
    public void doCallTransferComplete() {
        // Called to close out a successful transfer. Unlike abort, it sends no DTMF and does not
        // reopen the in-call activity.
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  doCallTransferComplete(): " );

        // Requires m_PelriviaService. Once the callback delivers TRANSFER_NO_TRANSFER,
        // m_nTransferState is no longer undefined. A doDial during the same connected call then
        // does nothing until doCallTransferAttemptStart sets the waiting state again.
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferState", Integer.toString( PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER ) );
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferNumber", "" );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Aborts a call transfer
    // ---------------------------------------------------------------------------------------------------------------
    public void doCallTransferAbort() {
        // Unlike the start steps, abort does not look at the PBX transfer mode.
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  doCallTransferAbort(): " );

        // The abort DTMF is sent whatever the PBX transfer mode is. The state is then reset to 0
        // with an empty number, and the in-call activity is shown again. Requires
        // m_PelriviaService to be set.
        String sPbxTransferAbortDTMF = getPropertyValueString( "Pelrivia.PhoneEngine.PBX Transfer:AbortDTMF" );

        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doCallTransferAbort(): PbxTransferMode = TRANSFER_MODE_NEW_ASTERISK, sending PBX_TRANSFER_ABORT_DTMF = " + sPbxTransferAbortDTMF );

        // The abort digits go out first, then the call properties are reset. The DTMF step is
        // null-guarded, but the property writes that follow are not.
        this.doSendDTMF( sPbxTransferAbortDTMF );

        // Clear the call transfer state
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferState", Integer.toString( PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER ) );
        m_PelriviaService.m_afCore.doSetCallPropertyValueWithString( getCallID(), "TransferNumber", "" );
        // The in-call activity is brought back with empty name and number arguments, as in
        // doCallTransferStart.
        m_PelriviaService.startInCallActivity( "", "", false );

    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sets the host that the core connects to via UPNP at the next instance of a signalling connection.
    // ---------------------------------------------------------------------------------------------------------------
    public void doSetHostByUPnPName( String in_sFriendlyName ) {
        // Guarded so an unbound helper only logs. The new host applies to the next signalling
        // connection, so the current connection is left as it is.
        if ( m_PelriviaService == null) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSetHostByUPnPName(): m_PelriviaService is null in attempt to call doRegisterHelper" );
            return;
        }
        // The name is passed straight to the service core.
        m_PelriviaService.m_afCore.doSetHostByUPnPName( in_sFriendlyName );
    } // end PelriviaActivityHelper::doSetHostByUPnPName

    // ---------------------------------------------------------------------------------------------------------------
    // Sets the host that the core connects to via IP address at the next instance a signalling connection.
    // ---------------------------------------------------------------------------------------------------------------
    public void doSetHostByIPAddress( String in_IPAddress ) {
        // Same guard and deferred effect as the UPnP variant; this overload leaves the port choice
        // to the core.
        if ( m_PelriviaService == null) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSetHostByIPAddress(): m_PelriviaService is null in attempt to call doRegisterHelper" );
            return;
        }
        m_PelriviaService.m_afCore.doSetHostByIPAddress( in_IPAddress );
    } // end PelriviaActivityHelper::doSetHostByIPAddress

    // ---------------------------------------------------------------------------------------------------------------
    // Sets the host that the core connects to via IP address at the next instance a signalling connection.
    // ---------------------------------------------------------------------------------------------------------------
    public void doSetHostByIPAddress( String in_IPAddress, int in_Port ) {
        // Overload that also hands an explicit port to the core.
        if ( m_PelriviaService == null) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSetHostByIPAddress(): m_PelriviaService is null in attempt to call doRegisterHelper" );
            return;
        }
        m_PelriviaService.m_afCore.doSetHostByIPAddress( in_IPAddress, in_Port );
    } // end PelriviaActivityHelper::doSetHostByIPAddress

    // ---------------------------------------------------------------------------------------------------------------
    // Dump properties to the log file
    // ---------------------------------------------------------------------------------------------------------------
    protected void doDumpProperties() {
        // Writes the service's property set to the log.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doDumpProperties();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doDumpProperties(): m_PelriviaService is null in attempt to call doDumpProperties" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Serialize properties to the property store.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doSaveProperties() {
        // Persists properties through the service. Changes made with doSetProperty are not saved
        // here unless this is called.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSaveProperties();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSaveProperties(): m_PelriviaService is null in attempt to call doSaveProperties" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the string value of a particular property.
    // ---------------------------------------------------------------------------------------------------------------
    public String getPropertyValueString( String in_sPropertyName ) {
        // Returns "" when unbound. For example, doDial then compares the dialed number against ""
        // for the support numbers.
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.getPropertyValueString( in_sPropertyName );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doGetPropertyValueString(): m_PelriviaService is null in attempt to call getPropertyValueString" );
        }
        return "";
    } // end getPropertyValueString

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the int value of a property
    // ---------------------------------------------------------------------------------------------------------------
    public int getPropertyValueInt( String in_sPropertyName ) {
        // Returns 0 when unbound, so callers cannot tell an unbound helper from a property whose
        // value is 0.
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.getPropertyValueInt( in_sPropertyName );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doGetPropertyValueInt(): m_PelriviaService is null in attempt to call getPropertyValueInt" );
        }
        return 0;
    } // end getPropertyValueInt

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the bool of a property.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean getPropertyValueBool( String in_sName ) {
        // Returns false when unbound. That turns off, for example, the voicemail branch in doDial
        // and selects the plain server settings screen in showServerSettings.
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.getPropertyValueBool( in_sName );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getPropertyValueBool(): m_PelriviaService is null in attempt to call getPropertyValueBool" );
        }
        return false;
    } // end getPropertyValueBool

    // ---------------------------------------------------------------------------------------------------------------
    // Decrypts stored credentials through the service
    // ---------------------------------------------------------------------------------------------------------------
    public String getDecryptCredentials( String in_sToDecrypt ) {
        // Returns "" when the service is null.
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.doGetDecryptCredentials( in_sToDecrypt );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getDecryptCredentials(): m_PelriviaService is null" );
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Find out if the given url is a pbx neutral url or not.
    // @param   in_sUrlToProcess    String to execute for determining if a url is a pbx neutral url and if
    //                              it is, to replace out the pbx original url to be replaced from the replacement url
    // @param   in_bOverrideEnhance is a third check to verify that enhanced phones are supposed to be used or not.
    // ---------------------------------------------------------------------------------------------------------------
    public String ProcessUrl( String in_sUrlToProcess, boolean in_bOverrideEnhance, String in_sEnhancedEnabledProperty ) {
        // This log line uses LOG_ID without the activity name, unlike most logs in this class. The
        // service does the URL rewriting, and "" is returned when unbound.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  ProcessUrl(): in_sEnhancedEnabledProperty is " + in_sEnhancedEnabledProperty );
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.ProcessUrl( in_sUrlToProcess, in_bOverrideEnhance, in_sEnhancedEnabledProperty );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# ProcessUrl(): m_PelriviaService is null" );
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the string name of the contact look up on the number.
    // @param   in_sNumber   String phone number to perform look up
    // ---------------------------------------------------------------------------------------------------------------
    public String getContactName( String in_sNumber ) {
        // The lookup happens in the service, and "" is returned when unbound.
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.getContactName( in_sNumber );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getContactName(): m_PelriviaService is null" );
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the contact photo looked up on the number.
    // @param   in_sPhoneNumber   String phone number to perform look up
    // ---------------------------------------------------------------------------------------------------------------
    public Bitmap getContactPhoto( String in_sPhoneNumber ) {

        // The number is passed through AFLog before logging, as in doDial.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  getContactPhoto(): in_sPhoneNumber = " + AFLog.Obfuscate( in_sPhoneNumber ) );

        Bitmap returnBitmap = null;

        if ( m_PelriviaService != null ) {
            return m_PelriviaService.getContactPhoto( in_sPhoneNumber );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getContactPhoto(): m_PelriviaService is null" );
        }
        // returnBitmap is never assigned, so this path returns null; only the service branch can
        // produce a photo.
        return returnBitmap;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Hangs up the current call
    // ---------------------------------------------------------------------------------------------------------------
    protected void doHangup() {
        // The hold and call state fields here are not touched; they change when the resulting
        // events arrive.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doHangup();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doHangup(): m_PelriviaService is null in attempt to call doHangup" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Picks up the incoming call
    // ---------------------------------------------------------------------------------------------------------------
    protected void doPickup() {
        // Answers through the service. The connected state is set later by onCallStart, not here.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doPickup();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doPickup(): m_PelriviaService is null in attempt to call doPickup" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Clear the log file
    // ---------------------------------------------------------------------------------------------------------------
    protected void doDeleteLog() {
        // Clears the log file through the service.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doClearLogFile();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doResetLog(): m_PelriviaService is null in attempt to call doResetLog" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // doGetAllSubscriptions - sends a request for full subscription detail in the RTS.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doGetAllSubscriptions() {
        // The reply to this request is not handled in this method.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSendGetAllSubscriptionsRequest();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doGetAllSubscriptions(): m_PelriviaService is null in attempt to call doSendGetAllSubscriptionsRequest()" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Try to send some DTMF - then log errors if we can't.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doSendDTMF( final String in_DTMFKey ) {
        // Every DTMF path in this class, including the transfer sequences, funnels through here.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivity.doSendDTMF(): in_DTMFKey = " + in_DTMFKey );
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSendDTMF( in_DTMFKey );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSendDTMF(): m_PelriviaService is null in attempt to call doSendFTMF" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sets a property value with a boolean value.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doSetProperty( String in_sName, boolean in_fValue ) {
        // PropertyInfo converts the boolean to its string form, and the two-argument overload
        // below then sends it, with rejection dialogs attached.
        Property.PropertyInfo info = new Property.PropertyInfo();
        info.setValue( in_fValue );
        // Uses the overload with built-in dialogs, not the handler-taking one.
        doSetProperty( in_sName, info.getStringValue() );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sets a property (by full name) with a string value.
    // ---------------------------------------------------------------------------------------------------------------
    public void doSetProperty( final String in_sPropertyName, final String in_sPropertyValue ) {
        // The anonymous handler reports failures to the user: a dialog for an invalid value, and a
        // dialog or log line for a missing property. Success is ignored.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSetProperty( in_sPropertyName, in_sPropertyValue, new Property.PropertySetHandler() {
                // ---------------------------------------------------------------------------------------------------------------
                // Called when a property is successfully set
                // ---------------------------------------------------------------------------------------------------------------
                public void onPropertySet() {
                }

                // ---------------------------------------------------------------------------------------------------------------
                // Called when a property value is rejected
                // ---------------------------------------------------------------------------------------------------------------
                public void onInvalidValue( String in_sRejectedName, String in_sRejectedValue ) {

                    // Built on m_ApplicationContext whether or not an activity is attached.
                    AlertDialog alertDialog = new AlertDialog.Builder( m_ApplicationContext ).create();

                    alertDialog.setTitle( "Invalid Value for Property" );
                    // The message quotes the value this call tried to set (in_sPropertyValue), not
                    // the in_sRejectedValue argument.
                    alertDialog.setMessage( "The value: \"" + in_sPropertyValue + "\" is not valid" );
                    alertDialog.show();
                }

                // ---------------------------------------------------------------------------------------------------------------
                // Called when a property cannot be located
                // ---------------------------------------------------------------------------------------------------------------
                public void onPropertyNotFound( String in_sMissingName ) {

                    // A Context-based builder is made first and then replaced by an activity-based
                    // one when an activity is attached.
                    AlertDialog alertDialog = new AlertDialog.Builder( m_ApplicationContext ).create();

                    // The activity-based dialog is the one that can be shown: an owner activity is
                    // set only in this case.
                    if ( m_AFActivity != null ) alertDialog = new AlertDialog.Builder( m_AFActivity ).create();

                    alertDialog.setTitle( "Requested Property Not Found" );
                    alertDialog.setMessage( "The property: \"" + in_sPropertyName + "\" cannot be found" );
                    if ( m_AFActivity != null )
                        alertDialog.setOwnerActivity( m_AFActivity );

                    // getOwnerActivity is non-null only when m_AFActivity was set above. Without
                    // an activity, the missing property is logged instead of shown.
                    if ( alertDialog.getOwnerActivity() != null ) {
                        alertDialog.show();
                    } else {
                        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# onPropertyNotFound(): can't show dialog, propertyName=" + in_sMissingName );
                    }
                }
            } );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSetProperty(): m_PelriviaService is null in attempt to call doSetProperty" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sets a property (by full name) with a string value.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doSetProperty( String in_sPropertyName, String in_sPropertyValue, Property.PropertySetHandler in_SetHandler ) {
        // Leaves all outcome handling to in_SetHandler; no dialogs are shown from this overload.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doSetProperty( in_sPropertyName, in_sPropertyValue, in_SetHandler );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSetProperty(): m_PelriviaService is null in attempt to call doSetProperty" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Unbind from Pelrivia Service to free resources.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doUnbindService() {
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ doUnbindService():" );
        // UnregisterUI must run before unbindService, while the service reference is still usable.
        // unbindService does not trigger onServiceDisconnected, so m_PelriviaService keeps its
        // value after this. m_fIsBound is the only record that the binding ended. Calling this
        // twice is harmless: the second call only logs.
        if ( m_fIsBound ) {
            // The UI handle is -1 when RegisterUI has not set it, for example with the Context
            // constructor, which skips registration.
            if ( m_nUserInterfaceGUID != -1) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doUnbindService(): Unregistering UI" );
                UnregisterUI();
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  doUnbindService(): No UI to unregister" );
            }
            // Must use the same context that bound, which is m_ApplicationContext in both binding
            // constructors.
            m_ApplicationContext.unbindService( m_Connection );
            m_fIsBound = false;
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "- doUnbindService(): unbindService() called" );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "- doUnbindService(): not bound" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Getter for GUID
    // ---------------------------------------------------------------------------------------------------------------
    public int getGUID() { return m_nUserInterfaceGUID; }

    /**
     * Overrides the handle that UnregisterUI and doUnbindService will use.
     */
    public void setGUID( int in_nGUID ) {
        m_nUserInterfaceGUID = in_nGUID;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns a string representing the uptime duration since the phone engine was instanced.
    // ---------------------------------------------------------------------------------------------------------------
    protected String getUptimeString() {
        // Returns "" when the service is null.
        if ( m_PelriviaService == null) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getUptimeString(): m_PelriviaService is null in attempt to call getUptimeString" );
            return "";
        }
        return m_PelriviaService.getUptimeString();
    } // end getUptimeString

    // ---------------------------------------------------------------------------------------------------------------
    // Returns a memory usage summary string.
    // ---------------------------------------------------------------------------------------------------------------
    protected String getMemoryUsage() {
        // Returns "" when the service is null.
        if ( m_PelriviaService == null) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getMemoryUsage(): m_PelriviaService is null in attempt to call getMemoryUsage" );
            return "";
        }
        return m_PelriviaService.getMemoryUsage();
    } // end getMemoryUsage

    // ---------------------------------------------------------------------------------------------------------------
    // Returns a string to be used in a TextView that is used to show the call end data
    // ---------------------------------------------------------------------------------------------------------------
    protected String getEndStatusString( int in_nEndReason, int in_nEndType, String in_sEndInfo ) {
        // Turns the end reason, type and info into display text through the service, and returns
        // "" when unbound.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getEndStatusString(): m_PelriviaService is null in attempt to call getEndStatusString" );
            return "";
        }
        return m_PelriviaService.getEndStatusString( in_nEndReason, in_nEndType, in_sEndInfo );
    } // end getEndStatusString

    // ---------------------------------------------------------------------------------------------------------------
    // Sets the speaker phone mode through the audio subsystem.
    // ---------------------------------------------------------------------------------------------------------------
    protected void setSpeakerphoneMode() {
        // There is no null check here, so this needs m_PelriviaService set.
        m_PelriviaService.setSpeakerphoneMode();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Presses the hold button on the Engine
    // ---------------------------------------------------------------------------------------------------------------
    protected void doHold( int in_nHoldType ) {
        // in_nHoldType is passed unchanged. The local hold fields wait for the onHold event.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doHold(): m_PelriviaService is null in attempt to call Hold" );
            return;
        }
        m_PelriviaService.doHold( in_nHoldType );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Presses the hold end button on the Engine
    // ---------------------------------------------------------------------------------------------------------------
    protected void doHoldEnd( int in_nHoldType ) {
        // m_fHold and m_nHoldTypes are cleared only when onHoldEnd arrives, not here.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doHoldEnd(): m_PelriviaService is null in attempt to call HoldEnd" );
            return;
        }
        m_PelriviaService.doHoldEnd( in_nHoldType );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when a missed call should be flushed.
    // ---------------------------------------------------------------------------------------------------------------
    protected void doClearMissedCall() {
        // Asks the service to clear missed calls. The UI side is told through a separate
        // UI_CLEARMISSEDCALL message.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doClearMissedCall(): m_PelriviaService is null in attempt to call doClearMissedCall" );
            return;
        }
        m_PelriviaService.doClearMissedCall();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns auth method result from last authentication attempt.
    // ---------------------------------------------------------------------------------------------------------------
    protected int getLastAttemptedAuthMethod() {
        // Returns 0 when the service is null.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getLastAttemptedAuthMethod(): m_PelriviaService is null in attempt to call getLastAttemptedAuthMethod" );
            return 0;
        }
        return m_PelriviaService.getLastAttemptedAuthMethod();
    } // end getLastAttemptedAuthMethod

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the auth method that was used to retrieve the data used in getLastSuccessful* methods.
    // ---------------------------------------------------------------------------------------------------------------
    public int getLastSuccessfulAuthMethod() {
        // Returns 0 when the service is null.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getLastSuccessfulAuthMethod(): m_PelriviaService is null in attempt to call getLastSuccessfulAuthMethod" );
            return 0;
        }
        return m_PelriviaService.getLastSuccessfulAuthMethod();
    } // end getLastSuccessfulAuthMethod

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the last successful sign in credentials.
    // ---------------------------------------------------------------------------------------------------------------
    public String getLastSuccessfulUserID() {
        // Returns "" when the service is null. SignIn prefills PasswordActivity with this.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getLastSuccessfulUserID(): m_PelriviaService is null in attempt to call getLastSuccessfulUserID" );
            return "";
        }
        return m_PelriviaService.getLastSuccessfulUserID();
    } // end getLastSuccessfulUserID

    // ---------------------------------------------------------------------------------------------------------------
    // Returns last successful sign in credential.
    // ---------------------------------------------------------------------------------------------------------------
    public String getLastSuccessfulPassword() {
        // Returns "" when the service is null, and SignIn passes this on as an Intent extra.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getLastSuccessfulPassword(): m_PelriviaService is null in attempt to call getLastSuccessfulPassword" );
            return "";
        }
        return m_PelriviaService.getLastSuccessfulPassword();
    } // end getLastSuccessfulPassword

    // ---------------------------------------------------------------------------------------------------------------
    // Returns last successful remember me setting.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean getLastSuccessfulRememberMe() {
        // Returns false when the service is null.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getLastSuccessfulRememberMe(): m_PelriviaService is null in attempt to call getLastSuccessfulRememberMe" );
            return false;
        }
        return m_PelriviaService.getLastSuccessfulRememberMe();
    } // end getLastSuccessfulRememberMe

    // ---------------------------------------------------------------------------------------------------------------
    // Dispatches a UI function message to the matching handler.
    // ---------------------------------------------------------------------------------------------------------------
    @SuppressWarnings("ConstantConditions")
    void handleUIFunctionMsg( Message in_Message ) {

        // After ActivityOnDestroy, messages are discarded before any state update, including
        // online, mode and call fields.
        if ( m_fActivtyOnDestroy ) {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  HandleUIFunctionMsg(): m_fActivtyOnDestroy is true. Return" );
            return;
        }
        // Nothing to dispatch without a payload
        if ( in_Message.obj == null ) {
            // obj carries the UIFunction payload; a message without one cannot be dispatched.
            AFLog.Get().Write( AFLog.LogLevel.Warning, LOG_ID + getActivityName(), "* HandleUIFunctionMsg(): vector is null" );
            return;
        }

        // m_ParamsArray is a positional Object array. Most cases check its length before casting.
        // Each (Integer) cast is unboxed into an int parameter, so a null entry or an entry of
        // another type throws instead of being logged.
        UIFunction aUIFunction = (UIFunction) in_Message.obj;

        // Each case maps a function ID to one on* method. The on* methods update the cached state
        // and then forward to the activity.
        switch ( aUIFunction.m_nFunctionID ) {

            // Parameters are call ID, call type, remote number, display name override, dial flags
            // and extra JSON. onCallAttemptStart uses only the ID and takes the rest from the
            // onPreCallStart snapshot.
            case UIFunction.UI_CALLATTEMPTSTART:
                if ( aUIFunction.m_ParamsArray.length == 6 )
                    onCallAttemptStart( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (String) aUIFunction.m_ParamsArray[ 2 ],
                            (String) aUIFunction.m_ParamsArray[ 3 ],
                            (Integer) aUIFunction.m_ParamsArray[ 4 ],
                            (String) aUIFunction.m_ParamsArray[ 5 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLATTEMPTSTART, m_params.length is not 6" );
                break;

            // Parameters are call ID and status code.
            case UIFunction.UI_CALLATTEMPTSTATUS:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onCallAttemptStatus( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLATTEMPTSTATUS, m_params.length is not 2" );
                break;

            // Parameters are call ID and end reason.
            case UIFunction.UI_CALLATTEMPTEND:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onCallAttemptEnd( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLATTEMPTEND, m_params.length is not 2" );
                break;

            // The single parameter is the call ID.
            case UIFunction.UI_CALLSTART:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onCallStart( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLSTART, m_params.length is not 1" );
                break;

            // Parameters are call ID and duration in seconds.
            case UIFunction.UI_CALLSTATUS:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onCallStatus( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLSTATUS, m_params.length is not 2" );
                break;

            // Three ints: call ID, end reason and end status.
            case UIFunction.UI_CALLEND:
                if ( aUIFunction.m_ParamsArray.length == 3 )
                    onCallEnd( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (Integer) aUIFunction.m_ParamsArray[ 2 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLEND, m_params.length is not 2" );
                break;

            // Index 0 here is a call-history record ID, not the tracked call ID, so no call
            // filtering applies downstream.
            case UIFunction.UI_CALLHISTORYSTART:
                if ( aUIFunction.m_ParamsArray.length == 6 )
                    onCallHistoryStart( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (String) aUIFunction.m_ParamsArray[ 2 ],
                            (String) aUIFunction.m_ParamsArray[ 3 ],
                            (Integer) aUIFunction.m_ParamsArray[ 4 ],
                            (String) aUIFunction.m_ParamsArray[ 5 ]

                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLHISTORYSTART, m_params.length is not 6" );
                break;

            // Parameters are history record ID and type.
            case UIFunction.UI_CALLHISTORYUPDATE:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onCallHistoryUpdate( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]);
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLHISTORYUPDATE, m_params.length is not 2" );
                break;

            // Index 1 is cast with (boolean), which unboxes a Boolean entry; the other three are
            // ints.
            case UIFunction.UI_CALLHISTORYEND:
                if ( aUIFunction.m_ParamsArray.length == 4 )
                    onCallHistoryEnd( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (boolean) aUIFunction.m_ParamsArray[ 1 ],
                            (Integer) aUIFunction.m_ParamsArray[ 2 ],
                            (Integer) aUIFunction.m_ParamsArray[ 3 ]);
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CALLHISTORYEND, m_params.length is not 4" );
                break;

            // Parameters are upgrade URL, forced flag, then major, minor, revision and build
            // numbers.
            case UIFunction.UI_UPGRADEAVAILABLE:
                if ( aUIFunction.m_ParamsArray.length == 6 )
                    onUpgradeAvailable( (String) aUIFunction.m_ParamsArray[ 0 ],
                            (boolean) aUIFunction.m_ParamsArray[ 1 ],
                            (Integer) aUIFunction.m_ParamsArray[ 2 ],
                            (Integer) aUIFunction.m_ParamsArray[ 3 ],
                            (Integer) aUIFunction.m_ParamsArray[ 4 ],
                            (Integer) aUIFunction.m_ParamsArray[ 5 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_UPGRADEAVAILABLE, m_params.length is not 5" );
                break;

            // The single parameter is the notification text.
            case UIFunction.UI_SHOWRTSNOTIFICATION:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onShowRtsNotification( (String)aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SHOWRTSNOTIFICATION, m_params.length is not 1" );
                break;

            // m_fOnline is cached before the forwarder runs. isOnline uses it once the service
            // reports that it has received an online signal.
            case UIFunction.UI_ONLINE:
                m_fOnline = true;
                onOnline();
                break;

            // Four ints: type, reason, code and detail, as consumed by getOfflineStatusString.
            case UIFunction.UI_OFFLINESTATUS:
                if ( aUIFunction.m_ParamsArray.length == 4 )
                    onOfflineStatus( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (Integer) aUIFunction.m_ParamsArray[ 2 ],
                            (Integer) aUIFunction.m_ParamsArray[ 3 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_OFFLINESTATUS, m_params.length is not 4" );
                break;

            // Going offline also clears the disconnected mark. After a later UI_ONLINE,
            // doReconnectIfConnected can act without waiting for UI_CONNECT.
            case UIFunction.UI_OFFLINE:
                m_fOnline = false;
                m_fOnlineDisconnected = false;
                onOffline();
                break;

            // Parameters are call ID and hold-type mask.
            case UIFunction.UI_HOLD:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onHold( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_HOLD, m_params.length is not 2" );
                break;

            // Parameters are call ID and the current hold-type mask.
            case UIFunction.UI_HOLDSTATUS:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onHoldStatus( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_HOLDSTATUS, m_params.length is not 2" );
                break;

            // The single parameter is the call ID.
            case UIFunction.UI_HOLDEND:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onHoldEnd( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_HOLD, m_params.length is not 1" );
                break;

            // No payload entries are read for this ID.
            case UIFunction.UI_WAKEUP:
                onWakeUp();
                break;

            // No payload entries are read for this ID.
            case UIFunction.UI_HEARTBEATALARMPROCESSED:
                onHeartbeatAlarmProcessed();
                break;

            // The single parameter is the full remote number.
            case UIFunction.UI_MISSEDCALL:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onMissedCall( (String) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_MISSEDCALL, mParams.length is not 1" );
                break;

            // Parameters are number, count and duration text, in that order.
            case UIFunction.UI_VOICEMAIL:
                if ( aUIFunction.m_ParamsArray.length == 3 )
                    onVoiceMail(    (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (String) aUIFunction.m_ParamsArray[ 2 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_VOICEMAIL, mParams.length is not 3" );
                break;

            // Index 3 is a boolean end-of-list flag; the first three are ints.
            case UIFunction.UI_SAVELOGSREQUESTRESPONSE:
                if ( aUIFunction.m_ParamsArray.length == 4 )
                    onSaveLogsRequestResponse(
                        (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (Integer) aUIFunction.m_ParamsArray[ 1 ],
                        (Integer) aUIFunction.m_ParamsArray[ 2 ],
                        (boolean) aUIFunction.m_ParamsArray[ 3 ]);
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSREQUESTRESPONSE, m_params.length is not 4" );
                break;

            // The single parameter is the call ID the log save belongs to.
            case UIFunction.UI_SAVELOGSSTART:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onSaveLogsStart( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSSTART, m_params.length is not 1" );
                break;

            // Same single-ID payload as the other save-log events.
            case UIFunction.UI_SAVELOGSEND:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onSaveLogsEnd( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSEND, m_params.length is not 1" );
                break;

            // Four ints: call ID, progress, total and result size.
            case UIFunction.UI_SAVELOGSPROGRESS:
                if ( aUIFunction.m_ParamsArray.length == 4 )
                    onSaveLogsProgress(
                        (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (Integer) aUIFunction.m_ParamsArray[ 1 ],
                        (Integer) aUIFunction.m_ParamsArray[ 2 ],
                        (Integer) aUIFunction.m_ParamsArray[ 3 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSPROGRESS, m_params.length is not 3" );
                break;

            // The single parameter is the call ID.
            case UIFunction.UI_SAVELOGSPAUSED:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onSaveLogsPaused( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSPAUSED, m_params.length is not 1" );
                break;

            // The single parameter is the call ID.
            case UIFunction.UI_SAVELOGSRESUMED:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onSaveLogsResumed( (Integer) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_SAVELOGSRESUMED, m_params.length is not 1" );
                break;

            // The flag is stored before the forwarder runs, so isDeveloperMode already returns the
            // new value inside the activity callback.
            case UIFunction.UI_DEVELOPERMODE:
                m_fDeveloperMode = (boolean ) aUIFunction.m_ParamsArray[0];
                onDeveloperModeChanged( m_fDeveloperMode );
                break;

            // Same ordering as developer mode: cache first, then notify.
            case UIFunction.UI_ADVANCEDMODE:
                m_fAdvancedMode = (boolean ) aUIFunction.m_ParamsArray[0];
                onAdvancedModeChanged( m_fAdvancedMode );
                break;

            // onPhoneEngineReady sets m_fPhoneEngineReady, so isPhoneEngineReady works even with
            // no activity attached.
            case UIFunction.UI_PHONE_ENGINE_READY:
                onPhoneEngineReady();
                break;

            // No payload entries are read for this ID.
            case UIFunction.UI_INITIAL_STATES_DELIVERED:
                onInitialStatesDelivered();
                break;

            // Parameters are call type, reason, number, display name and display flags.
            case UIFunction.UI_RECENTCALL:
                if ( aUIFunction.m_ParamsArray.length == 5 )
                    onRecentCall( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (Integer) aUIFunction.m_ParamsArray[ 1 ],
                        (String) aUIFunction.m_ParamsArray[ 2 ],
                        (String) aUIFunction.m_ParamsArray[ 3 ],
                        (Integer) aUIFunction.m_ParamsArray[ 4 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_RECENTCALL, m_params.length is not 5" );
                break;

            // Parameters are call-history ID and display name.
            case UIFunction.UI_UPDATED_CONTACT_INFO:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onUpdatedContactInfo( (Integer ) aUIFunction.m_ParamsArray[0], (String) aUIFunction.m_ParamsArray[1] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_CONTACTNAME, mParams.length is not 2" );
                break;

            case UIFunction.UI_MAINTENANCEMODE:
                onMaintenanceMode( (Integer ) aUIFunction.m_ParamsArray[0],  // mode
                            (Integer ) aUIFunction.m_ParamsArray[1],    //  level
                            (String ) aUIFunction.m_ParamsArray[2],     // text
                            (Integer ) aUIFunction.m_ParamsArray[3],    // value
                            (Integer ) aUIFunction.m_ParamsArray[4] );  // mask
                break;

            // The single parameter is the script text.
            case UIFunction.UI_JAVASCRIPTCALLUP:
                if ( aUIFunction.m_ParamsArray.length == 1 )
                    onJavascriptCallUp( (String ) aUIFunction.m_ParamsArray[ 0 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_JAVASCRIPTCALLUP, mParams.length is not 1" );
                break;

            // The disconnected mark is cleared before forwarding, so a doReconnectIfConnected call
            // from the listener is allowed to proceed.
            case UIFunction.UI_CONNECT:
                m_fOnlineDisconnected = false;
                onConnect();
                break;

            // The mark is set before forwarding, so doReconnectIfConnected called from
            // onDisconnect does nothing.
            case UIFunction.UI_DISCONNECT:
                m_fOnlineDisconnected = true;
                onDisconnect();
                break;

            // Parameters are event type, title and body.
            case UIFunction.UI_EVENT_NOTIFICATION:
                if ( aUIFunction.m_ParamsArray.length == 3 )
                    onEventNotification(
                        (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (String) aUIFunction.m_ParamsArray[ 1 ],
                        (String) aUIFunction.m_ParamsArray[ 2 ] );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_EVENT_NOTIFICATION, m_params.length is not 1" );
                break;

            // This is the event that sets m_nCurrentCallID. The call attempt, status, hold and end
            // events that follow are accepted only for that ID.
            case UIFunction.UI_PRE_CALL_START:
                if ( aUIFunction.m_ParamsArray.length == 6 )
                    onPreCallStart( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                            (Integer) aUIFunction.m_ParamsArray[ 1 ],
                            (String) aUIFunction.m_ParamsArray[ 2 ],
                            (String) aUIFunction.m_ParamsArray[ 3 ],
                            (Integer) aUIFunction.m_ParamsArray[ 4 ],
                            (String) aUIFunction.m_ParamsArray[ 5 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_PRE_CALL_START, m_params.length is not 6" );
                break;

            // Parameters are call ID, pre-call status and counter.
            case UIFunction.UI_PRE_CALL_STATUS:
                if ( aUIFunction.m_ParamsArray.length == 3 )
                    onPreCallStatus( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (Integer) aUIFunction.m_ParamsArray[ 1 ],
                        (Integer) aUIFunction.m_ParamsArray[ 2 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_PRE_CALL_STATUS, m_params.length is not 3" );
                break;

            // Parameters are call ID and failure reason.
            case UIFunction.UI_PRE_CALL_FAILED:
                if ( aUIFunction.m_ParamsArray.length == 2 )
                    onPreCallFailed( (Integer) aUIFunction.m_ParamsArray[ 0 ],
                        (Integer) aUIFunction.m_ParamsArray[ 1 ]
                    );
                else
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): UI_PRE_CALL_FAILED, m_params.length is not 2" );
                break;

            // No payload entries are read for this ID.
            case UIFunction.UI_CLEARMISSEDCALL:
                onClearMissedCall();
                break;

            case UIFunction.UI_CLEARVOICEMAIL:
                onClearVoiceMail();
                break;

            // Finishing is delegated to the activity; with no activity attached, onFinishActivity
            // only logs.
            case UIFunction.UI_FINISHACTIVITY:
                AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "+-HandleUIFunctionMsg(): UI_FINISHACTIVITY (" + aUIFunction.m_nFunctionID + ")" );
                this.onFinishActivity();
                break;

            // Unknown IDs are logged and otherwise ignored.
            default:
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# HandleUIFunctionMsg(): Unknown? (" + aUIFunction.m_nFunctionID + ")" );
                break;
        }

    } // end PelriviaActivityHelper::handleUIFunctionMsg

    // ---------------------------------------------------------------------------------------------------------------
    // Returns whether or not authentication to the server failed.
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isAuthFailed() {
        // Returns false when the service is null, the same as a successful authentication.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# isAuthFailed(): m_PelriviaService is null in attempt to call isAuthFailed" );
            return false;
        }
        return m_PelriviaService.isAuthFailed();
    } // end isAuthFailed

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the current call in progress state.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean isCallInProgress() {
        // Reads the local flag only; it does not ask the service.
        return m_fCallInProgress;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the current call connected state.
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isCallConnected() {
        // Local flag set by onCallStart and cleared by onCallEnd.
        return m_fCallConnected;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns whether or not the call is on hold.
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isHold() {
        return m_fHold;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns whether or not we've heard from the network - or if the service isn't started.
    // This is so the UI can wait on doing more important stuff.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean isOnline() {
        // Three outcomes are possible. With no service, the answer is true. With a service that
        // has not yet set m_fReceivedLastOnline, the service's own isOnline is used. After that
        // flag is set, the helper's m_fOnline from UI_ONLINE and UI_OFFLINE is used. For example,
        // if UI_OFFLINE has reached this helper after the flag was set, the answer is false even
        // if the service says otherwise.
        boolean bResult = false;

        if ( m_PelriviaService == null ) {
            // It's not bound yet, so say true - not ready for calls or anything.
            AFLog.Get().Write( AFLog.LogLevel.Warning, LOG_ID, "* PelriviaActivityHelper.isOnline(): service is not bound (null), so returning true? for lack of better answer" );
            bResult = true;
        } else {

            // Per initialization, m_fOnline is false when started.
            if ( m_PelriviaService.m_fReceivedLastOnline == false ) {
                // Blindly use whatever the service has until we hear otherwise.
                bResult = m_PelriviaService.isOnline();
                // This log line calls m_PelriviaService.isOnline a second time just to print it.
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  PelriviaActivityHelper.isOnline(): m_fReceivedLastOnline == false, returning m_PelriviaService.isOnline() = " + m_PelriviaService.isOnline() );
            } else {
                // Pelrivia server has responded to a login or reconnect request, so return the value we cached from the service.
                bResult = m_fOnline;
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  PelriviaActivityHelper.isOnline(): m_fReceivedLastOnline == true, returning " + m_fOnline );
            }
        }
        return bResult;
    } // end PelriviaActivityHelper::isOnline

    // ---------------------------------------------------------------------------------------------------------------
    // Gets whether or not we are in advance mode. When we are in advanced mode, there
    // are some settings and information available that is normally unavailable that a normal user does not need.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean isAdvancedMode() { return m_fAdvancedMode; }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns if we're in developer mode or not.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean isDeveloperMode() { return m_fDeveloperMode; }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns maintenance mode.
    // ---------------------------------------------------------------------------------------------------------------
    public boolean isMaintenanceMode() { return m_fMaintenanceMode; }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns callee busy state.
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isCalleeBusy() {
        // Set from the CALLEE_BUSY status and cleared at call attempt end.
        return this.m_fCalleeBusy;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the current call type
    // ---------------------------------------------------------------------------------------------------------------
    protected int getCallType() {
        // CALL_TYPE_UNDEFINED between calls, once onCallAttemptEnd has reset it.
        return m_nCurrentCallType;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns the current hold types
    // ---------------------------------------------------------------------------------------------------------------
    protected int getHoldTypes() {
        // HOLD_TYPE_NOT_ON_HOLD unless an onHold or onHoldStatus event for the tracked call has
        // set a mask.
        return m_nHoldTypes;
    }

    // ------------------------------------------------------------------------------------------------------
    // Called when we get an advanced mode update.
    // ------------------------------------------------------------------------------------------------------
    protected void onAdvancedModeChanged( boolean in_fAdvanced ) {
        // The field was already updated by handleUIFunctionMsg; this only forwards.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onAdvancedModeChanged():" );
        if ( m_AFActivity != null ) m_AFActivity.onAdvancedModeChanged( in_fAdvanced );
    } // end onAdvancedModeChanged

    // ---------------------------------------------------------------------------------------------------------------
    // Called when the UI gets a pre-call start
    // ---------------------------------------------------------------------------------------------------------------
    protected void onPreCallStart( final int in_nCallID, int in_nCallType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData ) {
        // This event starts tracking a call, so its filter is looser than in the other call
        // events.
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onPreCallStart(): in_nCallID = " + in_nCallID );

        // A new call is accepted when none is tracked, or when the ID repeats the tracked one. For
        // example, tracked 5 with incoming 7 is ignored, while tracked CALLID_NOT_DEFINED with
        // incoming 7 makes 7 the current call.
        if ( ( m_nCurrentCallID != PelriviaConstants.TCallID.CALLID_NOT_DEFINED ) && ( m_nCurrentCallID != in_nCallID ) ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onPreCallStart(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Every later call event for this ID reports these stored values to the activity.
        m_nCurrentCallID = in_nCallID;
        m_nCurrentCallType = in_nCallType;
        m_sCurrentRemoteNumber = in_sRemoteNumber;
        m_sCurrentDisplayNameOverride = in_sDisplayNameOverride;
        m_nCurrentDialFlags = in_nDialFlags;

        // Kept for onCallAttemptStart, which forwards the stored JSON rather than the one in its
        // own message.
        m_sExtraJsonData = in_sExtraJsonData;
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  onCallAttemptStart(): m_sExtraJsonData = " + m_sExtraJsonData );

        // The in-progress flag goes up here. It comes down in onPreCallFailed or onCallAttemptEnd.
        m_fCallInProgress = true;

        // getCallID now returns in_nCallID, so the watcher is scoped to this call's TransferState.
        // onCallAttemptEnd removes it using the GUID stored here.
        m_nCallProperty_TransferState_GUID = addCallPropertyOnChangeCallback( getCallID(), "TransferState", new Property.PropertyCallbackHandler() {
            public void onPropertyFound( Property.PropertyInfo in_Info ) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  onPropertyFound(): PropertyName = " + in_Info.m_sFullName );
            }
            public void onPropertyNotFound( String in_sPropertyName ) {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "  onPropertyNotFound(): PropertyName = " + in_sPropertyName );
            }
            public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_Info ) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  onPropertyChanged(): PropertyName = " + in_Info.m_sFullName + ", value = " + in_Info.getStringValue() );
                // Only changed and loaded reasons update the mirror; any other reason just
                // produces the log line above.
                if ( in_Info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED ||
                     in_Info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED ) {

                    // The old value shows whether this is the first value seen. A parked dial is
                    // replayed only when the state was TRANSFER_NOT_DEFINED before this update.
                    int nOldState = m_nTransferState;
                    // Assign
                    m_nTransferState = in_Info.getIntValue();


                    // Check to see if we have a pending transfer call.
                    if ( nOldState == PelriviaConstants.TCallTransferStage.TRANSFER_NOT_DEFINED && m_fPotentialCallTransfer ) {
                        // The flag is cleared before doDial so that doDial routes the request
                        // afresh against the state just loaded. The parked fields are reset after
                        // it returns.
                        m_fPotentialCallTransfer = false;
                        doDial( m_sPotentialTransferNumber, m_sPotentialTransferDisplayName, m_nPotentialTransferFlag );
                        // The parked fields go back to their empty defaults once the replay has
                        // been handed to doDial.
                        m_sPotentialTransferNumber = "";
                        m_sPotentialTransferDisplayName = "";
                        m_nPotentialTransferFlag = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
                    }
                }
            }
        } );

        // Refreshes the activity's volume slider before the pre-call event is forwarded.
        if ( m_AFActivity != null )
            m_AFActivity.changeVolumeSliderControl();

        if ( m_AFActivity != null ) {
            // Forwards the raw event values; the same values are now stored in the call snapshot.
            m_AFActivity.onPreCallStart( in_nCallType, in_sRemoteNumber, in_sDisplayNameOverride, in_nDialFlags, in_sExtraJsonData );
        }
    } // end PelriviaActivityHelper::onPreCallStart

    /**
     * Requires an exact ID match. With no tracked call (CALLID_NOT_DEFINED), any real ID is
     * ignored.
     */
    protected void onPreCallStatus( int in_nCallID, int in_nPreCallStatus, int in_nCounter ) {
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onPreCallStatus(): in_nCallID = " + in_nCallID + ", in_nPreCallStatus = " + PelriviaConstants.TPreCallStatus_String( in_nPreCallStatus ) + ", in_nCounter = " + in_nCounter );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onPreCallStatus(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Reasserted on every status, so the in-progress flag stays up between pre-call start and
        // its end.
        m_fCallInProgress = true;

        if ( m_AFActivity != null ) {
            m_AFActivity.onPreCallStatus( in_nPreCallStatus, in_nCounter );
        }
    } // end PelriviaActivityHelper::onPreCallStatus

    /**
     * A failed pre-call ends tracking without going through onCallAttemptEnd.
     */
    protected void onPreCallFailed( int in_nCallID, int in_nPreCallFailedReason ) {
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onPreCallFailed(): in_nCallID = " + in_nCallID + ", in_nPreCallFailedReason = " + in_nPreCallFailedReason );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onPreCallFailed(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // In-progress drops here, because no call attempt will follow.
        m_fCallInProgress = false;

        if ( m_AFActivity != null ) {
            m_AFActivity.onPreCallFailed( in_nPreCallFailedReason );
            m_AFActivity.changeVolumeSliderControl();
        }

        // Clearing the ID lets the next onPreCallStart accept any new call ID.
        m_nCurrentCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when the UI gets a call attempt start
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallAttemptStart( int in_nCallID, int in_nCallType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData ) {
        // This event only notifies the activity; no state changes here.
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onCallAttemptStart(): in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallAttemptStart(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // The activity receives the values captured by onPreCallStart, not the ones in this
        // message.
        if ( m_AFActivity != null )
            m_AFActivity.onCallAttemptStart( m_nCurrentCallType, m_sCurrentRemoteNumber, m_sCurrentDisplayNameOverride, m_nCurrentDialFlags, m_sExtraJsonData );
    }

    /**
     * The status is used for the busy flag and otherwise only forwarded.
     */
    protected void onCallAttemptStatus( int in_nCallID, int in_nStatus ) {
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onCallAttemptStatus(): in_nCallID = " + in_nCallID );

        // Events for a call other than the tracked one are ignored.
        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallAttemptStatus(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Status 9 marks the callee as busy.
        if ( in_nStatus == PelriviaConstants.TCallStatusReason.CALLEE_BUSY )
            m_fCalleeBusy = true;

        // The activity gets the stored call type and number along with the new status, followed by
        // a volume slider refresh.
        if ( m_AFActivity != null ) {
            m_AFActivity.onCallAttemptStatus( m_nCurrentCallType, in_nStatus, m_sCurrentRemoteNumber );
            m_AFActivity.changeVolumeSliderControl();
        }
    } // end PelriviaActivityHelper::onCallAttemptStatus


    // ---------------------------------------------------------------------------------------------------------------
    // Called when a call attempt ends.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallAttemptEnd( int in_nCallID, int in_nPreCallEndReason ) {
        // Full end of a tracked call: the transfer watcher is removed, the activity is told, and
        // the snapshot, busy and hold state are reset.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallAttemptEnd(): in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallAttemptEnd(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // In-progress drops here; m_fCallConnected is cleared separately by onCallEnd.
        m_fCallInProgress = false;

        // Removes the per-call TransferState watcher from both the service and m_GUIDList, so it
        // does not outlive the call.
        if ( m_nCallProperty_TransferState_GUID != -1 ) {
            removeOnChangeCallback( m_nCallProperty_TransferState_GUID );
            m_nCallProperty_TransferState_GUID = -1;
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  onCallAttemptEnd():  m_nCallProperty_TransferState_GUID == -1" );
        }

        // The activity is notified before the snapshot is cleared, because it is handed the stored
        // call type and number.
        if ( m_AFActivity != null ) {
            m_AFActivity.onCallAttemptEnd( m_nCurrentCallType, in_nPreCallEndReason, m_sCurrentRemoteNumber );
            m_AFActivity.changeVolumeSliderControl();
        }

        // From here, getCallID returns CALLID_NOT_DEFINED, and only onPreCallStart will accept a
        // new call.
        m_nCurrentCallID = PelriviaConstants.TCallID.CALLID_NOT_DEFINED;
        m_nCurrentCallType = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;
        m_sCurrentRemoteNumber = "";
        m_sCurrentDisplayNameOverride = "";
        m_nCurrentDialFlags = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;

        // Busy is cleared per call so the next call starts without it.
        m_fCalleeBusy = false;

        // For safety.
        m_nHoldTypes = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;
        // Hold is reset with the call, since no hold end event is awaited for an ended call.
        m_fHold = false;

    } // end PelriviaActivityHelper::onCallAttemptEnd

    // ---------------------------------------------------------------------------------------------------------------
    // Called when the UI gets a call end
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallEnd( int in_nCallID, int in_nEndReason, int in_nEndStatus ) {
        // Clears only the connected state. m_fCallInProgress and the call ID stay set until
        // onCallAttemptEnd, so events for this ID are still accepted in between.
        AFLog.Get().Write( AFLog.LogLevel.Debug, getUserInterfaceName(), "+-onCallEnd(): in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallEnd(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // After this, doDial places a new call again instead of taking the transfer path.
        m_fCallConnected = false;

        if ( m_AFActivity != null ) {
            m_AFActivity.onCallEnd( m_nCurrentCallType, in_nEndReason, in_nEndStatus, m_sCurrentRemoteNumber );
            m_AFActivity.changeVolumeSliderControl();
        }
    } // end PelriviaActivityHelper::onCallEnd

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a call history end.
    // This is not relative to calls and the m_CurrentCallID here and will be the ID of the call record.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallHistoryEnd( int in_nID, final boolean in_fIncoming, final int in_nType, final int in_nReason ) {
        // History events are not filtered against m_nCurrentCallID.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallHistoryEnd(): in_nCallID = " + in_nID );

        if ( m_AFActivity != null ) {
            m_AFActivity.onCallHistoryEnd( in_nID, in_fIncoming, in_nType, in_nReason );
        }
    }// end onCallHistoryEnd

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a call history start.
    // This is not relative to calls and the m_CurrentCallID here and will be the ID of the call record.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallHistoryStart( int in_nID, int in_nType, String in_sRemoteNumber, String in_sDisplayNameOverride, int in_nDialFlags, String in_sExtraJsonData ) {
        // No filtering or state change here; only forwarding.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallHistoryStart(): in_nCallID = " + in_nID + ", in_sExtraJsonData = " + in_sExtraJsonData );

        if ( m_AFActivity != null ) {
            // The display name override and dial flags from the message are not passed on; the
            // activity gets ID, type, number and extra JSON.
            m_AFActivity.onCallHistoryStart( in_nID, in_nType, in_sRemoteNumber, in_sExtraJsonData );
        }
    } // end PelriviaActivityHelper::onCallHistoryStart

    // ---------------------------------------------------------------------------------------------------------------
    // Called when a call history update is received
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallHistoryUpdate( int in_nID, int in_nType ) {
        // Forwarded without filtering, as with the other history events.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallHistoryUpdate(): in_nCallID = " + in_nID );

        if ( m_AFActivity != null ) {
            m_AFActivity.onCallHistoryUpdate( in_nID, in_nType );
        }
    } // end onCallHistoryUpdate

    // ---------------------------------------------------------------------------------------------------------------
    // Called when the UI gets a call start.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallStart( int in_nCallID ) {
        // Marks the tracked call as connected.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallStart(): in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallStart(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // From here, doDial sends requests into the transfer logic instead of dialing.
        m_fCallConnected = true;

        if ( m_AFActivity != null ) {
            m_AFActivity.onCallStart( m_nCurrentCallType, m_sCurrentRemoteNumber, m_sCurrentDisplayNameOverride, m_nCurrentDialFlags );
            m_AFActivity.changeVolumeSliderControl();
        }
    } // end PelriviaActivityHelper::onCallStart

    // ---------------------------------------------------------------------------------------------------------------
    // Called when the UI gets a call status.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onCallStatus( int in_nCallID, int in_nDurationSec ) {
        // Duration ticks reach the activity only for the tracked call.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onCallStatus(): in_nDurationSec=" + in_nDurationSec + " in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onCallStatus(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Only the duration is forwarded; the call ID has already been checked.
        if ( m_AFActivity != null ) {
            m_AFActivity.onCallStatus( in_nDurationSec );
        }
    } // end PelriviaActivityHelper::onCallStatus

    // ---------------------------------------------------------------------------------------------------------------
    // Called when a missed call should be cleared.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onClearMissedCall() {
        // Forward-only event: no local state tracks missed calls.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onClearMissedCall():" );
        if ( m_AFActivity != null ) m_AFActivity.onClearMissedCall();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when a voice mail notification should be cleared.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onClearVoiceMail() {
        // Forward-only event with no local state.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onClearVoiceMail():" );
        if ( m_AFActivity != null ) m_AFActivity.onClearVoiceMail();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called on a wake up.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onWakeUp() {
        // Forward-only event with no local state.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onWakeUp():" );
        if ( m_AFActivity != null ) m_AFActivity.onWakeUp();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when a heartbeat alarm has been processed.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onHeartbeatAlarmProcessed() {
        // Forward-only event with no local state.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onHeartbeatAlarmProcessed():" );
        if ( m_AFActivity != null ) m_AFActivity.onHeartbeatAlarmProcessed();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Sets the developer mode and reconfigures the UI to reflect safe and importnat developer functions.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onDeveloperModeChanged( boolean in_fDeveloper ) {
        // m_fDeveloperMode was already set by the dispatcher.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onDeveloperModeChanged():" );
        if ( m_AFActivity != null ) m_AFActivity.onDeveloperModeChanged( in_fDeveloper );
    } // end onDeveloperModeChanged

    // ---------------------------------------------------------------------------------------------------------------
    // Called on a missed call
    // ---------------------------------------------------------------------------------------------------------------
    protected void onMissedCall( String in_FullRemoteNumber ) {
        // Passes the full remote number through unchanged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onMissedCall():" );
        if ( m_AFActivity != null ) m_AFActivity.onMissedCall( in_FullRemoteNumber );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when contact info of a call history entry is updated
    // ---------------------------------------------------------------------------------------------------------------
    protected void onUpdatedContactInfo( int in_nCallHistoryID, String in_sDisplayName ) {
        // Forwards the history ID and display name to the activity.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onUpdatedContactInfo():" );
        if ( m_AFActivity != null ) m_AFActivity.onUpdatedContactInfo( in_nCallHistoryID, in_sDisplayName );
    } // end onUpdatedContactInfo

    // ---------------------------------------------------------------------------------------------------------------
    // Called on a voice mail notification
    // ---------------------------------------------------------------------------------------------------------------
    protected void onVoiceMail( int in_Number, int in_Count, String in_Duration ) {
        // Unlike its neighbours, this forwarder writes no log line.
        if ( m_AFActivity != null ) m_AFActivity.onVoiceMail( in_Number, in_Count, in_Duration );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a network connect.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onConnect() {
        // The disconnected mark was already cleared by the dispatcher.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onConnect():" );
        if ( m_AFActivity != null ) m_AFActivity.onConnect();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a network disconnect.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onDisconnect() {
        // The disconnected mark was already set by the dispatcher.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onDisconnect():" );
        if ( m_AFActivity != null ) m_AFActivity.onDisconnect();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a network offline.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onOffline() {
        // m_fOnline and the disconnected mark were already cleared by the dispatcher.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onOffline():" );
        if ( m_AFActivity != null ) m_AFActivity.onOffline();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a offline status.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onOfflineStatus( int in_nType, int in_nReason, int in_nCode, int in_nDetail ) {
        // Forward-only; getOfflineStatusString can turn these four values into text.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onOfflineStatus():" );
        if ( m_AFActivity != null ) m_AFActivity.onOfflineStatus( in_nType, in_nReason, in_nCode, in_nDetail );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when javascript calls up to the app.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onJavascriptCallUp( String in_Script ) {
        // Passes the script text to the activity without logging it.
        if ( m_AFActivity != null ) m_AFActivity.onJavascriptCallUp( in_Script );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a network online.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onOnline() {
        // m_fOnline was already set by the dispatcher.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onOnline():" );
        if ( m_AFActivity != null ) m_AFActivity.onOnline();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a hold
    // ---------------------------------------------------------------------------------------------------------------
    protected void onHold( final int in_nCallID, final int in_nHoldTypes ) {
        // Sets the local hold state for the tracked call.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onHold(): in_nCallID = " + in_nCallID + " in_nHoldTypes = " + Integer.toString( in_nHoldTypes ) );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onHold(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // The flag and the mask are both stored before the activity is told, so isHold and
        // getHoldTypes already report the new state inside the callback.
        m_fHold = true;

        // The mask replaces the previous one instead of being combined with it.
        m_nHoldTypes = in_nHoldTypes;

        if ( m_AFActivity != null ) {
            // Clicked hold, and upcall in once it's actually on hold
            m_AFActivity.onHold( in_nHoldTypes );
        }
    } // end PelriviaActivityHelper::onHold

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a hold status
    // ---------------------------------------------------------------------------------------------------------------
    protected void onHoldStatus( final int in_nCallID, final int in_nHoldTypes ) {
        // Updates only the mask; m_fHold is left as it is.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onHoldStatus(): in_nCallID = " + in_nCallID + " in_nHoldTypes = " + Integer.toString( in_nHoldTypes ) );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onHoldStatus(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Set the member variable to mirror what's in the server
        m_nHoldTypes = in_nHoldTypes;

        if ( m_AFActivity != null ) {
            // Clicked hold, and upcall in once it's actually on hold
            m_AFActivity.onHoldStatus( in_nHoldTypes );
        }
    } // end PelriviaActivityHelper::onHoldStatus

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a hold end.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onHoldEnd( final int in_nCallID ) {
        // Clears the local hold state for the tracked call.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onHoldEnd(): in_nCallID = " + in_nCallID );

        if ( in_nCallID != m_nCurrentCallID ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onHoldEnd(): in_nCallID( " + in_nCallID + " ) != m_nCurrentCallID ( " + m_nCurrentCallID + " ), ignoring signal" );
            return;
        }

        // Both the mask and the flag return to not-on-hold before the activity is told.
        m_nHoldTypes = PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD;
        m_fHold = false;
        if ( m_AFActivity != null ) {
            m_AFActivity.onHoldEnd();
        }
    } // end PelriviaActivityHelper::onHoldEnd

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get a maintenance mode flag.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onMaintenanceMode( int in_nMode, int in_nLevel, String in_sText, int in_nValue, int in_nMask ) {
        // Mode 1 enters maintenance mode, mode 2 returns to normal.
        if ( in_nMode == 1 ) {
            // Any mode other than 1 or 2 leaves the flag unchanged, but the event is still
            // forwarded below.
            m_fMaintenanceMode = true;
        } else if ( in_nMode == 2 ) {
            m_fMaintenanceMode = false;
        }

        // All five values are forwarded whether or not the flag changed.
        if ( m_AFActivity != null ) {
            m_AFActivity.onMaintenanceMode( in_nMode, in_nLevel, in_sText, in_nValue, in_nMask );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called after initial states have been delivered.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onInitialStatesDelivered() {
        // Forward-only event with no local state.
        if ( m_AFActivity != null ) m_AFActivity.onInitialStatesDelivered();
    } // onInitialStatesDelivered

    // Called when the phone engine is ready.
    protected void onPhoneEngineReady() {
        // The flag is set before forwarding, and nothing here clears it again.
        m_fPhoneEngineReady = true;
        if ( m_AFActivity != null ) m_AFActivity.onPhoneEngineReady();
    } // end PelriviaActivityHelper::onPhoneEngineReady

    // Returns whether the phone engine is ready.
    public boolean isPhoneEngineReady() { return m_fPhoneEngineReady; }

    // ---------------------------------------------------------------------------------------------------------------
    // onFinishActivity - called when the service is shutting down - this is mainly used by the UI
    // so the activity should finish and usually supposed to call finish on the activity instance
    // ---------------------------------------------------------------------------------------------------------------
    protected void onFinishActivity() {
        // The activity decides how to finish; the helper itself does not unbind or unregister
        // here.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ onFinishActivity(): " );
        if ( m_AFActivity != null ) {
            m_AFActivity.onFinishActivity();
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "- onFinishActivity(): " );
        } else
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "- onFinishActivity(): No Activity to call onFinishActivity() on");
    } // end onFinishActivity

    // ---------------------------------------------------------------------------------------------------------------
    // Called on a recent call.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onRecentCall( final int in_nCallType, final int in_nReason, final String in_sNumber, final String in_sDisplayName, final int in_nDisplayFlags ) {
        // Logs the number in plain form, unlike doDial.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onRecentCall(): in_nCallType = " + in_nCallType + ", in_nReason = " + in_nReason + ", in_sNumber = " + in_sNumber );
        if ( m_AFActivity != null ) m_AFActivity.onRecentCall( in_nCallType, in_nReason, in_sNumber, in_sDisplayName, in_nDisplayFlags );
    } // end PelriviaActivityHelper::onRecentCall

    // ---------------------------------------------------------------------------------------------------------------
    // Save logs has ended.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsEnd( int in_nCallId ) {
        // Forward-only save-log events: none of them change helper state.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsEnd(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsEnd( in_nCallId );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Save logs has been paused.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsPaused( int in_nCallId ) {
        // Forwarded with only the call ID.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsPaused(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsPaused( in_nCallId );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Save logs has progessed!
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsProgress( int in_nCallId, int in_nProgress, int in_nTotal, int in_nResultSize ) {
        // All four values are forwarded unchanged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsProgress(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsProgress( in_nCallId, in_nProgress, in_nTotal, in_nResultSize );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called with the response to a save logs request.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsRequestResponse( int in_nCallId, int in_nMode, int in_nHTTPResponseCode, boolean in_fEndOfList ) {
        // The HTTP response code and end-of-list flag are passed through without being interpreted
        // here.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsRequestResponse(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsRequestResponse( in_nCallId, in_nMode, in_nHTTPResponseCode, in_fEndOfList );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Save logs has been resumed.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsResumed( int in_nCallId ) {
        // Forwarded with only the call ID.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsResumed(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsResumed( in_nCallId );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Save logs has started.
    // ---------------------------------------------------------------------------------------------------------------
    protected void onSaveLogsStart( int in_nCallId ) {
        // Forwarded with only the call ID.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onSaveLogsStart(): in_nCallId=" + in_nCallId );
        if ( m_AFActivity != null ) m_AFActivity.onSaveLogsStart( in_nCallId );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Receives an RTS notification
    // @param   in_sMessage String representing the message
    // ---------------------------------------------------------------------------------------------------------------
    protected void onShowRtsNotification( String in_sMessage ) {
        // The message text is passed through without being logged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onShowRtsNotification():" );
        if ( m_AFActivity != null ) m_AFActivity.onShowRtsNotification( in_sMessage );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Received an event notification
    // @param   in_nType  Event type
    // @param   in_sTitle Event title
    // @param   in_sBody  Event body
    // ---------------------------------------------------------------------------------------------------------------
    protected void onEventNotification( int in_nType, String in_sTitle, String in_sBody ) {
        // Type, title and body go to the activity unchanged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onEventNotification():" );
        if ( m_AFActivity != null ) m_AFActivity.onEventNotification( in_nType, in_sTitle, in_sBody );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Called when we get an upgrade available callback
    // ---------------------------------------------------------------------------------------------------------------
    protected void onUpgradeAvailable( String in_UpgradeUrl, boolean in_fForced, int in_nMajor, int in_nMinor, int in_nRevision, int in_nBuild ) {
        // The build number and URL are forwarded but not logged.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+-onUpgradeAvailable(): in_nMajor = " + in_nMajor + ", in_nMinor = " + in_nMinor + ", in_nRevision = " + in_nRevision );
        if ( m_AFActivity != null ) m_AFActivity.onUpgradeAvailable( in_UpgradeUrl, in_fForced, in_nMajor, in_nMinor, in_nRevision, in_nBuild );
    }

    // Returns every callback ID below 43 that is not in the given list.
    public ArrayList<Integer> InvertCallbacks( ArrayList<Integer> in_List ) {
        // Builds the complement over 0..42. For example, [2, 5] yields 0, 1, 3, 4, 6 up to 42,
        // which is 41 entries. An empty list yields all 43 IDs. IDs of 43 or more and duplicates
        // in the input have no effect.
        ArrayList<Integer> InvertedCallBacks = new ArrayList<Integer>();
        // contains compares through Integer.equals on the autoboxed index, so the list must hold
        // Integer values for matches to be found.
        for ( int i = 0; i < 43; i++ ) {
            // We want to  invert it.
            if ( !in_List.contains( i ) )
                InvertedCallBacks.add( i );
        }
        return InvertedCallBacks;
    } // end PelriviaActivityHelper::InvertCallbacks


    // ---------------------------------------------------------------------------------------------------------------
    // Register to get UI callbacks from the core.
    // ---------------------------------------------------------------------------------------------------------------
    public void RegisterUI( ArrayList<Integer> in_Callbacks ) {
        // With no service nothing is registered and m_nUserInterfaceGUID keeps its previous value.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# RegisterUI(): m_PelriviaService is null" );
            return;
        }
        // The name comes from getUserInterfaceName, which falls back to the activity name.
        String sTemp = getUserInterfaceName();
        if ( sTemp == null ) sTemp = "FIXME-NeedUIName";
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  RegisterUI(): sUserInterfaceName = " + sTemp );
        // The core keeps this helper together with the callback list, and the returned handle is
        // what UnregisterUI and doUnbindService use later.
        m_nUserInterfaceGUID = m_PelriviaService.m_afCore.doRegisterUI( this, sTemp, in_Callbacks );
    } // end RegisterUI

    // ---------------------------------------------------------------------------------------------------------------
    // Unregister to get UI callbacks from the core.
    // ---------------------------------------------------------------------------------------------------------------
    public void UnregisterUI() {
        // With no service the core is not told, and the handle stays as it was.
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# UnregisterUI(): m_PelriviaService is null" );
            return;
        }
        // m_nUserInterfaceGUID is not reset afterwards, so a second call sends the same handle
        // again.
        m_PelriviaService.m_afCore.doUnregisterUI( m_nUserInterfaceGUID ); // unregister its own UI handler bound to the GUID
    } // end UnregisterUI

    // ---------------------------------------------------------------------------------------------------------------
    // Removes all on change call backs in the service map
    // ---------------------------------------------------------------------------------------------------------------
    protected void removeAllCallBacks() {
        // Loop through list of call backs and remove them from the service map
        for ( Iterator<Integer> i = m_GUIDList.iterator(); i.hasNext();) {

            // The Iterator's remove lets entries be dropped while walking the Vector. Each local
            // entry is removed even if the service removal fails or the service is null, so
            // m_GUIDList ends empty.
            final int nGUID = i.next();
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ removeAllCallBacks(): " + nGUID );
            // The service is checked inside the loop, so a null service still empties the local
            // list after logging each GUID.
            if ( m_PelriviaService != null ) {
                if ( !m_PelriviaService.removeOnChangeCallback( nGUID ) ) {
                    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "removeAllCallBacks(): failed to remove from PelriviaService GUID map" );
                }
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "removeAllCallBacks(): m_PelriviaService is null" );
            }

            // Remove the current element
            i.remove();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Removes on change call back using the GUID. Also remove from the GUID map in our service
    // ---------------------------------------------------------------------------------------------------------------
    public boolean removeOnChangeCallback( final int in_nGUID ) {
        // Removes the callback from the service first, then from the local list.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ removeOnChangeCallback(): " + in_nGUID );

        // Remove from the GUID map in the service
        if ( m_PelriviaService != null ) {
            if ( !m_PelriviaService.removeOnChangeCallback( in_nGUID ) ) {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# removeOnChangeCallback(): failed to remove from PelriviaService GUID map" );
            }
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# removeOnChangeCallback(): m_PelriviaService is null" );
        }

        // Remove from our GUID list
        boolean result = m_GUIDList.remove( Integer.valueOf( in_nGUID ) );

        // The result comes from the local list. Integer.valueOf selects remove(Object) over
        // remove(int index), so the matching GUID is removed rather than the element at that
        // position. The service's own result is only logged.
        if ( !result ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(),"# removeOnChangeCallback(): failed to remove GUID: " + in_nGUID + " from m_GUIDList: " + m_GUIDList.toString() );
        }

        // So a true return means the GUID was tracked locally, whatever the service reported.
        return result;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // provide getter/setter for activity name and user interface name
    // ---------------------------------------------------------------------------------------------------------------
    public void setActivityName( String in_sActivityName ) {
        // While an activity is attached, getActivityName ignores this stored value.
        m_sActivityName = in_sActivityName;
    }

    /**
     * While an PelriviaActivity is attached, its current name always wins over the stored one.
     * "UnknownActivity" is returned only when neither is set.
     */
    public String getActivityName() {
        // If we directly called the constructor and gave it an PelriviaActivity to "shadow" use the calling activity name
        if ( m_AFActivity != null ) return m_AFActivity.getActivityName();

        // Otherwise return the stored activity name
        if ( m_sActivityName != null ) return m_sActivityName;

        // Return "Activity" name not set
        return "UnknownActivity";
    }

    /**
     * Stores the name used by RegisterUI.
     */
    public void setUserInterfaceName( String in_UserInterfaceName ) {
        m_sUserInterfaceName = in_UserInterfaceName;
        // The log line calls getUserInterfaceName after the assignment, so it prints the new name.
        AFLog.Get().Write( AFLog.LogLevel.Debug, getActivityName(), "  " + getUserInterfaceName() + "::setUserInterfaceName(): in_sUserInterfaceName = " + in_UserInterfaceName );
    }

    /**
     * A null stored name falls back to the activity name, which in turn falls back to
     * "UnknownActivity".
     */
    public String getUserInterfaceName() {
        if ( m_sUserInterfaceName != null ) return m_sUserInterfaceName;
        return getActivityName();
    }

    /**
     * Unregisters without unbinding and without touching m_fIsBound, then finishes the activity if
     * one is attached.
     */
    public void killUI() {
        UnregisterUI();
        if ( m_AFActivity != null )
            m_AFActivity.finish();
    }

    // Show the about menu
    public void showAbout() {
        // The Intent is built from m_ApplicationContext and started from the activity when there
        // is one. Otherwise it is started from m_ApplicationContext, and if both are null nothing
        // starts. The other show* methods follow the same pattern.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  showAbout()" );

        Intent showNextActivity = new Intent(m_ApplicationContext, AboutActivity.class );
        // Starting from the activity keeps the new screen in the activity's task.
        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
    } // end PelriviaActivityHelper::showAbout

    // ---------------------------------------------------------------------------------------------------------------
    // Show the server settings UI
    // ---------------------------------------------------------------------------------------------------------------
    public void showServerSettings() {
        // Chooses between the setup wizard and the plain server settings screen.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  showServerSettings()" );

        Intent showNextActivity;

        // When SetupWizard:Enabled is true, the wizard opens in SHOW_SETUP_WIZARD mode. With the
        // service null the property reads false and the settings screen is used.
        if ( getPropertyValueBool( "Pelrivia.UserInterface.SetupWizard:Enabled" ) ) {
            showNextActivity = new Intent( m_ApplicationContext, SetupWizardActivity.class );
            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".DisplayMode", "SHOW_SETUP_WIZARD" );
        } else {
            showNextActivity = new Intent( m_ApplicationContext, ServerSettingsActivity.class );
        }

        // FROM_MENU is "true" on both paths. Extra keys carry the package name as a prefix.
        showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".FROM_MENU", "true");
        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
    } // end PelriviaActivityHelper::showServerSettings

    // ---------------------------------------------------------------------------------------------------------------
    // Show the advanced menu
    // ---------------------------------------------------------------------------------------------------------------
    public void showAdvanced() {
        // Opens the advanced screen with no extras.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  showAdvanced()" );

        Intent showNextActivity = new Intent( m_ApplicationContext, AdvancedActivity.class );

        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
    } // end PelriviaActivityHelper::showAdvanced

    // ---------------------------------------------------------------------------------------------------------------
    // Show the developer menu
    // ---------------------------------------------------------------------------------------------------------------
    public void showDevelopers() {
        // Opens the developer screen with no extras.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  showDevelopers()" );

        Intent showNextActivity = new Intent( m_ApplicationContext, DevelopersActivity.class );
        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
    } // end PelriviaActivityHelper::showDevelopers

    // ---------------------------------------------------------------------------------------------------------------
    // Show the sign in window.
    // ---------------------------------------------------------------------------------------------------------------
    public void SignIn() {
        // Routes a sign-in request to the setup wizard or to PasswordActivity, depending on
        // configuration.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  SignIn(): user asked to sign in to an RTS" );
        // Clears the warning-displayed flag first. This uses the boolean overload, so an invalid
        // value or missing property raises a dialog.
        doSetProperty( "Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed", false );
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  SignIn(): authentication failed, launching PasswordActivity" );

        Intent showNextActivity = null;

        // If we have the setup wizard enabled then start it
        if ( getPropertyValueBool( "Pelrivia.UserInterface.SetupWizard:Enabled" ) ) {

            // The wizard is asked to open on its sign-in page.
            showNextActivity = new Intent( m_ApplicationContext, SetupWizardActivity.class );

            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".DesiredFirstPage", "SETUP_WIZARD_PAGE_SIGN_IN_ACTIVATE" );
            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".DisplayMode", "SHOW_SETUP_WIZARD" );
            // SINGLE_TOP reuses a wizard already at the top of the task instead of stacking a
            // second one.
            showNextActivity.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );

        } else { // If it is disabled but the user specifically asked to sign into an RTS, then go ahead with this

            // PasswordActivity is prefilled with the last successful credentials. These are "" and
            // false when the service is null.
            showNextActivity = new Intent( m_ApplicationContext, PasswordActivity.class );

            // Each extra key is prefixed with the package name.
            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".UserName", getLastSuccessfulUserID() );
            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".Password", getLastSuccessfulPassword() );
            showNextActivity.putExtra( m_ApplicationContext.getPackageName() + ".RememberMe", getLastSuccessfulRememberMe() );
            // NEW_TASK is added only on this path; the wizard path uses SINGLE_TOP instead.
            showNextActivity.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }

        // Same start-from-activity-else-context rule as the other show* methods.
        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
    } // end PelriviaActivityHelper::SignIn

    // ---------------------------------------------------------------------------------------------------------------
    // Show the call log of the application.
    // ---------------------------------------------------------------------------------------------------------------
    public void showCallLog() {
        // The service is read without a null check below, so this needs m_PelriviaService set.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ showCallLog():" );

        // The call log opens only when the call log tab is enabled. Otherwise nothing happens and
        // nothing is logged. Requires m_PelriviaService to be set.
        boolean bEnabled = m_PelriviaService.getPropertyValueBool( "Pelrivia.UserInterface.TabCallLog:Enabled" );

        // Check to see if out call log has been enabled.
        if ( bEnabled ) {
            // The call log is another view of DialtactsActivity, selected by the action string
            // rather than a separate class.
            Intent showNextActivity = new Intent( m_ApplicationContext, DialtactsActivity.class );
            // ACTION_SHOW_CALL_LOG is a plain string action rather than a prefixed key.
            showNextActivity.setAction("ACTION_SHOW_CALL_LOG");
            if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
            else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity);
        }

    } // end PelriviaActivityHelper::showCallLog

    // ---------------------------------------------------------------------------------------------------------------
    // Show the dialer of the application.
    // ---------------------------------------------------------------------------------------------------------------
    public void showDialer( String number, Boolean backarrowState ) {
        // doCallTransferAttemptStart calls this with an empty number and a true back-arrow flag.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "+ showDialer():" );

        // Same target class as showCallLog, selected here by ACTION_SHOW_DIALER.
        Intent showNextActivity = new Intent(m_ApplicationContext, DialtactsActivity.class );
        // NUMBER prefills the dialer, and "" leaves it empty.
        showNextActivity.putExtra("NUMBER", number);
        // This key starts with a dot and has no package prefix, unlike the show* extras above.
        showNextActivity.putExtra(".SHOW_BACK_ARROW",backarrowState);
        showNextActivity.setAction("ACTION_SHOW_DIALER");

        // NEW_TASK is added only on the context path, where no activity exists to host the new
        // screen.
        if ( m_AFActivity != null ) m_AFActivity.startActivity(showNextActivity);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(showNextActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    } // end PelriviaActivityHelper::showDialer

    // ---------------------------------------------------------------------------------------------------------------
    // Show the In App Billing UI.
    // @param   in_Context App Context sent in Context from external application to launch activity from
    // @param   explanationText String text used to display for why the billing activity is being launched
    public void showInAppBilling( final Context in_Context, final String explanationText ) {
        // Same as the three-argument form with closeOnPurchase false, so the CloseOnPurchase extra
        // is left out.
        showInAppBilling( in_Context, explanationText, false );
    }

    /**
     * The Intent and its extra keys are built from in_Context, but the launch still goes through
     * the activity or m_ApplicationContext.
     */
    public void showFactoryReset( final Context in_Context ) {
        Intent startResetWizard = new Intent( in_Context, SetupWizardActivity.class );

        // SHOW_RESET_WIZARD selects the reset flow of the same wizard activity that SignIn and
        // showServerSettings use.
        startResetWizard.putExtra( in_Context.getPackageName() + ".DisplayMode", "SHOW_RESET_WIZARD" );
        startResetWizard.putExtra(in_Context.getPackageName() + ".FROM_MENU", "false" );

        if ( m_AFActivity != null ) m_AFActivity.startActivity(startResetWizard);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(startResetWizard);
    }// end showFactoryReset

    /**
     * Writes true through the boolean overload, so failures raise the same dialogs as other
     * boolean property writes.
     */
    public void refreshRhodiumSubscription() {
        doSetProperty ("Pelrivia.PhoneEngine.Subscription:ForceRefresh", true);
    }

    /**
     * Intent keys are prefixed with in_Context's package name, while the launch uses the activity
     * or m_ApplicationContext.
     */
    public void showInAppBilling( final Context in_Context, final String explanationText, boolean closeOnPurchase ) {

        AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "+ IAB - showInAppBilling():" );
        AFLog.Get().Write( AFLog.LogLevel.Debug, this.getActivityName(), "  showInAppBilling(): will launch SubscriptionBulkActivity" );

        Intent startBillingIntent;
        // Launch the subscription activity.
        startBillingIntent = new Intent( in_Context, SubscriptionBulkActivity.class );

        // We want to explain the text here.
        startBillingIntent.putExtra( in_Context.getPackageName() + ".ExplanationText", explanationText );
        // The extra is present only when true. A receiver that checks for it sees nothing in the
        // false case rather than "false".
        if ( closeOnPurchase )
            startBillingIntent.putExtra( in_Context.getPackageName() + ".CloseOnPurchase", "true" );

        // Same launch rule as the other show* methods.
        if ( m_AFActivity != null ) m_AFActivity.startActivity(startBillingIntent);
        else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(startBillingIntent);
    }// end PelriviaActivityHelper::showInAppBilling

    // ---------------------------------------------------------------------------------------------------------------
    // Force a java crash
    // ---------------------------------------------------------------------------------------------------------------
    public void javaCrash() {
        // The log is written before the crash so the trigger appears in the log.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "# JavaCrash(): " );
        // Integer division by zero throws ArithmeticException at run time. Nothing catches it
        // here, so it propagates to the caller.
        int a = 9 / 0;
    } // end PelriviaActivityHelper::javaCrash

    // ---------------------------------------------------------------------------------------------------------------
    // Add the shortcut to the home screen.
    // ---------------------------------------------------------------------------------------------------------------
    public void addShortcut( final boolean fileCopierPrompt ) {
        // Asks the service to add the home-screen shortcut, passing the prompt flag through.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  AddShortcut(): " );
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doAddShortcut( fileCopierPrompt );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# AddShortcut(): m_PelriviaService is null in attempt to call doAddShortcut" );
        }
    } // end PelriviaActivityHelper::addShortcut

    // ---------------------------------------------------------------------------------------------------------------
    // Force a native code crash
    // ---------------------------------------------------------------------------------------------------------------
    public void CPPCrash() {
        // The native crash happens inside the service call. With no service only an error is
        // logged.
        AFLog.Get().Write( AFLog.LogLevel.Debug,LOG_ID + getActivityName(), "  CPPCrash(): " );
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doCPPCrash();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# CPPCrash(): m_PelriviaService is null in attempt to call doCPPCrash" );
        }
    } // end PelriviaActivityHelper::CPPCrash

    // ---------------------------------------------------------------------------------------------------------------
    // Get the current call ID
    // ---------------------------------------------------------------------------------------------------------------
    public int getCallID() {
        // CALLID_NOT_DEFINED between calls. The transfer methods use this ID as the key for their
        // per-call property writes.
        return m_nCurrentCallID;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Get the current Remote Number
    // ---------------------------------------------------------------------------------------------------------------
    public String getRemoteNumber() { return m_sCurrentRemoteNumber; }

    // ---------------------------------------------------------------------------------------------------------------
    // Get the current display name override
    // ---------------------------------------------------------------------------------------------------------------
    public String getDisplayNameOverride() { return m_sCurrentDisplayNameOverride; }

    // ---------------------------------------------------------------------------------------------------------------
    // Get the current dial flags
    // ---------------------------------------------------------------------------------------------------------------
    public int getDialFlag() { return m_nCurrentDialFlags; }

    public boolean isEndOfInitState() {
        return m_fEndOFInitStat;
    } // end PelriviaActivityHelper::isEndOfInitState

    // ---------------------------------------------------------------------------------------------------------------
    // Get the transfer display name override
    // ---------------------------------------------------------------------------------------------------------------
    public String getTransferDisplayNameOverride() { return m_sTransferDisplayNameOverride; }

    // ---------------------------------------------------------------------------------------------------------------
    // Get the transfer dial flag
    // ---------------------------------------------------------------------------------------------------------------
    public int getTransferDialFlag() { return m_nTransferDialFlag; }

    /**
     * in_fIsReauth is a boxed Boolean passed through as is. "" is returned when the service is
     * null.
     */
    public String getOfflineStatusString( int in_nType, int in_nReason, int in_nCode, int in_nDetail, Boolean in_fIsReauth ) {
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# getOfflineStatusString(): m_PelriviaService is null in attempt to call offlineStatusHelper" );
            return "";
        }

        return m_PelriviaService.offlineStatusHelper( in_nType,  in_nReason, in_nCode, in_nDetail, in_fIsReauth );
    }

    /**
     * Writes a field on the service directly instead of calling a method.
     */
    public void OfflineDialogDismissed() {
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# OfflineDialogDismissed(): m_PelriviaService is null in attempt to call OfflineDialogDismissed" );
            return;
        }
        // Sets m_fOfflineAlertDismissed on the service, where other components can read it.
        m_PelriviaService.m_fOfflineAlertDismissed = true;
    }

    /**
     * Called by the owning activity during teardown, after which incoming messages are ignored.
     */
    public void ActivityOnDestroy() {
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  ActivityOnDestroy(): m_fActivtyOnDestroy is set to true" );
        // This is a one-way switch: no method here sets it back to false.
        m_fActivtyOnDestroy = true;
    }

    /**
     * Goes through the boolean overload with its dialogs on failure.
     */
    public void doTurnOffAddContactAlert() {
        doSetProperty( "Pelrivia.UserInterface.AddContactAlert:Enabled", false);
    }

    public void doTurnOnAddContactAlert() {
        doSetProperty( "Pelrivia.UserInterface.AddContactAlert:Enabled", true);
    }

    /**
     * Refreshes the shortcut through the service.
     */
    public void doUpdateShortcut() {
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doUpdateShortcut(): m_PelriviaService is null in attempt to call doUpdateShortcut()" );
            return;
        }
        // The flag passed to the service is fixed at true here.
        m_PelriviaService.doUpdateShortcut(true);
    }

    /**
     * All four values are passed to the service unchanged.
     */
    public void doSaveLogsRequest( int in_nCallID, int in_nMode, int in_nHTTPResponseCode, boolean in_fEndOfList ) {
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID + getActivityName(), "  doUploadLog()");
        if ( m_PelriviaService == null ) {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doSaveLogsRequest(): m_PelriviaService is null in attempt to call doSaveLogsRequest()" );
            return;
        }
        m_PelriviaService.doSaveLogsRequest( in_nCallID, in_nMode, in_nHTTPResponseCode, in_fEndOfList);
    }

    /**
     * Same boolean-overload path as the add-contact alert toggles.
     */
    public void doTurnOffLogUploadAlert() {
        doSetProperty( "Pelrivia.UserInterface.LogUploadAlert:Enabled", false);
    }

    public void doTurnOnLogUploadAlert() {
        doSetProperty( "Pelrivia.UserInterface.LogUploadAlert:Enabled", true);
    }

    // Called to send a text de-lineated network message to a first party listener.
    public void doProcessNetworkMessage( final String in_sMessage ) {
        // The message text is handed to the service unchanged.
        if ( m_PelriviaService != null ) {
            m_PelriviaService.doProcessNetworkMessage( in_sMessage );
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# doProcessNetworkMessage(): m_PelriviaService is null" );
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Checks to see if we have to open up the EULA agreement activity.
    // ---------------------------------------------------------------------------------------------------------------
    public void EULACheck() {
        // EULACheck runs on every service connection and can also be called directly.
        if ( m_fEULACheckEnabled ) {
            // The check stops when any of these holds: no service, app exiting, EULA not required,
            // or EULA already accepted. For example, Required true, Accepted false and not exiting
            // launches EULAActivity; if Accepted is true, nothing happens.
            if ( m_PelriviaService == null || m_PelriviaService.m_fAppExiting ||
                 !getPropertyValueBool( "Pelrivia.PhoneEngine.Eula:Required" ) ||
                  getPropertyValueBool( "Pelrivia.PhoneEngine.Eula:Accepted" ) ) {
                AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "+  EULACheck(): NOT launching EULAActivity" );
                return;
            }
            AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "+  EULACheck(): about to launch EULAActivity" );

            Intent newIntent = new Intent( m_ApplicationContext, EULAActivity.class );
            // NEW_TASK allows the start from a non-activity context on the fallback path below.
            newIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            // The activity is preferred as the launcher; otherwise m_ApplicationContext is used.
            if ( m_AFActivity != null ) m_AFActivity.startActivity(newIntent);
            else if ( m_ApplicationContext != null ) m_ApplicationContext.startActivity(newIntent);
        } else {
            AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID + getActivityName(), "+  EULACheck(): NOT launching EULAActivity" );
        }
    } // end PelriviaActivityHelper::EULACheck

    /**
     * Disables the EULA check.
     */
    public void disableEULACheck() {
        // To take effect for the connect-time check, this must run before onServiceConnected.
        m_fEULACheckEnabled = false;
    }

    /**
     * Stops a sound on the service sound player
     * @param in_Sound   sound to stop
     */
    public void stopSound( PelriviaService.Sound in_Sound ) {
        // There is no null check here, so this needs m_PelriviaService set.
        m_PelriviaService.StopSound( in_Sound );
    }

    /**
     * Returns if a sound is playing or not on the service sound player
     * @param in_Sound    sound to check
     */
    public boolean IsSoundPlaying( PelriviaService.Sound in_Sound ) {
        // There is no null check here, so this needs m_PelriviaService set.
        return m_PelriviaService.IsSoundPlaying( in_Sound );
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns if we are online disconnected
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isOnlineDisconnected() {
        // Asks the service rather than reading the local m_fOnlineDisconnected, so the two can
        // differ.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivity.isOnlineDisconnected()" );
        if ( m_PelriviaService != null ) {
            // Returns false when the service is null.
            return m_PelriviaService.isOnlineDisconnected();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# isOnlineDisconnected(): m_PelriviaService is null in attempt to call doIsOnlineDisconnected()" );
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Returns if the service is disconnecting
    // ---------------------------------------------------------------------------------------------------------------
    protected boolean isDisconnecting() {
        // Returns false when the service is null.
        AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID + getActivityName(), "  PelriviaActivity.isDisconnecting()" );
        if ( m_PelriviaService != null ) {
            return m_PelriviaService.isDisconnecting();
        } else {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID + getActivityName(), "# isDisconnecting(): m_PelriviaService is null in attempt to call isDisconnecting()" );
            return false;
        }
    }

    /**
     * When bDefaultTitleBar is true the method does nothing, including not setting the content
     * view, so the caller must set it. The custom layout must contain the CustomTitle* views;
     * missing views are only logged.
     */
    public void initCustomTitleBar(boolean bDefaultTitleBar,
                                    boolean bShowIcon,
                                    AppCompatActivity appCompatActivity,
                                    int nLayout,
                                    final String sTitle,
                                    final View.OnClickListener in_OnThreeDotsClickHandler,
                                    final View.OnClickListener in_OnBackArrowClickHandler ) {
        // custom title bar is used
        if ( !bDefaultTitleBar ) {
            // The layout is set first so the findViewById lookups below can find the title views.
            appCompatActivity.setContentView( nLayout );

            // set title label
            TextView vTitle = (TextView) appCompatActivity.findViewById( R.id.CustomTitleLabel );
            // A missing label is logged and the other views are still configured.
            if ( vTitle != null ) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  setting the title of the activity" );
                vTitle.setText( sTitle );
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  unable to find the CustomTitleLabel" );
            }

            // set app icon visibility
            ImageButton vButton = (ImageButton) appCompatActivity.findViewById( R.id.CustomTitleIcon );
            // bShowIcon switches between VISIBLE and GONE, so a hidden icon takes no space.
            if ( vButton != null ) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  setting the visibility of the icon" );
                if ( bShowIcon ) {
                    vButton.setVisibility( View.VISIBLE );
                } else {
                    vButton.setVisibility( View.GONE );
                }
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  unable to find the CustomTitleLabel" );
            }

            // The button is reused for each lookup. The three-dots button is shown and wired only
            // when a handler is supplied; otherwise it is hidden.
            vButton = (ImageButton) appCompatActivity.findViewById( R.id.CustomTitleThreeDots );
            if ( vButton != null ) {
                // Add custom on click listener when the caller passes in the click handler.
                if ( in_OnThreeDotsClickHandler == null ) {
                    AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  hiding the ThreeDotsButton" );
                    vButton.setVisibility( View.GONE );
                } else {
                    AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  showing the ThreeDotsButton and adding onClick handler" );
                    vButton.setVisibility( View.VISIBLE );
                    vButton.setOnClickListener( in_OnThreeDotsClickHandler );
                }
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  unable to find the ThreeDotsButton" );
            }

            // The back arrow follows the same rule: visible with a click listener only when a
            // handler is passed.
            vButton = (ImageButton) appCompatActivity.findViewById( R.id.CustomTitleBackArrow );
            if ( vButton != null ) {
                // Add custom on click listener when the caller passes in the click handler.
                if ( in_OnBackArrowClickHandler == null ) {
                    AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  hiding the BackArrowButton" );
                    vButton.setVisibility( View.GONE );
                } else {
                    AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  showing the BackArrowButton and adding onClick handler" );
                    vButton.setVisibility( View.VISIBLE );
                    vButton.setOnClickListener( in_OnBackArrowClickHandler );
                }
            } else {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  unable to find the BackArrowButton" );
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // This method is used to initialize the custom title bar for the appcompat activity
    // ---------------------------------------------------------------------------------------------------------------
    public void initCustomTitleBarAppCompat(boolean shouldShowCustomTitleBar, boolean bShowIcon,
                                            AppCompatActivity appCompatActivity,
                                            int nLayout,
                                            final String sTitle,
                                            final MenuItem.OnMenuItemClickListener   m_OnThreeDotsClickHandler,
                                            final MenuItem.OnMenuItemClickListener m_OnBackArrowClickHandler) {
        // Store callback
        this.m_OnBackArrowClickHandler = m_OnBackArrowClickHandler;
        // The parameters share the field names, so this. is needed to assign the fields. The
        // stored handlers are kept for later menu handling; nothing in this method attaches them.
        this.m_OnThreeDotsClickHandler = m_OnThreeDotsClickHandler;

        // set app icon
        if ( bShowIcon && appCompatActivity.getSupportActionBar() != null ) {
            // Sets the action bar icon only when the icon is requested and an action bar exists.
            appCompatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            appCompatActivity.getSupportActionBar().setIcon(R.drawable.actionbar_icon);
        }

        // set title label
        if ( sTitle.length() > 0 )
            appCompatActivity.getSupportActionBar().setTitle(sTitle);

        // set custom contentview
        appCompatActivity.setContentView( nLayout );

        // Remove custom layout
        LinearLayout linearLayout = (LinearLayout) appCompatActivity.findViewById(R.id.custom_title);
        // Hides the legacy custom title layout, if the content view has one, so only the action
        // bar title shows.
        if (linearLayout != null)
            linearLayout.setVisibility(View.GONE);

        // Show back arrow when the back arrow button is not null
        if ( m_OnBackArrowClickHandler != null && appCompatActivity.getSupportActionBar() != null)
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Handles incoming messages from the Pelrivia service.
    // ---------------------------------------------------------------------------------------------------------------
    class IncomingHandler extends Handler {

        /**
         * The Handler's no-argument constructor ties it to the Looper of the thread that builds
         * the helper, because m_Messenger is created during field initialization. Messages are
         * handled on that thread.
         */
        @Override
        public void handleMessage( Message msg ) {
            // Only MSG_UIFUNCTIONS is handled here; its obj carries the UIFunction that
            // handleUIFunctionMsg unpacks.
            switch ( msg.what ) {
                // Dispatch IPC message from the Pelrivia service to the Activity handler
                case PelriviaService.MSG_UIFUNCTIONS:
                    // Logged at verbose level, since this runs once per dispatched message.
                    AFLog.Get().Write( AFLog.LogLevel.Verbose, LOG_ID + getActivityName(), "+ handleMessage(): got a message to dispatch for: " + getUserInterfaceName() );
                    handleUIFunctionMsg( msg );
                    break;
                // Other message types go to the base Handler, whose default handleMessage does
                // nothing.
                default:
                    super.handleMessage( msg );
            }

        } // end PelriviaActivityHelper::IncomingHandler::handleMessage

    } // class IncomingHandler extends Handler

}// end PelriviaActivityHelper

/*
 * Drives the call screen for outgoing dials, ringing incoming calls, connected calls and the
 * end-of-call result. Intents (tel: data and boolean extras) are handled in onNewIntent. The
 * callbacks from the helper base class then arrive roughly in this order: onPreCallStart,
 * onCallAttemptStart/Status, onCallStart, onHold/onHoldEnd, onCallEnd and onCallAttemptEnd. Each
 * callback switches the two ViewFlippers (callee details or dial pad, and the primary button row),
 * updates the status text and passes user actions back to m_AFHelper. Property callbacks
 * registered in onAFCreate keep the settings fields current, and per-call callbacks track the
 * transfer state. The proximity sensor listener blanks the screen while the sensor is covered.
 */
package solrotor.pelrivia;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

import org.json.JSONException;
import org.json.JSONObject;

// ---------------------------------------------------------------------------
public class InCallActivity extends PelriviaActivity  implements SensorEventListener
{

	/**
	 * Log tag for most AFLog writes in this class; a few writes use getActivityName() instead.
	 */
	private static final String LOG_ID = "InCall";

	/**
	 * Context captured for use inside m_DelayedFinishTask, where "this" would refer to the
	 * Runnable rather than the activity.
	 */
	final Context m_Context = this;

	/**
	 * Flipper that shows either the callee details (CALLEELAYOUT_CALLEE) or the dial pad
	 * (CALLEELAYOUT_DIALPAD). m_fDialPadVisible records which child is meant to be showing.
	 */
	ViewFlipper m_calleeLayoutView;
	
    /**
     * Flipper for the primary button row. Its child index is one of the INCALLBUTTONS_* values or
     * INCALLSLIDER, and onCallAttemptEnd picks the row that stays after a call ends.
     */
    ViewFlipper m_inCallButtons;
    
    /**
     * Main status line. Its last text and colour are mirrored in m_sStatusString and
     * m_nLastStatusTextColour so that displayInCallInfo can restore them while the dial pad is
     * showing.
     */
    private TextView m_CallStatusTextView; 
    /**
     * Progress text shown only in delayed connect mode. displayInitialCallInfo and onCallStart
     * hide it again and clear its text.
     */
    private TextView m_PreCallStatusTextView; 
    /**
     * Duration text. inflateCallee fetches it again each time the callee layout is shown, and
     * several methods null-check it before use.
     */
    private TextView m_CallDurationTextView; 
    /**
     * Connection description, made visible only in developer mode by setConnectionTypeString;
     * hidden at create time.
     */
    private TextView m_ConnectionTypeTextView; 
    static final int ADD_CALL=0;

    /**
     * Intent extra keys read by onNewIntent. The boolean keys trigger show dial pad, answer,
     * reject, finish or mark-by-push. The string keys carry the incoming caller number and the
     * diverted-from text for the status line.
     */
    public static final String  INCALL_SHOW_DIAL_PAD        = "showDialPad";	
    public static final String  INCALL_SHOULD_ANSWER        = "shouldAnswer";
    public static final String  INCALL_SHOULD_REJECT        = "shouldReject";
    public static final String  INCALL_FROM_NUMBER          = "fromNumber";
    public static final String  INCALL_SHOULD_FINISH        = "shouldFinish";
    public static final String  INCALL_VIA_STRING           = "viaString";
    public static final String  INCALL_BY_PUSH              = "byPUSH";

    private final int DELAYMILLIS = 1000;

    /**
     * Compiled in onAFCreate from the IncomingNumberRegEx property. displayInCallInfo takes
     * group(1) of the first match for incoming numbers, so the expression needs a capturing group
     * whenever it can match; otherwise Matcher.group(1) throws.
     */
    private Pattern m_RegExIncomingCallNumber;
    /**
     * Last formatted duration. It is kept so the value can be shown again after the dial pad is
     * hidden, and displayInitialCallInfo resets it to "" for each new call.
     */
    private String m_sLastDuration;

    /**
     * Local DTMF feedback generator. It is created in onAFCreate or onResume and released in
     * onPause, so it exists only while resumed. It stays null when construction throws, and every
     * use is null-checked.
     */
    private ToneGenerator m_ToneGenerator = null ;	
    /**
     * Generator for the pre-call stabilising tone. onPreCallStatus creates it lazily and onDestroy
     * releases it.
     */
    private ToneGenerator m_PreCallToneGenerator = null;
    /**
     * Flipper that blanks the screen: child 1 while the proximity sensor is covered, child 0
     * otherwise.
     */
    private ViewFlipper m_BlankScreenViewFlipper = null;
    
    /**
     * Default colour of the status text, read once the layout exists. It is used to undo the hold
     * colour and as the normal button text colour.
     */
    int m_DefaultTextColour = 0;
    
    /**
     * Records which callee-layout child is showing. setDialPadVisible returns early when asked for
     * the state already recorded, so callers that need a forced refresh set this to true first and
     * then call setDialPadVisible(false).
     */
    private boolean m_fDialPadVisible = false;

    /**
     * Whether the transfer button may be shown. onAFCreate computes it from three properties, and
     * displayInitialCallInfo clears it for outgoing calls when callers may not start a transfer.
     */
    private boolean  m_fAddCallEnabled   = false;

    /**
     * Set by onRecentCall and cleared by displayInitialCallInfo. While set, it keeps
     * onInitialStatesDelivered from finishing the screen that shows a recent call result.
     */
    private boolean  m_fRecentCall       = false;
    boolean          m_fShowIAB          = false;						// reset in displayInitialCallInfo()

    /**
     * Set by the onCallAttemptEnd case that opens DialogActivity. When the screen comes back to
     * the foreground, onResume clears it and finishes.
     */
    private boolean m_fCloseOnResume = false;
    
    /**
     * Status text saved by the setCallStatusString overloads and put back by displayInCallInfo
     * when the dial pad is visible.
     */
    private String m_sStatusString = "";
    
    // saved during pre-call
    String              m_sRemoteNumber       = "";
	/**
	 * Number used by doRedial, taken from displayInitialCallInfo for each new call.
	 */
	private String      m_sRedialNumber       = "";
	/**
	 * A non-empty value means a dial is still pending. It keeps onInitialStatesDelivered from
	 * finishing, makes onRecentCall show this number instead, and decides between refresh and
	 * abort for a waiting transfer in onResume.
	 */
	private String      m_sDialNumber         = "";						// set from a "tel:" intent
    /**
     * onNewIntent turns a missing extra into "", so the display code can call length() and compare
     * without null checks.
     */
    private String      m_sDisplayNameOverride = "";
    /**
     * Bitmask tested against DIAL_HIDE_FROM_CALL_HISTORY, DIAL_HIDE_PHONE_NUMBER and
     * DIAL_USE_NAME_OVERRIDE in the display and finish logic.
     */
    int                 m_nDialFlags          = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
    /**
     * Decides between the incoming and outgoing layouts and whether the transfer button can be
     * shown.
     */
    private int         m_nCallType           = PelriviaConstants.TCallType.CALL_TYPE_UNDEFINED;
    /**
     * Extra JSON from pre-call. GetJsonValue reads keys from its nested CalleeConnectExtraJSON
     * object.
     */
    private String      m_sExtraJsonData      = "";

    /**
     * Set only by the FINAL_WAIT pre-call status and cleared by onPreCallStart. The later
     * connecting statuses update the progress text only while it is true.
     */
    private boolean     m_fDelayedConnectMode = false;

    /**
     * Colour that goes with m_sStatusString. The String overload of setCallStatusString leaves it
     * unchanged.
     */
    private int         m_nLastStatusTextColour = Color.BLACK;
    
    /**
     * Hold bitmask captured by onCallEnd. The REMOTE_HANG_UP case of onCallAttemptEnd reads
     * whatever value was stored last to choose its message.
     */
    private int m_nHoldTypesOnCallEnd;
    /**
     * Transfer stage from the per-call TransferState property. callTransferInProgress treats every
     * value except NO_TRANSFER and NOT_DEFINED as a transfer in progress.
     */
    int m_nTransferState = PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER;
    /**
     * Target number of the transfer, shown in place of the remote number while a transfer is in
     * progress.
     */
    String m_sTransferNumber = "";
    /**
     * IDs of the two per-call property callbacks; -1 means none is registered.
     */
    private int m_nCallProperty_TransferState_GUID = -1;
    private int m_nCallProperty_TransferNumber_GUID = -1;
    /**
     * Ticks the duration display once a second when m_UseTimerForDuration is set. It is cancelled
     * on call end, in onDestroy, and before a new call start replaces it.
     */
    private Timer m_InCallStatusTimer = null;
    /**
     * Static, so the start time outlives this activity instance. onInitialStatesDelivered resumes
     * the display from it when a connected call exists and the value is non-zero, and onCallEnd
     * clears it.
     */
    static long m_nSavedStartTime;
    /**
     * Wall-clock milliseconds when the connected call started; the timer subtracts it to get
     * elapsed seconds.
     */
    long m_nStartTime = 0;
    /**
     * True when the UICallupsDuringCall property is off. The local timer then drives the duration,
     * in addition to any onCallStatus updates.
     */
    private boolean m_UseTimerForDuration = false;
    /**
     * Chooses the contacts provider (true) or the helper's URL lookup (false) for callee name and
     * photo.
     */
    boolean m_fGetContactInfoLocally = true;
    String m_sContactInfoURL = "";
	
	/**
	 * IDs returned by addOnChangeCallback in onAFCreate. onDestroy removes each of these eight
	 * registrations.
	 */
	private int     m_nConnectionDescriptionCuid = 0;
	/**
	 * Last value of the IceConnectionString property, written into m_ConnectionTypeTextView by
	 * setConnectionTypeString.
	 */
	String          m_sConnectionDescription   = "";
    boolean      	m_fShowDialpadButtonVisible = true;
    /**
     * When false, displayInCallInfo hides the number line entirely (INVISIBLE) for every call.
     */
    boolean      	m_fContactsPhoneNumberVisible = true;
    private int     m_nGetContactInfoLocallyCuid = 0;
	private int     m_nGetContactInfoUrlCuid = 0;
	private int     m_nShowDialpadButtonVisibleCuid = 0;
	private int     m_nContactsPhoneNumberVisibleCuid = 0;
    private int     m_nProximitySensorEnabledCuid = 0;
    private int     m_nProximitySensorMaxRangeCuid = 0;
	private int     m_nSpeakerModeCuid = 0;
    /**
     * True from the moment an incoming call is shown until onCallStart. While true, onBackPressed
     * skips the default back handling.
     */
    private boolean  m_fIncomingCallWaitingPickup = false;		
    // Extra stuff for the proximity sensor
    protected boolean m_fProximitySensorEnabled = true;  	// INI-File "Pelrivia.Device.ProximitySensor:Enabled"
    /**
     * Filled in onCreate. startProximitySensor searches the full sensor list if the default
     * proximity sensor is null.
     */
    private SensorManager   m_SensorManager = null;
    private Sensor          m_ProximitySensor = null;
    /**
     * Latches the covered state so that the blank child is set once per covering rather than on
     * every reading.
     */
    private boolean         m_fProximitySensorCovered = false;
    /**
     * Range override from a property; 0 means onSensorChanged uses the sensor's own maximum range.
     */
    protected float         m_rProximitySensorMaxRange = 0;
	private boolean m_fByPUSH = false;

	/**
	 * Child indices: the first two refer to m_calleeLayoutView and the rest to m_inCallButtons;
	 * they must match the child order in the incall layout.
	 */
	private final int CALLEELAYOUT_CALLEE = 0 ;
    private final int CALLEELAYOUT_DIALPAD = 1 ;
    private final int INCALLBUTTONS_BLANK = 0 ;
    private final int INCALLBUTTONS_HANGUP = 1 ;
    private final int INCALLBUTTONS_CALLBACK = 2 ;
    private final int INCALLBUTTONS_OK = 3 ;
    private final int INCALLSLIDER = 4 ;
	
    private Vibrator m_Vibrator=null ; 
    /**
     * Handler bound to the thread that built the activity, used to post m_DelayedFinishTask.
     * displayInitialCallInfo removes pending posts so a previous call's delay cannot close the
     * screen for a new call.
     */
    private final Handler  n_Timer = new Handler(); 

    /**
     * Keeps addCallPropertyOnChangeCallbacks to one registration per call attempt;
     * onCallAttemptEnd clears it.
     */
    private boolean m_fPropertyCallbackAdded = false;
    

	// ---------------------------------------------------------------------------
	// On Create
	// ---------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_fCloseOnResume = false;
       	// Window features have to be requested before content is set; setContentView runs later,
       	// in onAFCreate.
       	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Keeps the screen on, ignores cheek touches and lets the window wake the device and show
    	// over the lock screen during a call; setOutOfCallWindowFlags clears these after a call
    	// ends.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
          | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
          | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
          | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    	// The listener is not registered here; startProximitySensor, called from onAFCreate, does
    	// that.
    	m_SensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	m_ProximitySensor = m_SensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);	
	}

    @Override
    protected void onNewIntent(Intent newIntent)
    {
        // Handles a tel: URI first, then the extras. onAFCreate also sends the launch intent
        // through here, so this code runs on first start as well as on later deliveries.
        super.onNewIntent(newIntent);
        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  IncallActivity.onNewIntent(): intent.getAction() = " + newIntent.getAction() );

        // check if we have a number to dial in the intent data
        String sIntentData = newIntent.getDataString();
        if ((sIntentData != null) && (sIntentData.length() != 0))
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onNewIntent():  intentData is not empty" );
            
            if (sIntentData.startsWith("tel:"))
            {
                // "tel:" URI length is 4
                m_sDialNumber = Uri.decode(sIntentData.substring(4));
                m_sDisplayNameOverride = newIntent.getStringExtra("dial_display_name_override");
                if (m_sDisplayNameOverride == null)
                    m_sDisplayNameOverride = "";
                m_nDialFlags = newIntent.getIntExtra("dial_flags", PelriviaConstants.DialFlag.DIAL_NO_FLAGS);
                AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  IncallActivity.onNewIntent(): m_nDialFlags=" + m_nDialFlags );
                if (m_sDialNumber.length() > 0)
                {
                    // A number starting with "*" is dialled at once with flags cleared and the
                    // screen closed, without waiting for the end of init. For example, "*21" goes
                    // straight to doDial.
                    if( m_sDialNumber.substring( 0, 1 ).equals( "*" ) )
                    {
                        m_nDialFlags    = PelriviaConstants.DialFlag.DIAL_NO_FLAGS;
                        m_AFHelper.doDial( m_sDialNumber, m_sDisplayNameOverride, m_nDialFlags );
                        m_sDialNumber           = "";
                        m_sDisplayNameOverride  = "";
                        finish();
                    }
                    else
                    {
                        // defer call to "callDialedNumber" until isEndOfInitState() is true
                        if( m_AFHelper.isEndOfInitState() )
                        {
                            AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onNewIntent(): calling callDialedNumber" );
                            callDialedNumber();
                            m_sDialNumber           = "";
                            m_sDisplayNameOverride  = "";
                        }
                    }
                }
            }

            // Clearing the data and storing the intent means a later getIntent() no longer carries
            // the tel: number, so it is not dialled a second time.
            newIntent.setData(null);
            setIntent(newIntent);
        }

        // An intent without extras ends here, after any tel: handling above.
        Bundle extras = newIntent.getExtras();
        if (extras == null) { return; }

        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onNewIntent(): showDialPad = " + (boolean)extras.getBoolean(INCALL_SHOW_DIAL_PAD, false) );
        // An absent extra counts as false, so every intent with extras hides the dial pad unless
        // it asks for it; setDialPadVisible does nothing when the state already matches.
        setDialPadVisible(extras.getBoolean(INCALL_SHOW_DIAL_PAD, false) );
        
        if (newIntent.getBooleanExtra(INCALL_SHOULD_ANSWER, false))
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onNewIntent(): SHOULD_ANSWER = true" );
            m_AFHelper.doPickup();
        }
        
        if (newIntent.getBooleanExtra(INCALL_SHOULD_REJECT, false))
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onStartCommand(): received a INCALL_SHOULD_REJECT, rejecting incoming call" );
			// Rejecting uses the same hang-up path as the decline handle of the slider.
			hangupButtonClicked(null);
        	finish();
        }
         
        if (newIntent.getBooleanExtra(INCALL_SHOULD_FINISH, false))
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onStartCommand(): received a INCALL_SHOULD_FINISH, finishing activity" );
        	finish();
        } 
        if (newIntent.getBooleanExtra(INCALL_BY_PUSH, false))
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onStartCommand(): received a INCALL_BY_PUSH" );
			m_fByPUSH = true; 
        }
        
        
        // Incoming call: the remote number is stored and shown, the callee layout is forced, and
        // the call is marked as waiting for pickup.
        if (newIntent.hasExtra(INCALL_FROM_NUMBER))
        {
            // "fromNumber" is used for incoming calls
            m_sRemoteNumber = extras.getString(INCALL_FROM_NUMBER);
            // Type 0 is outgoing, and
            // the field starts at 2 until a call sets it.
            m_nCallType = PelriviaConstants.TCallType.CALL_TYPE_INCOMING;

            setCallStatusString(R.string.af_status_incoming_call);
            
            displayInCallInfo(m_sRemoteNumber,m_sDisplayNameOverride, m_nDialFlags, m_nCallType);
            m_fDialPadVisible = true; 	    // force setDialPadVisible(false) to update the layout
            setDialPadVisible( false );
            m_fIncomingCallWaitingPickup = true;
            if (m_CallDurationTextView != null) 
            	{ m_CallDurationTextView.setText(""); }

    		// Outside restricted keyguard input mode the window is also set to show over the lock
    		// screen, wake the screen and leave full-screen mode, with dimming removed.
    		KeyguardManager km = (KeyguardManager) getSystemService( Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode() == false) 
    		{ 
    			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
    					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | 
    					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    		}
        }
        
        if (newIntent.hasExtra(INCALL_VIA_STRING))
        {
        	// this is the string that shows where the call has been diverted from.
            setCallStatusString(extras.getString(INCALL_VIA_STRING));
        }
        
    }
    
	// ---------------------------------------------------------------------------
	// On Paused
	// ---------------------------------------------------------------------------
	@Override
	public void onPause()
	{
		super.onPause();
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPause()" );

		// The tone generator is released so it is held only while resumed; onResume creates a new
		// one.
		if( m_ToneGenerator != null )
		{
		    m_ToneGenerator.release();
		    m_ToneGenerator = null;
		}

		if( isFinishing() )
		    AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPause() is finishing" );
		else
		    AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPause() not finishing" );
	}


    @Override
    public void onBackPressed()
    {
    	// Without a call in progress the screen finishes first. While an incoming call is waiting
    	// for pickup, the default back handling is then skipped.
    	if (!m_AFHelper.isCallInProgress())
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onBackPressed(): LEFT_HANDLE: no call in progress, closing activity" );
        	finish();
        }
        if (m_fIncomingCallWaitingPickup)
        	return;
    	super.onBackPressed();
    }

   

    
	// ---------------------------------------------------------------------------
	// On Resume
	// ---------------------------------------------------------------------------
	@Override
	public void onResume()
	{
		super.onResume();

    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  IncallActivity.onResume(): " );

    	// if the activity was created and in that time a higher level activity was shown it will have pushed the
    	// InCallActivity down the stack and so onStart will be called when it returns to the foreground so set a flag
    	// so we can tell when this is the case to stop the activity
		if( m_fCloseOnResume )
		{
			m_fCloseOnResume = false;
			finish();
		}
		
		// refresh or abort a call transfer that is in progress
		if (   m_AFHelper.isEndOfInitState()		
			&& m_nTransferState                  == PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER	)
		{
			if( m_sDialNumber.length() > 0 )
			{
				refreshCallTransferLayout();
			}
			else
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  IncallActivity.onResume(): calling m_AFHelper.doCallTransferAbort()" );
				m_AFHelper.doCallTransferAbort();
			}
		}
		
		if( m_ToneGenerator == null )
		{
	        try 
	        {
	            // The second argument is the ToneGenerator volume on its 0 to 100 scale. If
	            // construction throws, the field stays null and keypad presses play no local tone.
	            m_ToneGenerator = new ToneGenerator(android.media.AudioManager.STREAM_VOICE_CALL, 75);
	        }
	        catch( RuntimeException e )
	        {
	        	AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "  IncallActivity.onResume(): exception caught while creating local tone generator, unable to play DTMF while in call" );
	    		m_ToneGenerator = null;
	        }
		}
	}


	// ---------------------------------------------------------------------------
	// On Start
	// ---------------------------------------------------------------------------
	@Override
	public void onStart()
	{
		super.onStart();
	}

	// ---------------------------------------------------------------------------
	// On Save Instance State
	// ---------------------------------------------------------------------------
	@Override
	public void onSaveInstanceState(Bundle new_Bundle)
	{
		super.onSaveInstanceState(new_Bundle);
	}

	// ---------------------------------------------------------------------------
	// On Restore Instance State
	// ---------------------------------------------------------------------------
	@Override
	public void onRestoreInstanceState(Bundle new_Bundle)
	{
		super.onRestoreInstanceState(new_Bundle);
	}

	// ---------------------------------------------------------------------------
	// Volume Key Handler, to identify pressing of Volume during an Incoming Call  
	// ---------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	// Volume keys pressed while an incoming call is ringing and not yet connected stop the
    	// ring sound. The method returns false for every key, so the event is reported as
    	// unhandled here.
    	if(TelecomManagerHelper.getInstance().isActive() && ( event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP))  
        {
    		if (m_AFHelper.m_fCallInProgress)
    		{
    			if (   (m_AFHelper.getCallType() 		== PelriviaConstants.TCallType.CALL_TYPE_INCOMING)
    			    && (m_AFHelper.m_fCallConnected	== false) 	) 
    			{
    			
					m_AFHelper.m_PelriviaService.playRingInSound(false, "");
    			}
    		}
        } 
        return false; 
	}	

	// ---------------------------------------------------------------------------
	// On Destroy
	// ---------------------------------------------------------------------------
	@Override
	protected void onDestroy() 
	{
		
		// Removes each callback registered in onAFCreate before the activity goes away, so
		// property changes no longer reach this instance.
		m_AFHelper.removeOnChangeCallback( m_nGetContactInfoLocallyCuid );
		m_AFHelper.removeOnChangeCallback( m_nGetContactInfoUrlCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowDialpadButtonVisibleCuid );
        m_AFHelper.removeOnChangeCallback(m_nContactsPhoneNumberVisibleCuid);
        m_AFHelper.removeOnChangeCallback(m_nProximitySensorEnabledCuid);
        m_AFHelper.removeOnChangeCallback(m_nProximitySensorMaxRangeCuid);
		m_AFHelper.removeOnChangeCallback( m_nConnectionDescriptionCuid );
        m_AFHelper.removeOnChangeCallback( m_nSpeakerModeCuid );
		// stop the proximity sensor
		stopProximitySensor();

		// The pre-call generator lives until destroy because onPreCallStatus may reuse it several
		// times during one call setup.
		if( m_PreCallToneGenerator != null )
		{
		    m_PreCallToneGenerator.release();
		    m_PreCallToneGenerator = null;
		}
		// Cancelling the timer here stops its tasks from posting duration updates to a destroyed
		// activity.
		if( m_InCallStatusTimer != null )
		{
			m_InCallStatusTimer.cancel();
			m_InCallStatusTimer = null;
		}

		super.onDestroy();

		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "- onDestroy():" );

	}
	
	// ---------------------------------------------------------------------------
	// On Our Create
	// ---------------------------------------------------------------------------
	@Override
	protected void onAFCreate()
	{
		// Builds the screen once the helper is ready: starts the sensor, compiles the number
		// pattern, inflates the layout, handles the launch intent, then reads settings and
		// registers property callbacks.
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ onAFCreate():" );

		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onAFCreate(): starting proximity sensor" );
        startProximitySensor();

        // derive the regular expression for extracting the incoming call number from a CLI value
        m_RegExIncomingCallNumber = Pattern.compile( m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.IncomingNumberRegEx") );

        // set up the UI 
		setContentView(R.layout.incall);
		m_calleeLayoutView = (ViewFlipper) findViewById(R.id.calleeLayout);
        m_inCallButtons = (ViewFlipper) findViewById(R.id.inCallButtons);
        m_CallStatusTextView = (TextView) findViewById(R.id.Status);
        m_PreCallStatusTextView = (TextView) findViewById(R.id.PreCallStatus);
        m_ConnectionTypeTextView = (TextView) findViewById(R.id.ConnectionType);
        m_ConnectionTypeTextView.setVisibility(View.GONE);
        m_DefaultTextColour = m_CallStatusTextView.getTextColors().getDefaultColor();
		m_CallDurationTextView = (TextView) findViewById(R.id.callDuration);
		m_BlankScreenViewFlipper = (ViewFlipper) findViewById(R.id.blankscreen_view_flipper);
		// Starts unblanked; onSensorChanged switches to child 1 when the sensor is covered.
		m_BlankScreenViewFlipper.setDisplayedChild( 0 ); 

		m_Vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE) ;
				
		// create a tone generator to play the standard DTMF keypad tones locally
		if( m_ToneGenerator == null )
		{
	        try 
	        {
	            m_ToneGenerator = new ToneGenerator(android.media.AudioManager.STREAM_VOICE_CALL, 75);
	        }
	        catch( RuntimeException e )
	        {
	        	AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "+ onAFCreate(): exception caught while creating local tone generator, unable to play DTMF while in call" );
	    		m_ToneGenerator = null;
	        }
		}

		// now deal with the Intent - this may kick off a call or may just show the dial pad or display an incoming call
		onNewIntent(getIntent());

		m_UseTimerForDuration = !m_AFHelper.getPropertyValueBool("Pelrivia.PhoneEngine.UICallupsDuringCall:Enabled") ;

		// All three must hold. For example, the feature enabled but an empty AbortDTMF string
		// gives false, and the transfer button stays hidden.
		m_fAddCallEnabled = m_AFHelper.getPropertyValueBool(    "Pelrivia.PhoneEngine.Rts.Feature_HoldAndTransfer:Enabled" )
                         && m_AFHelper.getPropertyValueString(  "Pelrivia.PhoneEngine.PBX Transfer:InitiateDTMF" ).length() != 0
                         && m_AFHelper.getPropertyValueString(  "Pelrivia.PhoneEngine.PBX Transfer:AbortDTMF" ).length() != 0;
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "- onAFCreate(): m_fAddCallEnabled = " + (m_fAddCallEnabled?"true":"false") );

        m_fGetContactInfoLocally = m_AFHelper.getPropertyValueBool( "Pelrivia.UserInterface.GetContactInfoLocally" );
        // Each settings property is read once here where an initial value is needed, and then kept
        // current by a callback. Every callback acts only on CHANGED or LOADED reasons.
        m_nGetContactInfoLocallyCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.GetContactInfoLocally",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                              m_fGetContactInfoLocally             = cbInfo.getBoolValue();
                          }
                  }
                } ) ;

        // This property has no initial read; the description arrives only through its callback,
        // which also refreshes the view.
        m_nConnectionDescriptionCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.InCall:IceConnectionString",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                              m_sConnectionDescription = cbInfo.getStringValue();
                                setConnectionTypeString();
                                AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): m_sConnectionDescription: " + m_sConnectionDescription );
                          }
                  }
                } ) ;

        m_sContactInfoURL = m_AFHelper.getPropertyValueString( "Pelrivia.UserInterface.GetContactInfoUrl" );
        m_nGetContactInfoUrlCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.GetContactInfoUrl",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                              m_sContactInfoURL             = cbInfo.getStringValue();
                          }
                  }
                } ) ;
 
        // Speaker mode reacts through this callback, so toggleSpeakerphoneMode and
        // onCallAttemptEnd only set the property, and the button and audio follow here.
        m_nSpeakerModeCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.AudioEngine.SpeakerPhone:Enabled",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              )
                          {
                              setSpeakerphoneMode();
                          }
                  }
                } ) ;
        
	    m_fShowDialpadButtonVisible = m_AFHelper.getPropertyValueBool( "Pelrivia.UserInterface.InCall:ShowDialpadButtonVisible" );
	    AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  m_fShowDialpadButtonVisible = " + m_fShowDialpadButtonVisible + " via getPropertyValueBool()" );

        m_nShowDialpadButtonVisibleCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.InCall:ShowDialpadButtonVisible",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                        	  m_fShowDialpadButtonVisible = cbInfo.getBoolValue();
                        	  AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  m_fShowDialpadButtonVisible = " + m_fShowDialpadButtonVisible + " via onPropertyChanged()" );
                          }
                  }
                } ) ;

	    m_fContactsPhoneNumberVisible = m_AFHelper.getPropertyValueBool( "Pelrivia.UserInterface.InCall:ContactsPhoneNumberVisible" );

        m_nContactsPhoneNumberVisibleCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.InCall:ContactsPhoneNumberVisible",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                        	  m_fContactsPhoneNumberVisible = cbInfo.getBoolValue();
                          }
                  }
                } ) ;

        // No initial read here; the field starts as true and the callback overwrites it once the
        // property is loaded or changed.
        m_nProximitySensorEnabledCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.Device.ProximitySensor:Enabled",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                              m_fProximitySensorEnabled = cbInfo.getBoolValue();
                          }
                  }
                } ) ;

        // A loaded value of 0 leaves onSensorChanged using the hardware maximum range.
        m_nProximitySensorMaxRangeCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.Device.ProximitySensor:MaxRangeOverride",
                new PropertyCallbackHandlerSimple(LOG_ID)
                {
                  @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                  {
                          if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                              || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                              )
                          {
                              m_rProximitySensorMaxRange = cbInfo.getFloatValue();
                          }
                  }
                } ) ;

		}


	// ---------------------------------------------------------------------------
	// Overridden PelriviaHelperCallbackInterface methods
	// ---------------------------------------------------------------------------

	@Override
	protected void onInitialStatesDelivered()
	{
		// Runs when the helper has delivered its initial states, for example after the screen is
		// recreated during a call. It aborts a stale transfer, resumes the duration display,
		// decides whether to close, then dials any pending number.
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "IncallActivity.onInitialStatesDelivered(): m_nTransferState=" + PelriviaConstants.TCallTransferStage_String( m_nTransferState ));
		if ( m_AFHelper.isCallConnected() )
		{
			// abort a call transfer that is still in progress
			if (   m_nTransferState	                    == PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER
				)
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "IncallActivity.onInitialStatesDelivered(): calling m_AFHelper.doCallTransferAbort()" );
				m_AFHelper.doCallTransferAbort();
			}

			// if a call timer was paused, resume where we left off.
			if (m_nSavedStartTime != 0) {
				m_nStartTime = m_nSavedStartTime;
            	updateDuration( (int)(System.currentTimeMillis() - m_nStartTime) / 1000);
			}
		}
		
		// If there is not a call in progress the the activity
		// should finish. Except for when under the new Telecom 
		// scheme, there is an incoming call that has been 
		// reported through the PhoneAccount in the telephony
		// subsystem. In this case we want to show the in-call
		// screen.
		if (!m_AFHelper.isCallInProgress() && m_sDialNumber.length() == 0 && !m_fRecentCall && !m_AFHelper.m_PelriviaService.m_TelecomManagerHelper.IsIncomingCallReported())
		{
			finish();
		}
		m_AFHelper.m_PelriviaService.m_TelecomManagerHelper.IsIncomingCallReported();
		
		// Dials the number deferred by onNewIntent and clears it, so a second delivery does not
		// dial again.
		if( m_sDialNumber.length() > 0 )
		{
            AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onInitialStatesDelivered(): calling callDialedNumber" );
            callDialedNumber();
			// reset the number to not call
			m_sDialNumber           = "" ;
			m_sDisplayNameOverride  = "";
		}	
	}
    
	public void onHoldButtonClicked( View buttonView )
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ onHoldButtonClicked()" );
    	// Only user hold is toggled from here; other hold types are set and cleared elsewhere.
    	if( m_AFHelper.isHold() )
    	{
    		m_AFHelper.doHoldEnd(PelriviaConstants.THoldType.HOLD_TYPE_USER);
    	}
    	else
    	{
    		m_AFHelper.doHold(PelriviaConstants.THoldType.HOLD_TYPE_USER);
    	}
    }

	public void onToggleDialpadClicked( View buttonView )
    {
    	// Flips between the callee details and the dial pad.
    	setDialPadVisible(!m_fDialPadVisible);
    }

	public void toggleSpeakerphoneMode(View buttonView)
	{
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  toggleSpeakerphoneMode(): " + m_AFHelper.m_PelriviaService.m_AudioMediaManager.checkSpeakerPhoneMode() );
   		// Only the property is flipped; the SpeakerPhone:Enabled callback registered in onAFCreate
   		// then calls setSpeakerphoneMode, which updates the button and audio.
   		m_AFHelper.m_PelriviaService.SetProperty( "Pelrivia.AudioEngine.SpeakerPhone:Enabled", !getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Enabled") );
	}

	public void setSpeakerphoneMode()
	{
        Button btnSpeakerphoneToggle = (Button) findViewById(R.id.btnSpeakerphoneMode);
        if( btnSpeakerphoneToggle == null )
        {
        	AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# setSpeakerphoneMode(): unable to find btnSpeakerphoneMode" );
        	return;
        }

		// When speakerphone is not available, the button and audio mode are left untouched.
		if( getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Available") )
		{
            updateSpeakerphoneButton() ;
            m_AFHelper.setSpeakerphoneMode();
		}
	} 

	public void returnToCallButtonClicked( View buttonView )
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ returnToCallButtonClicked()" );
    	// Leaves user hold; other hold types are not affected by this call.
    	m_AFHelper.doHoldEnd(PelriviaConstants.THoldType.HOLD_TYPE_USER);
    }

    public void hangupButtonClicked( View buttonView )
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ hangupButtonClicked()" );
    	
    	// During a transfer, ending the call first completes the transfer, which matches the
    	// "complete transfer" label set by updateHangupButton.
    	if( callTransferInProgress() )
   		{
   			AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ hangupButtonClicked() the callee (aka the transferer) is ending their part of the transfer" );
   			m_AFHelper.doCallTransferComplete();
   		}
   		
		// Stops the outgoing ring sound before the hang-up request.
		m_AFHelper.stopSound( PelriviaService.Sound.RING_OUT_SOUND );
    	doHangup();
    }
    
    public void doRedial( View buttonView )
    {
    	// try to hang up first, just in case the call is stuck
		if( m_AFHelper.isCallInProgress() )
			hangupButtonClicked( null );

		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+-doRedial(): redialling #" + m_sRedialNumber  );
        m_AFHelper.doDial( m_sRedialNumber, m_sDisplayNameOverride, m_nDialFlags );
        finish();
    	
    }

    public void onCancelButtonClicked( View buttonView )
    {
		// try to hang up first, just in case the call is stuck
    	if (m_AFHelper.isCallConnected() || (m_AFHelper.isCallInProgress() && m_AFHelper.isCalleeBusy()) )
			hangupButtonClicked( null );
		showCallLog();
    	finish();
    }

    public void onNumberPadPressed( View buttonView )
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onNumberPadPressed()" );

            // Each digit, star or pound key plays a 250 ms local tone when a generator exists,
            // vibrates, sends the DTMF character and resets m_LastDTMFChar. Only star keeps the
            // sequence alive.
            switch( buttonView.getId())
            {
                case R.id.one:      if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_1, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "1" );      m_LastDTMFChar = ""; break;
                case R.id.two:      if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_2, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "2" );      m_LastDTMFChar = ""; break;
                case R.id.three:    if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_3, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "3" );      m_LastDTMFChar = ""; break;
                case R.id.four:     if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_4, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "4" );      m_LastDTMFChar = ""; break;
                case R.id.five:     if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_5, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "5" );      m_LastDTMFChar = ""; break;
                case R.id.six:      if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_6, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();   doSendDTMF( "6" );      m_LastDTMFChar = ""; break;
                case R.id.seven:    if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_7, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "7" );      m_LastDTMFChar = ""; break;
                case R.id.eight:    if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_8, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "8" );      m_LastDTMFChar = ""; break;
                case R.id.nine:     if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_9, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "9" );      m_LastDTMFChar = ""; break;
                case R.id.zero:     if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "0" );      m_LastDTMFChar = ""; break;
                case R.id.star:     if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "*" );      
                					// in developer mode "**" triggers an ICE reconnect
                					if (m_AFHelper.m_fDeveloperMode)
                					{
                                		// The second consecutive star clears the marker, so "***"
                                		// triggers one reconnect and leaves one star pending.
                                		if( m_LastDTMFChar == "*" )
                                		{
                                			StartICEReconnect();
                                			m_LastDTMFChar = "";
                                		}
                                		else
                                			m_LastDTMFChar = "*";
                					}
                					break;
                case R.id.pound:    if( m_ToneGenerator != null) { m_ToneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 250); }  m_AFHelper.m_PelriviaService.tickVibrate();  doSendDTMF( "#" );      m_LastDTMFChar = ""; break;
                default:            break;
            }
    
    }

    private void StartICEReconnect(){
 	  	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  StartICEReconnect(): " );
    	// Asks the helper for a reconnect; called only from the developer-mode double star.
    	m_AFHelper.doICEReconnect();
    	return;   	   	    
    }
    /**
     * Remembers a pending "*" for the double-star check; it is null until the first keypad press.
     */
    private String m_LastDTMFChar;

     public void onOkButtonClicked( View buttonView )
    {
    	// Closes the result screen and shows the call log.
    	showCallLog();
        finish();
    }	
    
     private String GetJsonValue(String m_sJson, String sName)
     {
     	// Reads sName from the object under "CalleeConnectExtraJSON". For example,
     	// {"CalleeConnectExtraJSON":{"OriginalCalledId":"200"}} with "OriginalCalledId" gives
     	// "200". Empty input, bad JSON or a missing key gives "". The argument must not be null,
     	// since isEmpty() is called on it first.
     	String RValue = "" ;
       
        if( m_sJson.isEmpty() )
     	{
     		AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "  " + "GetJsonValue(): attempt to parse empty JSON string" ); 
         	return "";
     	}
        try 
        { 
     		AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "  " + "GetJsonValue(): TopLevelJSON = new JSONObject( " + m_sJson + " )" ); 
        	JSONObject TopLevelJSON = new JSONObject( m_sJson );
    		AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "  " + "GetJsonValue(): CalleeConnectExtraJSON = TopLevelJSON.getJSONObject()" ); 
        	JSONObject CalleeConnectExtraJSON = TopLevelJSON.getJSONObject( "CalleeConnectExtraJSON" );
    		AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "  " + "GetJsonValue(): calling CalleeConnectExtraJSON.getString( " + sName + " )" ); 
     		RValue = CalleeConnectExtraJSON.getString( sName );
        } 
        catch( final JSONException e)
        {
        	AFLog.Get().Write( AFLog.LogLevel.CDebug,    LOG_ID, "  " + "GetJsonValue(): XX JSONException parsing in_sJson = " + m_sJson );
        }
        return RValue ;
    } 
     
   
    
	// ---------------------------------------------------------------------------
	// Extended PelriviaHelperCallbackInterface methods
	// ---------------------------------------------------------------------------
    // notification that the pre-call activity is about to start
	@Override
	protected void onPreCallStart(  int    in_nCallType,
    								String in_sRedialNumber,
    								String in_sDisplayNameOverride,
    								int    in_nDialFlags,
    								String in_sExtraJsonData )
    {
		// Resets the whole screen for the new call, then turns off delayed connect mode so
		// progress text waits for a new FINAL_WAIT status.
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onPreCallStart()" );
			// this is a new call clear out any previous call state
			displayInitialCallInfo(in_nCallType, in_sRedialNumber, in_sDisplayNameOverride, in_nDialFlags, in_sExtraJsonData);
			m_fDelayedConnectMode = false;		// disable preCallStatus updates
    }

    @Override
    public void onPreCallStatus( int in_nPreCallStatus, int in_nCounter )
    {
         AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onPreCallStatus(): in_nPreCallStatus = " + PelriviaConstants.TPreCallStatus_String( in_nPreCallStatus) + ", in_nCounter = " + in_nCounter );
        // UNKNOWN and BEGINNING_WAIT change nothing. FINAL_WAIT turns on delayed connect mode and
        // shows the counter. The connecting statuses then advance the dotted progress text only
        // while that mode is on.
        switch( in_nPreCallStatus )
        {
        	case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_UNKNOWN : break ;
            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_BEGINNING_WAIT_FOR_EXPECTED_NETWORK_CHANGE  : break ;
            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_FINAL_WAIT_FOR_EXPECTED_NETWORK_CHANGE  :
            		m_fDelayedConnectMode = true;
            		m_PreCallStatusTextView.setVisibility(View.VISIBLE);
            		// The counter is appended straight after the message text.
            		setPreCallStatusString(getString(R.string.af_pre_call_status_waiting_for_network_to_stabilize) + in_nCounter);
                // Created on the first FINAL_WAIT and reused later; each such status plays a 2000
                // ms tone.
                if( m_PreCallToneGenerator == null ) { m_PreCallToneGenerator = new ToneGenerator(1, 100); }
                m_PreCallToneGenerator.startTone(43, 2000);
            break ;

            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_TRANSPORT:
            	if( m_fDelayedConnectMode )
                	{
            			m_PreCallStatusTextView.setVisibility(View.VISIBLE);
                		setPreCallStatusString(getString(R.string.af_pre_call_status_establishing_connection_dot) );
                	}
                	break;   

            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_VOIP_TRANSPORT_CONNECTED      :
            	if( m_fDelayedConnectMode )
            	{
        			m_PreCallStatusTextView.setVisibility(View.VISIBLE);
            		setPreCallStatusString(getString(R.string.af_pre_call_status_establishing_connection_dot_dot) );
            	}
            	break ;  

            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_CONNECTING_VOIP_PROTOCOL              :
            	if( m_fDelayedConnectMode )
            	{
        			m_PreCallStatusTextView.setVisibility(View.VISIBLE);
            		setPreCallStatusString(getString(R.string.af_pre_call_status_establishing_connection_dot_dot) );
            	}
            	break ;  
            
            case PelriviaConstants.TPreCallStatus.PRE_CALL_STATUS_VOIP_PROTOCOL_CONNECTED   :
            	if( m_fDelayedConnectMode )
            	{
        			m_PreCallStatusTextView.setVisibility(View.VISIBLE);
            		setPreCallStatusString(getString(R.string.af_pre_call_status_establishing_connection_dot_dot_dot));
            	}
            	break ;  
            
        	default:
        		AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# " + getActivityName() + ".onPreCallStatus(): unknown value for in_nPreCallStatus = " + in_nPreCallStatus +", in_nCounter = " + in_nCounter  );
        	break;
        }
    }

	@Override
	protected void onPreCallFailed(int in_nReason)
	{
		// A failed pre-call leaves nothing to show, so the screen closes at once.
		AFLog.Get().Write( AFLog.LogLevel.CDebug,    LOG_ID, "+-" + getActivityName() + ".onPreCallFailed(): closing activity" );
		finish();
	}

    // helper function, setups up the UI when a call is being added to call history before any status messages will be delivered
	void displayInitialCallInfo(int    in_nCallType,
	                    		String in_sRedialNumber,
	                    		String in_sDisplayNameOverride,
	                    		int    in_nDialFlags,
	                    		String in_sExtraJsonData)
	{                    			 		
		// Clears state from any earlier call, registers the per-call transfer callbacks, stores
		// the call parameters, shows the callee, and sets up either the outgoing layout (disabled
		// secondary buttons plus hang-up) or the incoming layout (status text plus answer slider).
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ " + getActivityName() + ".displayInitialCallInfo():" );
                   
        m_sRedialNumber = in_sRedialNumber;
        
		// Asks for RECORD_AUDIO. The callbacks are empty, so the result does not change anything
		// in this method.
		PermissionsHelper.getInstance(getApplicationContext()).checkAndRequestPermission(this, Manifest.permission.RECORD_AUDIO, new PermissionsHelper.RequestPermissionCallbackInterface() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSystemRequestDialogShown() {

            }

            @Override
            public void onPermissionChange(String permission, boolean permissionState) {
            }

            @Override
            public void onBulkPermissionsSet() {
            }
        });
				
		// Clear old call history info
		m_fRecentCall = false;
		m_fShowIAB = false;
		// Drops a finish still pending from the previous call, so it cannot close the screen for
		// this one.
		n_Timer.removeCallbacks(m_DelayedFinishTask);

		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "displayInitialCallInfo: calling addCallPropertyOnChangeCallbacks(): " + "m_AFHelper.getCallID()=" + m_AFHelper.getCallID() );
		
        // Must run after the helper has a call ID, since the callbacks are registered against
        // getCallID().
        addCallPropertyOnChangeCallbacks(); 

        // remember the call setup params
        m_sLastDuration         = "";
        m_nDialFlags            = in_nDialFlags;
        m_sRemoteNumber         = in_sRedialNumber;
        m_sDisplayNameOverride  = in_sDisplayNameOverride;
        m_nCallType             = in_nCallType;
        m_sExtraJsonData        = in_sExtraJsonData;
		
		// Forces setDialPadVisible(false) to rebuild the callee layout even if the dial pad was
		// already hidden.
		m_fDialPadVisible = true;
        setDialPadVisible(false) ;
		
		AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  " + "displayInitialCallInfo(): displayInCallInfo( in_sNumber )" + AFLog.Obfuscate(in_sRedialNumber) );
		// display who we are calling...

		displayInCallInfo(in_sRedialNumber, in_sDisplayNameOverride, in_nDialFlags, in_nCallType); 

		// Now set the extra initial state of various buttons for outgoing and incoming calls.
		if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING)
        {
        	// Outgoing calls show the secondary buttons but keep them disabled; onCallAttemptStart
        	// enables speaker and onCallStart enables the rest once connected.
        	showAllSecondaryButtons();
		    disableAllSecondaryButtons();

        	// update the call status screen
        	setCallStatusString(R.string.af_status_calling);
            if( m_CallDurationTextView != null )
               m_CallDurationTextView.setText( "" );

            // Only the caller side has this extra check, so an outgoing call can lose the transfer
            // button that onAFCreate allowed.
            if( getPropertyValueBool(    "Pelrivia.PhoneEngine.PBX Transfer:AllowCallerToStartTransfer" ) == false )
			{
				m_fAddCallEnabled = false;
			}
            
            m_inCallButtons.setDisplayedChild(INCALLBUTTONS_HANGUP);
			updateHangupButton();
            
        }
        else // Incoming call UI
        {
        	hideAllSecondaryButtons();

        	// Set before the slider is shown, so back presses stay suppressed until onCallStart
        	// clears the flag.
        	m_fIncomingCallWaitingPickup = true;	// incoming call is ringing waiting for user

        	// If the incoming call was due to the call being diverted from another number
        	// then inform the user
            String sCalledVia = GetJsonValue(m_sExtraJsonData, "OriginalCalledId");
            if( sCalledVia.length() == 0 )
            {
        	   setCallStatusString(R.string.af_status_incoming_call);
            }
            else
            {         
                // see if we can find a nickname for this phone number
                PelriviaNicknameMap extensionNicknames = new PelriviaNicknameMap( m_AFHelper.getPropertyValueString( "Pelrivia.PhoneEngine.Wizard:ExtensionNicknames" ) );
                if( extensionNicknames.containsKey( sCalledVia ) )
                {
                    String sNickname = extensionNicknames.get( sCalledVia );
                    AFLog.Get().Write( AFLog.LogLevel.CDebug,    LOG_ID, "  " + "displayInitialCallInfo(), sCalledVia = " + sCalledVia + ", sNickname = " + sNickname );
                    if( sNickname.length() > 0 )
                        sCalledVia = sNickname;
                }             	
                setCallStatusString(String.format(getString(R.string.af_status_incoming_via), sCalledVia ));
            }

            showIncomingSlider();

            if( m_CallDurationTextView != null )
               m_CallDurationTextView.setText( "" );

    		KeyguardManager km = (KeyguardManager) getSystemService( Context.KEYGUARD_SERVICE);
            if(km.inKeyguardRestrictedInputMode() == false) 
    		{ 
    			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
    					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | 
    					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    		}
        }

		// Pre-call progress ends once the call is set up, whichever direction it has.
		m_PreCallStatusTextView.setVisibility(View.GONE); // Now hide the pre-call status text view
    	setPreCallStatusString("");
    }

    @Override
	protected void onCallAttemptStart( int in_nCallType,
	                                   String in_sNumber,                           // remote phone number if in_nCallType == CALL_TYPE_INCOMING
	                                   String in_sDisplayNameOverride,	            // never used
									   int in_nDialFlags,                           // never used
									   String in_sExtraJsonData)
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptStart()" );
		
	    // Only outgoing calls enable speaker here; incoming calls enable it in onCallStart after
	    // pickup.
	    if (in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING)
	    {
        	enableSpeakerphoneButton();
            updateSpeakerphoneButton() ;
	    }
	}
	                                    

    @Override
	public void onCallAttemptStatus(int    in_nCallType,
	                                int    in_nStatusReason,                    
	                                String in_sNumber)                          // remote phone number if in_nCallType == CALL_TYPE_INCOMING
	{
		// Early media enables the dial pad toggle before connect, so tones can be sent. Busy shows
		// the number with a busy suffix and the call-back row; the later onCallAttemptEnd for busy
		// then finishes with no delay.
		switch(in_nStatusReason)
        {
            case    PelriviaConstants.TCallStatusReason.CALLEE_SENDING_EARLY_MEDIA  :
               enableToggleDialpadButton();
            	updateToggleDialpadButton();
            	break;
        	case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
        	    setCallStatusString(in_sNumber + " " + getString(R.string.af_status_busy));
        	    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
        	    break;
            default:
                break;
        }
    }

	protected boolean callTransferInProgress()
    {
		// Both NO_TRANSFER and NOT_DEFINED count as no transfer.
		return m_nTransferState != PelriviaConstants.TCallTransferStage.TRANSFER_NO_TRANSFER && 
			   m_nTransferState != PelriviaConstants.TCallTransferStage.TRANSFER_NOT_DEFINED ;
    }
	
	// informs the UI that the call is in progress
	@Override
	protected void onCallStart( int     in_nCallType,	
	                            String  in_sRemoteNumber,
	                            String  in_sDisplayNameOverride,
								int     in_nDialFlags )
	{
		// Marks the call as started: it clears pre-call text and the pickup flag, stores the call
		// parameters and enables connected-only buttons. When the local timer is in use it also
		// starts the duration ticks.
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallStart(): in_nDialFlags = " + in_nDialFlags );
        setConnectionTypeString();
        setPreCallStatusString("");
        m_PreCallStatusTextView.setVisibility(View.GONE);
        
        // call is no longer waiting for user to pickup.
        m_fIncomingCallWaitingPickup = false;
        
        // Once the call starts the keyguard is dismissed, so the in-call controls are usable.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        m_nDialFlags 		   =	in_nDialFlags ;
        m_sRemoteNumber        = 	in_sRemoteNumber ;
        m_sDisplayNameOverride =  	in_sDisplayNameOverride ;
        m_nCallType            = 	in_nCallType ;

        // Enable and update the secondary buttons
        if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING )
        {
        	showAllSecondaryButtons();
            enableSpeakerphoneButton();
            updateSpeakerphoneButton();
        }
        
		if (   (m_AFHelper.isCallConnected())
			)
		{
            // now call is connected the call can go on hold
            enableHoldButton();
            updateHoldButton();
            
        	enableToggleDialpadButton();
        	updateToggleDialpadButton();
        	
	        enableTransferButton();
       	    updateTransferButton();
        	
            m_inCallButtons.setDisplayedChild(INCALLBUTTONS_HANGUP);
			updateHangupButton();            

			// While a transfer is in progress the callee area shows the transfer target, not the
			// remote party.
			if ( !callTransferInProgress() )
	    	{
	    		m_sRemoteNumber = in_sRemoteNumber;
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  " + "onCallStart(): displayInCallInfo( in_sNumber )" + AFLog.Obfuscate(in_sRemoteNumber) + ", call transfer NOT in progress" );
	    		displayInCallInfo(in_sRemoteNumber, m_sDisplayNameOverride, m_nDialFlags, m_nCallType); 
	    		setCallStatusString(R.string.af_status_call_connected);
	    	}
	    	else
	    	{
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  " + "onCallStart(): displayInCallInfo( m_sTransferNumber )" + AFLog.Obfuscate(m_sTransferNumber) + ", call transfer IN progress" );
	    		displayInCallInfo(m_sTransferNumber, m_sDisplayNameOverride, m_nDialFlags, m_nCallType);
	    		setCallStatusString(R.string.af_status_call_transfer);  
	    	}
		}

		// update the call duration once a second
		if (m_UseTimerForDuration) {
			m_nStartTime = System.currentTimeMillis();

			if (m_InCallStatusTimer != null) {
				m_InCallStatusTimer.cancel();
			}
			m_InCallStatusTimer = new Timer();
			m_InCallStatusTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Saves the start time into the static field so a recreated screen can
							// resume the count.
							m_nSavedStartTime = m_nStartTime;
							updateDuration((int) (System.currentTimeMillis() - m_nStartTime) / 1000);
						}
					});
				}
			}, 1000, 1000);
		}
	}

	protected  void updateDuration(int in_nDuration)
    {
		// Converts whole seconds to text and shows it at once, with no hold check.
		m_sLastDuration = getDurationString(in_nDuration);
		m_CallDurationTextView.setText(m_sLastDuration);
    }
	
	@Override
	protected void onCallStatus(int in_nDuration)
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallStatus()" );

        // The text is saved even during hold, so setDialPadVisible can show it later; only the
        // view update is skipped while on hold.
        m_sLastDuration = getDurationString(in_nDuration);
        setConnectionTypeString();
		if( !m_AFHelper.isHold())
		{
        	m_CallDurationTextView.setText(m_sLastDuration);
		}
	}
    
    @Override
    protected void onHold( int in_nHoldReason )
    {
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onHold(): in_nHoldReason = " + in_nHoldReason );
        // The first matching bit wins, in this order: cell call, network change, lost audio focus,
        // user, system mute. For example, a reason with both USER and CELL_CALL bits shows the
        // cell call message. A value with none of these bits logs an error and shows the plain
        // hold message.
        updateHoldButton();
               
         if( m_CallDurationTextView != null )
         	m_CallDurationTextView.setTextColor( getHoldColor() ); 
         else
     		AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# " + getActivityName() + ".onHold(): m_CallDurationTextView == null " );

        if( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_CELL_CALL ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_cell_call, getHoldColor());
        else
          if( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_network_change, getHoldColor());
          else
        	if( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_LOST_AUDIO_FOCUS ) != 0 )			setCallStatusString(R.string.af_status_call_on_hold_system, getHoldColor());
        	else
        	  if( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_USER ) != 0 )			setCallStatusString(R.string.af_status_call_on_hold, getHoldColor());
          	else
          	  if( ( in_nHoldReason & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_system_mute, getHoldColor());
          	else			                                                	
        		{
        			AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  " + getActivityName() + ".onHold(): unknown value for in_nHoldReason = " + Integer.toString(in_nHoldReason) );
					setCallStatusString(R.string.af_status_call_on_hold, getHoldColor());
        		}
    }

    @Override
    protected void onHoldStatus(int in_nHoldTypes)
    {
    	// Same bit priority as onHold, applied to the current set of hold types;
    	// refreshCallTransferLayout also calls it to restore the hold status.
    	updateHoldButton();

        if( ( in_nHoldTypes & PelriviaConstants.THoldType.HOLD_TYPE_CELL_CALL ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_cell_call, getHoldColor());
        else
          if( ( in_nHoldTypes & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_network_change, getHoldColor());
          else
        	if( ( in_nHoldTypes & PelriviaConstants.THoldType.HOLD_TYPE_LOST_AUDIO_FOCUS ) != 0 )			setCallStatusString(R.string.af_status_call_on_hold_system, getHoldColor());
        	else
        	  if( ( in_nHoldTypes & PelriviaConstants.THoldType.HOLD_TYPE_USER ) != 0 )		setCallStatusString(R.string.af_status_call_on_hold, getHoldColor());
          	else
          	  if( ( in_nHoldTypes & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE ) != 0 )	setCallStatusString(R.string.af_status_call_on_hold_system_mute, getHoldColor());
          	else
            {
      			    AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  " + getActivityName() + ".onHold(): unknown value for in_nHoldReason = " + Integer.toString(in_nHoldTypes) );
					setCallStatusString(R.string.af_status_call_on_hold, getHoldColor());
            }
    }


    @Override
    protected void onHoldEnd()
    {
        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onHoldEnd(): m_sLastDuration = " + m_sLastDuration );
        // Restores the normal colours that onHold replaced and sets the connected status again.
        if( m_CallDurationTextView != null )
             m_CallDurationTextView.setTextColor( m_DefaultTextColour );
        else                                                         	 
     		AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# " + getActivityName() + ".onHoldEnd(): m_CallDurationTextView == null " );

    	setCallStatusString(R.string.af_status_call_connected, m_DefaultTextColour);  
    	updateHoldButton();
    }

	@Override
	protected void onCallEnd(int in_nCallType,
	                         int in_nReason,
	                         int in_nHoldTypesOnCallEnd,
	                         String in_sRemoteNumber)
	{
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallEnd()" );

		// Stored for the REMOTE_HANG_UP case of onCallAttemptEnd, which picks its message from
		// these hold bits.
		this.m_nHoldTypesOnCallEnd = in_nHoldTypesOnCallEnd;
		// Clears the static start so a later instance does not resume this call's duration. The
		// timer is cancelled here, at destroy, and when a new call start replaces it.
		m_nSavedStartTime = 0;
		if (m_InCallStatusTimer != null) {
			m_InCallStatusTimer.cancel();
			m_InCallStatusTimer = null;
		}
	}
    
    @Override
	protected void onCallAttemptEnd( int in_nCallType, int in_nReason, String in_sNumber )
    {
		// Tears down the per-call callbacks, hides the buttons and turns speaker off, then shows a
		// result for the reason. Some reasons close the screen after a short delay; the others
		// leave a call-back or OK button and clear the in-call window flags so the device may
		// sleep and lock.
		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(), in_nCallType = " + in_nCallType + ", in_nReason = " + in_nReason );

		// The per-call property callbacks end with the call attempt. Their IDs are reset to -1 so
		// a later removal with stale IDs cannot hit another registration, and the next call
		// attempt on this screen registers them again.
		m_AFHelper.removeOnChangeCallback( m_nCallProperty_TransferState_GUID );
		m_nCallProperty_TransferState_GUID = -1;
		m_AFHelper.removeOnChangeCallback( m_nCallProperty_TransferNumber_GUID );
		m_nCallProperty_TransferNumber_GUID = -1;
		m_fPropertyCallbackAdded = false;
		
        setDialPadVisible(false) ;
        hideAllSecondaryButtons();
        hideAllPrimaryButtons(); 
        
        // always turn off speaker phone mode at the end of a call attempt
        m_AFHelper.m_PelriviaService.SetProperty( "Pelrivia.AudioEngine.SpeakerPhone:Enabled" , false );

        // For example, LOCAL_HANG_UP shows its text and finishes after 1000 ms, while
        // CONNECTION_LOST plays the dropped sound and leaves the call-back button for the user.
        switch( in_nReason	)
        {
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_REMOTE:
            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_LOCAL:
            case PelriviaConstants.TCallStatusReason.CONNECTION_TIMEOUT:
                setCallStatusString(R.string.af_status_connection_timeout);
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                m_AFHelper.m_PelriviaService.playCallDroppedSound();
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CONNECTION_LOST:
                setCallStatusString(R.string.af_status_connection_lost);
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                m_AFHelper.m_PelriviaService.playCallDroppedSound();
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.LOCAL_HANG_UP:
                setCallStatusString(R.string.af_status_local_hang_up);
                n_Timer.postDelayed(m_DelayedFinishTask, 1000);
                break;

            case PelriviaConstants.TCallStatusReason.REMOTE_HANG_UP:
                // show a different call status message if there was a hold in place
                if( m_nHoldTypesOnCallEnd != PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD )
                {
                    if( ( m_nHoldTypesOnCallEnd & PelriviaConstants.THoldType.HOLD_TYPE_CELL_CALL ) != 0 )
                    {
                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(): REMOTE_HANG_UP while on Cell hold" );
                        setCallStatusString(R.string.af_status_remote_hang_up_during_cell_call);
                    }
                    else if( ( m_nHoldTypesOnCallEnd & PelriviaConstants.THoldType.HOLD_TYPE_NETWORK_CHANGE ) != 0 )
                    {
                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(): REMOTE_HANG_UP while on Cell hold" );
                        setCallStatusString(R.string.af_status_remote_hang_up_during_network_change);
                    }
                    else if( ( m_nHoldTypesOnCallEnd & PelriviaConstants.THoldType.HOLD_TYPE_SYSTEM_MUTE ) != 0 )
                    {
                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(): REMOTE_HANG_UP while on system mute hold" );
                        setCallStatusString(R.string.af_status_remote_hang_up_during_system_mute);
                    }
                    else
                        setCallStatusString(R.string.af_status_remote_hang_up);
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                    setOutOfCallWindowFlags();
                    break;
                }
                setCallStatusString(R.string.af_status_remote_hang_up);
                n_Timer.postDelayed(m_DelayedFinishTask, 1000);
                break ;

            case PelriviaConstants.TCallStatusReason.CANCELLED:
                if (in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING) {
                    setCallStatusString(R.string.af_status_missed_call);
                }
                else {
                    setCallStatusString(R.string.af_status_call_cancelled);
                }
                n_Timer.postDelayed(m_DelayedFinishTask, 1000);
                break ;

            case PelriviaConstants.TCallStatusReason.REFUSED:
                if (in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING) {
                    setCallStatusString(R.string.af_status_call_refused);
                }
                else {
                    setCallStatusString(R.string.af_status_remote_hang_up);
                }
                n_Timer.postDelayed(m_DelayedFinishTask, 1000);
                break ;

            case PelriviaConstants.TCallStatusReason.CALLEE_BUSY:
                // No delay here, since onCallAttemptStatus has already shown the busy text and the
                // call-back row.
                n_Timer.postDelayed(m_DelayedFinishTask, 0);
                break;

            case PelriviaConstants.TCallStatusReason.CALLEE_NO_VALID_ACCOUNT:
                setCallStatusString(m_sRemoteNumber + " " + getString(R.string.af_status_not_a_customer));
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CALLEE_NOT_ONLINE:
                setCallStatusString(m_sRemoteNumber + " " + getString(R.string.af_status_is_not_online));
                if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING)
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                }
                else
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                }
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.NETWORK_PROBLEM_NO_RDS:
                setCallStatusString(R.string.af_status_no_rds);
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                m_AFHelper.m_PelriviaService.playCallDroppedSound();
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CALLEE_FAILED_TO_RESPOND:
                setCallStatusString(R.string.af_status_no_answer);
                if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING)
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                }
                else
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                }
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CALLEE_NUMBER_BLANK:
                AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onCallAttemptEnd(), CALLEE_NUMBER_BLANK" );
                setCallStatusString(R.string.af_status_callee_blank_number);
                n_Timer.postDelayed(m_DelayedFinishTask, 1000);
                break;

            case PelriviaConstants.TCallStatusReason.CALLER_FAILED_TO_RESPOND:
                setCallStatusString(R.string.af_status_connection_timeout);
                if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING)
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                }
                else
                {
                    m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                }
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CALLER_BUSY:
            case PelriviaConstants.TCallStatusReason.CALLEE_AVAILABLE_RINGING:
            case PelriviaConstants.TCallStatusReason.CALLER_AVAILABLE:
            case PelriviaConstants.TCallStatusReason.CALLEE_SENDING_EARLY_MEDIA:
            case PelriviaConstants.TCallStatusReason.REFUSED_DUE_TO_INCOMING_CELL:
            case PelriviaConstants.TCallStatusReason.REFUSED_DUE_TO_OUTGOING_CELL:
            case PelriviaConstants.TCallStatusReason.CALL_ON_HOLD:
                AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(): Unhandled reason = " + in_nReason );
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_INCOMING_CELL:
            case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_OUTGOING_CELL:
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                setCallStatusString(R.string.af_status_call_cancelled_due_to_cell_call);
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CALLING_YOURSELF:
                setCallStatusString(getString(R.string.af_status_calling_yourself));
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                setOutOfCallWindowFlags();
                break;

            case PelriviaConstants.TCallStatusReason.CANCELLED_DUE_TO_UPGRADING:
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                setCallStatusString(R.string.af_status_call_cancelled_due_to_upgrading);
                setOutOfCallWindowFlags();
                break;

            case 28:
            {
                setCallStatusString(getString(R.string.af_status_subscription_not_active));
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
                // This case opens DialogActivity in a new task and sets m_fCloseOnResume, so when
                // this screen later returns to the foreground onResume finishes it.
                m_fCloseOnResume = true;
                AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  displayDialog():" );
                Intent intent = new Intent(this, DialogActivity.class);
                intent.putExtra("Dialog ID", 7);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                setOutOfCallWindowFlags();
                break;
            }

            case PelriviaConstants.TCallStatusReason.CALL_STATUS_REASON_NETWORK_DISCONNECTED:
                AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + getActivityName() + ".onCallAttemptEnd(): CALL_STATUS_REASON_NETWORK_DISCONNECTED" );
                setCallStatusString(R.string.af_status_call_dropped_network_connectivity_change);
                m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
                m_AFHelper.m_PelriviaService.playCallDroppedSound();
                setOutOfCallWindowFlags();
                break;

            default:
            			// Any other reason leaves a call-back button for outgoing calls and an OK
            			// button for incoming ones.
            			if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_OUTGOING )
            			{
            			   m_inCallButtons.setDisplayedChild(INCALLBUTTONS_CALLBACK);
            			   AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onReceive(), receive broadcast, CALL_TYPE_OUTGOING" );
            			}
            			else
            			{
            			   m_inCallButtons.setDisplayedChild(INCALLBUTTONS_OK);
            			   AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onReceive(), receive broadcast, not CALL_TYPE_OUTGOING" );
            			}
            			setOutOfCallWindowFlags();
            			break;

        }
    }
    
	@Override
    protected void onRecentCall( int    in_nCallType,
	                 			 int    in_nRecent_CallReason,
	                 			 String in_sRemoteNumber,
	                 			 String in_sDisplayNameOverride,
	                 			 int    in_nDialFlags)
	{
	    // Shows the result of a call that just finished. It stores the call parameters and calls
	    // the base implementation. Without a pending dial it shows the callee and replays the end
	    // status through onCallAttemptEnd; with one, it only shows the pending number.
	    AFLog.Get().Write( AFLog.LogLevel.Debug,    getActivityName(), "  onRecentCall(): in_nCallType = " + in_nCallType + ", in_nReason = " + in_nRecent_CallReason + ", in_sNumber = " + in_sRemoteNumber );
	    // Keeps onInitialStatesDelivered from closing the screen while this result is displayed.
	    m_fRecentCall = true;
	    
	    m_nDialFlags 		  = 	in_nDialFlags;
        m_sRemoteNumber       = 	in_sRemoteNumber;
        m_sDisplayNameOverride = 	in_sDisplayNameOverride;
        m_nCallType 	      = 	in_nCallType;

        super.onRecentCall(in_nCallType, in_nRecent_CallReason, in_sRemoteNumber, in_sDisplayNameOverride, in_nDialFlags);
        
        if( m_sDialNumber.length()   == 0 )
        {
			AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  onRecentCall(): displayInCallInfo( in_sNumber )" + AFLog.Obfuscate(in_sRemoteNumber) );
		    displayInCallInfo(in_sRemoteNumber, in_sDisplayNameOverride, in_nDialFlags, in_nCallType); 

		    // display the end of call status
		    onCallAttemptEnd( in_nCallType,in_nRecent_CallReason, in_sRemoteNumber);
        }
        else 
        {
			AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  onRecentCall(): displayInCallInfo( m_sDialNumber )" + AFLog.Obfuscate(m_sDialNumber) );
        	displayInCallInfo(m_sDialNumber, in_sDisplayNameOverride, in_nDialFlags, in_nCallType);  
        }
	}    
    // ---------------------------------------------------------------------------
	// Private Methods
	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------
    private void addCallPropertyOnChangeCallbacks()
    {    	
        // Registers the two per-call property callbacks at most once per call attempt. Their IDs
        // are kept so that onCallAttemptEnd can remove them and reset the IDs to -1.
        if( m_fPropertyCallbackAdded == false)
        {
            m_fPropertyCallbackAdded = true;

            m_nCallProperty_TransferState_GUID = m_AFHelper.addCallPropertyOnChangeCallback( m_AFHelper.getCallID(), "TransferState",
                    new Property.PropertyCallbackHandler() {
                @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                {
                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, getActivityName() + ".onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + PelriviaConstants.TCallTransferStage_String( cbInfo.getIntValue() ) +  ", reason = " + cbInfo.m_nCallbackReason );
                        if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                            || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                            )
                        {
                			// A change from NOT_DEFINED straight to WAITING_FOR_NUMBER aborts the
                			// transfer at once. Every accepted change then refreshes the transfer
                			// layout.
                			int nPreviousTransferState = m_nTransferState;
                        	m_nTransferState         = cbInfo.getIntValue();
                			if (   nPreviousTransferState == PelriviaConstants.TCallTransferStage.TRANSFER_NOT_DEFINED
                				&& m_nTransferState       == PelriviaConstants.TCallTransferStage.TRANSFER_WAITING_FOR_NUMBER )
                			{
                				m_AFHelper.doCallTransferAbort();
                			}

			                	refreshCallTransferLayout(); 
                        }
                }

                @Override public void onPropertyFound(Property.PropertyInfo pi)
                {
    				AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "onPropertyFound(): PropertyName = " + pi.m_sFullName );
                }	

                @Override public void onPropertyNotFound(String in_sPropertyName)
                {
    				AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  " + "onPropertyNotFound(): PropertyName = " + in_sPropertyName );
                }	
                        
            } ) ;
            
            // The target number feeds displayInCallInfo while a transfer is in progress.
            m_nCallProperty_TransferNumber_GUID = m_AFHelper.addCallPropertyOnChangeCallback( m_AFHelper.getCallID(), "TransferNumber",
                    new Property.PropertyCallbackHandler() {
                @Override public void onPropertyChanged( final Property.PropertyChangedCallbackInfo cbInfo )
                {
                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "onPropertyChanged(): PropertyName = " + cbInfo.m_sFullName + ", value = " + cbInfo.getStringValue() );
                        if (   (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_CHANGED)
                            || (cbInfo.m_nCallbackReason                                            == PropertyDescriptors.CALLBACK_REASON_LOADED)
                            )
                        {
    		            	m_sTransferNumber         = cbInfo.getStringValue();
    		            	refreshCallTransferLayout();
                        }

                }

                @Override public void onPropertyFound(Property.PropertyInfo pi)
                {
    				AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "onPropertyFound(): PropertyName = " + pi.m_sFullName );
                }	

                @Override public void onPropertyNotFound(String in_sPropertyName)
                {
    				AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  " + "onPropertyNotFound(): PropertyName = " + in_sPropertyName );
                }	
                        
            } ) ;
        }
    }
    
    /**
     * Helper class to derive our delayed close task
     */
    private final Runnable m_DelayedFinishTask = new Runnable() {
            @Override
            public void run() {
            	// Posted by onCallAttemptEnd. Calls not hidden from history open the billing
            	// prompt if m_fShowIAB is set, else the call log. Hidden calls open only the
            	// billing prompt, and only when that flag is set. The screen then finishes either
            	// way. For example, a hidden call with m_fShowIAB false just finishes.
            	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  Runnable.run()" );
            	// was the call SHOWN to the user?
            	if( ( m_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY ) == 0 )
	            {
            		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  run(): (m_nDialFlags & solrotor.pelrivia.PelriviaConstants.DialFlag.DIAL_HIDE_FROM_CALL_HISTORY) == 0, m_nDialFlags=" + m_nDialFlags );
	            	// was this an IAB message?
            		if( m_fShowIAB )
            		{
                        showInAppBilling(m_Context, getString(R.string.iab_call_failed_subscription_required));
            		}
    	            // call was not hidden so show call log so users can see this calling attempt.
            		else
            			showCallLog();
	            }
            	else
            	if( m_fShowIAB )
            	{
                    showInAppBilling(m_Context, getString(R.string.iab_call_failed_subscription_required));
            	}

            	finish();
            }
    };
    
    private void callDialedNumber()
    {
        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+-callDialedNumber(): calling doCall" );
        // Dials with the current field values; each caller clears m_sDialNumber and the name
        // override afterwards.
        m_AFHelper.doDial( m_sDialNumber, m_sDisplayNameOverride, m_nDialFlags );
    }

    private void displayInCallInfo(String in_sPhoneNumber, String in_sDisplayNameOverride, int in_nDialFlags, int in_nCallType) // Pass in number being called before call initiated
    {
        // Returns at once for an empty number. With the dial pad showing it only restores the
        // saved status; otherwise it fills in the callee number, name and photo.
        AFLog.Get().Write( AFLog.LogLevel.Debug,    getActivityName(), "+-displayInCallInfo(): in_sPhoneNumber = " + AFLog.Obfuscate(in_sPhoneNumber) + ", in_sDisplayNameOverride = " + in_sDisplayNameOverride );
        if( in_sPhoneNumber.length() == 0 )
        {
        	return;
        }
        
        // The status line may have been rewritten while the dial pad was up, so the saved text and
        // colour are put back.
        if( m_fDialPadVisible)
        {
        	// restore the saved status string, if one was present
        	m_calleeLayoutView = (ViewFlipper) findViewById(R.id.calleeLayout);
            m_calleeLayoutView.setDisplayedChild(CALLEELAYOUT_DIALPAD);
        	m_CallStatusTextView.setText(m_sStatusString) ;
        	m_CallStatusTextView.setTextColor(m_nLastStatusTextColour);
        }
        else
        {
            setDialPadVisible(false);

            m_calleeLayoutView.setDisplayedChild(CALLEELAYOUT_CALLEE);

            String sPhoneNumber;
            String sContactName = in_sDisplayNameOverride;
            String sCallInfo    = "";
            boolean fPhoneNumberVisible;
        	
            // A false contacts setting hides the number line but keeps its space.
            // DIAL_HIDE_PHONE_NUMBER keeps the line visible and empty. Otherwise incoming numbers
            // are shortened by the pattern.
            if( !m_fContactsPhoneNumberVisible )
            {
                fPhoneNumberVisible = false;
                sPhoneNumber = "";
            }
            else
            if( (in_nDialFlags & PelriviaConstants.DialFlag.DIAL_HIDE_PHONE_NUMBER) != 0 )
            {
                fPhoneNumberVisible = true;
                sPhoneNumber = "";
            }
            else
            {
                fPhoneNumberVisible = true;
        		if( in_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING )
        		{
        			// Uses the first capturing group of the first match. For example, an
        			// expression like ^sip:(\d+)@ turns "sip:1234@host" into "1234"; without a
        			// match the raw number is kept.
        			Matcher matcher = m_RegExIncomingCallNumber.matcher( in_sPhoneNumber );
        			if( matcher.find() )
        	    	{
        				sPhoneNumber = matcher.group(1); 		// group(0) is the entire match, group(1) is the first match
        	    	}
        			else
        				sPhoneNumber = in_sPhoneNumber;
        		}
        		else
        			sPhoneNumber = in_sPhoneNumber; 	
            }

            // With the override flag, no lookup runs: the override stays the name and the number
            // line shows the number.
            if( ( in_nDialFlags & PelriviaConstants.DialFlag.DIAL_USE_NAME_OVERRIDE ) != 0 )
            {
                // contact lookup is skipped, the display name override is shown
                sCallInfo = sPhoneNumber;
            }
            else
            {
        		// Lookup runs only with READ_CONTACTS granted. If no name is found the raw number
        		// becomes the name and the number line stays empty; if a name is found the number
        		// goes under it.
        		sContactName = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) ?
						(m_fGetContactInfoLocally ? LookupContactName( in_sPhoneNumber ) : LookupContactNameUsingURL( in_sPhoneNumber )) : "";

                if( sContactName.isEmpty() )
                    sContactName = in_sPhoneNumber;
                else
                    sCallInfo    = sPhoneNumber;
            }
        
            TextView CalleeNumberView = (TextView) findViewById(R.id.CalleeNumber);
			TextView CalleeNameView = (TextView) findViewById(R.id.CalleeName);
			AFLog.Get().Write( AFLog.LogLevel.Debug,    getActivityName(), "+-displayInCallInfo(): ContactName = " + sContactName);

			if( CalleeNumberView != null )
    		{
    		    if( fPhoneNumberVisible )
                    { CalleeNumberView.setVisibility(View.VISIBLE); }
                else
                    CalleeNumberView.setVisibility(View.INVISIBLE); // keep the space so that the name is centered
                
    			CalleeNumberView.setText( sCallInfo );
    		}

			if( CalleeNameView != null )
    			CalleeNameView.setText( sContactName );
    		
        	ImageView CalleeImageView = (ImageView) findViewById(R.id.callImage);
    		if(CalleeImageView!= null)
    		{
	    		Uri PhotoUri = null;
                // The local path loads the contact photo through its URI and falls back to the
                // placeholder on any exception. The URL path asks the helper for a bitmap. Both
                // use the placeholder when nothing is found or the permission is missing.
                if( m_fGetContactInfoLocally )
                {
                    PhotoUri = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) ? LookupContactPhotoUri(in_sPhoneNumber) : null;
                    if( PhotoUri != null)
                    {
                    	try
                    	{
                			CalleeImageView.setImageBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), PhotoUri));
	                	}
	                	catch (Exception e) 
	                	{ 
	                		CalleeImageView.setImageResource( R.drawable.ic_img_person);
	                	}	                	
	                	
	                }
                    else
                       	CalleeImageView.setImageResource(R.drawable.ic_img_person);
    			}
    			else 
                {
    				Bitmap PhotoBitmap = PermissionsHelper.getInstance(getApplicationContext()).checkPermission(Manifest.permission.READ_CONTACTS) ? LookupContactPhotoUsingURL(in_sPhoneNumber) : null;
    				if( PhotoBitmap == null )
                       	CalleeImageView.setImageResource( R.drawable.ic_img_person);
                    else
	    				CalleeImageView.setImageBitmap( PhotoBitmap );
                }
    		}
        	
        
        }
    }		
    
	private void updateHangupButton()
	{
		Button HangupButton = (Button) findViewById(R.id.hangupButton);
		if( HangupButton == null )
		{
		    AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# updateHangupButton(): unable to find hangupButton" );
			return;
		}
				
		// The button reads "complete transfer" only while connected with a transfer in progress;
		// otherwise it is the red end-call button.
		if( m_AFHelper.isCallConnected() && callTransferInProgress() )
		{
			HangupButton.setText( R.string.onscreenCompleteTransferText );
			HangupButton.setTextColor( m_DefaultTextColour );
		}
		else
		{
      		HangupButton.setText( R.string.onscreenEndCallText );
      		HangupButton.setTextColor( getResources().getColor(R.color.incall_endButtonRed) );
    	}
	}
	
	private void enableTransferButton()
	{
        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ enableTransferButton(): m_fAddCallEnabled=" + m_fAddCallEnabled );
        Button AddButton = (Button) findViewById(R.id.btnTransferCall);
        if( AddButton == null )
        {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# enableTransferButton(): unable to find btnTransferCall" );
            return;
        }
	  	// Enabled whenever found; whether it is shown at all is decided by
	  	// showAllSecondaryButtons.
	  	AddButton.setEnabled(true);
	  	AddButton.setClickable(true);
	}
    
	private void updateTransferButton()
	{
        Button btnTransfer = (Button) findViewById(R.id.btnTransferCall);
        if( btnTransfer == null )
        {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# updateTransferButton(): unable to find btnTransferCall" );
            return;
        }

        // Before connect the button is left as it is; afterwards it toggles between start and
        // abort transfer.
        if( m_AFHelper.isCallConnected() )
        {
			if( callTransferInProgress() == false )
			{
        		btnTransfer.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_transfer, null ), null, null );
				btnTransfer.setText( R.string.onscreenTransferCallText );
				btnTransfer.setTextColor( m_DefaultTextColour );
			}
			else
			{
        		btnTransfer.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_abort_transfer, null ), null, null );
				btnTransfer.setText( R.string.onscreenAbortTransferText );
				btnTransfer.setTextColor( getResources().getColor(R.color.incall_endButtonRed) );
			}
        }
	}
	
    public void onTransferCallClicked( View buttonView )
    {
		// Does nothing unless connected. When a transfer is in progress it aborts and refreshes at
		// once instead of waiting for the property callback.
		if( m_AFHelper.isCallConnected() )
		{
		    if( !callTransferInProgress() )
			{
    	    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ onTransferCallClicked() when a call is in progress, initiating the transfer" );
				m_AFHelper.doCallTransferAttemptStart();
			}
			else
			{                   
    	    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ onTransferCallClicked() when a transfer is in progress, aborting the transfer" );
				m_AFHelper.doCallTransferAbort();
				refreshCallTransferLayout();
			}
		}
    }
    
	private void enableSpeakerphoneButton()
	{
		Button ToggleButton = (Button) findViewById(R.id.btnSpeakerphoneMode);
		// Enables the button only; updateSpeakerphoneButton sets its icon and label.
		if( ToggleButton != null )
		{
		  	ToggleButton.setEnabled(true);
		  	ToggleButton.setClickable(true);
		}
        else
        	AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# setSpeakerphoneMode(): unable to find btnSpeakerphoneMode" );

	}
	
	private void updateSpeakerphoneButton()
	{
        Button btnSpeakerphoneMode = (Button) findViewById(R.id.btnSpeakerphoneMode);
        if( btnSpeakerphoneMode == null )
        {
            AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# setSpeakerphoneMode(): unable to find btnSpeakerphoneMode" );
            return;
        }

		// While speakerphone is on, the icon and label are the "off" variants, since the button
		// offers to switch it off; otherwise the "on" variants are shown.
		if( getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Enabled" ) )
    	{
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  updateSpeakerphoneButton(): AddButton.setImageResource( R.drawable.incall_secondary_button_speakerphone_off )");
        	btnSpeakerphoneMode.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_speakerphone_off, null ), null, null );
        	btnSpeakerphoneMode.setText( R.string.onscreenSpeakerphoneModeOff );
        	btnSpeakerphoneMode.setTextColor( m_DefaultTextColour );
	    }
		else
	    {
            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  updateSpeakerphoneButton(): AddButton.setImageResource( R.drawable.incall_secondary_button_speakerphone_on )");
        	btnSpeakerphoneMode.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_speakerphone_on, null ), null, null );
        	btnSpeakerphoneMode.setText( R.string.onscreenSpeakerphoneModeOn );
    		btnSpeakerphoneMode.setTextColor( m_DefaultTextColour );
    	}
	}
	
	private void disableAllSecondaryButtons()
	{
  	    // Disables and greys out the four secondary buttons independently; a missing button is
  	    // logged and skipped.
  	    Button btnSpeakerphoneMode = (Button) findViewById(R.id.btnSpeakerphoneMode);
  	    if( btnSpeakerphoneMode == null )
  	    {
  	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# disableAllSecondaryButtons(): unable to find btnSpeakerphoneMode" );
  	    }
  	    else
  	    {
  			btnSpeakerphoneMode.setEnabled(false);
  			btnSpeakerphoneMode.setClickable(false);
  			btnSpeakerphoneMode.setTextColor( m_DefaultTextColour );
  	    }

  	    Button btnHold = (Button) findViewById(R.id.btnHold);
  	    if( btnHold == null )
  	    {
  	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# disableAllSecondaryButtons(): unable to find btnHold" );
  	    }
  	    else
  	    {
  			btnHold.setEnabled(false);
  			btnHold.setClickable(false);
  			btnHold.setTextColor( m_DefaultTextColour );
  	    }

  	    Button btnToggleDialpad = (Button) findViewById(R.id.btnToggleDialpad);
  	    if( btnToggleDialpad == null )
  	    {
  	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# disableAllSecondaryButtons(): unable to find btnToggleDialpad" );
  	    }
  	    else
  	    {
  			btnToggleDialpad.setEnabled(false);
  			btnToggleDialpad.setClickable(false);
  			btnToggleDialpad.setTextColor( m_DefaultTextColour );
  	    }

  	    Button btnTransfer = (Button) findViewById(R.id.btnTransferCall);
  	    if( btnTransfer == null )
  	    {
  	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# disableAllSecondaryButtons(): unable to find btnTransferCall" );
  	    }
  	    else
  	    {
  			btnTransfer.setEnabled(false);
  			btnTransfer.setClickable(false);
  			btnTransfer.setTextColor( m_DefaultTextColour );
  	    }
	}


  	private int getHoldColor()
  	{
  		// Fully opaque colour used for hold-related text and buttons.
  		return Color.argb(255, 255, 140, 0);
  	}
  	
  	private int getThemeAccentColor()
  	{
  		  int colorAttr = getResources().getIdentifier("colorAccent", "attr", "android");
  		  TypedValue outValue = new TypedValue();
  		  getTheme().resolveAttribute(colorAttr, outValue, true);
  		  return outValue.data;
  	}

  	private int getThemePrimaryColor()
  	{
  		  int colorAttr = getResources().getIdentifier("textColorPrimary", "attr", "android");
 		  TypedValue outValue = new TypedValue();
 		  getTheme().resolveAttribute(colorAttr, outValue, true);
		  return outValue.data;
  	}
  	
	private void enableHoldButton()
	{
		// Makes hold clickable; updateHoldButton sets the label and may disable it again for holds
		// the user cannot end.
		Button HoldButton = (Button) findViewById(R.id.btnHold);
   		if( HoldButton != null )
   		{
		  		HoldButton.setClickable(true);
		  		HoldButton.setEnabled(true);
   		}
	}
	
	private void updateHoldButton()
	{
        Button btnHold = (Button) findViewById(R.id.btnHold);
        // Not on hold: a normal hold button. Hold types the user cannot end: a disabled unhold
        // button in the hold colour. Any other hold: an enabled unhold button.
        if( m_AFHelper.getHoldTypes() == PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD )
        {
        	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  updateHoldButton(): not on hold, enabling hold button" );
        	if( btnHold != null)
        	{
        		btnHold.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_hold, null ), null, null );
        		btnHold.setClickable(true);
        		btnHold.setEnabled(true);
        		btnHold.setText( R.string.onscreenHoldText );
        		btnHold.setTextColor( m_DefaultTextColour );
        	}
        }
        else
        { 
        	// cell call, system, network change or system mute hold can't be ended by the user
        	if ( ( m_AFHelper.getHoldTypes() & 0x2b ) != 0 )
        	{          	
            	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ updateHoldButton(): On Cell or system hold, disabling the unhold button" );
            	if( btnHold != null)
            	{
            		btnHold.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_unhold, null ), null, null );
            		btnHold.setClickable(false);
            		btnHold.setEnabled(false);
            		btnHold.setText( R.string.onscreenCantUnholdText );
            		btnHold.setTextColor( getHoldColor() );
            	}
        	}
        	else
        	{	        		
            	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+ updateHoldButton(): on USER hold(" + m_AFHelper.getHoldTypes() + "), enabling the unhold button" ); 	
               	if( btnHold != null)
               	{
               		btnHold.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_unhold, null ), null, null );
            		btnHold.setClickable(true);
            		btnHold.setEnabled(true);
            		btnHold.setText( R.string.onscreenUnholdText );
            		btnHold.setTextColor( getHoldColor() );
               	}	        		
        	}
        }
	}
	
	private void setDialPadVisible(boolean in_fVisible)
	{
		// A request for the state already recorded is ignored, so callers force a refresh by
		// setting m_fDialPadVisible first.
		if( in_fVisible == m_fDialPadVisible )
		{
			AFLog.Get().Write( AFLog.LogLevel.Warning, LOG_ID, "* setDialPadVisible(): Dial Pad already in correct state, doing nothing" );
			return;
		}
		if( in_fVisible == false )
		{
			// show the callee details
		    m_fDialPadVisible = false ;

			// Refreshes the duration view reference before it is written a few lines below.
			inflateCallee();
			if( !callTransferInProgress() )
			{
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  setDialPadVisible(): displayInCallInfo( m_sRemoteNumber )" + AFLog.Obfuscate(m_sRemoteNumber) );
            	displayInCallInfo( m_sRemoteNumber, m_sDisplayNameOverride, m_nDialFlags, m_nCallType );
			}
			else
			{
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  setDialPadVisible(): displayInCallInfo( m_sTransferNumber )" + AFLog.Obfuscate(m_sTransferNumber) );
            	displayInCallInfo( m_sTransferNumber, m_sDisplayNameOverride, m_nDialFlags, m_nCallType);
			}
			
			// While on hold the duration is replaced by the hold text; otherwise the last saved
			// duration is shown again.
			if( !m_AFHelper.isHold())
			{
			    m_CallDurationTextView.setText(m_sLastDuration);
 			    m_CallDurationTextView.setTextColor(m_DefaultTextColour);
			}
			else
			{
			    m_CallDurationTextView.setText(R.string.incall_call_duration_hold);
  			    m_CallDurationTextView.setTextColor(getHoldColor());
			}
		}
		else
		{
			// show the dialpad
		    m_fDialPadVisible = true ;
			// Only the flipper changes; callee info and status are left as they were.
			m_calleeLayoutView.setDisplayedChild(CALLEELAYOUT_DIALPAD);
		}

	    // Both branches end here, so the toggle icon and label always match m_fDialPadVisible.
	    updateToggleDialpadButton();
	}

	private void enableToggleDialpadButton()
	{
		Button btnToggleDialpad = (Button) findViewById(R.id.btnToggleDialpad);

		if( btnToggleDialpad == null )
			return;

		// Enables the toggle only; updateToggleDialpadButton picks its icon and label.
		btnToggleDialpad.setEnabled(true);
		btnToggleDialpad.setClickable(true);
	}

	private void updateToggleDialpadButton()
	{
		Button btnToggleDialpad = (Button) findViewById(R.id.btnToggleDialpad);

		if( btnToggleDialpad == null )
			return;

		// The label offers the opposite action, so it reads "hide" while the pad is visible.
		if( m_fDialPadVisible )
		{
    		btnToggleDialpad.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_hide_dialpad, null ), null, null );
			btnToggleDialpad.setText( R.string.onscreenHideDialpadText );
			btnToggleDialpad.setTextColor( m_DefaultTextColour );
		}
		else
		{
    		btnToggleDialpad.setCompoundDrawablesWithIntrinsicBounds(  null, getResources().getDrawable( R.drawable.incall_secondary_button_show_dialpad, null ), null, null );
			btnToggleDialpad.setText( R.string.onscreenShowDialpadText );
			btnToggleDialpad.setTextColor( m_DefaultTextColour );
		}
	}
	
	
    private String getDurationString (int in_nDuration)
    {
    	// Hours appear only from 3600 s and are not zero-padded; minutes and seconds are always
    	// two digits. For example, 3725 gives hours 1, then 125 s gives 2 minutes and 5 seconds,
    	// so "1:02:05"; 59 gives "00:59".
    	String retVal = "";
    	if (in_nDuration >= 3600) {
    		int hours = in_nDuration / 3600 ;
    		retVal = "" + hours + ":";
    		in_nDuration -= (hours * 3600);
    	}
    	int mins = in_nDuration / 60 ;
    	in_nDuration = in_nDuration - (mins * 60);
    	
    	if (mins < 10) {
    		retVal += "0";
    	}
    	retVal += mins + ":";
    	
    	if (in_nDuration < 10) {
    		retVal += "0";
    	}
    	retVal += in_nDuration ;
    	return retVal;
    }
	
    void refreshCallTransferLayout()
    {
		// Updates the transfer and hang-up buttons, then the status line (connected, current hold
		// status, or transfer), then the callee info. The callee info comes from the helper's
		// current values rather than the fields stored here.
		updateTransferButton();
 		updateHangupButton();

		// set the status to call connected, on hold or call transfer as appropriate
        if( m_AFHelper.isCallConnected() && !callTransferInProgress() )
		{
	    	if( m_AFHelper.getHoldTypes() == PelriviaConstants.THoldType.HOLD_TYPE_NOT_ON_HOLD )
	       		setCallStatusString(R.string.af_status_call_connected, m_DefaultTextColour);
	    	else
	       		onHoldStatus(m_AFHelper.getHoldTypes());
		}
        else if( callTransferInProgress() )
        	setCallStatusString(R.string.af_status_call_transfer);

		if( m_AFHelper.isCallConnected() )
    	{
    		if ( !callTransferInProgress() )
	    	{
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  refreshCallTransferLayout(): displayInCallInfo( m_sRemoteNumber )" + AFLog.Obfuscate(m_sRemoteNumber) );
	    		displayInCallInfo(m_AFHelper.getRemoteNumber(), m_AFHelper.getDisplayNameOverride(), m_AFHelper.getDialFlag(), m_AFHelper.getCallType()); 	
	    	}
	    	else
	    	{
				AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "  refreshCallTransferLayout(): displayInCallInfo( m_sTransferNumber )" + AFLog.Obfuscate(m_sTransferNumber) );
	    		displayInCallInfo(m_sTransferNumber, m_AFHelper.getTransferDisplayNameOverride(), m_AFHelper.getTransferDialFlag(), m_AFHelper.getCallType());  
	    	}
		}
    }

    public String LookupContactName( String in_sPhoneNumber )
    {
        //uri to perform a caller ID lookup
        Uri UriPhoneNumberLookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(in_sPhoneNumber) );

        // Looks up the number in the contacts provider and returns the first row's display name,
        // or "" when the cursor is null, has no rows, or the name is null.
        Cursor c = getBaseContext().getContentResolver().query(UriPhoneNumberLookup, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if( c == null )
        {
        	AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# LookupContactName(): Cursor for lookup is null." );
        	return "";
        }
        String r_sContactName="";
        
        if(c.moveToFirst()){
            r_sContactName=c.getString(c.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            if( r_sContactName == null )
            {
                AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# LookupContactName(): c.getString( c.getColumnIndex( PhoneLookup.DISPLAY_NAME ) ) returns null." );
                r_sContactName = "";
            }
        }
        c.close();
        return r_sContactName;
    }

    /**
     * Filter out any characters that are not normally used as part of phone numbers.
     */
    public String filterPhoneNumber(String in_sPhoneNumber)
    {
        // Every character in this list is removed. For example, "(020) 123-4567" becomes
        // "0201234567" and "+44 20" becomes "4420". Star and pound are removed as well, so "*21#"
        // becomes "21".
        final String sFilterChars = "() -\\#,?/;<>'\"[]{}|=+_!$%^&*`~";

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < in_sPhoneNumber.length(); i++)
        {
            boolean fKeepCharacter = true;
            for( int j = 0; j < sFilterChars.length(); ++j )
            {
                if( sFilterChars.charAt( j ) == in_sPhoneNumber.charAt( i ) )
                {
                    fKeepCharacter = false;
                    break;
                }
            }
            if( fKeepCharacter )
                sb.append(in_sPhoneNumber.charAt(i));
        }

        String sFilteredPhoneNumber = sb.toString();
        return sFilteredPhoneNumber;
    }

    public String LookupContactNameUsingURL( final String in_sPhoneNumber )
    {
        // The number is filtered before the helper lookup, so "(020) 123" and "020123" give the
        // same result.
        return ( m_AFHelper.getContactName( filterPhoneNumber( in_sPhoneNumber ) ) );
    }

    public Bitmap LookupContactPhotoUsingURL(String in_sPhoneNumber)
    {
        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  " + "LookupContactPhotoUsingURL(): in_sPhoneNumber = " + AFLog.Obfuscate(in_sPhoneNumber) );
        // Uses the same filtered number as the name lookup; the result may be null, which callers
        // turn into the placeholder image.
        return m_AFHelper.getContactPhoto( filterPhoneNumber( in_sPhoneNumber ) ) ;

    }

    @Override
    public void onUpdatedContactInfo(int in_nDataType, final String in_sPhoneNumber)
    {
        // The helper reports new contact data for a number; photo and name updates fetch the value
        // again through the URL lookups and update the view if it exists. Other listed types are
        // logged as unsupported.
        switch(in_nDataType )
        {
            case  0:    // photo
                                                                                AFLog.Get().Write( AFLog.LogLevel.Debug,    getActivityName(), "+-onUpdatedContactInfo(): updated Contact photo for phone number = " + AFLog.Obfuscate(in_sPhoneNumber) );
                                                                                ImageView CalleeImageView = (ImageView) findViewById(R.id.callImage);
                                                                                if(CalleeImageView!= null)
                                                                                    CalleeImageView.setImageBitmap(LookupContactPhotoUsingURL( in_sPhoneNumber ) );
                                                                                break;

            case    2:  // name
                                                                                
                                                                                AFLog.Get().Write( AFLog.LogLevel.Debug,    getActivityName(), "+-onUpdatedContactInfo(): updated Contact name for phone number = " + AFLog.Obfuscate(in_sPhoneNumber) );
                                                                                TextView CalleeNameView = (TextView) findViewById( R.id.CalleeName );
                                                                                if( CalleeNameView != null )
                                                                                    CalleeNameView.setText(LookupContactNameUsingURL(in_sPhoneNumber));
                                                                                break;

            case    1:
            case    3:
            case    4:
            case    5:
                                                                                    AFLog.Get().Write( AFLog.LogLevel.Warning,    getActivityName(), "* onUpdatedContactInfo(): unsupported data type = " + in_nDataType + " for phone number = " + AFLog.Obfuscate(in_sPhoneNumber) );
                                                                                    break ;

            default:
                                                                                    AFLog.Get().Write( AFLog.LogLevel.Error,    getActivityName(), "# onUpdatedContactInfo(): unknown data type = " + in_nDataType + " for phone number = " + AFLog.Obfuscate(in_sPhoneNumber) );
            break;
        }
    }

    // -------------------------------------------------------------------------
    // LookupContactPhotoUri
	// -------------------------------------------------------------------------

    private Uri LookupContactPhotoUri( final String in_sPhoneNumber )
    { 
    	// Two queries: first the contact ID for the number, then whether that contact has a photo
    	// data row. Only when both succeed does it build the contact's photo directory URI;
    	// otherwise it returns null.
    	Uri r_ContactPhotoUri = null;
		Cursor ContactNameCursor;
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(in_sPhoneNumber));
		String ContactId = null ;
    	    		
		ContactNameCursor = getBaseContext().getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup._ID}, null, null, null);		
		if( ContactNameCursor != null )
		{
			if( ContactNameCursor.moveToFirst() )
				ContactId = ContactNameCursor.getString(ContactNameCursor.getColumnIndex( ContactsContract.PhoneLookup._ID ));
			else
			{
				ContactNameCursor.close();
				return r_ContactPhotoUri;
			}		    
			ContactNameCursor.close();
		}
		else
		{
			AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# LookupContactPhotoUri(): Cursor for lookup is null." );
			return r_ContactPhotoUri;
		}
				
		if( ContactId == null )
		{
			AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# LookupContactPhotoUri(): c.getString( c.getColumnIndex( BaseColumns._ID ) ) returns null." );
			return r_ContactPhotoUri;
		}
		
    	// The ID comes from the first query's _ID column and the MIME type from the contacts
    	// contract constant, both joined into the selection text.
    	Cursor ContactPhotoCursor = getBaseContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + "=" + ContactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null, null);		
       if (ContactPhotoCursor != null)
       {
		  	if (ContactPhotoCursor.moveToFirst() == false)
		  	{
				AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "* LookupContactPhotoUri(): no photo available." );
				ContactPhotoCursor.close();
				return null;
		  	}
			ContactPhotoCursor.close();
       }
       else
		{
			AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "# LookupContactPhotoUri(): Cursor for lookup is null." );
			return r_ContactPhotoUri;
		}
       
       // The ID string is parsed as a long to build the contact URI, with the photo directory
       // appended.
       r_ContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,Long.parseLong(ContactId)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
       
       return r_ContactPhotoUri;
    }
    
    void hideAllSecondaryButtons()
    {
    	// Hides the whole container; the individual buttons keep their own states.
    	LinearLayout SecondaryButtonsContainerLinearLayout  = (LinearLayout) findViewById(R.id.secondaryButtonsContainer);
    	if( SecondaryButtonsContainerLinearLayout != null )
    		SecondaryButtonsContainerLinearLayout.setVisibility(View.GONE);
    }

    void showAllSecondaryButtons()
    {
    	// Shows the container. The speaker button appears only when speakerphone is available, and
    	// the transfer button only when transfers are enabled and the call is incoming.
    	LinearLayout SecondaryButtonsContainerLinearLayout  = (LinearLayout) findViewById(R.id.secondaryButtonsContainer);
    	if( SecondaryButtonsContainerLinearLayout != null )
    		SecondaryButtonsContainerLinearLayout.setVisibility(View.VISIBLE);

	    Button btnSpeakerphoneMode = (Button) findViewById(R.id.btnSpeakerphoneMode);
	    if( btnSpeakerphoneMode == null )
	    {
	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# showAllSecondaryButtons(): unable to find btnSpeakerphoneMode" );
	    }
	    else
	    {
			if( getPropertyValueBool("Pelrivia.AudioEngine.SpeakerPhone:Available") )
				btnSpeakerphoneMode.setVisibility(View.VISIBLE);
			else
				btnSpeakerphoneMode.setVisibility(View.GONE);
	    }

	    Button btnTransfer = (Button) findViewById(R.id.btnTransferCall);
	    if( btnTransfer == null )
	    {
	        AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "# showAllSecondaryButtons(): unable to find btnTransferCall" );
	    }
	    else
	    {
			if( m_fAddCallEnabled && m_nCallType == PelriviaConstants.TCallType.CALL_TYPE_INCOMING)
				btnTransfer.setVisibility(View.VISIBLE);
			else
				btnTransfer.setVisibility(View.GONE);
	    }
    }

    
    void hideAllPrimaryButtons()
    {
    	// The blank row, used after a call attempt ends and before a result button is chosen.
    	m_inCallButtons.setDisplayedChild(INCALLBUTTONS_BLANK);
    }
    
    private void setCallStatusString(int in_nTextResourceID)
    {
     	// The text is read back so that m_sStatusString holds the resolved resource string; the
     	// default colour is applied and remembered for restoring.
     	m_CallStatusTextView.setText(in_nTextResourceID);
    	m_sStatusString = (String) m_CallStatusTextView.getText();
    	m_CallStatusTextView.setTextColor(m_DefaultTextColour);
     	m_nLastStatusTextColour = m_DefaultTextColour;
    }
    
    private void setCallStatusString(int in_nTextResourceID, int in_nTextColour)
    {
     	// Same as above, but the given colour is applied and remembered.
     	m_CallStatusTextView.setText(in_nTextResourceID);
    	m_sStatusString = (String) m_CallStatusTextView.getText();
    	m_CallStatusTextView.setTextColor(in_nTextColour);
    	m_nLastStatusTextColour = in_nTextColour;
    }

    private void setCallStatusString(String in_sText)
    {
     	// Leaves the text colour and m_nLastStatusTextColour as they were.
     	m_CallStatusTextView.setText(in_sText);
    	m_sStatusString = in_sText;
    }

    private void setPreCallStatusString(String in_sText)
    {
        m_PreCallStatusTextView.setText(in_sText);
    }
    
    void setConnectionTypeString ()
    {
    	// The text is written in both branches, so the view holds the latest description even
    	// while hidden.
    	if (m_AFHelper.m_fDeveloperMode) {
    		AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  setConnectionTypeString(): setting m_ConnectionTypeTextView to: " + m_sConnectionDescription );
    		m_ConnectionTypeTextView.setVisibility(View.VISIBLE);
    		m_ConnectionTypeTextView.setText(m_sConnectionDescription);
    	}
    	else {
    		m_ConnectionTypeTextView.setVisibility(View.GONE);
    		m_ConnectionTypeTextView.setText(m_sConnectionDescription);
    	}
    }

    private void showIncomingSlider()
    {
        // The slider is configured only when it is not already showing, so repeated calls do not
        // reset it or attach another listener.
        if( m_inCallButtons.getDisplayedChild() != INCALLSLIDER )
        {
        	m_inCallButtons.setDisplayedChild(INCALLSLIDER);

            SlidingTab slidingTab = (SlidingTab) findViewById(R.id.incomingCallWidget);
            slidingTab.setLeftTabResources( R.drawable.ic_jog_dial_answer, R.drawable.jog_tab_target_green, R.drawable.jog_tab_bar_left_answer, R.drawable.jog_tab_left_answer );
            slidingTab.setRightTabResources( R.drawable.ic_jog_dial_decline, R.drawable.jog_tab_target_red, R.drawable.jog_tab_bar_right_decline, R.drawable.jog_tab_right_decline );
            slidingTab.setLeftHintText (R.string.answer_hint_slide_to_answer);
            slidingTab.setRightHintText(R.string.answer_hint_slide_to_decline);
            slidingTab.setOnTriggerListener(new SlidingTabTriggerLisentener());
        }
    }
    
    /**
     * Handles the answer (left) and decline (right) handles of the incoming call slider.
     */
    class SlidingTabTriggerLisentener implements SlidingTab.OnTriggerListener 
    {

		@Override
		public void onGrabbedStateChange(View v, int handle) 
		{
			// Grab changes only matter for logging; unexpected values are logged as warnings.
			switch( handle )
            {
				case SlidingTab.NO_HANDLE_GRABBED : break;

                case SlidingTab.LEFT_HANDLE_GRABBED : break;

                case SlidingTab.RIGHT_HANDLE_GRABBED : break ;

                default:
                	AFLog.Get().Write( AFLog.LogLevel.Warning,    LOG_ID, "* onGrabbedStateChange(): unexpected grabbedState: " + handle );
            }
		}
    	
		@Override
		public void onTrigger(View v, int whichHandle) 
		{
            AFLog.Get().Write( AFLog.LogLevel.Info,    LOG_ID, "+ onDialTrigger(whichHandle = " + whichHandle +  "): ..." );

            // Left answers: it stops the ring, updates the in-call notification, picks up and
            // shows the hang-up row. Right declines through the hang-up path and closes the
            // screen.
            switch( whichHandle )
            {
            	case SlidingTab.LEFT_HANDLE:     // answer
                                                                        AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onDialTrigger(): LEFT_HANDLE: accept!" );
                                                                        if (m_AFHelper.IsSoundPlaying(PelriviaService.Sound.RING_IN_SOUND))
                                                                        {
                                                                            m_AFHelper.stopSound(PelriviaService.Sound.RING_IN_SOUND);
                                                                        }

                                                                    	if( m_AFHelper.m_PelriviaService.m_NotificationHelper != null )
                                                                    	{
                            							            		Intent mpIntent = new Intent(m_AFHelper.m_PelriviaService, InCallActivity.class);
                            							            		m_AFHelper.m_PelriviaService.m_NotificationHelper.setInCall(4, getString(R.string.notify_status_in_call_with) + " "+ m_sRemoteNumber, mpIntent);
                                                                    	}
                                                                    
                                                                        m_AFHelper.doPickup();

                                                                        m_inCallButtons.setDisplayedChild(INCALLBUTTONS_HANGUP);
                                                                        break;

                case SlidingTab.RIGHT_HANDLE:     // decline
                                                                         AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "  onDialTrigger(): RIGHT_HANDLE: reject!" );
                                                                         hangupButtonClicked(null);
                                                                         finish();
                                                                         break;

                default:
                    AFLog.Get().Write( AFLog.LogLevel.Error,    LOG_ID, "  onDialTrigger(): unexpected whichHandle value: " + whichHandle );
                    break;
            }

			
		}
    	
    }
    
    private void setOutOfCallWindowFlags()
    {
        // Clears the in-call window flags so the device may sleep and lock while the result screen
        // waits for the user.
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
                                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN |
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                              );
    }
    
    private void inflateCallee()
    {
        // Shows the callee child and fetches the duration view again from the current hierarchy.
        m_calleeLayoutView.setDisplayedChild(CALLEELAYOUT_CALLEE);
	    // refresh the reference to the call duration view
    	m_CallDurationTextView = (TextView) findViewById(R.id.callDuration);
    }
    
    @Override
    public void onAttachedToWindow()
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,    LOG_ID, "+-onAttachedToWindow():" );

        // Applies the same lock-screen and wake flags as the incoming call path when the keyguard
        // is not restricting input.
        KeyguardManager km = (KeyguardManager) getSystemService( Context.KEYGUARD_SERVICE);
        if(km.inKeyguardRestrictedInputMode() == false) 
		{ 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | 
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
        
    	super.onAttachedToWindow();
    }
    
    // ---------------------------------------------------------------------------
    // onAccuracyChanged
	// ---------------------------------------------------------------------------
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) 
    {
    	// Accuracy changes are ignored; only distance readings matter.
    	return;
    }
    
    // ---------------------------------------------------------------------------
    // onSensorChanged
	// ---------------------------------------------------------------------------
    
    @Override
    public void onSensorChanged( SensorEvent event )
    {
    	AFLog.Get().Write( AFLog.LogLevel.Debug,   LOG_ID, "  onSensorChanged, event.values[0]=" + event.values[0] + ", proximitySensor.getMaximumRange()=" + m_ProximitySensor.getMaximumRange());
    	// For example, with a sensor maximum of 5.0 and no override, a reading of 0.0 counts as
    	// covered and shows blank child 1, and a reading of 5.0 shows child 0 again.
    	float prosimitySensorMaxRange = m_rProximitySensorMaxRange != 0
		    										? m_rProximitySensorMaxRange
		    										: m_ProximitySensor.getMaximumRange();

        AFLog.Get().Write( AFLog.LogLevel.Debug,   LOG_ID, "  onSensorChanged, event.values[0]=" + event.values[0] + ", prosimitySensorMaxRange=" + prosimitySensorMaxRange );
        if( event.values[0] >= prosimitySensorMaxRange )
    	{
            m_fProximitySensorCovered = false;
    		AFLog.Get().Write( AFLog.LogLevel.CDebug,   LOG_ID, "  onSensorChanged, stopBlankScreenActivity");
			m_BlankScreenViewFlipper.setDisplayedChild( 0 );
    	}
    	else
    	{
            // The covered state is latched, so repeated near readings do not reset the flipper.
            if( !m_fProximitySensorCovered )
            {
                m_fProximitySensorCovered = true;
    	    	AFLog.Get().Write( AFLog.LogLevel.CDebug,   LOG_ID, "  onSensorChanged, startBlankScreenActivity" );
    			m_BlankScreenViewFlipper.setDisplayedChild( 1 );
            }
    	}
    }
    
    public void startProximitySensor()
    {
    	// Returns when disabled. If onCreate found no default proximity sensor, the full list is
    	// searched and the last proximity-type sensor found is used. registerListener returns
    	// false when no sensor is available, which is only logged.
    	if( m_fProximitySensorEnabled == false )
    	{
    		return;
    	}
    	
        m_fProximitySensorCovered = false;
    	if( m_ProximitySensor == null )
    	{
	       List<Sensor> deviceSensors = m_SensorManager.getSensorList(Sensor.TYPE_ALL);
	       for( int i = 0; i < deviceSensors.size(); ++i )
	       {
	    	   AFLog.Get().Write( AFLog.LogLevel.Debug,   LOG_ID, "  StartProximitySensor(): Sensors available " + deviceSensors.get(i).getName() );
	    	   if (deviceSensors.get(i).getType() == Sensor.TYPE_PROXIMITY)
	    	   {
	    		   m_ProximitySensor = deviceSensors.get(i);
	    	   }
	       }
    	}
	   	if(m_SensorManager.registerListener(this, m_ProximitySensor,SensorManager.SENSOR_DELAY_NORMAL) == true)
	   	{
	   		AFLog.Get().Write( AFLog.LogLevel.Debug,   LOG_ID, "  StartProximitySensor(): Got proximity sensor" );
	   	}
	   	else
	   	{
	   		AFLog.Get().Write( AFLog.LogLevel.Debug,   LOG_ID, "  StartProximitySensor(): No proximity sensor" );
	   	}

    }
    
    public void stopProximitySensor()
    {
    	// Returns when disabled; otherwise it removes this listener from every sensor and clears
    	// the covered state.
    	if( m_fProximitySensorEnabled == false )
    	{
    		return;
    	}
        m_fProximitySensorCovered = false;
    	m_SensorManager.unregisterListener(this);
    }

	@Override
	public String getActivityName() {
		// Name used in log lines and by the base class.
		return "InCallActivity";
	}
}

/*
 * Runs the About screen, which shows version, status, network, phone-number, subscription and
 * support details and offers log saving and upload. onAFCreate binds the views and registers one
 * property-change callback per engine or UI property. Each callback stores its value in a field
 * and redraws the label or row visibility that depends on it, and onDestroy removes every
 * registered callback again. Connection events from the base activity rewrite the status, local-IP
 * and phone-number rows. Developer mode is toggled by a tap gesture on the app name or version; it
 * forces several hidden rows visible and starts a two-second uptime and memory refresh. Log-save
 * progress callbacks switch a ViewFlipper between its upload controls and a progress view, and
 * upload-status events are parsed from JSON and shown as a queue of toasts paced by timers.
 */
package solrotor.pelrivia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener so that a single onTouch handles the local-IP long press, the
 * subscription and factory-reset labels, and the tap-count gesture on the app name and version
 * labels.
 */
public class AboutActivity extends PelriviaActivity	implements View.OnTouchListener
{
	/**
	 * Tag for the AFLog writes that use LOG_ID; many other writes in this class pass
	 * getActivityName() instead, so log lines from one screen can carry either tag.
	 */
	private static final String LOG_ID = "About";
	private TextView				m_lblVersionNumber;
	TextView				        m_lblLocalIp;
	TextView				        m_lblPhoneNumberAF;
	private TextView				m_lblPhoneNumberPSTN;
	TextView				        m_lblPhoneNumberOther;
	TextView				        m_lblUptime;
	TextView				        m_lblProducedBy;
	private TextView				m_lblCopyright;
	TextView				        m_lblMemory;
	private AutoResizeTextView		m_lblAppName;
	TextView				        m_lblAboutHyperlink;
	TextView				        m_lblAboutMyPageHyperlink;

	/**
	 * Fixed-rate refresh timer that exists only while developer mode is on; it is cancelled when
	 * developer mode is turned off and again in onDestroy.
	 */
	Timer m_Timer = null;
	/**
	 * Set on every ACTION_DOWN on the local-IP label and nulled when the press ends before two
	 * seconds; the delayed task checks it for null before acting, which is how a short press
	 * cancels the action.
	 */
	Timer m_LongPressTimer = null;
	/**
	 * The single pending pacing timer for the toast queue; every place that schedules a new one
	 * cancels the previous one first, so at most one updateOrDismissToast run is waiting at a
	 * time.
	 */
	Timer m_ToastTimer = null;
	/**
	 * Created empty on the first event notification, then replaced by a fresh Toast for every
	 * message shown; callbacks registered on an earlier instance compare against this field before
	 * touching visibility state.
	 */
	Toast m_Toast = null;
	/**
	 * Messages are appended with addLast and taken with getFirst and removeFirst, so they are
	 * shown in arrival order.
	 */
	Deque m_ToastMessages = new ArrayDeque();   // double-ended queue of pending toast messages
	/**
	 * Text of the toast most recently put on screen; it goes back to empty only when
	 * updateOrDismissToast finds the queue empty, and while it is non-empty new upload messages
	 * are queued rather than shown at once.
	 */
	String m_CurrentToastMessage = "";
	/**
	 * Read by isToastVisible only on API 30 and later, and written only by the Toast.Callback
	 * added in addToastVisibilityCallback.
	 */
	boolean m_fToastVisible = false;
	/**
	 * Incremented on every offline-status event; onOfflineStatus uses its parity to alternate a
	 * plus or minus suffix. Being static, it is shared by all instances of this activity.
	 */
	private static int m_nReConnectingAnimationCounter = 0;
	LinearLayout m_llPhoneNumberAFLayout;
	LinearLayout m_llPhoneNumberPSTNLayout;
	LinearLayout m_llPhoneNumberOtherLayout;
	private LinearLayout m_llLocalIpLayout;
	private LinearLayout m_llUpTimeLayout;
	private LinearLayout m_llMemoryLayout;
	private LinearLayout m_llAllPhoneNumbersLayout;
	private LinearLayout m_llProducedByLayout;
	private LinearLayout m_llEULALinkLayout;

	private AutoResizeTextView m_lblStatusVL;
	private TextView    m_lblStatusLB;
	TextView            m_lblSubscriptionStatusLB;
	AutoResizeTextView  m_lblSubscriptionStatusVL;
	AutoResizeTextView  m_lblFactoryReset;
	AutoResizeTextView  m_lblMaintenanceModeEnabledVL;
	TextView            m_lblMaintenanceModeEnabledLB;
	private TextView    m_lblPhoneNumberAFLbl;
	private TextView    m_lblPhoneNumberOtherLbl;
	private TextView    m_lblPhoneNumberPSTNLbl;
	private TextView    m_lblEULALink;
	/**
	 * Dialog id passed to showDialog; onCreateDialog and onPrepareDialog switch on it to build and
	 * wire the log-upload alert.
	 */
	public	static final int DIALOG_LOG_UPLOAD_ALERT = 1;

	private TextView m_fileUploadFiles;
	private TextView m_fileUploadPercentage;
	ViewFlipper m_fileUploadViewFlipper;
	private ProgressBar m_fileUploadProgressBar;
	/**
	 * Child indexes in m_fileUploadViewFlipper: index 0 is shown again by m_UpdateTimeTask after a
	 * save ends, and index 1 is shown when a save-logs request is answered.
	 */
	private final int	ABOUTFILEUPLOAD_BUTTON     = 0;
	private final int	ABOUTFILEUPLOAD_PROGRESSBAR = 1;

	boolean m_fShowHardwareId;
	boolean m_fShowUpTime;
	boolean m_fShowProducedBy;
	boolean m_fShowMemoryUsage;
	boolean m_fShowLocalIp;
	boolean m_fHGWEnabled;
	boolean m_fMaintenanceModeEnabled;
	boolean   m_fShowHyperlink;
	boolean   m_fShowMyPageHyperlink;
	boolean m_fShowPhoneNumber;

	/**
	 * Set by the Feature_LogUpload:Enabled callback; together with developer mode it decides
	 * whether the file-upload flipper is visible.
	 */
	private boolean  m_fShowLogUploadBtn;
	// PROPERTY CALLBACK VARIABLE DECLARATIONS
	private int                 m_nVersionNumberCBCuid = 0;
	/**
	 * Each ...CBCuid field holds the id returned by addOnChangeCallback for one property, stays 0
	 * until that callback is registered, and is passed to removeOnChangeCallback in onDestroy.
	 */
	private int                 m_nLocalIpCBCuid = 0;
	private int                 m_nPhoneNumberAFCBCuid = 0;
	private int                 m_nPhoneNumberPSTNCBCuid = 0;
	private int                 m_nPhoneNumberOtherCBCuid = 0;
	private int                 m_nSdkCBCuid = 0;
	private int                 m_nDisplayedVersionNumCBCuid = 0;
	private int                 m_nShowLocalIpCBCuid = 0;
	private int                 m_nShowHardwareIdCBCuid = 0;
	private int                 m_nShowUpTimeCBCuid = 0;
	private int                 m_nShowMemoryUsageCBCuid = 0;
	private int                 m_nShowProducedByCBCuid = 0;
	private int                 m_nProducedByCBCuid = 0;
	private int                 m_nShowAboutHyperlinkCBCuid = 0;
	private int m_nHGWEnabledCBCuid = 0;
	private int m_nMaintenanceModeEnabledCBCuid = 0;
	private int                 m_nAboutHyperlinkUrlCBCuid = 0;
	private int                 m_nShowAboutMyPageHyperlinkCBCuid = 0;
	private int                 m_nAboutMyPageHyperlinkUrlCBCuid = 0;
	private int                 m_nShowLogUploadBtnCBCuid = 0;
	private int                 m_nAllSubscriptionsCBCuid = 0;
	private int                 m_nMySubscriptionsCBCuid = 0;
	private int				    m_nEULARequiredCBCuid = 0;
	private int                 m_nAboutEULAURLBCuid = 0;
	private int                 m_nEULAURLBCuid = 0;
	private int                 m_nShowPhoneNumberCBCuid = 0;
	private int					m_nSubscriptionModeCBCuid = 0;

	/**
	 * Engine version as reported; setVersionNumberLabel shows it only while
	 * m_sDisplayedVersionNumber is empty.
	 */
	String                      m_sVersionNumber = "";
	/**
	 * Override text for the version label; any non-empty value wins over m_sVersionNumber.
	 */
	String                      m_sDisplayedVersionNumber = "";
	/**
	 * Last local IP received, or empty after an empty value; onConnect, onDisconnect and
	 * onOfflineStatus rebuild the label from it, and onOffline leaves it untouched.
	 */
	String                      m_sLocalIp = "";
	/**
	 * Raw values of the three phone numbers as received; showOrHideAllPhoneNumbers reads their
	 * emptiness to decide whether the whole phone-number block is shown.
	 */
	String                      m_sPhoneNumberAF = "";
	String                      m_sPhoneNumberPSTN = "";
	String                      m_sPhoneNumberOther = "";
	String                      m_sAboutHyperlinkUrl = "";
	String                      m_sAboutMyPageHyperlinkUrl = "";
	/**
	 * Written by both the About:EULAUrl and the Eula:URL callbacks, so the link follows whichever
	 * of the two properties reported last.
	 */
	String m_sEULAURL = "";
	/**
	 * EULA-required flag; setupShowEULAURL shows the link only when this is true and a valid URL
	 * is also known.
	 */
	boolean m_fShowViewEULA =  false;

	/**
	 * Both lists start null, are created empty in onAFCreate and are replaced wholesale each time
	 * their property reports a value.
	 */
	SubscriptionInfoList m_AllSubscriptions = null;
	SubscriptionInfoList m_MySubscriptions = null;
	/**
	 * Subscription mode from the engine: 0 hides the subscription rows, 1 reads m_MySubscriptions,
	 * 2 reads m_AllSubscriptions, and 3 or any other value yields an empty SubscriptionInfo.
	 */
	int m_nSubscriptionMode = 0;
	/**
	 * Built in onCreate from the application context; every subscription callback uses it to
	 * redraw the status label.
	 */
	SubscriptionInfoHelper m_SubscriptionInfoHelper = null;

	/**
	 * Compiled in onAFCreate from configuration properties; the AF and Other callbacks display
	 * capture group 1 of the first match instead of the raw number.
	 */
	Pattern m_RegExPhoneNumberAF;
	private Pattern m_RegExPhoneNumberPSTN;
	Pattern m_RegExPhoneNumberOther;
	Button m_btnLogUploadBtn;
	Button m_btnLogSaveBtn;
	/**
	 * Shared by two gestures: the start of a long press on the local-IP label and the first tap of
	 * a tap series on the app name or version; null means no gesture is in progress.
	 */
	Date m_FirstPressTime = null;
	/**
	 * Counts taps after the first one in the current five-second window; reset to 0 when developer
	 * mode toggles or the window expires.
	 */
	private int m_nSwipeCount = 0;
	/**
	 * Used only for the 50 ms buzz when the local-IP long press fires.
	 */
	Vibrator m_Vibrator = null;


	/**
	 * Only window setup and the subscription helper live here; view binding and callback
	 * registration happen in onAFCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires requestFeature to be called before any content is added to the window,
		// which is why it comes straight after super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		m_SubscriptionInfoHelper = new SubscriptionInfoHelper( this.getApplicationContext() );
	}

	/**
	 * The lists and patterns are created before any callback is registered, because the
	 * subscription and phone-number callbacks below read them.
	 */
	@Override
	protected void onAFCreate()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+-onAFCreate():");
		m_AllSubscriptions = new SubscriptionInfoList();
		m_MySubscriptions = new SubscriptionInfoList();
		// Pattern.compile throws on a syntactically invalid regex or a null string, which would
		// abort the rest of this set-up.
		m_RegExPhoneNumberAF = Pattern.compile( m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.About:RegExAFNumber"));
		m_RegExPhoneNumberPSTN = Pattern.compile( m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.About:RegExPSTNNumber"));
		m_RegExPhoneNumberOther = Pattern.compile( m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.About:RegExOtherNumber"));

		// Sets up the title bar for R.layout.aboutactivity; its back-arrow item finishes the
		// activity. Every findViewById below runs after this call.
		m_AFHelper.initCustomTitleBarAppCompat(false, false, this, R.layout.aboutactivity, getString(R.string.about_title), null, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
				finish();
				return true; // consume the click event
			}
		});

		// The vibrator is only used by the local-IP long-press action in onTouch.
		m_Vibrator = (Vibrator) getSystemService( Context.VIBRATOR_SERVICE );

		m_lblVersionNumber = (TextView) findViewById(R.id.AboutVersionVL);

		m_lblLocalIp = (TextView) findViewById(R.id.AboutLocalIpVL);
		m_lblLocalIp.setOnTouchListener(this);

		m_lblPhoneNumberAF = (TextView) findViewById(R.id.AboutPhoneNumberAFVL);
		// getTextSize returns pixels, so the size is set back with COMPLEX_UNIT_PX to scale it in
		// place; a 40 px label becomes 48 px. The same 1.2 factor is applied to each phone-number
		// label and caption below.
		float fontSize = m_lblPhoneNumberAF.getTextSize();
		m_lblPhoneNumberAF.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.2f);
		m_lblPhoneNumberAFLbl = (TextView) findViewById(R.id.AboutPhoneNumberAFLB);
		m_lblPhoneNumberAFLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblPhoneNumberAFLbl.getTextSize() * 1.2f);

		m_lblPhoneNumberPSTN = (TextView) findViewById(R.id.AboutPhoneNumberPSTNVL);
		m_lblPhoneNumberPSTN.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblPhoneNumberPSTN.getTextSize() * 1.2f);
		m_lblPhoneNumberPSTNLbl = (TextView) findViewById(R.id.AboutPhoneNumberPSTNLB);
		m_lblPhoneNumberPSTNLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblPhoneNumberPSTNLbl.getTextSize() * 1.2f);

		m_lblPhoneNumberOther = (TextView) findViewById(R.id.AboutPhoneNumberOtherVL);
		m_lblPhoneNumberOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblPhoneNumberOther.getTextSize() * 1.2f);
		m_lblPhoneNumberOtherLbl = (TextView) findViewById(R.id.AboutPhoneNumberOtherLB);
		m_lblPhoneNumberOtherLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblPhoneNumberOtherLbl.getTextSize() * 1.2f);

		m_lblUptime = (TextView) findViewById(R.id.AboutUptimeVL);
		m_lblProducedBy = (TextView) findViewById(R.id.AboutProducedByVL);
		m_lblCopyright = (TextView) findViewById(R.id.AboutCopyrightVL);
		m_lblMemory = (TextView) findViewById(R.id.AboutMemoryVL);
		m_lblAboutHyperlink = (TextView) findViewById(R.id.AboutHyperlink);
		m_lblAboutMyPageHyperlink = (TextView) findViewById(R.id.AboutMyPageHyperlink);
		m_lblEULALink = (TextView) findViewById(R.id.AboutEULALinkVL);

		m_lblStatusVL = (AutoResizeTextView) findViewById(R.id.AboutStatusVL);
		// The status value and caption get the same 1.2 scaling as the phone-number rows so the
		// two sections match.
		m_lblStatusVL.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblStatusVL.getTextSize() * 1.2f);
		m_lblStatusLB = (TextView) findViewById(R.id.AboutStatusLB);
		m_lblStatusLB.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblStatusLB.getTextSize() * 1.2f);
		m_lblStatusLB.setText(R.string.about_status);

		m_lblSubscriptionStatusVL = (AutoResizeTextView) findViewById(R.id.AboutSubscriptionStatusVL);
		m_lblSubscriptionStatusLB = (TextView) findViewById(R.id.AboutSubscriptionStatusLB);
		m_lblSubscriptionStatusLB.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_lblSubscriptionStatusLB.getTextSize() * 1.2f);

		// The caption uses the same colour that RefreshSubscriptionStatusLabel receives; both the
		// caption and the value route touches to onTouch, which opens in-app billing.
		m_lblSubscriptionStatusLB.setTextColor( Color.parseColor("#007AFF") );
		m_lblSubscriptionStatusLB.setOnTouchListener(this);
		m_lblSubscriptionStatusVL.setOnTouchListener(this);

		// Its visibility is set by the HGWModeEnabled callback, and a touch opens the
		// factory-reset flow in onTouch.
		m_lblFactoryReset = (AutoResizeTextView) findViewById(R.id.AboutFactoryReset);
		m_lblFactoryReset.setTextColor( Color.parseColor("#007AFF") );
		m_lblFactoryReset.setText(R.string.about_factory_reset);
		m_lblFactoryReset.setOnTouchListener(this);

		m_lblMaintenanceModeEnabledLB = (TextView) findViewById(R.id.AboutMaintenanceModeLB);
		m_lblMaintenanceModeEnabledVL = (AutoResizeTextView) findViewById(R.id.AboutMaintenanceModeVL);

		// The app name and version labels both feed the tap-count gesture in onTouch that toggles
		// developer and advanced mode.
		m_lblAppName = (AutoResizeTextView) findViewById(R.id.textView1);
		m_lblAppName.setOnTouchListener(this);
		m_lblVersionNumber.setOnTouchListener(this);


		m_llPhoneNumberAFLayout		= (LinearLayout) findViewById(R.id.AboutPhoneNumberAFLayout);
		m_llPhoneNumberPSTNLayout	= (LinearLayout) findViewById(R.id.AboutPhoneNumberPSTNLayout);
		m_llPhoneNumberOtherLayout	= (LinearLayout) findViewById(R.id.AboutPhoneNumberOtherLayout);
		m_llUpTimeLayout			= (LinearLayout) findViewById(R.id.AboutUpTimeLayout);
		m_llLocalIpLayout			= (LinearLayout) findViewById(R.id.AboutLocalIpLayout);
		m_llAllPhoneNumbersLayout	= (LinearLayout) findViewById(R.id.AboutAllPhoneNumbersLayout);
		m_llMemoryLayout			= (LinearLayout) findViewById(R.id.AboutMemoryLayout);
		m_llProducedByLayout		= (LinearLayout) findViewById(R.id.AboutProducedByLayout);
		m_llEULALinkLayout          = (LinearLayout) findViewById(R.id.AboutEULALinkLayout);
		// The flipper holds the upload controls and the progress display; its own visibility is
		// driven by the log-upload feature flag and developer mode.
		m_fileUploadViewFlipper = (ViewFlipper) findViewById(R.id.AboutFileUpload);

		ImageView imgAfIcon = (ImageView) findViewById(R.id.imgAfIcon);

		// Log upload feature
		m_btnLogUploadBtn = (Button) findViewById(R.id.about_btnLogUpload);
		// When LogUploadAlert:Enabled is true the user must confirm in the alert dialog first;
		// otherwise the save-logs request is sent straight away.
		m_btnLogUploadBtn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View btnLogUploadBtn)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_btnLogUploadBtn clicked, onClick()");
				if (m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.LogUploadAlert:Enabled"))
				{
					showLogUploadAlert();
				}
				else
				{
					// Sends the same request, with the same arguments, as the OK button in
					// prepareEditor.
					m_AFHelper.doSaveLogsRequest(-1, 0, 62, true);
				}
			}
		});
		// Exports the main log file locally, independent of the upload feature; onOnline and
		// onOffline both leave this button enabled.
		m_btnLogSaveBtn = (Button) findViewById(R.id.about_btnLogSave);
		m_btnLogSaveBtn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View btnLogSaveBtn)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  m_btnLogSaveBtn clicked, onClick()");
				// The configured full path is split into its parent directory and file name, which
				// is the form exportFile takes.
				File myLogFile = new File( getPropertyValueString("MainLogFile.FullFilename") );
				exportFile( myLogFile.getParentFile(), myLogFile.getName() );
			}
		});
		m_btnLogSaveBtn.setEnabled(true);


		// The subscription, EULA and mode callbacks below test the raw reason codes 1 and 6, while
		// the others test PropertyDescriptors.CALLBACK_REASON_CHANGED and CALLBACK_REASON_LOADED;
		// any other reason is ignored by every callback.
		m_nAllSubscriptionsCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Subscription:AllSubscriptions", new PropertyCallbackHandlerSimple("About")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo)
			{
				if (in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6)
				{
					// The string value is parsed into a new list that replaces the old one, so
					// entries from an earlier report never linger.
					m_AllSubscriptions = new SubscriptionInfoList( in_PropertyChangedCallbackInfo.getStringValue() );
					// The status label is recomputed for the current mode, because mode 2 reads
					// this list; resizeText then refits the auto-resizing text to the new content.
					m_SubscriptionInfoHelper.RefreshSubscriptionStatusLabel( m_lblSubscriptionStatusVL, getFirstEnablingSubscription( m_nSubscriptionMode ), true, m_nSubscriptionMode, m_AFHelper, Color.parseColor("#007AFF") );
					m_lblSubscriptionStatusVL.resizeText();
				}
			}
		});

		m_nMySubscriptionsCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Subscription:MySubscriptions", new PropertyCallbackHandlerSimple("About")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo)
			{
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6 )
				{
					// Mode 1 reads this list, so the status label is redrawn from it through
					// getFirstEnablingSubscription.
					m_MySubscriptions = new SubscriptionInfoList( in_PropertyChangedCallbackInfo.getStringValue() );
					m_SubscriptionInfoHelper.RefreshSubscriptionStatusLabel( m_lblSubscriptionStatusVL, getFirstEnablingSubscription( m_nSubscriptionMode ), true, m_nSubscriptionMode, m_AFHelper, Color.parseColor("#007AFF") );
				}
			}
		});

		// This property and Pelrivia.PhoneEngine.Eula:URL below both write m_sEULAURL, so the link
		// shows whichever URL arrived last.
		m_nAboutEULAURLBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:EULAUrl", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6 )
				{
					m_sEULAURL = in_PropertyChangedCallbackInfo.getStringValue();
					setupShowEULAURL();
				}
			}
		});

		m_nEULAURLBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Eula:URL", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6 )
				{
					m_sEULAURL = in_PropertyChangedCallbackInfo.getStringValue();
					setupShowEULAURL();
				}
			}
		});

		// Mode 0 hides both subscription labels and any other value shows them; the status is
		// redrawn in both cases so it reflects the new mode.
		m_nSubscriptionModeCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Subscription:Mode", new PropertyCallbackHandlerSimple("About")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo)
			{
				if (in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6)
				{
					m_nSubscriptionMode = in_PropertyChangedCallbackInfo.getIntValue();
					if (m_nSubscriptionMode == 0)
					{
						m_lblSubscriptionStatusLB.setVisibility(View.GONE);
						m_lblSubscriptionStatusVL.setVisibility(View.GONE);
					}
					else
					{
						m_lblSubscriptionStatusLB.setVisibility(View.VISIBLE);
						m_lblSubscriptionStatusVL.setVisibility(View.VISIBLE);
					}
					m_SubscriptionInfoHelper.RefreshSubscriptionStatusLabel(m_lblSubscriptionStatusVL, getFirstEnablingSubscription(m_nSubscriptionMode), true, m_nSubscriptionMode, m_AFHelper, Color.parseColor("#007AFF"));
				}
			}
		});

		// setupShowEULAURL needs both the required flag and the URL, so it is called from this
		// callback and from both URL callbacks, and the order in which they arrive does not
		// matter.
		m_nEULARequiredCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Eula:Required", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == 1 || in_PropertyChangedCallbackInfo.m_nCallbackReason == 6 )
				{
					m_fShowViewEULA = in_PropertyChangedCallbackInfo.getBoolValue();
					setupShowEULAURL();
				}
			}
		});

		// This callback and the DisplayedVersionNumber callback both call setVersionNumberLabel,
		// which decides which of the two stored strings to show.
		m_nVersionNumberCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.VersionNumber", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue());
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
					{
						m_sVersionNumber = in_PropertyChangedCallbackInfo.getStringValue();
						setVersionNumberLabel();
					}
			}
		});

		// An empty value clears m_sLocalIp and shows the not-connected text. Otherwise a value V
		// is shown as V, or as "V *" while m_fOnlineDisconnected is set, matching the marker used
		// by onDisconnect.
		m_nLocalIpCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Rts.LocalIP", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					if ( in_PropertyChangedCallbackInfo.getStringValue().equals("") )
					{
						m_sLocalIp = "";
						m_lblLocalIp.setText(R.string.about_not_connected);
					}
					else
					{
						m_sLocalIp = in_PropertyChangedCallbackInfo.getStringValue();
						if (!m_AFHelper.m_fOnlineDisconnected)
						{
							m_lblLocalIp.setText(m_sLocalIp);
						}
						else
						{
							m_lblLocalIp.setText( m_sLocalIp + " *" );
						}
					}
				}
			}
		});

		// An empty number clears the label and hides its row. Otherwise the first regex match's
		// group 1 is shown, or the raw value if nothing matches; with a pattern like (\d+)@ the
		// value 1234@host shows as 1234.
		m_nPhoneNumberAFCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.PhoneNumberAF", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_sPhoneNumberAF = in_PropertyChangedCallbackInfo.getStringValue();
					if( m_sPhoneNumberAF.equals("") )
					{
						m_lblPhoneNumberAF.setText("");
						m_llPhoneNumberAFLayout.setVisibility(View.GONE);
					}
					else
					{
						String sPhoneNumber = in_PropertyChangedCallbackInfo.getStringValue();
						Matcher matcher = m_RegExPhoneNumberAF.matcher( sPhoneNumber );
						if ( matcher.find() )
						{
							matcher.groupCount();
							// group(1) needs the configured pattern to contain at least one
							// capture group; with none it throws IndexOutOfBoundsException.
							sPhoneNumber = matcher.group(1);
						}
						m_lblPhoneNumberAF.setText( sPhoneNumber );
						m_llPhoneNumberAFLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		m_nPhoneNumberPSTNCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.PhoneNumberPSTN", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					// Unlike the AF and Other numbers, the PSTN value is shown exactly as
					// received, with no regex applied, and the label is looked up by id on each
					// call.
					m_sPhoneNumberPSTN = in_PropertyChangedCallbackInfo.getStringValue();
					if( m_sPhoneNumberPSTN.equals("") )
					{
						((TextView) findViewById(R.id.AboutPhoneNumberPSTNVL)).setText("");
						m_llPhoneNumberPSTNLayout.setVisibility(View.GONE);
					}
					else
					{
						((TextView) findViewById(R.id.AboutPhoneNumberPSTNVL)).setText( in_PropertyChangedCallbackInfo.getStringValue() );
						m_llPhoneNumberPSTNLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Same handling as the AF number, but it uses the Other pattern; an empty value hides only
		// this row.
		m_nPhoneNumberOtherCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.PhoneNumberOther", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED ||
						in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_sPhoneNumberOther = in_PropertyChangedCallbackInfo.getStringValue();
					if( m_sPhoneNumberOther.equals("") )
					{
						m_lblPhoneNumberOther.setText("");
						m_llPhoneNumberOtherLayout.setVisibility(View.GONE);
					}
					else
					{
						String sPhoneNumber = in_PropertyChangedCallbackInfo.getStringValue();
						Matcher matcher = m_RegExPhoneNumberOther.matcher( sPhoneNumber );
						if ( matcher.find() )
						{
							matcher.groupCount();
							sPhoneNumber = matcher.group(1);
						}
						m_lblPhoneNumberOther.setText( sPhoneNumber );
						m_llPhoneNumberOtherLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Any non-empty displayed version replaces the engine version in the label; clearing it
		// makes setVersionNumberLabel fall back to the engine version.
		m_nDisplayedVersionNumCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:DisplayedVersionNumber", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_sDisplayedVersionNumber = in_PropertyChangedCallbackInfo.getStringValue();
					setVersionNumberLabel();
				}
			}
		});

		// updateLocalIp keeps the row visible in developer mode even when this flag is false.
		m_nShowLocalIpCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:LocalIpVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowLocalIp = in_PropertyChangedCallbackInfo.getBoolValue();
					updateLocalIp();
				}
			}
		});

		m_nShowPhoneNumberCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:PhoneNumberVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo)
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue());
				if (in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED)
				{
					// Compares the full property name before acting, so only this exact property
					// updates m_fShowPhoneNumber.
					if (in_PropertyChangedCallbackInfo.m_sFullName.equals("Pelrivia.UserInterface.About:PhoneNumberVisible"))
					{
						m_fShowPhoneNumber = in_PropertyChangedCallbackInfo.getBoolValue();
						// The block's visibility is computed from the three numbers known at this
						// moment; the phone-number callbacks themselves change only their own
						// rows.
						showOrHideAllPhoneNumbers();
					}
				}
			}
		});

		m_nShowHardwareIdCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:HardwareIdVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowHardwareId = in_PropertyChangedCallbackInfo.getBoolValue();
				}
			}
		});

		// updateUpTime keeps the row visible in developer mode regardless of this flag.
		m_nShowUpTimeCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:UpTimeVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowUpTime = in_PropertyChangedCallbackInfo.getBoolValue();
					updateUpTime();
				}
			}
		});

		// updateMemoryUsage keeps the row visible in developer mode regardless of this flag.
		m_nShowMemoryUsageCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:MemoryUsageVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowMemoryUsage = in_PropertyChangedCallbackInfo.getBoolValue();
					updateMemoryUsage();
				}
			}
		});

		// Unlike uptime, memory and local IP, the produced-by row follows this flag alone and
		// ignores developer mode.
		m_nShowProducedByCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:ProducedByVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowProducedBy = in_PropertyChangedCallbackInfo.getBoolValue();
					updateProducedBy();
				}
			}
		});

		// Non-empty text replaces the label. An empty value clears m_fShowProducedBy and hides the
		// row, so a later ProducedByVisible true would show it again with its old text. A null
		// value is ignored.
		m_nProducedByCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:ProducedBy", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					String sProducedBy = in_PropertyChangedCallbackInfo.getStringValue();
					if( sProducedBy != null){
						if (!sProducedBy.isEmpty()){
							m_lblProducedBy.setText(sProducedBy);
						}else{
							m_fShowProducedBy = false;
							updateProducedBy();
						}
					}
				}
			}
		});

		m_nShowAboutHyperlinkCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:HyperlinkUrlVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowHyperlink = in_PropertyChangedCallbackInfo.getBoolValue();
					updateHyperlink();
				}
			}
		});

		// The maintenance caption and value are shown together only while maintenance mode is
		// enabled, and hidden together otherwise.
		m_nMaintenanceModeEnabledCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Rts.MaintenanceMode:Enabled", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getBoolValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fMaintenanceModeEnabled = in_PropertyChangedCallbackInfo.getBoolValue();
					if( m_fMaintenanceModeEnabled ){
						m_lblMaintenanceModeEnabledLB.setVisibility(View.VISIBLE);
						m_lblMaintenanceModeEnabledVL.setVisibility(View.VISIBLE);
					}else{
						m_lblMaintenanceModeEnabledLB.setVisibility(View.GONE);
						m_lblMaintenanceModeEnabledVL.setVisibility(View.GONE);
					}
				}
			}
		});

		// The factory-reset label is visible only in HGW mode, so the touch handler for it can
		// only be reached in that mode.
		m_nHGWEnabledCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.SetupWizard:HGWModeEnabled", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fHGWEnabled = in_PropertyChangedCallbackInfo.getBoolValue();
					if( m_fHGWEnabled ) {
						m_lblFactoryReset.setVisibility(View.VISIBLE);
					}else{
						m_lblFactoryReset.setVisibility(View.GONE);
					}
				}
			}
		});

		// The first "%s" in the about_hyperlink string is replaced by the URL and the result is
		// parsed as HTML; LinkMovementMethod makes the resulting anchor clickable. A null or empty
		// URL leaves whatever the label showed before.
		m_nAboutHyperlinkUrlCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:HyperlinkUrl", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_sAboutHyperlinkUrl = in_PropertyChangedCallbackInfo.getStringValue();
					if ( m_sAboutHyperlinkUrl != null && ! m_sAboutHyperlinkUrl.isEmpty() ) {
						String formattedString = getResources().getString(R.string.about_hyperlink).replaceFirst("%s", m_sAboutHyperlinkUrl);
						m_lblAboutHyperlink.setText(Html.fromHtml( formattedString ));
						m_lblAboutHyperlink.setMovementMethod( LinkMovementMethod.getInstance() );
					}
				}
			}
		});

		// updateMyPageHyperlink follows this flag alone, ignoring developer mode.
		m_nShowAboutMyPageHyperlinkCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:MyPageHyperlinkVisible", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_fShowMyPageHyperlink = in_PropertyChangedCallbackInfo.getBoolValue();
					updateMyPageHyperlink();
				}
			}
		});

		// Built the same way as the about hyperlink, from the about_mypage_hyperlink string; a
		// null or empty URL leaves the label unchanged.
		m_nAboutMyPageHyperlinkUrlCBCuid     = m_AFHelper.addOnChangeCallback("Pelrivia.UserInterface.About:MyPageHyperlinkUrl", new PropertyCallbackHandlerSimple("About")
		{
			@Override public void onPropertyChanged( Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue() );
				if( in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED )
				{
					m_sAboutMyPageHyperlinkUrl = in_PropertyChangedCallbackInfo.getStringValue();
					if ( m_sAboutMyPageHyperlinkUrl != null && ! m_sAboutMyPageHyperlinkUrl.isEmpty() ) {
						String formattedString = getResources().getString(R.string.about_mypage_hyperlink).replaceFirst("%s", m_sAboutMyPageHyperlinkUrl);
						m_lblAboutMyPageHyperlink.setText(Html.fromHtml( formattedString ));
						m_lblAboutMyPageHyperlink.setMovementMethod( LinkMovementMethod.getInstance() );
					}
				}
			}
		});

		// Hide/show Log Upload Button
		m_nShowLogUploadBtnCBCuid = m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Rts.Feature_LogUpload:Enabled", new PropertyCallbackHandlerSimple("About")
		{
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo in_PropertyChangedCallbackInfo) {
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + in_PropertyChangedCallbackInfo.m_sFullName + ", value = " + in_PropertyChangedCallbackInfo.getStringValue());
				if (in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || in_PropertyChangedCallbackInfo.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) {
					m_fShowLogUploadBtn = in_PropertyChangedCallbackInfo.getBoolValue();
					// The flipper is hidden only when the feature is off and developer mode is
					// off; onDeveloperModeChanged applies the same rule when the mode flips.
					if (!in_PropertyChangedCallbackInfo.getBoolValue() && !m_AFHelper.isDeveloperMode()) {
						m_fileUploadViewFlipper.setVisibility(View.GONE);
					} else {
						m_fileUploadViewFlipper.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// Uptime and memory are filled once here; onResume and, in developer mode, the two-second
		// timer refresh them later.
		if( m_AFHelper != null )
		{
			m_lblUptime.setText( m_AFHelper.getUptimeString() );
			m_lblMemory.setText( m_AFHelper.getMemoryUsage() );
		}
		else
		{
			m_lblUptime.setText( R.string.about_service_not_running );
			m_lblMemory.setText( R.string.about_service_not_running );
		}

		m_lblCopyright.setText("Example Corp. - 2022");
	}

	/**
	 * Removes every property callback registered in onAFCreate so that none of them updates this
	 * activity's views after it is destroyed, then cancels the developer-mode refresh timer, whose
	 * task runs on a Timer thread.
	 */
	@Override
	protected void onDestroy()
	{
		m_AFHelper.removeOnChangeCallback( m_nVersionNumberCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nLocalIpCBCuid  );
		m_AFHelper.removeOnChangeCallback( m_nPhoneNumberAFCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nPhoneNumberPSTNCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nPhoneNumberOtherCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nSdkCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nDisplayedVersionNumCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowLocalIpCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowPhoneNumberCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowHardwareIdCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowUpTimeCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowMemoryUsageCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowProducedByCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nProducedByCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowAboutHyperlinkCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nHGWEnabledCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nMaintenanceModeEnabledCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nAboutHyperlinkUrlCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowAboutMyPageHyperlinkCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nAboutMyPageHyperlinkUrlCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nAboutEULAURLBCuid );
		m_AFHelper.removeOnChangeCallback( m_nEULAURLBCuid );
		m_AFHelper.removeOnChangeCallback( m_nAllSubscriptionsCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nSubscriptionModeCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nMySubscriptionsCBCuid );
		m_AFHelper.removeOnChangeCallback( m_nShowLogUploadBtnCBCuid );
		// m_Timer is null if developer mode was never entered while this screen was open.
		if( m_Timer != null )
		{
			m_Timer.cancel();
		}

		super.onDestroy();
		AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID,"- onDestroy():");
	}

	/**
	 * Picks the list that matches the mode and asks it for its first enabling subscription. Mode 1
	 * uses m_MySubscriptions and mode 2 uses m_AllSubscriptions; mode 3 is logged as unsupported,
	 * and any other value is logged as unknown.
	 */
	SubscriptionInfo getFirstEnablingSubscription( int in_nSubscriptionMode )
	{
		if( in_nSubscriptionMode == 1 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getFirstEnablingSubscription(): LOCAL mode, using m_MySubscriptions");
			return m_MySubscriptions.getFirstEnablingSubscription( in_nSubscriptionMode );
		}
		else if( in_nSubscriptionMode == 2 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  getFirstEnablingSubscription(): BULK mode, using m_AllSubscriptions");
			return m_AllSubscriptions.getFirstEnablingSubscription( in_nSubscriptionMode );
		}
		else if( in_nSubscriptionMode == 3 )
		{
			AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# getFirstEnablingSubscription(): in_nSubscriptionMode == SUBSCRIPTION_MODE_CUMULATIVE, not currently supported");
			// Modes 3 and unknown both return a new empty SubscriptionInfo, so this method returns
			// that instead of null when no list applies.
			return new SubscriptionInfo();
		}
		AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID,"* getFirstEnablingSubscription(): UNKNOWN mode, returning new SubscriptionInfo()");
		return new SubscriptionInfo();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Refreshes uptime and memory each time the screen comes back to the foreground; the null
	 * checks skip the refresh while the labels are still unbound.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if ( m_lblUptime != null )
		{
			m_lblUptime.setText(m_AFHelper.getUptimeString());
		}

		if ( m_lblMemory != null )
		{
			m_lblMemory.setText(m_AFHelper.getMemoryUsage());
		}
	}

	/**
	 * Maintenance mode notification; only logged here.
	 */
	@Override
	public void onMaintenanceMode(int in_nAction, int in_nUpdatePriority, String in_sUrl, int in_HttpRequestHost, int in_HttpRequestPort )
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onMaintenanceMode(): action = " + in_nAction );
	}

	/**
	 * Restores the plain stored IP, dropping the " *" marker that onDisconnect adds.
	 */
	@Override
	public void onConnect()
	{
		m_lblLocalIp.setText(m_sLocalIp);
	}

	/**
	 * Appends the same " *" marker the LocalIP callback uses while m_fOnlineDisconnected is set.
	 */
	@Override
	public void onDisconnect()
	{
		m_lblLocalIp.setText( m_sLocalIp + " *" );
	}

	/**
	 * Enables both log buttons and re-shows each phone-number row whose label has text; rows whose
	 * label is empty stay as they are.
	 */
	@Override
	public void onOnline()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  onOnline(): enabling the Upload Button");
		m_lblStatusVL.setText(R.string.af_status_online);
		m_btnLogUploadBtn.setEnabled(true);         // LogUpload
		m_btnLogSaveBtn.setEnabled(true);
		if (m_lblPhoneNumberAF.getText() != "")
		{
			m_llPhoneNumberAFLayout.setVisibility(View.VISIBLE);
		}
		if (m_lblPhoneNumberPSTN.getText() != "")
		{
			m_llPhoneNumberPSTNLayout.setVisibility(View.VISIBLE);
		}
		if (m_lblPhoneNumberOther.getText() != "")
		{
			m_llPhoneNumberOtherLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Status text is rewritten only while not online. The local-IP label is rebuilt from
	 * m_sLocalIp plus " *" when disconnected, plus an alternating character for the listed
	 * substatuses, so successive events show "V *-", "V *+", "V *-" and so on.
	 */
	@Override
	public void onOfflineStatus(int in_nSubstatus, int totalSeconds, int nCounter, int in_nSource )
	{
		// The counter is incremented before its parity is tested, so the first event after it
		// starts at 0 sees 1 and appends "-".
		m_nReConnectingAnimationCounter++;

		// don't overwrite this with 'disconnected' etc if we're online
		if( !m_AFHelper.isOnline() )
		{
			// The service builds the offline status text from the substatus, seconds, counter and
			// source passed in.
			m_lblStatusVL.setText( m_AFHelper.m_PelriviaService.offlineStatusHelper( in_nSubstatus, totalSeconds, nCounter, in_nSource, false ) );
		}

		String tmpLocalIp = m_sLocalIp;
		// Add a * when the control gets disconnected
		if( m_AFHelper.m_fOnlineDisconnected )
		{
			tmpLocalIp += " *";
		}

		// Substatuses not listed here get no animation character, only the optional " *".
		switch( in_nSubstatus )
		{
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_DISCONNECTED:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_DNS_LOOKUP:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_SOCKET_CONNECTED:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_HS1_RESPONSE:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_WAIT_FOR_HS2_RESPONSE:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_AUTH_FAILED:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_UNKNOWN:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_NO_NETWORK_WILL_RECONNECT:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_EULA_CHECK:
			case PelriviaConstants.TOfflineState.OFFLINE_STATE_PRE_AUTH_CHECK:
				// Alternate a + or - for these substatuses as a simple animation
				if( m_nReConnectingAnimationCounter % 2 == 0 ) {
					tmpLocalIp += "+";
				} else {
					tmpLocalIp += "-";
				}
				break;
		}

		// Displaying the new IP Address
		m_lblLocalIp.setText( tmpLocalIp );
	}

	/**
	 * Called when the overall status of the phone becomes 'offline'.
	 */
	@Override
	public void onOffline()
	{
		// Upload is disabled while offline, but saving stays enabled. All three phone rows are
		// cleared and hidden, and the IP label shows the not-online text while m_sLocalIp is kept
		// for the next connect.
		m_lblStatusVL.setText(R.string.af_status_offline);
		m_btnLogUploadBtn.setEnabled(false);        // LogUpload
		m_btnLogSaveBtn.setEnabled(true);
		m_lblLocalIp.setText(R.string.about_not_online);
		m_lblPhoneNumberAF.setText("");
		m_llPhoneNumberAFLayout.setVisibility(View.GONE);
		((TextView) findViewById(R.id.AboutPhoneNumberPSTNVL)).setText("");
		m_llPhoneNumberPSTNLayout.setVisibility(View.GONE);
		m_lblPhoneNumberOther.setText("");
		m_llPhoneNumberOtherLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the displayed version X whenever it is non-empty; otherwise it shows the engine
	 * version Y, or an empty label if Y is empty too.
	 */
	void setVersionNumberLabel()
	{
		if( ! m_sDisplayedVersionNumber.isEmpty() )
		{
			m_lblVersionNumber.setText( m_sDisplayedVersionNumber );
		}
		else
		{
			String sVersionNumber = "";
			if(! m_sVersionNumber.isEmpty() )
			{
				sVersionNumber = m_sVersionNumber;
			}
			m_lblVersionNumber.setText( sVersionNumber );
		}
	}

	/**
	 * Turning developer mode on restarts the uptime and memory refresh timer and turning it off
	 * stops it. Then the flipper visibility and every visibility rule that depends on developer
	 * mode are re-applied.
	 */
	@Override
	protected void onDeveloperModeChanged( boolean in_fDeveloperMode )
	{
		if( in_fDeveloperMode )
		{
			// Any previous timer is cancelled before a new one is created, so two refresh loops
			// never run at once.
			if( m_Timer != null )
			{
				m_Timer.cancel();
			}
			m_Timer = new Timer();
			// First run after 2000 ms, then every 2000 ms; TimerTask runs on a background thread,
			// so the label updates are posted to the UI thread.
			m_Timer.scheduleAtFixedRate( new TimerTask()
			{
				@Override public void run()
				{
					runOnUiThread( new Runnable()
					{
						@Override public void run()
						{
							if( m_AFHelper != null )
							{
								m_lblUptime.setText( m_AFHelper.getUptimeString() );
								m_lblMemory.setText( m_AFHelper.getMemoryUsage() );
							}
						}
					});
				}
			}, 2000, 2000 );
		}
		else
		{
			if( m_Timer != null )
			{
				m_Timer.cancel();
			}
		}

		// Hide/show the Log Upload Button
		if ( m_fShowLogUploadBtn || in_fDeveloperMode )
		{
			// Same rule as the Feature_LogUpload callback: visible if the feature flag or
			// developer mode is on.
			m_fileUploadViewFlipper.setVisibility(View.VISIBLE);
		}
		else
		{
			m_fileUploadViewFlipper.setVisibility(View.GONE);
		}
		// These re-evaluate rows whose visibility either depends on developer mode or is
		// recomputed alongside it.
		updateLocalIp();
		updateUpTime();
		updateMemoryUsage();
		updateProducedBy();
		updateHyperlink();
		updateMyPageHyperlink();
	}

	/**
	 * The row is hidden only when the LocalIpVisible flag is false and developer mode is off.
	 */
	void updateLocalIp()
	{
		if( ! m_fShowLocalIp && ! m_AFHelper.isDeveloperMode() )
		{
			m_llLocalIpLayout.setVisibility(View.GONE);
		}
		else
		{
			m_llLocalIpLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hidden only outside developer mode, when either all three numbers are empty or the
	 * PhoneNumberVisible flag is false; with the flag true and only the PSTN number set, the block
	 * is visible.
	 */
	void showOrHideAllPhoneNumbers()
	{
		if( ( ( m_sPhoneNumberAF.isEmpty() && m_sPhoneNumberPSTN.isEmpty() && m_sPhoneNumberOther.isEmpty() ) || ! m_fShowPhoneNumber ) && ! m_AFHelper.isDeveloperMode() )
		{
			m_llAllPhoneNumbersLayout.setVisibility( View.GONE );
		}
		else
		{
			m_llAllPhoneNumbersLayout.setVisibility(View.VISIBLE);
		}
	}

	void updateUpTime()
	{
		if( ! m_fShowUpTime && ! m_AFHelper.isDeveloperMode() )
		{
			m_llUpTimeLayout.setVisibility(View.GONE);
		}
		else
		{
			m_llUpTimeLayout.setVisibility(View.VISIBLE);
		}
	}

	void updateMemoryUsage()
	{
		if( ! m_fShowMemoryUsage && ! m_AFHelper.isDeveloperMode() )
		{
			m_llMemoryLayout.setVisibility(View.GONE);
		}
		else
		{
			m_llMemoryLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Follows m_fShowProducedBy only; the ProducedBy callback also clears this flag when its text
	 * is empty.
	 */
	void updateProducedBy()
	{
		if( m_fShowProducedBy )
		{
			m_llProducedByLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			m_llProducedByLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows m_fShowHyperlink only; the label text itself is set by the HyperlinkUrl callback.
	 */
	void updateHyperlink()
	{
		if( m_fShowHyperlink )
		{
			m_lblAboutHyperlink.setVisibility(View.VISIBLE);
		}
		else
		{
			m_lblAboutHyperlink.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows m_fShowMyPageHyperlink only; the label text is set by the MyPageHyperlinkUrl
	 * callback.
	 */
	void updateMyPageHyperlink()
	{
		if( m_fShowMyPageHyperlink )
		{
			m_lblAboutMyPageHyperlink.setVisibility(View.VISIBLE);
		}
		else
		{
			m_lblAboutMyPageHyperlink.setVisibility(View.GONE);
		}
	}

	/**
	 * Finishes the activity directly, the same action as the title-bar back arrow.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
	}

	private void ShowLogUploadButton() {
		if (m_fShowLogUploadBtn || m_AFHelper.isDeveloperMode()) {
			m_btnLogUploadBtn.setVisibility(View.VISIBLE);
			m_btnLogSaveBtn.setVisibility(View.VISIBLE);
		} else {
			m_btnLogUploadBtn.setVisibility(View.GONE);
			m_btnLogSaveBtn.setVisibility(View.GONE);
		}
	}

	//---------------------Upload log files------------------------------------
	void showLogUploadAlert()
	{
		// Uses the managed-dialog API: the first call builds the dialog in onCreateDialog, and
		// each call runs onPrepareDialog before it is shown.
		showDialog(DIALOG_LOG_UPLOAD_ALERT);
	}

	/**
	 * Switches the flipper to the progress view and binds its widgets. The start, progress and
	 * pause handlers use these fields, so they depend on this response arriving first.
	 */
	@Override
	protected void onSaveLogsRequestResponse(int in_nRequestID, int nLogIndex, int nRightsMask, boolean in_fEncrypted)
	{
		super.onSaveLogsRequestResponse(in_nRequestID, nLogIndex, nRightsMask, in_fEncrypted);
		// The progress widgets are looked up only after the progress child is displayed.
		m_fileUploadViewFlipper.setDisplayedChild(ABOUTFILEUPLOAD_PROGRESSBAR);
		m_fileUploadProgressBar = (ProgressBar) findViewById(R.id.fileUpload_progressBar);
		m_fileUploadFiles = (TextView) findViewById(R.id.fileUpload_files);
		m_fileUploadPercentage = (TextView) findViewById(R.id.fileUpload_percentage);
		m_fileUploadFiles.setText(R.string.about_file_upload_dot_dot_dot);
		m_fileUploadProgressBar.setProgress(0);
		m_fileUploadPercentage.setText("");

	}

	/**
	 * Cancels any pending switch back from an earlier save, so a new save is not flipped back to
	 * the button mid-progress, and shows file 1.
	 */
	@Override
	protected void onSaveLogsStart(int in_nRequestID)
	{
		super.onSaveLogsStart(in_nRequestID);
		n_Timer.removeCallbacks(m_UpdateTimeTask);
		m_fileUploadFiles.setText(getString(R.string.about_file_upload_front) + ": 1 ");
	}

	@Override
	protected void onSaveLogsProgress(int in_nRequestID, int in_nCurrentFileProgress, int in_nCurrentFileIndex, int in_nTotalFileCount)
	{
		super.onSaveLogsProgress(in_nRequestID, in_nCurrentFileProgress, in_nCurrentFileIndex, in_nTotalFileCount);
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onSaveLogsProgress(): in_nCurrentFileProgress=" + in_nCurrentFileProgress + ", in_nCurrentFileIndex=" + in_nCurrentFileIndex + ", in_nTotalFileCount=" + in_nTotalFileCount);

		// With current file index 2, total 5 and progress 40, the label reads the front text
		// followed by ": 2", the "of" text and "5"; the bar is set to 40 and the percentage label
		// to "40%".
		m_fileUploadFiles.setText(getString(R.string.about_file_upload_front) + ": " + Integer.toString(in_nCurrentFileIndex) + " " + getString(R.string.about_file_upload_of) + " " + Integer.toString(in_nTotalFileCount));
		m_fileUploadProgressBar.setProgress(in_nCurrentFileProgress);
		m_fileUploadPercentage.setText(in_nCurrentFileProgress + "%");
	}

	/**
	 * Leaves the final progress on screen for DELAYMILLIS before m_UpdateTimeTask restores the
	 * button view.
	 */
	@Override
	protected void onSaveLogsEnd(int in_nRequestID)
	{
		super.onSaveLogsEnd(in_nRequestID);
		n_Timer.postDelayed(m_UpdateTimeTask, DELAYMILLIS);
	}

	/**
	 * Only the file label changes, so the bar and percentage keep their last values while paused.
	 */
	@Override
	protected void onSaveLogsPaused(int in_nRequestID)
	{
		super.onSaveLogsPaused(in_nRequestID);
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onSaveLogsPaused():");

		m_fileUploadFiles.setText(getString(R.string.about_file_upload_paused));
	}

	/**
	 * Only logs the resume; the labels keep showing the paused text until the next progress event.
	 */
	@Override
	protected void onSaveLogsResumed(int in_nRequestID)
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onSaveLogsResumed():");
	}

	/**
	 * Delay in milliseconds between the end of a save and the return to the upload button view.
	 */
	private final int DELAYMILLIS = 3000;
	/**
	 * A Handler created with no Looper argument binds to the thread that constructs the activity,
	 * so m_UpdateTimeTask runs on the UI thread.
	 */
	private final Handler n_Timer = new Handler();
	/**
	 * Switches back to the button view and re-enables upload, which the alert's OK button disables
	 * when a request is sent.
	 */
	private final Runnable	m_UpdateTimeTask = new Runnable()
	{
		@Override
		public void run()
		{
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"  Runnable.run()");
			m_fileUploadViewFlipper.setDisplayedChild(ABOUTFILEUPLOAD_BUTTON);
			m_btnLogUploadBtn.setEnabled(true);
		}
	};

	private void SetupShowEULAActivity()
	{
		if( m_fShowViewEULA )   // if EULA required
		{

			String label = getString( R.string.about_eulalinkvl );
			SpannableString ss = new SpannableString( label );
			ss.getSpans(0, ss.length() - 1, Object.class);
			ClickableSpan clickableSpan = new ClickableSpan(){
				@Override
				public void onClick(View widget) {
					Intent i = new Intent(AboutActivity.this, EULAActivity.class);
					i.putExtra("View Mode", true);
					startActivity(i);
				}
			};
			ss.setSpan(clickableSpan, 0, ss.length(), 0);
			m_lblEULALink.setText(ss);
			m_lblEULALink.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The link row is shown only when the EULA is required, the URL is non-empty and
	 * URLUtil.isValidUrl accepts it; in every other case it is hidden.
	 */
	void setupShowEULAURL()
	{
		if( m_fShowViewEULA && ! m_sEULAURL.isEmpty() )   // if EULA required
		{
			if( ! URLUtil.isValidUrl( m_sEULAURL ) ){
				m_llEULALinkLayout.setVisibility(View.GONE);
			}else{
				m_llEULALinkLayout.setVisibility(View.VISIBLE);
				String label = getResources().getString(R.string.about_eulalinkvl);
				// Builds an HTML anchor with the URL as its href and the localized label as its
				// text, and LinkMovementMethod makes it open on tap.
				String formattedString = "<a href=\"" + m_sEULAURL + "\">" + label + "</a>";
				m_lblEULALink.setText(Html.fromHtml( formattedString ));
				m_lblEULALink.setMovementMethod( LinkMovementMethod.getInstance() );
			}
		}else{
			m_llEULALinkLayout.setVisibility(View.GONE);
		}
	}

	// Holding the local IP for 2 seconds toggles connect/disconnect; repeated taps on the
	// app name or version number within 5 seconds toggle developer/advanced mode.
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		AFLog.Get().Write( AFLog.LogLevel.CDebug, getActivityName(), "+-onTouch(): event = " + event.getAction());
		// The event time is taken once and shared by the long-press and tap-series checks below.
		Date m_EventTime = new Date();

		// For the local-IP label, the handler returns true for ACTION_DOWN and ACTION_UP so it
		// keeps receiving the gesture's later events; other actions return false.
		if (view == m_lblLocalIp) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				//Start a delay. When this goes off then the device will either connect or disconnect.
				m_FirstPressTime = m_EventTime;
				// A new one-shot timer fires 2000 ms after the press. Its task runs on a Timer
				// thread, so the connect or disconnect is posted to the UI thread.
				m_LongPressTimer = new Timer();
				m_LongPressTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						AboutActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								// A release before two seconds nulls m_LongPressTimer, so this
								// check also stops an action already posted to the UI thread.
								if( m_LongPressTimer != null )
								{
									m_Vibrator.vibrate( 50 );

									// Disconnected leads to a connect and online leads to a
									// disconnect; any other state only logs.
									if( m_AFHelper.m_fOnlineDisconnected ) {
										AFLog.Get().Write(AFLog.LogLevel.CDebug, getActivityName(), "  onTouch(): connecting");
										doConnect();
									} else if( m_AFHelper.m_fOnline ) {
										AFLog.Get().Write(AFLog.LogLevel.CDebug, getActivityName(), "  onTouch(): disconnecting");
										doDisconnect();
									} else {
										AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  onTouch(): must be Offline, nothing to do");
									}
								}
							}
						});
					}
				}, 2000);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP && m_FirstPressTime != null) {
				// Release time minus press time; under 2000 ms the press was short, so the timer
				// is cancelled and the gesture state cleared.
				long miliseconds = m_EventTime.getTime() - m_FirstPressTime.getTime();
				if( miliseconds < 2000 )    // 2s
				{
					m_FirstPressTime = null;
					if (m_LongPressTimer != null) {
						m_LongPressTimer.cancel();
						m_LongPressTimer = null;
					}
				}
				// A release at 2000 ms or more leaves the timer and m_FirstPressTime untouched,
				// because the action has already fired.
				return true;
			}
			return false;
		}

		// Either subscription label opens in-app billing on ACTION_DOWN; other actions fall
		// through to the return false at the end.
		if( view == m_lblSubscriptionStatusVL || view == m_lblSubscriptionStatusLB )
		{
			if(  event.getAction() == MotionEvent.ACTION_DOWN )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, getActivityName(), "+-onTouch(): Subscription pressed: " + event.getAction() );
				m_AFHelper.showInAppBilling( this, getString(R.string.about_in_app_billing_explanation_text) );
				return true;
			}
		}
		else if( view == m_lblFactoryReset )
		{
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				AFLog.Get().Write( AFLog.LogLevel.Debug, getActivityName(), "+-onTouch(): Factory Reset pressed: " + event.getAction() );
				// Reachable only while the factory-reset label is visible, which the HGW-mode
				// callback controls.
				m_AFHelper.showFactoryReset( this );
				return true;
			}
		}

		// The first ACTION_DOWN starts a five-second window and gives a short click vibration.
		// Each later tap within five seconds of that first one adds 1, and at 8 the developer and
		// advanced modes are both inverted, so nine taps in total toggle them.
		if( view == m_lblAppName || view == m_lblVersionNumber )
		{
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				if ( m_FirstPressTime == null )
				{
					AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onTouch(): first event: " + event.getAction());
					m_FirstPressTime = new Date();
					m_AFHelper.m_PelriviaService.clickVibrate();
					return true;
				}
				else
				{
					// we're inside a gesture - has it been too long?
					long miliseconds = m_EventTime.getTime() - m_FirstPressTime.getTime();
					// The window is measured from the first tap, not from the previous one, so the
					// nine taps must all fall within five seconds of the first.
					if( miliseconds < 5000 )	// 5s
					{
						AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(),"+-onTouch(): subsequent event: " + event.getAction());
						// see what our number is
						m_nSwipeCount++;
						if( m_nSwipeCount >= 8 )
						{
							// Both properties are written as the inverse of their current values,
							// so developer mode and advanced mode flip independently of each
							// other.
							m_AFHelper.doSetProperty( "Pelrivia.PhoneEngine.DeveloperMode", ! m_AFHelper.m_fDeveloperMode );
							m_AFHelper.doSetProperty( "Pelrivia.PhoneEngine.AdvancedMode", ! m_AFHelper.m_fAdvancedMode );

							m_AFHelper.m_PelriviaService.longVibrate();
							m_FirstPressTime = null;
							m_nSwipeCount = 0;
						}
						return true;
					}
					else
					{
						AFLog.Get().Write( AFLog.LogLevel.Debug, getActivityName(), "+-onTouch(): took too long: " + event.getAction() );
						// A late tap resets the count and returns false; it does not start a new
						// series, so the next tap becomes the new first tap.
						m_FirstPressTime = null;
						m_nSwipeCount = 0;
						return false;
					}
				}
			}
			return false;
		}

		return false;
	}

	/**
	 * Only DIALOG_LOG_UPLOAD_ALERT is built here; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog( int in_nID, Bundle in_Bundle )
	{
		switch( in_nID )
		{
			case DIALOG_LOG_UPLOAD_ALERT:
				return createEditor();
		}
		return null;
	}

	/**
	 * Re-wires the dialog on every showing, because the managed dialog object is created once and
	 * reused.
	 */
	@Override
	protected void onPrepareDialog( int in_nID, Dialog in_Dialog, Bundle in_Bundle )
	{
		switch( in_nID )
		{
			case DIALOG_LOG_UPLOAD_ALERT:
				prepareEditor( in_Dialog, in_Bundle );
				break;
		}
	}

	/**
	 * Inflates the log-upload alert layout into an AlertDialog with its title; the buttons and
	 * checkbox inside it are wired later in prepareEditor.
	 */
	private Dialog createEditor()
	{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ webview, createEditor():" );

		LayoutInflater factory = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		final View layout = factory.inflate(R.layout.logupload_alert, (ViewGroup)findViewById(R.id.loguploadAlertLayout));

		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setView( layout );
		builder.setTitle( getString(R.string.logupload_alert_label) );
		return builder.create();
	}

	/**
	 * OK sends the save-logs request, disables the upload button and dismisses the dialog; Cancel
	 * only dismisses it. The checkbox turns the alert off when checked and back on when unchecked,
	 * which changes the property the upload button checks.
	 */
	private void prepareEditor( Dialog in_Dialog, Bundle in_Bundle )
	{
		Button ok = (Button) in_Dialog.findViewById( R.id.loguploadalertbtnok );
		ok.setOnClickListener( new Button.OnClickListener()
		{
			@Override public void onClick( View view )
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  prepareLogUploadAlert(): onClick() handler for OK button" );
				m_AFHelper.doSaveLogsRequest(-1, 0, 62, true);
				// The button stays disabled until m_UpdateTimeTask re-enables it, DELAYMILLIS
				// after the save ends.
				m_btnLogUploadBtn.setEnabled(false);
				dismissDialog(DIALOG_LOG_UPLOAD_ALERT);
			}
		});

		Button cancel = (Button) in_Dialog.findViewById( R.id.loguploadalertbtncancel );
		cancel.setOnClickListener( new Button.OnClickListener()
		{
			@Override public void onClick( View view )
			{
				AFLog.Get().Write(AFLog.LogLevel.Debug, getActivityName(), "  prepareLogUploadAlert(): onClick() handler for Cancel button" );
				dismissDialog( DIALOG_LOG_UPLOAD_ALERT );
			}
		});

		CheckBox m_LogUploadAlertCb = (CheckBox)in_Dialog.findViewById(R.id.logupload_alert_checkbox);
		m_LogUploadAlertCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if ( isChecked )
				{
					m_AFHelper.doTurnOffLogUploadAlert();
				}
				else
				{
					m_AFHelper.doTurnOnLogUploadAlert();
				}
			}
		});

	}

	@Override
	public String getActivityName()
	{
		return "AboutActivity";
	}

	/**
	 * From API 30 on, a text toast's getView returns null, so visibility comes from the
	 * callback-maintained flag; earlier versions read the window visibility of the toast's own
	 * view.
	 */
	boolean isToastVisible()
	{
		boolean fResult = false;

		// it's easy: the Toast callback tracks visibility
		if( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.R )
		{
			fResult = m_fToastVisible;
		}
		else
		{
			// older versions: check the Toast's View window visibility
			fResult = m_Toast.getView() != null && m_Toast.getView().getWindowVisibility() == View.VISIBLE;
		}

		return fResult;
	}

	/**
	 * Adds shown and hidden listeners to the current toast; Toast.addCallback exists only from API
	 * 30, hence the version check.
	 */
	private void addToastVisibilityCallback()
	{
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R )
		{
			// The toast is captured so that events from an instance already replaced in m_Toast
			// cannot overwrite the flag for the current one.
			final Toast toast = m_Toast;
			m_Toast.addCallback( new Toast.Callback()
			{
				@Override public void onToastShown()
				{
					if( m_Toast == toast ) m_fToastVisible = true;
				}

				@Override public void onToastHidden()
				{
					if( m_Toast == toast ) m_fToastVisible = false;
				}
			});
		}
	}

	/**
	 * Called from the pacing timer on the UI thread. An empty queue clears the state; one message
	 * left is shown for 3.5 s, and more than one are shown 0.5 s each so a backlog drains fast.
	 * With A, B and C queued: A for 0.5 s, B for 0.5 s, C for 3.5 s, then the state is cleared.
	 */
	protected void updateOrDismissToast()
	{
		if( m_ToastMessages.size() == 0 )
		{
			// no need to show, just tidy up state
			m_CurrentToastMessage = "";
			// Cancelling and blanking the toast, together with the empty current message, lets the
			// next upload event show its toast at once instead of queueing.
			m_Toast.cancel();
			m_Toast.setText( "" );

			// I need to differentiate between a toast which has been shown, and one that hasn't
			if( isToastVisible() )
			{
				AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): no messages left, dismissing toast");
			}
			else
			{
				AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): no messages left, toast already gone");
			}
		}
		else if( m_ToastMessages.size() == 1 )
		{
			// A still-visible toast is cancelled first so the new message replaces it on screen
			// instead of waiting behind it.
			if( isToastVisible() )
			{
				AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): one message left, cancelling toast");
				m_Toast.cancel();
			}
			// The head message is removed as it is shown, so the queue holds only messages not yet
			// displayed.
			m_CurrentToastMessage = m_ToastMessages.getFirst().toString();
			m_ToastMessages.removeFirst();
			m_Toast = Toast.makeText( getApplicationContext(), m_CurrentToastMessage, Toast.LENGTH_LONG );
			addToastVisibilityCallback();
			m_Toast.setText( m_CurrentToastMessage );
			m_Toast.show();

			if( m_ToastTimer != null )
			{
				m_ToastTimer.cancel();
			}

			AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): one message left, showing top message: " + m_CurrentToastMessage  + ", setting 3.5s timer");
			// After 3.5 s the next run finds the queue empty, unless new messages arrived
			// meanwhile, and clears the state.
			m_ToastTimer = new Timer();
			m_ToastTimer.schedule(new TimerTask()
			{
				@Override public void run()
				{
					runOnUiThread( new Runnable()
					{
						@Override public void run()
						{
							updateOrDismissToast();
						}
					});
				}
			}, 3500);
		}
		else
		{
			// Same replacement as the single-message case, but with a short 0.5 s timer so the
			// remaining messages follow quickly.
			if( isToastVisible() )
			{
				AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): " + m_ToastMessages.size() + " messages left, cancelling toast");
				m_Toast.cancel();
			}
			m_CurrentToastMessage = m_ToastMessages.getFirst().toString();
			m_ToastMessages.removeFirst();
			m_Toast               = Toast.makeText( getApplicationContext(), m_CurrentToastMessage, Toast.LENGTH_LONG );
			addToastVisibilityCallback();
			m_Toast.setText( m_CurrentToastMessage );
			m_Toast.show();

			if( m_ToastTimer != null )
			{
				m_ToastTimer.cancel();
			}

			AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  updateOrDismissToast(): " + m_ToastMessages.size() + " messages left, showing top message: " + m_CurrentToastMessage  + ", setting 0.5s timer");
			// Each run shows one message and schedules the next, so the queue drains one entry per
			// 0.5 s until one is left.
			m_ToastTimer = new Timer();
			m_ToastTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread( new Runnable() {
						@Override
						public void run() {
							updateOrDismissToast();
						}
					});
				}
			}, 500);
		}
	}

	// Upload Files to Central Server
	@Override
	protected void onEventNotification( int in_nEventID, String in_sEventName, String in_sEventJSONData )
	{
		// Every event notification is passed on, and events that are not upload-status events are
		// logged as unexpected.
		AFLog.Get().Write(AFLog.LogLevel.CDebug,LOG_ID,"+ AboutActivity::onEventNotification(): eventID = " + in_nEventID + " message = " + in_sEventName + " json = " + in_sEventJSONData );

		checkForFileUploadStatusResult( in_nEventID, in_sEventName, in_sEventJSONData );
	}

	// Upload Files to Central Server
	public void checkForFileUploadStatusResult( int in_nEventID, String in_sEventName, String in_sEventJSONData )
	{
		// Creates an empty toast on the first event so that the later visibility checks and cancel
		// calls always have a Toast object to use.
		if( m_Toast == null )
		{
			m_Toast = Toast.makeText( getApplicationContext(), "", Toast.LENGTH_LONG );
			m_fToastVisible = false;
			// On API 30 and later, visibility is read from m_fToastVisible, which only the
			// toast callbacks update.
			addToastVisibilityCallback();
		}

		// Only upload-status events produce a toast; all other event ids are logged as errors.
		if( in_nEventID == PelriviaConstants.TEventNotificationType.EVENT_FILE_UPLOAD_CENTRAL_SERVER_STATUS )
		{
			// set defaults
			String sFileName   = "??";
			// These defaults stay in place for any field the JSON parse does not reach.
			boolean fSuccess   = false;
			int nResultCode    = -1;
			String sResultString = "??";

			//	{"FileUploadStatusNotification":
			//		{
			//			"fileName": "debug.txt.1",
			//			"success": true,
			//			"resultCode": 200,
			//			"resultString": "Log file received"
			//		}
			// }
			try
			{
				// Fields are read in order, so a failure partway keeps the ones already read. If
				// resultCode is missing, fileName and success are kept while resultString stays
				// "??"; if parsing fails before success is read, the failure message is used.
				JSONObject object = new JSONObject( in_sEventJSONData ).getJSONObject("FileUploadStatusNotification");
				sFileName    = object.getString("fileName");
				fSuccess     = object.getBoolean("success");
				nResultCode  = object.getInt("resultCode");
				sResultString = object.getString("resultString");
			}
			catch (JSONException exception)
			{
				AFLog.Get().Write( AFLog.LogLevel.CError, LOG_ID,"# checkForFileUploadStatusResult(): exception '" + exception.toString() + "' parsing JSON:" + in_sEventJSONData );
			}

			AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID,"+ checkForFileUploadStatusResult(): sFileName = " + sFileName + ", fSuccess = " + fSuccess + ", nResultCode = " + nResultCode + ", sResultString = " + sResultString );


			// The success or failure string is formatted with the file name, which is "??" if it
			// could not be read.
			String sToastMessage;
			if( fSuccess )
			{
				sToastMessage = String.format( getString(R.string.about_file_upload_central_server_success_1), sFileName );
			}
			else
			{
				sToastMessage = String.format( getString(R.string.about_file_upload_central_server_failure_1), sFileName );
			}

			// Queue the message if a toast is showing or messages are pending; otherwise show it now
			if( isToastVisible() || m_ToastMessages.size() > 0 || ! m_CurrentToastMessage.isEmpty() )
			{
				// A message is queued when a toast is visible, messages are pending, or a current
				// message is still set. The pacing timer is restarted each time, so a burst of
				// events starts draining 0.5 s after the last one.
				m_ToastMessages.addLast( sToastMessage );
				if( m_ToastTimer != null )
				{
					m_ToastTimer.cancel();
				}
				AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID,"  checkForFileUploadStatusResult(): new toast message = " + sToastMessage + ", toast currently displaying " + m_CurrentToastMessage + ", queuing new message, setting 0.5 second timer");
				m_ToastTimer = new Timer();
				m_ToastTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								updateOrDismissToast();
							}
						});
					}
				}, 500);
			}
			else
			{
				// Nothing is showing or pending, so the message is shown at once; 3.5 s later
				// updateOrDismissToast finds the queue empty and clears the current message.
				m_CurrentToastMessage = sToastMessage;
				m_Toast = Toast.makeText(getApplicationContext(), m_CurrentToastMessage, Toast.LENGTH_LONG);
				addToastVisibilityCallback();
				m_Toast.setText(sToastMessage);
				m_Toast.show();

				if( m_ToastTimer != null )
				{
					m_ToastTimer.cancel();
				}

				AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  checkForFileUploadStatusResult(): toast message = " + sToastMessage + ", no toast showing, setting 3.5 second timer");
				m_ToastTimer = new Timer();
				m_ToastTimer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								updateOrDismissToast();
							}
						});
					}
				}, 3500);
			}
		}
		else
		{
			// Any id other than the upload-status event leaves the toast state unchanged.
			AFLog.Get().Write( AFLog.LogLevel.CError, LOG_ID,"+ checkForFileUploadStatusResult(): unexpected value for in_nEventID = " + in_nEventID );
		}
	}
}

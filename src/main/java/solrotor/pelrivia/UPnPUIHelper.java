/*
 * Runs an Android settings screen where the user picks the server the phone engine connects to,
 * either from UPnP discovery results or by typing a host by hand. The constructor registers
 * property-change callbacks that cache the host and port, the UPnP enabled flag, the selected
 * device ID and the discovered device list, then call updateUI. updateUI first re-derives the view
 * mode and then refreshes the texts, the input area and the switch link. The view mode is both a
 * field and the ViewFlipper's displayed child, so flipToViewMode changes both together. save()
 * stores the choice through the activity helper, sometimes after DNS lookups on a worker thread,
 * and reports the outcome through the SaveComplete callback.
 */
package solrotor.pelrivia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xbill.DNS.Address;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/*
    Interfaces for this class:

    1) provide a UPnPUIHelper object instance
    2) the JSON needed to show the UPnP device drop-down (or the display when no devices are found)
       arrives through the "Pelrivia.PhoneEngine.UPnP:JSONServerInfo" property callback
    3) (Optional) Use registerCanProceedToNextStepCallback to learn whether the Next button may be pressed
    4) When Continue button is pressed call UPnPUIHelper.save() to save the current settings
    5) Use registerSaveCompleteCallback to run a callback when the
        save() function completes to indicate success or failure
    6) Pass the SETTINGS font size to setTextSize to allow UPnP to scale up as well
*/

class UPnPUIHelper implements View.OnTouchListener {

	/**
	 * Tag used for every log write and for each property callback handler this class registers.
	 */
	private static final String LOG_ID = "UPnPHlpr";

	public static final String SERVER_SETTINGS_VIEW_MODE = "ViewMode";

	// These match the child index in the m_InputLayoutView ViewFlipper
	public static final int SERVER_SETTINGS_VIEW_MODE_SINGLE = 0;
	public static final int SERVER_SETTINGS_VIEW_MODE_MANUAL = 1;
	public static final int SERVER_SETTINGS_VIEW_MODE_MULTI = 2;
	public static final int SERVER_SETTINGS_VIEW_MODE_SELECTED = 3;

	private boolean			m_fLastSentCanProceedToNextStep = false;

	/**
	 * Outcome text of the latest save(). Each save clears it first, and it is set only when a
	 * SaveComplete callback is registered, so with no callback it stays empty.
	 */
	private String			m_sLastErrorString = "";

	/**
	 * Set by manual-field edits, spinner choices and mode switches. Cleared by save(),
	 * prepareForViewing() and the abort link.
	 */
	public boolean			m_fUnsavedChanges = false;

	/**
	 * Stored so the spinner's selected item, which is a view recreated on each selection, can get
	 * the same size again in onItemSelected. The default is 10 pt.
	 */
	int			m_nTextSizeUnit = TypedValue.COMPLEX_UNIT_PT;
	float		m_fTextSizeSize = 10;

	/**
	 * Holds one of the four SERVER_SETTINGS_VIEW_MODE constants. Change it through flipToViewMode
	 * so the flipper's displayed child stays in step.
	 */
	public int			m_nViewMode = SERVER_SETTINGS_VIEW_MODE_SINGLE;

	/**
	 * Snapshot of the stored device ID, taken at construction and again in prepareForViewing. When
	 * non-empty, init-time mode selection goes to SELECTED, and the abort link shows in SINGLE
	 * mode.
	 */
	private String		m_sOriginallySelectedRtsDeviceID = "";
	/**
	 * Updated only by the SelectedRtsDeviceID property callback. The MULTI spinner uses it to
	 * preselect the matching device when it is rebuilt.
	 */
	private String		m_sSelectedRtsDeviceID = "";
	private PelriviaActivityHelper		m_ActivityHelper = null;
	private PelriviaActivity			m_ParentActivity = null;
	private CanProceedToNextStepCallback m_CanProceedToNextStepCallback = null;
	private SaveCompleteCallback		m_SaveCompleteCallback = null;
	private GoCallback	m_GoCallback = null;

	/**
	 * Discovered devices. Index 0 always holds a placeholder entry, so a list of count() N has N-1
	 * real devices.
	 */
	UPnPInfoList 	m_UPnPInfoList = null;

	View			m_View = null;

	// These are needed to know if the Hostname values have actually changed
	private boolean		m_fUPnPEnabled;
	/**
	 * Host part of the HostAddressPort property. It is the baseline the text watcher compares
	 * manual edits against, and the text restored by prepareForViewing and the abort link.
	 */
	private String		m_sHostname;
	/**
	 * Port part of HostAddressPort. The manual save path that skips DNS reuses it, which keeps the
	 * current port when only the host is typed.
	 */
	private String		m_sPortNumber;
	/**
	 * Only affects whether the switch link is visible; every other control ignores it.
	 */
	public boolean		m_fAllowUserChanges;

	private TextView	m_linkSwitchView;
	private TextView	m_linkAbortChange;
	private Button		m_LaterButton;

	private TextView 	m_singleMessage1;
	private TextView 	m_singleMessage2;
	private TextView 	m_singleDeviceName;

	private TextView 	m_manualMessage1;
	private TextView 	m_manualMessage2;
	private EditText 	m_manualRTS;

	private TextView 	m_multiMessage;
	private Spinner 	m_RTSServersSpinner;

	private TextView 	m_selectedMessage1;
	private TextView 	m_selectedDeviceName;
	private TextView 	m_selectedMessage2;

	/**
	 * Its children are ordered to match the SERVER_SETTINGS_VIEW_MODE constants, so a mode value
	 * is passed straight to setDisplayedChild.
	 */
	private ViewFlipper	m_InputLayoutView;

	// Constructor
	public UPnPUIHelper(PelriviaActivityHelper pelriviaActivityHelper, View parentView, PelriviaActivity parentActivity, boolean showButtons) {

		m_View = parentView;

		// Built from an empty JSON string, so until the JSONServerInfo callback fires the list
		// holds only the placeholder and count() is 1.
		m_UPnPInfoList = new UPnPInfoList(parentActivity, "");
		m_ParentActivity = parentActivity;

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  UPnPUIHelper(): m_ParentActivity = valid");

		m_ActivityHelper = pelriviaActivityHelper;

		// Read before updateViewMode(true) below, which uses it to decide whether to open in
		// SELECTED mode.
		m_sOriginallySelectedRtsDeviceID = m_ActivityHelper.getPropertyValueString("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID");

		m_fUPnPEnabled = m_ActivityHelper.getPropertyValueBool("Pelrivia.PhoneEngine.UPnP:Enabled");
		// Both stay empty until the HostAddressPort callback delivers a value.
		m_sHostname = "";
		m_sPortNumber = "";

		m_fAllowUserChanges = true;

		m_linkSwitchView = (TextView)m_View.findViewById(R.id.switchViewLink);
		m_linkAbortChange = (TextView)m_View.findViewById(R.id.abortChangeLink);
		m_LaterButton =  (Button)m_View.findViewById(R.id.laterButton);

		m_singleMessage1 = (TextView)m_View.findViewById(R.id.singleMessage1TV);
		m_singleMessage2 = (TextView)m_View.findViewById(R.id.singleMessage2TV);
		m_singleDeviceName = (TextView)m_View.findViewById(R.id.singleDeviceNameTV);

		m_manualMessage1 = (TextView)m_View.findViewById(R.id.manualMessage1TV);
		m_manualMessage2 = (TextView)m_View.findViewById(R.id.manualMessage2TV);
		m_manualRTS = (EditText)m_View.findViewById(R.id.manualRtsET);

		m_multiMessage = (TextView)m_View.findViewById(R.id.multiMessageTV);
		m_RTSServersSpinner = (Spinner)m_View.findViewById(R.id.multiServersSpinner);

		m_selectedMessage1 = (TextView)m_View.findViewById(R.id.selectedMessage1TV);
		m_selectedDeviceName = (TextView)m_View.findViewById(R.id.selectedDeviceNameTV);
		m_selectedMessage2 = (TextView)m_View.findViewById(R.id.selectedMessage2TV);

		m_InputLayoutView = (ViewFlipper)m_View.findViewById(R.id.viewModeFlipper);

		// Starts empty here; prepareForViewing later fills it with the stored host.
		m_manualRTS.setText("");
		m_manualRTS.setTextColor(Color.BLACK);

		m_linkAbortChange.setEnabled(false);

		m_manualRTS.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher also fires when code calls setText, for example from
				// prepareForViewing. This check makes it act only while the manual page is
				// showing.
				if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_MANUAL) {

					// With UPnP off, only text that differs from the stored host counts as a
					// change: stored "srv1", typed "srv1" gives false, "srv2" gives true. With
					// UPnP on, every edit on the manual page counts.
					if (!m_fUPnPEnabled) {
						m_fUnsavedChanges = !m_manualRTS.getText().toString().equals(m_sHostname);
					} else {
						m_fUnsavedChanges = true;
					}

					// The abort link is usable only while there is something to undo.
					m_linkAbortChange.setEnabled(m_fUnsavedChanges);

					if (m_CanProceedToNextStepCallback != null) {
						m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
					}
				}
			}
		});

		// The soft keyboard's GO action forwards to the registered GoCallback. Every action
		// returns true, so the editor treats all of them as handled.
		m_manualRTS.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_GO) {

					if(m_GoCallback != null) {
						m_GoCallback.go();
					}
				}

				return true;
			}
		});

		m_linkSwitchView = (TextView)m_View.findViewById(R.id.switchViewLink);
		// A colour state list, so the link's look can follow the enabled state that setEnabled
		// toggles elsewhere.
		m_linkSwitchView.setTextColor(parentActivity.getResources().getColorStateList(R.color.disableable_link_text));
		// Touches on both links are handled in onTouch below.
		m_linkSwitchView.setOnTouchListener(this);
		m_linkAbortChange = (TextView)m_View.findViewById(R.id.abortChangeLink);
		m_linkAbortChange.setTextColor(parentActivity.getResources().getColorStateList(R.color.disableable_link_text));
		m_linkAbortChange.setOnTouchListener(this);
		m_linkAbortChange.setText(R.string.server_settings_button_abort_change);

		LinearLayout buttons = (LinearLayout)m_View.findViewById(R.id.server_settings_buttons);

		// Lets the same layout be embedded with or without its own button row.
		if(!showButtons) {
			buttons.setVisibility(View.GONE);
		} else {
			buttons.setVisibility(View.VISIBLE);
		}

		// fInit true forces the flipper to show the chosen child even if the mode field already
		// matches it.
		updateViewMode(true);

		updateDescription();
		updateInputArea();
		updateSwitchModeButton();

		m_LaterButton =  (Button)m_View.findViewById(R.id.laterButton);
		m_LaterButton.setText(R.string.server_settings_button_later);

		// Add the OnChange callbacks for HostAddressPort & everything else as needed
		m_ActivityHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Rts.HostAddressPort", new PropertyCallbackHandlerSimple(LOG_ID) {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo mPropertyChangedCallbackInfo) {

				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = PM_RTS_HOST_ADDRESS_PORT, value = " + mPropertyChangedCallbackInfo.getStringValue());

				String sRtsHostAddressPort = mPropertyChangedCallbackInfo.getStringValue();
				int nRtsPortSeparator = sRtsHostAddressPort.lastIndexOf(":");
				if(nRtsPortSeparator > 0) {
					m_sHostname = sRtsHostAddressPort.substring(0, nRtsPortSeparator);
				} else {
					m_sHostname = nRtsPortSeparator < 0 ? sRtsHostAddressPort : "";
					m_sPortNumber = "";
				}
				// After stepping past it, a missing colon (-1) becomes 0, so the port test below
				// fails and the port stays empty.
				nRtsPortSeparator++;     // step past colon
				if(nRtsPortSeparator > 0 && nRtsPortSeparator < sRtsHostAddressPort.length()) {
					m_sPortNumber = sRtsHostAddressPort.substring(nRtsPortSeparator);
				} else {
					m_sPortNumber = "";
				}

				// Re-runs mode selection too, since the host change can alter what the manual page
				// shows.
				updateUI();
			}
		});

		m_ActivityHelper.addOnChangeCallback("Pelrivia.PhoneEngine.UPnP:Enabled", new PropertyCallbackHandlerSimple(LOG_ID) {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo mPropertyChangedCallbackInfo) {

				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = PM_PE_UPNP_ENABLED, value = " + mPropertyChangedCallbackInfo.getBoolValue());
				m_fUPnPEnabled = mPropertyChangedCallbackInfo.getBoolValue();

				// Flipping here and then calling updateUI is consistent: updateViewMode also picks
				// MANUAL whenever UPnP is off.
				if(!m_fUPnPEnabled) {
					// With UPnP off, only the manual entry applies.
					flipToViewMode(SERVER_SETTINGS_VIEW_MODE_MANUAL, false);
				}

				updateUI();
			}
		});

		m_ActivityHelper.addOnChangeCallback("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID", new PropertyCallbackHandlerSimple(LOG_ID) {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo mPropertyChangedCallbackInfo) {

				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = PM_PE_UPNP_SELECTED_RTS_DEVICE_ID, value = " + mPropertyChangedCallbackInfo.getStringValue());

				// Used on the next MULTI rebuild in updateInputArea to preselect this device in
				// the spinner.
				m_sSelectedRtsDeviceID = mPropertyChangedCallbackInfo.getStringValue();

				updateUI();
			}
		});

		m_ActivityHelper.addOnChangeCallback("Pelrivia.PhoneEngine.UPnP:JSONServerInfo", new PropertyCallbackHandlerSimple(LOG_ID) {
			@Override
			public void onPropertyChanged(Property.PropertyChangedCallbackInfo mPropertyChangedCallbackInfo) {

				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = PM_PE_UPNP_JSON_SERVER_INFO, value = " + mPropertyChangedCallbackInfo.getStringValue());

				// Replaces the whole list. On empty input or a parse error the placeholder entry
				// is still at index 0.
				m_UPnPInfoList.parseJSON(mPropertyChangedCallbackInfo.getStringValue());

				// A new device count can move the mode between SINGLE and MULTI in updateViewMode.
				updateUI();
			}
		});
	}

	/**
	 * Resets the screen for display. It loads the stored host into the manual field, clears
	 * unsaved state, re-reads the stored device ID and re-runs init-mode selection. A stored
	 * selection therefore reopens in SELECTED mode. allowChanges only decides whether the switch
	 * link shows.
	 */
	public void prepareForViewing(boolean allowChanges) {

		m_fAllowUserChanges = allowChanges;

		// setText can fire the text watcher and set m_fUnsavedChanges. The two lines after it run
		// later and reset that state, so a fresh view starts clean.
		m_manualRTS.setText(m_sHostname);
		m_linkAbortChange.setEnabled(false);
		m_fUnsavedChanges = false;

		// Refreshed here so an abort or re-init compares against what is stored now, not what was
		// stored at construction.
		m_sOriginallySelectedRtsDeviceID = m_ActivityHelper.getPropertyValueString("Pelrivia.PhoneEngine.UPnP:SelectedRtsDeviceID");

		updateViewMode(true);

		updateDescription();
		updateInputArea();
		updateSwitchModeButton();
	}

	/**
	 * Only the spinner's currently selected view exists at this point. Items selected later get
	 * the stored size in onItemSelected.
	 */
	public void setTextSize(int nTextSizeUnit, float fTextSizeSize) {

		m_nTextSizeUnit = nTextSizeUnit;
		m_fTextSizeSize = fTextSizeSize;

		View view = m_RTSServersSpinner.getSelectedView();
		if(view != null) {
			TextView tView = (TextView)view;
			tView.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		}

		m_singleMessage1.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_singleMessage2.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_singleDeviceName.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_singleDeviceName.setTypeface(null, Typeface.BOLD);

		m_manualMessage1.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_manualMessage2.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_manualRTS.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);

		m_multiMessage.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);

		m_selectedMessage1.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_selectedDeviceName.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);
		m_selectedDeviceName.setTypeface(null, Typeface.BOLD);
		m_selectedMessage2.setTextSize(m_nTextSizeUnit, m_fTextSizeSize);

		// Buttons Text
		m_linkSwitchView.setTextSize(m_nTextSizeUnit, m_fTextSizeSize * 0.75f);
		// Both links use three quarters of the body size, so a 10 pt body gives 7.5 pt links.
		m_linkAbortChange.setTextSize(m_nTextSizeUnit, m_fTextSizeSize * 0.75f);
	}

	/**
	 * Index 0 is the placeholder, whose ID is "". An index at or past count() gets a readable
	 * out-of-range marker string instead of null.
	 */
	public String getDeviceIDForIndex(int index) {

		String result = "<index " + index + " out of range>";

		UPnPInfo info = m_UPnPInfoList.getUPnPInfoAtIndex(index);

		if(info != null) {
			result = info.m_sDeviceID;
		}

		return result;
	}

	/**
	 * Sends the current state at once, so the caller's Next button is correct before any further
	 * event arrives.
	 */
	public void registerCanProceedToNextStepCallback(CanProceedToNextStepCallback callback) {

		m_CanProceedToNextStepCallback = callback;

		if(callback != null) {
			m_fLastSentCanProceedToNextStep = canProceedToNextStep();
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  registerCanProceedToNextStepCallback(): calling canProceedToNextStep callback");
			m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
		}

	}

	public void registerSaveCompleteCallback(SaveCompleteCallback callback) {
		m_SaveCompleteCallback = callback;
	}

	/**
	 * Fired when the soft keyboard's GO action is used in the manual host field.
	 */
	public void registerGoCallback(GoCallback callback) {
		m_GoCallback = callback;
	}

	public String getLastErrorString() {
		return m_sLastErrorString;
	}

	/**
	 * Returns whether saving was accepted. In manual mode with a hostname postfix, true only means
	 * the DNS lookup thread started, and the real outcome arrives later through SaveComplete.
	 * Unsaved changes are cleared at the start, even on paths that fail.
	 */
	public boolean save() {

		m_fUnsavedChanges = false;

		m_sLastErrorString = "";

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-save():");

		// SELECTED Mode
		if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_SELECTED) {
			AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  save(): Nothing to do in SELECTED Mode");

			if(m_SaveCompleteCallback != null) {
				// Nothing can be edited while the stored device is shown, so this counts as
				// success without writing any property.
				m_sLastErrorString = "Success: no action needed";
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
				m_SaveCompleteCallback.saveComplete(true, m_sLastErrorString);
			}

			// Nothing to save, as nothing can be changed in this mode.
			return true;
		}

		//**************************************************************
		//		SINGLE MODE
		//
		if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_SINGLE) {
			// SINGLE expects the placeholder plus exactly one device, so index 1 is that device. A
			// count of 1 (no devices) or 3 (two devices) takes the failure branch.
			if(m_UPnPInfoList.count() == 2) {
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): SINGLE Mode, selection the only one available: " + m_UPnPInfoList.getUPnPInfoAtIndex(1).m_sDeviceID);
				// The host is set before the properties are saved, so the save persists the new
				// device.
				m_ActivityHelper.doSetHostByUPnPName(m_UPnPInfoList.getUPnPInfoAtIndex(1).m_sDeviceID);
				m_ActivityHelper.doSaveProperties();

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Success: using only available UPnP device";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(true, m_sLastErrorString);
				}

				return true;
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  save(): Shouldn't be in SINGLE mode if there are not 2 items in list!");

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Error: More than one UPnP device found, wrong mode";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
				}

				return false;
			}
		}

		//**************************************************************
		//		MANUAL MODE
		//
		else if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_MANUAL) {
			// Validation runs in order: empty, then URL-like, then the hostname or IP pattern.
			// Only input that passes all three reaches a lookup or a save.
			String sHostname = m_manualRTS.getText().toString();

			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, working on: " + sHostname);

			if (sHostname.isEmpty()) {

				AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* save(): MANUAL Mode, hostname is empty");

				// Opens a separate dialog activity rather than an AlertDialog, and records that
				// the warning was shown.
				showHostEmptyAlert();

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Error: Host is empty";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
				}

				return false;
			}

			// Can't handle a full URL
			if (sHostname.startsWith("http://") || sHostname.contains("/")) {

				AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* save(): MANUAL Mode, hostname begins with http://");

				AlertDialog alertDialog = new AlertDialog.Builder(m_ParentActivity).create();
				alertDialog.setTitle(R.string.server_settings_text_invalid_hostname_warning_title);
				alertDialog.setMessage(m_ParentActivity.getString(R.string.server_settings_text_invalid_hostname_warning_1));
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, m_ParentActivity.getString(R.string.server_settings_text_invalid_hostname_warning_btn_ok_text), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Error: Host contains \"http:\"";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
				}

				return false;

				// Can only handle DNS names or IP Addresses
			} else if (!isValidHostname(sHostname) && !isValidIPAddress(sHostname)) {

				AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* save(): MANUAL Mode, hostname not a valid IP Address or DNS name");

				AlertDialog alertDialog = new AlertDialog.Builder(m_ParentActivity).create();
				alertDialog.setTitle(R.string.server_settings_text_invalid_hostname_warning_title);
				alertDialog.setMessage(m_ParentActivity.getString(R.string.server_settings_text_invalid_hostname_warning_2));
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, m_ParentActivity.getString(R.string.server_settings_text_invalid_hostname_warning_btn_ok_text), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.show();

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Error: Invalid hostname";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
				}

				return false;

				// Do a Normal DNS Lookup
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, looking things up");

				// Suffix appended to bare names before the DNS lookup.
				String sHostnamePostfix = m_ActivityHelper.getPropertyValueString("Pelrivia.UserInterface.ServerHostnamePostfix");

				// Look up the port via TXT record, but only for a bare DNS name when a Hostname Postfix is configured
				if(isValidHostname(sHostname) && sHostnamePostfix.length() != 0 && !sHostname.contains(".")) {

					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, have usable DNS name: " + sHostname);

					final String sHostAddress = sHostname + sHostnamePostfix;

					// The network lookups run off the UI thread. Each SaveComplete call from this
					// thread is posted back with runOnUiThread.
					Thread threadDNS = new Thread() {
						public void run() {
							try {
								AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, looking up: " + sHostAddress);

								String sExtPort = "";

								// Resolution failure raises UnknownHostException, which is handled
								// below without saving anything.
								InetAddress iaHost = Address.getByName(sHostAddress);

								AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, got address of: " + iaHost.toString());

								AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, lookuping up TXT record");

								Lookup lookupDNS = new Lookup(iaHost.getHostName(), Type.TXT);

								// run() can return null when there are no records. The loop guards
								// against that, and then sExtPort stays empty and the host is
								// saved as "name:".
								Record[] txtRecords = lookupDNS.run();

								// Take the port from the TXT records; a later record overrides an earlier one
								for (int i = 0; txtRecords != null && i < txtRecords.length; i++) {

									String sTXTRecord = txtRecords[i].toString();

									try {
										AFLog.Get().Write(AFLog.LogLevel.CInfo, LOG_ID, "  save(): MANUAL Mode, Host: " + iaHost.getHostName() + ", TXT: " + sTXTRecord);

										// Strip TXT Record before sending to JSON Parser
										sTXTRecord = sTXTRecord.replaceFirst("^.*TXT\\s", "");
										sTXTRecord = sTXTRecord.replaceAll("\\\\\"", "\"");
										sTXTRecord = sTXTRecord.replaceFirst("^\"", "");
										sTXTRecord = sTXTRecord.replaceFirst("\"$", "");

										AFLog.Get().Write(AFLog.LogLevel.CInfo, LOG_ID, "  save(): MANUAL Mode, stripped TXT record: " + sTXTRecord);
										JSONObject jsonTXTRecord = new JSONObject(sTXTRecord);

										// A record without these keys throws JSONException, which
										// aborts the whole save. Only the first port in the list
										// is taken, and a later record's port overwrites an
										// earlier one.
										JSONArray jsonArray = jsonTXTRecord.getJSONObject("ExtPortLists").getJSONArray("RTSPorts");
										if (jsonArray.length() >= 1) {
											sExtPort = jsonArray.getString(0);
										}

									} catch (JSONException e) {
										AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# save(): JSONException parsing " + sTXTRecord + " with error: " + e.getMessage());

										if(m_SaveCompleteCallback != null) {

											final String sFinalTXTRecord = sTXTRecord;

											m_ParentActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													m_sLastErrorString = "Error: error parsing " + sFinalTXTRecord + " with error: " + e.getMessage();
													AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
													m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
												}
											});
						    			}

										// Ends the thread after reporting the failure, without
										// setting or saving any property.
										return;
									}
								}

								// Saves the postfixed name, not the resolved address, together
								// with the port found in TXT.
								m_ActivityHelper.doSetHostByIPAddress(sHostAddress + ":" + sExtPort);
								m_ActivityHelper.doSaveProperties();

								AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  save(): completed");

								if(m_SaveCompleteCallback != null) {

									// Posted to the UI thread so callers can touch views from
									// saveComplete.
									m_ParentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											m_sLastErrorString = "Success";
											AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
											m_SaveCompleteCallback.saveComplete(true, m_sLastErrorString);
										}
									});
								}

							} catch (final UnknownHostException e) {
								AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  save(): exception resolving TXT record: " + e.toString());

								if(m_SaveCompleteCallback != null) {
									m_ParentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											m_sLastErrorString = "Error: " + e.toString();
											AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
											m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
										}
									});
								}

							} catch (final TextParseException e) {
								AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "  save(): exception resolving TXT record: " + e.toString());

								if(m_SaveCompleteCallback != null) {
									m_ParentActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											m_sLastErrorString = "Error: " + e.toString();
											AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
											m_SaveCompleteCallback.saveComplete(false, m_sLastErrorString);
										}
									});
								}
							}
						}
					};

					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): MANUAL Mode, starting TXT lookup");
					threadDNS.start();

					return true;
				} else {    // Save off IP Address directly, without any TXT resolution
					m_ActivityHelper.doSetHostByIPAddress(sHostname + ":" + m_sPortNumber);
					m_ActivityHelper.doSaveProperties();

					if(m_SaveCompleteCallback != null) {
						m_sLastErrorString = "Success";
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
						m_SaveCompleteCallback.saveComplete(true, m_sLastErrorString);
					}

					return true;
				}
			}
		}

		//**************************************************************
		//		MULTI MODE (Choice of List)
		//
		else if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_MULTI) {
			// The adapter is built on the same list, so a spinner position is also a list index.
			// Position 0 is the placeholder, whose device ID is empty.
			int nServerSelectedIndex = m_RTSServersSpinner.getSelectedItemPosition();
			if(nServerSelectedIndex >= 0) {
				String sRTSUDN = m_UPnPInfoList.getUPnPInfoAtIndex(nServerSelectedIndex).m_sDeviceID;

				m_ActivityHelper.doSetHostByUPnPName(sRTSUDN);
				m_ActivityHelper.doSaveProperties();

				if(m_SaveCompleteCallback != null) {
					m_sLastErrorString = "Success";
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  save(): calling saveComplete callback");
					m_SaveCompleteCallback.saveComplete(true, m_sLastErrorString);
				}

				return true;
			}

			// No selection (-1) fails without calling SaveComplete.
			return false;
		}

		// Reached only for a mode value outside the four constants.
		return true;
	}

	/**
	 * Computes whether Next may be enabled. SINGLE needs at least the placeholder plus one device.
	 * MANUAL needs non-empty text. MULTI needs a real device at position 1 or later. SELECTED
	 * needs a device ID that was stored when the view was set up.
	 */
	public boolean canProceedToNextStep() {

		boolean fEnableNext = false;

		switch(m_nViewMode) {

			case SERVER_SETTINGS_VIEW_MODE_SINGLE:
				if(m_UPnPInfoList.count() >= 2) {
					fEnableNext = true;
				}
				break;

			case SERVER_SETTINGS_VIEW_MODE_MANUAL:
				if(!m_manualRTS.getText().toString().isEmpty()) {
					fEnableNext = true;
				}
				break;

			case SERVER_SETTINGS_VIEW_MODE_MULTI:
				if(m_RTSServersSpinner.getSelectedItemPosition() > 0) {		// not position ZERO, which is the "no server" placeholder
					fEnableNext = true;
				}
				break;

			case SERVER_SETTINGS_VIEW_MODE_SELECTED:

				if(!m_sOriginallySelectedRtsDeviceID.isEmpty()) {
					fEnableNext = true;
				}
				break;
		}

		return fEnableNext;
	}

	/**
	 * Accepts one or more dot-separated labels of 1 to 63 letters, digits or hyphens that neither
	 * start nor end with a hyphen. "my-srv.local" passes; "-srv", "srv." and "a_b" fail. The
	 * anchors make find() behave as a full match.
	 */
	private boolean isValidHostname(String hostname) {
		return Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9]))*$").matcher(hostname).find();
	}

	private boolean isValidIPAddress(String IPAddress) {
		return Pattern.compile("^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$").matcher(IPAddress).find();
	}

	/**
	 * With UPnP off, only the manual page's texts are set, whatever the current mode.
	 */
	private void updateDescription() {

		if(!m_fUPnPEnabled) {
			m_manualMessage1.setText(R.string.server_settings_message1_advanced_mode);
			m_manualMessage2.setText(R.string.server_settings_message_advanced_mode);
		} else {

			switch(m_nViewMode) {
				case SERVER_SETTINGS_VIEW_MODE_SINGLE:

					// The list holds only the placeholder when nothing was discovered, which
					// selects the not-found wording.
					if (m_UPnPInfoList.count() >= 2) {
						m_singleMessage1.setText(R.string.server_settings_message1_single_mode);
						m_singleMessage2.setText(R.string.server_settings_message2_single_mode);
					} else {
						m_singleMessage1.setText(R.string.server_settings_message1_single_mode_not_found);
						m_singleMessage2.setText(R.string.server_settings_message2_single_mode_not_found);
					}

				break;

				case SERVER_SETTINGS_VIEW_MODE_MULTI:

					m_multiMessage.setText(R.string.server_settings_message1_simple_mode);

				break;

				case SERVER_SETTINGS_VIEW_MODE_SELECTED:

					m_selectedMessage1.setText(m_ParentActivity.getString(R.string.server_settings_message1_selected_mode));
					m_selectedMessage2.setText(m_ParentActivity.getString(R.string.server_settings_message2_selected_mode));

					break;

				case SERVER_SETTINGS_VIEW_MODE_MANUAL:

					m_manualMessage1.setText(R.string.server_settings_message1_advanced_mode);
					m_manualMessage2.setText(R.string.server_settings_message_advanced_mode);

					break;
			}
		}
	}

	/**
	 * Sets the switch link's visibility and label, and the abort link's visibility, for the
	 * current mode. In SINGLE the abort link shows only when a device was stored on entry, since
	 * there is then something to return to.
	 */
	private void updateSwitchModeButton() {

		if(!m_fUPnPEnabled) {
			m_linkSwitchView.setVisibility(View.GONE);
		} else {

			// Show the switch link only if user changes are allowed
			if (m_fAllowUserChanges) {
				m_linkSwitchView.setVisibility(View.VISIBLE);
			} else {
				m_linkSwitchView.setVisibility(View.GONE);
			}

			switch (m_nViewMode) {
				case SERVER_SETTINGS_VIEW_MODE_SINGLE:
					m_linkSwitchView.setText(R.string.server_settings_button_switch_view_advanced);
					m_linkAbortChange.setVisibility(m_sOriginallySelectedRtsDeviceID.isEmpty() ? View.GONE : View.VISIBLE);
					break;

				case SERVER_SETTINGS_VIEW_MODE_MULTI:
					m_linkSwitchView.setText(R.string.server_settings_button_switch_view_advanced);
					m_linkAbortChange.setVisibility(View.VISIBLE);
					break;

				case SERVER_SETTINGS_VIEW_MODE_SELECTED:
					m_linkSwitchView.setText(R.string.server_settings_button_switch_view_change);
					m_linkAbortChange.setVisibility(View.GONE);
					break;

				case SERVER_SETTINGS_VIEW_MODE_MANUAL:
					m_linkSwitchView.setText(R.string.server_settings_button_switch_view_simple);
					m_linkAbortChange.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	public int getMode() {
		return m_nViewMode;
	}

	/**
	 * Chooses the mode from the UPnP flag, init state, stored selection and device count, then
	 * flips to it. Outside init, SINGLE with count 3 (two devices) goes to MULTI, MULTI with count
	 * 2 goes to SINGLE, and MANUAL stays MANUAL, so new discovery results do not pull a user out
	 * of manual entry.
	 */
	private void updateViewMode(boolean fInit) {

		int nOldViewMode = m_nViewMode;
		int nNewViewMode = nOldViewMode;

		// Advanced Mode (Manual) always supercedes!
		if(!m_fUPnPEnabled) {
			nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MANUAL;
		} else {

			// On init, go to selected mode first if a device was already selected
			if(fInit && !m_sOriginallySelectedRtsDeviceID.isEmpty()) {
				nNewViewMode = SERVER_SETTINGS_VIEW_MODE_SELECTED;
			} else {

				if (m_UPnPInfoList.count() == 0) {
					nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MULTI;
				} else {

					// These rules fixup the view mode automatically to something more appropriate if the View Mode is unchanged & the library values change
					// Basically, the View Mode should be one appropriate for number of UPnP servers found
					switch (m_nViewMode) {

						// Fall back to the single server view when there aren't enough servers for a list
						case SERVER_SETTINGS_VIEW_MODE_MULTI:
							if (m_UPnPInfoList.count() <= 2) {
								nNewViewMode = SERVER_SETTINGS_VIEW_MODE_SINGLE;
							}
							break;

						// On Init, quickly flip to the appropriate View Mode in a Manual Server Config state
						case SERVER_SETTINGS_VIEW_MODE_MANUAL:
							if (fInit) {
								if (m_UPnPInfoList.count() > 2) {
									nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MULTI;
								} else if (m_UPnPInfoList.count() <= 2) {
									nNewViewMode = SERVER_SETTINGS_VIEW_MODE_SINGLE;
								}
							}
							break;

						// Switch to the RTS drop-down list once there is more than one server
						case SERVER_SETTINGS_VIEW_MODE_SINGLE:
							if (m_UPnPInfoList.count() > 2) {
								nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MULTI;
							}

							break;

						default:
							break;
					}
				}
			}
		}

		// Nothing selected yet while servers are listed in single mode, so there is something to save
		if(nNewViewMode == SERVER_SETTINGS_VIEW_MODE_SINGLE && m_sOriginallySelectedRtsDeviceID.isEmpty() && m_sSelectedRtsDeviceID.isEmpty() && m_UPnPInfoList.count() > 1) {
			// Nothing was ever chosen, but SINGLE mode implies its one device, so a save is still
			// meaningful.
			m_fUnsavedChanges = true;
		}

		// Called even when the mode is unchanged; flipToViewMode skips the redraw unless fInit is
		// true.
		flipToViewMode(nNewViewMode, fInit);

		if(m_CanProceedToNextStepCallback != null) {
			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  updateViewMode(): calling canProceedToNextStep callback");
			m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
		}
	}

	/**
	 * Acts only on a real mode change or on init. The field is set before updateInputArea, because
	 * that method branches on m_nViewMode.
	 */
	private void flipToViewMode(int nNewViewMode, boolean fInit) {

		if(nNewViewMode != m_nViewMode || fInit) {

			m_InputLayoutView.setDisplayedChild(nNewViewMode);
			m_nViewMode = nNewViewMode;

			updateInputArea();

			// Leaving the manual page under UPnP makes abort available to return to the stored
			// state.
			if(m_fUPnPEnabled && m_nViewMode != SERVER_SETTINGS_VIEW_MODE_MANUAL) {
				m_linkAbortChange.setEnabled(true);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent mEvent) {

		AFLog.Get().Write(AFLog.LogLevel.CDebug, getClass().getName(), "+ onTouch(): event = " + mEvent.getAction());

		if(v == m_linkSwitchView) {

			if (mEvent.getAction() == MotionEvent.ACTION_DOWN) {

				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onTouch(): SwitchView link pressed, m_nViewMode currently = " + m_nViewMode);

				// SINGLE and MULTI go to MANUAL. SELECTED and MANUAL go back to a list view: with
				// count 3 (two devices) that is MULTI, and with count 2 it is SINGLE.
				int nNewViewMode = m_nViewMode;

				switch (m_nViewMode) {

					case SERVER_SETTINGS_VIEW_MODE_SINGLE:

						nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MANUAL;
						break;

					case SERVER_SETTINGS_VIEW_MODE_MULTI:

						nNewViewMode = SERVER_SETTINGS_VIEW_MODE_MANUAL;
						break;

					case SERVER_SETTINGS_VIEW_MODE_SELECTED:
					case SERVER_SETTINGS_VIEW_MODE_MANUAL:

						// If there are more than two entries, show the Multi-Choice list, otherwise the single server view
						nNewViewMode = (m_UPnPInfoList.count() > 2 ? SERVER_SETTINGS_VIEW_MODE_MULTI : SERVER_SETTINGS_VIEW_MODE_SINGLE);
						m_fUnsavedChanges = true;
						m_linkAbortChange.setEnabled(true);
						break;
				}

				flipToViewMode(nNewViewMode, false);

				if(m_CanProceedToNextStepCallback != null) {
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onTouch(): calling canProceedToNextStep callback");
					m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
				}

				// Re-runs updateViewMode(false), which can still adjust the choice made above, for
				// example MULTI falling back to SINGLE.
				updateUI();

				return true;
			}

		} else if(v == m_linkAbortChange) {

			// With UPnP on, init-mode selection is repeated, so a stored device reopens SELECTED.
			// With it off, restoring the host text makes the watcher compute no unsaved change,
			// since the text matches m_sHostname.
			m_fUnsavedChanges = false;

			// Restore the previous view, or the previous Manual RTS value
			if(m_fUPnPEnabled) {
				updateViewMode(true);
				updateDescription();
				updateInputArea();
				updateSwitchModeButton();
			} else {
				m_manualRTS.setText(m_sHostname);
			}
		}

		return false;
	}

	/**
	 * In MULTI the spinner is rebuilt on every call, which resets the selection and the listener.
	 * The other modes only refresh their device-name text.
	 */
	private void updateInputArea() {

		// Nothing to update if not enabled
		if(!m_fUPnPEnabled) {
			return;
		}

		if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_MULTI) {

			AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  updateInputArea(): probably new JSON info to display");

			// Wraps the live list, and UPnPInfo.toString supplies each row's text.
			ArrayAdapter<UPnPInfo> adapter = new ArrayAdapter<>(m_ParentActivity, android.R.layout.simple_spinner_item, m_UPnPInfoList.getServerArray());

			adapter.setDropDownViewResource(R.layout.textview_for_spinner);
			m_RTSServersSpinner.setAdapter(adapter);

			// Mark the first item as selected by default
			m_RTSServersSpinner.setSelection(0, true);

			// Overrides the default of position 0 when the property-selected device is present. A
			// duplicate ID would leave the last match selected.
			for(int i = 0; i < m_UPnPInfoList.count(); i++) {
				if(m_UPnPInfoList.getUPnPInfoAtIndex(i).m_sDeviceID.equals(m_sSelectedRtsDeviceID)) {
					// Select the currently selected device
					m_RTSServersSpinner.setSelection(i, true);
				}
			}

			m_RTSServersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapter, View view, int nSelectedServer, long id) {

					((TextView)view).setTextSize(m_nTextSizeUnit, m_fTextSizeSize);

					// Ignores selections delivered after the flipper has left MULTI mode.
					if(m_nViewMode == SERVER_SETTINGS_VIEW_MODE_MULTI) {

						String sSelectedServer = adapter.getItemAtPosition(nSelectedServer).toString();

						// Only a real device counts as a change; the placeholder at position 0
						// does not.
						m_fUnsavedChanges = (nSelectedServer != -1) && (nSelectedServer > 0);

						if(m_CanProceedToNextStepCallback != null) {
							AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  updateInputArea(): calling canProceedToNextStep callback");
							m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
						}

						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  spinner.onItemSelected(): selected item = " + sSelectedServer + ", m_nSelectedServer = " + nSelectedServer);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  spinner.onNothingSelected():");

					// Nothing selected, so nothing to save
					m_fUnsavedChanges = false;

					if(m_CanProceedToNextStepCallback != null) {
						AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  updateInputArea(): calling canProceedToNextStep callback");
						m_CanProceedToNextStepCallback.canProceedToNextStep(canProceedToNextStep());
					}
				}
			});
		} else if (m_nViewMode == SERVER_SETTINGS_VIEW_MODE_SINGLE) {

			// Shows the device at index 1 when one exists, otherwise the placeholder's text at
			// index 0.
			if(m_UPnPInfoList.count() >= 2) {
				m_singleDeviceName.setText(String.format(m_ParentActivity.getString(R.string.server_settings_device_id_single_mode), m_UPnPInfoList.getUPnPInfoAtIndex(1).m_sFullFriendlyName));
			} else if(m_UPnPInfoList.count() == 1) {
				m_singleDeviceName.setText(String.format(m_ParentActivity.getString(R.string.server_settings_device_id_single_mode), m_UPnPInfoList.getUPnPInfoAtIndex(0).m_sFullFriendlyName));
			} else {
				m_singleDeviceName.setText("");
			}
		} else if (m_nViewMode == SERVER_SETTINGS_VIEW_MODE_SELECTED) {

			// Falls back to the raw device ID when the stored device is not in the current
			// discovery list.
			String sDeviceName = m_sOriginallySelectedRtsDeviceID;
			if(m_UPnPInfoList.isInList(m_sOriginallySelectedRtsDeviceID)) {
				UPnPInfo info = m_UPnPInfoList.findDeviceID(m_sOriginallySelectedRtsDeviceID);
				sDeviceName = info.m_sFullFriendlyName;
			}

			m_selectedDeviceName.setText(String.format(m_ParentActivity.getString(R.string.server_settings_device_id_selected_mode), sDeviceName));
		}
	}

	/**
	 * Mode selection runs first because the three refresh calls after it branch on m_nViewMode.
	 */
	private void updateUI() {

		updateViewMode(false);

		updateDescription();
		updateInputArea();
		updateSwitchModeButton();
	}

	public Button getLaterButton() {
		return m_LaterButton;
	}

	/**
	 * Starts a separate dialog activity with the new-task flag and records through a property that
	 * the warning was displayed.
	 */
	public void showHostEmptyAlert() {

		AFLog.Get().Write(AFLog.LogLevel.Info, LOG_ID, "  displayDialog():");

		Intent dialogIntent = new Intent(m_ParentActivity, DialogActivity.class);

		dialogIntent.putExtra("Dialog ID", DialogActivity.DIALOG_HOST_EMPTY_ALERT);
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		m_ParentActivity.startActivity(dialogIntent);

		m_ActivityHelper.doSetProperty("Pelrivia.PhoneEngine.PromptOnEmptyHostname:WarningDisplayed", true);
	}

	/**
	 * Ordered device list for the spinner and the single-device view. Each parse puts a
	 * placeholder at index 0 and any devices after it.
	 */
	public static class UPnPInfoList {

		private Context m_Context = null;
		private List<UPnPInfo> 	m_UPnPServerArray;
		/**
		 * Set only by the constructor's parse; later parseJSON calls return their status without
		 * updating it.
		 */
		boolean					m_fParseValid = false;

		public UPnPInfoList(Context context, String JSONString) {

			m_Context = context;
			m_UPnPServerArray = new ArrayList<>();
			m_fParseValid = parseJSON(JSONString);
		}

		List<UPnPInfo> getServerArray() {
			return m_UPnPServerArray;
		}

		/**
		 * An empty ID never matches, so the placeholder, whose ID is "", is never reported as
		 * present.
		 */
		public boolean isInList(String sUPnPDeviceID) {

			boolean fInList = false;

			if(!sUPnPDeviceID.isEmpty()) {
				for (UPnPInfo info : m_UPnPServerArray) {
					if (info.m_sDeviceID.equals(sUPnPDeviceID)) {
						fInList = true;
						break;
					}
				}
			}

			return fInList;
		}

		/**
		 * Returns the first entry with this ID, or null. Unlike isInList, an empty ID matches the
		 * placeholder.
		 */
		public UPnPInfo findDeviceID(String sUPnPDeviceID) {

			UPnPInfo targetInfo = null;

			for (UPnPInfo info : m_UPnPServerArray) {
				if (info.m_sDeviceID.equals(sUPnPDeviceID)) {
					targetInfo = info;
					break;
				}
			}

			return targetInfo;
		}

		// The following sample JSON string is returned when there are no servers:
		//		{"discoveryResult":{"rtsServers":[]},"returnCode":0,"returnMsg":"Success"}
		public boolean parseJSON(String sJSONString) {

			// Returns false only on a JSON error. If that happens before the loop, the list holds
			// just the "no servers found" placeholder; inside the loop, it keeps the "no servers
			// selected" placeholder and the entries parsed before the error.
			boolean fstatus = true;

			m_UPnPServerArray.clear();
			// The placeholder goes in first, so index 0 is never a device even when parsing stops
			// early.
			m_UPnPServerArray.add(new UPnPInfo(m_Context.getString(R.string.upnp_ui_helper_no_servers_found), ""));

			if(sJSONString.isEmpty()) {
				AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  ParseJsonString(): no servers, JSON is empty");
				return true;
			}

			try {
				JSONObject rtsJSONServers = new JSONObject(sJSONString);

				JSONArray jsonArray = rtsJSONServers.getJSONObject("discoveryResult").getJSONArray("rtsServers");

				if(jsonArray.length() == 0) {
					AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  ParseJsonString(): no servers, JSON is empty or has no servers");
					return true;
				}

				// Begin repopulating the array
				m_UPnPServerArray.clear();
				// Once servers exist, the placeholder's label changes to the not-selected text,
				// which shows as spinner position 0.
				m_UPnPServerArray.add(new UPnPInfo(m_Context.getString(R.string.upnp_ui_helper_no_servers_selected), ""));

				for(int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String sServerName = jsonObject.getString("friendlyName");
					String sServerAddr = jsonObject.getString("ipAddress");
					String sDeviceID = jsonObject.getString("serialNumber");

					// The displayed name joins both fields: friendlyName "Office" with
					// serialNumber "12345" shows "Office-12345" with device ID "12345". ipAddress
					// is only logged, but a missing key still throws.
					m_UPnPServerArray.add(new UPnPInfo(sServerName + "-" + sDeviceID, sDeviceID));

					AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  ParseJsonString(): i = " + i + ", sServerName = " + sDeviceID + ", sServerAddr = " + sServerAddr);
				}

			} catch (JSONException e) {
				AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# SubscriptionInfoList(): JSONException parsing " + sJSONString + " with error: " + e.getMessage());
				fstatus = false;
			}

			return fstatus;
		}

		public int count() {
			return m_UPnPServerArray.size();
		}

		public UPnPInfo getUPnPInfoAtIndex(int nIndex) {

			UPnPInfo result = null;

			// Only the upper bound is checked. An index at or past size() logs an error and
			// returns null.
			if(nIndex < m_UPnPServerArray.size()) {
				result = m_UPnPServerArray.get(nIndex);
			} else {
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# getUPnPInfoAtIndex(): index = " + nIndex + ", out of range, m_UPnPServerArray.size() = " + m_UPnPServerArray.size());
			}

			return result;
		}
	}

	/**
	 * One spinner row. toString returns the display name, which is the text ArrayAdapter shows.
	 */
	public static class UPnPInfo {
		public UPnPInfo(String sFullFriendlyName, String sDeviceID) {
			m_sFullFriendlyName = sFullFriendlyName;
			m_sDeviceID = sDeviceID;
		}

		public String m_sFullFriendlyName;
		public String m_sDeviceID;

		@Override
		public String toString() {
			return m_sFullFriendlyName;
		}
	}

	// Interface Definition
	public interface CanProceedToNextStepCallback {
		/**
		 * Receives whether Next may be enabled. It is sent on registration, on mode changes, on
		 * manual edits and on spinner changes.
		 */
		void canProceedToNextStep(boolean fYesWeCan);
	}

	public interface SaveCompleteCallback {
		/**
		 * fSuccess and sDescription match save()'s outcome and getLastErrorString(). From the DNS
		 * thread the call is posted to the UI thread.
		 */
		void saveComplete(boolean fSuccess, String sDescription);
	}

	public interface GoCallback {
		/**
		 * Fired by the GO action of the manual host field's soft keyboard.
		 */
		void go();
	}
}

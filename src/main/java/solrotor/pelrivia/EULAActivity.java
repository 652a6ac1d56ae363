/*
 * Shows a license document in a web view and records the user's acceptance in the shared property
 * "Pelrivia.PhoneEngine.Eula:Accepted". The Accept button first pages down through the text and
 * only sets the property once EulaWebView reports that the bottom has been reached. Two property
 * callbacks close the screen, one when Accepted turns true and one when Required turns false, and
 * onDestroy removes both. Declining opens a confirmation dialog fragment whose Yes button closes
 * the screen and stops the service. In view mode the buttons are hidden and Back is allowed, so
 * the text can be reread without changing acceptance.
 */
package solrotor.pelrivia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class EULAActivity extends PelriviaActivity
	{
	private static final String LOG_ID = "EULA";
	/**
	 * Intent extra key; when true, the screen is read-only: buttons are hidden, Back works, and a
	 * true Accepted value no longer closes it.
	 */
	public static  final String VIEW_MODE = "View Mode";
	boolean						m_fViewMode = false;
	/**
	 * Set only by the web view's bottom listener and never cleared, so once true the Accept button
	 * stays in accept mode.
	 */
	boolean						m_fBottomReached = false;
	Button						m_AcceptButton;
	EulaWebView					m_MyWebView;
	/**
	 * Handles returned by addOnChangeCallback, kept so onDestroy can unregister exactly these two
	 * handlers.
	 */
	private	int					m_nEULAAcceptedCBCuid;
	private	int					m_nEULARequiredCBCuid;

	@Override
	protected void onCreate (Bundle savedInstanceState)
		{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onCreate(): ");
		super.onCreate (savedInstanceState);
		// Routes the launching intent through onNewIntent, so the first launch and later intents
		// read VIEW_MODE the same way.
		onNewIntent (getIntent())	;
		}

	@Override
	protected void onNewIntent (Intent intent)
		{
        super.onNewIntent (intent);
		m_fViewMode = intent.getBooleanExtra (VIEW_MODE, false);
		}

	@Override
	protected void onAFCreate()
		{
		AFLog.Get().Write (AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");
		m_AFHelper.initCustomTitleBarAppCompat (false,true,this,R.layout.eulaactivity, getString(R.string.eula_title), null,null);
		m_AFHelper.disableEULACheck();
		m_MyWebView = (EulaWebView) findViewById(R.id.webview);
		m_AcceptButton = (Button)findViewById (R.id.EULAAcceptButton);
		// The button starts as "next page"; onBottomReached relabels it as "accept".
		m_AcceptButton.setText(R.string.eula_button_nextpage);

		// With a minDistance of 10, scrolling to within 10 pixels of the scaled content end counts
		// as the bottom, e.g. content 2000, view top 1495 and height 500 leaves 5.
		m_MyWebView.setOnBottomReachedListener
			(
			new EULAActivity.OnBottomReachedListener()
				{
				@Override
				public void onBottomReached (View v)
					{
					m_AcceptButton.setText (R.string.eula_button_accept);
					m_fBottomReached = true;
					}
				}, 10
			);

		String sEULAResourcePath = m_AFHelper.getPropertyValueString ("Pelrivia.PhoneEngine.Eula:URL");
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  sEULAResourcePath = " + sEULAResourcePath);
		m_MyWebView.loadUrl (sEULAResourcePath);
		m_nEULAAcceptedCBCuid = m_AFHelper.addOnChangeCallback ("Pelrivia.PhoneEngine.Eula:Accepted", new Property.PropertyCallbackHandler()
			{
			@Override
			public void onPropertyChanged (Property.PropertyChangedCallbackInfo pinfo)
				{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + pinfo.m_sFullName + ", value = " + pinfo.getStringValue());
				// Only callback reasons 1 and 6 are acted on; all other reasons are just logged.
				if (pinfo.m_nCallbackReason == 1 ||
				    pinfo.m_nCallbackReason == 6)
					{
					// The screen closes on acceptance only outside view mode, so rereading the
					// text does not close the screen just because the license is already accepted.
					if (!m_fViewMode && pinfo.getBoolValue())
						finish();
					}
				}

			@Override
			public void onPropertyFound (Property.PropertyInfo pinfo)
				{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + pinfo.m_sFullName);
				}

			@Override
			public void onPropertyNotFound (String sPropertyName)
				{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + sPropertyName);
				}
			});

		m_nEULARequiredCBCuid = m_AFHelper.addOnChangeCallback ("Pelrivia.PhoneEngine.Eula:Required", new Property.PropertyCallbackHandler()
			{
			@Override
			public void onPropertyChanged (Property.PropertyChangedCallbackInfo pinfo)
				{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyChanged(): PropertyName = " + pinfo.m_sFullName + ", value = " + pinfo.getStringValue());
				if (pinfo.m_nCallbackReason == 1 ||
				    pinfo.m_nCallbackReason == 6)
					{
					// A false Required value closes the screen in either mode.
					boolean fAccepted = pinfo.getBoolValue();
					if (!fAccepted)
						finish();
					}
				}

			@Override
			public void onPropertyFound (Property.PropertyInfo pinfo)
				{
				AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + pinfo.m_sFullName);
				}

			@Override
			public void onPropertyNotFound (String sPropertyName)
				{
				AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + sPropertyName);
				}
			});

		if (m_fViewMode) // if we are in 'View' mode only, hide accept/decline buttons
			{
			LinearLayout llButtons = (LinearLayout)findViewById(R.id.EULAButtons);
			llButtons.setVisibility (View.GONE);
			}
		}

	public interface OnBottomReachedListener
		{
		public void onBottomReached(View v);
		}

	/**
	 * Until the bottom is reached, a press scrolls the document with pageDown(false), which does
	 * not jump straight to the end; after that, a press stores the acceptance and closes the
	 * screen.
	 */
	public void onAcceptButtonClicked (View buttonView)
		{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAcceptButtonClicked()");
		if (m_fBottomReached)
			{
			m_AFHelper.doSetProperty ("Pelrivia.PhoneEngine.Eula:Accepted", true);
			finish();
			}
		else
			m_MyWebView.pageDown(false);
		}

	public void onDeclineButtonClicked (View buttonView)
		{
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onDeclineButtonClicked()");
		showExitDialog();
		}

	/**
	 * Wires the legacy dialog's buttons each time it is prepared: Stop service calls doStopService
	 * and then dismisses, while Cancel only dismisses.
	 */
	private void prepareEditor (Dialog dialog, Bundle bundle)
		{
        TextView tvNo = (TextView) dialog.findViewById(R.id.exitapptext);
        tvNo.setText(R.string.decline_eula_confirm_notice);

		Button btnStopService = (Button) dialog.findViewById(R.id.btnStopService);
		btnStopService.setOnClickListener (new View.OnClickListener()
			{
			@Override
			public void onClick (View v)
				{
				m_AFHelper.doStopService();
				dismissDialog (DIALOG_STOP_SERVICE_ID);
				}
			}
		);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
	    btnCancel.setOnClickListener (new View.OnClickListener()
			{
			@Override
			public void onClick (View v)
				{
				dismissDialog (DIALOG_STOP_SERVICE_ID);
				}
			}
		);
		}

	/**
	 * Builds the legacy stop-service dialog from the stop_service layout; onCreateDialog supplies
	 * it and onPrepareDialog attaches the button handlers.
	 */
	private Dialog createEditor()
		{

		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+ createEditor():");
		LayoutInflater inflater = (LayoutInflater) getSystemService (LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.stop_service, (ViewGroup) findViewById(R.id.exitAppLayout));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView (view);
		builder.setTitle (getString(R.string.exit_service_label_stop_service));

		return builder.create();

		}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
		{
        switch (id)
			{
			case DIALOG_STOP_SERVICE_ID:
				return createEditor();

			default:
				// Unknown ids yield no dialog.
				return(null);
			}
        }

	static final int DIALOG_STOP_SERVICE_ID = 1;

	@Override
	protected void onPrepareDialog (int id, Dialog dialog, Bundle bundle)
		{
		switch (id)
			{
			case DIALOG_STOP_SERVICE_ID:
				prepareEditor (dialog, bundle);
				break;

			default:
				break;

			}
		}

	/**
	 * Back is swallowed unless in view mode, so the user must leave through Accept or through
	 * Decline and its confirmation.
	 */
	@Override
	public void onBackPressed()
		{
		if (m_fViewMode)
			super.onBackPressed();
        }

	@Override
	protected String getActivityName()
		{
		return ("EULAActivity");
		}

	@Override
	protected void onDestroy()
		{
		// Unregistering first stops the property handlers from calling finish on this activity
		// after it is gone.
		m_AFHelper.removeOnChangeCallback(m_nEULAAcceptedCBCuid);
		m_AFHelper.removeOnChangeCallback(m_nEULARequiredCBCuid);
		// The web view is destroyed before super.onDestroy so its resources are released while the
		// activity is still being torn down.
		m_MyWebView.destroy();
		super.onDestroy();
		AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "- onDestroy():");
		}

	//-------------------------------------------------------------------
	// confirmation dialog shown when the user declines the EULA
	//-------------------------------------------------------------------

	public static class ExitDialogFragment extends DialogFragment
		{
		public static ExitDialogFragment newInstance()
			{
			return new ExitDialogFragment();
			}

		@Override public Dialog onCreateDialog (Bundle savedInstanceState)
			{
			// Both buttons cast the host activity to EULAActivity, so this fragment may only be
			// shown from that activity.
			return new AlertDialog.Builder (getActivity())
				.setTitle (R.string.exit_service_label_stop_service)
				.setMessage (R.string.decline_eula_confirm_notice)
				.setPositiveButton (R.string.exit_service_yes, new DialogInterface.OnClickListener()
					{
		            public void onClick(DialogInterface dialog, int whichButton)
		            	{
		            	((EULAActivity)getActivity()).doPositiveClick();
		                }
					}
				)
				.setNegativeButton (R.string.exit_service_no, new DialogInterface.OnClickListener()
					{
					public void onClick (DialogInterface dialog, int whichButton)
		            	{
		            	((EULAActivity)getActivity()).doNegativeClick();
		                }
					}
				)
				.create();
			}
		}

	void showExitDialog()
		{
		   DialogFragment newFragment = ExitDialogFragment.newInstance();
		   // Shown through the fragment manager under the tag "dialog".
		   newFragment.show (getSupportFragmentManager(), "dialog");
		}

	   public void doPositiveClick()
		{
		// Closes this screen first, then asks the helper to stop the service.
		finish();
		m_AFHelper.doStopService();
		}

	   /**
	    * Declining the confirmation does nothing; the dialog closes and the license stays on
	    * screen.
	    */
	   public void doNegativeClick()
		{
		}
	}

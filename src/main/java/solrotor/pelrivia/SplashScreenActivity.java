/*
 * Shows a splash layout with progress text while the application's service starts, then forwards
 * the user to DialtactsActivity. Control arrives in onAFCreate, which either runs the permission
 * helper with its callbacks or calls proceedToApplication straight away. Both the cancel path and
 * the completed path of that helper also end in proceedToApplication. That method runs the
 * service's second startup phase, launches the dialer in a new task and schedules a five-second
 * timer that finishes this activity. The service flag m_fShowPlashScreen is shared state, cleared
 * by the permission callbacks and by onStop once forwarding has happened, and system permission
 * results are routed back into the helper.
 */
package solrotor.pelrivia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.Timer;
import java.util.TimerTask;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.fulldialer.DialtactsActivity;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

public class SplashScreenActivity extends PelriviaActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
	private static final String         LOG_ID                              = "Splash";
	
	/**
	 * Set only after the dialer has been started; onStop reads it to decide whether to clear the
	 * service's splash flag.
	 */
	private boolean                     m_fAlreadyForwardedToApplication    = false;
	private PermissionsHelper           m_PermissionsHelper                 = null;
	TextView                            m_ProgressTextView                  = null;
	TextView                            m_SplashMessageTextView             = null;
	/**
	 * Created by proceedToApplication and null until then, which is why onStop checks it before
	 * cancelling.
	 */
	private Timer						m_Timer								= null;

	@Override
	public String getActivityName ()
	{
		return "SplashScreenActivity";
    }

	//--------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle in_State)
	{
		// Assigned before super.onCreate so the base class already sees false while its own
		// onCreate runs.
		m_fShouldCallPhase2 = false;			// On cold boot, we will call this method during onAFCreate, after the AF Service is running

		super.onCreate(in_State);

		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+ onCreate():");

		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_screen);
		
		m_ProgressTextView = (TextView) findViewById(R.id.tvSplashProgress);
		m_SplashMessageTextView = (TextView) findViewById(R.id.tvSplashMessage);
		
		m_ProgressTextView.setTextColor(Color.BLACK);
		m_SplashMessageTextView.setTextColor(Color.BLACK);
		
		m_ProgressTextView.setText(R.string.splash_screen_launching1);
		m_SplashMessageTextView.setText("");
        
        // getExtras returns null when the launching intent carries no extras, so the loop is
        // guarded; each key and value is only logged.
        if (getIntent().getExtras() != null)
        {
        	for (String key: getIntent().getExtras().keySet())
        	{
        		Object val = getIntent().getExtras().get(key);
        		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onCreate(): Key: " + key + " Value: " + val);
        	}
        }
	}
	
	//--------------------------------------------------------------------------

	@Override
	public void onStart()
	{
		super.onStart();

		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onStart():");
	}

	//--------------------------------------------------------------------------
	
	void proceedToApplication()
	{
		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-proceedToApplication():");

		// Without a bound service the second phase is skipped and only logged, but the dialer is
		// still launched below.
		if (m_AFHelper.m_PelriviaService != null)
		{
			// Complete second phase of startup, now that the splash screen is launching
			m_AFHelper.m_PelriviaService.initializePhase2();
		}
		else
		{
			AFLog.Get().Write(LogLevel.Error, LOG_ID, "# proceedToApplication(): PelriviaService = null, cannot call initializePhase2()");
		}
		
		// The "onPause" event, when the user backgrounds the app, difficult to catch.
		// So, instead, we are going to set up a TimerTask here that will cancel this
		// activity 5 seconds after being launched.
		// The activity that was called in the launching of the Splash Screen will be on top at this point.
		
	    Intent				tempIntent = new Intent(this, DialtactsActivity.class);

		// With this flag the dialer is started in a new task.
		tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    
		// The timer runs its task on its own background thread, so finish is posted to the UI
		// thread below; it fires 5000 ms after scheduling.
		m_Timer = new Timer();
		m_Timer.schedule
		(
			new TimerTask()
			{       
				@Override
				public void run() 
				{
					SplashScreenActivity.this.runOnUiThread
					(
						new Runnable()
						{
							@Override
							public void run() 
							{
								SplashScreenActivity.this.finish();
							}
						}
					);
				}
			},
			5000
		);
	    
		startActivity(tempIntent);
		// Set after startActivity, so a stop that arrives before forwarding leaves the splash flag
		// as the permission callbacks left it.
		m_fAlreadyForwardedToApplication = true;
	}

	//--------------------------------------------------------------------------
	
	@Override
	protected void onAFCreate()
	{
		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():");

		// Fetched once and kept, because onRequestPermissionsResult later hands results to this
		// same instance.
		if (m_PermissionsHelper == null)
		{
			m_PermissionsHelper = PermissionsHelper.getInstance(getApplicationContext());
		}

		// The interactive check runs only when the service still wants the splash shown and the
		// helper reports startup cannot continue; in every other case startup goes straight on.
		if ( (m_AFHelper.m_PelriviaService.m_fShowPlashScreen == true) && !m_PermissionsHelper.canStartupContinue())
		{
			m_ProgressTextView.setText(R.string.splash_screen_checking1);

			AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate(): launching permission check with possible user interaction");

			m_PermissionsHelper.checkAndRequestPermissions
			(
				SplashScreenActivity.this,
				new PermissionsHelper.RequestPermissionCallbackInterface()
				{
					@Override
					public void onPermissionChange(String in_sPermission, boolean in_fGranted)
					{
						AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():onPermissionChange(): individual permission: "
								+ in_sPermission + " granted? " + Boolean.toString(in_fGranted));
						
						// Clearing the flag means a later onAFCreate skips the interactive check
						// and proceeds directly.
						m_AFHelper.m_PelriviaService.m_fShowPlashScreen = false;
					}

					@Override
					public void onSystemRequestDialogShown()
					{
						AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():onSystemRequestDialogShown(): helper is asking Android to display permission requests");

						m_SplashMessageTextView.setText(R.string.splash_screen_please);
						
						m_AFHelper.m_PelriviaService.m_fShowPlashScreen = false;
					}

					@Override
					public void onCancel()
					{
						AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():onCancel(): user cancelled answering permission requests");
						
						m_ProgressTextView.setText(R.string.splash_screen_continuing_without);
						m_SplashMessageTextView.setText("");
						
						// A cancel still forwards to the application, just without the
						// permissions.
						proceedToApplication();
					}
					
					@Override
					public void onBulkPermissionsSet()
					{
						AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():onBulkPermissionsSet(): user completed answering permission requests");
						
						m_ProgressTextView.setText(R.string.splash_screen_continuing_with);
						m_SplashMessageTextView.setText("");
						
						proceedToApplication();
						
						m_AFHelper.m_PelriviaService.m_fShowPlashScreen = false;
					}
				}
			);
		}
		else
		{
			proceedToApplication();
		}
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onRequestPermissionsResult(): passing results to helper for processing ...");
		// Relies on onAFCreate having set m_PermissionsHelper before any permission dialog could
		// be answered.
		m_PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	protected void onStop()
	{
		super.onStop();

		AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onStop():");

		if (m_Timer != null)
		{
			AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onStop(): cancelling timer");
			// Cancelling drops the pending finish, since this method already finishes the activity
			// below.
			m_Timer.cancel();
		}
		
		if (m_fAlreadyForwardedToApplication && (m_AFHelper.m_PelriviaService != null) )
		{
			m_AFHelper.m_PelriviaService.m_fShowPlashScreen = false;
		}
		
		// Finishing on every stop keeps the splash out of the back stack.
		finish();
	}
}

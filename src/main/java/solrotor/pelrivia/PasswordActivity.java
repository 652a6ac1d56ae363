/*
 * Shows a sign-in form when authentication is needed or has failed, prefilled from intent extras.
 * Two property callbacks deliver the "forgot login" and "not registered" URLs. Each delivery
 * stores the URL in a field and re-renders the matching link view, which stays hidden while the
 * URL is null or empty. The Sign In button, Enter in either field and the keyboard's send/done
 * action all end in doSignIn followed by finish(). onDestroy removes both callbacks by the IDs
 * kept from registration.
 */
package solrotor.pelrivia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class PasswordActivity extends PelriviaActivity
{
    private static final String LOG_ID = "Password";

    /**
     * Latest value of the ForgotLoginURL property; it is null until the callback delivers a value,
     * and the link view stays hidden until then.
     */
    private String m_sForgotURL;
    /**
     * Callback ID from addOnChangeCallback, needed by onDestroy to unregister the listener.
     */
    private int m_nForgotURLCBCuid = 0;

    /**
     * Latest value of the NotRegisteredURL property, handled the same way as m_sForgotURL.
     */
    private String m_sNotRegisteredURL;
    private int m_nNotRegisteredURLCBCuid = 0;

    @ Override
    public String getActivityName ()
    {
        return "PasswordActivity";
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Drops the default window title, since onAFCreate installs a custom title bar.
        getWindow().requestFeature( Window.FEATURE_NO_TITLE );
    }

    @Override
    protected void onAFCreate( )
    {
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID, "+ onAFCreate()" );

        m_AFHelper.initCustomTitleBarAppCompat( false, true, this, R.layout.passwordactivity,
                                                getString( R.string.password_auth_title ) , null,
                 new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
                            finish();
                            return true;
                        }
                    }
                );


        TextView tvReason = (TextView) findViewById( R.id.tvReason );
        EditText edUsername = (EditText) findViewById( R.id.edUsername );
        EditText edPassword = (EditText) findViewById( R.id.edPassword );
        CheckBox cbRememberMe = (CheckBox) findViewById( R.id.cbRememberMe );

        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

        // A non-zero sign-out reason selects the "authentication required" text; zero is taken as
        // a failed attempt and selects "authentication failed".
        if ( getPropertyValueInt( "Pelrivia.PhoneEngine.Authentication:SignOutReason" ) != 0 )
            tvReason.setText( R.string.password_authentication_required );
        else
            tvReason.setText( R.string.password_authentication_failed );

        // Clears both fields first so nothing from an earlier use of the view stays when the
        // intent has no extras.
        edUsername.setText( "" );
        edUsername.setEnabled( true );

        edPassword.setText( "" );
        edPassword.setEnabled( true );

        Intent currentIntent = getIntent( );
        if ( currentIntent == null )
        {
            AFLog.Get().Write( AFLog.LogLevel.Warning, LOG_ID, "* CurrentIntent == null" );
        }
        else
        {
            // Extra keys are prefixed with the package name, such as "<package>.UserName". Missing
            // extras leave the fields at whatever getStringExtra returns, and "remember me"
            // defaults to checked.
            edUsername.setText( currentIntent.getStringExtra( getPackageName( ) + ".UserName" ));
            edPassword.setText( currentIntent.getStringExtra( getPackageName( ) + ".Password" ));
            cbRememberMe.setChecked( currentIntent.getBooleanExtra( getPackageName( ) + ".RememberMe", true ));
        }

        // Listens for changes to the forgot-login URL; the returned ID is kept so onDestroy can
        // remove the listener.
        m_nForgotURLCBCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.Password:ForgotLoginURL", new Property.PropertyCallbackHandler() {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo info) {
                // Only CHANGED and LOADED reasons update the stored URL; any other reason is
                // ignored.
                if (info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) {
                    m_sForgotURL = info.getStringValue( );
                    setForgotLoginTextView( );
                }
            }

            @Override
            public void onPropertyFound(Property.PropertyInfo info) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + info.m_sFullName );
            }

            @Override
            public void onPropertyNotFound(String sPropertyName) {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName );
            }
        } );

        m_nNotRegisteredURLCBCuid = m_AFHelper.addOnChangeCallback( "Pelrivia.UserInterface.Password:NotRegisteredURL", new Property.PropertyCallbackHandler() {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo info) {
                if (info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_CHANGED || info.m_nCallbackReason == PropertyDescriptors.CALLBACK_REASON_LOADED) {
                    m_sNotRegisteredURL = info.getStringValue( );
                    setNotRegisteredTextView( );
                }
            }

            @Override
            public void onPropertyFound(Property.PropertyInfo info) {
                AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + info.m_sFullName );
            }

            @Override
            public void onPropertyNotFound(String sPropertyName) {
                AFLog.Get().Write( AFLog.LogLevel.Error, LOG_ID, "  onPropertyNotFound(): PropertyName = " + sPropertyName );
            }
        } );

        // Renders both link views once with the current field values, so each is hidden unless a
        // callback has already stored a non-empty URL.
        setForgotLoginTextView( );
        setNotRegisteredTextView( );

        edUsername.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    // Enter in the username field signs in directly with the current field
                    // contents, without first moving to the password field.
                    if (( event.getAction( ) == KeyEvent.ACTION_DOWN ) && ( keyCode == KeyEvent.KEYCODE_ENTER ))
                    {
                        AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID, "  actionGo() handler, submitting" );

                        EditText edUsername = (EditText) findViewById( R.id.edUsername );
                        EditText edPassword = (EditText) findViewById( R.id.edPassword );
                        CheckBox cbRememberMe = (CheckBox) findViewById( R.id.cbRememberMe );

                        // The trailing 0 is passed for every sign-in path on this screen.
                        doSignIn( edUsername.getText( ).toString( ), edPassword.getText( ).toString( ), cbRememberMe.isChecked( ), 0 );

                        // Closes the form right after handing off the credentials, so the outcome
                        // is not shown here.
                        PasswordActivity.this.finish( );

                        // Returning true consumes the Enter key so it does not also reach the text
                        // field.
                        return true;
                    }
                    return false;
                }
            }
        );

        edPassword.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Enter in the password field signs in the same way as Enter in the username
                    // field.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && ( keyCode == KeyEvent.KEYCODE_ENTER ))
                    {
                        AFLog.Get().Write( AFLog.LogLevel.CDebug, LOG_ID, "  actionGo() handler, submitting" );

                        EditText edUsername = (EditText) findViewById( R.id.edUsername );
                        EditText edPassword = (EditText) findViewById( R.id.edPassword );
                        CheckBox cbRememberMe = (CheckBox) findViewById( R.id.cbRememberMe );

                        doSignIn( edUsername.getText( ).toString( ), edPassword.getText( ).toString( ), cbRememberMe.isChecked( ), 0);

                        PasswordActivity.this.finish( );

                        return true;
                    }
                    return false;
                }
            }
        );

        final Button btnSignIn = (Button) findViewById( R.id.btnSignIn );

        btnSignIn.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "  btnSignIn.onClick()" );

                    EditText edUsername = (EditText) findViewById( R.id.edUsername );
                    EditText edPassword = (EditText) findViewById( R.id.edPassword );
                    CheckBox cbRememberMe = (CheckBox) findViewById( R.id.cbRememberMe );

                    doSignIn( edUsername.getText( ).toString( ), edPassword.getText( ).toString( ), cbRememberMe.isChecked( ), 0);

                    PasswordActivity.this.finish( );
                }
            }
        );

        final Button btnCancel = (Button) findViewById( R.id.btnCancel );

        btnCancel.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "  btnCancel.onClick()" );

                    PasswordActivity.this.finish( );
                }
            }
        );

        edPassword.setOnEditorActionListener(
            new TextView.OnEditorActionListener(){
                @Override
                public boolean onEditorAction( TextView v, int actionId, KeyEvent event) {

                    if( (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE) )
                    {
                        // Routes the keyboard's send/done action through the Sign In button, so it
                        // runs exactly the click handler's steps.
                        btnSignIn.performClick( );
                        return( true );
                    }

                    return( false );
                }
            }
        );

        edUsername.setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // The keyboard's "next" action moves focus to the password field.
                    if ( actionId == EditorInfo.IME_ACTION_NEXT)
                        findViewById(R.id.edPassword).requestFocus( );

                    if( (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_DONE) )
                    {
                        btnSignIn.performClick();
                    }
                    // Returns true for every action, so the default editor handling never runs for
                    // the username field.
                    return( true );
                }
            }
        );
    }

    private void setNotRegisteredTextView()
    {
        TextView tvNotRegistered = (TextView) findViewById( R.id.tvNotRegistered );

        // A null or empty URL hides the view entirely with GONE, so the layout keeps no space for
        // it.
        if (( m_sNotRegisteredURL == null ) || ( m_sNotRegisteredURL.isEmpty( )))
        {
            tvNotRegistered.setVisibility( View.GONE );
            ((View) tvNotRegistered.getParent( )).invalidate( );
        }
        else
        {
            // Puts the URL in place of the first "%s" in the message resource, then renders it as
            // HTML. LinkMovementMethod makes the resulting link clickable.
            tvNotRegistered.setText( Html.fromHtml( getResources().getString(R.string.password_not_registered_message).replaceFirst("%s", m_sNotRegisteredURL) ));
            tvNotRegistered.setMovementMethod( LinkMovementMethod.getInstance( ));
            tvNotRegistered.setVisibility( View.VISIBLE );
            ((View) tvNotRegistered.getParent( )).invalidate( );
        }
    }

    private void setForgotLoginTextView()
    {
        TextView tvForgotLogIn = (TextView) findViewById( R.id.tvForgotLogIn );

        if (( m_sForgotURL == null ) || ( m_sForgotURL.isEmpty( )))
        {
            tvForgotLogIn.setVisibility( View.GONE );
            ((View) tvForgotLogIn.getParent( )).invalidate( );
        }
        else
        {
            // use Html.fromHtml() to convert to hyperlink, otherwise it just displays the URL as
            // unhyperlinked text
            tvForgotLogIn.setText( Html.fromHtml( getResources().getString(R.string.password_forgot_userid_password_message).replaceFirst("%s", m_sForgotURL) ));
            tvForgotLogIn.setMovementMethod( LinkMovementMethod.getInstance( ));
            tvForgotLogIn.setVisibility( View.VISIBLE );
            ((View) tvForgotLogIn.getParent( )).invalidate( );
        }
    }

    @Override
    public void onDestroy()
    {
        // Both callbacks are removed before super.onDestroy(), so no property change can reach
        // this activity's views after teardown.
        m_AFHelper.removeOnChangeCallback( m_nForgotURLCBCuid );

        m_AFHelper.removeOnChangeCallback( m_nNotRegisteredURLCBCuid );

        super.onDestroy( );

        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "- onDestroy():" );
    }

    @ Override
    protected void onOffline( )
    {
        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "+-onOffline():" );
    }

    @ Override
    protected void onOfflineStatus( int nOfflineStatus, int nOS, int nRS, int nDS )
    {
        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "+-onOfflineStatus():" );
    }

    @ Override
    protected void onOnline( )
    {
        // Closes the sign-in prompt whenever the connection comes back online.
        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "+-onOnline():" );

        // going online this activity is no longer needed

        finish( );
    }
}

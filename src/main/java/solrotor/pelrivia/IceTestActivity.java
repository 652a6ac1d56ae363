/*
 * Runs a manual connectivity test between a local and a remote unique ID, and streams the test's
 * progress into a scrolling text view. onAFCreate restores both IDs from stored properties and
 * keeps the Connect button enabled only while both fields are non-empty. A Connect click builds a
 * JSON request from the IDs and the checked candidate-type boxes, then starts an async call of
 * type 5 and keeps its request ID in m_nICETestRequestID. onEventNotification drops every
 * notification whose type or request ID does not match. Matching notifications append output text,
 * or end the run by re-enabling Connect and hiding the progress bar.
 */
package solrotor.pelrivia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class IceTestActivity extends PelriviaActivity
{
    private static final String LOG_ID = "IceTst";

    /**
     * Holds the ID of the test currently running, or -1 before any request. Each Connect click
     * overwrites it, so results tagged with an earlier request's ID are ignored afterwards.
     */
    int m_nICETestRequestID = -1;        //Compared against AsyncCallResultHelper::getRequestID()

    @ Override
    public String getActivityName ()
    {
        return "IceTestActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Drops the default window title; the title bar is built instead by
        // initCustomTitleBarAppCompat in onAFCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onAFCreate( )
    {
        AFLog.Get().Write( AFLog.LogLevel.Info, LOG_ID, "+ onAFCreate()" );

        // Inflates ice_test_activity and sets up the custom title bar. Its back-arrow item closes
        // the activity through finish().
        m_AFHelper.initCustomTitleBarAppCompat( false, true, this, R.layout.ice_test_activity,
                                                getString(R.string.ice_test_title), null,
                  new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AFLog.Get().Write( AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
                            finish();
                            return true;
                        }
                    }
                );

        final EditText etRemoteUniqueID = (EditText) findViewById(R.id.etRemoteUniqueID);
        // Restores the remote ID used last time; the Connect handler writes the current value back
        // to this property on every click.
        etRemoteUniqueID.setText( m_AFHelper.getPropertyValueString( "Pelrivia.UserInterface.ICETest:LastRemoteUniqueID" ));

        final EditText etLocalUniqueID = (EditText) findViewById(R.id.etLocalUniqueID);
        // Restores the local ID. The Connect handler saves it back only when it has to add the
        // "ANDROID-" prefix.
        etLocalUniqueID.setText( m_AFHelper.getPropertyValueString( "Pelrivia.UserInterface.ICETest:LocalUniqueID" ));

        CheckBox cbHost = (CheckBox) findViewById(R.id.cbHost);
        CheckBox cbSrflx = (CheckBox) findViewById(R.id.cbSrflx);
        CheckBox cbRelay = (CheckBox) findViewById(R.id.cbRelay);

        // Keeps the soft keyboard hidden when the screen opens, even though the ID fields can take
        // focus.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getIntent( );

        TextView tvNotRegistered = (TextView) findViewById(R.id.tvNotRegistered);
        if ( tvNotRegistered != null )
        {
            // Lets the accumulated test output scroll, and registers the view so a long press
            // builds the copy menu in onCreateContextMenu.
            tvNotRegistered.setMovementMethod(new ScrollingMovementMethod());
            registerForContextMenu( tvNotRegistered );
        }

        // Only enable Connect button if we have a remote unique ID in the TextBox

        etRemoteUniqueID.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged( CharSequence s, int start, int before, int count )
                {
                    Button btnConnect = (Button) findViewById( R.id.btnConnect );

                    // Both text watchers apply the same rule and read both fields, so editing
                    // either field re-evaluates the button. Each lookup uses the field's current
                    // text rather than the CharSequence passed in.
                    btnConnect.setEnabled( (etRemoteUniqueID.getText( ).length( ) > 0 ) && ( etLocalUniqueID.getText( ).length( ) > 0 ));
                }

                @Override
                public void afterTextChanged( Editable s ) { }

                @Override
                public void beforeTextChanged( CharSequence s, int start, int before, int count ) { }
            }
        );

        // Only enable Connect button if we have a local unique ID in the TextBox

        etLocalUniqueID.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged( CharSequence s, int start, int before, int count )
                {
                    Button btnConnect = (Button) findViewById( R.id.btnConnect );

                    btnConnect.setEnabled( (etRemoteUniqueID.getText( ).length( ) > 0 ) && ( etLocalUniqueID.getText( ).length( ) > 0 ));
                }

                @Override
                public void afterTextChanged( Editable s ) { }

                @Override
                public void beforeTextChanged( CharSequence s, int start, int before, int count ) { }
            }
        );

        // Pressing the Enter key in the remote ID box is consumed here without submitting

        etRemoteUniqueID.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    // Consumes the Enter key-down in the remote ID field, so Enter inserts
                    // nothing; it only logs and does not start a test. Every other key returns
                    // false and is handled normally.
                    if (( event.getAction( ) == KeyEvent.ACTION_DOWN ) && ( keyCode == KeyEvent.KEYCODE_ENTER ))
                    {
                        AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "  actionGo() handler, submitting" );
                        return( true );
                    }
                    return( false );
                }
            }
        );

        // The Connect button will initiate the AsyncCall and track the CallBack in m_nICETestRequestID

        Button btnConnect = (Button) findViewById( R.id.btnConnect );

        // Sets the starting state by hand: the fields were filled at setup before the watchers
        // were attached, so no watcher has run yet.
        btnConnect.setEnabled( (etRemoteUniqueID.getText( ).length( ) > 0 ) && ( etLocalUniqueID.getText( ).length( ) > 0 ));

        btnConnect.setOnClickListener(
            new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "  btnConnect.onClick()" );

                    // Checks again on click because the button's enabled state is the only other
                    // guard; an empty field shows a toast and sends nothing.
                    if (( etRemoteUniqueID.getText( ).length( ) == 0 ) || ( etLocalUniqueID.getText( ).length( ) == 0 ))
                    {
                        Toast.makeText( getApplicationContext( ), "Must supply Local and Remote UniqueIDs", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Normalises the local ID to start with "ANDROID-", writing it back into the
                    // field and the property. Example: "abc" becomes "ANDROID-abc"; "ANDROID-abc"
                    // is left as is and not saved again.
                    if ((!etLocalUniqueID.getText( ).toString( ).startsWith( "ANDROID-" )) && ( etLocalUniqueID.getText( ).length( ) > 0 ))
                    {
                        String sLocalUniqueID = "ANDROID-" + etLocalUniqueID.getText( ).toString( );
                        etLocalUniqueID.setText( sLocalUniqueID );

                        m_AFHelper.doSetProperty("Pelrivia.UserInterface.ICETest:LocalUniqueID", sLocalUniqueID );
                    }

                    m_AFHelper.doSetProperty("Pelrivia.UserInterface.ICETest:LastRemoteUniqueID", etRemoteUniqueID.getText( ).toString( ) );

                    // Builds the request by string concatenation. Besides the two IDs it carries
                    // fixed echoBackRepeats 5 and echoBackDelayMs 1000, and localCandidateTypes is
                    // filled in from the checkboxes below.
                    String sIceTestJSON = "{\"localUniqueID\":\""   + etLocalUniqueID.getText( )
                                        + "\",\"remoteUniqueID\":\"" + etRemoteUniqueID.getText( )
                                        + "\", \"echoBackRepeats\":5, \"echoBackDelayMs\":1000, \"localCandidateTypes\":\"";

                    // Produces a comma-separated list in host, srflx, relay order; a comma is
                    // added before an item only if an earlier box is checked. Example: host and
                    // relay checked gives "host,relay"; only srflx gives "srflx"; no boxes gives
                    // "".
                    if ( cbHost.isChecked( ))
                        sIceTestJSON += "host";

                    if ( cbSrflx.isChecked( ))
                    {
                        if ( cbHost.isChecked( ))
                            sIceTestJSON += ",";

                        sIceTestJSON += "srflx";
                    }

                    if ( cbRelay.isChecked( ))
                    {
                        if ( cbHost.isChecked() || cbSrflx.isChecked( ))
                            sIceTestJSON += ",";

                        sIceTestJSON += "relay";
                    }

                    sIceTestJSON += "\"}";

                    Button btnConnect = (Button) findViewById( R.id.btnConnect );

                    // Disables Connect and shows the progress bar while the test runs. Both are
                    // restored on a failed start, on a timeout or on a complete notification.
                    btnConnect.setEnabled( false );

                    ProgressBar progressBar = (ProgressBar) findViewById( R.id.progressBar );
                    progressBar.setVisibility( View.VISIBLE );

                    // Type 5 is the same value onEventNotification checks with getType(), so
                    // results of this call are told apart from other async calls.
                    m_nICETestRequestID = m_AFHelper.doRequestAsyncCall(5, sIceTestJSON, 15000 );

                    // A returned ID below 1 means no call was started, so the busy state is undone
                    // at once. m_nICETestRequestID still holds that value, so it matches no real
                    // result.
                    if ( m_nICETestRequestID < 1 )
                    {
                        btnConnect.setEnabled( true );
                        progressBar.setVisibility( View.INVISIBLE );

                        AFLog.Get( ).Write( AFLog.LogLevel.Warning, LOG_ID, "*  btnIceTest::OnClick() returned RequestID of: " + m_nICETestRequestID );
                    }

                    TextView tvNotRegistered = (TextView) findViewById(R.id.tvNotRegistered);
                    if ( tvNotRegistered != null )
                    {
                        // Clears the output of the previous run; this happens on every click that
                        // passes the empty-field check, even when the start failed.
                        tvNotRegistered.setText( "" );
                    }

                }
            }
        );
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo )
    {
        // The cast holds because tvNotRegistered is the only view this activity registers for a
        // context menu.
        TextView myTV = (TextView) view;            //The view parameter is the view where the context menu is associated

        switch ( myTV.getId( ))
        {
            case R.id.tvNotRegistered:

                // The menu item uses the view's ID as its item ID; onContextItemSelected is not
                // overridden here, so the item has no separate handler.
                menu.add(Menu.NONE, view.getId( ), Menu.NONE, "Copy" );

                ClipboardManager clipboard = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );

                // The output text is copied to the clipboard as soon as the menu is built, not
                // when the "Copy" item is chosen.
                clipboard.setPrimaryClip( ClipData.newPlainText( "text", myTV.getText( )));
                break;
        }
    }

    @Override
    public void onEventNotification( final int nEventID, final String sMessage, final String sJSONDetail )
    {
        AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "+ onEventNotification(): eventID=" + nEventID + " message=" + sMessage + " json=" + sJSONDetail );

        // Wraps the notification's JSON detail so its type, request ID, timeout flag and result
        // payload can be read.
        AsyncCallResultHelper hResult = new AsyncCallResultHelper( sJSONDetail );

        if ( hResult.getType( ) == 5 )
        {
            // Drops results of any other request, including a previous run's, because only the
            // latest ID is kept.
            if ( hResult.getRequestID( ) == m_nICETestRequestID )
            {
                // This timeout is the one reported by the async-call layer itself; it ends the run
                // without a result payload.
                if ( hResult.getTimeoutFired( ))
                {
                    AFLog.Get( ).Write( AFLog.LogLevel.CError, LOG_ID, "# onEventNotification(): tmeout fired waiting for result"  );

                    TextView tvNotRegistered = (TextView) findViewById( R.id.tvNotRegistered );
                    if ( tvNotRegistered != null )
                    {
                        tvNotRegistered.append( "\n\n*** FAILED due to overall TIMEOUT ***" );

                        Button btnConnect = (Button) findViewById( R.id.btnConnect );

                        btnConnect.setEnabled( true );

                        ProgressBar progressBar = (ProgressBar) findViewById( R.id.progressBar );
                        progressBar.setVisibility( View.INVISIBLE );
                    }
                }
                else
                {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onEventNotification(): RequestID matched, result is: " + hResult.getJSONResult());

                    try
                    {
                        // The result payload takes one of two shapes: an object with "complete",
                        // which ends the run, or one with "screenPrintMessage", which carries
                        // output text. Anything else is only logged.
                        JSONObject hIceTestData = new JSONObject(hResult.getJSONResult());

                        if ( hIceTestData.has( "complete" ))
                        {
                            AFLog.Get( ).Write( AFLog.LogLevel.CDebug, LOG_ID, "+ onEventNotification(): received complete notification" );

                            // A "complete" object can also report a timeout of the test itself;
                            // the message is added before the UI is reset.
                            if (( hIceTestData.has( "timeout" )) && ( hIceTestData.getBoolean( "timeout" )))
                            {
                                TextView tvNotRegistered = (TextView) findViewById( R.id.tvNotRegistered );
                                if ( tvNotRegistered != null )
                                    tvNotRegistered.append( "\n\n*** FAILED due to DoClientTest() TIMEOUT ***" );
                            }

                            // Any "complete" notification re-enables Connect and hides the
                            // progress bar, whether or not it reported a timeout.
                            Button btnConnect = (Button) findViewById( R.id.btnConnect );

                            btnConnect.setEnabled( true );

                            ProgressBar progressBar = (ProgressBar) findViewById( R.id.progressBar );
                            progressBar.setVisibility( View.INVISIBLE );
                        }
                        else if ( hIceTestData.has( "screenPrintMessage" ))
                        {
                            AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "+ onEventNotification(): received screen print notification" );

                            // Appends the message as it comes, with no separator added, so line
                            // breaks must already be in the text.
                            String sScreenPrintMessage = hIceTestData.getString( "screenPrintMessage" );

                            TextView tvNotRegistered = (TextView) findViewById( R.id.tvNotRegistered );
                            if ( tvNotRegistered != null )
                                tvNotRegistered.append( sScreenPrintMessage );
                            else
                                AFLog.Get( ).Write( AFLog.LogLevel.CError, LOG_ID, "# onEventNotification(): couldn't get tvNotRegistered" );
                        }
                        else
                        {
                            AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# onEventNotification(): eventID=" + nEventID + " message=" + sMessage + " json=" + hResult.getJSONResult() + ", didn't find expected fields" );
                        }
                    }
                    catch ( JSONException jee )
                    {
                        // A payload that fails to parse is only logged, and the UI state is left
                        // unchanged.
                        AFLog.Get().Write(AFLog.LogLevel.CError, LOG_ID, "# onEventNotification(): eventID=" + nEventID + " message=" + sMessage + " json=" + sJSONDetail + ", parse exception: " + jee.getLocalizedMessage() );
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy( );
        // The log line is written after the superclass has torn the activity down.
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
        // The status values are ignored; this screen only logs the event.
        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "+-onOfflineStatus():" );
    }

    @ Override
    protected void onOnline( )
    {
        AFLog.Get( ).Write( AFLog.LogLevel.Debug, LOG_ID, "+-onOnline():" );
    }
}

// EOF

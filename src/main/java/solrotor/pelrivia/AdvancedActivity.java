/*
 * Runs a settings screen where the user edits a host address and port, picks hosts from a preset
 * drop-down, saves the settings and exports the main log file. onAFCreate builds a title bar whose
 * back arrow finishes the activity, then finds the two fields and registers a property callback
 * that fills them from the stored "host:port" value. The save button joins the fields with a
 * colon, hands the result to the helper and then saves properties. The export button finds the log
 * file through a property. The activity finishes itself whenever it is stopped.
 */
package solrotor.pelrivia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

@SuppressWarnings("unused")
public class AdvancedActivity extends PelriviaActivity{
    private final static String LOG_ID = "Adv-Act";
    private final static String[] RtsServers = {
        "server-a.example",
        "server-b.example",
        "server-c.example",
        "server-d.example",
        "server-e.example",
        "server-f.example"
    };

    AutoCompleteTextView    m_edHostAddress;
    EditText                m_edHostPort;

    @Override
    public String getActivityName() {
        return "AdvancedActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content view is set, so the
        // title is removed this early.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onAFCreate() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");
        m_AFHelper.initCustomTitleBarAppCompat(false, true, this, R.layout.advancedactivity, getString(R.string.advanced_settings_title), null, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
                finish();
                return true;
            }
        });

        m_edHostAddress = (AutoCompleteTextView) findViewById(R.id.RtsEditText);
        m_edHostPort = (EditText) findViewById(R.id.PortEditText);
        // Both fields start empty and stay that way until the property callback supplies a stored
        // value.
        m_edHostAddress.setText("");
        m_edHostPort.setText("");

        // The fixed host list is offered only as autocomplete suggestions, so the user can still
        // type any host.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, RtsServers);
        m_edHostAddress.setAdapter(adapter);

        m_AFHelper.addOnChangeCallback("Pelrivia.PhoneEngine.Rts.HostAddressPort", new Property.PropertyCallbackHandler() {
            @Override
            public void onPropertyChanged(Property.PropertyChangedCallbackInfo cmd) {
                // Splitting at the last colon keeps any earlier colons in the host, e.g. "a:b:80"
                // gives host "a:b" and port "80", and "server-a.example:5060" gives
                // "server-a.example" and "5060". A value with no colon leaves both fields
                // unchanged.
                int nPos = cmd.getStringValue().lastIndexOf(":");
                if (nPos >= 0)
                {
                    String sHostAddress = cmd.getStringValue().substring(0,nPos);
                    m_edHostAddress.setText(sHostAddress);
                    String sPort = cmd.getStringValue().substring(nPos + 1);
                    m_edHostPort.setText(sPort);
                }
            }

            @Override
            public void onPropertyFound(Property.PropertyInfo cmdInfo) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  onPropertyFound(): PropertyName = " + cmdInfo.m_sFullName);
            }

            @Override
            public void onPropertyNotFound(String sFullPropertyName) {
                AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "# onPropertyNotFound(): PropertyName = " + sFullPropertyName);
            }
        });

        Button btnSaveProps = (Button) findViewById(R.id.saveButton);
        btnSaveProps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are joined in the same "host:port" form that the callback splits, so
                // an empty port field yields a value ending in a bare colon.
                m_AFHelper.doSetHostByIPAddress(m_edHostAddress.getText().toString() + ":" + m_edHostPort.getText().toString());
                doSaveProperties();
            }
        });

        Button btnExportLog = (Button) findViewById(R.id.btnExportLog);
        btnExportLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  Export Logs");
                // The full path comes from a property, and its directory and file name are passed
                // to exportFile separately.
                String sLogFilePathname = getPropertyValueString("MainLogFile.FullFilename");
                File afLogFile = new File(sLogFilePathname);
                exportFile(afLogFile.getParentFile(), afLogFile.getName());
            }
        });
    }

        @Override
        public void onPause() {
            super.onPause();
        }
        @Override
        public void onStop() {
            super.onStop();
            // Finishing on every stop means that leaving this screen discards it rather than
            // keeping it to return to.
            AdvancedActivity.this.finish();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onDestroy():");
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

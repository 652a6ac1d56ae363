/*
 * Builds a developer screen whose buttons, wired in onAFCreate, open the property editor and ICE
 * test activities, export property and log files, toggle connection and sign-in through
 * m_AFHelper, manage shortcuts, force Java and native crashes, and exercise property-save failure
 * modes. Connection changes reach the activity through onOnline, onOffline, onConnect and
 * onDisconnect. These re-enable and relabel the connect and sign-in buttons so their text matches
 * the branch the click handlers will take. The listeners are attached after the title bar helper
 * is given R.layout.developersactivity, and each findViewById assumes that layout holds the
 * button. A timestamp test logs date formatting across a range of past times.
 */
package solrotor.pelrivia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.Date;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

/**
 * Extends PelriviaActivity, which supplies m_AFHelper, the property and export helpers used here,
 * and the onOnline, onOffline, onConnect and onDisconnect callbacks overridden below.
 */
public class DevelopersActivity extends PelriviaActivity {

    // Log id
    private static final String LOG_ID = "Dev-Act";

    // Edit properties
    void doEditProperties() {
        // Like the ICE test launch, this names the property manager "Pelrivia" under a key built
        // from the package name, so the receiving activity must read the same package-prefixed
        // key.
        Intent intent = new Intent(DevelopersActivity.this, EditPropertiesActivity.class);
        intent.putExtra(getPackageName() + ".PropertyManager", "Pelrivia");
        startActivity(intent);
    }

    // Run ICE tests
    void doICETest() {
        Intent intent = new Intent(this, IceTestActivity.class);
        intent.putExtra(getPackageName() + ".PropertyManager", "Pelrivia");
        startActivity(intent);
    }

    // Generate a sample maintenance dialog.
    private void doShowDialog() {
        // Starts DialogActivity in a new task with the maintenance alert ID and an end time
        // already formatted as a locale string, so the dialog receives display text rather than a
        // timestamp.
        Intent intent = new Intent(this, DialogActivity.class);
        // Fixed end time in seconds since the epoch, converted to milliseconds before the Date is
        // built.
        final int nMaintenanceEndTimeSeconds = 15932887;
        intent.putExtra("Dialog ID", DialogActivity.DIALOG_MAINTENANCE_ALERT);
        // The 1000L literal makes the product long; as int arithmetic, 15932887 * 1000 =
        // 15,932,887,000 would exceed Integer.MAX_VALUE (2,147,483,647) and wrap.
        intent.putExtra(".MaintenanceEndTime", new Date(nMaintenanceEndTimeSeconds*1000L).toLocaleString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before the window receives content, or Android throws,
        // so this call has to stay ahead of any content view being set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onAFCreate() {
        AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  onAFCreate()");

        // Initialize our custom titlebar
        m_AFHelper.initCustomTitleBarAppCompat(false, true, DevelopersActivity.this, R.layout.developersactivity, getString(R.string.developers_title), null, new MenuItem.OnMenuItemClickListener() {
            // The back arrow in the custom title bar finishes this activity, and returning true
            // reports the click as handled.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  BackArrowButton clicked, calling finish()");
                finish();
                return true;
            }
        });


        // Edit Properties
        final Button btnEditProperties = (Button) findViewById(R.id.btnEditProperties);
        btnEditProperties.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                doEditProperties();
            }
        });


        // Disconnect
        final Button btnDisconnect = (Button) findViewById(R.id.connectDisconnectButton);
        btnDisconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Disconnects only when online-connected and not already mid-disconnect; in every
                // other state, including while a disconnect is still in progress, the same button
                // asks to connect.
                if (!m_AFHelper.isOnlineDisconnected() && !m_AFHelper.isDisconnecting())
                {
                    doDisconnect();
                }
                else
                {
                    doConnect();
                }
            }
        });


        // Sign In/Out
        final Button btnSignInOut = (Button) findViewById(R.id.signInSignOutButton);
        btnSignInOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Branches on m_AFHelper.isOnline() rather than on the button text; onOnline and
                // onOffline keep the SignOut/SignIn label in step with this test.
                if (m_AFHelper.isOnline()) {
                    doSignOut(PelriviaConstants.TGoOfflineReason.Offline_UserSignedOut);
                }
                else {
                    doReSignIn();
                }
            }

        });

        // Disconnect Reconnect
        final Button btnDisconnectReconnect = (Button) findViewById(R.id.disconnectReconnectButton);
        btnDisconnectReconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                m_AFHelper.doDisconnectReconnect();
            }
        });

        // ICE Tests
        final Button btnIceTest = (Button) findViewById(R.id.btnIceTest);
        btnIceTest.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                doICETest();
                Toast.makeText(DevelopersActivity.this, "ICE test complete",
                        Toast.LENGTH_SHORT).show();
            }
        });


        // Dump Properties
        final Button btnDumpProperties = (Button) findViewById(R.id.btnDumpProperties);
        btnDumpProperties.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                doDumpProperties();
                // exportFile takes a directory and a file name; here properties.html is taken from
                // the app's internal files directory after doDumpProperties has run.
                exportFile(getFilesDir(), "properties.html");

            }
        });

        // Save properties - write the property file
        final Button btnSaveProperties = (Button) findViewById(R.id.btnSaveProperties);
        btnSaveProperties.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  Save Properties clicked, onClick()");
                doSaveProperties();
                Toast.makeText(DevelopersActivity.this, "properties.xml saved",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Generic button #1: export the main log file
        final Button btnGenericButton1 = (Button) findViewById(R.id.btnGenericButton1);

        btnGenericButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  Export Logs");

                // The log file's full path comes from a property and is split into its parent
                // directory and its name to fit exportFile's arguments; a path with no directory
                // part gives a null parent.
                String sLogFilePathName = getPropertyValueString("MainLogFile.FullFilename");
                File fileLogFile = new File(sLogFilePathName);
                exportFile(fileLogFile.getParentFile(), fileLogFile.getName());
             }
        });

        // InAppQueryButton: logs battery optimization and idle mode status
        final Button btnInAppQuery = findViewById(R.id.btnInAppQuery);
        btnInAppQuery.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  InAppBilling - InApp Query clicked, onClick()");
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                // Any exception from the PowerManager queries is caught and logged with its stack
                // trace, so the click does not crash the screen.
                try {
                    // Doze counts as enabled when the app is not exempt from battery
                    // optimizations, hence the negation.
                    Boolean fDozeEnabledStatus = !pm.isIgnoringBatteryOptimizations(getPackageName());
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  isIgnoringBatteryOptimizationsMethod(): Doze enabled? = " + fDozeEnabledStatus.toString());
                    Boolean fIsIdleModeStatus = pm.isDeviceIdleMode();
                    AFLog.Get().Write(AFLog.LogLevel.CDebug, LOG_ID, "  isDeviceIdleModeMethod(): fDeviceIdleMode? = " + fIsIdleModeStatus.toString());
                }
                catch (Exception e) {
                    PelriviaService.printStackTraceToLog("checking battery optimizations and idle mode status", e);
                }
            }
        });


        // CreateShortcutButton: create desktop shortcut
        final Button btnCreateShortcut = (Button) findViewById(R.id.btnCreateShortcut);
        btnCreateShortcut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  Create Shortcut clicked, onClick()");

                m_AFHelper.addShortcut(true);

            }
        });

        // DeleteShortcutButton: Delete desktop shortcut
        final Button btnDeleteShortcut = (Button) findViewById(R.id.btnDeleteShortcut);
        btnDeleteShortcut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  Delete Shortcut clicked, onClick()");

                m_AFHelper.addShortcut(false);

            }
        });


        // Kill UI button
        final Button btnUIKill = (Button) findViewById(R.id.killUIButton);
        btnUIKill.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                m_AFHelper.killUI();
            }
        });


        // javaCrash button: Java crash test
        final Button btnJavaCrash = (Button) findViewById(R.id.javaCrashButton);
        btnJavaCrash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  javaCrashButton clicked, onClick()");
                m_AFHelper.javaCrash();
            }
        });


        // CPPCrash button: native crash test
        final Button btnCPPCrash = (Button) findViewById(R.id.cppCrashButton);
        btnCPPCrash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  CPPCrashButton clicked, onClick()");
                m_AFHelper.CPPCrash();
            }
        });


        // SaveProperties test #1 - Fail copying the properties file
        final Button btnPropertySaveTest1 = (Button) findViewById(R.id.Save1CrashButton);
        btnPropertySaveTest1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  CopyFileFailsButton clicked, onClick()");
                // The fail mode is set before the save so doSaveProperties runs in copy-failure
                // mode; the process is then killed at once, leaving on disk whatever that save
                // produced.
                doSetProperty("Pelrivia.PhoneEngine.PropertyManagerFailMode", "2");
                doSaveProperties();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        // SaveProperties test #2 - Fail on writing to the new properties file
        final Button btnPropertySaveTest2 = (Button) findViewById(R.id.Save2CrashButton);
        btnPropertySaveTest2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  TempFileSaveFailsButton clicked, onClick()");
                // Same set, save, kill order as test #1 but with fail mode "1"; the mode must be
                // in place before the save, and nothing else runs after it.
                doSetProperty("Pelrivia.PhoneEngine.PropertyManagerFailMode", "1");
                doSaveProperties();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


        // Delete the log file
        final Button btnDeleteLog = (Button) findViewById(R.id.btnDeleteLog);
        btnDeleteLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDeleteLog();
                Toast.makeText(DevelopersActivity.this, "log deleted",
                        Toast.LENGTH_SHORT).show();
            }
        });


        // Export Xml
        final Button  btnExportXml = (Button) findViewById(R.id.btnExportXml);
        btnExportXml.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saves first, the same step the Save Properties button performs, and then exports
                // properties.xml from the files directory.
                doSaveProperties();
                exportFile(getFilesDir(), "properties.xml");
            }
        });

        //Import Xml
        ((Button) findViewById(R.id.btnImportXml)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Import only shows this toast; no file is read.
                Toast.makeText(DevelopersActivity.this, "Importing properties not currently supported",
                        Toast.LENGTH_SHORT).show();
            }
        });


        ((Button) findViewById(R.id.killPelriviaButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                m_AFHelper.doStopService();
            }
        });


        // btnTimeStampTest
        ((Button) findViewById(R.id.btnTimeStampTest)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                timeStampTest();
            }
        });

    }

    /**
     * Logs the current time once, then 121 times stepping back a minute (0 to 120 minutes, two
     * hours in all), then 201 times stepping back an hour (0 to 200 hours, just over eight days),
     * each through printTimeStamp.
     */
    void timeStampTest()
    {
        long lTest;

        printTimeStamp(System.currentTimeMillis());

        for(int i= 0; i<=120;i++)
        {
            // currentTimeMillis is read again on every pass, so each offset is measured from that
            // iteration's moment; at i = 120 the int product is 7,200,000 ms.
            lTest = System.currentTimeMillis() - i*1000*60;
            printTimeStamp(lTest);
        }

        for(int i= 0; i<=200;i++)
        {
            // At i = 200 the int product is 720,000,000 ms, below Integer.MAX_VALUE, so it does
            // not wrap before it is subtracted from the long time.
            lTest = System.currentTimeMillis() - i*1000*60*60;
            printTimeStamp(lTest);
        }
    }

    /**
     * Online: both connection buttons are enabled. The connect button reads Connect only while the
     * link is dropped, and sign-in always offers SignOut.
     */
    @Override
    protected void onOnline()
    {
        // Disconnect/Reconnect
        final Button btnDisconnect = (Button) findViewById(R.id.connectDisconnectButton);
        final Button btnSignInOut = (Button) findViewById(R.id.signInSignOutButton);

        final Button btnDisconnectReconnect = (Button) findViewById(R.id.disconnectReconnectButton);
        btnDisconnect.setEnabled(true);
        if (m_AFHelper.isOnlineDisconnected())
        {
            btnDisconnect.setText("Connect");
        }
        else {
            btnDisconnect.setText("Disconnect");
        }
        btnDisconnectReconnect.setEnabled(true);
        btnSignInOut.setEnabled(true);
        btnSignInOut.setText("SignOut");

    }


    /**
     * Offline: both connection buttons are disabled and sign-in offers SignIn, which matches the
     * doReSignIn branch of its click handler.
     */
    @Override
    protected void onOffline()
    {

        // Disconnect/Reconnect
        final Button btnDisconnect = (Button) findViewById(R.id.connectDisconnectButton);
        final Button btnSignInOut = (Button) findViewById(R.id.signInSignOutButton);
        final Button btnDisconnectReconnect = (Button) findViewById(R.id.disconnectReconnectButton);

        btnDisconnect.setEnabled(false);
        btnDisconnect.setText("Connect");

        btnDisconnectReconnect.setEnabled(false);
        btnSignInOut.setEnabled(true);
        btnSignInOut.setText("SignIn");

    }


    /**
     * After a connect the screen matches the online-and-connected case: the button reads
     * Disconnect, every button is enabled, and SignOut is still offered.
     */
    @Override
    protected void onConnect()
    {

        // Disconnect/Reconnect
        final Button btnDisconnect = (Button) findViewById(R.id.connectDisconnectButton);
        final Button btnSignInOut = (Button) findViewById(R.id.signInSignOutButton);
        final Button btnDisconnectReconnect = (Button) findViewById(R.id.disconnectReconnectButton);

        btnDisconnect.setEnabled(true);
        btnDisconnect.setText("Disconnect");
        btnDisconnectReconnect.setEnabled(true);
        btnSignInOut.setEnabled(true);
        btnSignInOut.setText("SignOut");

    }

    /**
     * A disconnect leaves sign-in showing SignOut, flips the connect button to Connect, and keeps
     * the disconnect-reconnect button enabled.
     */
    @Override
    protected void onDisconnect()
    {

        // Disconnect/Reconnect
        final Button btnDisconnect = (Button) findViewById(R.id.connectDisconnectButton);
        final Button btnSignInOut = (Button) findViewById(R.id.signInSignOutButton);
        final Button btnDisconnectReconnect = (Button) findViewById(R.id.disconnectReconnectButton);

        btnDisconnect.setEnabled(true);
        btnDisconnect.setText("Connect");
        btnDisconnectReconnect.setEnabled(true);
        btnSignInOut.setEnabled(true);
        btnSignInOut.setText("SignOut");

    }


    /**
     * Logs one time two ways: an absolute date and time with a numeric date, and an abbreviated
     * span relative to now at minute resolution, so anything under a minute old reads as zero
     * minutes.
     */
    private void printTimeStamp(long lTestTime)
    {
        String sTest;

        sTest = DateUtils.formatDateTime(getBaseContext(), lTestTime,
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE);

                AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  relative timestamp test: formatDateTime, test time='"+ sTest + "'");


        sTest = DateUtils.getRelativeTimeSpanString(lTestTime,System.currentTimeMillis(),DateUtils.MINUTE_IN_MILLIS,DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  relative timestamp test: FORMAT_ABBREV_RELATIVE, test time='"+ sTest + "'");


        // ToDo: could add getRelativeTimeSpanString, and other formats, including FORMAT_DATE and FORMAT_TIME

    }


    @Override
    protected void onDestroy()
    {

        super.onDestroy();
        AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"- onDestroy():");
    }

    @Override
    public String getActivityName() { return "DevelopersActivity"; }
}

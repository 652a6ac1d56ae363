/*
 * Shows a tab telling the user that the tab can't be used because permissions were denied, and
 * lets them ask for those permissions again by tapping a text. onCreate inflates the layout and
 * blanks both text views. onAFCreate then reads the tab name and up to three permission names from
 * intent extras keyed by the package name, fills in the texts and installs the touch listener. A
 * tap sends the non-empty permission names as one bulk request through the shared
 * PermissionsHelper, and onRequestPermissionsResult hands the system's answer back to that helper.
 */
package solrotor.pelrivia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class PermissionDeniedTab extends PelriviaActivity implements View.OnCreateContextMenuListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String LOG_ID = "PERDENY";

    private PermissionsHelper m_PermissionsHelper = null;
    private TextView m_MessageTextView = null;
    private TextView m_PressHereTextView = null;

    /**
     * Permission2 and Permission3 stay empty when their extras are absent, and the touch listener
     * relies on that to skip them.
     */
    private String m_sTabName = "", m_sPermission1 = "", m_sPermission2 = "", m_sPermission3 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform only accepts requestFeature before a content view is set and throws if it
        // comes later, so it must stay ahead of setContentView.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_denied_tab);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        m_MessageTextView = (TextView) findViewById(R.id.tvPermissionDeniedMessage);
        m_PressHereTextView = (TextView) findViewById(R.id.tvRequestPermissions);
        // Both texts stay blank until onAFCreate fills them from the intent extras.
        m_MessageTextView.setText("");
        m_PressHereTextView.setText("");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper records the per-permission grant flags and notifies its registered callback;
        // the taps in this class request with the helper's bulk ID, so their results take the bulk
        // branch there.
        m_PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == m_PermissionsHelper.m_nBulkPermissionRequestID) {
            // bulk permission request
        }
    }

    @Override
    protected void onAFCreate() {
        // Uses the text views found in onCreate, so it depends on onCreate having run first.
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");

        // Permission System Helper creation
        if (m_PermissionsHelper == null) {
            // getInstance keeps one helper per process, built once from the application context,
            // so later calls reuse it.
            m_PermissionsHelper = PermissionsHelper.getInstance(getApplicationContext());
        }

        final Bundle extras = getIntent().getExtras();
        m_sTabName = extras.getString(getPackageName() + ".TabName");
        m_sPermission1 = extras.getString(getPackageName() + ".Permission1");
        m_sPermission2 = extras.getString(getPackageName() + ".Permission2", "");
        m_sPermission3 = extras.getString(getPackageName() + ".Permission3", "");

        // The message resource is a format string whose placeholder receives the tab name.
        m_MessageTextView.setText(String.format( getString(R.string.permission_denied_tab_message), m_sTabName));
        m_PressHereTextView.setText(R.string.permission_denied_tab_press_here);
        m_PressHereTextView.setTextColor(Color.parseColor("#007AFF"));

        m_PressHereTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AFLog.Get().Write(AFLog.LogLevel.CDebug, getActivityName(), "  onTouch(): event = " + motionEvent.getAction());
                // Returning true for every action consumes the whole gesture so that ACTION_UP
                // arrives, and the request is made once per tap, on release.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return true;
                List<String> permissionList = new ArrayList<>();

                if(!m_sPermission1.isEmpty())
                    permissionList.add(m_sPermission1);

                if(!m_sPermission2.isEmpty())
                    permissionList.add(m_sPermission2);

                if(!m_sPermission3.isEmpty())
                    permissionList.add(m_sPermission3);

                // For example, with Permission1 and Permission3 set and Permission2 empty, the
                // array holds two names; if all three are empty the array is empty and the helper
                // makes no request.
                String[] stringsPermission = new String[permissionList.size()];
                stringsPermission = permissionList.toArray(stringsPermission);
                // getParent() is the activity that hosts this embedded tab, and the request is
                // made on that activity.
                m_PermissionsHelper.requestPermissions( getParent(), stringsPermission);

                return true;
            }
        });
    }

    @Override
    public String getActivityName() {
        return "PermissionDeniedTab";
    }
}

/*
 * Runs the server settings screen. onAFCreate builds a custom title bar whose back arrow finishes
 * the activity, hands the settings layout to a UPnPUIHelper, labels the helper's Later button
 * according to the caller, and wires the Save and Later buttons. Save closes the screen only when
 * the helper reports a successful save. Later and the back key close it without saving, and the
 * back key first shows a warning when the helper says it can't proceed.
 */
package solrotor.pelrivia;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import jp.chatvoice.app.rhodium.R;

import solrotor.utils.Logs.AFLog;

public class ServerSettingsActivity extends PelriviaActivity {

    private static final String LOG_ID = "Svr-STG";

    private UPnPUIHelper m_UPnPUIHelper = null;

    @Override
    public void onAFCreate() {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");

        m_AFHelper.initCustomTitleBarAppCompat(false, true, this, R.layout.serversettingsactivity, getString(R.string.server_settings_title),
                null, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  BackArrowButton clicked, calling finish()");
                finish();
                return true;
            }
        } );

        // The helper drives the settings fields inside ServerSettingsLayout and supplies the save,
        // validation and alert logic used below.
        m_UPnPUIHelper = new UPnPUIHelper(m_AFHelper, this.findViewById(R.id.ServerSettingsLayout), this, true);

        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent().hasExtra(getPackageName() + ".FROM_MENU")) {
            // calling from the main menu, so show a 'cancel' button
            m_UPnPUIHelper.getLaterButton().setText(R.string.server_settings_button_cancel);
        }
        else
        {
            // otherwise show a 'later' button
            m_UPnPUIHelper.getLaterButton().setText(R.string.server_settings_button_later);
        }

        Button saveButton = (Button)this.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+-onClick(): Save button clicked");

                    // perform the save

                    if (m_UPnPUIHelper.save()) {
                        // When save returns false the activity stays open with its current input.
                        finish();
                    }
                }
            });

        Button laterButton = (Button)this.findViewById(R.id.laterButton);
        laterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID,"+-onClick(): Later button clicked");

                    // do not save values, just return from the activity

                    finish();
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform throws if requestFeature is called after a content view has been set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    public void onBackPressed() {
        // warn if the host is empty, then leave without saving
        if (!m_UPnPUIHelper.canProceedToNextStep()) {
            m_UPnPUIHelper.showHostEmptyAlert();
        }

        // finish runs on both branches, so the back key always leaves without calling save.
        this.finish();
    }

    @Override
    public String getActivityName() {
        return "ServerSettingsActivity";
    }


}

package solrotor.pelrivia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.fulldialer.StickyTabs;
import solrotor.utils.Logs.AFLog;

/**
 * Provides a "Contact Support" UI
 *
 */
@SuppressWarnings("WeakerAccess")
public class SupportActivity extends PelriviaActivity
{
    //***************************************************************************************
    //** Members
    //***************************************************************************************
    private static final String LOG_ID = "Support";

    //***************************************************************************************
    //** PelriviaActivity implementation
    //***************************************************************************************

    /** Called when this component is first created */
    @Override
    protected void onAFCreate()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-onAFCreate():");

        // The layout must be set before any findViewById call below, or the lookups find nothing.
        setContentView(R.layout.supportactivity);

        // Decide whether or not to display the "Call Support" button
        if(m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabSupport:HideSupportCallBtn"))
        {
            Button btnCallSupport = (Button) SupportActivity.this.findViewById(R.id.call_support_button);
            btnCallSupport.setVisibility(View.GONE);

            TextView txtAboveCallSupport = (TextView) findViewById(R.id.support_text_above_button);
            txtAboveCallSupport.setVisibility(View.GONE);
        }

        // The test-call button stays visible only when this property reads true.
        if(!m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.TabSupport:TestCallBtnVisible"))
        {
            Button btnTestCall = (Button) SupportActivity.this.findViewById(R.id.test_call_button);
            btnTestCall.setVisibility(View.GONE);
        }
    }

    /**
     * Button click handler for call support button
     *
     * @param view Object that was clicked
     */
    public void onCallSupportButtonClicked(View view)
    {
        // Remember the current tab
        StickyTabs.saveTab(SupportActivity.this, SupportActivity.this.getIntent());

        // Number and display name come from the property store and string resources. The trailing
        // 7 is passed through unchanged.
        m_AFHelper.doDial(m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabSupport:SupportPhoneNumber"), SupportActivity.this.getString(R.string.support_displayName), 7);
    }

    /**
     * Button click handler for How-To button
     *
     * @param view Object that was clicked
     */
    public void onHowToButtonClicked(View view)
    {
        // Uri.parse does not validate the property value. startActivity throws
        // ActivityNotFoundException if no installed app handles the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabSupport:SupportHowToURL")));
        startActivity(intent);
    }

    /**
     * Button click handler for test-call button
     *
     * @param view Object that was clicked
     */
    public void onTestCallButtonClicked(@SuppressWarnings("UnusedParameters") View view)
    {
        // Unlike the support call, this does not save the current tab before dialing.
        SupportActivity this_activity = SupportActivity.this;

        // Dial the support test number
        m_AFHelper.doDial(m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabSupport:SupportTestNumber"),this_activity.getString(R.string.support_test_displayName),  7);
    }

    /**
     * Button click handler for the support homepage button
     *
     * @param view Object that was clicked
     */
    public void onSupportHomepageButtonClicked(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_AFHelper.getPropertyValueString("Pelrivia.UserInterface.TabSupport:SupportHomePageURL")));
        startActivity(intent);
    }

    @Override
    protected String getActivityName()
    {
        return "SupportActivity";
    }

}

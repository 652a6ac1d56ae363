/*
 * Turns VIEW or DIAL intents carrying a tel: URI into a call through m_AFHelper.doDial, then
 * closes. onNewIntent decodes the number and reads the display-name override and flags. It dials
 * at once if initialization has finished, or else leaves the values in the fields.
 * onInitialStatesDelivered later dials from those same fields and resets them. onAFCreate routes
 * the launch intent through onNewIntent before finishing.
 */
package solrotor.pelrivia;

import android.content.Intent;
import android.net.Uri;

import solrotor.utils.Logs.AFLog;

public class DialHandlerActivity extends PelriviaActivity {

    private static final String LOG_ID = "DialHDL";
    public static final String PLAY_SERVICES_CALLEE_CONNECT = "com.pelrivia.solrotor.arrowfonepush.PLAY_SERVICES_CALLEE_CONNECT";

    /**
     * Pending dial request, filled from a tel: intent and cleared after doDial; an empty number
     * means nothing is waiting.
     */
    private String m_sDialNumber = "";
    private String m_sDisplayNameOverride = "";
    private int m_nDialFlags = 0;

    @Override
    protected void onAFCreate()
    {
        AFLog.Get().Write(AFLog.LogLevel.Info,LOG_ID, "+-onAFCreate():");

        // This activity only hands the dial request on and then finishes.
        onNewIntent(getIntent());

        // finish() runs right after the launch intent is handled, whether the dial happened now or
        // was left for onInitialStatesDelivered.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialHandlerActivity.onNewIntent(): intent.getAction() = " + intent.getAction());

        String sIntentData;
        sIntentData = intent.getDataString();

        // A null or empty action is accepted like VIEW and DIAL; any other action is logged and
        // ignored.
        if (intent.getAction() != null && !intent.getAction().isEmpty() && !intent.getAction().equals(Intent.ACTION_VIEW) && !intent.getAction().equals(Intent.ACTION_DIAL)) {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "  DialHandlerActivity.onNewIntent(): don't know how to handle " + intent.getAction() + " intent action, exiting");
            return;
        }

        // Read before the action is rewritten to ACTION_VIEW, after which DIAL could no longer be
        // told apart.
        final boolean fAwakeScreen = Intent.ACTION_DIAL.equals(intent.getAction());

        // need to guarantee that action is ACTION_VIEW regardless of ACTION_DIAL or ACTION VIEW
        intent.setAction(Intent.ACTION_VIEW);

        // With no data there is no number, so the method returns before the data is cleared and
        // the intent stored.
        if (sIntentData == null || sIntentData.length() == 0) return;

        AFLog.Get().Write(AFLog.LogLevel.Debug,LOG_ID,"  DialHandlerActivity.onNewIntent(): intentData is not empty");

        if (sIntentData.startsWith("tel:"))
        {
            // Uri.decode undoes percent-escapes, so "tel:%2B123" gives "+123".
            m_sDialNumber = Uri.decode(sIntentData.substring(4)); // strip off "tel:" from tel numbers
            m_sDisplayNameOverride = intent.getStringExtra("dial_display_name_override");
            if (m_sDisplayNameOverride ==null)
            {
                 m_sDisplayNameOverride = ""; //pass along a blank string
            }

            m_nDialFlags = intent.getIntExtra("dial_flags",0);
            // Only DIAL adds this bit, on top of any flags the caller passed; VIEW leaves them
            // unchanged.
            if (fAwakeScreen) m_nDialFlags |= 32; //X_dialFlags.AWAKE_SCREEN
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialHandlerActivity.onNewIntent(): m_sDialNumber=" + AFLog.SearchAndObfuscate(m_sDialNumber) + ", m_sDisplayNameOverride=" + m_sDisplayNameOverride + ", m_nDialFlags=" + m_nDialFlags);

            // Prevent the dial during initialization by checking that we have finished with our states.
            // Otherwise the dial is done in onInitialStatesDelivered.
            if (m_AFHelper.isEndOfInitState())
            {
                // A bare "tel:" decodes to an empty number, which neither dials here nor leaves
                // anything pending.
                if (m_sDialNumber.length()>0) {
                    AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialHandlerActivity.onNewIntent(): before doDial:  m_sDialNumber=" + m_sDialNumber + ", m_sDisplayNameOverride=" + m_sDisplayNameOverride + ", m_nDialFlags=" + m_nDialFlags);
                    m_AFHelper.doDial(m_sDialNumber, m_sDisplayNameOverride, m_nDialFlags);  // starts the call
                    m_sDialNumber = "";
                    m_sDisplayNameOverride = "";
                    m_nDialFlags = 0;
                    finish();
                }
            }
        }

        // Clearing the data before setIntent means a later getIntent() no longer carries the
        // number, so the same request is not dialed twice.
        intent.setData(null); // clear the consumed data
        setIntent(intent);
    }

    @Override
    protected void onInitialStatesDelivered()
    {
        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "+-DialHandlerActivity.onInitialStatesDelivered():");
        // Dials a request that onNewIntent held back during initialization, then resets the fields
        // so a later delivery does not repeat it.
        if (m_sDialNumber.length() >0) {
            AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  DialHandlerActivity.onInitialStatesDelivered() before diDial:  m_sDialNumber=" + AFLog.SearchAndObfuscate(m_sDialNumber) + ", m_sDisplayNameOverride=" + m_sDisplayNameOverride + ", m_nDialFlags=" + m_nDialFlags);
            m_AFHelper.doDial(m_sDialNumber, m_sDisplayNameOverride, m_nDialFlags);
            m_sDialNumber = "";
            m_sDisplayNameOverride = "";
            m_nDialFlags = 0;
            finish();
        }
    }

    @Override
    public String getActivityName() { return "DialHandlerActivity"; }
}

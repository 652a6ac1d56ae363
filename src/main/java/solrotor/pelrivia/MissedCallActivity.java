/*
 * Acts as a one-shot entry point with no UI of its own: it clears the missed-call state, opens the
 * call log, then closes itself.
 */
package solrotor.pelrivia;

import solrotor.utils.Logs.AFLog;

public class MissedCallActivity extends PelriviaActivity
{
    private static final String LOG_ID = "MissedC";

    @Override
    public String getActivityName()
    {
        return "MissedCallActivity";
    }

    @Override
    protected void onAFCreate( )
    {
        AFLog.Get( ).Write( AFLog.LogLevel.Info, LOG_ID, "+-onAFCreate():" );

        // Clear the Missed Call "state"

        m_AFHelper.doClearMissedCall( );

        showCallLog( );

        // Finishes straight after showCallLog(), so this activity never stays on the back stack.
        finish( );
    }
}

/*
 * Logs a menu-item click and finishes the DialtactsActivity given at construction, returning true
 * so the click counts as handled.
 */
package solrotor.pelrivia.fulldialer;

import android.view.MenuItem;

import solrotor.utils.Logs.AFLog;

class BackArrowClickListener implements MenuItem.OnMenuItemClickListener {
    final DialtactsActivity activity;

    BackArrowClickListener(DialtactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AFLog.Get().Write(AFLog.LogLevel.Debug, "Dialtacts", "  BackArrowButton clicked, calling finish()");

        activity.finish();
        return true;
    }
}

package solrotor.pelrivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowDialog;

/** The app started from the launcher as a user starts it the first time. */
final class AppStart
{
    private AppStart() { }

    /** Allows the permissions asked for and declines the home-screen shortcut when it is offered; returns the home screen. */
    static Activity launch(AndroidHost in_Host)
    {
        in_Host.launch();
        while (in_Host.answerPermissions(true));
        if (in_Host.top() instanceof DialogActivity) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            in_Host.settle();
        }
        return in_Host.top();
    }
}

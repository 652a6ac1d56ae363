package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app started from the launcher as a user starts it the first time, and what its status bar shows. */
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

    /** The texts of the app's notifications, one a line, as the status bar shows them. */
    static String status()
    {
        String text = "";
        for (Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications())
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) text += n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\n";
        return text;
    }
}

package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;

import jp.chatvoice.app.rhodium.R;

import org.robolectric.RuntimeEnvironment;

/** The app started from the launcher as a user starts it the first time, and what its status bar shows. */
public final class AppStart
{
    private AppStart() { }

    /**
     * Allows the permissions asked for, accepts the licence agreement as Launch does and declines the home-screen
     * shortcut when it is offered; returns the home screen.
     */
    public static Activity launch(AndroidHost in_Host)
    {
        in_Host.launch();
        Launch.acceptLicence(in_Host);
        while (in_Host.answerPermissions(true));
        Launch.answerDialog(in_Host, R.string.add_shortcut_alert_title, DialogInterface.BUTTON_NEGATIVE);
        return in_Host.top();
    }

    /**
     * The account is paid: the server's record of its subscriptions (Subscription:AllSubscriptions) holds a monthly
     * subscription of the signed-in user that runs for another 30 days. Test code only; nothing in the app makes one.
     */
    public static void paid(AndroidHost in_Host)
    {
        PelriviaCore engine = PelriviaService.getCurrentInstance().m_afCore;
        long now = System.currentTimeMillis() / 1000;
        engine.setProperty("Pelrivia.PhoneEngine.Subscription:AllSubscriptions", "{\"subscriptions\":[{\"productID\":\"rh_std_m1_monthly_subscription\","
                + "\"autoRenewing\":true,\"receipt\":\"test-receipt\",\"addedTime\":" + now + ",\"expiryTime\":" + (now + 30 * 86400) + ",\"count\":1,"
                + "\"userID\":\"" + engine.doGetPropertyValueString("Pelrivia.PhoneEngine.Authentication:LastUserID") + "\",\"platform\":\"AN\",\"testSubscription\":false}]}");
        in_Host.settle();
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

package solrotor.pelrivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AcctScratchTest {
    @Test
    public void decline() {
        List<Activity> all = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { all.add(a); System.out.println("CREATED " + a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { System.out.println("DESTROYED " + a); }
        });
        AndroidHost host = new AndroidHost();
        ShadowPelriviaCore.savedBefore("bool Pelrivia.UserInterface.AddShortcut:Enabled = false", "bool Pelrivia.PhoneEngine.Eula:Accepted = false");
        host.launch();
        while (host.answerPermissions(true)) { }
        System.out.println("TOP " + host.top());
        host.top().findViewById(R.id.EULACancelButton).performClick();
        host.settle();
        System.out.println("CLICK YES"); org.robolectric.shadows.ShadowLog.stream = System.out;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        System.out.println("TOP " + host.top());
        for (Activity a : all) System.out.println("ACT " + a + " finishing=" + a.isFinishing() + " destroyed=" + a.isDestroyed() + (a instanceof PelriviaActivity ? " reg=" + ((PelriviaActivity) a).m_AFHelper.IsServiceBound() : ""));
    }
}

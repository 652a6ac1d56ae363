package solrotor.pelrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Notification;
import android.view.MenuItem;
import android.widget.EditText;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import solrotor.pelrivia.fulldialer.DialtactsActivity;

@RunWith(RobolectricTestRunner.class)
public class AcctScratchTest {
    static MenuItem item(Activity a, int title) {
        android.view.Menu m = menu(a.getWindow().getDecorView());
        a.onPrepareOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) if (m.getItem(i).getTitle().toString().equals(a.getString(title))) return m.getItem(i);
        return null;
    }
    static android.view.Menu menu(android.view.View v) {
        if (v instanceof androidx.appcompat.widget.ActionMenuView) return ((androidx.appcompat.widget.ActionMenuView) v).getMenu();
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.view.Menu o = menu(((android.view.ViewGroup) v).getChildAt(i)); if (o != null) return o; }
        return null;
    }
    static void notes() {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications())
            System.out.println("NOTE " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void explore() {
        AndroidHost host = new AndroidHost();
        host.launch();
        while (host.answerPermissions(true)) { }
        host.settle();
        System.out.println("TOP " + host.top());
        notes();
        DialtactsActivity d = host.find(DialtactsActivity.class);
        MenuItem out = item(d, R.string.settings_button_sign_out);
        System.out.println("OUT visible " + out.isVisible());
        d.onOptionsItemSelected(out);
        host.settle();
        System.out.println("TOP " + host.top() + " online=" + PelriviaService.getCurrentInstance().isOnline());
        notes();
        MenuItem in = item(d, R.string.settings_button_sign_in);
        System.out.println("IN visible " + in.isVisible());
        d.onOptionsItemSelected(in);
        host.settle();
        Activity p = host.top();
        System.out.println("TOP " + p);
        System.out.println("user=" + ((EditText) p.findViewById(R.id.edUsername)).getText() + " pw=" + ((EditText) p.findViewById(R.id.edPassword)).getText());
        ((EditText) p.findViewById(R.id.edPassword)).setText("wrong");
        p.findViewById(R.id.btnSignIn).performClick();
        host.settle();
        System.out.println("TOP " + host.top() + " online=" + PelriviaService.getCurrentInstance().isOnline());
        notes();
        p = host.top();
        System.out.println("reason=" + ((android.widget.TextView) p.findViewById(R.id.tvReason)).getText() + " user=" + ((EditText) p.findViewById(R.id.edUsername)).getText());
        ((EditText) p.findViewById(R.id.edPassword)).setText("Secret-123");
        p.findViewById(R.id.btnSignIn).performClick();
        host.settle();
        System.out.println("TOP " + host.top() + " online=" + PelriviaService.getCurrentInstance().isOnline());
        notes();
    }
}

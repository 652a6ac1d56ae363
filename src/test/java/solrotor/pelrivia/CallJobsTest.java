package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solrotor.pelrivia.fulldialer.DialtactsActivity;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    private AndroidHost m_Host;

    @Before
    public void launch() {
        m_Host = new AndroidHost();
        m_Host.launch();
        while (m_Host.answerPermissions(true)) { }
        pass(3);
        solrotor.utils.Logs.AFLog.Get().SetExternalLogger(l -> System.out.println("LOG " + l)); // DEBUG
        solrotor.utils.Logs.AFLog.Get().SetLogLevel(solrotor.utils.Logs.AFLog.LogLevel.Verbose); // DEBUG
    }

    private void pass(int in_nSeconds) {
        for (int i = 0; i < in_nSeconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            m_Host.settle();
        }
    }

    @Test
    public void digitsDialledFromThePhoneTabConnectAndEnd() {
        TabHost tabs = m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("dialer");
        m_Host.settle();
        for (int key : new int[] { R.id.five, R.id.five, R.id.five, R.id.one, R.id.two }) tabs.getCurrentView().findViewById(key).performClick();
        tabs.getCurrentView().findViewById(R.id.dialButton).performClick();
        m_Host.settle();
        pass(3);
        System.out.println("TOP " + m_Host.top());
        InCallActivity call = m_Host.find(InCallActivity.class);
        System.out.println("STATUS " + ((TextView) call.findViewById(R.id.Status)).getText());
    }
}

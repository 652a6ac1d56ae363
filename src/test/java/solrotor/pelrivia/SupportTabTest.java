/*
 * Opens the home screen's support tab in the running app and checks what its two buttons hand to
 * the system. The call button places an outgoing call through Telecom with the support display
 * name in the call extras. The how-to button sends a view intent to another app. AndroidHost
 * records both, and settle() runs queued work so it reaches those records before the assertions
 * read them.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TabHost;

import jp.chatvoice.app.rhodium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelecomManager;

/** The support tab of the home screen; the support numbers and pages come from the engine's TabSupport properties. */
@RunWith(RobolectricTestRunner.class)
public class SupportTabTest
{
    private final AndroidHost m_Host = new AndroidHost();
    private View m_Support;

    @Before
    public void openSupportTab()
    {
        // launch returns the launched activity; its tab host is switched by tag, not by index.
        TabHost tabs = AppStart.launch(m_Host).findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("Support");
        // Settling lets the Support tab's content be built before getCurrentView reads it.
        m_Host.settle();
        m_Support = tabs.getCurrentView();
    }

    @Test
    public void callSupportDialsTheSupportNumberUnderTheSupportName()
    {
        // What reaches Telecom as the dial starts (the call itself is the in-call screen's job).
        m_Support.findViewById(R.id.call_support_button).performClick();

        ShadowTelecomManager telecom = shadowOf(m_Support.getContext().getSystemService(TelecomManager.class));
        // The first outgoing call Telecom recorded; if the click placed none, get(0) throws.
        ShadowTelecomManager.OutgoingCallRecord call = telecom.getAllOutgoingCalls().get(0);
        assertEquals("tel:8000", call.address.toString());
        // The contact name travels in a nested Bundle under OUTGOING_CALL_EXTRAS, keyed
        // "overrideName".
        Bundle contact = call.extras.getParcelable("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        assertEquals(m_Support.getContext().getString(R.string.support_displayName), contact.getString("overrideName"));
    }

    @Test
    public void howToOpensTheHowToPageInTheBrowser()
    {
        m_Support.findViewById(R.id.how_to_button).performClick();
        m_Host.settle();

        // m_OtherApps is kept oldest first, so the last element is the intent this click sent.
        Intent page = m_Host.m_OtherApps.get(m_Host.m_OtherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/howto", page.getDataString());
    }
}

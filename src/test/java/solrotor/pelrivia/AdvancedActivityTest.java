/*
 * A single Robolectric test turns advanced mode on through the home screen's helper and opens
 * advanced settings from the menu. It checks that the host and port fields start from the current
 * server, then that saving new values joins them as host:port in both the engine property and
 * properties.xml.
 */
package solrotor.pelrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import jp.chatvoice.app.rhodium.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The advanced settings, reached from the home screen's menu in advanced mode. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest
{
    private final AndroidHost m_Host = new AndroidHost();

    @Test
    public void theServerHostAndPortTypedAreSetAndSaved() throws Exception
    {
        PelriviaActivity home = (PelriviaActivity) AppStart.launch(m_Host);
        // Advanced mode is switched on directly, and settle() lets the menu update before the
        // advanced settings item is searched for.
        home.m_AFHelper.doSetProperty("Pelrivia.PhoneEngine.AdvancedMode", true);
        m_Host.settle();
        assertTrue(m_Host.selectMenuItem(R.string.settings_button_advanced_settings));
        AdvancedActivity advanced = (AdvancedActivity) m_Host.top();
        TextView host = advanced.findViewById(R.id.RtsEditText), port = advanced.findViewById(R.id.PortEditText);
        // The stored "rts.example.com:5061" is shown split across the host and port fields.
        assertEquals("rts.example.com", host.getText().toString());
        assertEquals("5061", port.getText().toString());

        host.setText("pbx.example.net");
        port.setText("5070");
        advanced.findViewById(R.id.saveButton).performClick();
        m_Host.settle();

        assertEquals("pbx.example.net:5070", advanced.m_AFHelper.getPropertyValueString("Pelrivia.PhoneEngine.Rts.HostAddressPort"));
        String saved = new String(Files.readAllBytes(new File(advanced.getFilesDir(), "properties.xml").toPath()));
        assertTrue(saved.contains("Pelrivia.PhoneEngine.Rts.HostAddressPort\">pbx.example.net:5070<"));
    }
}

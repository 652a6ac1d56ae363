/*
 * Launches the app with every requested permission granted, a shortcut answer saved from an
 * earlier run and a paid subscription, then works the dialer's call-log and contacts tabs. Lists
 * are found by walking the tab's views, rows are rendered through the adapter, and taps go through
 * performItemClick. Each tap places a call, which is read back from the app's call-log provider,
 * newest first. settle() also advances the main looper's clock, so delayed messages run as well as
 * due ones.
 */
package solrotor.pelrivia.fulldialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import jp.chatvoice.app.rhodium.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solrotor.pelrivia.AndroidHost;
import solrotor.pelrivia.AppStart;
import solrotor.pelrivia.ShadowPelriviaCore;
import solrotor.pelrivia.provider.CallLog;

/** The dialer, call-log and contacts tabs of the home screen, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest
{
    private final Application m_App = RuntimeEnvironment.getApplication();
    private AndroidHost m_Host;
    private TabHost m_Tabs;

    @Before
    public void launchApp() throws Exception
    {
        // Grants every permission the manifest requests, including the runtime ones that
        // AndroidHost otherwise leaves for the user to answer.
        shadowOf(m_App).grantPermissions(m_App.getPackageManager()
                .getPackageInfo(m_App.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        m_Host = new AndroidHost();
        // The user answered the home-screen shortcut offer on an earlier run.
        ShadowPelriviaCore.savedBefore("bool Pelrivia.UserInterface.AddShortcut:Enabled = false");
        AppStart.launch(m_Host);
        AppStart.paid(m_Host);
        settle();
        // find returns the newest DialtactsActivity on the host's stack.
        m_Tabs = m_Host.find(DialtactsActivity.class).findViewById(R.id.tabhost);
    }

    private void settle()
    {
        // Ten one-second steps move the clock 10 s in all, with the host settling after each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            m_Host.settle();
        }
    }

    private ListView showList(String in_sTab)
    {
        m_Tabs.setCurrentTabByTag(in_sTab);
        settle();
        return findList(m_Tabs.getCurrentView());
    }

    private static ListView findList(View in_View)
    {
        // Depth-first: the first ListView found wins, and null means none.
        if (in_View instanceof ListView) return (ListView) in_View;
        if (in_View instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) in_View).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) in_View).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    private static String rowText(ListView in_List, int in_nPosition, int in_nTextID)
    {
        // With no recycled view, the row is built fresh from the adapter's current data.
        View row = in_List.getAdapter().getView(in_nPosition, null, in_List);
        return ((TextView) row.findViewById(in_nTextID)).getText().toString();
    }

    private void tap(ListView in_List, int in_nPosition)
    {
        // A null view still passes the position and the adapter's id for it to the list's click
        // listener.
        in_List.performItemClick(null, in_nPosition, in_List.getAdapter().getItemId(in_nPosition));
        settle();
    }

    /** The newest call the app logged: its number and the name it was dialled with. */
    private String[] lastCall()
    {
        // Sorted by date, then _id, both descending, so the newest call comes first, and of two at
        // the same time the later-inserted one.
        try (Cursor c = m_App.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { "number", "displaynameoverride" }, null, null, "date DESC, _id DESC")) {
            // If no call is logged, moveToFirst fails and getString throws.
            c.moveToFirst();
            return new String[] { c.getString(0), c.getString(1) };
        }
    }

    private void addCall(String in_sNumber, long in_nDate)
    {
        ContentValues values = new ContentValues();
        values.put("number", in_sNumber);
        values.put("date", in_nDate);
        // Outgoing, with no flags set.
        values.put("type", android.provider.CallLog.Calls.OUTGOING_TYPE);
        values.put("callflags", 0);
        m_App.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void callLogListsNewestFirstAndRedialsATappedCall()
    {
        ListView list = showList("call_log");
        long now = System.currentTimeMillis();
        // Calls 60 s and 30 s ago, so 5550002, the newer one, is row 0.
        addCall("5550001", now - 60000);
        addCall("5550002", now - 30000);
        settle();

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("5550002", rowText(list, 0, R.id.number));

        // Tapping row 1 redials 5550001, and that new call becomes the newest and tops the list.
        tap(list, 1);

        assertEquals("5550001", lastCall()[0]);
        assertEquals("5550001", rowText(list, 0, R.id.number));
    }

    @Test
    public void aFilterContactsRequestPutsItsTextIntoTheContactsSearch()
    {
        // The filter text arrives as the FILTER_TEXT extra of a FILTER_CONTACTS intent.
        m_Host.start(new Intent("solrotor.pelrivia.contacts.action.FILTER_CONTACTS").putExtra("com.android.contacts.extra.FILTER_TEXT", "bob"));
        m_Tabs.setCurrentTabByTag("contacts");
        settle();

        assertEquals("bob", ((TextView) m_Tabs.getCurrentView().findViewById(R.id.search_src_text)).getText().toString());
    }

    @Test
    public void aContactFoundBySearchIsDialledWithItsName()
    {
        // Each row inserted through Phone.CONTENT_URI into the device contacts provider starts its
        // own contact.
        for (String[] contact : new String[][] { { "Alice Example", "5557777" }, { "Bob Example", "5558888" } }) {
            ContentValues values = new ContentValues();
            values.put(Phone.DISPLAY_NAME, contact[0]);
            values.put(Phone.NUMBER, contact[1]);
            m_App.getContentResolver().insert(Phone.CONTENT_URI, values);
        }
        ListView list = showList("contacts");
        assertEquals(2, list.getAdapter().getCount());

        ((TextView) m_Tabs.getCurrentView().findViewById(R.id.search_src_text)).setText("bob");
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);

        String[] call = lastCall();
        assertEquals("5558888", call[0]);
        assertEquals("Bob Example", call[1]);
    }
}

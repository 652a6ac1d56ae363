/*
 * Installs CallLogProvider under CallLog.AUTHORITY and works it through a ContentResolver. An
 * insert returns a row URI under the calls URI, and an update by that URI changes one row. A query
 * with no sort order lists the newest date first and keeps the app's extra columns
 * displaynameoverride and callflags.
 */
package solrotor.pelrivia.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogProviderTest
{
    /**
     * Inserts an outgoing, new call of zero duration with the app's two extra columns and returns
     * its row URI.
     */
    private static Uri addCall(ContentResolver in_Resolver, String in_sNumber, long in_nDate, String in_sOverride, int in_nFlags)
    {
        ContentValues values = new ContentValues();
        values.put(android.provider.CallLog.Calls.NUMBER, in_sNumber);
        values.put(android.provider.CallLog.Calls.DATE, in_nDate);
        values.put(android.provider.CallLog.Calls.DURATION, 0);
        values.put(android.provider.CallLog.Calls.NEW, 1);
        values.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.OUTGOING_TYPE);
        values.put("displaynameoverride", in_sOverride);
        values.put("callflags", in_nFlags);
        return in_Resolver.insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void insertedCallsAreUpdatedByRowUriAndListedNewestFirst()
    {
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        ContentResolver Resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // Dates 1000 and 2000, so Newer is expected to sort first.
        Uri Older = addCall(Resolver, "5551000", 1000L, "Support", 7);
        Uri Newer = addCall(Resolver, "5552000", 2000L, "", 0);
        assertTrue(Older.toString().startsWith(CallLog.Calls.CONTENT_URI + "/"));

        ContentValues Finished = new ContentValues();
        Finished.put(android.provider.CallLog.Calls.DURATION, 90);
        Finished.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.MISSED_TYPE);
        // An update by row URI with no selection must change exactly one row.
        assertEquals(1, Resolver.update(Older, Finished, null, null));

        // No sort order is given, and the provider's default puts the row dated 2000 first.
        try (Cursor c = Resolver.query(CallLog.Calls.CONTENT_URI,
                new String[] { "number", "duration", "type", "displaynameoverride", "callflags" }, null, null, null))
        {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("5552000", c.getString(0));
            assertEquals(0, c.getInt(1));
            c.moveToNext();
            assertEquals("5551000", c.getString(0));
            assertEquals(90, c.getInt(1));
            assertEquals(android.provider.CallLog.Calls.MISSED_TYPE, c.getInt(2));
            assertEquals("Support", c.getString(3));
            assertEquals(7, c.getInt(4));
        }

        // Querying by a row URI returns that row alone.
        try (Cursor c = Resolver.query(Newer, new String[] { "number" }, null, null, null))
        {
            assertEquals(1, c.getCount());
        }
    }
}

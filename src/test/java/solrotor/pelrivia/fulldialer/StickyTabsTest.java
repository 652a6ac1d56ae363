/*
 * Checks StickyTabs: with nothing saved, loadTab returns the default it is given, and once an
 * intent carrying tab 3 is saved, loadTab returns 3 in place of the default 1.
 */
package solrotor.pelrivia.fulldialer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickyTabsTest
{
    @Test
    public void savedTabWinsOverTheDefault()
    {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(1, StickyTabs.loadTab(ctx, 1));

        Intent SupportTab = new Intent();
        StickyTabs.setTab(SupportTab, 3);
        StickyTabs.saveTab(ctx, SupportTab);

        assertEquals(3, StickyTabs.loadTab(ctx, 1));
    }
}

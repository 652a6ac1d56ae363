package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import solrotor.utils.Logs.AFLog;

/**
 * Remembers the last home tab the user worked in.
 *
 * Each tab's intent carries its own index (setTab). A tab that wants to be reopened later hands
 * its intent to saveTab, and DialtactsActivity asks loadTab which tab to select on its next start.
 */
public final class StickyTabs
{
    private static final String LOG_ID = "StickyTabs";

    private static final String EXTRA_TAB_INDEX = "solrotor.pelrivia.fulldialer.StickyTabs.TabIndex";
    private static final String PREFS_NAME      = "dialtacts";
    private static final String PREF_LAST_TAB   = "last_sticky_tab";

    private StickyTabs()
    {
    }

    /** Stores the index of the tab that the intent starts in the intent itself. */
    public static void setTab(Intent in_Intent, int in_nTabIndex)
    {
        in_Intent.putExtra(EXTRA_TAB_INDEX, in_nTabIndex);
    }

    /**
     * Remembers the tab whose intent is given. An intent without a tab index (not started as a
     * tab) leaves the remembered tab unchanged.
     */
    public static void saveTab(Context in_Context, Intent in_Intent)
    {
        int nTabIndex = in_Intent.getIntExtra(EXTRA_TAB_INDEX, -1);
        if (nTabIndex < 0)
        {
            AFLog.Get().Write(AFLog.LogLevel.Warning, LOG_ID, "* saveTab(): intent has no tab index");
            return;
        }

        AFLog.Get().Write(AFLog.LogLevel.Debug, LOG_ID, "  saveTab(): " + nTabIndex);
        SharedPreferences.Editor Editor = in_Context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        Editor.putInt(PREF_LAST_TAB, nTabIndex);
        Editor.apply();
    }

    /** Returns the remembered tab, or in_nDefaultTab when none has been saved. */
    public static int loadTab(Context in_Context, int in_nDefaultTab)
    {
        return in_Context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(PREF_LAST_TAB, in_nDefaultTab);
    }
}

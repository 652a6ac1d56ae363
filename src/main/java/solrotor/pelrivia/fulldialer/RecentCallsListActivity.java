/*
 * Builds the recent-calls list by reading one or both call logs into rows, sorting them by date
 * and loading them into an in-memory MatrixCursor. A CursorAdapter binds that cursor to
 * call_detail_list_item views. refreshList is the single loader, run from onAFCreate, onResume and
 * a ContentObserver that onAFCreate registers and onDestroy unregisters. System-log rows lack the
 * name override and flags, so they carry null and 0 for those. Row ids are reassigned after
 * sorting, and a tap redials with the row's stored override and flags.
 */
package solrotor.pelrivia.fulldialer;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivia.app.pelrivia.databinding.CallDetailListItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.PelriviaActivity;
import solrotor.pelrivia.PermissionsHelper;
import solrotor.pelrivia.TelecomManagerHelper;
import solrotor.pelrivia.provider.CallLog.Calls;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * The "call_log" tab of DialtactsActivity: the recent calls, newest first, from the app's call log
 * (solrotor.pelrivia.provider.CallLog), or from the system call log when TelecomManagerHelper says
 * the calls are logged there. With CallHistory.MergeAndroidCallLog the system's calls are listed
 * among the app's. Each row shows the name, the number, the call type and when it was; tapping a
 * row calls the number again.
 */
public class RecentCallsListActivity extends PelriviaActivity
{
    private static final String LOG_ID = "RecentCalls";

    /** The columns the list reads; the system call log has all but the last two. */
    private static final String[] PROJECTION = {
            Calls._ID,
            android.provider.CallLog.Calls.NUMBER,
            android.provider.CallLog.Calls.DATE,
            android.provider.CallLog.Calls.TYPE,
            android.provider.CallLog.Calls.CACHED_NAME,
            Calls.DISPLAY_NAME_OVERRIDE,
            Calls.CALL_FLAGS
    };
    /**
     * Indexes into PROJECTION, and therefore into both the query cursors and the merged rows;
     * index 0 is _ID, so reordering PROJECTION means changing these too.
     */
    private static final int COLUMN_NUMBER                = 1;
    private static final int COLUMN_DATE                  = 2;
    private static final int COLUMN_TYPE                  = 3;
    private static final int COLUMN_NAME                  = 4;
    private static final int COLUMN_DISPLAY_NAME_OVERRIDE = 5;
    private static final int COLUMN_CALL_FLAGS            = 6;

    /**
     * Null until onAFCreate; onResume checks it.
     */
    private RecentCallsAdapter m_Adapter;

    /** Reloads the list whenever a call log it shows changes. */
    private final ContentObserver m_CallLogObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean in_fSelfChange)
        {
            AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onChange(): call log changed");
            refreshList();
        }
    };

    @Override
    protected void onAFCreate()
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate():");

        // The empty text sits over the list in one FrameLayout, and setEmptyView switches which of
        // the two is visible.
        ListView CallList = new ListView(this);
        TextView EmptyView = new TextView(this);
        EmptyView.setText(R.string.recentCalls_empty);
        EmptyView.setGravity(Gravity.CENTER);
        FrameLayout Content = new FrameLayout(this);
        Content.addView(CallList);
        Content.addView(EmptyView);
        CallList.setEmptyView(EmptyView);
        setContentView(Content);

        m_Adapter = new RecentCallsAdapter(this);
        CallList.setAdapter(m_Adapter);
        CallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Cursor c = (Cursor) m_Adapter.getItem(position);
                String sNumber = c.getString(COLUMN_NUMBER);
                // A null override becomes an empty string; system-log rows always hold null here
                // and so redial without a name.
                String sDisplayNameOverride = c.isNull(COLUMN_DISPLAY_NAME_OVERRIDE) ? "" : c.getString(COLUMN_DISPLAY_NAME_OVERRIDE);
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onItemClick(): redialing " + AFLog.Obfuscate(sNumber));

                // Remember the current tab
                StickyTabs.saveTab(RecentCallsListActivity.this, getIntent());

                // System-log rows carry flags 0, as readCalls fills them.
                m_AFHelper.doDial(sNumber, sDisplayNameOverride, c.getInt(COLUMN_CALL_FLAGS));
            }
        });

        // Descendant URIs count too, so changes to single calls also notify. The system log is
        // observed only if it was readable at creation; a permission granted later shows its calls
        // on the next resume, but its changes do not trigger a refresh.
        getContentResolver().registerContentObserver(Calls.CONTENT_URI, true, m_CallLogObserver);
        if (canReadSystemCallLog()) {
            getContentResolver().registerContentObserver(android.provider.CallLog.Calls.CONTENT_URI, true, m_CallLogObserver);
        }

        refreshList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (m_Adapter != null) {
            refreshList();
        }
    }

    @Override
    protected void onDestroy()
    {
        getContentResolver().unregisterContentObserver(m_CallLogObserver);
        if (m_Adapter != null) {
            m_Adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    private boolean canReadSystemCallLog()
    {
        // Requires READ_CALL_LOG in every case; without it the system log is neither queried nor
        // observed.
        return (TelecomManagerHelper.getInstance().usingSystemCallLog()
                    || m_AFHelper.getPropertyValueBool("Pelrivia.UserInterface.CallHistory.MergeAndroidCallLog:Enabled"))
                && PermissionsHelper.getInstance(getApplicationContext()).checkPermission("android.permission.READ_CALL_LOG");
    }

    /** Loads the calls again, newest first, from every call log this tab shows. */
    private void refreshList()
    {
        MatrixCursor AllCalls = new MatrixCursor(PROJECTION);
        ArrayList<Object[]> Rows = new ArrayList<>();

        // With usingSystemCallLog only the system log is read. Otherwise the app log is read, plus
        // the system log when merging is on and permitted. Without the permission the system-log
        // case yields no rows.
        if (!TelecomManagerHelper.getInstance().usingSystemCallLog()) {
            readCalls(Calls.CONTENT_URI, Rows);
        }
        if (canReadSystemCallLog()) {
            readCalls(android.provider.CallLog.Calls.CONTENT_URI, Rows);
        }

        // Each query is already newest first, but the two appended lists are not, so they are
        // sorted again. Example: an app call at 2000 and system calls at 3000 and 1000 end up as
        // 3000, 2000, 1000.
        Collections.sort(Rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b)
            {
                return Long.compare((Long) b[COLUMN_DATE], (Long) a[COLUMN_DATE]);
            }
        });
        // Ids start at 0 in the sorted order, replacing the provider _ID; taps read columns, not
        // the id.
        long nRowID = 0;
        for (Object[] Row : Rows) {
            // The list needs unique ids; rows of the two logs may share theirs.
            Row[0] = nRowID++;
            AllCalls.addRow(Row);
        }

        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  refreshList(): " + Rows.size() + " calls");
        // changeCursor closes the previous MatrixCursor; the provider cursors were closed already,
        // since their values were copied into rows.
        m_Adapter.changeCursor(AllCalls);
    }

    private void readCalls(Uri in_Uri, ArrayList<Object[]> out_Rows)
    {
        // Recognizes the app log by its URI; any other URI is treated as the system log.
        boolean fAppLog = in_Uri.equals(Calls.CONTENT_URI);
        // The system log is queried with the first five columns only, which keeps the same column
        // indexes valid for both logs.
        String[] Projection = fAppLog ? PROJECTION : new String[] { PROJECTION[0], PROJECTION[1], PROJECTION[2], PROJECTION[3], PROJECTION[4] };

        Cursor c = getContentResolver().query(in_Uri, Projection, null, null, android.provider.CallLog.Calls.DATE + " DESC");
        // A null cursor adds no rows, and the other log is still read.
        if (c == null) {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* readCalls(): no call log at " + in_Uri);
            return;
        }
        try {
            while (c.moveToNext()) {
                // Values must follow PROJECTION's order; the date is boxed as a Long because the
                // sort casts it back, and system rows get null and 0 for the two app-only columns.
                out_Rows.add(new Object[] {
                        c.getLong(0),
                        c.getString(COLUMN_NUMBER),
                        c.getLong(COLUMN_DATE),
                        c.getInt(COLUMN_TYPE),
                        c.getString(COLUMN_NAME),
                        fAppLog ? c.getString(COLUMN_DISPLAY_NAME_OVERRIDE) : null,
                        fAppLog ? c.getInt(COLUMN_CALL_FLAGS) : 0
                });
            }
        } finally {
            // Closed in finally so that a failed read still releases the cursor.
            c.close();
        }
    }

    /** One call_detail_list_item per call. */
    private static class RecentCallsAdapter extends CursorAdapter
    {
        /**
         * Starts with no cursor and flag 0; it never requeries itself and relies on the activity's
         * observer to hand it new cursors.
         */
        RecentCallsAdapter(Context in_Context)
        {
            super(in_Context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            CallDetailListItemBinding Item = CallDetailListItemBinding.inflate(
                    LayoutInflater.from(context), parent, false);
            // Keeps the binding as the view's tag so bindView can reuse it for recycled rows
            // without looking the views up again.
            Item.getRoot().setTag(Item);
            return Item.getRoot();
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            CallDetailListItemBinding Item = (CallDetailListItemBinding) view.getTag();

            String sNumber = cursor.getString(COLUMN_NUMBER);
            // The shown name falls back from the override to the cached name to the number, with
            // an empty string counting as missing. Example: override null, cached name "" and
            // number 555 shows 555.
            String sName = cursor.getString(COLUMN_DISPLAY_NAME_OVERRIDE);
            if (sName == null || sName.isEmpty()) {
                sName = cursor.getString(COLUMN_NAME);
            }
            if (sName == null || sName.isEmpty()) {
                sName = sNumber;
            }

            int nTypeLabel;
            int nTypeIcon;
            // Only incoming and missed calls get their own label and icon; outgoing and any other
            // type show as outgoing.
            switch (cursor.getInt(COLUMN_TYPE)) {
                case android.provider.CallLog.Calls.INCOMING_TYPE:
                    nTypeLabel = R.string.recentCalls_type_incoming;
                    nTypeIcon = R.drawable.ic_afstatus_incoming;
                    break;
                case android.provider.CallLog.Calls.MISSED_TYPE:
                    nTypeLabel = R.string.recentCalls_type_missed;
                    nTypeIcon = R.drawable.ic_afstatus_missed_call;
                    break;
                default:
                    nTypeLabel = R.string.recentCalls_type_outgoing;
                    nTypeIcon = R.drawable.ic_afstatus_outgoing;
                    break;
            }

            // Relative to the current time at minute resolution and abbreviated; it is computed at
            // bind time, so it changes only when rows are rebound.
            CharSequence When = DateUtils.getRelativeTimeSpanString(cursor.getLong(COLUMN_DATE),
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

            Item.text1.setText(sName);
            Item.number.setText(sNumber);
            // Joins the type text and the relative time with a comma.
            Item.label.setText(context.getString(nTypeLabel) + ", " + When);
            Item.icon.setImageResource(nTypeIcon);
        }
    }

    @Override
    protected String getActivityName()
    {
        // Uses the same tag as this activity's log lines.
        return LOG_ID;
    }
}

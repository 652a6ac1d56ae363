package solrotor.pelrivia.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract of the app's own call log, served by CallLogProvider. The columns are those of
 * android.provider.CallLog.Calls that the service writes (number, date, duration, type, new, name)
 * plus the two below.
 */
public final class CallLog
{
    public static final String AUTHORITY = "solrotor.pelrivia.provider.calllog";

    private CallLog()
    {
    }

    public static final class Calls implements BaseColumns
    {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/calls");

        /** Same MIME types as the system call log, which DialtactsActivity recognises. */
        public static final String CONTENT_TYPE      = "vnd.android.cursor.dir/calls";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/calls";

        /** Newest call first. */
        public static final String DEFAULT_SORT_ORDER = android.provider.CallLog.Calls.DATE + " DESC";

        /** Name given by the dialer for this call (String). */
        public static final String DISPLAY_NAME_OVERRIDE = "displaynameoverride";

        /** Dial flags of the call (int). */
        public static final String CALL_FLAGS = "callflags";

        private Calls()
        {
        }
    }
}

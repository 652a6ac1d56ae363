/*
 * Stores call records in one SQLite table in calllog.db and serves it through the content-provider
 * API under the calls authority. Every data method first classifies the Uri with the static
 * UriMatcher through match(), which rejects anything but the table or a single row. whereFor and
 * argsFor then fold a row id into the caller's selection, so query, update and delete share one
 * path to the database. The helper is created in onCreate, and the database is opened when it is
 * first read or written. Changes notify observers of the Uri, and query cursors register for those
 * notifications.
 */
package solrotor.pelrivia.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import solrotor.pelrivia.provider.CallLog.Calls;
import solrotor.utils.Logs.AFLog;

/**
 * Serves CallLog.Calls.CONTENT_URI from an SQLite table. The whole table (…/calls) and a single
 * row (…/calls/#) can be queried, updated and deleted; rows are inserted into the table.
 */
public class CallLogProvider extends ContentProvider
{
    private static final String LOG_ID = "CallLogProvider";

    private static final String DATABASE_NAME    = "calllog.db";
    private static final int    DATABASE_VERSION = 1;
    private static final String TABLE_CALLS      = "calls";

    /**
     * These are the codes the UriMatcher returns. match() accepts only these two, and whereFor and
     * argsFor treat CALLS_ID as a single-row request.
     */
    private static final int CALLS    = 1;
    private static final int CALLS_ID = 2;

    /**
     * For any Uri that neither pattern fits, the matcher returns NO_MATCH. match() turns that into
     * an exception, while getType turns it into null.
     */
    private static final UriMatcher s_UriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static
    {
        s_UriMatcher.addURI(CallLog.AUTHORITY, "calls", CALLS);
        // The # wildcard matches only a numeric segment, so …/calls/abc yields NO_MATCH rather
        // than CALLS_ID.
        s_UriMatcher.addURI(CallLog.AUTHORITY, "calls/#", CALLS_ID);
    }

    /**
     * Creates the calls table the first time calllog.db is opened. Because _ID is AUTOINCREMENT,
     * SQLite does not reuse the id of a deleted row for a later insert.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE " + TABLE_CALLS + " ("
                    + Calls._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + android.provider.CallLog.Calls.NUMBER + " TEXT,"
                    + android.provider.CallLog.Calls.DATE + " INTEGER,"
                    + android.provider.CallLog.Calls.DURATION + " INTEGER,"
                    + android.provider.CallLog.Calls.TYPE + " INTEGER,"
                    + android.provider.CallLog.Calls.NEW + " INTEGER,"
                    + android.provider.CallLog.Calls.CACHED_NAME + " TEXT,"
                    + Calls.DISPLAY_NAME_OVERRIDE + " TEXT,"
                    + Calls.CALL_FLAGS + " INTEGER"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        }
    }

    private DatabaseHelper m_DatabaseHelper;

    @Override
    public boolean onCreate()
    {
        // Only the helper is built here; no database file is opened until a data method asks for
        // one.
        m_DatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        // Unlike the data methods, getType answers an unknown Uri with null instead of throwing.
        switch (s_UriMatcher.match(uri))
        {
            case CALLS:    return Calls.CONTENT_TYPE;
            case CALLS_ID: return Calls.CONTENT_ITEM_TYPE;
            default:       return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        int nMatch = match(uri);
        // A null or empty sort order falls back to the contract's default, newest call first.
        if (TextUtils.isEmpty(sortOrder))
        {
            sortOrder = Calls.DEFAULT_SORT_ORDER;
        }

        Cursor c = m_DatabaseHelper.getReadableDatabase().query(TABLE_CALLS, projection,
                whereFor(nMatch, selection), argsFor(nMatch, uri, selectionArgs), null, null, sortOrder);
        // Cursor registration covers descendant Uris. A cursor on …/calls therefore also hears the
        // row Uri that insert notifies.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        // Rows can be added only through the table Uri. A row Uri fails here, and an unknown Uri
        // has already failed inside match().
        if (match(uri) != CALLS)
        {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }

        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing, so the row id
        // is checked before it is used.
        long nRowId = m_DatabaseHelper.getWritableDatabase().insert(TABLE_CALLS, null, values);
        if (nRowId < 0)
        {
            AFLog.Get().Write(AFLog.LogLevel.Error, LOG_ID, "* insert(): failed for " + uri);
            return null;
        }

        // The returned Uri is built from the contract's CONTENT_URI rather than the caller's Uri,
        // so it is always the …/calls/<id> form.
        Uri RowUri = ContentUris.withAppendedId(Calls.CONTENT_URI, nRowId);
        getContext().getContentResolver().notifyChange(RowUri, null);
        return RowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int nMatch = match(uri);
        int nCount = m_DatabaseHelper.getWritableDatabase().update(TABLE_CALLS, values,
                whereFor(nMatch, selection), argsFor(nMatch, uri, selectionArgs));
        // Observers are told only when rows actually changed. The caller's Uri is used, so a
        // table-wide change is reported on …/calls and a single-row change on …/calls/<id>.
        if (nCount > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return nCount;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // A null selection on …/calls reaches SQLiteDatabase.delete as a null where clause, which
        // deletes every row.
        int nMatch = match(uri);
        int nCount = m_DatabaseHelper.getWritableDatabase().delete(TABLE_CALLS,
                whereFor(nMatch, selection), argsFor(nMatch, uri, selectionArgs));
        if (nCount > 0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return nCount;
    }

    /**
     * This is the shared guard for query, insert, update and delete. Any Uri other than the two
     * registered patterns throws IllegalArgumentException before the database is touched.
     */
    private static int match(Uri uri)
    {
        int nMatch = s_UriMatcher.match(uri);
        if (nMatch != CALLS && nMatch != CALLS_ID)
        {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return nMatch;
    }

    /** A row Uri narrows the caller's selection to that row; its id goes in as a parameter. */
    private static String whereFor(int in_nMatch, String in_sSelection)
    {
        if (in_nMatch == CALLS_ID)
        {
            // Example: for …/calls/7 with selection "type = ?", the result is "(type = ?) AND (_id
            // = ?)". With a null selection, only the id clause remains.
            return DatabaseUtils.concatenateWhere(in_sSelection, Calls._ID + " = ?");
        }
        return in_sSelection;
    }

    private static String[] argsFor(int in_nMatch, Uri uri, String[] in_SelectionArgs)
    {
        if (in_nMatch == CALLS_ID)
        {
            // The row id is appended after the caller's own arguments because concatenateWhere
            // puts its placeholder last. Continuing the example, args {"1"} become {"1", "7"}.
            return DatabaseUtils.appendSelectionArgs(in_SelectionArgs, new String[] { uri.getLastPathSegment() });
        }
        return in_SelectionArgs;
    }
}

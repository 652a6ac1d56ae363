/*
 * Lists contacts' phone numbers from the Contacts provider, narrowed by a search field, and dials
 * the tapped entry under the contact's name. The starred variant also limits the list to starred
 * contacts. onAFCreate builds the layout and hooks the search field so that every edit reruns
 * refreshList. It then pulls any filter text the hosting DialtactsActivity holds before the first
 * query. The adapter holds one cursor at a time: each refreshList hands it a new one through
 * changeCursor, which closes the old one, and onDestroy hands it null.
 */
package solrotor.pelrivia.fulldialer;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.pelrivia.app.pelrivia.databinding.ContactsListContentBinding;
import com.pelrivia.app.pelrivia.databinding.ContactsListEmptyBinding;
import com.pelrivia.app.pelrivia.databinding.SearchBarBinding;

import java.util.ArrayList;

import jp.chatvoice.app.rhodium.R;

import solrotor.pelrivia.PelriviaActivity;
import solrotor.pelrivia.PelriviaConstants;
import solrotor.pelrivia.PermissionsHelper;
import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

/**
 * The "contacts" tab (action FILTER_CONTACTS) and the "favorites" tab (action LIST_STREQUENT, the
 * starred contacts) of DialtactsActivity: the phone numbers of the contacts, narrowed by the
 * search text, in name order. Tapping one calls it with the contact's name shown for the call.
 */
public class ContactsListActivity extends PelriviaActivity
{
    private static final String LOG_ID = "ContactsList";

    /**
     * Action that selects the favorites variant; any other action, including none, gives the full
     * contacts list, since equals on a null action is false.
     */
    private static final String ACTION_LIST_STREQUENT = "com.android.contacts.action.LIST_STREQUENT";

    /**
     * The _ID column is there because a cursor adapter needs an _id column; the other two fill the
     * row's two text lines and are read again on a tap.
     */
    private static final String[] PROJECTION = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };

    /** Set by DialtactsActivity when this tab is shown; it holds the filter text of a FILTER_CONTACTS intent. */
    public DialtactsActivity m_DialtactActivity = null;

    /**
     * Fixed once in onAFCreate; it decides the empty text, skips the filter-text handoff and adds
     * the starred condition to each query.
     */
    private boolean             m_fFavorites = false;
    private SearchBarBinding    m_SearchBar;
    /**
     * Null until onAFCreate has run, which is why onResume, onAFTabStart and onDestroy test it
     * before touching the views.
     */
    private SimpleCursorAdapter m_Adapter;

    @Override
    protected void onAFCreate()
    {
        AFLog.Get().Write(LogLevel.Debug, LOG_ID, "+-onAFCreate(): action = " + getIntent().getAction());

        m_fFavorites = ACTION_LIST_STREQUENT.equals(getIntent().getAction());

        ContactsListContentBinding Content = ContactsListContentBinding.inflate(getLayoutInflater());
        setContentView(Content.getRoot());

        // Inflated without attaching, so that addView at index 0 can place the search bar above
        // the list.
        m_SearchBar = SearchBarBinding.inflate(getLayoutInflater(), Content.getRoot(), false);
        Content.getRoot().addView(m_SearchBar.getRoot(), 0);

        // The empty view shares the list's parent and is registered on the list, so it shows
        // whenever the cursor is null or empty, including when READ_CONTACTS is missing.
        ContactsListEmptyBinding Empty = ContactsListEmptyBinding.inflate(getLayoutInflater(), Content.getRoot(), false);
        Empty.emptyText.setText(m_fFavorites ? R.string.contacts_list_no_favorites : R.string.contacts_list_no_contacts);
        Empty.importFailure.setVisibility(View.GONE);
        Content.getRoot().addView(Empty.getRoot());
        Content.list.setEmptyView(Empty.getRoot());

        // Starts with no cursor, which refreshList supplies; flag 0 means the adapter does not
        // requery by itself when contacts change, so onResume requeries instead.
        m_Adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
                new int[] { android.R.id.text1, android.R.id.text2 }, 0);
        Content.list.setAdapter(m_Adapter);
        Content.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // getItem returns the adapter's cursor already moved to this position, so the
                // columns are read from the tapped row.
                Cursor c = (Cursor) m_Adapter.getItem(position);
                String sName = c.getString(c.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
                String sNumber = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
                AFLog.Get().Write(LogLevel.Debug, LOG_ID, "  onItemClick(): calling " + AFLog.Obfuscate(sNumber));

                // Remember the current tab
                StickyTabs.saveTab(ContactsListActivity.this, getIntent());

                // A null display name becomes an empty string, so doDial always gets a non-null
                // name together with the name-override flag.
                m_AFHelper.doDial(sNumber, (sName != null) ? sName : "", PelriviaConstants.DialFlag.DIAL_USE_NAME_OVERRIDE);
            }
        });

        // Any edit, including setText from takeFilterText, fires a new query.
        m_SearchBar.searchSrcText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                refreshList();
            }
        });

        // Runs after the watcher is attached, so filter text that gets set already queries through
        // it; refreshList then covers the case where no text was handed over.
        takeFilterText();
        refreshList();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (m_Adapter != null) {
            // Requeries on each resume to pick up changes in the contacts.
            takeFilterText();
            refreshList();
        }
    }

    @Override
    public void onAFTabStart()
    {
        super.onAFTabStart();

        // On a tab switch only the filter text is taken; if it changes the field, the watcher
        // refreshes the list, and otherwise the list stays as it is.
        if (m_Adapter != null) {
            takeFilterText();
        }
    }

    @Override
    protected void onDestroy()
    {
        if (m_Adapter != null) {
            // Null makes the adapter close its current cursor.
            m_Adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /** Puts the filter text of a FILTER_CONTACTS intent that DialtactsActivity received into the search field. */
    private void takeFilterText()
    {
        // Favorites take no filter text, and with no host set there is nothing to take; a null
        // result leaves what the user typed in place.
        if (m_fFavorites || m_DialtactActivity == null) {
            return;
        }
        String sFilterText = m_DialtactActivity.getAndClearFilterText();
        if (sFilterText != null) {
            m_SearchBar.searchSrcText.setText(sFilterText);
        }
    }

    /** Queries the contacts' phone numbers again for the current search text. */
    private void refreshList()
    {
        // Without the Contacts permission the provider refuses the query; the list stays empty.
        if (!PermissionsHelper.getInstance(getApplicationContext()).checkPermission("android.permission.READ_CONTACTS")) {
            AFLog.Get().Write(LogLevel.Warning, LOG_ID, "* refreshList(): READ_CONTACTS not granted");
            // Closes any earlier cursor, so the list empties and the empty view shows.
            m_Adapter.changeCursor(null);
            return;
        }

        StringBuilder Selection = new StringBuilder();
        ArrayList<String> SelectionArgs = new ArrayList<>();
        // Example: favorites with search text " ann " gives STARRED = 1 AND (DISPLAY_NAME LIKE ?
        // OR NUMBER LIKE ?) with "%ann%" bound twice; the trimmed text is passed as arguments, not
        // written into the clause.
        if (m_fFavorites) {
            Selection.append(Phone.STARRED).append(" = 1");
        }
        String sFilter = m_SearchBar.searchSrcText.getText().toString().trim();
        if (!sFilter.isEmpty()) {
            if (Selection.length() > 0) {
                Selection.append(" AND ");
            }
            Selection.append("(").append(Phone.DISPLAY_NAME).append(" LIKE ? OR ").append(Phone.NUMBER).append(" LIKE ?)");
            SelectionArgs.add("%" + sFilter + "%");
            SelectionArgs.add("%" + sFilter + "%");
        }

        // With neither condition the selection is null and the argument array is empty, so every
        // phone row comes back; a contact with several numbers gives one row per number, ordered
        // by name without regard to case.
        Cursor c = getContentResolver().query(Phone.CONTENT_URI, PROJECTION,
                (Selection.length() > 0) ? Selection.toString() : null,
                SelectionArgs.toArray(new String[0]),
                Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
        m_Adapter.changeCursor(c);
    }

    @Override
    protected String getActivityName()
    {
        // Uses the same tag as this activity's log lines.
        return LOG_ID;
    }
}

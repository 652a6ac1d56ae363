/*
 * Binds the contacts_search_content layout: a LinearLayout root holding a framework list and empty
 * view plus an included search bar. bind walks the ids in a fixed order and wraps the search bar
 * view in its own SearchBarBinding. It builds the instance only when every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first id that failed. The inflate overloads
 * just create the tree and defer to bind.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the contacts_search_content.xml layout.
 */
public final class ContactsSearchContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View empty;

  @NonNull
  public final ListView list;

  /**
   * Same object as rootView and getRoot(); bind gets it by casting the root instead of looking it
   * up, so it is never reported as missing.
   */
  @NonNull
  public final LinearLayout pinnedHeaderListLayout;

  /**
   * Holds a nested binding rather than a raw view, so callers reach the search bar's children
   * through it.
   */
  @NonNull
  public final SearchBarBinding searchView;

  private ContactsSearchContentBinding(@NonNull LinearLayout rootView, @NonNull View empty,
      @NonNull ListView list, @NonNull LinearLayout pinnedHeaderListLayout,
      @NonNull SearchBarBinding searchView) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.pinnedHeaderListLayout = pinnedHeaderListLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static ContactsSearchContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsSearchContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_search_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsSearchContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Framework ids, so the layout must use @android:id/empty and @android:id/list; a missing
      // one is reported as, for example, android:id/empty.
      id = android.R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      LinearLayout pinnedHeaderListLayout = (LinearLayout) rootView;

      id = R.id.searchView;
      View searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      // Reached only when the search view exists, so SearchBarBinding.bind never receives null
      // from here.
      SearchBarBinding binding_searchView = SearchBarBinding.bind(searchView);

      return new ContactsSearchContentBinding((LinearLayout) rootView, empty, list,
          pinnedHeaderListLayout, binding_searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

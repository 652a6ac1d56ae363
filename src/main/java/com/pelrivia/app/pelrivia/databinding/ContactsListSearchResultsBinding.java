/*
 * Binds the contact search results layout: a LinearLayout root with a PinnedHeaderListView under
 * the platform list id and two text views, search results for and search results found. inflate
 * builds the tree and calls bind. bind looks up three children by id and reuses the root as
 * pinnedHeaderListLayout, and the constructor runs only after every lookup succeeds.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.PinnedHeaderListView;

public final class ContactsListSearchResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinnedHeaderListView list;

  /**
   * Same object as rootView; no separate view.
   */
  @NonNull
  public final LinearLayout pinnedHeaderListLayout;

  @NonNull
  public final TextView searchResultsFor;

  @NonNull
  public final TextView searchResultsFound;

  private ContactsListSearchResultsBinding(@NonNull LinearLayout rootView,
      @NonNull PinnedHeaderListView list, @NonNull LinearLayout pinnedHeaderListLayout,
      @NonNull TextView searchResultsFor, @NonNull TextView searchResultsFound) {
    this.rootView = rootView;
    this.list = list;
    this.pinnedHeaderListLayout = pinnedHeaderListLayout;
    this.searchResultsFor = searchResultsFor;
    this.searchResultsFound = searchResultsFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_list_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListSearchResultsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = android.R.id.list;
      // Found under android.R.id.list. The view must be a PinnedHeaderListView, otherwise the
      // assignment throws ClassCastException rather than the missing-view exception.
      PinnedHeaderListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast is done between lookups, so a non-LinearLayout root fails here, after the list
      // check and before the text views are checked.
      LinearLayout pinnedHeaderListLayout = (LinearLayout) rootView;

      id = R.id.search_results_for;
      TextView searchResultsFor = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsFor == null) {
        break missingId;
      }

      id = R.id.search_results_found;
      TextView searchResultsFound = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsFound == null) {
        break missingId;
      }

      return new ContactsListSearchResultsBinding((LinearLayout) rootView, list,
          pinnedHeaderListLayout, searchResultsFor, searchResultsFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

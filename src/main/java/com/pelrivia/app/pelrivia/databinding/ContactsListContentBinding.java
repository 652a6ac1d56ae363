/*
 * Binds the contacts list content layout: a LinearLayout root and a PinnedHeaderListView found
 * under the platform list id. inflate builds the tree and calls bind. bind checks for the list and
 * reuses the root itself as pinnedHeaderListLayout, so only the list can be reported missing.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.PinnedHeaderListView;

public final class ContactsListContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinnedHeaderListView list;

  /**
   * Refers to the same LinearLayout as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout pinnedHeaderListLayout;

  private ContactsListContentBinding(@NonNull LinearLayout rootView,
      @NonNull PinnedHeaderListView list, @NonNull LinearLayout pinnedHeaderListLayout) {
    this.rootView = rootView;
    this.list = list;
    this.pinnedHeaderListLayout = pinnedHeaderListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; with attachToParent true a non-null parent is required.
    View root = inflater.inflate(R.layout.contacts_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the platform's android.R.id.list. The found view must be a PinnedHeaderListView, or
      // the assignment throws ClassCastException instead of the missing-view exception.
      id = android.R.id.list;
      PinnedHeaderListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      LinearLayout pinnedHeaderListLayout = (LinearLayout) rootView;

      return new ContactsListContentBinding((LinearLayout) rootView, list, pinnedHeaderListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

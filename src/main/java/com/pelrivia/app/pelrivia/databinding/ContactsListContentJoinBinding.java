/*
 * Binds the join-contact list layout: a LinearLayout root holding a blurb TextView and a ListView
 * under the platform list id. inflate creates the tree and calls bind. bind looks up the blurb
 * first and the list second, throwing with the first missing id or constructing the binding once
 * both exist.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ContactsListContentJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView joinContactBlurb;

  @NonNull
  public final ListView list;

  private ContactsListContentJoinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView joinContactBlurb, @NonNull ListView list) {
    this.rootView = rootView;
    this.joinContactBlurb = joinContactBlurb;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListContentJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListContentJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation; addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_list_content_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListContentJoinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.join_contact_blurb;
      TextView joinContactBlurb = ViewBindings.findChildViewById(rootView, id);
      if (joinContactBlurb == null) {
        break missingId;
      }

      // The platform's android.R.id.list, not an app id; the found view only needs to be a
      // ListView here.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout; both lookups have already passed by
      // then.
      return new ContactsListContentJoinBinding((LinearLayout) rootView, joinContactBlurb, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

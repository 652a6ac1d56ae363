/*
 * Binds the show-all list item layout: a LinearLayout root with a single divider child looked up
 * as a plain View. inflate creates the tree and hands it to bind. bind throws with the divider's
 * resource name when it is absent and otherwise stores root and divider.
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

public final class ContactsListShowAllItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View listDivider;

  private ContactsListShowAllItemBinding(@NonNull LinearLayout rootView,
      @NonNull View listDivider) {
    this.rootView = rootView;
    this.listDivider = listDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListShowAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListShowAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.contacts_list_show_all_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListShowAllItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_divider;
      // Accepts any view type, since the result is only typed as View.
      View listDivider = ViewBindings.findChildViewById(rootView, id);
      if (listDivider == null) {
        break missingId;
      }

      return new ContactsListShowAllItemBinding((LinearLayout) rootView, listDivider);
    }
    // Only reached when the divider lookup fails, so id is always list_divider here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

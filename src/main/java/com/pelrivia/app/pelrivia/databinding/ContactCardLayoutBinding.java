/*
 * Binds the contact card layout to typed final fields: a LinearLayout root holding a contact data
 * list, a ContactHeaderWidget, an empty-state ScrollView and its text. inflate builds the tree and
 * calls bind. bind looks up four children by id and reuses the root itself for cardRootView. Any
 * missing child stops bind with an exception naming its id.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.internal.ContactHeaderWidget;

public final class ContactCardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, since bind assigns the root to both; it adds no separate
   * view.
   */
  @NonNull
  public final LinearLayout cardRootView;

  @NonNull
  public final ListView contactData;

  @NonNull
  public final ContactHeaderWidget contactHeaderWidget;

  @NonNull
  public final ScrollView empty;

  @NonNull
  public final TextView emptyText;

  private ContactCardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardRootView, @NonNull ListView contactData,
      @NonNull ContactHeaderWidget contactHeaderWidget, @NonNull ScrollView empty,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.cardRootView = cardRootView;
    this.contactData = contactData;
    this.contactHeaderWidget = contactHeaderWidget;
    this.empty = empty;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand; a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.contact_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactCardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup for this field: the root is cast and used directly, so it needs no id and cannot
      // trigger the missing-view exception, only a ClassCastException.
      LinearLayout cardRootView = (LinearLayout) rootView;

      id = R.id.contact_data;
      ListView contactData = ViewBindings.findChildViewById(rootView, id);
      if (contactData == null) {
        break missingId;
      }

      id = R.id.contact_header_widget;
      ContactHeaderWidget contactHeaderWidget = ViewBindings.findChildViewById(rootView, id);
      if (contactHeaderWidget == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the empty
      // ScrollView is found only under that platform id.
      id = android.R.id.empty;
      ScrollView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new ContactCardLayoutBinding((LinearLayout) rootView, cardRootView, contactData,
          contactHeaderWidget, empty, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

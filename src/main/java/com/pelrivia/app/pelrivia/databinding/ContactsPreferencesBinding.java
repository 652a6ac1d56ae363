/*
 * Wraps the contacts_preferences layout, a LinearLayout root holding two Buttons and an
 * ExpandableListView. Either inflate overload builds the tree and hands it to bind, which finds
 * each child by id and only then calls the private constructor, so every instance holds three
 * non-null child references. A missing child makes bind throw a NullPointerException naming that
 * id, and a root that is not a LinearLayout fails at the cast.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the contacts_preferences.xml layout.
 */
public final class ContactsPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDiscard;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ExpandableListView list;

  private ContactsPreferencesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDiscard, @NonNull Button btnDone, @NonNull ExpandableListView list) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.btnDone = btnDone;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static ContactsPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply the root's layout params without
    // attaching it; the addView below does the attaching, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.contacts_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsPreferencesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_discard;
      Button btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = android.R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ContactsPreferencesBinding((LinearLayout) rootView, btnDiscard, btnDone, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the create_new_contact layout, a LinearLayout root with an ImageView and a TextView.
 * inflate builds the tree and passes it to bind, which finds addicon and then title. It constructs
 * the binding only if both are present, so neither public field is ever null on an instance.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the create_new_contact.xml layout.
 */
public final class CreateNewContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addicon;

  @NonNull
  public final TextView title;

  private CreateNewContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView addicon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addicon = addicon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static CreateNewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, when given, only supplies layout params, and the
    // explicit addView below does the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.create_new_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNewContactBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.addicon;
      ImageView addicon = ViewBindings.findChildViewById(rootView, id);
      if (addicon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs after both lookups: a missing child raises the NullPointerException
      // below first, while a root of another type with both children present raises
      // ClassCastException here.
      return new CreateNewContactBinding((LinearLayout) rootView, addicon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

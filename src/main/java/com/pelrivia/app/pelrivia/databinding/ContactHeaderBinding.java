/*
 * Binds the contact header layout to typed fields: name, phonetic name, status and status date
 * text, a QuickContactBadge photo, presence and aggregate badge images, and a star CheckBox.
 * inflate builds the tree and hands it to bind, which checks eight children by id in turn and
 * treats the root itself as banner. The constructor runs only once all lookups have succeeded, so
 * no field is ever null.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ContactHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView aggregateBadge;

  /**
   * Same object as rootView; bind takes it from the root rather than by id.
   */
  @NonNull
  public final LinearLayout banner;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView phoneticName;

  @NonNull
  public final QuickContactBadge photo;

  @NonNull
  public final ImageView presence;

  @NonNull
  public final CheckBox star;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusDate;

  private ContactHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView aggregateBadge, @NonNull LinearLayout banner, @NonNull TextView name,
      @NonNull TextView phoneticName, @NonNull QuickContactBadge photo,
      @NonNull ImageView presence, @NonNull CheckBox star, @NonNull TextView status,
      @NonNull TextView statusDate) {
    this.rootView = rootView;
    this.aggregateBadge = aggregateBadge;
    this.banner = banner;
    this.name = name;
    this.phoneticName = phoneticName;
    this.photo = photo;
    this.presence = presence;
    this.star = star;
    this.status = status;
    this.statusDate = statusDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so it returns this layout's root. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.contact_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run aggregate badge, name, phonetic name, photo, presence, star, status, status
      // date. id always holds the current one, so if name and star are both missing only name is
      // reported.
      id = R.id.aggregate_badge;
      ImageView aggregateBadge = ViewBindings.findChildViewById(rootView, id);
      if (aggregateBadge == null) {
        break missingId;
      }

      // Placed between lookups but does no search. A root that is not a LinearLayout throws
      // ClassCastException here, before the remaining ids are checked.
      LinearLayout banner = (LinearLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phonetic_name;
      TextView phoneticName = ViewBindings.findChildViewById(rootView, id);
      if (phoneticName == null) {
        break missingId;
      }

      id = R.id.photo;
      QuickContactBadge photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.presence;
      ImageView presence = ViewBindings.findChildViewById(rootView, id);
      if (presence == null) {
        break missingId;
      }

      id = R.id.star;
      CheckBox star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_date;
      TextView statusDate = ViewBindings.findChildViewById(rootView, id);
      if (statusDate == null) {
        break missingId;
      }

      return new ContactHeaderBinding((LinearLayout) rootView, aggregateBadge, banner, name,
          phoneticName, photo, presence, star, status, statusDate);
    }
    // Only a break reaches this; getResourceName turns the saved id into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a list item layout whose RelativeLayout root holds two text views and an
 * image view. The inflate overloads create the row and hand its root to bind. bind looks the three
 * children up in the order additionalData, name, sourceIcon and throws on the first one absent, so
 * a layout missing both name and sourceIcon reports name.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SplitAggregateListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView additionalData;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView sourceIcon;

  private SplitAggregateListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView additionalData, @NonNull TextView name, @NonNull ImageView sourceIcon) {
    this.rootView = rootView;
    this.additionalData = additionalData;
    this.name = name;
    this.sourceIcon = sourceIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitAggregateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes have no parent to build params from, so
    // they are dropped until the view is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitAggregateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.split_aggregate_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitAggregateListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.additionalData;
      TextView additionalData = ViewBindings.findChildViewById(rootView, id);
      if (additionalData == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sourceIcon;
      ImageView sourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (sourceIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type fails this cast with
      // ClassCastException, after all three lookups have already passed.
      return new SplitAggregateListItemBinding((RelativeLayout) rootView, additionalData, name,
          sourceIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

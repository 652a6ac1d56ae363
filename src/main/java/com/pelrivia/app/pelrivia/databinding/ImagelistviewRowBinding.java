/*
 * Binds a single row layout, imagelistview_row, to its LinearLayout root and two children, an
 * ImageView and a TextView. inflate builds the row and passes it to bind, which finds both
 * children by ID and casts the root; if either child is absent it throws naming that ID.
 */
package com.pelrivia.app.pelrivia.databinding;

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

public final class ImagelistviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageListViewRowIcon;

  @NonNull
  public final TextView imageListViewRowLabel;

  private ImagelistviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageListViewRowIcon, @NonNull TextView imageListViewRowLabel) {
    this.rootView = rootView;
    this.imageListViewRowIcon = imageListViewRowIcon;
    this.imageListViewRowLabel = imageListViewRowLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagelistviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImagelistviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only shapes layout params; addView attaches it afterwards, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.imagelistview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImagelistviewRowBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.imageListViewRowIcon;
      // Found among views below rootView; a view with this ID that is not an ImageView throws
      // ClassCastException on assignment instead of breaking out.
      ImageView imageListViewRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageListViewRowIcon == null) {
        break missingId;
      }

      id = R.id.imageListViewRowLabel;
      TextView imageListViewRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (imageListViewRowLabel == null) {
        break missingId;
      }

      // The root cast happens only here, after both lookups, so a non-LinearLayout root with both
      // children present fails with ClassCastException at this point.
      return new ImagelistviewRowBinding((LinearLayout) rootView, imageListViewRowIcon,
          imageListViewRowLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

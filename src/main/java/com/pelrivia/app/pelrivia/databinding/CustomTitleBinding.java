/*
 * Binds the custom_title layout: a LinearLayout root holding three ImageButtons and a TextView
 * label. bind looks up the back arrow, icon, label and three-dots views in that order and reuses
 * the root itself as customTitle. Only then does it run the private constructor, so an instance
 * always has every reference filled. The inflate overloads create the tree and delegate to bind; a
 * missing child makes bind throw a NullPointerException carrying that child's resource name.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the custom_title.xml layout.
 */
public final class CustomTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton CustomTitleBackArrow;

  @NonNull
  public final ImageButton CustomTitleIcon;

  @NonNull
  public final TextView CustomTitleLabel;

  @NonNull
  public final ImageButton CustomTitleThreeDots;

  /**
   * Same object as rootView; it comes from casting the root, not from a search, so it can never be
   * the missing view.
   */
  @NonNull
  public final LinearLayout customTitle;

  private CustomTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton CustomTitleBackArrow, @NonNull ImageButton CustomTitleIcon,
      @NonNull TextView CustomTitleLabel, @NonNull ImageButton CustomTitleThreeDots,
      @NonNull LinearLayout customTitle) {
    this.rootView = rootView;
    this.CustomTitleBackArrow = CustomTitleBackArrow;
    this.CustomTitleIcon = CustomTitleIcon;
    this.CustomTitleLabel = CustomTitleLabel;
    this.CustomTitleThreeDots = CustomTitleThreeDots;
    this.customTitle = customTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static CustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root gets no parent-derived layout params; the lint suppression
    // covers that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.CustomTitleBackArrow;
      // findChildViewById is generic, so a view found under this id but of a type other than
      // ImageButton throws ClassCastException at this assignment.
      ImageButton CustomTitleBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (CustomTitleBackArrow == null) {
        break missingId;
      }

      id = R.id.CustomTitleIcon;
      ImageButton CustomTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (CustomTitleIcon == null) {
        break missingId;
      }

      id = R.id.CustomTitleLabel;
      TextView CustomTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (CustomTitleLabel == null) {
        break missingId;
      }

      id = R.id.CustomTitleThreeDots;
      ImageButton CustomTitleThreeDots = ViewBindings.findChildViewById(rootView, id);
      if (CustomTitleThreeDots == null) {
        break missingId;
      }

      LinearLayout customTitle = (LinearLayout) rootView;

      return new CustomTitleBinding((LinearLayout) rootView, CustomTitleBackArrow, CustomTitleIcon,
          CustomTitleLabel, CustomTitleThreeDots, customTitle);
    }
    // id still holds the lookup that failed; with both CustomTitleLabel and CustomTitleThreeDots
    // absent, the search stops at the label and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

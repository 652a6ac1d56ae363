/*
 * Gives typed access to the total_contacts layout: a RelativeLayout root that contains one
 * TextView. The inflate overloads create the tree and delegate to bind. bind looks up the text by
 * ID and throws a NullPointerException naming totalContactsText if it is missing.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class TotalContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by lookup beneath the root, not taken from the root itself.
   */
  @NonNull
  public final TextView totalContactsText;

  private TotalContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView totalContactsText) {
    this.rootView = rootView;
    this.totalContactsText = totalContactsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.total_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.totalContactsText;
      TextView totalContactsText = ViewBindings.findChildViewById(rootView, id);
      if (totalContactsText == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a non-RelativeLayout root throws
      // ClassCastException rather than the missing-ID error.
      return new TotalContactsBinding((RelativeLayout) rootView, totalContactsText);
    }
    // Uses the resource name rather than the raw number, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_scrollview_ok layout: a LinearLayout root holding a Button, a TextView and a
 * nested LinearLayout. bind looks up these three by id and reuses the root as offlineAlertLayout.
 * It constructs the binding only when all three are found, so each public field is non-null. The
 * inflate overloads just create the tree and call bind.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the dialog_scrollview_ok.xml layout.
 */
public final class DialogScrollviewOkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogScrollviewBtnok;

  @NonNull
  public final TextView dialogScrollviewText;

  /**
   * Found by an id lookup, unlike offlineAlertLayout, so dropping linearLayout5 from the layout
   * makes bind throw.
   */
  @NonNull
  public final LinearLayout linearLayout5;

  /**
   * Same object as rootView and getRoot(); bind gets it by casting the root.
   */
  @NonNull
  public final LinearLayout offlineAlertLayout;

  private DialogScrollviewOkBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogScrollviewBtnok, @NonNull TextView dialogScrollviewText,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout offlineAlertLayout) {
    this.rootView = rootView;
    this.dialogScrollviewBtnok = dialogScrollviewBtnok;
    this.dialogScrollviewText = dialogScrollviewText;
    this.linearLayout5 = linearLayout5;
    this.offlineAlertLayout = offlineAlertLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static DialogScrollviewOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScrollviewOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater: parent only supplies layout params, and the addView below
    // attaches when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_scrollview_ok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScrollviewOkBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.dialog_scrollview_btnok;
      Button dialogScrollviewBtnok = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollviewBtnok == null) {
        break missingId;
      }

      // A view with this id that is not a TextView throws ClassCastException at this assignment,
      // since findChildViewById is generic.
      id = R.id.dialog_scrollview_text;
      TextView dialogScrollviewText = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollviewText == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      LinearLayout offlineAlertLayout = (LinearLayout) rootView;

      return new DialogScrollviewOkBinding((LinearLayout) rootView, dialogScrollviewBtnok,
          dialogScrollviewText, linearLayout5, offlineAlertLayout);
    }
    // Example: if dialog_scrollview_text is missing, id still holds R.id.dialog_scrollview_text,
    // linearLayout5 is never checked, and the message ends with id/dialog_scrollview_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

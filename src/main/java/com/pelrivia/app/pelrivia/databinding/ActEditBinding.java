/*
 * Connects the act_edit layout to typed references. inflate turns the layout into a view tree and
 * hands it to bind. bind looks up the two buttons and the editors container beneath the root and
 * stores them, with the root, in an immutable holder. A missing view ends either path with an
 * exception, so a partly filled object is never returned.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ActEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDiscard;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final LinearLayout editors;

  private ActEditBinding(@NonNull LinearLayout rootView, @NonNull Button btnDiscard,
      @NonNull Button btnDone, @NonNull LinearLayout editors) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.btnDone = btnDone;
    this.editors = editors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout's own root and not the parent,
    // which inflate returns when it attaches. The parent still supplies layout parameters. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.act_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActEditBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view that could not be found.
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

      id = R.id.editors;
      LinearLayout editors = ViewBindings.findChildViewById(rootView, id);
      if (editors == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's root is not a LinearLayout, even when all
      // three children were found.
      return new ActEditBinding((LinearLayout) rootView, btnDiscard, btnDone, editors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

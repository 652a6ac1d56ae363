/*
 * Wraps the inflated twelve_key_dialer layout in an object that holds typed references to its
 * views, so callers avoid repeated ID lookups. Callers either use inflate, which builds the layout
 * and then calls bind, or call bind directly on a view tree that is already inflated. bind
 * resolves three children by ID and reuses the root LinearLayout for the top field. It fails fast
 * if any of those children is absent.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.NoImeEditText;

public final class TwelveKeyDialerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView dialpadChooser;

  @NonNull
  public final NoImeEditText digits;

  @NonNull
  public final LinearLayout digitsLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final LinearLayout top;

  private TwelveKeyDialerBinding(@NonNull LinearLayout rootView,
      @NonNull ListView dialpadChooser, @NonNull NoImeEditText digits,
      @NonNull LinearLayout digitsLayout, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.dialpadChooser = dialpadChooser;
    this.digits = digits;
    this.digitsLayout = digitsLayout;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwelveKeyDialerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwelveKeyDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters without adding the
    // view. The addView below then does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.twelve_key_dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwelveKeyDialerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.dialpadChooser;
      ListView dialpadChooser = ViewBindings.findChildViewById(rootView, id);
      if (dialpadChooser == null) {
        break missingId;
      }

      id = R.id.digits;
      NoImeEditText digits = ViewBindings.findChildViewById(rootView, id);
      if (digits == null) {
        break missingId;
      }

      id = R.id.digitsLayout;
      LinearLayout digitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (digitsLayout == null) {
        break missingId;
      }

      LinearLayout top = (LinearLayout) rootView;

      return new TwelveKeyDialerBinding((LinearLayout) rootView, dialpadChooser, digits,
          digitsLayout, top);
    }
    // id still holds the last ID tried. For example, a layout lacking only digitsLayout passes the
    // first two checks and reports R.id.digitsLayout here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

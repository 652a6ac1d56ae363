/*
 * Gives typed access to the tab_layout layout: a HorizontalScrollView root that contains a
 * TabStripView. bind takes the root itself as tabScrollView and looks up the strip by the
 * framework's tabs ID, throwing a NullPointerException if that view is absent.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.TabStripView;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  /**
   * The same object as rootView, because the root element carries this ID.
   */
  @NonNull
  public final HorizontalScrollView tabScrollView;

  /**
   * Found under the platform ID android.R.id.tabs, not an ID from the app's own R class.
   */
  @NonNull
  public final TabStripView tabs;

  private TabLayoutBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView tabScrollView, @NonNull TabStripView tabs) {
    this.rootView = rootView;
    this.tabScrollView = tabScrollView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a wrong root type fails with ClassCastException
    // before tabs is searched for.
    HorizontalScrollView tabScrollView = (HorizontalScrollView) rootView;

    // There is only one child to check, so this uses a direct null test instead of a labeled block
    // and an id variable.
    TabStripView tabs = ViewBindings.findChildViewById(rootView, android.R.id.tabs);
    if (tabs == null) {
      // getResourceName also resolves framework IDs, so the message names the android tabs ID.
      String missingId = rootView.getResources().getResourceName(android.R.id.tabs);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TabLayoutBinding((HorizontalScrollView) rootView, tabScrollView, tabs);
  }
}

/*
 * Binds the dialer_activity layout, whose root is a ReclickableTabHost holding a FrameLayout and a
 * TabWidget under the framework tabcontent and tabs ids. inflate builds the tree and passes it to
 * bind. bind finds the tab content, reuses the root as tabhost and finds the tab strip, and only
 * then constructs the binding.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.ReclickableTabHost;

/**
 * View binding class for the dialer_activity.xml layout.
 */
public final class DialerActivityBinding implements ViewBinding {
  @NonNull
  private final ReclickableTabHost rootView;

  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Same object as rootView and getRoot(); it is taken by casting the root, so it never triggers
   * the missing-id error.
   */
  @NonNull
  public final ReclickableTabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  private DialerActivityBinding(@NonNull ReclickableTabHost rootView,
      @NonNull FrameLayout tabcontent, @NonNull ReclickableTabHost tabhost,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ReclickableTabHost getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static DialerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Framework ids rather than app ids, so the layout must declare @android:id/tabcontent and
      // @android:id/tabs; a missing one shows as android:id/tabcontent or android:id/tabs in the
      // message.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // This cast sits between the two lookups: a root of the wrong type with tabcontent present
      // throws ClassCastException here, before tabs is even checked.
      ReclickableTabHost tabhost = (ReclickableTabHost) rootView;

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new DialerActivityBinding((ReclickableTabHost) rootView, tabcontent, tabhost, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

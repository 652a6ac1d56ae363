/*
 * Holds typed references to the splash screen layout's root linear layout and to its message and
 * progress text views. The inflate overloads create the layout and pass its root to bind. bind
 * looks up both text views by id and builds the holder, or throws naming the first one that is
 * missing, so a root lacking both reports tvSplashMessage.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSplashMessage;

  @NonNull
  public final TextView tvSplashProgress;

  private SplashScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSplashMessage,
      @NonNull TextView tvSplashProgress) {
    this.rootView = rootView;
    this.tvSplashMessage = tvSplashMessage;
    this.tvSplashProgress = tvSplashProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating with false, so bind always receives the layout
    // root and never the parent. Passing parent still sizes the root's layout params, but
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.tvSplashMessage;
      TextView tvSplashMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashMessage == null) {
        break missingId;
      }

      id = R.id.tvSplashProgress;
      TextView tvSplashProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashProgress == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new SplashScreenBinding((LinearLayout) rootView, tvSplashMessage, tvSplashProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

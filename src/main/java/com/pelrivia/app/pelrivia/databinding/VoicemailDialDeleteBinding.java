/*
 * Binds the voicemail_dial_delete layout: three ImageButtons found by ID beneath a LinearLayout
 * root, with the root also exposed as a public field. inflate builds the tree and defers to bind.
 * bind checks deleteButton, dialButton and voicemailButton in that order and throws with the name
 * of the first one missing.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class VoicemailDialDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton dialButton;

  /**
   * Same object as the private root, because bind assigns it from the cast instead of from a
   * lookup.
   */
  @NonNull
  public final LinearLayout voicemailAndDialAndDelete;

  @NonNull
  public final ImageButton voicemailButton;

  private VoicemailDialDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull ImageButton dialButton,
      @NonNull LinearLayout voicemailAndDialAndDelete, @NonNull ImageButton voicemailButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.dialButton = dialButton;
    this.voicemailAndDialAndDelete = voicemailAndDialAndDelete;
    this.voicemailButton = voicemailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoicemailDialDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoicemailDialDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so parent only contributes layout parameters. If
    // attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.voicemail_dial_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoicemailDialDeleteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.dialButton;
      ImageButton dialButton = ViewBindings.findChildViewById(rootView, id);
      if (dialButton == null) {
        break missingId;
      }

      // The cast leaves id at R.id.dialButton, but the next statement reassigns id before any
      // further lookup can fail, so error messages stay accurate. A root that is not a
      // LinearLayout throws ClassCastException here, after two successful lookups.
      LinearLayout voicemailAndDialAndDelete = (LinearLayout) rootView;

      id = R.id.voicemailButton;
      ImageButton voicemailButton = ViewBindings.findChildViewById(rootView, id);
      if (voicemailButton == null) {
        break missingId;
      }

      return new VoicemailDialDeleteBinding((LinearLayout) rootView, deleteButton, dialButton,
          voicemailAndDialAndDelete, voicemailButton);
    }
    // A layout with both the delete and dial buttons but no voicemailButton reaches this line with
    // id set to R.id.voicemailButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

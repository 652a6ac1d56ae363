/*
 * Wraps the root of the voicemail entry layout as a ViewBinding that exposes nothing but that
 * root. Both inflate overloads inflate without attaching, add the root to the parent themselves
 * when asked, and hand it to bind, which casts it to LinearLayout.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrivia.app.pelrivia.R;

/**
 * Binding for R.layout.edit_contact_entry_voicemail. The layout has no child with an ID; ContactOptionsBinding binds it through the root of its voicemail include.
 */
public final class EditContactEntryVoicemailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private EditContactEntryVoicemailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditContactEntryVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditContactEntryVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, with parent used only for its
    // layout params; true would return the parent instead, and bind would then cast the wrong
    // view.
    View root = inflater.inflate(R.layout.edit_contact_entry_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditContactEntryVoicemailBinding bind(@NonNull View rootView) {
    // The check runs despite @NonNull, so a null from Java code fails here with an NPE named
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EditContactEntryVoicemailBinding((LinearLayout) rootView);
  }
}

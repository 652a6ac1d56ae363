/*
 * Binds the contact options layout, whose two children are bound with their own binding classes: a
 * ringtone row through PreferenceWithMoreButtonBinding and a voicemail row through
 * EditContactEntryVoicemailBinding. bind finds each child view by id, then passes it to that
 * class's bind. It stores the resulting bindings rather than plain views.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ContactOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreferenceWithMoreButtonBinding ringtone;

  @NonNull
  public final EditContactEntryVoicemailBinding voicemail;

  private ContactOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull PreferenceWithMoreButtonBinding ringtone,
      @NonNull EditContactEntryVoicemailBinding voicemail) {
    this.rootView = rootView;
    this.ringtone = ringtone;
    this.voicemail = voicemail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent is needed for addView when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ringtone;
      View ringtone = ViewBindings.findChildViewById(rootView, id);
      if (ringtone == null) {
        break missingId;
      }
      // Any exception from PreferenceWithMoreButtonBinding.bind propagates from here, before
      // voicemail is even looked up.
      PreferenceWithMoreButtonBinding binding_ringtone = PreferenceWithMoreButtonBinding.bind(ringtone);

      id = R.id.voicemail;
      View voicemail = ViewBindings.findChildViewById(rootView, id);
      if (voicemail == null) {
        break missingId;
      }
      EditContactEntryVoicemailBinding binding_voicemail = EditContactEntryVoicemailBinding.bind(voicemail);

      return new ContactOptionsBinding((LinearLayout) rootView, binding_ringtone, binding_voicemail);
    }
    // Reports only ringtone or voicemail as missing; views inside those rows are not checked at
    // this level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

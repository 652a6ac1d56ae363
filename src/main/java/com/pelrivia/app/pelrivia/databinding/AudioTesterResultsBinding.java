/*
 * Wraps the audio_tester_results layout in an object whose public final fields point at its two
 * status images, a LinearLayout and twelve text views, including result and title pairs by name.
 * Both inflate overloads inflate the layout and pass the root to bind; bind can also be called
 * directly on a root inflated elsewhere. bind looks up all fifteen children in field order and
 * builds the binding only when every one exists, otherwise it throws with the name of the first
 * missing id. After construction the fields are fixed references; nothing here writes text or
 * changes visibility.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * Final with a private constructor, so the only ways to obtain an instance are inflate and bind.
 */
public final class AudioTesterResultsBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts its argument to that class; exposed
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * With ivAudioTesterSuccess this forms a pair of status images; which one shows is decided by
   * callers, not here.
   */
  @NonNull
  public final ImageView ivAudioTesterFailure;

  @NonNull
  public final ImageView ivAudioTesterSuccess;

  /**
   * Required child of the root, found by its id, not the root itself.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Shares the R.id.textView16 constant with any other layout using that id name; lookups are
   * scoped to this root, so the same name elsewhere does not collide.
   */
  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvAudioTesterPageThreePostamble;

  @NonNull
  public final TextView tvAudioTesterPageThreePreamble;

  /**
   * Each result TextView has a matching title TextView by name; both are required, so a layout
   * missing either makes bind throw.
   */
  @NonNull
  public final TextView tvConnectTestServerResult;

  @NonNull
  public final TextView tvConnectTestServerResultTitle;

  @NonNull
  public final TextView tvListenAudioResult;

  @NonNull
  public final TextView tvListenAudioResultTitle;

  @NonNull
  public final TextView tvSpeakRecordPlaybackResult;

  @NonNull
  public final TextView tvSpeakRecordPlaybackResultTitle;

  @NonNull
  public final TextView tvTestConnectivityResult;

  @NonNull
  public final TextView tvTestConnectivityResultTitle;

  /**
   * Only stores references; non-null arguments rely on bind leaving through the exception path
   * whenever a lookup returns null.
   */
  private AudioTesterResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAudioTesterFailure, @NonNull ImageView ivAudioTesterSuccess,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView16,
      @NonNull TextView textView17, @NonNull TextView tvAudioTesterPageThreePostamble,
      @NonNull TextView tvAudioTesterPageThreePreamble, @NonNull TextView tvConnectTestServerResult,
      @NonNull TextView tvConnectTestServerResultTitle, @NonNull TextView tvListenAudioResult,
      @NonNull TextView tvListenAudioResultTitle, @NonNull TextView tvSpeakRecordPlaybackResult,
      @NonNull TextView tvSpeakRecordPlaybackResultTitle, @NonNull TextView tvTestConnectivityResult,
      @NonNull TextView tvTestConnectivityResultTitle) {
    this.rootView = rootView;
    this.ivAudioTesterFailure = ivAudioTesterFailure;
    this.ivAudioTesterSuccess = ivAudioTesterSuccess;
    this.linearLayout = linearLayout;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.tvAudioTesterPageThreePostamble = tvAudioTesterPageThreePostamble;
    this.tvAudioTesterPageThreePreamble = tvAudioTesterPageThreePreamble;
    this.tvConnectTestServerResult = tvConnectTestServerResult;
    this.tvConnectTestServerResultTitle = tvConnectTestServerResultTitle;
    this.tvListenAudioResult = tvListenAudioResult;
    this.tvListenAudioResultTitle = tvListenAudioResultTitle;
    this.tvSpeakRecordPlaybackResult = tvSpeakRecordPlaybackResult;
    this.tvSpeakRecordPlaybackResultTitle = tvSpeakRecordPlaybackResultTitle;
    this.tvTestConnectivityResult = tvTestConnectivityResult;
    this.tvTestConnectivityResultTitle = tvTestConnectivityResultTitle;
  }

  /**
   * Returns the root given to bind, the view to attach or display for this screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static AudioTesterResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTesterResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given so the inflater returns the layout root, not
    // parent, and bind can cast it.
    View root = inflater.inflate(R.layout.audio_tester_results, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs rootView to be a ConstraintLayout holding all fifteen ids; the cast at the return is the
   * only check on the root's type.
   */
  @NonNull
  public static AudioTesterResultsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // A break out of this block skips the return, with id still holding the resource whose lookup
    // returned null.
    missingId: {
      id = R.id.ivAudioTesterFailure;
      ImageView ivAudioTesterFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioTesterFailure == null) {
        break missingId;
      }

      id = R.id.ivAudioTesterSuccess;
      ImageView ivAudioTesterSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioTesterSuccess == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // A view with this id but a class other than LinearLayout throws ClassCastException here
      // instead of being reported missing.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageThreePostamble;
      TextView tvAudioTesterPageThreePostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageThreePostamble == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageThreePreamble;
      TextView tvAudioTesterPageThreePreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageThreePreamble == null) {
        break missingId;
      }

      // For example, if only tvConnectTestServerResult is absent, the seven lookups before it
      // succeed, id is set to its id, and the remaining lookups are skipped.
      id = R.id.tvConnectTestServerResult;
      TextView tvConnectTestServerResult = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectTestServerResult == null) {
        break missingId;
      }

      id = R.id.tvConnectTestServerResultTitle;
      TextView tvConnectTestServerResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectTestServerResultTitle == null) {
        break missingId;
      }

      id = R.id.tvListenAudioResult;
      TextView tvListenAudioResult = ViewBindings.findChildViewById(rootView, id);
      if (tvListenAudioResult == null) {
        break missingId;
      }

      id = R.id.tvListenAudioResultTitle;
      TextView tvListenAudioResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenAudioResultTitle == null) {
        break missingId;
      }

      id = R.id.tvSpeakRecordPlaybackResult;
      TextView tvSpeakRecordPlaybackResult = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakRecordPlaybackResult == null) {
        break missingId;
      }

      id = R.id.tvSpeakRecordPlaybackResultTitle;
      TextView tvSpeakRecordPlaybackResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakRecordPlaybackResultTitle == null) {
        break missingId;
      }

      id = R.id.tvTestConnectivityResult;
      TextView tvTestConnectivityResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTestConnectivityResult == null) {
        break missingId;
      }

      id = R.id.tvTestConnectivityResultTitle;
      TextView tvTestConnectivityResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTestConnectivityResultTitle == null) {
        break missingId;
      }

      return new AudioTesterResultsBinding((ConstraintLayout) rootView, ivAudioTesterFailure,
          ivAudioTesterSuccess, linearLayout, textView16, textView17,
          tvAudioTesterPageThreePostamble, tvAudioTesterPageThreePreamble,
          tvConnectTestServerResult, tvConnectTestServerResultTitle, tvListenAudioResult,
          tvListenAudioResultTitle, tvSpeakRecordPlaybackResult, tvSpeakRecordPlaybackResultTitle,
          tvTestConnectivityResult, tvTestConnectivityResultTitle);
    }
    // Resolves the stored numeric id to its package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

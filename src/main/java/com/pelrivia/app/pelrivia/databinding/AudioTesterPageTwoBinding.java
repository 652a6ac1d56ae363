/*
 * Wraps the audio_tester_page_two layout in an object whose public final fields point straight at
 * its image views, progress bars and text views, so callers avoid repeated findViewById calls.
 * Both inflate overloads parse the layout and pass the resulting root to bind, which can also be
 * called on its own with a view inflated elsewhere. bind resolves every child once, in field
 * order, and either builds the binding or throws naming the first id it could not find. The object
 * never searches the hierarchy again, so a view swapped in later is not seen through these fields.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * Implements ViewBinding so generic code can call getRoot without knowing this layout; the
 * constructor is private, so instances come only from inflate or bind.
 */
public final class AudioTesterPageTwoBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it receives to that class; kept private
   * and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The eight ImageView fields form success/failure pairs by name; nothing here sets their
   * visibility, so choosing which of a pair shows is left to callers.
   */
  @NonNull
  public final ImageView ivConnectTestServerFailure;

  @NonNull
  public final ImageView ivConnectTestServerSuccess;

  @NonNull
  public final ImageView ivListenAudioFailure;

  @NonNull
  public final ImageView ivListenAudioSuccess;

  @NonNull
  public final ImageView ivSpeakRecordPlaybackFailure;

  @NonNull
  public final ImageView ivSpeakRecordPlaybackSuccess;

  @NonNull
  public final ImageView ivTestConnectivityFailure;

  @NonNull
  public final ImageView ivTestConnectivitySuccess;

  /**
   * One ProgressBar per pair of images, matched by name; this class only holds them and never
   * changes their state.
   */
  @NonNull
  public final ProgressBar pbConnectTestServer;

  @NonNull
  public final ProgressBar pbListenAudio;

  @NonNull
  public final ProgressBar pbSpeakRecordPlayback;

  @NonNull
  public final ProgressBar pbTestConnectivity;

  /**
   * Required like every other field, so removing this id from the layout makes bind throw.
   */
  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvAudioTesterPageTwoPostamble;

  @NonNull
  public final TextView tvAudioTesterPageTwoPreamble;

  @NonNull
  public final TextView tvAudioTesterPageTwoTestFourTitle;

  @NonNull
  public final TextView tvAudioTesterPageTwoTestOneTitle;

  @NonNull
  public final TextView tvAudioTesterPageTwoTestThreeTitle;

  @NonNull
  public final TextView tvAudioTesterPageTwoTestTwoTitle;

  /**
   * Stores references and checks nothing itself; non-null arguments are guaranteed only because
   * bind returns early through the exception path whenever a lookup yields null.
   */
  private AudioTesterPageTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivConnectTestServerFailure, @NonNull ImageView ivConnectTestServerSuccess,
      @NonNull ImageView ivListenAudioFailure, @NonNull ImageView ivListenAudioSuccess,
      @NonNull ImageView ivSpeakRecordPlaybackFailure,
      @NonNull ImageView ivSpeakRecordPlaybackSuccess,
      @NonNull ImageView ivTestConnectivityFailure, @NonNull ImageView ivTestConnectivitySuccess,
      @NonNull ProgressBar pbConnectTestServer, @NonNull ProgressBar pbListenAudio,
      @NonNull ProgressBar pbSpeakRecordPlayback, @NonNull ProgressBar pbTestConnectivity,
      @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView tvAudioTesterPageTwoPostamble,
      @NonNull TextView tvAudioTesterPageTwoPreamble,
      @NonNull TextView tvAudioTesterPageTwoTestFourTitle,
      @NonNull TextView tvAudioTesterPageTwoTestOneTitle,
      @NonNull TextView tvAudioTesterPageTwoTestThreeTitle,
      @NonNull TextView tvAudioTesterPageTwoTestTwoTitle) {
    this.rootView = rootView;
    this.ivConnectTestServerFailure = ivConnectTestServerFailure;
    this.ivConnectTestServerSuccess = ivConnectTestServerSuccess;
    this.ivListenAudioFailure = ivListenAudioFailure;
    this.ivListenAudioSuccess = ivListenAudioSuccess;
    this.ivSpeakRecordPlaybackFailure = ivSpeakRecordPlaybackFailure;
    this.ivSpeakRecordPlaybackSuccess = ivSpeakRecordPlaybackSuccess;
    this.ivTestConnectivityFailure = ivTestConnectivityFailure;
    this.ivTestConnectivitySuccess = ivTestConnectivitySuccess;
    this.pbConnectTestServer = pbConnectTestServer;
    this.pbListenAudio = pbListenAudio;
    this.pbSpeakRecordPlayback = pbSpeakRecordPlayback;
    this.pbTestConnectivity = pbTestConnectivity;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.tvAudioTesterPageTwoPostamble = tvAudioTesterPageTwoPostamble;
    this.tvAudioTesterPageTwoPreamble = tvAudioTesterPageTwoPreamble;
    this.tvAudioTesterPageTwoTestFourTitle = tvAudioTesterPageTwoTestFourTitle;
    this.tvAudioTesterPageTwoTestOneTitle = tvAudioTesterPageTwoTestOneTitle;
    this.tvAudioTesterPageTwoTestThreeTitle = tvAudioTesterPageTwoTestThreeTitle;
    this.tvAudioTesterPageTwoTestTwoTitle = tvAudioTesterPageTwoTestTwoTitle;
  }

  /**
   * Returns the exact root that bind received, not a copy; the ConstraintLayout return type lets
   * callers use its methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is inflated without parent layout params and left detached, for the
   * caller to add wherever it wants.
   */
  @NonNull
  public static AudioTesterPageTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTesterPageTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here even when a parent is given lets the inflater build layout params from
    // the parent while still returning the layout's own root rather than the parent, which the
    // cast in bind needs.
    View root = inflater.inflate(R.layout.audio_tester_page_two, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child fails only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts a ConstraintLayout, or a subclass, whose descendants carry all twenty required ids; a
   * root of another type fails with ClassCastException only after every lookup has succeeded.
   */
  @NonNull
  public static AudioTesterPageTwoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    // The labeled block lets any failed lookup skip the return with a single break, leaving id set
    // to the resource that was not found.
    missingId: {
      id = R.id.ivConnectTestServerFailure;
      // findChildViewById returns null when nothing under rootView has this id; the result is cast
      // implicitly, so a view with this id but another class throws ClassCastException instead of
      // being reported missing.
      ImageView ivConnectTestServerFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectTestServerFailure == null) {
        break missingId;
      }

      id = R.id.ivConnectTestServerSuccess;
      ImageView ivConnectTestServerSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivConnectTestServerSuccess == null) {
        break missingId;
      }

      id = R.id.ivListenAudioFailure;
      ImageView ivListenAudioFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivListenAudioFailure == null) {
        break missingId;
      }

      id = R.id.ivListenAudioSuccess;
      ImageView ivListenAudioSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivListenAudioSuccess == null) {
        break missingId;
      }

      id = R.id.ivSpeakRecordPlaybackFailure;
      ImageView ivSpeakRecordPlaybackFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakRecordPlaybackFailure == null) {
        break missingId;
      }

      id = R.id.ivSpeakRecordPlaybackSuccess;
      ImageView ivSpeakRecordPlaybackSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakRecordPlaybackSuccess == null) {
        break missingId;
      }

      id = R.id.ivTestConnectivityFailure;
      ImageView ivTestConnectivityFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivTestConnectivityFailure == null) {
        break missingId;
      }

      id = R.id.ivTestConnectivitySuccess;
      ImageView ivTestConnectivitySuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivTestConnectivitySuccess == null) {
        break missingId;
      }

      // For example, if pbConnectTestServer is absent while all eight images are present, id holds
      // R.id.pbConnectTestServer at the break and no later id is tried.
      id = R.id.pbConnectTestServer;
      ProgressBar pbConnectTestServer = ViewBindings.findChildViewById(rootView, id);
      if (pbConnectTestServer == null) {
        break missingId;
      }

      id = R.id.pbListenAudio;
      ProgressBar pbListenAudio = ViewBindings.findChildViewById(rootView, id);
      if (pbListenAudio == null) {
        break missingId;
      }

      id = R.id.pbSpeakRecordPlayback;
      ProgressBar pbSpeakRecordPlayback = ViewBindings.findChildViewById(rootView, id);
      if (pbSpeakRecordPlayback == null) {
        break missingId;
      }

      id = R.id.pbTestConnectivity;
      ProgressBar pbTestConnectivity = ViewBindings.findChildViewById(rootView, id);
      if (pbTestConnectivity == null) {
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

      id = R.id.tvAudioTesterPageTwoPostamble;
      TextView tvAudioTesterPageTwoPostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoPostamble == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageTwoPreamble;
      TextView tvAudioTesterPageTwoPreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoPreamble == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageTwoTestFourTitle;
      TextView tvAudioTesterPageTwoTestFourTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoTestFourTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageTwoTestOneTitle;
      TextView tvAudioTesterPageTwoTestOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoTestOneTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageTwoTestThreeTitle;
      TextView tvAudioTesterPageTwoTestThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoTestThreeTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageTwoTestTwoTitle;
      TextView tvAudioTesterPageTwoTestTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageTwoTestTwoTitle == null) {
        break missingId;
      }

      return new AudioTesterPageTwoBinding((ConstraintLayout) rootView, ivConnectTestServerFailure,
          ivConnectTestServerSuccess, ivListenAudioFailure, ivListenAudioSuccess,
          ivSpeakRecordPlaybackFailure, ivSpeakRecordPlaybackSuccess, ivTestConnectivityFailure,
          ivTestConnectivitySuccess, pbConnectTestServer, pbListenAudio, pbSpeakRecordPlayback,
          pbTestConnectivity, textView16, textView17, tvAudioTesterPageTwoPostamble,
          tvAudioTesterPageTwoPreamble, tvAudioTesterPageTwoTestFourTitle,
          tvAudioTesterPageTwoTestOneTitle, tvAudioTesterPageTwoTestThreeTitle,
          tvAudioTesterPageTwoTestTwoTitle);
    }
    // getResourceName turns the numeric id left by the break into its package:type/name form, so
    // the message names the layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the audio_tester_page_one layout, whose root is a ConstraintLayout, to a holder with eight
 * TextView references. These are two numbered views, a preamble, a postamble and four test titles.
 * inflate creates the view tree and passes it to bind. bind can also take a tree inflated by other
 * means, as long as its root is a ConstraintLayout. Every field is set once in the private
 * constructor and never changes, so a binding stays tied to the views it was built from.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class AudioTesterPageOneBinding implements ViewBinding {
  /**
   * Kept with its concrete type so getRoot() can return ConstraintLayout instead of View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView tvAudioTesterPageOnePostamble;

  @NonNull
  public final TextView tvAudioTesterPageOnePreamble;

  @NonNull
  public final TextView tvAudioTesterPageOneTestFourTitle;

  @NonNull
  public final TextView tvAudioTesterPageOneTestOneTitle;

  @NonNull
  public final TextView tvAudioTesterPageOneTestThreeTitle;

  @NonNull
  public final TextView tvAudioTesterPageOneTestTwoTitle;

  private AudioTesterPageOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textView16, @NonNull TextView textView17,
      @NonNull TextView tvAudioTesterPageOnePostamble, @NonNull TextView tvAudioTesterPageOnePreamble,
      @NonNull TextView tvAudioTesterPageOneTestFourTitle,
      @NonNull TextView tvAudioTesterPageOneTestOneTitle,
      @NonNull TextView tvAudioTesterPageOneTestThreeTitle,
      @NonNull TextView tvAudioTesterPageOneTestTwoTitle) {
    this.rootView = rootView;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.tvAudioTesterPageOnePostamble = tvAudioTesterPageOnePostamble;
    this.tvAudioTesterPageOnePreamble = tvAudioTesterPageOnePreamble;
    this.tvAudioTesterPageOneTestFourTitle = tvAudioTesterPageOneTestFourTitle;
    this.tvAudioTesterPageOneTestOneTitle = tvAudioTesterPageOneTestOneTitle;
    this.tvAudioTesterPageOneTestThreeTitle = tvAudioTesterPageOneTestThreeTitle;
    this.tvAudioTesterPageOneTestTwoTitle = tvAudioTesterPageOneTestTwoTitle;
  }

  /**
   * Narrows ViewBinding's View return type, letting callers use ConstraintLayout methods without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioTesterPageOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout parameters from a
    // container until it is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTesterPageOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_tester_page_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTesterPageOneBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the first view that could not be found.
    int id;
    // Lookups run in the order below, which differs from the order of the test names. The
    // exception reports whichever missing view comes first in this sequence. For example, with
    // both textView17 and tvAudioTesterPageOneTestOneTitle absent, only textView17 is named.
    missingId: {
      id = R.id.textView16;
      // Each lookup searches the root's descendants and casts the result to TextView. A view of
      // another type with this ID throws ClassCastException rather than counting as missing.
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOnePostamble;
      TextView tvAudioTesterPageOnePostamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOnePostamble == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOnePreamble;
      TextView tvAudioTesterPageOnePreamble = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOnePreamble == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOneTestFourTitle;
      TextView tvAudioTesterPageOneTestFourTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOneTestFourTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOneTestOneTitle;
      TextView tvAudioTesterPageOneTestOneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOneTestOneTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOneTestThreeTitle;
      TextView tvAudioTesterPageOneTestThreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOneTestThreeTitle == null) {
        break missingId;
      }

      id = R.id.tvAudioTesterPageOneTestTwoTitle;
      TextView tvAudioTesterPageOneTestTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTesterPageOneTestTwoTitle == null) {
        break missingId;
      }

      // The root cast comes last. A tree with all eight children but a root that is not a
      // ConstraintLayout throws ClassCastException only after every lookup has succeeded.
      return new AudioTesterPageOneBinding((ConstraintLayout) rootView, textView16, textView17,
          tvAudioTesterPageOnePostamble, tvAudioTesterPageOnePreamble,
          tvAudioTesterPageOneTestFourTitle, tvAudioTesterPageOneTestOneTitle,
          tvAudioTesterPageOneTestThreeTitle, tvAudioTesterPageOneTestTwoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

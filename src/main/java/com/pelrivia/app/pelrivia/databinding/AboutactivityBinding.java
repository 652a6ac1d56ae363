/*
 * Looks up every required child view of the aboutactivity layout once and holds them in final
 * fields, so callers read widgets through this object instead of calling findViewById again and
 * again. A caller either inflates the layout through one of the two inflate methods, which both
 * end in bind, or calls bind directly on a view it already holds. bind resolves each ID in a fixed
 * order inside a labeled block. At the first view it cannot find, it leaves the block and throws
 * with that view's resource name, and it calls the private constructor only when every lookup
 * succeeds. The root must be a LinearLayout, and that one object serves both as getRoot() and as
 * the AboutLayout field.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.AutoResizeTextView;

/**
 * All references are final and set once by the private constructor, which only bind reaches, so
 * each instance holds exactly the views found when bind ran.
 */
public final class AboutactivityBinding implements ViewBinding {
  /**
   * This is the same object as AboutLayout, because bind passes the cast root for both; getRoot
   * returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout AboutAllPhoneNumbersLayout;

  @NonNull
  public final TextView AboutCopyrightLB;

  @NonNull
  public final TextView AboutCopyrightVL;

  @NonNull
  public final TextView AboutEULALinkLB;

  @NonNull
  public final LinearLayout AboutEULALinkLayout;

  @NonNull
  public final TextView AboutEULALinkVL;

  @NonNull
  public final AutoResizeTextView AboutFactoryReset;

  @NonNull
  public final LinearLayout AboutFactoryResetLayout;

  /**
   * bind only locates this flipper; nothing in this class switches which child it displays.
   */
  @NonNull
  public final ViewFlipper AboutFileUpload;

  @NonNull
  public final TextView AboutHyperlink;

  /**
   * Unlike the other fields, this one is not found by ID: bind fills it by casting the root view
   * itself.
   */
  @NonNull
  public final LinearLayout AboutLayout;

  @NonNull
  public final TextView AboutLocalIpLB;

  @NonNull
  public final LinearLayout AboutLocalIpLayout;

  @NonNull
  public final TextView AboutLocalIpVL;

  @NonNull
  public final TextView AboutMaintenanceModeLB;

  @NonNull
  public final LinearLayout AboutMaintenanceModeLayout;

  @NonNull
  public final AutoResizeTextView AboutMaintenanceModeVL;

  @NonNull
  public final TextView AboutMemoryLB;

  @NonNull
  public final LinearLayout AboutMemoryLayout;

  @NonNull
  public final TextView AboutMemoryVL;

  @NonNull
  public final TextView AboutMyPageHyperlink;

  @NonNull
  public final TextView AboutPhoneNumberAFLB;

  @NonNull
  public final LinearLayout AboutPhoneNumberAFLayout;

  @NonNull
  public final TextView AboutPhoneNumberAFVL;

  @NonNull
  public final TextView AboutPhoneNumberOtherLB;

  @NonNull
  public final LinearLayout AboutPhoneNumberOtherLayout;

  @NonNull
  public final TextView AboutPhoneNumberOtherVL;

  @NonNull
  public final TextView AboutPhoneNumberPSTNLB;

  @NonNull
  public final LinearLayout AboutPhoneNumberPSTNLayout;

  @NonNull
  public final TextView AboutPhoneNumberPSTNVL;

  @NonNull
  public final TextView AboutProducedByLB;

  @NonNull
  public final LinearLayout AboutProducedByLayout;

  @NonNull
  public final TextView AboutProducedByVL;

  @NonNull
  public final ScrollView AboutScrollView;

  @NonNull
  public final LinearLayout AboutSpacerLayout;

  @NonNull
  public final TextView AboutStatusLB;

  @NonNull
  public final LinearLayout AboutStatusLayout;

  @NonNull
  public final AutoResizeTextView AboutStatusVL;

  @NonNull
  public final LinearLayout AboutSubscriptionLayout;

  @NonNull
  public final TextView AboutSubscriptionStatusLB;

  @NonNull
  public final AutoResizeTextView AboutSubscriptionStatusVL;

  @NonNull
  public final LinearLayout AboutUpTimeLayout;

  @NonNull
  public final TextView AboutUptimeLB;

  @NonNull
  public final TextView AboutUptimeVL;

  @NonNull
  public final TextView AboutVersionLB;

  @NonNull
  public final TextView AboutVersionVL;

  /**
   * The buttons are only located here and no click listeners are attached, so any behavior has to
   * be wired by the code that holds this binding.
   */
  @NonNull
  public final Button aboutBtnLogSave;

  @NonNull
  public final Button aboutBtnLogUpload;

  @NonNull
  public final TextView fileUploadFiles;

  @NonNull
  public final TextView fileUploadPercentage;

  @NonNull
  public final ProgressBar fileUploadProgressBar;

  @NonNull
  public final ImageView imgAfIcon;

  /**
   * Generic IDs such as linearLayout1 and textView1 are still required: bind fails if either is
   * absent, just as it does for the named views.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final AutoResizeTextView textView1;

  private AboutactivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout AboutAllPhoneNumbersLayout, @NonNull TextView AboutCopyrightLB,
      @NonNull TextView AboutCopyrightVL, @NonNull TextView AboutEULALinkLB,
      @NonNull LinearLayout AboutEULALinkLayout, @NonNull TextView AboutEULALinkVL,
      @NonNull AutoResizeTextView AboutFactoryReset,
      @NonNull LinearLayout AboutFactoryResetLayout, @NonNull ViewFlipper AboutFileUpload,
      @NonNull TextView AboutHyperlink, @NonNull LinearLayout AboutLayout,
      @NonNull TextView AboutLocalIpLB, @NonNull LinearLayout AboutLocalIpLayout,
      @NonNull TextView AboutLocalIpVL, @NonNull TextView AboutMaintenanceModeLB,
      @NonNull LinearLayout AboutMaintenanceModeLayout,
      @NonNull AutoResizeTextView AboutMaintenanceModeVL, @NonNull TextView AboutMemoryLB,
      @NonNull LinearLayout AboutMemoryLayout, @NonNull TextView AboutMemoryVL,
      @NonNull TextView AboutMyPageHyperlink, @NonNull TextView AboutPhoneNumberAFLB,
      @NonNull LinearLayout AboutPhoneNumberAFLayout, @NonNull TextView AboutPhoneNumberAFVL,
      @NonNull TextView AboutPhoneNumberOtherLB,
      @NonNull LinearLayout AboutPhoneNumberOtherLayout, @NonNull TextView AboutPhoneNumberOtherVL,
      @NonNull TextView AboutPhoneNumberPSTNLB,
      @NonNull LinearLayout AboutPhoneNumberPSTNLayout, @NonNull TextView AboutPhoneNumberPSTNVL,
      @NonNull TextView AboutProducedByLB, @NonNull LinearLayout AboutProducedByLayout,
      @NonNull TextView AboutProducedByVL, @NonNull ScrollView AboutScrollView,
      @NonNull LinearLayout AboutSpacerLayout, @NonNull TextView AboutStatusLB,
      @NonNull LinearLayout AboutStatusLayout, @NonNull AutoResizeTextView AboutStatusVL,
      @NonNull LinearLayout AboutSubscriptionLayout,
      @NonNull TextView AboutSubscriptionStatusLB,
      @NonNull AutoResizeTextView AboutSubscriptionStatusVL,
      @NonNull LinearLayout AboutUpTimeLayout, @NonNull TextView AboutUptimeLB,
      @NonNull TextView AboutUptimeVL, @NonNull TextView AboutVersionLB,
      @NonNull TextView AboutVersionVL, @NonNull Button aboutBtnLogSave,
      @NonNull Button aboutBtnLogUpload, @NonNull TextView fileUploadFiles,
      @NonNull TextView fileUploadPercentage, @NonNull ProgressBar fileUploadProgressBar,
      @NonNull ImageView imgAfIcon, @NonNull LinearLayout linearLayout1,
      @NonNull AutoResizeTextView textView1) {
    // These are plain assignments with no checks, because the null checks already happened in bind
    // before this constructor is reached.
    this.rootView = rootView;
    this.AboutAllPhoneNumbersLayout = AboutAllPhoneNumbersLayout;
    this.AboutCopyrightLB = AboutCopyrightLB;
    this.AboutCopyrightVL = AboutCopyrightVL;
    this.AboutEULALinkLB = AboutEULALinkLB;
    this.AboutEULALinkLayout = AboutEULALinkLayout;
    this.AboutEULALinkVL = AboutEULALinkVL;
    this.AboutFactoryReset = AboutFactoryReset;
    this.AboutFactoryResetLayout = AboutFactoryResetLayout;
    this.AboutFileUpload = AboutFileUpload;
    this.AboutHyperlink = AboutHyperlink;
    this.AboutLayout = AboutLayout;
    this.AboutLocalIpLB = AboutLocalIpLB;
    this.AboutLocalIpLayout = AboutLocalIpLayout;
    this.AboutLocalIpVL = AboutLocalIpVL;
    this.AboutMaintenanceModeLB = AboutMaintenanceModeLB;
    this.AboutMaintenanceModeLayout = AboutMaintenanceModeLayout;
    this.AboutMaintenanceModeVL = AboutMaintenanceModeVL;
    this.AboutMemoryLB = AboutMemoryLB;
    this.AboutMemoryLayout = AboutMemoryLayout;
    this.AboutMemoryVL = AboutMemoryVL;
    this.AboutMyPageHyperlink = AboutMyPageHyperlink;
    this.AboutPhoneNumberAFLB = AboutPhoneNumberAFLB;
    this.AboutPhoneNumberAFLayout = AboutPhoneNumberAFLayout;
    this.AboutPhoneNumberAFVL = AboutPhoneNumberAFVL;
    this.AboutPhoneNumberOtherLB = AboutPhoneNumberOtherLB;
    this.AboutPhoneNumberOtherLayout = AboutPhoneNumberOtherLayout;
    this.AboutPhoneNumberOtherVL = AboutPhoneNumberOtherVL;
    this.AboutPhoneNumberPSTNLB = AboutPhoneNumberPSTNLB;
    this.AboutPhoneNumberPSTNLayout = AboutPhoneNumberPSTNLayout;
    this.AboutPhoneNumberPSTNVL = AboutPhoneNumberPSTNVL;
    this.AboutProducedByLB = AboutProducedByLB;
    this.AboutProducedByLayout = AboutProducedByLayout;
    this.AboutProducedByVL = AboutProducedByVL;
    this.AboutScrollView = AboutScrollView;
    this.AboutSpacerLayout = AboutSpacerLayout;
    this.AboutStatusLB = AboutStatusLB;
    this.AboutStatusLayout = AboutStatusLayout;
    this.AboutStatusVL = AboutStatusVL;
    this.AboutSubscriptionLayout = AboutSubscriptionLayout;
    this.AboutSubscriptionStatusLB = AboutSubscriptionStatusLB;
    this.AboutSubscriptionStatusVL = AboutSubscriptionStatusVL;
    this.AboutUpTimeLayout = AboutUpTimeLayout;
    this.AboutUptimeLB = AboutUptimeLB;
    this.AboutUptimeVL = AboutUptimeVL;
    this.AboutVersionLB = AboutVersionLB;
    this.AboutVersionVL = AboutVersionVL;
    this.aboutBtnLogSave = aboutBtnLogSave;
    this.aboutBtnLogUpload = aboutBtnLogUpload;
    this.fileUploadFiles = fileUploadFiles;
    this.fileUploadPercentage = fileUploadPercentage;
    this.fileUploadProgressBar = fileUploadProgressBar;
    this.imgAfIcon = imgAfIcon;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to LinearLayout, so callers get the
   * root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For a standalone view: there is no parent, so the inflated root gets no layout params from a
   * container and is attached nowhere; the caller must add it somewhere itself.
   */
  @NonNull
  public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, which meets the rule in the three-argument form that
    // a null parent must not be attached.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it directly.
   */
  @NonNull
  public static AboutactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true, so the inflater
    // returns the layout root itself rather than the parent, and that root is what bind needs.
    // Passing parent still lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.aboutactivity, parent, false);
    // Attaching is done here, after inflation, so the view added to parent is the same root that
    // is then handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout makes bind throw, so inflate never returns a
    // partly filled binding.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches the layout, not only one inflated here. The root must be
   * a LinearLayout, or the cast taken for AboutLayout throws ClassCastException.
   */
  @NonNull
  public static AboutactivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, and the error message below reads it.
    int id;
    // The labeled block works as a forward jump. Each failed lookup breaks out of it to the throw
    // that follows, while success leaves through the return at its end, so the code after the
    // block runs only on failure.
    missingId: {
      // Each step assigns id before the lookup; swapping those two lines would make the error
      // report the previous view's ID.
      id = R.id.AboutAllPhoneNumbersLayout;
      // findChildViewById searches below rootView, and its generic result is cast to the
      // variable's type. A view with this ID but a different class therefore raises
      // ClassCastException here instead of a missing-view error.
      LinearLayout AboutAllPhoneNumbersLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutAllPhoneNumbersLayout == null) {
        // Stops at the first missing view and checks no later IDs, so one call reports only one
        // missing view even when several are absent.
        break missingId;
      }

      id = R.id.AboutCopyrightLB;
      TextView AboutCopyrightLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutCopyrightLB == null) {
        break missingId;
      }

      id = R.id.AboutCopyrightVL;
      TextView AboutCopyrightVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutCopyrightVL == null) {
        break missingId;
      }

      id = R.id.AboutEULALinkLB;
      TextView AboutEULALinkLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutEULALinkLB == null) {
        break missingId;
      }

      id = R.id.AboutEULALinkLayout;
      LinearLayout AboutEULALinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutEULALinkLayout == null) {
        break missingId;
      }

      id = R.id.AboutEULALinkVL;
      TextView AboutEULALinkVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutEULALinkVL == null) {
        break missingId;
      }

      id = R.id.AboutFactoryReset;
      AutoResizeTextView AboutFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (AboutFactoryReset == null) {
        break missingId;
      }

      id = R.id.AboutFactoryResetLayout;
      LinearLayout AboutFactoryResetLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutFactoryResetLayout == null) {
        break missingId;
      }

      id = R.id.AboutFileUpload;
      ViewFlipper AboutFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (AboutFileUpload == null) {
        break missingId;
      }

      id = R.id.AboutHyperlink;
      TextView AboutHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (AboutHyperlink == null) {
        break missingId;
      }

      // There is no lookup or null check here because this is the root itself, and id keeps its
      // previous value. If the root is another type, the cast throws ClassCastException before any
      // later lookup runs.
      LinearLayout AboutLayout = (LinearLayout) rootView;

      id = R.id.AboutLocalIpLB;
      TextView AboutLocalIpLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutLocalIpLB == null) {
        break missingId;
      }

      id = R.id.AboutLocalIpLayout;
      LinearLayout AboutLocalIpLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutLocalIpLayout == null) {
        break missingId;
      }

      id = R.id.AboutLocalIpVL;
      TextView AboutLocalIpVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutLocalIpVL == null) {
        break missingId;
      }

      id = R.id.AboutMaintenanceModeLB;
      TextView AboutMaintenanceModeLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutMaintenanceModeLB == null) {
        break missingId;
      }

      id = R.id.AboutMaintenanceModeLayout;
      LinearLayout AboutMaintenanceModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutMaintenanceModeLayout == null) {
        break missingId;
      }

      id = R.id.AboutMaintenanceModeVL;
      AutoResizeTextView AboutMaintenanceModeVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutMaintenanceModeVL == null) {
        break missingId;
      }

      id = R.id.AboutMemoryLB;
      TextView AboutMemoryLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutMemoryLB == null) {
        break missingId;
      }

      id = R.id.AboutMemoryLayout;
      LinearLayout AboutMemoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutMemoryLayout == null) {
        break missingId;
      }

      id = R.id.AboutMemoryVL;
      TextView AboutMemoryVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutMemoryVL == null) {
        break missingId;
      }

      id = R.id.AboutMyPageHyperlink;
      TextView AboutMyPageHyperlink = ViewBindings.findChildViewById(rootView, id);
      if (AboutMyPageHyperlink == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberAFLB;
      TextView AboutPhoneNumberAFLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberAFLB == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberAFLayout;
      LinearLayout AboutPhoneNumberAFLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberAFLayout == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberAFVL;
      TextView AboutPhoneNumberAFVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberAFVL == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberOtherLB;
      TextView AboutPhoneNumberOtherLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberOtherLB == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberOtherLayout;
      LinearLayout AboutPhoneNumberOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberOtherLayout == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberOtherVL;
      TextView AboutPhoneNumberOtherVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberOtherVL == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberPSTNLB;
      TextView AboutPhoneNumberPSTNLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberPSTNLB == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberPSTNLayout;
      LinearLayout AboutPhoneNumberPSTNLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberPSTNLayout == null) {
        break missingId;
      }

      id = R.id.AboutPhoneNumberPSTNVL;
      TextView AboutPhoneNumberPSTNVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutPhoneNumberPSTNVL == null) {
        break missingId;
      }

      id = R.id.AboutProducedByLB;
      TextView AboutProducedByLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutProducedByLB == null) {
        break missingId;
      }

      id = R.id.AboutProducedByLayout;
      LinearLayout AboutProducedByLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutProducedByLayout == null) {
        break missingId;
      }

      id = R.id.AboutProducedByVL;
      TextView AboutProducedByVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutProducedByVL == null) {
        break missingId;
      }

      id = R.id.AboutScrollView;
      ScrollView AboutScrollView = ViewBindings.findChildViewById(rootView, id);
      if (AboutScrollView == null) {
        break missingId;
      }

      id = R.id.AboutSpacerLayout;
      LinearLayout AboutSpacerLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutSpacerLayout == null) {
        break missingId;
      }

      id = R.id.AboutStatusLB;
      TextView AboutStatusLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutStatusLB == null) {
        break missingId;
      }

      id = R.id.AboutStatusLayout;
      LinearLayout AboutStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutStatusLayout == null) {
        break missingId;
      }

      id = R.id.AboutStatusVL;
      AutoResizeTextView AboutStatusVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutStatusVL == null) {
        break missingId;
      }

      id = R.id.AboutSubscriptionLayout;
      LinearLayout AboutSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutSubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.AboutSubscriptionStatusLB;
      TextView AboutSubscriptionStatusLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutSubscriptionStatusLB == null) {
        break missingId;
      }

      id = R.id.AboutSubscriptionStatusVL;
      AutoResizeTextView AboutSubscriptionStatusVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutSubscriptionStatusVL == null) {
        break missingId;
      }

      id = R.id.AboutUpTimeLayout;
      LinearLayout AboutUpTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (AboutUpTimeLayout == null) {
        break missingId;
      }

      id = R.id.AboutUptimeLB;
      TextView AboutUptimeLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutUptimeLB == null) {
        break missingId;
      }

      id = R.id.AboutUptimeVL;
      TextView AboutUptimeVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutUptimeVL == null) {
        break missingId;
      }

      id = R.id.AboutVersionLB;
      TextView AboutVersionLB = ViewBindings.findChildViewById(rootView, id);
      if (AboutVersionLB == null) {
        break missingId;
      }

      id = R.id.AboutVersionVL;
      TextView AboutVersionVL = ViewBindings.findChildViewById(rootView, id);
      if (AboutVersionVL == null) {
        break missingId;
      }

      // The resource ID about_btnLogSave feeds the field aboutBtnLogSave, so renaming the ID in
      // the layout means updating both this lookup and the field name.
      id = R.id.about_btnLogSave;
      Button aboutBtnLogSave = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtnLogSave == null) {
        break missingId;
      }

      id = R.id.about_btnLogUpload;
      Button aboutBtnLogUpload = ViewBindings.findChildViewById(rootView, id);
      if (aboutBtnLogUpload == null) {
        break missingId;
      }

      // Only the existence of a descendant with each ID is checked, not where it sits in the tree;
      // if an ID occurs more than once below the root, the first match found is used.
      id = R.id.fileUpload_files;
      TextView fileUploadFiles = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadFiles == null) {
        break missingId;
      }

      id = R.id.fileUpload_percentage;
      TextView fileUploadPercentage = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadPercentage == null) {
        break missingId;
      }

      id = R.id.fileUpload_progressBar;
      ProgressBar fileUploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadProgressBar == null) {
        break missingId;
      }

      id = R.id.imgAfIcon;
      ImageView imgAfIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAfIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every local handed to the constructor
      // is non-null, which the constructor relies on.
      id = R.id.textView1;
      AutoResizeTextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The root reaches the constructor twice, cast here for rootView and earlier as AboutLayout,
      // so both fields point at the same object.
      return new AboutactivityBinding((LinearLayout) rootView, AboutAllPhoneNumbersLayout,
          AboutCopyrightLB, AboutCopyrightVL, AboutEULALinkLB, AboutEULALinkLayout,
          AboutEULALinkVL, AboutFactoryReset, AboutFactoryResetLayout, AboutFileUpload,
          AboutHyperlink, AboutLayout, AboutLocalIpLB, AboutLocalIpLayout, AboutLocalIpVL,
          AboutMaintenanceModeLB, AboutMaintenanceModeLayout, AboutMaintenanceModeVL,
          AboutMemoryLB, AboutMemoryLayout, AboutMemoryVL, AboutMyPageHyperlink,
          AboutPhoneNumberAFLB, AboutPhoneNumberAFLayout, AboutPhoneNumberAFVL,
          AboutPhoneNumberOtherLB, AboutPhoneNumberOtherLayout, AboutPhoneNumberOtherVL,
          AboutPhoneNumberPSTNLB, AboutPhoneNumberPSTNLayout, AboutPhoneNumberPSTNVL,
          AboutProducedByLB, AboutProducedByLayout, AboutProducedByVL, AboutScrollView,
          AboutSpacerLayout, AboutStatusLB, AboutStatusLayout, AboutStatusVL,
          AboutSubscriptionLayout, AboutSubscriptionStatusLB, AboutSubscriptionStatusVL,
          AboutUpTimeLayout, AboutUptimeLB, AboutUptimeVL, AboutVersionLB, AboutVersionVL,
          aboutBtnLogSave, aboutBtnLogUpload, fileUploadFiles, fileUploadPercentage,
          fileUploadProgressBar, imgAfIcon, linearLayout1, textView1);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a name of the form
    // package:id/entry, ending in id/AboutStatusVL when that view is absent. If these resources do
    // not know the ID, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller of bind or inflate receives a NullPointerException carrying the missing view's
    // name, and no binding object is created in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

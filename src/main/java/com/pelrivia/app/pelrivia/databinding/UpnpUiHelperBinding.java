/*
 * Holds typed references to the views of the upnp_ui_helper layout: twenty-seven public fields
 * beside the private root. The views fall into groups by name prefix (manual, multi, selected and
 * single), each group with its own LinearLayout, plus buttons, links, a Spinner and a ViewFlipper.
 * inflate creates the tree and passes it to bind, which looks up twenty-six children by ID in
 * declaration order and takes the remaining field from the root cast. Any absent child aborts
 * binding with an exception that names it, so callers never receive a partly filled binding.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class UpnpUiHelperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abortChangeLink;

  @NonNull
  public final Button laterButton;

  @NonNull
  public final LinearLayout manualLayout;

  @NonNull
  public final TextView manualMessage1TV;

  @NonNull
  public final TextView manualMessage2TV;

  @NonNull
  public final EditText manualRtsET;

  @NonNull
  public final LinearLayout multiLayout;

  @NonNull
  public final TextView multiMessageTV;

  /**
   * Bound as a Spinner; bind sets neither its adapter nor its selection.
   */
  @NonNull
  public final Spinner multiServersSpinner;

  /**
   * Found by a lookup beneath the root, so it is a different view from upnpUiHelpOuterlayout even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout outerCenteringLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView selectedDeviceNameTV;

  @NonNull
  public final LinearLayout selectedLayout;

  @NonNull
  public final TextView selectedMessage1TV;

  @NonNull
  public final TextView selectedMessage2TV;

  @NonNull
  public final ImageView selectedSuccessIcon;

  /**
   * Bound from R.id.server_settings_buttons, the only resource ID here that uses underscores.
   * Renaming either the field or the ID means updating the lookup in bind.
   */
  @NonNull
  public final LinearLayout serverSettingsButtons;

  @NonNull
  public final TextView singleDeviceNameTV;

  @NonNull
  public final LinearLayout singleLayout;

  @NonNull
  public final TextView singleMessage1TV;

  @NonNull
  public final TextView singleMessage2TV;

  @NonNull
  public final ImageView singleSuccessIcon;

  @NonNull
  public final TextView spacer;

  @NonNull
  public final TextView switchViewLink;

  @NonNull
  public final LinearLayout upnpHelperSwitchViewLayout;

  /**
   * Not a child view: bind fills it with the root cast to LinearLayout, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout upnpUiHelpOuterlayout;

  /**
   * The binding stores only the reference; bind never changes which child the flipper displays.
   */
  @NonNull
  public final ViewFlipper viewModeFlipper;

  /**
   * Parameters are positional and many share a type. Swapping two TextView arguments in the call
   * from bind would still compile but bind the wrong views, so keep the order aligned with the
   * field list.
   */
  private UpnpUiHelperBinding(@NonNull LinearLayout rootView,
      @NonNull TextView abortChangeLink, @NonNull Button laterButton,
      @NonNull LinearLayout manualLayout, @NonNull TextView manualMessage1TV,
      @NonNull TextView manualMessage2TV, @NonNull EditText manualRtsET,
      @NonNull LinearLayout multiLayout, @NonNull TextView multiMessageTV,
      @NonNull Spinner multiServersSpinner, @NonNull LinearLayout outerCenteringLayout,
      @NonNull Button saveButton, @NonNull TextView selectedDeviceNameTV,
      @NonNull LinearLayout selectedLayout, @NonNull TextView selectedMessage1TV,
      @NonNull TextView selectedMessage2TV, @NonNull ImageView selectedSuccessIcon,
      @NonNull LinearLayout serverSettingsButtons, @NonNull TextView singleDeviceNameTV,
      @NonNull LinearLayout singleLayout, @NonNull TextView singleMessage1TV,
      @NonNull TextView singleMessage2TV, @NonNull ImageView singleSuccessIcon,
      @NonNull TextView spacer, @NonNull TextView switchViewLink,
      @NonNull LinearLayout upnpHelperSwitchViewLayout,
      @NonNull LinearLayout upnpUiHelpOuterlayout, @NonNull ViewFlipper viewModeFlipper) {
    this.rootView = rootView;
    this.abortChangeLink = abortChangeLink;
    this.laterButton = laterButton;
    this.manualLayout = manualLayout;
    this.manualMessage1TV = manualMessage1TV;
    this.manualMessage2TV = manualMessage2TV;
    this.manualRtsET = manualRtsET;
    this.multiLayout = multiLayout;
    this.multiMessageTV = multiMessageTV;
    this.multiServersSpinner = multiServersSpinner;
    this.outerCenteringLayout = outerCenteringLayout;
    this.saveButton = saveButton;
    this.selectedDeviceNameTV = selectedDeviceNameTV;
    this.selectedLayout = selectedLayout;
    this.selectedMessage1TV = selectedMessage1TV;
    this.selectedMessage2TV = selectedMessage2TV;
    this.selectedSuccessIcon = selectedSuccessIcon;
    this.serverSettingsButtons = serverSettingsButtons;
    this.singleDeviceNameTV = singleDeviceNameTV;
    this.singleLayout = singleLayout;
    this.singleMessage1TV = singleMessage1TV;
    this.singleMessage2TV = singleMessage2TV;
    this.singleSuccessIcon = singleSuccessIcon;
    this.spacer = spacer;
    this.switchViewLink = switchViewLink;
    this.upnpHelperSwitchViewLayout = upnpHelperSwitchViewLayout;
    this.upnpUiHelpOuterlayout = upnpUiHelpOuterlayout;
    this.viewModeFlipper = viewModeFlipper;
  }

  /**
   * Returns the root LinearLayout, the same instance that upnpUiHelpOuterlayout holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpnpUiHelperBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not turned into layout
    // parameters, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpnpUiHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. The attach flag given to the inflater is false
    // so that attaching goes through addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.upnp_ui_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also validates the freshly inflated tree, so a layout file missing any required ID
    // fails here rather than later when a field is accessed.
    return bind(root);
  }

  @NonNull
  public static UpnpUiHelperBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup exit with one break to the shared throw below,
    // instead of repeating the exception code twenty-six times.
    missingId: {
      id = R.id.abortChangeLink;
      // findChildViewById searches beneath rootView, and its generic result is assigned to the
      // declared type. A view with the right ID but a different class therefore fails with
      // ClassCastException, not through the missing-view path.
      TextView abortChangeLink = ViewBindings.findChildViewById(rootView, id);
      if (abortChangeLink == null) {
        break missingId;
      }

      id = R.id.laterButton;
      Button laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.manualLayout;
      LinearLayout manualLayout = ViewBindings.findChildViewById(rootView, id);
      if (manualLayout == null) {
        break missingId;
      }

      id = R.id.manualMessage1TV;
      TextView manualMessage1TV = ViewBindings.findChildViewById(rootView, id);
      if (manualMessage1TV == null) {
        break missingId;
      }

      id = R.id.manualMessage2TV;
      TextView manualMessage2TV = ViewBindings.findChildViewById(rootView, id);
      if (manualMessage2TV == null) {
        break missingId;
      }

      id = R.id.manualRtsET;
      EditText manualRtsET = ViewBindings.findChildViewById(rootView, id);
      if (manualRtsET == null) {
        break missingId;
      }

      id = R.id.multiLayout;
      LinearLayout multiLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiLayout == null) {
        break missingId;
      }

      id = R.id.multiMessageTV;
      TextView multiMessageTV = ViewBindings.findChildViewById(rootView, id);
      if (multiMessageTV == null) {
        break missingId;
      }

      id = R.id.multiServersSpinner;
      Spinner multiServersSpinner = ViewBindings.findChildViewById(rootView, id);
      if (multiServersSpinner == null) {
        break missingId;
      }

      id = R.id.outerCenteringLayout;
      LinearLayout outerCenteringLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerCenteringLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.selectedDeviceNameTV;
      TextView selectedDeviceNameTV = ViewBindings.findChildViewById(rootView, id);
      if (selectedDeviceNameTV == null) {
        break missingId;
      }

      id = R.id.selectedLayout;
      LinearLayout selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      id = R.id.selectedMessage1TV;
      TextView selectedMessage1TV = ViewBindings.findChildViewById(rootView, id);
      if (selectedMessage1TV == null) {
        break missingId;
      }

      id = R.id.selectedMessage2TV;
      TextView selectedMessage2TV = ViewBindings.findChildViewById(rootView, id);
      if (selectedMessage2TV == null) {
        break missingId;
      }

      id = R.id.selectedSuccessIcon;
      ImageView selectedSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedSuccessIcon == null) {
        break missingId;
      }

      id = R.id.server_settings_buttons;
      // If this view is missing, the exception shows the underscore name server_settings_buttons,
      // not the field name, which matters when tracing a failure back.
      LinearLayout serverSettingsButtons = ViewBindings.findChildViewById(rootView, id);
      if (serverSettingsButtons == null) {
        break missingId;
      }

      id = R.id.singleDeviceNameTV;
      TextView singleDeviceNameTV = ViewBindings.findChildViewById(rootView, id);
      if (singleDeviceNameTV == null) {
        break missingId;
      }

      id = R.id.singleLayout;
      LinearLayout singleLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleLayout == null) {
        break missingId;
      }

      id = R.id.singleMessage1TV;
      TextView singleMessage1TV = ViewBindings.findChildViewById(rootView, id);
      if (singleMessage1TV == null) {
        break missingId;
      }

      id = R.id.singleMessage2TV;
      TextView singleMessage2TV = ViewBindings.findChildViewById(rootView, id);
      if (singleMessage2TV == null) {
        break missingId;
      }

      id = R.id.singleSuccessIcon;
      ImageView singleSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (singleSuccessIcon == null) {
        break missingId;
      }

      id = R.id.spacer;
      TextView spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.switchViewLink;
      TextView switchViewLink = ViewBindings.findChildViewById(rootView, id);
      if (switchViewLink == null) {
        break missingId;
      }

      id = R.id.upnpHelperSwitchViewLayout;
      LinearLayout upnpHelperSwitchViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (upnpHelperSwitchViewLayout == null) {
        break missingId;
      }

      // The root cast sits between lookups but leaves id alone. So if viewModeFlipper is missing,
      // the message still names R.id.viewModeFlipper and not an earlier ID.
      LinearLayout upnpUiHelpOuterlayout = (LinearLayout) rootView;

      id = R.id.viewModeFlipper;
      ViewFlipper viewModeFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewModeFlipper == null) {
        break missingId;
      }

      // rootView is effectively passed twice, as the private root and as upnpUiHelpOuterlayout;
      // both are the same cast object.
      return new UpnpUiHelperBinding((LinearLayout) rootView, abortChangeLink, laterButton,
          manualLayout, manualMessage1TV, manualMessage2TV, manualRtsET, multiLayout,
          multiMessageTV, multiServersSpinner, outerCenteringLayout, saveButton,
          selectedDeviceNameTV, selectedLayout, selectedMessage1TV, selectedMessage2TV,
          selectedSuccessIcon, serverSettingsButtons, singleDeviceNameTV, singleLayout,
          singleMessage1TV, singleMessage2TV, singleSuccessIcon, spacer, switchViewLink,
          upnpHelperSwitchViewLayout, upnpUiHelpOuterlayout, viewModeFlipper);
    }
    // id always holds the ID of the lookup that returned null. For example, a layout lacking only
    // saveButton passes ten checks and reports the resource name of saveButton here.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException that carries the resource name, so it
    // surfaces at binding time instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

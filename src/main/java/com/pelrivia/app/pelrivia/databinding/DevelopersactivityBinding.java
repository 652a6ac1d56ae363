/*
 * Binds the developersactivity layout, a LinearLayout root holding a ScrollView and twenty-one
 * Buttons. bind first casts the root, which also serves as DevelopersLayout. It then looks up the
 * remaining twenty-two views by id in a fixed order and creates the binding only when all are
 * found. The inflate overloads build the tree and always end in bind, so every instance has all
 * twenty-three public fields set.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

/**
 * View binding class for the developersactivity.xml layout.
 */
public final class DevelopersactivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView and getRoot(); bind gets it by casting the root, so it has no lookup
   * of its own and is never reported as missing.
   */
  @NonNull
  public final LinearLayout DevelopersLayout;

  @NonNull
  public final Button Save1CrashButton;

  @NonNull
  public final Button Save2CrashButton;

  @NonNull
  public final Button btnCreateShortcut;

  @NonNull
  public final Button btnDeleteLog;

  @NonNull
  public final Button btnDeleteShortcut;

  @NonNull
  public final Button btnDumpProperties;

  @NonNull
  public final Button btnEditProperties;

  @NonNull
  public final Button btnExportXml;

  @NonNull
  public final Button btnGenericButton1;

  @NonNull
  public final Button btnIceTest;

  @NonNull
  public final Button btnImportXml;

  @NonNull
  public final Button btnInAppQuery;

  @NonNull
  public final Button btnSaveProperties;

  @NonNull
  public final Button btnTimeStampTest;

  @NonNull
  public final Button connectDisconnectButton;

  @NonNull
  public final Button cppCrashButton;

  @NonNull
  public final Button disconnectReconnectButton;

  @NonNull
  public final Button javaCrashButton;

  @NonNull
  public final Button killPelriviaButton;

  @NonNull
  public final Button killUIButton;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final Button signInSignOutButton;

  /**
   * Private, with bind as the only caller, which passes arguments in the same order as the fields;
   * keeping the two in step matters because twenty-one parameters share the type Button, so a swap
   * would still compile.
   */
  private DevelopersactivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DevelopersLayout, @NonNull Button Save1CrashButton,
      @NonNull Button Save2CrashButton, @NonNull Button btnCreateShortcut,
      @NonNull Button btnDeleteLog, @NonNull Button btnDeleteShortcut,
      @NonNull Button btnDumpProperties, @NonNull Button btnEditProperties,
      @NonNull Button btnExportXml, @NonNull Button btnGenericButton1,
      @NonNull Button btnIceTest, @NonNull Button btnImportXml,
      @NonNull Button btnInAppQuery, @NonNull Button btnSaveProperties,
      @NonNull Button btnTimeStampTest, @NonNull Button connectDisconnectButton,
      @NonNull Button cppCrashButton, @NonNull Button disconnectReconnectButton,
      @NonNull Button javaCrashButton, @NonNull Button killPelriviaButton,
      @NonNull Button killUIButton, @NonNull ScrollView scrollView1,
      @NonNull Button signInSignOutButton) {
    this.rootView = rootView;
    this.DevelopersLayout = DevelopersLayout;
    this.Save1CrashButton = Save1CrashButton;
    this.Save2CrashButton = Save2CrashButton;
    this.btnCreateShortcut = btnCreateShortcut;
    this.btnDeleteLog = btnDeleteLog;
    this.btnDeleteShortcut = btnDeleteShortcut;
    this.btnDumpProperties = btnDumpProperties;
    this.btnEditProperties = btnEditProperties;
    this.btnExportXml = btnExportXml;
    this.btnGenericButton1 = btnGenericButton1;
    this.btnIceTest = btnIceTest;
    this.btnImportXml = btnImportXml;
    this.btnInAppQuery = btnInAppQuery;
    this.btnSaveProperties = btnSaveProperties;
    this.btnTimeStampTest = btnTimeStampTest;
    this.connectDisconnectButton = connectDisconnectButton;
    this.cppCrashButton = cppCrashButton;
    this.disconnectReconnectButton = disconnectReconnectButton;
    this.javaCrashButton = javaCrashButton;
    this.killPelriviaButton = killPelriviaButton;
    this.killUIButton = killUIButton;
    this.scrollView1 = scrollView1;
    this.signInSignOutButton = signInSignOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @SuppressLint("InflateParams")
  public static DevelopersactivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and nothing is attached, so the root keeps only the layout params from
    // its own XML; the lint suppression covers that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevelopersactivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this call never attaches; parent, if given, only supplies layout
    // params, and the addView below attaches instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.developersactivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every instance comes through bind, so a layout change that drops one of these ids makes
    // inflate throw rather than return a partial binding.
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id and ClassCastException for a wrong root
   * or child type; on success every field refers to a view in rootView's tree.
   */
  @NonNull
  public static DevelopersactivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a LinearLayout fails with ClassCastException
      // here, before any missing id can be reported. The local is lowercase while the field is
      // DevelopersLayout.
      LinearLayout developersLayout = (LinearLayout) rootView;

      // Lookups run in ASCII order of the field names, capitals first, so Save1CrashButton and
      // Save2CrashButton come before the btn ids and signInSignOutButton comes last.
      id = R.id.Save1CrashButton;
      // findChildViewById is generic; a view with this id that is not a Button throws
      // ClassCastException at this assignment instead of the NullPointerException below.
      Button Save1CrashButton = ViewBindings.findChildViewById(rootView, id);
      if (Save1CrashButton == null) {
        break missingId;
      }

      id = R.id.Save2CrashButton;
      Button Save2CrashButton = ViewBindings.findChildViewById(rootView, id);
      if (Save2CrashButton == null) {
        break missingId;
      }

      id = R.id.btnCreateShortcut;
      Button btnCreateShortcut = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateShortcut == null) {
        break missingId;
      }

      id = R.id.btnDeleteLog;
      Button btnDeleteLog = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLog == null) {
        break missingId;
      }

      id = R.id.btnDeleteShortcut;
      Button btnDeleteShortcut = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteShortcut == null) {
        break missingId;
      }

      id = R.id.btnDumpProperties;
      Button btnDumpProperties = ViewBindings.findChildViewById(rootView, id);
      if (btnDumpProperties == null) {
        break missingId;
      }

      id = R.id.btnEditProperties;
      Button btnEditProperties = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProperties == null) {
        break missingId;
      }

      id = R.id.btnExportXml;
      Button btnExportXml = ViewBindings.findChildViewById(rootView, id);
      if (btnExportXml == null) {
        break missingId;
      }

      id = R.id.btnGenericButton1;
      Button btnGenericButton1 = ViewBindings.findChildViewById(rootView, id);
      if (btnGenericButton1 == null) {
        break missingId;
      }

      // Example: with both btnIceTest and killUIButton missing, control breaks here and the
      // message names btnIceTest, since the killUIButton lookup is never reached.
      id = R.id.btnIceTest;
      Button btnIceTest = ViewBindings.findChildViewById(rootView, id);
      if (btnIceTest == null) {
        break missingId;
      }

      id = R.id.btnImportXml;
      Button btnImportXml = ViewBindings.findChildViewById(rootView, id);
      if (btnImportXml == null) {
        break missingId;
      }

      id = R.id.btnInAppQuery;
      Button btnInAppQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnInAppQuery == null) {
        break missingId;
      }

      id = R.id.btnSaveProperties;
      Button btnSaveProperties = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveProperties == null) {
        break missingId;
      }

      id = R.id.btnTimeStampTest;
      Button btnTimeStampTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeStampTest == null) {
        break missingId;
      }

      id = R.id.connectDisconnectButton;
      Button connectDisconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectDisconnectButton == null) {
        break missingId;
      }

      id = R.id.cppCrashButton;
      Button cppCrashButton = ViewBindings.findChildViewById(rootView, id);
      if (cppCrashButton == null) {
        break missingId;
      }

      id = R.id.disconnectReconnectButton;
      Button disconnectReconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectReconnectButton == null) {
        break missingId;
      }

      id = R.id.javaCrashButton;
      Button javaCrashButton = ViewBindings.findChildViewById(rootView, id);
      if (javaCrashButton == null) {
        break missingId;
      }

      id = R.id.killPelriviaButton;
      Button killPelriviaButton = ViewBindings.findChildViewById(rootView, id);
      if (killPelriviaButton == null) {
        break missingId;
      }

      id = R.id.killUIButton;
      Button killUIButton = ViewBindings.findChildViewById(rootView, id);
      if (killUIButton == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      // Typed as ScrollView, the one lookup in this method that is not a Button.
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.signInSignOutButton;
      Button signInSignOutButton = ViewBindings.findChildViewById(rootView, id);
      if (signInSignOutButton == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the second cast of rootView cannot
      // fail, because the cast on the same object at the top already passed.
      return new DevelopersactivityBinding((LinearLayout) rootView, developersLayout,
          Save1CrashButton, Save2CrashButton, btnCreateShortcut, btnDeleteLog, btnDeleteShortcut,
          btnDumpProperties, btnEditProperties, btnExportXml, btnGenericButton1, btnIceTest,
          btnImportXml, btnInAppQuery, btnSaveProperties, btnTimeStampTest, connectDisconnectButton,
          cppCrashButton, disconnectReconnectButton, javaCrashButton, killPelriviaButton,
          killUIButton, scrollView1, signInSignOutButton);
    }
    // id holds the last id tried, the one that came back null; getResourceName turns it into a
    // package:id/name string, for example one ending in id/btnIceTest, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

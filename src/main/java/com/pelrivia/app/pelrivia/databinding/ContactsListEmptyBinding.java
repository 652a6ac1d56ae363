/*
 * Binds the empty contacts list layout: a ScrollView root holding the empty text and an import
 * failure panel, plus retry upgrade and uninstall apps buttons. inflate builds the tree and passes
 * it to bind, which reuses the root as empty and looks up four children by id. Any missing child
 * ends bind with an exception before a binding exists.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

public final class ContactsListEmptyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The same ScrollView as rootView; bind assigns the root here without a lookup.
   */
  @NonNull
  public final ScrollView empty;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout importFailure;

  @NonNull
  public final Button importFailureRetryUpgrade;

  @NonNull
  public final Button importFailureUninstallApps;

  private ContactsListEmptyBinding(@NonNull ScrollView rootView, @NonNull ScrollView empty,
      @NonNull TextView emptyText, @NonNull LinearLayout importFailure,
      @NonNull Button importFailureRetryUpgrade, @NonNull Button importFailureUninstallApps) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyText = emptyText;
    this.importFailure = importFailure;
    this.importFailureRetryUpgrade = importFailureRetryUpgrade;
    this.importFailureUninstallApps = importFailureUninstallApps;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.contacts_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsListEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, so a root that is not a ScrollView throws ClassCastException before
      // any id is checked.
      ScrollView empty = (ScrollView) rootView;

      // Lookup order is emptyText, import_failure, retry upgrade, uninstall apps. id is set before
      // each, so when only the uninstall button is absent the message names
      // import_failure_uninstall_apps.
      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.import_failure;
      LinearLayout importFailure = ViewBindings.findChildViewById(rootView, id);
      if (importFailure == null) {
        break missingId;
      }

      id = R.id.import_failure_retry_upgrade;
      Button importFailureRetryUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (importFailureRetryUpgrade == null) {
        break missingId;
      }

      id = R.id.import_failure_uninstall_apps;
      Button importFailureUninstallApps = ViewBindings.findChildViewById(rootView, id);
      if (importFailureUninstallApps == null) {
        break missingId;
      }

      return new ContactsListEmptyBinding((ScrollView) rootView, empty, emptyText, importFailure,
          importFailureRetryUpgrade, importFailureUninstallApps);
    }
    // Reached only through a break, with id holding the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

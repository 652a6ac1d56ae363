/*
 * Wraps the reset wizard's getting-started page: a content text view, a status text view and the
 * root LinearLayout. Both inflate overloads load reset_wizard_page_getting_started and delegate to
 * bind. bind resolves the two text views by id, then casts the root and exposes it as
 * HeaderLinearLayout. A missing text view ends in a NullPointerException naming its id.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class ResetWizardPageGettingStartedBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * The field names copy the view ids letter for letter, including the capital first letter.
     */
    @NonNull public final TextView ContentText;

    @NonNull public final TextView HGWStatusText;

    /**
     * This is the same object as rootView, and it comes from casting the root, not from an id
     * lookup.
     */
    @NonNull public final LinearLayout HeaderLinearLayout;

    private ResetWizardPageGettingStartedBinding(@NonNull LinearLayout rootView,
                                                 @NonNull TextView ContentText,
                                                 @NonNull TextView HGWStatusText,
                                                 @NonNull LinearLayout HeaderLinearLayout) {
        this.rootView = rootView;
        this.ContentText = ContentText;
        this.HGWStatusText = HGWStatusText;
        this.HeaderLinearLayout = HeaderLinearLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetWizardPageGettingStartedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the result is a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetWizardPageGettingStartedBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        // Only the layout params use the parent here. The addView below does the attaching and
        // throws if attachToParent is true while parent is null.
        View root = inflater.inflate(R.layout.reset_wizard_page_getting_started, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetWizardPageGettingStartedBinding bind(@NonNull View rootView) {
        // Stores the id being resolved, so a break from the block leaves the id of the missing
        // view here.
        int id;
        missingId: {
            id = R.id.ContentText;
            TextView ContentText = ViewBindings.findChildViewById(rootView, id);
            if (ContentText == null) {
                break missingId;
            }

            // Checked after ContentText, so when both views are missing the message names
            // ContentText.
            id = R.id.HGWStatusText;
            TextView HGWStatusText = ViewBindings.findChildViewById(rootView, id);
            if (HGWStatusText == null) {
                break missingId;
            }

            // Because the cast comes after both lookups, a root that is not a LinearLayout fails
            // only once both text views exist.
            LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

            return new ResetWizardPageGettingStartedBinding((LinearLayout) rootView, ContentText,
                    HGWStatusText, HeaderLinearLayout);
        }
        // The resource name is used instead of the raw integer so that the message identifies the
        // view readably.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the reset wizard's password-check page. Both inflate overloads build the view tree from
 * the reset_wizard_page_check_credentials layout and pass it to bind. bind finds each required
 * child by id and returns one holder that exposes those views as final fields. Whether a caller
 * inflates a new tree or hands an existing root straight to bind, every path goes through bind, so
 * a layout that lacks a required id always fails in the same place. The root must be a
 * LinearLayout, because bind casts it and also stores it as signInCenteringLinearLayout.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class ResetWizardPageCheckCredentialsBinding implements ViewBinding {
    /**
     * Holds the same object as signInCenteringLinearLayout, because bind passes the one cast root
     * into both constructor slots.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final EditText edPassword;

    /**
     * This is the root view itself, not a child found by id, so it never causes a missing-view
     * failure.
     */
    @NonNull public final LinearLayout signInCenteringLinearLayout;

    @NonNull public final LinearLayout signInInnerLinearLayout;

    @NonNull public final TextView tvPasswordTitle;

    @NonNull public final TextView tvReason;

    private ResetWizardPageCheckCredentialsBinding(@NonNull LinearLayout rootView,
                                                   @NonNull EditText edPassword,
                                                   @NonNull LinearLayout signInCenteringLinearLayout,
                                                   @NonNull LinearLayout signInInnerLinearLayout,
                                                   @NonNull TextView tvPasswordTitle, @NonNull TextView tvReason) {
        this.rootView = rootView;
        this.edPassword = edPassword;
        this.signInCenteringLinearLayout = signInCenteringLinearLayout;
        this.signInInnerLinearLayout = signInInnerLinearLayout;
        this.tvPasswordTitle = tvPasswordTitle;
        this.tvReason = tvReason;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetWizardPageCheckCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned tree is detached and the caller must add
        // getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetWizardPageCheckCredentialsBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        // The parent goes to the inflater only so the root's layout params can be built for that
        // parent. Attaching is left to the addView below, so calling with attachToParent true and
        // a null parent throws a NullPointerException there.
        View root = inflater.inflate(R.layout.reset_wizard_page_check_credentials, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetWizardPageCheckCredentialsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a failed lookup breaks out of the
        // block, the exception names exactly that id.
        int id;
        // A break from any null check skips the return and falls through to the throw below the
        // block.
        missingId: {
            id = R.id.edPassword;
            EditText edPassword = ViewBindings.findChildViewById(rootView, id);
            if (edPassword == null) {
                break missingId;
            }

            // The root is cast rather than looked up by id. A root that is not a LinearLayout
            // throws ClassCastException here, after edPassword has already been found.
            LinearLayout signInCenteringLinearLayout = (LinearLayout) rootView;

            id = R.id.signInInnerLinearLayout;
            LinearLayout signInInnerLinearLayout = ViewBindings
                    .findChildViewById(rootView, id);
            if (signInInnerLinearLayout == null) {
                break missingId;
            }

            id = R.id.tvPasswordTitle;
            TextView tvPasswordTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordTitle == null) {
                break missingId;
            }

            id = R.id.tvReason;
            TextView tvReason = ViewBindings.findChildViewById(rootView, id);
            if (tvReason == null) {
                break missingId;
            }

            return new ResetWizardPageCheckCredentialsBinding((LinearLayout) rootView, edPassword,
                    signInCenteringLinearLayout, signInInnerLinearLayout, tvPasswordTitle,
                    tvReason);
        }
        // Example: if edPassword and signInInnerLinearLayout are found but tvPasswordTitle is
        // absent, id still equals R.id.tvPasswordTitle. The message then ends with that id's full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

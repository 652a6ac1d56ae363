/*
 * Wraps the reset wizard's final-confirmation page: two text views, a proceed check box and the
 * root layout. Both inflate overloads create the tree from reset_wizard_page_final_confirmation
 * and finish in bind. bind checks the children in a fixed order and stops at the first one that is
 * missing, reporting it by resource name. The root must be a LinearLayout, and it is exposed
 * twice: through getRoot() and as HeaderLinearLayout.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class ResetWizardPageFinalConfirmationBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * The field names start with a capital letter because they copy the view ids exactly, which
     * bind looks up as R.id.FinalConfirmationSummary and so on.
     */
    @NonNull public final TextView FinalConfirmationSummary;

    @NonNull public final TextView FinalConfirmationText;

    /**
     * This is the root itself, taken by the cast in bind and not by an id search.
     */
    @NonNull public final LinearLayout HeaderLinearLayout;

    @NonNull public final CheckBox cbProceedWithReset;

    private ResetWizardPageFinalConfirmationBinding(@NonNull LinearLayout rootView,
                                                    @NonNull TextView FinalConfirmationSummary,
                                                    @NonNull TextView FinalConfirmationText,
                                                    @NonNull LinearLayout HeaderLinearLayout,
                                                    @NonNull CheckBox cbProceedWithReset) {
        this.rootView = rootView;
        this.FinalConfirmationSummary = FinalConfirmationSummary;
        this.FinalConfirmationText = FinalConfirmationText;
        this.HeaderLinearLayout = HeaderLinearLayout;
        this.cbProceedWithReset = cbProceedWithReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetWizardPageFinalConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the page with no parent and does not attach it, so sizing and attaching are left
        // to whoever adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetWizardPageFinalConfirmationBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // The parent only shapes the root's layout params. Attaching happens through addView
        // below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.reset_wizard_page_final_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResetWizardPageFinalConfirmationBinding bind(@NonNull View rootView) {
        // Always set just before each lookup, so the code after the block knows which id came back
        // null.
        int id;
        missingId: {
            id = R.id.FinalConfirmationSummary;
            TextView FinalConfirmationSummary = ViewBindings.findChildViewById(rootView, id);
            if (FinalConfirmationSummary == null) {
                break missingId;
            }

            id = R.id.FinalConfirmationText;
            TextView FinalConfirmationText = ViewBindings.findChildViewById(rootView, id);
            if (FinalConfirmationText == null) {
                break missingId;
            }

            // The cast is placed between the lookups, so an error is raised only if the first two
            // text views are found and the root is not a LinearLayout.
            LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

            // This is the last check, so when several views are missing the exception names the
            // earliest one in this order, not the check box.
            id = R.id.cbProceedWithReset;
            CheckBox cbProceedWithReset = ViewBindings.findChildViewById(rootView, id);
            if (cbProceedWithReset == null) {
                break missingId;
            }

            return new ResetWizardPageFinalConfirmationBinding((LinearLayout) rootView,
                    FinalConfirmationSummary, FinalConfirmationText, HeaderLinearLayout,
                    cbProceedWithReset);
        }
        // Example: a layout without cbProceedWithReset reaches here with id set to
        // R.id.cbProceedWithReset, and the thrown message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

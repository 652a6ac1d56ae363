/*
 * Wraps the setup wizard activity screen: a header, a page title, a ViewFlipper for page contents,
 * a row of ten page-indicator images, and Next and Previous buttons, all under a LinearLayout
 * root. Both inflate overloads build setupwizard_activity and end in bind. bind looks up seventeen
 * children one after another, casts the root as SetupWizardLayout, and passes all of them to the
 * private constructor. A single missing child stops binding with a NullPointerException naming the
 * first id that failed, so callers never get a partly filled holder.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class SetupwizardActivityBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Field names copy the layout ids exactly, including capitals, because bind looks each one up
     * as R.id plus the same name.
     */
    @NonNull public final LinearLayout ButtonsLinearLayout;

    @NonNull public final LinearLayout HeaderLinearLayout;

    /**
     * Typed as ViewFlipper, so a view with this id of any other class fails with
     * ClassCastException instead of the missing-view error.
     */
    @NonNull public final ViewFlipper PageContentsViewFlipper;

    /**
     * This is the container layout for the indicators, bound by its own id apart from the ten
     * images.
     */
    @NonNull public final LinearLayout PageIndicator;

    /**
     * PageIndicator1 to PageIndicator10 are ten separate ImageView fields, not an array. Code that
     * walks the pages must name each field, and indicator 10 sits after indicator 1 in the
     * declarations.
     */
    @NonNull public final ImageView PageIndicator1;

    @NonNull public final ImageView PageIndicator10;

    @NonNull public final ImageView PageIndicator2;

    @NonNull public final ImageView PageIndicator3;

    @NonNull public final ImageView PageIndicator4;

    @NonNull public final ImageView PageIndicator5;

    @NonNull public final ImageView PageIndicator6;

    @NonNull public final ImageView PageIndicator7;

    @NonNull public final ImageView PageIndicator8;

    @NonNull public final ImageView PageIndicator9;

    @NonNull public final TextView PageTitle;

    /**
     * Holds the same object as rootView, taken from the cast in bind.
     */
    @NonNull public final LinearLayout SetupWizardLayout;

    @NonNull public final Button btnNext;

    @NonNull public final Button btnPrevious;

    /**
     * The parameter order follows the lookup order in bind, with PageIndicator10 right after
     * PageIndicator1. Since all ten images share one type, swapping two arguments would compile
     * but bind the wrong indicator.
     */
    private SetupwizardActivityBinding(@NonNull LinearLayout rootView,
                                       @NonNull LinearLayout ButtonsLinearLayout,
                                       @NonNull LinearLayout HeaderLinearLayout,
                                       @NonNull ViewFlipper PageContentsViewFlipper,
                                       @NonNull LinearLayout PageIndicator,
                                       @NonNull ImageView PageIndicator1,
                                       @NonNull ImageView PageIndicator10,
                                       @NonNull ImageView PageIndicator2,
                                       @NonNull ImageView PageIndicator3,
                                       @NonNull ImageView PageIndicator4,
                                       @NonNull ImageView PageIndicator5,
                                       @NonNull ImageView PageIndicator6,
                                       @NonNull ImageView PageIndicator7,
                                       @NonNull ImageView PageIndicator8,
                                       @NonNull ImageView PageIndicator9, @NonNull TextView PageTitle,
                                       @NonNull LinearLayout SetupWizardLayout, @NonNull Button btnNext,
                                       @NonNull Button btnPrevious) {
        this.rootView = rootView;
        this.ButtonsLinearLayout = ButtonsLinearLayout;
        this.HeaderLinearLayout = HeaderLinearLayout;
        this.PageContentsViewFlipper = PageContentsViewFlipper;
        this.PageIndicator = PageIndicator;
        this.PageIndicator1 = PageIndicator1;
        this.PageIndicator10 = PageIndicator10;
        this.PageIndicator2 = PageIndicator2;
        this.PageIndicator3 = PageIndicator3;
        this.PageIndicator4 = PageIndicator4;
        this.PageIndicator5 = PageIndicator5;
        this.PageIndicator6 = PageIndicator6;
        this.PageIndicator7 = PageIndicator7;
        this.PageIndicator8 = PageIndicator8;
        this.PageIndicator9 = PageIndicator9;
        this.PageTitle = PageTitle;
        this.SetupWizardLayout = SetupWizardLayout;
        this.btnNext = btnNext;
        this.btnPrevious = btnPrevious;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupwizardActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached tree; the caller adds getRoot() to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupwizardActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent is used only for the root's layout params. The addView below attaches it, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.setupwizard_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupwizardActivityBinding bind(@NonNull View rootView) {
        // Each lookup reassigns this, so when a lookup breaks out of the block, it holds the id
        // that returned null.
        int id;
        // Seventeen lookups share this single labeled block, and any null leads to the same throw
        // after it.
        missingId: {
            id = R.id.ButtonsLinearLayout;
            LinearLayout ButtonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (ButtonsLinearLayout == null) {
                break missingId;
            }

            id = R.id.HeaderLinearLayout;
            LinearLayout HeaderLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (HeaderLinearLayout == null) {
                break missingId;
            }

            id = R.id.PageContentsViewFlipper;
            ViewFlipper PageContentsViewFlipper = ViewBindings.findChildViewById(rootView, id);
            if (PageContentsViewFlipper == null) {
                break missingId;
            }

            id = R.id.PageIndicator;
            LinearLayout PageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator == null) {
                break missingId;
            }

            id = R.id.PageIndicator1;
            ImageView PageIndicator1 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator1 == null) {
                break missingId;
            }

            // PageIndicator10 is checked before PageIndicator2. If both are missing, the message
            // names PageIndicator10, not the lower-numbered one.
            id = R.id.PageIndicator10;
            ImageView PageIndicator10 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator10 == null) {
                break missingId;
            }

            id = R.id.PageIndicator2;
            ImageView PageIndicator2 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator2 == null) {
                break missingId;
            }

            id = R.id.PageIndicator3;
            ImageView PageIndicator3 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator3 == null) {
                break missingId;
            }

            id = R.id.PageIndicator4;
            ImageView PageIndicator4 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator4 == null) {
                break missingId;
            }

            id = R.id.PageIndicator5;
            ImageView PageIndicator5 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator5 == null) {
                break missingId;
            }

            id = R.id.PageIndicator6;
            ImageView PageIndicator6 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator6 == null) {
                break missingId;
            }

            id = R.id.PageIndicator7;
            ImageView PageIndicator7 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator7 == null) {
                break missingId;
            }

            id = R.id.PageIndicator8;
            ImageView PageIndicator8 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator8 == null) {
                break missingId;
            }

            id = R.id.PageIndicator9;
            ImageView PageIndicator9 = ViewBindings.findChildViewById(rootView, id);
            if (PageIndicator9 == null) {
                break missingId;
            }

            // If PageTitle is missing, every earlier indicator and layout has already been found.
            // The message then names only PageTitle.
            id = R.id.PageTitle;
            TextView PageTitle = ViewBindings.findChildViewById(rootView, id);
            if (PageTitle == null) {
                break missingId;
            }

            // The root cast sits between the lookups, so a root that is not a LinearLayout throws
            // only after PageTitle is found, before the buttons are searched.
            LinearLayout SetupWizardLayout = (LinearLayout) rootView;

            id = R.id.btnNext;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            // This is the last lookup, so btnPrevious is reported only when every other child
            // exists.
            id = R.id.btnPrevious;
            Button btnPrevious = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevious == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as SetupWizardLayout, so both fields refer
            // to one view.
            return new SetupwizardActivityBinding((LinearLayout) rootView, ButtonsLinearLayout,
                    HeaderLinearLayout, PageContentsViewFlipper, PageIndicator, PageIndicator1,
                    PageIndicator10, PageIndicator2, PageIndicator3, PageIndicator4, PageIndicator5,
                    PageIndicator6, PageIndicator7, PageIndicator8, PageIndicator9, PageTitle,
                    SetupWizardLayout, btnNext, btnPrevious);
        }
        // Example: if only btnNext is missing, id is R.id.btnNext here, and the exception message
        // ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

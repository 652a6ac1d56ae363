/*
 * Wraps set_primary_checkbox, a LinearLayout root holding one check box with id setPrimary. Both
 * inflate overloads load the layout and hand it to bind. bind resolves that single child and wraps
 * it with the root, or throws a NullPointerException naming the id when the child is absent.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class SetPrimaryCheckboxBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * This is the only child the binding exposes. Everything else in the layout can be reached
     * through getRoot().
     */
    @NonNull public final CheckBox setPrimary;

    private SetPrimaryCheckboxBinding(@NonNull LinearLayout rootView,
                                      @NonNull CheckBox setPrimary) {
        this.rootView = rootView;
        this.setPrimary = setPrimary;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetPrimaryCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates an unattached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetPrimaryCheckboxBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The parent affects only layout params. Attaching is done by the addView call below, so
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.set_primary_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetPrimaryCheckboxBinding bind(@NonNull View rootView) {
        // There is only one lookup, so whenever the throw runs, id is always R.id.setPrimary.
        int id;
        missingId: {
            id = R.id.setPrimary;
            CheckBox setPrimary = ViewBindings.findChildViewById(rootView, id);
            if (setPrimary == null) {
                break missingId;
            }
            // The root is cast only here, after the check box is found, so a root that is not a
            // LinearLayout fails with ClassCastException at this point.
            return new SetPrimaryCheckboxBinding((LinearLayout) rootView, setPrimary);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

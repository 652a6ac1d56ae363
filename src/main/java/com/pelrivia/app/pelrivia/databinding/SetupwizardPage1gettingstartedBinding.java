/*
 * Wraps the first setup wizard page, setupwizard_page_1gettingstarted: one content text view under
 * a LinearLayout root. Both inflate overloads load the layout and go through bind. bind finds
 * ContentText by id, exposes the root as HeaderLinearLayout, and throws a NullPointerException
 * naming ContentText when that view is absent.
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
public final class SetupwizardPage1gettingstartedBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Found by the id ContentText. This is the only lookup that can fail with the missing-view
     * error.
     */
    @NonNull public final TextView ContentText;

    /**
     * Holds the same object as rootView, since bind takes it from the root cast.
     */
    @NonNull public final LinearLayout HeaderLinearLayout;

    private SetupwizardPage1gettingstartedBinding(@NonNull LinearLayout rootView,
                                                  @NonNull TextView ContentText,
                                                  @NonNull LinearLayout HeaderLinearLayout) {
        this.rootView = rootView;
        this.ContentText = ContentText;
        this.HeaderLinearLayout = HeaderLinearLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SetupwizardPage1gettingstartedBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SetupwizardPage1gettingstartedBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The parent shapes only the root's layout params. Attaching happens in addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.setupwizard_page_1gettingstarted, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SetupwizardPage1gettingstartedBinding bind(@NonNull View rootView) {
        // With one lookup, whenever the throw is reached, id always equals R.id.ContentText.
        int id;
        missingId: {
            id = R.id.ContentText;
            TextView ContentText = ViewBindings.findChildViewById(rootView, id);
            if (ContentText == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root that is not a LinearLayout throws
            // ClassCastException only when ContentText exists.
            LinearLayout HeaderLinearLayout = (LinearLayout) rootView;

            return new SetupwizardPage1gettingstartedBinding((LinearLayout) rootView, ContentText,
                    HeaderLinearLayout);
        }
        // The exception carries the id's resource name, not its integer value, so the missing view
        // can be identified from the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

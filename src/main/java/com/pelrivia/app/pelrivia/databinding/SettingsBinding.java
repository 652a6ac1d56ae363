/*
 * Wraps the settings layout, whose root is itself a ListView and holds no other bound views. Both
 * inflate overloads load the layout and pass it to bind. bind checks the root for null, casts it,
 * and exposes it both through getRoot() and as settingsListView.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelrivia.app.pelrivia.R;

@SuppressWarnings("MissingJavadoc")
public final class SettingsBinding implements ViewBinding {
    @NonNull private final ListView rootView;

    /**
     * This is the same object as rootView, since the layout's only bound view is its root.
     */
    @NonNull public final ListView settingsListView;

    private SettingsBinding(@NonNull ListView rootView, @NonNull ListView settingsListView) {
        this.rootView = rootView;
        this.settingsListView = settingsListView;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. A true attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // The null root is rejected explicitly, because no id lookup runs here that would
        // otherwise fail first. The message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ListView throws ClassCastException. No missing-id error is possible
        // in this binding.
        ListView settingsListView = (ListView) rootView;

        return new SettingsBinding((ListView) rootView, settingsListView);
    }
}

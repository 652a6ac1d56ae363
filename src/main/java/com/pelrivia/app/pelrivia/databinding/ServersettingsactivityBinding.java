/*
 * Wraps the serversettingsactivity layout: the root LinearLayout, an image, a nested layout and an
 * AutoResizeTextView. Both inflate overloads build that layout and delegate to bind. bind casts
 * the root, then looks up the three children in a fixed order. The first child that is absent
 * raises a NullPointerException naming its id, so a caller gets either every view or an exception.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.AutoResizeTextView;

@SuppressWarnings("MissingJavadoc")
public final class ServersettingsactivityBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * This is the root view itself, exposed under the layout's own id name. It is the same object
     * that getRoot() returns.
     */
    @NonNull public final LinearLayout ServerSettingsLayout;

    @NonNull public final ImageView imgAfIcon;

    /**
     * Resolved from the snake-case id server_settings_icon_app_name, so renaming the field does
     * not change what bind looks up.
     */
    @NonNull public final LinearLayout serverSettingsIconAppName;

    /**
     * Its type is the app's AutoResizeTextView. A view with id textView1 of another class fails
     * with a ClassCastException, not with the missing-view error.
     */
    @NonNull public final AutoResizeTextView textView1;

    private ServersettingsactivityBinding(@NonNull LinearLayout rootView,
                                          @NonNull LinearLayout ServerSettingsLayout,
                                          @NonNull ImageView imgAfIcon,
                                          @NonNull LinearLayout serverSettingsIconAppName,
                                          @NonNull AutoResizeTextView textView1) {
        this.rootView = rootView;
        this.ServerSettingsLayout = ServerSettingsLayout;
        this.imgAfIcon = imgAfIcon;
        this.serverSettingsIconAppName = serverSettingsIconAppName;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ServersettingsactivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a tree with no parent; the caller must attach getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServersettingsactivityBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent only informs the root's layout params. The explicit addView attaches, and
        // throws a NullPointerException if attachToParent is true with a null parent.
        View root = inflater.inflate(R.layout.serversettingsactivity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServersettingsactivityBinding bind(@NonNull View rootView) {
        // Records the id currently being resolved, so the throw after the block can name the exact
        // view that came back null.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root of the wrong type fails before any ids
            // are searched.
            LinearLayout ServerSettingsLayout = (LinearLayout) rootView;

            id = R.id.imgAfIcon;
            ImageView imgAfIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgAfIcon == null) {
                break missingId;
            }

            // This is checked second, so if both the icon and this layout are missing, the error
            // names imgAfIcon.
            id = R.id.server_settings_icon_app_name;
            LinearLayout serverSettingsIconAppName = ViewBindings.findChildViewById(rootView, id);
            if (serverSettingsIconAppName == null) {
                break missingId;
            }

            id = R.id.textView1;
            AutoResizeTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            return new ServersettingsactivityBinding((LinearLayout) rootView, ServerSettingsLayout,
                    imgAfIcon, serverSettingsIconAppName, textView1);
        }
        // Example: a layout lacking textView1 arrives here with id equal to R.id.textView1, and
        // the message carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

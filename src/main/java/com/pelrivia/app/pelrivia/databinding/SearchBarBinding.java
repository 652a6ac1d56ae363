/*
 * Wraps the search_bar layout: a LinearLayout root, two nested layouts and a SearchEditText input.
 * Both inflate overloads load the layout and end in bind, which casts the root first and then
 * resolves the three children by id in turn. The first child that is not found stops binding with
 * a NullPointerException naming its id.
 */
package com.pelrivia.app.pelrivia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelrivia.app.pelrivia.R;

import solrotor.pelrivia.fulldialer.SearchEditText;

@SuppressWarnings("MissingJavadoc")
public final class SearchBarBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Holds the same object as rootView; bind gets it from the cast, not from an id search.
     */
    @NonNull public final LinearLayout searchBar;

    @NonNull public final LinearLayout searchEditFrame;

    @NonNull public final LinearLayout searchPlate;

    /**
     * The field type is the app's own SearchEditText. A view with this id but of another class
     * fails with ClassCastException in bind instead of returning null.
     */
    @NonNull public final SearchEditText searchSrcText;

    private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout searchBar,
                             @NonNull LinearLayout searchEditFrame, @NonNull LinearLayout searchPlate,
                             @NonNull SearchEditText searchSrcText) {
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.searchEditFrame = searchEditFrame;
        this.searchPlate = searchPlate;
        this.searchSrcText = searchSrcText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a tree that is not attached to any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params. Attaching is done through
        // addView below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        // Each lookup sets this before it runs, and the root cast before the lookups cannot break,
        // so id is always assigned whenever the throw below is reached.
        int id;
        missingId: {
            // Done before any lookup, so a root that is not a LinearLayout throws
            // ClassCastException before any children are searched.
            LinearLayout searchBar = (LinearLayout) rootView;

            id = R.id.search_edit_frame;
            LinearLayout searchEditFrame = ViewBindings.findChildViewById(rootView, id);
            if (searchEditFrame == null) {
                break missingId;
            }

            id = R.id.search_plate;
            LinearLayout searchPlate = ViewBindings.findChildViewById(rootView, id);
            if (searchPlate == null) {
                break missingId;
            }

            // The id uses snake case while the field uses camel case. A change to the layout must
            // keep the id R.id.search_src_text, not the field name.
            id = R.id.search_src_text;
            SearchEditText searchSrcText = ViewBindings.findChildViewById(rootView, id);
            if (searchSrcText == null) {
                break missingId;
            }

            return new SearchBarBinding((LinearLayout) rootView, searchBar, searchEditFrame,
                    searchPlate, searchSrcText);
        }
        // Example: if search_plate is missing, id is R.id.search_plate here, and the message ends
        // with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

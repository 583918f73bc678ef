/*
 * Gives typed access to the three required children of a frame-rooted layout: a label shown for
 * the empty state, a grid and a linear content container. inflate builds the view tree and passes
 * it to bind. bind looks up each child in turn and, on the first one not found, throws a
 * NullPointerException naming that resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

public final class GridContentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView emptyStateLabel;

    @NonNull
    public final GridView gridView;

    @NonNull
    public final LinearLayout mainContentContainer;

    private GridContentBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyStateLabel,
            @NonNull GridView gridView, @NonNull LinearLayout mainContentContainer) {
        this.rootView = rootView;
        this.emptyStateLabel = emptyStateLabel;
        this.gridView = gridView;
        this.mainContentContainer = mainContentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, while parent still supplies layout parameters; the root is added to parent
        // afterwards only when the caller asks.
        View root = inflater.inflate(2131558519, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridContentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, reported by name if it is missing.
        int id;
        // Lookups run in a fixed order, so when several children are missing only the first of
        // label, grid and container is named.
        missingId: {
            id = R.id.empty_state_label;
            TextView emptyStateLabel = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLabel == null) {
                break missingId;
            }

            id = R.id.gridView;
            GridView gridView = ViewBindings.findChildViewById(rootView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.main_content_container;
            LinearLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContentContainer == null) {
                break missingId;
            }

            // The root must be a FrameLayout; this cast throws ClassCastException, and it runs
            // only after all three children have been found.
            return new GridContentBinding((FrameLayout) rootView, emptyStateLabel, gridView,
                    mainContentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

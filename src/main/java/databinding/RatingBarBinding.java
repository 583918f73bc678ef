/*
 * Gives typed access to the star bar's views: inflate() adds the layout's children to a group the
 * caller supplies, then the constructor looks up each of the five stars and the label by id under
 * that group. The group owns the views, and the binding only keeps references to them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.torverel.app.review.R;

/**
 * Binding of the star bar's merge layout: five stars and the label shown at five stars.
 */
public final class RatingBarBinding implements ViewBinding {
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final ImageView star1;

    @NonNull
    public final ImageView star2;

    @NonNull
    public final ImageView star3;

    @NonNull
    public final ImageView star4;

    @NonNull
    public final ImageView star5;

    @NonNull
    public final View labelView;

    /**
     * Looks views up anywhere under rootView, so it must run after the layout's children have been
     * added there; inflate() keeps that order.
     */
    private RatingBarBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        this.star1 = rootView.findViewById(R.id.star1);
        this.star2 = rootView.findViewById(R.id.star2);
        this.star3 = rootView.findViewById(R.id.star3);
        this.star4 = rootView.findViewById(R.id.star4);
        this.star5 = rootView.findViewById(R.id.star5);
        this.labelView = rootView.findViewById(R.id.label_view);
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is the caller's parent, not a view of the layout, because a merge layout has no
        // top view of its own.
        return rootView;
    }

    /** Inflates into [parent], which becomes the root. */
    @NonNull
    public static RatingBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null parent this inflate attaches the result to it, which a merge layout
        // requires: its children go straight into parent with no wrapper.
        inflater.inflate(R.layout.rating_bar, parent);
        return new RatingBarBinding(parent);
    }
}

/*
 * View binding for a layout whose root view is itself an MM_EmailCollectionView. inflate builds
 * the layout without attaching it, adds it to the parent only on request, then hands the root to
 * bind. bind casts that root and exposes the same object twice: as getRoot() and as
 * collectionView.
 */
package app.email.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.torverel.email.collection.R;
import io.torverel.email.collection.ui.MM_EmailCollectionView;
import androidx.viewbinding.ViewBinding;

public final class EmailCollectionViewBinding implements ViewBinding {
    @NonNull
    private final MM_EmailCollectionView rootView;

    @NonNull
    public final MM_EmailCollectionView collectionView;

    private EmailCollectionViewBinding(@NonNull MM_EmailCollectionView rootView, @NonNull MM_EmailCollectionView collectionView) {
        this.rootView = rootView;
        this.collectionView = collectionView;
    }

    @Override
    @NonNull
    public MM_EmailCollectionView getRoot() {
        return rootView;
    }

    @NonNull
    public static EmailCollectionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached (false) so that attaching is decided in one
        // place, the addView below, whatever the parent is. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.email_collection_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmailCollectionViewBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with
        // a named exception.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout root is any other view type. rootView
        // and collectionView end up as the same object.
        MM_EmailCollectionView collectionView = (MM_EmailCollectionView) rootView;
        return new EmailCollectionViewBinding((MM_EmailCollectionView) rootView, collectionView);
    }
}

/*
 * Wraps a view that is itself an ImageView and has no children to find; bind rejects null with a
 * NullPointerException named rootView, and the cast throws ClassCastException for any other view
 * type.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImageItemBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private ImageItemBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ImageItemBinding((ImageView) rootView);
    }
}

/*
 * Binds a constraint layout that holds an icon, a text label and a second image, all required.
 * bind looks them up by numeric resource id in that order and throws a NullPointerException
 * carrying the resource name of the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageViewIcon;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView newSymbolView;

    private ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewIcon,
            @NonNull TextView label, @NonNull ImageView newSymbolView) {
        this.rootView = rootView;
        this.imageViewIcon = imageViewIcon;
        this.label = label;
        this.newSymbolView = newSymbolView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, reported by name if it is missing.
        int id;
        // A found child only moves the lookup on to the next one. The constructor runs only when
        // all three ids resolve, and the root is cast to ConstraintLayout there, so a root of
        // another type fails with ClassCastException rather than the missing-view message.
        missingId: {
            id = 2131362000;
            ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageViewIcon == null) {
                break missingId;
            }

            id = 2131362482;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = 2131363361;
            ImageView newSymbolView = ViewBindings.findChildViewById(rootView, id);
            if (newSymbolView == null) {
                break missingId;
            }

            return new ImageTextBinding((ConstraintLayout) rootView, imageViewIcon, label,
                    newSymbolView);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // if the resources do not know the id, this call throws instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

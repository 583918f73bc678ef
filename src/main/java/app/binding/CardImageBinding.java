/*
 * Gives typed access to a card layout whose root is a CardView with one required ImageView child;
 * bind is the only way to build an instance.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardImageBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final ImageView image;

    private CardImageBinding(@NonNull CardView rootView, @NonNull CardView card,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.card = card;
        this.image = image;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardImageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, reported by name if it is missing.
        int id;
        // Each failed lookup breaks out of this labeled block with id set to the missing view's
        // id, and a full match returns from inside it, so the throw below runs only on failure.
        missingId: {
            // The cast runs before any lookup, so a root that is not a CardView fails with
            // ClassCastException; card and rootView end up as the same object.
            CardView card = (CardView) rootView;

            id = 2131362648;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new CardImageBinding((CardView) rootView, card, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the seven views of one subscription option, found by id below a root
 * view. inflate attaches the layout's children straight into the given parent and then binds that
 * parent, so the parent becomes the root. bind looks up the ids in a fixed order and throws at the
 * first one that is absent, naming it.
 */
package bg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.billing.R;

/**
 * Binding of the merge layout subscription_option, inflated into a SubscriptionOptionView.
 */
public final class SubscriptionOptionBinding implements ViewBinding {
    /**
     * The view that bind searched, cast to ViewGroup; getRoot returns it.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final TextView badge;

    @NonNull
    public final AppCompatRadioButton checkButton;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView crossedOutPrice;

    @NonNull
    public final TextView originalPrice;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView textTitle;

    private SubscriptionOptionBinding(@NonNull ViewGroup rootView, @NonNull TextView badge,
            @NonNull AppCompatRadioButton checkButton, @NonNull LinearLayout container,
            @NonNull TextView crossedOutPrice, @NonNull TextView originalPrice,
            @NonNull TextView price, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.badge = badge;
        this.checkButton = checkButton;
        this.container = container;
        this.crossedOutPrice = crossedOutPrice;
        this.originalPrice = originalPrice;
        this.price = price;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionOptionBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Java callers can still pass null despite the annotation, and this layout cannot be
        // inflated without a parent to attach to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent, which is why parent, and not a
        // returned view, is bound.
        inflater.inflate(R.layout.subscription_option, parent);
        return bind(parent);
    }

    @NonNull
    public static SubscriptionOptionBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so that after a break it names the view that was missing.
        int id;
        // Each null lookup breaks out of this labelled block; the return inside it runs only when
        // all seven views are found.
        missingId: {
            id = R.id.badge;
            // Searches the descendants of rootView for the id. A view of another type with this id
            // fails the cast at the assignment instead of returning null.
            TextView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.checkButton;
            AppCompatRadioButton checkButton = ViewBindings.findChildViewById(rootView, id);
            if (checkButton == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.crossedOutPrice;
            TextView crossedOutPrice = ViewBindings.findChildViewById(rootView, id);
            if (crossedOutPrice == null) {
                break missingId;
            }

            id = R.id.originalPrice;
            TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
            if (originalPrice == null) {
                break missingId;
            }

            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            return new SubscriptionOptionBinding((ViewGroup) rootView, badge, checkButton,
                    container, crossedOutPrice, originalPrice, price, textTitle);
        }
        // A missing price view, for example, throws with the resource name of R.id.price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the ten views of the subscription tray, two of them
 * SubscriptionOptionView instances. inflate attaches the layout into the given parent and binds
 * that parent as the root. bind looks up each id below the root in a fixed order, and the first
 * absent one ends the lookup with an exception naming that id. An instance exists only once every
 * view has been found.
 */
package bg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.billing.R;
import com.torverel.billing.view.SubscriptionOptionView;

/**
 * Binding of the merge layout subscription_tray, inflated into a SubscriptionTrayView.
 */
public final class SubscriptionTrayBinding implements ViewBinding {
    /**
     * The container the layout was attached to; getRoot returns it, so the tray's views are its
     * descendants and not a root of their own.
     */
    @NonNull
    private final ViewGroup rootView;

    @NonNull
    public final LinearLayout container;

    /**
     * optionViewFirst and optionViewSecond are two instances of the same option view class, told
     * apart only by their ids.
     */
    @NonNull
    public final SubscriptionOptionView optionViewFirst;

    @NonNull
    public final SubscriptionOptionView optionViewSecond;

    @NonNull
    public final TextView privacyLink;

    @NonNull
    public final TextView purchaseButton;

    @NonNull
    public final TextView recurringBillingText;

    @NonNull
    public final TextView restoreButton;

    @NonNull
    public final TextView termsLink;

    @NonNull
    public final TextView textBelowCta;

    @NonNull
    public final TextView textNotNow;

    /**
     * Private, so instances come only from bind, after all ten lookups have succeeded.
     */
    private SubscriptionTrayBinding(@NonNull ViewGroup rootView, @NonNull LinearLayout container,
            @NonNull SubscriptionOptionView optionViewFirst,
            @NonNull SubscriptionOptionView optionViewSecond, @NonNull TextView privacyLink,
            @NonNull TextView purchaseButton, @NonNull TextView recurringBillingText,
            @NonNull TextView restoreButton, @NonNull TextView termsLink,
            @NonNull TextView textBelowCta, @NonNull TextView textNotNow) {
        this.rootView = rootView;
        this.container = container;
        this.optionViewFirst = optionViewFirst;
        this.optionViewSecond = optionViewSecond;
        this.privacyLink = privacyLink;
        this.purchaseButton = purchaseButton;
        this.recurringBillingText = recurringBillingText;
        this.restoreButton = restoreButton;
        this.termsLink = termsLink;
        this.textBelowCta = textBelowCta;
        this.textNotNow = textNotNow;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionTrayBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Java callers can pass null despite the annotation, and the layout needs a parent to
        // attach its views to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Without a third argument, inflate attaches to parent and returns parent, so the binding
        // is built from parent itself.
        inflater.inflate(R.layout.subscription_tray, parent);
        return bind(parent);
    }

    @NonNull
    public static SubscriptionTrayBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup, so a break leaves it pointing at the view that was
        // not found.
        int id;
        // The ten lookups run in order inside this labelled block, and any null result jumps past
        // the return to the throw below.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.optionViewFirst;
            // The custom view is found like any other view; a view of another class under this id
            // throws a ClassCastException here, not the missing-id error.
            SubscriptionOptionView optionViewFirst = ViewBindings.findChildViewById(rootView, id);
            if (optionViewFirst == null) {
                break missingId;
            }

            id = R.id.optionViewSecond;
            SubscriptionOptionView optionViewSecond = ViewBindings.findChildViewById(rootView, id);
            if (optionViewSecond == null) {
                break missingId;
            }

            id = R.id.privacyLink;
            TextView privacyLink = ViewBindings.findChildViewById(rootView, id);
            if (privacyLink == null) {
                break missingId;
            }

            id = R.id.purchaseButton;
            TextView purchaseButton = ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }

            id = R.id.recurringBillingText;
            TextView recurringBillingText = ViewBindings.findChildViewById(rootView, id);
            if (recurringBillingText == null) {
                break missingId;
            }

            id = R.id.restoreButton;
            TextView restoreButton = ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) {
                break missingId;
            }

            id = R.id.termsLink;
            TextView termsLink = ViewBindings.findChildViewById(rootView, id);
            if (termsLink == null) {
                break missingId;
            }

            id = R.id.textBelowCta;
            TextView textBelowCta = ViewBindings.findChildViewById(rootView, id);
            if (textBelowCta == null) {
                break missingId;
            }

            id = R.id.textNotNow;
            TextView textNotNow = ViewBindings.findChildViewById(rootView, id);
            if (textNotNow == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed, which needs a root that has children, so
            // the cast to ViewGroup holds.
            return new SubscriptionTrayBinding((ViewGroup) rootView, container, optionViewFirst,
                    optionViewSecond, privacyLink, purchaseButton, recurringBillingText,
                    restoreButton, termsLink, textBelowCta, textNotNow);
        }
        // After a break, id still holds the failed lookup: if textNotNow, the last one, is
        // missing, the message carries the resource name of R.id.textNotNow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

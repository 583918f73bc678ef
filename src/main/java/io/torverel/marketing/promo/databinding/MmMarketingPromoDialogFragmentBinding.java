/*
 * Holds typed references to every view of the full-screen promo layout. inflate() builds the
 * layout, optionally adds it to a parent, and hands it to bind(). bind() looks up each required
 * view by id in a fixed order and builds the binding only when all of them are found. The first id
 * that is not found stops the lookups and is named in a NullPointerException, so a layout that
 * drops or renames a view fails when it is bound rather than when the view is first used.
 */
package io.torverel.marketing.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

/**
 * Binding of the full-screen promo layout mm_marketing_promo_dialog_fragment.
 */
public final class MmMarketingPromoDialogFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View bottomContentContainer;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final View contentContainer;

    @NonNull
    public final LinearLayout featuresContainer;

    @NonNull
    public final ImageView headerImage;

    @NonNull
    public final TextView legalInfoText;

    @NonNull
    public final TextView privacyPolicyText;

    /**
     * Typed as plain View, so the layout may use any view class for this id; bind() checks only
     * that the view exists.
     */
    @NonNull
    public final View promoButton;

    @NonNull
    public final TextView promoButtonText;

    @NonNull
    public final TextView promoPriceText;

    @NonNull
    public final TextView promoTitleText;

    @NonNull
    public final View restoreButton;

    @NonNull
    public final TextView restoreButtonText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView termsAndPrivacyDivider;

    @NonNull
    public final TextView termsOfServiceText;

    @NonNull
    public final TextView titleText;

    /**
     * Takes views that bind() has already looked up and checked; it does no lookups of its own, so
     * it stays private and is reached only through bind().
     */
    private MmMarketingPromoDialogFragmentBinding(@NonNull FrameLayout rootView, @NonNull View bottomContentContainer, @NonNull ImageView closeButton, @NonNull View contentContainer, @NonNull LinearLayout featuresContainer, @NonNull ImageView headerImage, @NonNull TextView legalInfoText, @NonNull TextView privacyPolicyText, @NonNull View promoButton, @NonNull TextView promoButtonText, @NonNull TextView promoPriceText, @NonNull TextView promoTitleText, @NonNull View restoreButton, @NonNull TextView restoreButtonText, @NonNull TextView subtitleText, @NonNull TextView termsAndPrivacyDivider, @NonNull TextView termsOfServiceText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.bottomContentContainer = bottomContentContainer;
        this.closeButton = closeButton;
        this.contentContainer = contentContainer;
        this.featuresContainer = featuresContainer;
        this.headerImage = headerImage;
        this.legalInfoText = legalInfoText;
        this.privacyPolicyText = privacyPolicyText;
        this.promoButton = promoButton;
        this.promoButtonText = promoButtonText;
        this.promoPriceText = promoPriceText;
        this.promoTitleText = promoTitleText;
        this.restoreButton = restoreButton;
        this.restoreButtonText = restoreButtonText;
        this.subtitleText = subtitleText;
        this.termsAndPrivacyDivider = termsAndPrivacyDivider;
        this.termsOfServiceText = termsOfServiceText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the layout's top view, which bind() cast to FrameLayout when it built the
        // binding.
        return rootView;
    }

    @NonNull
    public static MmMarketingPromoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a non-null parent but without attaching still lets the parent supply
        // layout params for the root; attaching, if asked for, happens by hand below.
        View root = inflater.inflate(R.layout.mm_marketing_promo_dialog_fragment, parent, false);
        // attachToParent may be true only when parent is non-null, since addView is called on
        // parent directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs whether or not the root was attached, so both paths check the same required
        // views.
        return bind(root);
    }

    @NonNull
    public static MmMarketingPromoDialogFragmentBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; when a lookup fails it still holds that id after the block
        // ends, and the error message is built from it.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the return and lands on
        // the throw below; a full pass returns from inside.
        missingId: {
            id = R.id.bottom_content_container;
            // findChildViewById searches rootView's children and their descendants, not rootView
            // itself.
            View bottomContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContentContainer == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.content_container;
            View contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.features_container;
            // The generic result is cast to the declared type here, so a view with this id but of
            // another class throws ClassCastException.
            LinearLayout featuresContainer = ViewBindings.findChildViewById(rootView, id);
            if (featuresContainer == null) {
                break missingId;
            }

            id = R.id.header_image;
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = R.id.legal_info_text;
            TextView legalInfoText = ViewBindings.findChildViewById(rootView, id);
            if (legalInfoText == null) {
                break missingId;
            }

            id = R.id.privacy_policy_text;
            TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyText == null) {
                break missingId;
            }

            id = R.id.promo_button;
            View promoButton = ViewBindings.findChildViewById(rootView, id);
            if (promoButton == null) {
                break missingId;
            }

            id = R.id.promo_button_text;
            TextView promoButtonText = ViewBindings.findChildViewById(rootView, id);
            if (promoButtonText == null) {
                break missingId;
            }

            id = R.id.promo_price_text;
            TextView promoPriceText = ViewBindings.findChildViewById(rootView, id);
            if (promoPriceText == null) {
                break missingId;
            }

            id = R.id.promo_title_text;
            TextView promoTitleText = ViewBindings.findChildViewById(rootView, id);
            if (promoTitleText == null) {
                break missingId;
            }

            id = R.id.restore_button;
            View restoreButton = ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) {
                break missingId;
            }

            id = R.id.restore_button_text;
            TextView restoreButtonText = ViewBindings.findChildViewById(rootView, id);
            if (restoreButtonText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.terms_and_privacy_divider;
            TextView termsAndPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
            if (termsAndPrivacyDivider == null) {
                break missingId;
            }

            id = R.id.terms_of_service_text;
            TextView termsOfServiceText = ViewBindings.findChildViewById(rootView, id);
            if (termsOfServiceText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups returned non-null; rootView must be a
            // FrameLayout, or this cast throws ClassCastException.
            return new MmMarketingPromoDialogFragmentBinding((FrameLayout) rootView, bottomContentContainer, closeButton, contentContainer, featuresContainer, headerImage, legalInfoText, privacyPolicyText, promoButton, promoButtonText, promoPriceText, promoTitleText, restoreButton, restoreButtonText, subtitleText, termsAndPrivacyDivider, termsOfServiceText, titleText);
        }
        // Names only the first id that was not found; later ids are never checked. For example, if
        // bottom_content_container is found but close_button is not, the message names
        // close_button, shown as package:id/close_button.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout lacks a required view, and no binding is
        // returned with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

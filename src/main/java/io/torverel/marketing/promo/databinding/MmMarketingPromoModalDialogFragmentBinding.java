/*
 * View binding for the promo modal dialog layout. inflate builds the view tree and hands its root
 * to bind, which looks up eleven child views by ID. bind either returns an immutable holder of
 * direct references or throws, naming the first ID it could not find. Callers then read the public
 * final fields instead of repeating view lookups.
 */
package io.torverel.marketing.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

public final class MmMarketingPromoModalDialogFragmentBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRootLayout as a ConstraintLayout and through getRoot as
     * a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public view field is non-null by construction, because an instance is created only
     * after each lookup in bind has succeeded.
     */
    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final TextView disclaimerText;

    @NonNull
    public final AppCompatImageView headerImage;

    @NonNull
    public final AppCompatTextView headerTitleText;

    @NonNull
    public final FrameLayout leftButton;

    @NonNull
    public final AppCompatTextView leftButtonText;

    @NonNull
    public final FrameLayout rightButton;

    @NonNull
    public final AppCompatTextView rightButtonText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private, so every instance comes from bind and has already passed all of its null checks.
     */
    private MmMarketingPromoModalDialogFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout buttonsContainer,
            @NonNull AppCompatImageView closeButton,
            @NonNull TextView disclaimerText,
            @NonNull AppCompatImageView headerImage,
            @NonNull AppCompatTextView headerTitleText,
            @NonNull FrameLayout leftButton,
            @NonNull AppCompatTextView leftButtonText,
            @NonNull FrameLayout rightButton,
            @NonNull AppCompatTextView rightButtonText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.buttonsContainer = buttonsContainer;
        this.closeButton = closeButton;
        this.disclaimerText = disclaimerText;
        this.headerImage = headerImage;
        this.headerTitleText = headerTitleText;
        this.leftButton = leftButton;
        this.leftButtonText = leftButtonText;
        this.rightButton = rightButton;
        this.rightButtonText = rightButtonText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static MmMarketingPromoModalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MmMarketingPromoModalDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflation always passes attachToRoot as false, so inflate returns the new root and not
        // the parent, and the parent serves only for layout params. Attaching, when requested,
        // happens explicitly below.
        View root = inflater.inflate(
                R.layout.mm_marketing_promo_modal_dialog_fragment,
                parent,
                false
        );
        // If attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MmMarketingPromoModalDialogFragmentBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so after a failed check it still names
        // the view that was missing.
        int id;
        id = R.id.buttons_container;
        // Each lookup searches below rootView, and the nesting stops at the first null. For
        // example, if close_button is absent, id stays R.id.close_button, the remaining lookups
        // are skipped, and control falls through to the throw.
        LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
        if (buttonsContainer != null) {
            id = R.id.close_button;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton != null) {
                id = R.id.disclaimer_text;
                TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
                if (disclaimerText != null) {
                    id = R.id.header_image;
                    AppCompatImageView headerImage = ViewBindings.findChildViewById(rootView, id);
                    if (headerImage != null) {
                        id = R.id.header_title_text;
                        AppCompatTextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
                        if (headerTitleText != null) {
                            id = R.id.left_button;
                            FrameLayout leftButton = ViewBindings.findChildViewById(rootView, id);
                            if (leftButton != null) {
                                id = R.id.left_button_text;
                                AppCompatTextView leftButtonText = ViewBindings.findChildViewById(rootView, id);
                                if (leftButtonText != null) {
                                    id = R.id.right_button;
                                    FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
                                    if (rightButton != null) {
                                        id = R.id.right_button_text;
                                        AppCompatTextView rightButtonText = ViewBindings.findChildViewById(rootView, id);
                                        if (rightButtonText != null) {
                                            id = R.id.subtitle_text;
                                            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                            if (subtitleText != null) {
                                                id = R.id.title_text;
                                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                if (titleText != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null views.
                                                    return new MmMarketingPromoModalDialogFragmentBinding(
                                                            (ConstraintLayout) rootView,
                                                            buttonsContainer,
                                                            closeButton,
                                                            disclaimerText,
                                                            headerImage,
                                                            headerTitleText,
                                                            leftButton,
                                                            leftButtonText,
                                                            rightButton,
                                                            rightButtonText,
                                                            subtitleText,
                                                            titleText
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Converts the failing ID into its full resource name in package:id/entry form, so the
        // message names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException to match the non-null contract of the fields; a partially
        // bound instance is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

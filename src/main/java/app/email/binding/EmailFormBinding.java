/*
 * View binding for the email form layout, holding typed references to 24 child views. inflate
 * inflates the layout straight into the parent and then binds the parent itself, so the root
 * exposed is the parent, not a view created from the layout. bind looks each child up by id in a
 * fixed order and stops at the first one that is absent, reporting its resource name. The lookup
 * results reach the fields only by their position in the private constructor, and field names do
 * not follow the ids.
 */
package app.email.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import io.torverel.email.collection.R;
import androidx.viewbinding.ViewBinding;

public final class EmailFormBinding implements ViewBinding {
    /**
     * The view passed to bind. When built through inflate, this is the caller's parent.
     */
    @NonNull
    private final View rootView;

    /**
     * Bound from R.id.image_view, the first lookup in bind.
     */
    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * Bound from R.id.frame_layout.
     */
    @NonNull
    public final FrameLayout container;

    /**
     * Bound from R.id.text_view.
     */
    @NonNull
    public final AppCompatTextView dialogSubtitle;

    /**
     * Bound from R.id.constraint_layout.
     */
    @NonNull
    public final ConstraintLayout dialogSection;

    /**
     * Bound from R.id.auto_complete_text_view.
     */
    @NonNull
    public final AppCompatAutoCompleteTextView emailEditText;

    /**
     * Bound from R.id.text_view2.
     */
    @NonNull
    public final AppCompatTextView errorText;

    /**
     * Bound from R.id.image_view2.
     */
    @NonNull
    public final AppCompatImageView featureIcon1;

    /**
     * Bound from R.id.text_view3.
     */
    @NonNull
    public final AppCompatTextView featureText1;

    /**
     * Bound from R.id.image_view3.
     */
    @NonNull
    public final AppCompatImageView featureIcon2;

    /**
     * Bound from R.id.text_view4.
     */
    @NonNull
    public final AppCompatTextView featureText2;

    /**
     * Bound from R.id.linear_layout.
     */
    @NonNull
    public final LinearLayout fullScreenSection;

    /**
     * Bound from R.id.image_view4.
     */
    @NonNull
    public final AppCompatImageView headerImage;

    /**
     * Bound from R.id.image_view5.
     */
    @NonNull
    public final AppCompatImageView mainImage;

    /**
     * Bound from R.id.check_box.
     */
    @NonNull
    public final AppCompatCheckBox optInCheckbox;

    /**
     * Bound from R.id.text_view5.
     */
    @NonNull
    public final AppCompatTextView skipButton;

    /**
     * Bound from R.id.space.
     */
    @NonNull
    public final Space spacerFeaturesEmailContainer;

    /**
     * Bound from R.id.space2.
     */
    @NonNull
    public final Space spacerMainImageTitle;

    /**
     * Bound from R.id.space3.
     */
    @NonNull
    public final Space spacerTitleFeatures;

    /**
     * Bound from R.id.space4, with the same name as its id.
     */
    @NonNull
    public final Space space4;

    /**
     * Bound from R.id.space5, with the same name as its id.
     */
    @NonNull
    public final Space space5;

    /**
     * Bound from R.id.text_view6.
     */
    @NonNull
    public final AppCompatTextView submitButton;

    /**
     * Bound from R.id.text_view7.
     */
    @NonNull
    public final AppCompatTextView submitButton2;

    /**
     * Bound from R.id.text_view8.
     */
    @NonNull
    public final AppCompatTextView title;

    /**
     * Bound from R.id.text_view9, the last lookup in bind.
     */
    @NonNull
    public final AppCompatTextView dismissButton;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Parameters are assigned to fields purely by position. Reordering either this list or the
     * arguments in bind silently swaps views of the same type, for example two AppCompatTextViews.
     */
    private EmailFormBinding(
        @NonNull View rootView,
        @NonNull AppCompatImageView imageView,
        @NonNull FrameLayout frameLayout,
        @NonNull AppCompatTextView textView,
        @NonNull ConstraintLayout constraintLayout,
        @NonNull AppCompatAutoCompleteTextView autoCompleteTextView,
        @NonNull AppCompatTextView textView2,
        @NonNull AppCompatImageView imageView2,
        @NonNull AppCompatTextView textView3,
        @NonNull AppCompatImageView imageView3,
        @NonNull AppCompatTextView textView4,
        @NonNull LinearLayout linearLayout,
        @NonNull AppCompatImageView imageView4,
        @NonNull AppCompatImageView imageView5,
        @NonNull AppCompatCheckBox checkBox,
        @NonNull AppCompatTextView textView5,
        @NonNull Space space,
        @NonNull Space space2,
        @NonNull Space space3,
        @NonNull Space space4,
        @NonNull Space space5,
        @NonNull AppCompatTextView textView6,
        @NonNull AppCompatTextView textView7,
        @NonNull AppCompatTextView textView8,
        @NonNull AppCompatTextView textView9
    ) {
        this.rootView = rootView;
        this.closeButton = imageView;
        this.container = frameLayout;
        this.dialogSubtitle = textView;
        this.dialogSection = constraintLayout;
        this.emailEditText = autoCompleteTextView;
        this.errorText = textView2;
        this.featureIcon1 = imageView2;
        this.featureText1 = textView3;
        this.featureIcon2 = imageView3;
        this.featureText2 = textView4;
        this.fullScreenSection = linearLayout;
        this.headerImage = imageView4;
        this.mainImage = imageView5;
        this.optInCheckbox = checkBox;
        this.skipButton = textView5;
        this.spacerFeaturesEmailContainer = space;
        this.spacerMainImageTitle = space2;
        this.spacerTitleFeatures = space3;
        this.space4 = space4;
        this.space5 = space5;
        this.submitButton = textView6;
        this.submitButton2 = textView7;
        this.title = textView8;
        this.dismissButton = textView9;
    }

    @NonNull
    public static EmailFormBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required, because the layout is attached to it and then bound through it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the new views to parent because parent is non-null, so
        // no separate addView is needed. The returned view is ignored.
        inflater.inflate(R.layout.email_form, parent);
        // Binding the parent means the children are found among the views just added to it.
        return bind(parent);
    }

    /**
     * Called by inflate with the parent, or directly with an already inflated root view.
     */
    @NonNull
    public static EmailFormBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it names the view that was not
        // found.
        int id;
        // Each lookup sets id first and breaks out of this block on null. The return inside the
        // block is reached only when all 24 views were found.
        missingId: {
            id = R.id.image_view;
            // findChildViewById searches the views under rootView and is generic, so a view that
            // has this id but a different class passes the null check and then fails with
            // ClassCastException here, not with the missing-id message.
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.text_view;
            AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.constraint_layout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.auto_complete_text_view;
            AppCompatAutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
            if (autoCompleteTextView == null) {
                break missingId;
            }

            id = R.id.text_view2;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.image_view2;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.text_view3;
            AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.image_view3;
            AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.text_view4;
            AppCompatTextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.image_view4;
            AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.image_view5;
            AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.check_box;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.text_view5;
            AppCompatTextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space3;
            Space space3 = ViewBindings.findChildViewById(rootView, id);
            if (space3 == null) {
                break missingId;
            }

            id = R.id.space4;
            Space space4 = ViewBindings.findChildViewById(rootView, id);
            if (space4 == null) {
                break missingId;
            }

            id = R.id.space5;
            Space space5 = ViewBindings.findChildViewById(rootView, id);
            if (space5 == null) {
                break missingId;
            }

            id = R.id.text_view6;
            AppCompatTextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.text_view7;
            AppCompatTextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.text_view8;
            AppCompatTextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.text_view9;
            AppCompatTextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly.
            return new EmailFormBinding(rootView, imageView, frameLayout, textView, constraintLayout,
                autoCompleteTextView, textView2, imageView2, textView3, imageView3, textView4,
                linearLayout, imageView4, imageView5, checkBox, textView5, space, space2, space3,
                space4, space5, textView6, textView7, textView8, textView9);
        }
        // Converts the numeric id left by the failed lookup into its full resource name for the
        // message. If R.id.space3 were absent, the message would name space3 even though every
        // later view might exist.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

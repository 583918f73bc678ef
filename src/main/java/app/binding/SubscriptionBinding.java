/*
 * Binds a subscription screen whose layout is inflated straight into a parent supplied by the
 * caller. inflate attaches the layout to parent and then binds parent itself, so the root is that
 * parent. bind finds eight required children: a close button, three frames, a content container, a
 * progress bar, a tray view and a text view. It throws naming the first one missing. The ids come
 * from two different R classes, so both resource sets must define the names used.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.billing.view.SubscriptionTrayView;

import io.torverel.marketing.promo.R;

public final class SubscriptionBinding implements ViewBinding {
    /**
     * Typed as plain View because bind accepts any view as root and never casts it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout firstFrame;

    @NonNull
    public final ConstraintLayout mainContentContainer;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout secondFrame;

    @NonNull
    public final FrameLayout thirdFrame;

    @NonNull
    public final SubscriptionTrayView trayView;

    /**
     * Named type, but it is found under the title id of the second R class, so searching for title
     * will not lead to this field.
     */
    @NonNull
    public final TextView type;

    private SubscriptionBinding(@NonNull View rootView, @NonNull ImageButton closeButton,
            @NonNull FrameLayout firstFrame, @NonNull FrameLayout secondFrame,
            @NonNull FrameLayout thirdFrame, @NonNull ConstraintLayout mainContentContainer,
            @NonNull ProgressBar progressBar, @NonNull SubscriptionTrayView trayView,
            @NonNull TextView type) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.mainContentContainer = mainContentContainer;
        this.progressBar = progressBar;
        this.trayView = trayView;
        this.type = type;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected with a NullPointerException named parent before inflating,
        // because inflation attaches directly into it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent, and its return value is dropped;
        // bind then searches parent, so the children must end up inside it.
        inflater.inflate(2131558838, parent);
        return bind(parent);
    }

    @NonNull
    public static SubscriptionBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, reported by name if it is missing.
        int id;
        // Six ids come from this file's R class, and two, progress_bar and title, come from the
        // other one; a rename in either resource set has to be mirrored in the matching lookup
        // here.
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.firstFrame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }

            id = R.id.secondFrame;
            FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
            if (secondFrame == null) {
                break missingId;
            }

            id = R.id.thirdFrame;
            FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
            if (thirdFrame == null) {
                break missingId;
            }

            id = R.id.main_content_container;
            ConstraintLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContentContainer == null) {
                break missingId;
            }

            id = net.zentetor.zentetor.R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.trayView;
            SubscriptionTrayView trayView = ViewBindings.findChildViewById(rootView, id);
            if (trayView == null) {
                break missingId;
            }

            id = net.zentetor.zentetor.R.id.title;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // rootView is passed as is, with no cast, so any View type works as a root as long as
            // all eight children are found below it.
            return new SubscriptionBinding(rootView, closeButton, firstFrame, secondFrame,
                    thirdFrame, mainContentContainer, progressBar, trayView, type);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

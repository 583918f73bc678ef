/*
 * Gives typed access to the rating prompt's views: inflate() builds the layout unattached and
 * casts its top view to LinearLayout. The constructor then looks up the title, the star bar and
 * both buttons under it, once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.torverel.app.review.R;
import io.torverel.app.review.util.CustomRatingBar;

/**
 * Binding of the rating prompt's layout: the title, the star bar and the two buttons.
 */
public final class RatingPromptBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CustomRatingBar ratingBar;

    @NonNull
    public final Button rateButton;

    @NonNull
    public final TextView notNowButton;

    private RatingPromptBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.titleText = rootView.findViewById(R.id.prompt_title);
        this.ratingBar = rootView.findViewById(R.id.rating_bar);
        this.rateButton = rootView.findViewById(R.id.rate_button);
        this.notNowButton = rootView.findViewById(R.id.not_now_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows ViewBinding's return type to LinearLayout, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static RatingPromptBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view unattached, so the caller must add getRoot() itself, for
        // example as a dialog's content; the cast throws ClassCastException if the layout's top
        // element is not a LinearLayout.
        return new RatingPromptBinding((LinearLayout) inflater.inflate(R.layout.rating_prompt, null, false));
    }
}

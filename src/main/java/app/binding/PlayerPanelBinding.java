/*
 * Binds a player panel whose root view is itself the custom PlayerView. It exposes artwork, track
 * name and title, a seek bar, three icons, a spacer, a container and eleven timer-value images,
 * each timer image wrapped in its own ImageItemBinding. bind resolves every child by id, in an
 * order that differs from the field order, and aborts with a NullPointerException naming the first
 * id not found. The private constructor is called only when all children resolve, and the public
 * final fields never change after that.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zentetor.zentetor.R;

import net.zentetor.zentetor.v2.custommix.player.PlayerView;

public final class PlayerPanelBinding implements ViewBinding {
    /**
     * Same object as playerView; it is held separately so that getRoot can satisfy ViewBinding
     * while returning the PlayerView type.
     */
    @NonNull
    private final PlayerView rootView;

    @NonNull
    public final ImageView artwork;

    @NonNull
    public final LinearLayout container;

    /**
     * firstIcon and thirdIcon are declared as AppCompatImageView, while secondIcon is a plain
     * ImageView. findChildViewById is generic, so the declared type must match the layout's view
     * class, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatImageView firstIcon;

    /**
     * A Space view only reserves room in the layout and draws nothing.
     */
    @NonNull
    public final Space navigationSpace;

    /**
     * Refers to the root itself rather than a child, because bind casts rootView instead of
     * looking it up.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final AppCompatSeekBar progressBar;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final AppCompatImageView thirdIcon;

    /**
     * Each timer field is a nested binding over one child ImageView rather than the view itself;
     * use its getRoot to reach the image.
     */
    @NonNull
    public final ImageItemBinding timerValue0;

    @NonNull
    public final ImageItemBinding timerValue1;

    @NonNull
    public final ImageItemBinding timerValue10;

    @NonNull
    public final ImageItemBinding timerValue2;

    @NonNull
    public final ImageItemBinding timerValue3;

    @NonNull
    public final ImageItemBinding timerValue4;

    @NonNull
    public final ImageItemBinding timerValue5;

    @NonNull
    public final ImageItemBinding timerValue6;

    @NonNull
    public final ImageItemBinding timerValue7;

    @NonNull
    public final ImageItemBinding timerValue8;

    @NonNull
    public final ImageItemBinding timerValue9;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView trackName;

    /**
     * After rootView, the parameters are in alphabetical order by name, which is why timerValue10
     * follows timerValue1. A new child must be added consistently to the fields, this signature,
     * the assignments and the constructor call at the end of bind.
     */
    private PlayerPanelBinding(@NonNull PlayerView rootView, @NonNull ImageView artwork,
            @NonNull LinearLayout container, @NonNull AppCompatImageView firstIcon,
            @NonNull Space navigationSpace, @NonNull PlayerView playerView,
            @NonNull AppCompatSeekBar progressBar, @NonNull ImageView secondIcon,
            @NonNull AppCompatImageView thirdIcon, @NonNull ImageItemBinding timerValue0,
            @NonNull ImageItemBinding timerValue1, @NonNull ImageItemBinding timerValue10,
            @NonNull ImageItemBinding timerValue2, @NonNull ImageItemBinding timerValue3,
            @NonNull ImageItemBinding timerValue4, @NonNull ImageItemBinding timerValue5,
            @NonNull ImageItemBinding timerValue6, @NonNull ImageItemBinding timerValue7,
            @NonNull ImageItemBinding timerValue8, @NonNull ImageItemBinding timerValue9,
            @NonNull TextView title, @NonNull TextView trackName) {
        this.rootView = rootView;
        this.artwork = artwork;
        this.container = container;
        this.firstIcon = firstIcon;
        this.navigationSpace = navigationSpace;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.timerValue0 = timerValue0;
        this.timerValue1 = timerValue1;
        this.timerValue10 = timerValue10;
        this.timerValue2 = timerValue2;
        this.timerValue3 = timerValue3;
        this.timerValue4 = timerValue4;
        this.timerValue5 = timerValue5;
        this.timerValue6 = timerValue6;
        this.timerValue7 = timerValue7;
        this.timerValue8 = timerValue8;
        this.timerValue9 = timerValue9;
        this.title = title;
        this.trackName = trackName;
    }

    @Override
    @NonNull
    public PlayerView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerPanelBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, reported by name if it is missing.
        int id;
        // Lookup order is container, spacer, first and second icon, third icon, the eleven timer
        // views, track name, title, seek bar and artwork; when several are missing, only the first
        // in this order is reported.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.navigation_space;
            Space navigationSpace = ViewBindings.findChildViewById(rootView, id);
            if (navigationSpace == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            // The cast comes after the first four lookups. A root that is not a PlayerView but
            // lacks one of those children reports the missing id, while one that has them all
            // fails here with ClassCastException.
            PlayerView playerView = (PlayerView) rootView;

            id = R.id.thirdIcon;
            AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.timer_value0;
            // Timer children are fetched as plain View and checked for null here.
            // ImageItemBinding.bind then casts each one to ImageView, so a child of another type
            // throws ClassCastException instead of reaching the missing-id message.
            View view_timerValue0 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue0 == null) {
                break missingId;
            }
            ImageItemBinding timerValue0 = ImageItemBinding.bind(view_timerValue0);

            id = R.id.timer_value1;
            View view_timerValue1 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue1 == null) {
                break missingId;
            }
            ImageItemBinding timerValue1 = ImageItemBinding.bind(view_timerValue1);

            // timer_value10 is resolved right after timer_value1 rather than last, so a missing 10
            // is named ahead of a missing 2.
            id = R.id.timer_value10;
            View view_timerValue10 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue10 == null) {
                break missingId;
            }
            ImageItemBinding timerValue10 = ImageItemBinding.bind(view_timerValue10);

            id = R.id.timer_value2;
            View view_timerValue2 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue2 == null) {
                break missingId;
            }
            ImageItemBinding timerValue2 = ImageItemBinding.bind(view_timerValue2);

            id = R.id.timer_value3;
            View view_timerValue3 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue3 == null) {
                break missingId;
            }
            ImageItemBinding timerValue3 = ImageItemBinding.bind(view_timerValue3);

            id = R.id.timer_value4;
            View view_timerValue4 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue4 == null) {
                break missingId;
            }
            ImageItemBinding timerValue4 = ImageItemBinding.bind(view_timerValue4);

            id = R.id.timer_value5;
            View view_timerValue5 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue5 == null) {
                break missingId;
            }
            ImageItemBinding timerValue5 = ImageItemBinding.bind(view_timerValue5);

            id = R.id.timer_value6;
            View view_timerValue6 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue6 == null) {
                break missingId;
            }
            ImageItemBinding timerValue6 = ImageItemBinding.bind(view_timerValue6);

            id = R.id.timer_value7;
            View view_timerValue7 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue7 == null) {
                break missingId;
            }
            ImageItemBinding timerValue7 = ImageItemBinding.bind(view_timerValue7);

            id = R.id.timer_value8;
            View view_timerValue8 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue8 == null) {
                break missingId;
            }
            ImageItemBinding timerValue8 = ImageItemBinding.bind(view_timerValue8);

            id = R.id.timer_value9;
            View view_timerValue9 = ViewBindings.findChildViewById(rootView, id);
            if (view_timerValue9 == null) {
                break missingId;
            }
            ImageItemBinding timerValue9 = ImageItemBinding.bind(view_timerValue9);

            id = R.id.trackName;
            // trackName is looked up before title, although the fields are declared the other way
            // round; this only decides which id is reported when both are missing.
            TextView trackName = ViewBindings.findChildViewById(rootView, id);
            if (trackName == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.progressBar;
            AppCompatSeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.artwork;
            ImageView artwork = ViewBindings.findChildViewById(rootView, id);
            if (artwork == null) {
                break missingId;
            }

            // The root is cast a second time for rootView, so both fields hold the same PlayerView
            // instance.
            return new PlayerPanelBinding((PlayerView) rootView, artwork, container, firstIcon,
                    navigationSpace, playerView, progressBar, secondIcon, thirdIcon, timerValue0,
                    timerValue1, timerValue10, timerValue2, timerValue3, timerValue4, timerValue5,
                    timerValue6, timerValue7, timerValue8, timerValue9, title, trackName);
        }
        // Reached only through a break, with id holding the last id assigned; getResourceName
        // renders it as package:type/entry in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout with a ConstraintLayout root holding three image buttons, two images, a
 * RecyclerView list, a seek bar and a title. inflate builds the tree from a hard-coded layout id
 * and passes the root to bind. bind looks up eight required children in order and throws a
 * NullPointerException naming the first one absent; otherwise it hands all of them to the private
 * constructor. Several ids are the same ones FavoriteDetailsBinding looks up, so one layout change
 * can affect both bindings.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zentetor.zentetor.R;

public final class MixerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.back_button.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton nextButton;

  /**
   * Bound from R.id.icon_view, the id FavoriteDetailsBinding uses for its iconView.
   */
  @NonNull
  public final ImageView coverImage;

  /**
   * Bound from R.id.thumb_image.
   */
  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final RecyclerView list;

  /**
   * Must be an AppCompatSeekBar in the layout under R.id.seekBar1.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Bound from R.id.textTitle.
   */
  @NonNull
  public final TextView titleView;

  private MixerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageButton playButton,
      @NonNull ImageButton nextButton, @NonNull ImageView coverImage,
      @NonNull ImageView thumbImage, @NonNull RecyclerView list, @NonNull AppCompatSeekBar seekBar,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.coverImage = coverImage;
    this.thumbImage = thumbImage;
    this.list = list;
    this.seekBar = seekBar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the layout root itself is returned, adds it to parent only if
   * attachToParent is true, then binds it.
   */
  @NonNull
  public static MixerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558515, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up back_button, play_button, next_button, icon_view, thumb_image, list, seekBar1 and
   * textTitle in that order. Each lookup sets id first, so the exception names exactly the view
   * that was missing.
   */
  @NonNull
  public static MixerControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.thumb_image;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw.
      return new MixerControlsBinding((ConstraintLayout) rootView, backButton, playButton,
          nextButton, coverImage, thumbImage, list, seekBar, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

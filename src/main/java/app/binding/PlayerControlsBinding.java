/*
 * Gives typed access to the views of a player-controls screen: a back button, an album image, two
 * divider views and a series of TextViews inside a ConstraintLayout root. inflate creates the tree
 * from one fixed layout resource and bind resolves twenty children one by one in a fixed order.
 * The first child it cannot find ends the lookups with a NullPointerException that names it. The
 * constructor takes every view by position, so bind's argument order must match the parameter
 * order exactly.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zentetor.zentetor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlsBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageButton backButton;

   @NonNull
   public final TextView titleText;

   /**
    * Holds the same object as root; bind passes the root view for both.
    */
   @NonNull
   public final ConstraintLayout controlsLayout;

   /**
    * Typed only as View, so callers get no widget-specific methods without casting.
    */
   @NonNull
   public final View topDivider;

   @NonNull
   public final View bottomDivider;

   @NonNull
   public final ImageView albumArt;

   @NonNull
   public final TextView elapsedText;

   @NonNull
   public final TextView remainingText;

   @NonNull
   public final TextView artistText;

   @NonNull
   public final TextView trackText;

   @NonNull
   public final TextView albumText;

   @NonNull
   public final TextView genreText;

   @NonNull
   public final TextView durationText;

   @NonNull
   public final TextView volumeText;

   @NonNull
   public final TextView lyricsText;

   @NonNull
   public final TextView sleepTimerText;

   @NonNull
   public final TextView modeText;

   @NonNull
   public final TextView shuffleText;

   @NonNull
   public final TextView repeatText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView footerText;

   /**
    * Twenty-two positional parameters, many of the same type; swapping two TextView arguments
    * compiles but wires the wrong views to the fields.
    */
   private PlayerControlsBinding(@NonNull ConstraintLayout root, @NonNull ImageButton backButton,
       @NonNull TextView titleText, @NonNull ConstraintLayout controlsLayout,
       @NonNull View topDivider, @NonNull View bottomDivider, @NonNull ImageView albumArt,
       @NonNull TextView elapsedText, @NonNull TextView remainingText,
       @NonNull TextView artistText, @NonNull TextView trackText, @NonNull TextView albumText,
       @NonNull TextView genreText, @NonNull TextView durationText, @NonNull TextView volumeText,
       @NonNull TextView lyricsText, @NonNull TextView sleepTimerText, @NonNull TextView modeText,
       @NonNull TextView shuffleText, @NonNull TextView repeatText, @NonNull TextView statusText,
       @NonNull TextView footerText) {
      this.root = root;
      this.backButton = backButton;
      this.titleText = titleText;
      this.controlsLayout = controlsLayout;
      this.topDivider = topDivider;
      this.bottomDivider = bottomDivider;
      this.albumArt = albumArt;
      this.elapsedText = elapsedText;
      this.remainingText = remainingText;
      this.artistText = artistText;
      this.trackText = trackText;
      this.albumText = albumText;
      this.genreText = genreText;
      this.durationText = durationText;
      this.volumeText = volumeText;
      this.lyricsText = lyricsText;
      this.sleepTimerText = sleepTimerText;
      this.modeText = modeText;
      this.shuffleText = shuffleText;
      this.repeatText = repeatText;
      this.statusText = statusText;
      this.footerText = footerText;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is inflated without attaching; if attachToParent is true, parent must be non-null
      // for the addView below.
      View root = inflater.inflate(2131558487, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static PlayerControlsBinding bind(@NonNull View rootView) {
      int id;
      // Before each lookup id is set to the ID being looked up, so the break leaves the missing
      // view's ID in place for the exception.
      missingId: {

         id = 2131362155;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, 2131362155);if (backButton == null) {
          break missingId;
        }
         id = 2131362167;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131362167);if (titleText == null) {
          break missingId;
        }

        // No lookup is needed here: the root doubles as controlsLayout, so this step cannot fail
        // and does not change id.
        ConstraintLayout controlsLayout = (ConstraintLayout) rootView;
         id = 2131362258;
       // view1 becomes topDivider and view2 bottomDivider through their positions in the
       // constructor call.
       View view1 = ViewBindings.findChildViewById(rootView, 2131362258);if (view1 == null) {
          break missingId;
        }
         id = 2131362259;
       View view2 = ViewBindings.findChildViewById(rootView, 2131362259);if (view2 == null) {
          break missingId;
        }
         id = 2131362644;
      ImageView albumArt = (ImageView) ViewBindings.findChildViewById(rootView, 2131362644);if (albumArt == null) {
          break missingId;
        }
         id = 2131362674;
      TextView elapsedText = (TextView) ViewBindings.findChildViewById(rootView, 2131362674);if (elapsedText == null) {
          break missingId;
        }
         id = 2131362675;
      TextView remainingText = (TextView) ViewBindings.findChildViewById(rootView, 2131362675);if (remainingText == null) {
          break missingId;
        }
         id = 2131362676;
      TextView artistText = (TextView) ViewBindings.findChildViewById(rootView, 2131362676);if (artistText == null) {
          break missingId;
        }
         id = 2131362677;
      TextView trackText = (TextView) ViewBindings.findChildViewById(rootView, 2131362677);if (trackText == null) {
          break missingId;
        }
         id = 2131363504;
      TextView albumText = (TextView) ViewBindings.findChildViewById(rootView, 2131363504);if (albumText == null) {
          break missingId;
        }
         id = 2131363506;
      TextView genreText = (TextView) ViewBindings.findChildViewById(rootView, 2131363506);if (genreText == null) {
          break missingId;
        }
         id = 2131363509;
      TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, 2131363509);if (durationText == null) {
          break missingId;
        }
         id = 2131363513;
      TextView volumeText = (TextView) ViewBindings.findChildViewById(rootView, 2131363513);if (volumeText == null) {
          break missingId;
        }
         id = 2131363516;
      TextView lyricsText = (TextView) ViewBindings.findChildViewById(rootView, 2131363516);if (lyricsText == null) {
          break missingId;
        }
         id = 2131363517;
      TextView sleepTimerText = (TextView) ViewBindings.findChildViewById(rootView, 2131363517);if (sleepTimerText == null) {
          break missingId;
        }
         id = 2131363518;
      TextView modeText = (TextView) ViewBindings.findChildViewById(rootView, 2131363518);if (modeText == null) {
          break missingId;
        }
         id = 2131363519;
      TextView shuffleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363519);if (shuffleText == null) {
          break missingId;
        }
         id = 2131363520;
      TextView repeatText = (TextView) ViewBindings.findChildViewById(rootView, 2131363520);if (repeatText == null) {
          break missingId;
        }
         id = 2131363526;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, 2131363526);if (statusText == null) {
          break missingId;
        }
         // footerText comes from the symbolic R.id.textTitle; TrumpetPlayerBinding binds its
         // titleText to that same constant.
         id = R.id.textTitle;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTitle);if (footerText == null) {
          break missingId;
        }

        // The order here mirrors the constructor: root, backButton, titleText, controlsLayout, the
        // two dividers, albumArt, then the TextViews in lookup order.
        return new PlayerControlsBinding((ConstraintLayout) rootView, backButton, titleText,
            controlsLayout, view1, view2, albumArt, elapsedText, remainingText, artistText, trackText,
            albumText, genreText, durationText, volumeText, lyricsText, sleepTimerText, modeText,
            shuffleText, repeatText, statusText, footerText);
      }
      // Only reached through a break, so id always names the first child that was missing.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

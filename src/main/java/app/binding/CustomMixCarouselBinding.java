/*
 * Gives typed access to a TrumpetCarouselView nested inside a CustomMixTrumpetCarousel root. Only
 * bind exists here: the caller supplies an existing view tree, bind finds the carousel child and
 * wraps both.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.torverel.trumpet.ui.carousel.TrumpetCarouselView;

import net.zentetor.zentetor.v2.custommix.CustomMixTrumpetCarousel;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomMixCarouselBinding implements ViewBinding {
   @NonNull
   private final CustomMixTrumpetCarousel root;

   @NonNull
   public final TrumpetCarouselView carousel;

   private CustomMixCarouselBinding(@NonNull CustomMixTrumpetCarousel root,
       @NonNull TrumpetCarouselView carousel) {
      this.root = root;
      this.carousel = carousel;
   }

   @Override
   @NonNull
   public CustomMixTrumpetCarousel getRoot() {
      return root;
   }

   @NonNull
   public static CustomMixCarouselBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         // If this lookup returns null, the break leaves id set to this value for the exception
         // message below.
         id = 2131363586;
        TrumpetCarouselView carousel = (TrumpetCarouselView) ViewBindings.findChildViewById(rootView, 2131363586);if (carousel == null) {
          break missingId;
        }

        // The root cast throws ClassCastException if rootView is not a CustomMixTrumpetCarousel.
        return new CustomMixCarouselBinding((CustomMixTrumpetCarousel) rootView, carousel);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the views of a detail screen whose root is a ConstraintLayout, so
 * callers reach each child through a field instead of repeated lookups. inflate builds the view
 * tree from a hard-coded layout id and passes its root to bind. bind finds twenty-one required
 * children in a fixed order and hands them to the private constructor. If a child is absent, bind
 * stops at the first gap and throws a NullPointerException naming that view's resource, so no
 * instance is created with a field left unset. An instance keeps no state beyond these final
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.trumpet.ui.carousel.TrumpetCarouselView;
import net.zentetor.zentetor.R;

public final class DetailScreenBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot, which returns the concrete
   * ConstraintLayout type rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView ctaText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView priceLabel;

  /**
   * Bound from R.id.title, so the field name and the layout id differ; search the layout for
   * title, not titleView.
   */
  @NonNull
  public final TextView titleView;

  /**
   * The layout must declare a TrumpetCarouselView for this id, because bind assigns the lookup
   * result to that type.
   */
  @NonNull
  public final TrumpetCarouselView carousel;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView captionText;

  private DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerText,
      @NonNull TextView subtitleText, @NonNull ImageButton closeButton,
      @NonNull TextView priceText, @NonNull TextView ratingText,
      @NonNull TextView descriptionText, @NonNull TextView ctaText,
      @NonNull TextView durationText, @NonNull TextView categoryText,
      @NonNull TextView authorText, @NonNull TextView dateText, @NonNull TextView countText,
      @NonNull TextView tagText, @NonNull TextView footerText, @NonNull TextView noteText,
      @NonNull ScrollView scrollView, @NonNull TextView priceLabel, @NonNull TextView titleView,
      @NonNull TrumpetCarouselView carousel, @NonNull FrameLayout container,
      @NonNull TextView captionText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.closeButton = closeButton;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.descriptionText = descriptionText;
    this.ctaText = ctaText;
    this.durationText = durationText;
    this.categoryText = categoryText;
    this.authorText = authorText;
    this.dateText = dateText;
    this.countText = countText;
    this.tagText = tagText;
    this.footerText = footerText;
    this.noteText = noteText;
    this.scrollView = scrollView;
    this.priceLabel = priceLabel;
    this.titleView = titleView;
    this.carousel = carousel;
    this.container = container;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so LayoutInflater returns the new layout root rather than
   * parent, while a non-null parent still supplies layout parameters. When attachToParent is true,
   * the root is then added to parent before it is bound.
   */
  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558517, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in the order of the fields and stops at the first
   * missing one. Each child must have the declared type, because findChildViewById's result is
   * assigned straight to that type, and the root must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    // Every break in this labeled block jumps past the return to the error path below, leaving id
    // set to the lookup that failed. A new lookup must assign id before calling findChildViewById,
    // or the error would name the previous view.
    missingId: {
      // Example: if the layout lacks headerText, the block breaks right here with id equal to
      // R.id.headerText, and the message ends with that id's resource name in
      // package:id/headerText form.
      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.ctaText;
      TextView ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.categoryText;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.authorText;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      // The layout id is title, while the local and the field are named titleView.
      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.carousel;
      TrumpetCarouselView carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DetailScreenBinding((ConstraintLayout) rootView, headerText, subtitleText,
          closeButton, priceText, ratingText, descriptionText, ctaText, durationText, categoryText,
          authorText, dateText, countText, tagText, footerText, noteText, scrollView, priceLabel,
          titleView, carousel, container, captionText);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message; an id
    // unknown to the resources would raise Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of inflate and bind never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

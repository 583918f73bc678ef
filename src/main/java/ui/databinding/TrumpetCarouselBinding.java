/*
 * Typed references to the carousel's header and list views, found by id in the trumpet_carousel
 * layout: the TrumpetIconView, a toggle ImageButton, the header LinearLayout, its title text and
 * the RecyclerView. inflate() adds the layout's children under the given ViewGroup and binds that
 * same ViewGroup, so getRoot() returns the carousel view the caller passed in. bind() fills all
 * five fields or throws for the first id missing, checking them in field order: icon, toggle,
 * header, title, list. The private constructor makes bind() the only way to get an instance.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.recyclerview.widget.RecyclerView;
import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.icon.TrumpetIconView;

/**
 * Binding for the carousel's header and list, a merge layout inflated into the carousel view.
 */
public final class TrumpetCarouselBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TrumpetIconView iconView;

  @NonNull
  public final ImageButton toggleButton;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  private TrumpetCarouselBinding(@NonNull View rootView, @NonNull TrumpetIconView iconView,
      @NonNull ImageButton toggleButton, @NonNull LinearLayout titleContainer,
      @NonNull TextView titleText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.toggleButton = toggleButton;
    this.titleContainer = titleContainer;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent from Java is rejected here, since there would be no view to inflate the
    // children into or to return as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are attached to parent, so the binding's root is parent itself.
    inflater.inflate(R.layout.trumpet_carousel, parent);
    return bind(parent);
  }

  @NonNull
  public static TrumpetCarouselBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    missingId: {
      id = R.id.trumpet_carousel_icon;
      TrumpetIconView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.trumpet_carousel_toggle;
      ImageButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.trumpet_carousel_header;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.trumpet_carousel_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.trumpet_carousel_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TrumpetCarouselBinding(rootView, iconView, toggleButton, titleContainer, titleText,
          recyclerView);
    }
    // Because the checks run in order, a layout missing both the title and the list reports only
    // trumpet_carousel_title; once that is added, the next run reports the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a view to seven required children from R.layout.l, which is inflated directly into the
 * caller's parent. inflate attaches the layout, then binds against parent, so parent serves as the
 * binding root. bind looks up the same ids in the same order as AltImageCellBinding, returns a
 * binding when all are found, and otherwise throws naming the first missing id.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;

public final class ImageCellBinding implements ViewBinding {
  /**
   * Returned by getRoot. When created through inflate this is the parent argument itself, so the
   * binding does not own a root of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  private ImageCellBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull View dividerView, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull TextView subtitleView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.dividerView = dividerView;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit null test throws with the message "parent" before inflating, despite the
    // non-null annotation on the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the two-argument inflate adds the inflated views to parent, which is
    // why bind is called on parent afterwards.
    inflater.inflate(R.layout.l, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    // Each lookup sets id first, so a null result breaks out with id naming the missing view. If
    // R.id.z is missing, the first four views were found, and the error reports R.id.z without
    // checking R.id.M or R.id.O.
    missingId: {
      id = R.id.j;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.n;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.r;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.s;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.z;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.M;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.O;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Reached only after all seven views were found. rootView is stored without a cast, so any
      // View type works as the root.
      return new ImageCellBinding(rootView, imageView, dividerView, containerLayout, titleView,
          iconView, subtitleView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is a FrameLayout holding a category title, a GridView and a
 * LinearLayout content container. inflate creates the tree from a hard-coded layout id and hands
 * it to bind. bind looks up the three children using ids from io.torverel.marketing.promo.R and
 * throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

public final class GridContainerBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns that type and bind requires it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.category_title.
   */
  @NonNull
  public final TextView titleView;

  @NonNull
  public final GridView gridView;

  /**
   * Bound from R.id.main_content_container.
   */
  @NonNull
  public final LinearLayout contentContainer;

  private GridContainerBinding(@NonNull FrameLayout rootView, @NonNull TextView titleView,
      @NonNull GridView gridView, @NonNull LinearLayout contentContainer) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.gridView = gridView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558516, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    // Any break skips the return and leaves id at the failed lookup; for example, a missing grid
    // leaves id as R.id.grid for the message.
    missingId: {
      id = R.id.category_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.main_content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root that is not a FrameLayout.
      return new GridContainerBinding((FrameLayout) rootView, titleView, gridView,
          contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

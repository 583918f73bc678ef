/*
 * Binds a layout with a ConstraintLayout root that combines two included sections and a
 * FadingEdgeRecyclerView. inflate builds the tree and calls bind. bind finds the controls and
 * header views, wraps each in its own nested binding, then finds the recycler view. The first
 * missing child raises a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zentetor.zentetor.R;

import net.zentetor.zentetor.v2.widgets.FadingEdgeRecyclerView;

public final class PlaylistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by ImageTextBinding.bind from the view with R.id.controls.
   */
  @NonNull
  public final ImageTextBinding controls;

  /**
   * Nested binding built by PlayerPanelBinding.bind from the view with R.id.header.
   */
  @NonNull
  public final PlayerPanelBinding header;

  /**
   * Bound from R.id.recycler_view.
   */
  @NonNull
  public final FadingEdgeRecyclerView recyclerView;

  private PlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageTextBinding controls, @NonNull PlayerPanelBinding header,
      @NonNull FadingEdgeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.controls = controls;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558501, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    missingId: {
      id = R.id.controls;
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // Runs before header is looked up, so anything ImageTextBinding.bind throws surfaces before
      // header or recycler_view are checked.
      ImageTextBinding binding_controls = ImageTextBinding.bind(controls);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Called only once header is known to be non-null.
      PlayerPanelBinding binding_header = PlayerPanelBinding.bind(header);

      id = R.id.recycler_view;
      FadingEdgeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached after both nested binds and the recycler lookup succeed; the root must be a
      // ConstraintLayout for this cast.
      return new PlaylistBinding((ConstraintLayout) rootView, binding_controls, binding_header,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a ConstraintLayout root that holds an included controls section and a
 * FadingEdgeRecyclerView list. inflate creates the tree and calls bind. bind finds each child by a
 * hard-coded numeric id, wraps the controls view in an ImageTextBinding, and throws a
 * NullPointerException naming the first missing view.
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

import net.zentetor.zentetor.v2.widgets.FadingEdgeRecyclerView;

public final class FadingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included controls view, built by ImageTextBinding.bind rather than
   * stored as a plain view.
   */
  @NonNull
  public final ImageTextBinding controls;

  @NonNull
  public final FadingEdgeRecyclerView list;

  private FadingListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageTextBinding controls,
      @NonNull FadingEdgeRecyclerView list) {
    this.rootView = rootView;
    this.controls = controls;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FadingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558504, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FadingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    missingId: {
      // These ids are literal integers rather than R.id fields. The list id 2131363269 is the same
      // literal that ListTitleBinding uses for its list.
      id = 2131362483;
      View controls = ViewBindings.findChildViewById(rootView, id);
      if (controls == null) {
        break missingId;
      }
      // Runs only after the null check, so ImageTextBinding.bind always receives a view that was
      // found.
      ImageTextBinding binding_controls = ImageTextBinding.bind(controls);

      id = 2131363269;
      FadingEdgeRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FadingListBinding((ConstraintLayout) rootView, binding_controls, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

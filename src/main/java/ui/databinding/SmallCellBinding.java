/*
 * Binds a root FrameLayout to its one required MessageSmallCellView child, found under R.id.p.
 * inflate creates the root from R.layout.j and hands it to bind. bind returns the binding or
 * throws an error naming R.id.p if that child is absent.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.cell.MessageSmallCellView;

public final class SmallCellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MessageSmallCellView cellView;

  private SmallCellBinding(@NonNull FrameLayout rootView,
      @NonNull MessageSmallCellView cellView) {
    this.rootView = rootView;
    this.cellView = cellView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false uses parent only for layout params, and addView attaches it
    // afterwards. A null parent is therefore allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallCellBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, control falls through to the error.
    int id;
    missingId: {
      id = R.id.p;
      MessageSmallCellView cellView = ViewBindings.findChildViewById(rootView, id);
      if (cellView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even though the
      // cell view was found.
      return new SmallCellBinding((FrameLayout) rootView, cellView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

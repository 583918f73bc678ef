/*
 * Binds two required children, an ImageView under R.id.A and a view under R.id.E, inside a parent
 * into which R.layout.h is inflated. inflate attaches the layout to parent and then calls bind on
 * parent, so parent is the root returned by getRoot.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;

public final class ImageOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View dividerView;

  private ImageOverlayBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflation, because the inflated views
    // need somewhere to attach.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.h, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageOverlayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    // R.id.A is checked first, so if both children are missing the error names R.id.A. If only
    // R.id.E is missing, the imageView lookup succeeds and id then holds R.id.E for the message.
    missingId: {
      id = R.id.A;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.E;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      return new ImageOverlayBinding(rootView, imageView, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

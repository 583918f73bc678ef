/*
 * Wraps a layout whose root is a bare FrameLayout with no child views bound, so the binding only
 * carries the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding implements ViewBinding {
   @NonNull
   private final FrameLayout root;

   private FrameLayoutBinding(@NonNull FrameLayout root) {
      this.root = root;
   }

   @NonNull
   public FrameLayout getRoot() {
      return root;
   }

   @NonNull
   public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is not attached here even when parent is non-null; attachToParent true then needs
      // a non-null parent for addView.
      View root = inflater.inflate(2131558433, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static FrameLayoutBinding bind(@NonNull View rootView) {
      // With no children to look up, this explicit check is the only thing that rejects a null
      // root before the cast.
      if (rootView == null) {
        throw new NullPointerException("rootView");
      }

      // The cast fails with ClassCastException if the view is not a FrameLayout.
      return new FrameLayoutBinding((FrameLayout) rootView);
    }
}

/*
 * Wraps a ConstraintLayout screen with an ImageView, a ViewPager2, a ProgressBar and a title
 * TextView. Either inflate overload builds the tree from one fixed layout resource and hands it to
 * bind. bind resolves the four children in that order and stops at the first one missing with a
 * NullPointerException that names it. All fields are final, so a new binding is needed for a new
 * view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import net.zentetor.zentetor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewPagerLayoutBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageView imageView;

   @NonNull
   public final ViewPager2 viewPager;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final TextView titleView;

   private ViewPagerLayoutBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
       @NonNull ViewPager2 viewPager, @NonNull ProgressBar progressBar,
       @NonNull TextView titleView) {
      this.root = root;
      this.imageView = imageView;
      this.viewPager = viewPager;
      this.progressBar = progressBar;
      this.titleView = titleView;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static ViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent and no attaching, the root's layout_ attributes are not turned into
      // LayoutParams until a caller adds it to a container.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ViewPagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false here, so with attachToParent true the addView below attaches the
      // root and needs a non-null parent.
      View root = inflater.inflate(2131558431, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ViewPagerLayoutBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         id = 2131362000;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131362000);if (imageView == null) {
          break missingId;
        }
         id = 2131363168;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, 2131363168);if (viewPager == null) {
          break missingId;
        }
         // progressBar is found through the symbolic R.id.progress_bar constant, unlike the
         // literal IDs used for the other children.
         id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);if (progressBar == null) {
          break missingId;
        }
         id = 2131363377;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, 2131363377);if (titleView == null) {
          break missingId;
        }

        // Each child is cast to its declared type; a view of a different class under one of these
        // IDs throws ClassCastException rather than the missing-view exception.
        return new ViewPagerLayoutBinding((ConstraintLayout) rootView, imageView, viewPager, progressBar, titleView);
      }
      // getResourceName yields the "package:type/entry" form, so the message names the missing
      // view instead of showing a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps an inflated layout whose ConstraintLayout root holds a BannerAdContainer and a
 * BottomNavigationViewWithIndicator, and gives typed access to both. inflate builds the view tree
 * from one fixed layout resource, attaches it to a parent if asked, then passes it to bind. bind
 * looks up each child by ID and builds the binding. After construction every field is final, so
 * callers read views from it but never swap them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zentetor.zentetor.ads.BannerAdContainer;
import net.zentetor.zentetor.v2.customviews.BottomNavigationViewWithIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerNavBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final BannerAdContainer bannerAd;

   @NonNull
   public final BottomNavigationViewWithIndicator bottomNav;

   @NonNull
   public final ConstraintLayout content;

   private BannerNavBinding(@NonNull ConstraintLayout root, @NonNull BannerAdContainer bannerAd,
       @NonNull BottomNavigationViewWithIndicator bottomNav, @NonNull ConstraintLayout content) {
      this.root = root;
      this.bannerAd = bannerAd;
      this.bottomNav = bottomNav;
      this.content = content;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static BannerNavBinding inflate(@NonNull LayoutInflater inflater) {
      // A null parent means the root's layout_ attributes are not turned into LayoutParams, and
      // nothing is attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static BannerNavBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false even when a parent is given, so the parent only shapes the root's
      // LayoutParams and the addView below does the attaching; attachToParent true with a null
      // parent makes addView throw NullPointerException.
      View root = inflater.inflate(2131558430, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static BannerNavBinding bind(@NonNull View rootView) {
      int id;
      // id is set before each lookup, so a null result that breaks out of this block leaves id
      // naming the view that was missing.
      missingId: {

         id = 2131362055;
      BannerAdContainer bannerAd = (BannerAdContainer) ViewBindings.findChildViewById(rootView, 2131362055);if (bannerAd == null) {
          break missingId;
        }
         id = 2131362087;
      BottomNavigationViewWithIndicator bottomNav = (BottomNavigationViewWithIndicator) ViewBindings.findChildViewById(rootView, 2131362087);if (bottomNav == null) {
          break missingId;
        }

        // content is the root view cast again, so content and getRoot() are the same object.
        ConstraintLayout content = (ConstraintLayout) rootView;

        return new BannerNavBinding((ConstraintLayout) rootView, bannerAd, bottomNav, content);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

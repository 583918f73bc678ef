/*
 * Binds a ConstraintLayout section with three card items, a LinearLayout and a footer TextView.
 * inflate builds the tree from one fixed layout resource and bind resolves the children in order.
 * Each card is found as a plain View and then wrapped with CardImageBinding.bind, so the nested
 * binding is created before the next lookup runs. A missing top-level child stops the process with
 * a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeItemBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   /**
    * firstItem, secondItem and thirdItem are nested bindings over child views, not views
    * themselves; their own fields give access to the views inside each card.
    */
   @NonNull
   public final CardImageBinding firstItem;

   @NonNull
   public final CardImageBinding secondItem;

   @NonNull
   public final CardImageBinding thirdItem;

   @NonNull
   public final LinearLayout itemsLayout;

   @NonNull
   public final TextView footerText;

   private ThreeItemBinding(@NonNull ConstraintLayout root, @NonNull CardImageBinding firstItem,
       @NonNull CardImageBinding secondItem, @NonNull CardImageBinding thirdItem,
       @NonNull LinearLayout itemsLayout, @NonNull TextView footerText) {
      this.root = root;
      this.firstItem = firstItem;
      this.secondItem = secondItem;
      this.thirdItem = thirdItem;
      this.itemsLayout = itemsLayout;
      this.footerText = footerText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static ThreeItemBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated detached; attachToParent true relies on a non-null parent for addView.
      View root = inflater.inflate(2131558437, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ThreeItemBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         // A card is found as a View first, so a missing card is reported by this block's
         // exception before CardImageBinding.bind ever sees a null.
         id = 2131362189;
       View view1 = ViewBindings.findChildViewById(rootView, 2131362189);if (view1 == null) {
          break missingId;
        }
      // If CardImageBinding.bind throws for a card, the later lookups never run and id still holds
      // this card's ID, though the exception comes from that call instead.
      CardImageBinding firstItem = CardImageBinding.bind(view1);
         id = 2131362190;
       View view2 = ViewBindings.findChildViewById(rootView, 2131362190);if (view2 == null) {
          break missingId;
        }
      CardImageBinding secondItem = CardImageBinding.bind(view2);
         id = 2131362191;
       View view3 = ViewBindings.findChildViewById(rootView, 2131362191);if (view3 == null) {
          break missingId;
        }
      CardImageBinding thirdItem = CardImageBinding.bind(view3);
         id = 2131362260;
      LinearLayout itemsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362260);if (itemsLayout == null) {
          break missingId;
        }
         id = 2131363521;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, 2131363521);if (footerText == null) {
          break missingId;
        }

        // The LinearLayout and footer are looked up after all three cards, so they are reached
        // only when every card binding succeeded.
        return new ThreeItemBinding((ConstraintLayout) rootView, firstItem, secondItem,
            thirdItem, itemsLayout, footerText);
      }
      // Reached only by a break, so id holds the first top-level child that returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

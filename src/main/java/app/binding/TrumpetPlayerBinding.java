/*
 * Binds a player layout with three icons, two LinearLayout panels, eight repeated rows and a title
 * inside a ConstraintLayout root. inflate creates the tree from one fixed layout resource; bind
 * resolves icons, panels, rows and title in that order. Each row is found as a View and wrapped by
 * ImageItemBinding.bind before the next lookup. A missing top-level child ends bind with a
 * NullPointerException naming it. The constructor takes all fifteen references by position, so
 * bind's argument order must match it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zentetor.zentetor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrumpetPlayerBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageView leftIcon;

   @NonNull
   public final ImageView centerIcon;

   @NonNull
   public final ImageView rightIcon;

   @NonNull
   public final LinearLayout leftPanel;

   @NonNull
   public final LinearLayout rightPanel;

   /**
    * trackRow1 to trackRow8 are nested bindings, one per row view, and give access to the views
    * inside each row.
    */
   @NonNull
   public final ImageItemBinding trackRow1;

   @NonNull
   public final ImageItemBinding trackRow2;

   @NonNull
   public final ImageItemBinding trackRow3;

   @NonNull
   public final ImageItemBinding trackRow4;

   @NonNull
   public final ImageItemBinding trackRow5;

   @NonNull
   public final ImageItemBinding trackRow6;

   @NonNull
   public final ImageItemBinding trackRow7;

   @NonNull
   public final ImageItemBinding trackRow8;

   @NonNull
   public final TextView titleText;

   /**
    * The eight ImageItemBinding parameters share one type, so a reordered argument compiles and
    * silently binds rows to the wrong fields.
    */
   private TrumpetPlayerBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon,
       @NonNull ImageView centerIcon, @NonNull ImageView rightIcon, @NonNull LinearLayout leftPanel,
       @NonNull LinearLayout rightPanel, @NonNull ImageItemBinding trackRow1,
       @NonNull ImageItemBinding trackRow2, @NonNull ImageItemBinding trackRow3,
       @NonNull ImageItemBinding trackRow4, @NonNull ImageItemBinding trackRow5,
       @NonNull ImageItemBinding trackRow6, @NonNull ImageItemBinding trackRow7,
       @NonNull ImageItemBinding trackRow8, @NonNull TextView titleText) {
      this.root = root;
      this.leftIcon = leftIcon;
      this.centerIcon = centerIcon;
      this.rightIcon = rightIcon;
      this.leftPanel = leftPanel;
      this.rightPanel = rightPanel;
      this.trackRow1 = trackRow1;
      this.trackRow2 = trackRow2;
      this.trackRow3 = trackRow3;
      this.trackRow4 = trackRow4;
      this.trackRow5 = trackRow5;
      this.trackRow6 = trackRow6;
      this.trackRow7 = trackRow7;
      this.trackRow8 = trackRow8;
      this.titleText = titleText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static TrumpetPlayerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The root is not attached during inflation; addView below does that and needs a non-null
      // parent when attachToParent is true.
      View root = inflater.inflate(2131558434, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static TrumpetPlayerBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         // leftIcon uses the same ID as IconSeekBarBinding's leftIcon, so each binding looks it up
         // only inside its own root.
         id = 2131362159;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362159);if (leftIcon == null) {
          break missingId;
        }
         id = 2131362160;
      ImageView centerIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362160);if (centerIcon == null) {
          break missingId;
        }
         id = 2131362163;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362163);if (rightIcon == null) {
          break missingId;
        }
         id = 2131363292;
      LinearLayout leftPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363292);if (leftPanel == null) {
          break missingId;
        }
         id = 2131363293;
      LinearLayout rightPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363293);if (rightPanel == null) {
          break missingId;
        }
         id = 2131363408;
       // Each row takes two steps: find the child View and break if it is null, then wrap it. A
       // null never reaches ImageItemBinding.bind.
       View view1 = ViewBindings.findChildViewById(rootView, 2131363408);if (view1 == null) {
          break missingId;
        }
      // Whatever ImageItemBinding.bind does runs here, before the next row is looked up, so a
      // failure in it stops the rest of bind.
      ImageItemBinding trackRow1 = ImageItemBinding.bind(view1);
         id = 2131363410;
       View view2 = ViewBindings.findChildViewById(rootView, 2131363410);if (view2 == null) {
          break missingId;
        }
      ImageItemBinding trackRow2 = ImageItemBinding.bind(view2);
         id = 2131363411;
       View view3 = ViewBindings.findChildViewById(rootView, 2131363411);if (view3 == null) {
          break missingId;
        }
      ImageItemBinding trackRow3 = ImageItemBinding.bind(view3);
         id = 2131363412;
       View view4 = ViewBindings.findChildViewById(rootView, 2131363412);if (view4 == null) {
          break missingId;
        }
      ImageItemBinding trackRow4 = ImageItemBinding.bind(view4);
         id = 2131363413;
       View view5 = ViewBindings.findChildViewById(rootView, 2131363413);if (view5 == null) {
          break missingId;
        }
      ImageItemBinding trackRow5 = ImageItemBinding.bind(view5);
         id = 2131363414;
       View view6 = ViewBindings.findChildViewById(rootView, 2131363414);if (view6 == null) {
          break missingId;
        }
      ImageItemBinding trackRow6 = ImageItemBinding.bind(view6);
         id = 2131363415;
       View view7 = ViewBindings.findChildViewById(rootView, 2131363415);if (view7 == null) {
          break missingId;
        }
      ImageItemBinding trackRow7 = ImageItemBinding.bind(view7);
         id = 2131363416;
       View view8 = ViewBindings.findChildViewById(rootView, 2131363416);if (view8 == null) {
          break missingId;
        }
      ImageItemBinding trackRow8 = ImageItemBinding.bind(view8);
         // titleText uses the symbolic R.id.textTitle, the same constant PlayerControlsBinding
         // uses for its footerText.
         id = R.id.textTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.textTitle);if (titleText == null) {
          break missingId;
        }

        // Arguments follow the constructor: root, three icons, two panels, rows one to eight, then
        // the title.
        return new TrumpetPlayerBinding((ConstraintLayout) rootView, leftIcon, centerIcon,
            rightIcon, leftPanel, rightPanel, trackRow1, trackRow2, trackRow3, trackRow4, trackRow5, trackRow6,
            trackRow7, trackRow8, titleText);
      }
      // id holds the ID of the first top-level child that returned null, since each break leaves
      // it set to the current lookup.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

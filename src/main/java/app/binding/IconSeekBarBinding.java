/*
 * Binds a ConstraintLayout row with an image on each side of a SeekBar. inflate creates the tree
 * from a fixed layout resource and bind resolves the three children in the order left icon, right
 * icon, seek bar. The first child it cannot find stops the lookups and is named in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.zentetor.zentetor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconSeekBarBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageView leftIcon;

   @NonNull
   public final ImageView rightIcon;

   @NonNull
   public final SeekBar seekBar;

   private IconSeekBarBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftIcon,
       @NonNull ImageView rightIcon, @NonNull SeekBar seekBar) {
      this.root = root;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
      this.seekBar = seekBar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static IconSeekBarBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflated without attaching; when attachToParent is true, addView below attaches it, which
      // needs a non-null parent.
      View root = inflater.inflate(2131558436, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static IconSeekBarBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         id = 2131362159;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362159);if (leftIcon == null) {
          break missingId;
        }
         // rightIcon is found through the symbolic R.id.icon constant; IconSeekBarOnlyBinding
         // binds its single icon through the same constant.
         id = R.id.icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);if (rightIcon == null) {
          break missingId;
        }
         id = 2131363351;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, 2131363351);if (seekBar == null) {
          break missingId;
        }

        return new IconSeekBarBinding((ConstraintLayout) rootView, leftIcon, rightIcon, seekBar);
      }
      // getResourceName turns the numeric id into its "package:type/entry" name; it throws
      // Resources.NotFoundException if the id is not a resource of this package.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

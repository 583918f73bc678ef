/*
 * Binds a ConstraintLayout row with a single image and a SeekBar. inflate builds the tree from a
 * fixed layout resource and bind resolves the icon first and then the seek bar. The first one it
 * cannot find stops the lookups and is named in the thrown NullPointerException.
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

public final class IconSeekBarOnlyBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final ImageView icon;

   @NonNull
   public final SeekBar seekBar;

   private IconSeekBarOnlyBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon,
       @NonNull SeekBar seekBar) {
      this.root = root;
      this.icon = icon;
      this.seekBar = seekBar;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static IconSeekBarOnlyBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false here; with attachToParent true the explicit addView attaches the
      // root and needs parent to be non-null.
      View root = inflater.inflate(2131558438, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static IconSeekBarOnlyBinding bind(@NonNull View rootView) {
      int id;
      missingId: {

         // The icon lookup runs first, so when both children are absent the exception names the
         // icon, not the seek bar.
         id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);if (icon == null) {
          break missingId;
        }
         id = 2131363351;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, 2131363351);if (seekBar == null) {
          break missingId;
        }

        // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new IconSeekBarOnlyBinding((ConstraintLayout) rootView, icon, seekBar);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

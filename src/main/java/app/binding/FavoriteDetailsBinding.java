/*
 * Binds a layout with a ConstraintLayout root holding a subtitle, a button, a time label, an icon,
 * a RecyclerView list, a seek bar and a title. inflate builds the tree from a hard-coded layout id
 * and passes it to bind. bind finds seven required children in order and feeds them to the private
 * constructor. The first absent child ends the search with a NullPointerException naming its
 * resource, so no instance is created with a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zentetor.zentetor.R;

public final class FavoriteDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtitle;

  /**
   * Bound from R.id.back_button; the field name button does not match the layout id.
   */
  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView timeText;

  /**
   * Bound from R.id.icon_view.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView list;

  /**
   * Bound from R.id.seekBar1, and the layout must declare an AppCompatSeekBar there, since the
   * lookup assigns that type.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  /**
   * Bound from R.id.textTitle.
   */
  @NonNull
  public final TextView title;

  private FavoriteDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitle,
      @NonNull ImageButton button, @NonNull TextView timeText, @NonNull ImageView iconView,
      @NonNull RecyclerView list, @NonNull AppCompatSeekBar seekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.subtitle = subtitle;
    this.button = button;
    this.timeText = timeText;
    this.iconView = iconView;
    this.list = list;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so the returned view is the layout root. It attaches that root to
   * parent only when attachToParent is true, then binds it.
   */
  @NonNull
  public static FavoriteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558502, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in the order subtitle, back_button, timeText, icon_view, list,
   * seekBar1, textTitle. The id recorded at the first failure is the one named in the exception;
   * for example, a missing timeText leaves id at R.id.timeText.
   */
  @NonNull
  public static FavoriteDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    missingId: {
      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.seekBar1;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeed; casting the root throws ClassCastException if it
      // is not a ConstraintLayout.
      return new FavoriteDetailsBinding((ConstraintLayout) rootView, subtitle, button, timeText,
          iconView, list, seekBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a timer dialog layout with a ConstraintLayout root holding a close button, two
 * NumberPickers, their two labels and two text views. inflate builds the tree from a hard-coded
 * layout id and passes it to bind. bind looks up seven required children in order and stops at the
 * first gap with a NullPointerException naming that view's resource. Only when all seven are found
 * does it build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.zentetor.zentetor.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class TimerPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.back_button, not a close-named id.
   */
  @NonNull
  public final ImageButton closeButton;

  /**
   * Bound from R.id.dialogTextView; this is separate from title, which comes from R.id.textTitle.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Must be a com.shawnlin.numberpicker.NumberPicker in the layout, not the platform NumberPicker,
   * since the lookup assigns that type.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  /**
   * Bound from R.id.t100.
   */
  @NonNull
  public final TextView hourLabel;

  /**
   * Bound from R.id.t200.
   */
  @NonNull
  public final TextView minuteLabel;

  @NonNull
  public final TextView title;

  private TimerPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextView titleView,
      @NonNull NumberPicker hourPicker, @NonNull NumberPicker minutePicker,
      @NonNull TextView hourLabel, @NonNull TextView minuteLabel, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.hourLabel = hourLabel;
    this.minuteLabel = minuteLabel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558518, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up back_button, dialogTextView, hourPicker, minutePicker, t100, t200 and textTitle in
   * that order. The id held at the first failure names the missing view; for example, a missing
   * minutePicker leaves id at R.id.minutePicker.
   */
  @NonNull
  public static TimerPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing child view can be reported below.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialogTextView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(rootView, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.t100;
      TextView hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (hourLabel == null) {
        break missingId;
      }

      id = R.id.t200;
      TextView minuteLabel = ViewBindings.findChildViewById(rootView, id);
      if (minuteLabel == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeed; casting the root throws ClassCastException if it
      // is not a ConstraintLayout.
      return new TimerPickerBinding((ConstraintLayout) rootView, closeButton, titleView,
          hourPicker, minutePicker, hourLabel, minuteLabel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

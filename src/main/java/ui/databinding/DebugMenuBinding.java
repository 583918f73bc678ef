/*
 * Typed references to the four controls of the Trumpet debug menu layout, under a LinearLayout
 * root: environment radio group, reset button, badge switch and a notice text. inflate() builds
 * the layout without a parent and passes its root to bind(). bind() returns a fully filled binding
 * or throws for the first id it cannot find. getRoot() returns the LinearLayout type itself, so
 * callers can add or show it without a cast.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.SwitchCompat;
import com.torverel.mm_trumpet.R;

/**
 * Binding for the Trumpet debug menu: environment choice, reset and forced badge.
 */
public final class DebugMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup environmentRadioGroup;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final SwitchCompat forceBadgeSwitch;

  @NonNull
  public final TextView changedNotice;

  private DebugMenuBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup environmentRadioGroup,
      @NonNull Button resetButton, @NonNull SwitchCompat forceBadgeSwitch,
      @NonNull TextView changedNotice) {
    this.rootView = rootView;
    this.environmentRadioGroup = environmentRadioGroup;
    this.resetButton = resetButton;
    this.forceBadgeSwitch = forceBadgeSwitch;
    this.changedNotice = changedNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflater returns the layout's own root
    // unattached and applies no parent's layout params to it; whoever shows the menu must add it
    // to a window or view.
    View root = inflater.inflate(R.layout.trumpet_debug_menu, null, false);
    return bind(root);
  }

  @NonNull
  public static DebugMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    missingId: {
      id = R.id.trumpet_debug_environment;
      RadioGroup environmentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (environmentRadioGroup == null) {
        break missingId;
      }

      id = R.id.trumpet_debug_reset;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.trumpet_debug_badge;
      SwitchCompat forceBadgeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (forceBadgeSwitch == null) {
        break missingId;
      }

      id = R.id.trumpet_debug_notice;
      TextView changedNotice = ViewBindings.findChildViewById(rootView, id);
      if (changedNotice == null) {
        break missingId;
      }

      // rootView must be a LinearLayout: the cast runs only after all four children were found, so
      // a root of another type throws ClassCastException here instead of the missing-view error.
      return new DebugMenuBinding((LinearLayout) rootView, environmentRadioGroup, resetButton,
          forceBadgeSwitch, changedNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a list screen whose root is a ConstraintLayout to five required children: a divider view,
 * a WebView, a TrumpetListView, a MaterialToolbar and a TextView. inflate builds the tree from
 * R.layout.n, optionally attaches it to parent, and passes the new root to bind. bind resolves the
 * ids in a fixed order and either returns the populated binding or throws naming the first id not
 * found.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.list.TrumpetListView;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TrumpetListView listView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView titleView;

  private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull WebView webView, @NonNull TrumpetListView listView,
      @NonNull MaterialToolbar toolbar, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.webView = webView;
    this.listView = listView;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is left to the explicit addView,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the missing view. For example,
    // with R.id.B absent, the divider and WebView were found, and the error names R.id.B without
    // checking R.id.Q or R.id.R.
    missingId: {
      id = R.id.l;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.m;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.B;
      TrumpetListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.Q;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.R;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all five children were found.
      return new ListScreenBinding((ConstraintLayout) rootView, dividerView, webView, listView,
          toolbar, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

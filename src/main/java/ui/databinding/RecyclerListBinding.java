/*
 * Binds a parent to the RecyclerView found under R.id.J after R.layout.k is inflated into that
 * parent. inflate attaches the layout and binds against parent, so parent is the root returned by
 * getRoot, and bind throws naming R.id.J when the list is absent.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView listView;

  private RecyclerListBinding(@NonNull View rootView, @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", since the inflated layout is
    // attached to it and then searched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.k, parent);
    return bind(parent);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, control falls through to the error.
    int id;
    missingId: {
      id = R.id.J;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // rootView is kept without a cast, so the root may be any View that contains the
      // RecyclerView.
      return new RecyclerListBinding(rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

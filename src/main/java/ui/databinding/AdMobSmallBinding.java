/*
 * Gives typed, non-null references to the five views of the small native-ad cell, looked up by id
 * in the trumpet_ad_small layout: app icon, call-to-action, headline, MediaView and the
 * NativeAdView. inflate() places the layout under the caller's ViewGroup and binds that ViewGroup,
 * while bind() serves callers whose view already contains the children. A binding comes back only
 * with all five fields set; otherwise bind() throws. The private constructor leaves bind() as the
 * sole way to build an instance.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torverel.mm_trumpet.R;

/**
 * Binding for the small native-ad cell, a merge layout inflated into the cell view.
 */
public final class AdMobSmallBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  private AdMobSmallBinding(@NonNull View rootView, @NonNull ImageView adAppIcon,
      @NonNull TextView adCallToAction, @NonNull TextView adHeadline, @NonNull MediaView adMedia,
      @NonNull NativeAdView nativeAdView) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdMobSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent from Java callers, which the @NonNull annotation does not stop, before
    // any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are attached to parent, so the binding's root is parent itself.
    inflater.inflate(R.layout.trumpet_ad_small, parent);
    return bind(parent);
  }

  @NonNull
  public static AdMobSmallBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    missingId: {
      id = R.id.trumpet_ad_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.trumpet_ad_cta;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.trumpet_ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.trumpet_ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.trumpet_ad_view;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      return new AdMobSmallBinding(rootView, adAppIcon, adCallToAction, adHeadline, adMedia,
          nativeAdView);
    }
    // id is the one whose lookup failed; if only the MediaView were missing, id would be
    // trumpet_ad_media and the exception would name that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an article screen whose root is a ConstraintLayout to nineteen required child views. These
 * include two WebViews, a StickyScrollView, a MaterialToolbar and several text and image views.
 * inflate builds the tree from R.layout.g and passes the new root to bind. bind looks up each id
 * in a fixed order, returns a binding holding every view, or throws an error naming the first id
 * that is absent. Callers reach the views through the public final fields, which are set once and
 * never change.
 */
package ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amar.library.ui.StickyScrollView;
import com.google.android.material.appbar.MaterialToolbar;
import com.torverel.mm_trumpet.R;

public final class ArticleDetailBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after the cast to ConstraintLayout, and is returned by getRoot
   * so callers can install the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final View dividerView;

  /**
   * Found under R.id.m, separately from contentWebView under R.id.S. The two WebView fields refer
   * to different views, so each must be present.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final TextView bodyView;

  /**
   * The StickyScrollView is found by id like any other child. The binding only stores a reference
   * and does not configure scrolling.
   */
  @NonNull
  public final StickyScrollView scrollView;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final TextView sourceView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView contentWebView;

  private ArticleDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull FrameLayout containerView, @NonNull View dividerView, @NonNull WebView webView,
      @NonNull TextView subtitleView, @NonNull ConstraintLayout headerLayout,
      @NonNull LinearLayout actionsLayout, @NonNull TextView dateView,
      @NonNull TextView authorView, @NonNull ImageView imageView, @NonNull ImageView avatarView,
      @NonNull FrameLayout bannerContainer, @NonNull TextView bodyView,
      @NonNull StickyScrollView scrollView, @NonNull TextView summaryView,
      @NonNull TextView sourceView, @NonNull TextView timeView, @NonNull MaterialToolbar toolbar,
      @NonNull WebView contentWebView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.containerView = containerView;
    this.dividerView = dividerView;
    this.webView = webView;
    this.subtitleView = subtitleView;
    this.headerLayout = headerLayout;
    this.actionsLayout = actionsLayout;
    this.dateView = dateView;
    this.authorView = authorView;
    this.imageView = imageView;
    this.avatarView = avatarView;
    this.bannerContainer = bannerContainer;
    this.bodyView = bodyView;
    this.scrollView = scrollView;
    this.summaryView = summaryView;
    this.sourceView = sourceView;
    this.timeView = timeView;
    this.toolbar = toolbar;
    this.contentWebView = contentWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false resolves the layout params against parent without
    // adding the view yet. Adding is then done explicitly, so a null parent with attachToParent
    // true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one falls through to the error.
    int id;
    // The nineteen lookups run in declaration order, and id is overwritten before each one. When a
    // lookup returns null, the break leaves id set to that view's id. For example, if R.id.C is
    // missing, the first eleven lookups succeeded, id equals R.id.C, and the error names it while
    // the remaining seven ids are not checked.
    missingId: {
      id = R.id.i;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.k;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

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

      id = R.id.s;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.t;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.v;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.w;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.x;
      TextView authorView = ViewBindings.findChildViewById(rootView, id);
      if (authorView == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.z;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.C;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.D;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.L;
      StickyScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.M;
      TextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.N;
      TextView sourceView = ViewBindings.findChildViewById(rootView, id);
      if (sourceView == null) {
        break missingId;
      }

      id = R.id.O;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.Q;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.S;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast to ConstraintLayout means a root
      // of another type throws ClassCastException here even though all the children exist.
      return new ArticleDetailBinding((ConstraintLayout) rootView, titleView, containerView,
          dividerView, webView, subtitleView, headerLayout, actionsLayout, dateView, authorView,
          imageView, avatarView, bannerContainer, bodyView, scrollView, summaryView, sourceView,
          timeView, toolbar, contentWebView);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the exception
    // message is readable rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

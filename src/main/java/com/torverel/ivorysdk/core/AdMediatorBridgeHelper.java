/*
 * Bridges a mediation SDK's per-activity ad objects to native code, presenting each banner or
 * interstitial ad unit as a single instance that survives activity switches. BannerAdInstance is a
 * FrameLayout that loads one banner view per live activity and keeps only the focused activity's
 * view inside itself; InterstitialAdInstance keeps one interstitial reference per activity. Both
 * register as activity lifecycle listeners to create, move and unload these per-activity objects,
 * and they report state to native only for the focused activity. Subclasses implement the abstract
 * Load/Reload/Show/Unload methods and report SDK events through the protected On* methods, which
 * find the owning instance and update its state. The outer lists and _displayDensity are shared by
 * all instances, so the density should be set by Initialize before any banner is created.
 */
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//-----------------------------------------------------------------------------
// AdMediatorBridgeHelper
//-----------------------------------------------------------------------------

public abstract class AdMediatorBridgeHelper {
    //-----------------------------------------------------------------------------
    // BannerAdInstance
    //-----------------------------------------------------------------------------
    private static class BannerAdInstance
        extends FrameLayout
        implements PlatformHelper.IvoryActivityLifecycleListener
    {
        //-------------------------------------------------------------------------
        // BannerAdInstance - Fields

        private final AdMediatorBridgeHelper _adMediatorBridgeHelper;
        /**
         * Instances are deduplicated by this ad unit ID in LoadBanner(String, ...), so at most one
         * banner instance exists per ad unit.
         */
        private final String _adUnitId;
        /**
         * Requested size in density-independent units; kept so banner views for activities created
         * later get the same size.
         */
        private final float _width, _height;
        /**
         * The activity whose banner view state is reported to native; null after that activity is
         * destroyed, until another one is created or resumed.
         */
        private Activity _focusedActivity = null;
        /**
         * Set by ShowBanner and cleared by HideBanner; while true, resuming an activity, a layout
         * update or an orientation change re-attaches this frame to the current content view.
         */
        private boolean _autoAttachToRootView = false;

        /**
         * Load state is tracked per banner view, because each activity gets its own view that
         * loads independently.
         */
        private enum LoadState {Loading, Loaded, LoadFailed}
        /**
         * Keyed by the SDK banner view; the view's context is the activity it was created for, and
         * that context is how lifecycle callbacks find the view for an activity.
         */
        private HashMap<View, LoadState> _bannerViews = new HashMap<View, LoadState>();
        /**
         * Kept together with the parsed bidder parameters so the same bidder setup is reused for
         * every activity's banner view.
         */
        private final String _bidderName;
        private final JSONObject _bidderParamsJSON;

        //-------------------------------------------------------------------------
        // BannerAdInstance - Construction

        public BannerAdInstance(AdMediatorBridgeHelper adMediatorBridgeHelper, String adUnitId, float width, float height, String bidderName, JSONObject bidderParamsJSON) {
            // The frame uses the application context rather than an activity, so the same frame
            // can be moved into whichever activity's content view is current.
            super(PlatformHelper.Instance.GetApplication());
            final PlatformHelper platformHelper = PlatformHelper.Instance;

            // Remember the parameters we'll need to re-create the banner views in the future
            _adMediatorBridgeHelper = adMediatorBridgeHelper;
            _adUnitId = adUnitId;
            _width = width;
            _height = height;
            _bidderName = bidderName;
            _bidderParamsJSON = bidderParamsJSON;
            // Frame size in pixels is the dp size times the display density, e.g. 320x50 at
            // density 2.0 gives 640x100; a width of zero or less makes the frame MATCH_PARENT
            // wide.
            setLayoutParams(new FrameLayout.LayoutParams(
                    width > 0.0f ? (int)(width * adMediatorBridgeHelper._displayDensity) : ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)(height * adMediatorBridgeHelper._displayDensity)
            ));

            // Create the banner views
            _focusedActivity = platformHelper.GetActivity();
            // One banner view is requested for every activity that isn't finishing, so each
            // activity already has a loaded banner when it comes to the front.
            for (Activity activity : platformHelper.GetActivities()) {
                if (activity.isFinishing()) {
                    continue;
                }

                final View bannerView = _adMediatorBridgeHelper.LoadBanner(activity, _adUnitId, _width, _height, _bidderName, _bidderParamsJSON);
                // A null view from the subclass means no banner for that activity; it is simply
                // left out of the map.
                if (bannerView == null) {
                    continue;
                }
                // Every new view starts as Loading until the subclass reports it through
                // OnBannerLoaded or OnBannerLoadFailed.
                _bannerViews.put(bannerView, LoadState.Loading);

                // Add the banner views of the initial focused activity
                if (activity.equals(_focusedActivity)) {
                    // Only the focused activity's view is placed in the frame here; views for
                    // other activities stay in the map and are moved in by OnActivityResumed.
                    addView(bannerView);

                    // Notify back to native the loading status
                    _adMediatorBridgeHelper.OnBannerLoadingNative(this);
                }
            }
            // Registering after the initial views exist means the lifecycle callbacks always find
            // the views for existing activities and won't load duplicates.
            platformHelper.AddIvoryActivityLifecycleListener(this);
        }

        //-------------------------------------------------------------------------
        // BannerAdInstance - Methods

        public void AttachToRootView(Activity activity) {
            // Places the frame into the activity's android.R.id.content view, moving it out of any
            // other parent first, then asks native for a position and applies it as margins.
            ViewGroup rootView = (ViewGroup)getParent();
            if (rootView == null) {
                rootView = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.addView(this);
            }
            else if (!rootView.getContext().equals(activity) || rootView.getId() != android.R.id.content) {
                // The frame is moved when its current parent belongs to another activity or isn't
                // the content view, because a view can only have one parent at a time.
                rootView.removeView(this);
                rootView = (ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content);
                rootView.addView(this);
            }

            // These margins are read and changed in place, so the size set in the constructor is
            // kept.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();

            // Sizes are converted from pixels to dp by dividing by density; a MATCH_PARENT width
            // (negative) is replaced by the root view's width. For a 1080x1920 px root at density
            // 3.0 and a 640x150 px frame, native receives 213.3x50 and 360x640.
            float[] evaluatedPosition = _adMediatorBridgeHelper.BannerComputePosition(
                this,
                (layoutParams.width <= 0 ? rootView.getWidth() : (float)layoutParams.width) / _adMediatorBridgeHelper._displayDensity,
                (float)layoutParams.height / _adMediatorBridgeHelper._displayDensity,
                (float)rootView.getWidth() / _adMediatorBridgeHelper._displayDensity,
                (float)rootView.getHeight() / _adMediatorBridgeHelper._displayDensity
            );
            // The dp position from native is turned back into pixels, e.g. a returned [20, 590] at
            // density 3.0 gives margins 60 and 1770.
            layoutParams.leftMargin = (int)(evaluatedPosition[0] * _adMediatorBridgeHelper._displayDensity);
            layoutParams.topMargin = (int)(evaluatedPosition[1] * _adMediatorBridgeHelper._displayDensity);
            setLayoutParams(layoutParams);
        }

        /**
         * Removes the frame from its parent, unloads every per-activity banner view and
         * unregisters the listener, so the instance receives no more lifecycle events.
         */
        public void Destroy() {
            // Remove itself from any ViewGroup that it has been put into
            ViewGroup parentView = (ViewGroup)getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }

            // Remove all banner views from itself
            removeAllViews();

            // Destroy the banner views
            for (View bannerView : _bannerViews.keySet()) {
                // Views are first removed from the frame by removeAllViews, so UnloadBanner
                // receives views without this frame as parent.
                _adMediatorBridgeHelper.UnloadBanner(bannerView);
            }
            _bannerViews.clear();

            PlatformHelper.Instance.RemoveIvoryActivityLifecycleListener(this);
        }

        /**
         * Only a content-view parent is detached; if the frame sits in any other ViewGroup it
         * stays there.
         */
        public void DetachFromRootView() {
            ViewGroup rootView = (ViewGroup)getParent();
            if (rootView != null && rootView.getId() == android.R.id.content) {
                rootView.removeView(this);
            }
        }

        /**
         * True if any activity's banner failed, even when the focused activity's banner loaded.
         */
        public boolean HasLoadFailed() {
            for (LoadState loadState : _bannerViews.values()) {
                if (loadState == LoadState.LoadFailed) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True only if every banner view is Loaded; with no views in the map, it returns true.
         */
        public boolean IsLoaded() {
            for (LoadState loadState : _bannerViews.values()) {
                if (loadState != LoadState.Loaded) {
                    return false;
                }
            }
            return true;
        }

        /**
         * True if at least one per-activity banner view is still loading.
         */
        public boolean IsLoading() {
            for (LoadState loadState : _bannerViews.values()) {
                if (loadState == LoadState.Loading) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void OnActivityCreated(Activity activity, Bundle savedInstanceState) {
            // If the focused activity was cleared by a destroy, the next created activity becomes
            // the focused one.
            if (_focusedActivity == null) {
                _focusedActivity = activity;
            }

            // Make sure corresponding banner view has been created for the newly created activity
            for (View bannerView : _bannerViews.keySet()) {
                // An activity that already has a banner view is skipped, so no second view is
                // loaded for it.
                if (activity.equals(bannerView.getContext())) {
                    return;
                }
            }

            // New activities get their own banner view with the same unit, size and bidder
            // parameters as the existing ones.
            final View bannerView = _adMediatorBridgeHelper.LoadBanner(activity, _adUnitId, _width, _height, _bidderName, _bidderParamsJSON);
            if (bannerView == null) {
                return;
            }
            _bannerViews.put(bannerView, LoadState.Loading);

            // Notify back to native the loading status if we're coming from the focused activity
            if (activity.equals(_focusedActivity)) {
                _adMediatorBridgeHelper.OnBannerLoadingNative(this);
            }
        }

        /**
         * Unloads the banner view created for the destroyed activity so no view keeps that
         * activity alive.
         */
        public void OnActivityDestroyed(Activity activity) {
            // Destroy corresponding banner view that is in the recently destroyed activity
            for (View bannerView : _bannerViews.keySet()) {
                if (activity.equals(bannerView.getContext())) {
                    // Removing from the map during keySet iteration is only valid because the loop
                    // returns right after; continuing to iterate would throw
                    // ConcurrentModificationException.
                    _bannerViews.remove(bannerView);
                    _adMediatorBridgeHelper.UnloadBanner(bannerView);
                    return;
                }
            }

            // This is reached only when the destroyed activity had no banner view in the map.
            if (activity.equals(_focusedActivity)) {
                // It's unclear which activity is going to be resumed next
                _focusedActivity = null;
            }
        }

        /**
         * The paused activity's view is taken out of the frame but kept in the map with its load
         * state, so it can be put back on resume.
         */
        @Override
        public void OnActivityPaused(Activity activity) {
            for (View bannerView : _bannerViews.keySet()) {
                if (activity.equals(bannerView.getContext())) {
                    removeView(bannerView);
                    return;
                }
            }
        }

        /**
         * Makes the resumed activity the focused one, moves its banner view into the frame, and
         * replays that view's load state to native when focus changed.
         */
        @Override
        public void OnActivityResumed(Activity activity) {
            boolean focusJustGained = false;

            // Resuming the same activity again doesn't count as a focus change, so native isn't
            // sent a repeated state.
            if (!activity.equals(_focusedActivity)) {
                _focusedActivity = activity;
                focusJustGained = true;
            }

            // Re-attach to the resumed activity's root view once its content view has been laid out
           if (_autoAttachToRootView) {
                // The runnable is posted to the content view so AttachToRootView runs after that
                // view is laid out and reports real width and height.
                View rootViewProbingView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                rootViewProbingView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecked when the runnable runs, because HideBanner may have cleared
                        // the flag after it was posted.
                        if (_autoAttachToRootView) {
                            AttachToRootView(activity);
                        }
                    }
                });
            }

            // Only the resumed activity's entry is handled; the loop stops at the first match.
            for (Map.Entry<View, LoadState> entry : _bannerViews.entrySet()) {
                if (!activity.equals(entry.getKey().getContext())) {
                    continue;
                }

                ViewGroup parentView = (ViewGroup)entry.getKey().getParent();
                // A view that already has another parent is removed from it before addView, since
                // Android does not allow a view to have two parents.
                if (parentView != this) {
                    if (parentView != null) {
                        parentView.removeView(entry.getKey());
                    }
                    addView(entry.getKey());
                }

                // On a focus change native gets the new activity's state, e.g. LoadFailed is
                // reported with a fixed message because the failure happened while the activity
                // was in the background.
                if (focusJustGained) {
                    switch (entry.getValue()) {
                        case Loading:
                            _adMediatorBridgeHelper.OnBannerLoadingNative(this);
                            break;

                        case Loaded:
                            _adMediatorBridgeHelper.OnBannerLoadedNative(this);
                            break;

                        case LoadFailed:
                            _adMediatorBridgeHelper.OnBannerLoadFailedNative(this, "Has failed to load in background");
                            break;
                    }
                }
                break;
            }
        }

        @Override
        public void OnActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void OnActivityStarted(Activity activity) {
        }

        /**
         * Detaches only when the stopped activity is the focused one; the auto-attach flag is
         * kept, so the next resume can attach again.
         */
        @Override
        public void OnActivityStopped(Activity activity) {
            if (activity.equals(_focusedActivity)) {
                // No matter what happens, if our destination activity isn't in the foreground anymore, we can unconditionally detach from it
                DetachFromRootView();
            }
        }

        /**
         * Returns true when this instance owns the view, which stops the search in
         * OnBannerLoadFailed; the state is always stored, but native hears of it only for the
         * focused activity's view.
         */
        public boolean OnBannerViewLoadFailed(View bannerView, String error) {
            if (_bannerViews.containsKey(bannerView)) {
                _bannerViews.put(bannerView, LoadState.LoadFailed);
                if (_focusedActivity != null && _focusedActivity.equals(bannerView.getContext())) {
                    _adMediatorBridgeHelper.OnBannerLoadFailedNative(this, error);
                }
                return true;
            }
            return false;
        }

        /**
         * Same rule as OnBannerViewLoadFailed: the Loaded state is stored for any owned view and
         * reported only if the view belongs to the focused activity.
         */
        public boolean OnBannerViewLoaded(View bannerView) {
            if (_bannerViews.containsKey(bannerView)) {
                _bannerViews.put(bannerView, LoadState.Loaded);
                if (_focusedActivity != null && _focusedActivity.equals(bannerView.getContext())) {
                    _adMediatorBridgeHelper.OnBannerLoadedNative(this);
                }
                return true;
            }
            return false;
        }

        /**
         * Returns true only if the focused activity's view was put back to Loading; entries for
         * other activities can reload without affecting the result.
         */
        public boolean Reload(boolean force) {
            boolean isReloading = false;
            for (Map.Entry<View, LoadState> entry : _bannerViews.entrySet()) {
                // An entry is skipped when (not forced or Loading) and not LoadFailed. So without
                // force only LoadFailed views reload; with force every view except a Loading one
                // reloads, e.g. Loaded and LoadFailed both do.
                if ((!force || entry.getValue() == LoadState.Loading) && entry.getValue() != LoadState.LoadFailed) {
                    continue;
                }

                // If the subclass refuses the reload, the entry keeps its old state and native
                // isn't told anything.
                if (!_adMediatorBridgeHelper.ReloadBanner(entry.getKey())) {
                    continue;
                }
                entry.setValue(LoadState.Loading);

                // Native is told about loading only for the focused activity's view, matching the
                // rule used by the load callbacks.
                if (_focusedActivity != null && _focusedActivity.equals(entry.getKey().getContext())) {
                    isReloading = true;
                    _adMediatorBridgeHelper.OnBannerLoadingNative(this);
                }
            }
            return isReloading;
        }

        /**
         * Only sets the flag; attaching or detaching is done by the callers.
         */
        public void SetAutoAttachToRootView(boolean autoAttachToRootView) {
            _autoAttachToRootView = autoAttachToRootView;
        }
    }

    //-----------------------------------------------------------------------------
    // InterstitialAdInstance
    //-----------------------------------------------------------------------------
    private static final class InterstitialAdInstance implements PlatformHelper.IvoryActivityLifecycleListener {
        /**
         * The outer helper that creates, reloads, shows and unloads the SDK interstitial objects
         * and receives the native notifications.
         */
        private final AdMediatorBridgeHelper _adMediatorBridgeHelper;
        private final String _adUnitId;
        private final String _bidderName;
        private final JSONObject _bidderParamsJSON;
        /**
         * The activity whose interstitial state is reported to native and used by IsLoaded and
         * Show; null after that activity is destroyed.
         */
        private Activity _focusedActivity = null;

        /**
         * ReadyToLoad follows a hide, Expired comes from the SDK, Showing follows a will-show
         * event; ReadyToLoad, LoadFailed and Expired can be reloaded without force.
         */
        private enum State {ReadyToLoad, Loading, Loaded, LoadFailed, Expired, Showing}

        /**
         * Pairs an SDK interstitial object with the activity it was created for and the last state
         * reported for it.
         */
        private static final class InterstitialReferenceInfo {
            InterstitialReferenceInfo(Activity activity, State state) {
                this.activity = activity;
                this.state = state;
            }

            final Activity activity;
            State state;
        }

        /**
         * Keyed by the SDK object itself, so each object returned by LoadInterstitial must be
         * distinct for the lookups in the On* methods to find the right entry.
         */
        private HashMap<Object, InterstitialReferenceInfo> _interstitialReferences = new HashMap<Object, InterstitialReferenceInfo>();

        //-------------------------------------------------------------------------
        // InterstitialAdInstance - Construction

        InterstitialAdInstance(AdMediatorBridgeHelper adMediatorBridgeHelper, String adUnitId, String bidderName, JSONObject bidderParamsJSON) {
            // Like the banner constructor: one interstitial per live activity, starting as
            // Loading, with native told only about the focused activity's one.
            final PlatformHelper platformHelper = PlatformHelper.Instance;
            _adMediatorBridgeHelper = adMediatorBridgeHelper;
            _adUnitId = adUnitId;
            _bidderName = bidderName;
            _bidderParamsJSON = bidderParamsJSON;

            _focusedActivity = platformHelper.GetActivity();
            for (Activity activity : platformHelper.GetActivities()) {
                if (activity.isFinishing()) {
                    continue;
                }

                // Create the interstitial object and put the _interstitialReference corresponding to
                // the specific activity that was passed in there.
                // It's important that each activity holds an unique _interstitialReference as we'll
                // be using _interstitialReference as a way to look up the InterstitialReferenceInfo
                // which contains a reference to the activity for which the _interstitialReference
                // was created in the first place
                final Object interstitialReference = _adMediatorBridgeHelper.LoadInterstitial(activity, _adUnitId, _bidderName, _bidderParamsJSON);
                // A null reference means no interstitial for that activity and nothing is stored.
                if (interstitialReference == null) {
                    continue;
                }
                _interstitialReferences.put(interstitialReference, new InterstitialReferenceInfo(activity, State.Loading));

                // Notify back to native the loading status
                if (activity.equals(_focusedActivity)) {
                    _adMediatorBridgeHelper.OnInterstitialLoadingNative(this);
                }
            }
            // The listener is registered after the initial references exist, so OnActivityCreated
            // won't load a second one for these activities.
            platformHelper.AddIvoryActivityLifecycleListener(this);
        }

        //-------------------------------------------------------------------------
        // InterstitialAdInstance - Methods

        void Destroy() {
            // Destroy the interstitial objects
            for (Object interstitialReference : _interstitialReferences.keySet()) {
                // Each reference is handed back to the subclass before the map is cleared and the
                // listener removed.
                _adMediatorBridgeHelper.UnloadInterstitial(interstitialReference);
            }
            _interstitialReferences.clear();

            PlatformHelper.Instance.RemoveIvoryActivityLifecycleListener(this);
        }

        /**
         * False while no usable focused activity exists; otherwise the subclass decides for the
         * first reference created for the focused activity, and false if there is none.
         */
        boolean IsLoaded() {
            if (_focusedActivity == null || _focusedActivity.isFinishing()) {
                return false;
            }

            for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                if (_focusedActivity.equals(interstitialReferenceInfo.activity)) {
                    return _adMediatorBridgeHelper.IsInterstitialLoaded(entry.getKey());
                }
            }
            return false;
        }

        @Override
        public void OnActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A new activity becomes focused only when no activity is focused, e.g. after the
            // focused one was destroyed.
            if (_focusedActivity == null) {
                _focusedActivity = activity;
            }

            // One extra sanity check to ensure corresponding interstitial reference doesn't exist
            // for the newly created activity
            for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                // An activity that already owns a reference is left alone, so it never gets two.
                if (activity.equals(interstitialReferenceInfo.activity)) {
                    return;
                }
            }

            // Uses the same ad unit and bidder parameters as the references created in the
            // constructor.
            final Object interstitialReference = _adMediatorBridgeHelper.LoadInterstitial(activity, _adUnitId, _bidderName, _bidderParamsJSON);
            if (interstitialReference == null) {
                return;
            }
            _interstitialReferences.put(interstitialReference, new InterstitialReferenceInfo(activity, State.Loading));

            // Notify back to native the loading status if we're coming from the focused activity
            if (activity.equals(_focusedActivity)) {
                _adMediatorBridgeHelper.OnInterstitialLoadingNative(this);
            }
        }

        /**
         * Unloads the reference tied to the destroyed activity so it no longer holds that
         * activity.
         */
        public void OnActivityDestroyed(Activity activity) {
            // Destroy interstitial objects associated with the recently destroyed activities
            for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                if (activity.equals(interstitialReferenceInfo.activity)) {
                    Object interstitialReference = entry.getKey();
                    // The entry is removed during iteration, which is valid only because the
                    // method returns right after.
                    _interstitialReferences.remove(interstitialReference);
                    _adMediatorBridgeHelper.UnloadInterstitial(interstitialReference);
                    return;
                }
            }

            if (activity.equals(_focusedActivity)) {
                // It's unclear which activity is going to be resumed next. Subsequent calls of
                // InterstitialAdInstance will fail gracefully while _focusedActivity is null
                _focusedActivity = null;
            }
        }

        /**
         * Nothing is done on pause; interstitials aren't views and don't need to move between
         * parents.
         */
        @Override
        public void OnActivityPaused(Activity activity) {
        }

        /**
         * Only a change of focus triggers a report: native then receives the newly focused
         * activity's state, e.g. Expired becomes an expired notification and Showing a will-show
         * notification.
         */
        @Override
        public void OnActivityResumed(Activity activity) {
            // Only process the state change if the activity that was resumed is different
            // from the last activity that the user was on
            boolean focusJustGained = false;
            if (!activity.equals(_focusedActivity)) {
                _focusedActivity = activity;
                focusJustGained = true;
            }

            // Only notify the native back if the focus has just moved to this activity
            if (focusJustGained) {
                for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                    InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                    if (!activity.equals(interstitialReferenceInfo.activity)) {
                        continue;
                    }

                    // ReadyToLoad is reported as hidden because that state is set only by
                    // OnInterstitialReferenceHidden.
                    switch (interstitialReferenceInfo.state) {
                        case ReadyToLoad:
                            _adMediatorBridgeHelper.OnInterstitialHiddenNative(this);
                            break;

                        case Loading:
                            _adMediatorBridgeHelper.OnInterstitialLoadingNative(this);
                            break;

                        case Loaded:
                            _adMediatorBridgeHelper.OnInterstitialLoadedNative(this);
                            break;

                        case LoadFailed:
                            _adMediatorBridgeHelper.OnInterstitialLoadFailedNative(this, "Has failed to load in background");
                            break;

                        case Expired:
                            _adMediatorBridgeHelper.OnInterstitialExpiredNative(this);
                            break;

                        case Showing:
                            _adMediatorBridgeHelper.OnInterstitialWillShowNative(this);
                            break;
                    }
                    break;
                }
            }
        }

        @Override
        public void OnActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void OnActivityStarted(Activity activity) {
        }

        @Override
        public void OnActivityStopped(Activity activity) {
        }

        /**
         * Each OnInterstitialReference* method returns true when this instance owns the reference,
         * so the outer dispatch stops searching; the state is stored either way, and native is
         * notified only if the reference belongs to the focused activity.
         */
        public boolean OnInterstitialReferenceExpired(Object interstitialReference) {
            if (_interstitialReferences.containsKey(interstitialReference)) {
                InterstitialReferenceInfo interstitialReferenceInfo = _interstitialReferences.get(interstitialReference);
                if (interstitialReferenceInfo != null) {
                    interstitialReferenceInfo.state = State.Expired;
                    if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                        _adMediatorBridgeHelper.OnInterstitialExpiredNative(this);
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Hiding sets ReadyToLoad, which lets a non-forced Reload load a new ad for this
         * reference.
         */
        public boolean OnInterstitialReferenceHidden(Object interstitialReference) {
            if (_interstitialReferences.containsKey(interstitialReference)) {
                InterstitialReferenceInfo interstitialReferenceInfo = _interstitialReferences.get(interstitialReference);
                if (interstitialReferenceInfo != null) {
                    interstitialReferenceInfo.state = State.ReadyToLoad;
                    if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                        _adMediatorBridgeHelper.OnInterstitialHiddenNative(this);
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * A failure is stored as LoadFailed, which a later Reload retries with or without force.
         */
        public boolean OnInterstitialReferenceLoadFailed(Object interstitialReference, String error) {
            if (_interstitialReferences.containsKey(interstitialReference)) {
                InterstitialReferenceInfo interstitialReferenceInfo = _interstitialReferences.get(interstitialReference);
                if (interstitialReferenceInfo != null) {
                    interstitialReferenceInfo.state = State.LoadFailed;
                    if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                        _adMediatorBridgeHelper.OnInterstitialLoadFailedNative(this, error);
                    }
                }
                return true;
            }
            return false;
        }

        public boolean OnInterstitialReferenceLoaded(Object interstitialReference) {
            if (_interstitialReferences.containsKey(interstitialReference)) {
                InterstitialReferenceInfo interstitialReferenceInfo = _interstitialReferences.get(interstitialReference);
                if (interstitialReferenceInfo != null) {
                    interstitialReferenceInfo.state = State.Loaded;
                    if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                        _adMediatorBridgeHelper.OnInterstitialLoadedNative(this);
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Showing isn't one of the states a non-forced Reload picks up, so a showing ad is only
         * reloaded when forced.
         */
        public boolean OnInterstitialReferenceWillShow(Object interstitialReference) {
            if (_interstitialReferences.containsKey(interstitialReference)) {
                InterstitialReferenceInfo interstitialReferenceInfo = _interstitialReferences.get(interstitialReference);
                if (interstitialReferenceInfo != null) {
                    interstitialReferenceInfo.state = State.Showing;
                    if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                        _adMediatorBridgeHelper.OnInterstitialWillShowNative(this);
                    }
                }
                return true;
            }
            return false;
        }

        /**
         * Returns true only if the focused activity's reference was put back to Loading by this
         * call.
         */
        boolean Reload(boolean force) {
            boolean isReloading = false;
            for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                // Skipped when (not forced or Loading) and the state isn't ReadyToLoad, LoadFailed
                // or Expired. So without force only those three reload; with force Loaded and
                // Showing reload too, and Loading never does.
                if ((!force || interstitialReferenceInfo.state == State.Loading) &&
                    interstitialReferenceInfo.state != State.ReadyToLoad &&
                    interstitialReferenceInfo.state != State.LoadFailed &&
                    interstitialReferenceInfo.state != State.Expired) {
                    continue;
                }

                // Try to reload the corresponding interstitial
                if (!_adMediatorBridgeHelper.ReloadInterstitial(entry.getKey())) {
                    // A refused reload keeps the previous state and sends nothing to native.
                    continue;
                }
                interstitialReferenceInfo.state = State.Loading;

                if (interstitialReferenceInfo.activity.equals(_focusedActivity)) {
                    isReloading = true;
                    _adMediatorBridgeHelper.OnInterstitialLoadingNative(this);
                }
            }
            return isReloading;
        }

        /**
         * Shows the focused activity's reference through the subclass; false with no usable
         * focused activity or no reference for it.
         */
        boolean Show() {
            if (_focusedActivity == null || _focusedActivity.isFinishing()) {
                return false;
            }

            // Find the first interstitial that the user is currently in and show it
            for (Map.Entry<Object, InterstitialReferenceInfo> entry : _interstitialReferences.entrySet()) {
                InterstitialReferenceInfo interstitialReferenceInfo = entry.getValue();
                if (_focusedActivity.equals(interstitialReferenceInfo.activity)) {
                    return _adMediatorBridgeHelper.ShowInterstitial(entry.getKey());
                }
            }
            return false;
        }
    }

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Instance Fields
    //-----------------------------------------------------------------------------
    protected float _displayDensity = 1.0f;

    /**
     * Every live ad instance; the protected On* methods search these lists in order to find which
     * instance owns an SDK object.
     */
    private ArrayList<BannerAdInstance> _bannerAdInstances = new ArrayList<BannerAdInstance>();
    private ArrayList<InterstitialAdInstance> _interstitialAdInstances = new ArrayList<InterstitialAdInstance>();

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Static Native Methods
    //-----------------------------------------------------------------------------
    protected static native boolean IsAdNetworkInitialized(String adNetwork);
    protected static native boolean TrySettingAdNetworkInitialized(String adNetwork);

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Abstract Methods
    //-----------------------------------------------------------------------------
    protected abstract boolean Initialize(Activity activity, String sdkKey);

    /**
     * Returns the SDK banner view for one activity, or null to leave that activity without a
     * banner; later events for the view must come through OnBannerLoaded or OnBannerLoadFailed.
     */
    protected abstract View LoadBanner(Activity activity, String adUnitId, float width, float height, String bidderName, JSONObject bidderParamsJSON);

    /**
     * Must return a distinct object per call, since it becomes a map key; null means no
     * interstitial for that activity.
     */
    protected abstract Object LoadInterstitial(Activity activity, String adUnitId, String bidderName, JSONObject bidderParamsJSON);

    protected abstract Object LoadRewardedVideo(String adUnitId);

    /**
     * Called only for the focused activity's reference, from InterstitialAdInstance.IsLoaded.
     */
    protected abstract boolean IsInterstitialLoaded(Object interstitialReference);

    protected abstract boolean IsRewardedVideoLoaded(Object rewardedVideoReference);

    /**
     * Returning true means a new load started and the view is marked Loading; false leaves its
     * state as it was.
     */
    protected abstract boolean ReloadBanner(View nativeView);

    protected abstract boolean ReloadInterstitial(Object interstitialReference);

    protected abstract boolean ReloadRewardedVideo(Object rewardedVideoReference);

    protected abstract boolean ShowInterstitial(Object interstitialReference);

    protected abstract boolean ShowRewardedVideo(Object rewardedVideoReference);

    /**
     * Called when an instance is destroyed or when the activity owning the view is destroyed; the
     * view is no longer tracked afterwards.
     */
    protected abstract void UnloadBanner(View nativeView);

    protected abstract void UnloadInterstitial(Object interstitialReference);

    protected abstract void UnloadRewardedVideo(Object rewardedVideoReference);

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Protected Methods
    //-----------------------------------------------------------------------------
    protected final void OnBannerLoadFailed(View bannerView, String error) {
        // Searches every banner instance in turn and stops at the first one that owns the view; an
        // unknown view is ignored.
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (bannerAdInstance.OnBannerViewLoadFailed(bannerView, error)) {
                break;
            }
        }
    }

    protected final void OnBannerLoaded(View bannerView) {
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (bannerAdInstance.OnBannerViewLoaded(bannerView)) {
                break;
            }
        }
    }

    protected final void OnBannerModalClicked(View bannerView) {
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            // Modal and click events change no stored state and are forwarded for any owned view,
            // whether or not its activity is focused.
            if (bannerAdInstance._bannerViews.containsKey(bannerView)) {
                OnBannerModalClickedNative(bannerAdInstance);
                break;
            }
        }
    }

    protected final void OnBannerModalHidden(View bannerView) {
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (bannerAdInstance._bannerViews.containsKey(bannerView)) {
                OnBannerModalHiddenNative(bannerAdInstance);
                break;
            }
        }
    }

    protected final void OnBannerModalShown(View bannerView) {
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (bannerAdInstance._bannerViews.containsKey(bannerView)) {
                OnBannerModalShownNative(bannerAdInstance);
                break;
            }
        }
    }

    protected final void OnInterstitialClicked(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            // Clicks are forwarded whatever the reference's activity or state, once an owning
            // instance is found.
            if (interstitialAdInstance._interstitialReferences.containsKey(adObject)) {
                OnInterstitialClickedNative(interstitialAdInstance);
                break;
            }
        }
    }

    /**
     * The state-changing events go through the instance's OnInterstitialReference* method, which
     * stores the state and notifies native only for the focused activity.
     */
    protected final void OnInterstitialExpired(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance.OnInterstitialReferenceExpired(adObject)) {
                break;
            }
        }
    }

    protected final void OnInterstitialHidden(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance.OnInterstitialReferenceHidden(adObject)) {
                break;
            }
        }
    }

    protected final void OnInterstitialLoadFailed(Object adObject, String error) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance.OnInterstitialReferenceLoadFailed(adObject, error)) {
                break;
            }
        }
    }

    protected final void OnInterstitialLoaded(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance.OnInterstitialReferenceLoaded(adObject)) {
                break;
            }
        }
    }

    protected final void OnInterstitialShown(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            // Shown and will-hide events are forwarded directly and don't change the stored state,
            // which stays Showing until OnInterstitialHidden.
            if (interstitialAdInstance._interstitialReferences.containsKey(adObject)) {
                OnInterstitialShownNative(interstitialAdInstance);
                break;
            }
        }
    }

    protected final void OnInterstitialWillHide(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance._interstitialReferences.containsKey(adObject)) {
                OnInterstitialWillHideNative(interstitialAdInstance);
                break;
            }
        }
    }

    protected final void OnInterstitialWillShow(Object adObject) {
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance.OnInterstitialReferenceWillShow(adObject)) {
                break;
            }
        }
    }

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Native Methods
    //-----------------------------------------------------------------------------
    private native float[] BannerComputePosition(BannerAdInstance bannerAdInstance, float width, float height, float screenWidth, float screenHeight);

    /**
     * Notifications sent to native, always with the wrapping instance rather than the SDK object,
     * so native sees one ad per ad unit across activities.
     */
    private native void OnBannerLoadingNative(BannerAdInstance bannerAdInstance);
    private native void OnBannerLoadFailedNative(BannerAdInstance bannerAdInstance, String errorMessage);
    private native void OnBannerLoadedNative(BannerAdInstance bannerAdInstance);
    private native void OnBannerModalClickedNative(BannerAdInstance bannerAdInstance);
    private native void OnBannerModalHiddenNative(BannerAdInstance bannerAdInstance);
    private native void OnBannerModalShownNative(BannerAdInstance bannerAdInstance);

    private native void OnInterstitialLoadingNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialLoadFailedNative(InterstitialAdInstance interstitialAdInstance, String errorMessage);
    private native void OnInterstitialLoadedNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialExpiredNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialWillShowNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialShownNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialWillHideNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialHiddenNative(InterstitialAdInstance interstitialAdInstance);
    private native void OnInterstitialClickedNative(InterstitialAdInstance interstitialAdInstance);

    /**
     * Rewarded video notifications take the SDK object directly, with no per-activity instance in
     * between.
     */
    protected native void OnRewardedVideoLoadingNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoLoadFailedNative(Object rewardedVideoReference, String errorMessage);
    protected native void OnRewardedVideoLoadedNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoExpiredNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoWillShowNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoShownNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoPlayFailedNative(Object rewardedVideoReference, String errorMessage);
    protected native void OnRewardedVideoRewardedNative(Object rewardedVideoReference, String rewardJSONString);
    protected native void OnRewardedVideoWillHideNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoHiddenNative(Object rewardedVideoReference);
    protected native void OnRewardedVideoClickedNative(Object rewardedVideoReference);

    protected native void OnSDKInitializedNative();
    protected native void OnSDKInitializeFailedNative(String errorMessage);

    //-----------------------------------------------------------------------------
    // AdMediatorBridgeHelper - Private Methods
    //-----------------------------------------------------------------------------
    private boolean Initialize(String sdkKey) {
        // Needs a current activity that isn't finishing; without one the density stays unchanged
        // and initialization returns false.
        final Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing()) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Stored before the subclass Initialize so banner sizes and positions computed later
            // use this density.
            _displayDensity = metrics.density;
            return Initialize(activity, sdkKey);
        }
        return false;
    }

    /**
     * Returns the banner instance for the ad unit, creating it only if none exists yet.
     */
    private BannerAdInstance LoadBanner(String adUnitId, float width, float height, String bidderName, String bidderParamsString) {
        // Make sure no other banner ad with the same ad unit ID has been loaded before
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (bannerAdInstance._adUnitId.equals(adUnitId)) {
                // An existing instance is returned as is; the size and bidder arguments are
                // ignored, and Reload(false) only retries views that failed.
                bannerAdInstance.Reload(false);
                return bannerAdInstance;
            }
        }

        JSONObject bidderParamsJSON = null;
        // Bidder parameters are parsed only when both name and JSON text are given; invalid JSON
        // prints the stack trace and the instance is created without them.
        if (bidderName != null && bidderParamsString != null) {
            try {
                bidderParamsJSON = new JSONObject(bidderParamsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Create a new banner ad instance, which generates a FrameLayout encapsulated the
        // internal ad objects and exposed the various C++ APIs to work with it
        BannerAdInstance bannerAdInstance = new BannerAdInstance(this, adUnitId, width, height, bidderName, bidderParamsJSON);
        // Adding to the list lets the banner On* dispatchers find the new instance's views.
        _bannerAdInstances.add(bannerAdInstance);
        return bannerAdInstance;
    }

    /**
     * Same rules as LoadBanner: one instance per ad unit, an existing one gets a non-forced
     * reload, and bad bidder JSON leaves the parameters null.
     */
    private InterstitialAdInstance LoadInterstitial(String adUnitId, String bidderName, String bidderParamsString) {
        // Make sure no other interstitial ad with the same ad unit ID has been loaded before
        for (InterstitialAdInstance interstitialAdInstance : _interstitialAdInstances) {
            if (interstitialAdInstance._adUnitId.equals(adUnitId)) {
                interstitialAdInstance.Reload(false);
                return interstitialAdInstance;
            }
        }

        JSONObject bidderParamsJSON = null;
        if (bidderName != null && bidderParamsString != null) {
            try {
                bidderParamsJSON = new JSONObject(bidderParamsString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Create a new interstitial ad instance, which encapsulates the internal ad objects
        // and exposes the various C++ APIs to work with them
        InterstitialAdInstance interstitialAdInstance = new InterstitialAdInstance(this, adUnitId, bidderName, bidderParamsJSON);
        _interstitialAdInstances.add(interstitialAdInstance);
        return interstitialAdInstance;

    }

    /**
     * A forced reload, so every per-activity banner view that isn't loading is reloaded.
     */
    private boolean ReloadBanner(BannerAdInstance bannerAdInstance) {
        return bannerAdInstance.Reload(true);
    }

    private boolean ReloadInterstitial(InterstitialAdInstance interstitialAdInstance) {
        return interstitialAdInstance.Reload(true);
    }

    /**
     * Counts as shown whenever the frame has any parent, not only a content view.
     */
    private boolean IsBannerShown(BannerAdInstance bannerAdInstance) {
        return bannerAdInstance.getParent() != null;
    }

    private boolean IsInterstitialLoaded(InterstitialAdInstance interstitialAdInstance) {
        return interstitialAdInstance.IsLoaded();
    }

    /**
     * Fails without a current, non-finishing activity, in which case the auto-attach flag is left
     * unchanged.
     */
    private boolean ShowBanner(BannerAdInstance bannerAdInstance) {
        final Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing()) {

            // The flag is set before attaching so later resumes, layout updates and orientation
            // changes keep re-attaching the banner.
            bannerAdInstance.SetAutoAttachToRootView(true);
            bannerAdInstance.AttachToRootView(activity);
            return true;
        }
        return false;
    }

    private boolean ShowInterstitial(InterstitialAdInstance interstitialAdInstance) {
        return interstitialAdInstance.Show();
    }

    private void HideBanner(BannerAdInstance bannerAdInstance) {
        // Clearing the flag first also stops a re-attach that a resume may already have posted.
        bannerAdInstance.SetAutoAttachToRootView(false);
        bannerAdInstance.DetachFromRootView();
    }

    /**
     * Destroy runs before removal, so the instance's views are unloaded; afterwards the
     * dispatchers no longer reach it.
     */
    private void UnloadBanner(BannerAdInstance bannerAdInstance) {
        bannerAdInstance.Destroy();
        _bannerAdInstances.remove(bannerAdInstance);
    }

    private void UnloadInterstitial(InterstitialAdInstance interstitialAdInstance) {
        interstitialAdInstance.Destroy();
        _interstitialAdInstances.remove(interstitialAdInstance);
    }

    private void UpdateBannerLayout(BannerAdInstance bannerAdInstance) {
        Activity activity = PlatformHelper.Instance.GetActivity();
        // Only banners that were shown are re-positioned; hidden ones aren't attached by this
        // call.
        if (activity != null && !activity.isFinishing() && bannerAdInstance._autoAttachToRootView) {
            bannerAdInstance.AttachToRootView(activity);
        }
    }

    /**
     * Re-attaches all auto-attached banners to the current activity so their position is
     * recomputed for the new root size.
     */
    private void UpdateOrientation() {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only re-attach auto-attached banners when the activity handles orientation changes
        // itself; otherwise there is nothing to do here
        try {
            final PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            final ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            // If the manifest entry for the activity doesn't list orientation in configChanges,
            // the method returns without touching any banner.
            if ((activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the activity info can't be found, the stack trace is printed and the banners
            // are re-attached anyway.
            e.printStackTrace();
        }

        // Each auto-attached banner is attached to the same current activity, which moves it there
        // if it sits in another parent.
        for (BannerAdInstance bannerAdInstance : _bannerAdInstances) {
            if (!bannerAdInstance._autoAttachToRootView) {
                continue;
            }
            bannerAdInstance.AttachToRootView(activity);
        }
    }
}

package net.zentetor.zentetor.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.torverel.ivorysdk.core.Ivory_Java;

import mm.AdPlaybackState;
import app.appopen.Preferences;
import mm.SubscriptionScreens;

import net.zentetor.zentetor.App;

import yl.AdConfig;

/**
 * Abstract class handling Ads
 */
public abstract class AdsManager
{
	/**
	 * Set when a prestitial is emitted so a second one is not started while this flag is true; it
	 * is reset when the prestitial is done.
	 */
	private static boolean interstitialShowing = false;

	public interface OnAdCompleteListener
	{
		void onComplete();
	}

	public interface OnBannerLoadedListener
	{
		void onLoaded();
	}


	/**
	 * Report the dismissal of the subscription screen shown on app open, if pending.
	 *
	 * @param context The context
	 */
	public static void  onAppOpen(Context context)
	{
		// Emits the event once per pending dismissal, then marks it reported so the next call does
		// not emit it again.
		if (SubscriptionScreens.INSTANCE.shouldReportAppOpenDismissal(context))
		{
			Ivory_Java.Instance.Events.Emit("on_app_open_subscription_dismissed");
			SubscriptionScreens.INSTANCE.markAppOpenDismissalReported(context);
		}
	}


	/**
	 * Report the dismissal of the subscription screen shown on app resume, if pending.
	 *
	 * @param context The context
	 */
	public static void  onAppResume(Context context)
	{
		if (SubscriptionScreens.INSTANCE.shouldReportAppResumeDismissal(context))
		{
			Ivory_Java.Instance.Events.Emit("on_app_resume_subscription_dismissed");
			SubscriptionScreens.INSTANCE.markAppResumeDismissalReported(context);
		}
	}

	/**
	 * Display fullscreen interstitial
	 */
	public static void showInterstitial()
	{
		// Marks playback as ad-started before emitting, so the done callback's onAdFinished always
		// follows a matching onAdStarted.
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				AdsManager::onInterstitialDone
		);
	}

	/**
	 * Display fullscreen interstitial. When the interstitial event is handled,
	 * execute the given `onComplete`.
	 * @param onComplete The action to execute on completion.
	 */
	public static void showInterstitialAndNotify(@Nullable AdsManager.OnAdCompleteListener onComplete)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				(msg, param) -> onInterstitialDoneNotify(onComplete, msg, param)
		);
	}

	/**
	 * Same flow as showInterstitialAndNotify: playback state is finished, then onComplete runs
	 * when the event callback fires.
	 */
	public static void showInterstitialAndNotifyOnClose(@Nullable AdsManager.OnAdCompleteListener onComplete)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				(msg, param) -> onInterstitialDoneNotifyOnClose(onComplete, msg, param)
		);
	}

	public static void showInterstitialAndNotifyOnDismiss(@Nullable AdsManager.OnAdCompleteListener onComplete)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				(msg, param) -> onInterstitialDoneNotifyOnDismiss(onComplete, msg, param)
		);
	}

	public static void showInterstitialSimple()
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				AdsManager::onSimpleInterstitialDone
		);
	}

	public static void showInterstitialAndNotifyOnShown(@Nullable AdsManager.OnAdCompleteListener onComplete)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
		Ivory_Java.Instance.Events.Emit(
				"show_interstitial",
				(msg, param) -> onInterstitialDoneNotifyOnShown(onComplete, msg, param)
		);
	}

	// Try to show prestitial
	private static void tryShowPrestitial()
	{
		// All three gates must pass: ads enabled (not premium), prestitial enabled in config, and
		// prestitial allowed right now.
		if (isAdsEnabled() && AdConfig.INSTANCE.isPrestitialEnabled())
		{
			if (AdConfig.INSTANCE.isPrestitialAllowed())
			{
				// Shows only when an interstitial with the "interstitial" id is already loaded, so
				// the prestitial does not wait on a network load.
				boolean interstitialLoaded = Ivory_Java.Instance.Ads.IsInterstitialLoaded("interstitial");
				if (interstitialLoaded && !interstitialShowing)
				{
					interstitialShowing = true;
					AdPlaybackState.getInstance(App.getAppContext()).onAdStarted();
					Ivory_Java.Instance.Events.Emit(
							"show_prestitial",
							AdsManager::onPrestitialShown
					);
				}
			}
		}
	}

	/**
	 * Disable ads
	 */
	public static void disableAds()
	{
		// Failures from the ads SDK are logged and swallowed so that turning ads off never crashes
		// the caller.
		try
		{
			Ivory_Java.Instance.Ads.Disable();
		}
		catch (Exception e)
		{
			Log.e("AdsEngine", "Ivory ERROR: " + e.getMessage());
		}
	}

	/**
	 * Check if prestitial can be shown and show it
	 */
	public static void checkPrestitial()
	{
		tryShowPrestitial();
	}

	/**
	 * The listener is one-time: each wait fires at most once, and a caller that needs another load
	 * must wait again.
	 */
	public static void waitForBannerLoaded(@Nullable AdsManager.OnBannerLoadedListener onLoaded)
	{
		Ivory_Java.Instance.Events.AddOneTimeListener(
				Ivory_Java.SystemEvents.ADS_BANNER_Loaded,
				(msg, param) -> notifyBannerLoaded(onLoaded, msg, param)
		);
	}

	/**
	 * Get the banner ad view if banner was loaded.
	 *
	 * @return The loaded banner ad view; or null if not loaded.
	 */
	@Nullable
	public static View getBannerView()
	{
		return Ivory_Java.Instance.Ads.GetBannerView("banner");
	}


	/**
	 * Show the prestitial once an interstitial has loaded.
	 */
	private static void onInterstitialLoaded(String message, String param)
	{
		tryShowPrestitial();
	}

	private static void notifyBannerLoaded
	(
			OnBannerLoadedListener onLoaded,
			String message, String param
	)
	{
		// The SDK may fire the event off the main thread, so the callback is posted to the main
		// looper before touching views.
		if (onLoaded != null)
		{
			Handler uiHandler = new Handler(Looper.getMainLooper());
			uiHandler.post(onLoaded::onLoaded);
		}
	}

	/**
	 * Registered only while ads are enabled; being one-time, it must be called again to catch a
	 * later load.
	 */
	public static void listenForInterstitialLoaded()
	{
		if (isAdsEnabled())
		{
			Ivory_Java.Instance.Events.AddOneTimeListener(
					Ivory_Java.SystemEvents.ADS_INTERSTITIAL_Loaded,
					AdsManager::onInterstitialLoaded
			);
		}
	}


	/**
	 * Show banner ad
	 */
	public static void showBanner()
	{
		Ivory_Java.Instance.Ads.ShowBanner("banner");
	}




	/**
	 * Forces a complete callback if there is one.
	 *
	 * @param onComplete Completion callback.
	 */
	private static void completeCallback(@Nullable AdsManager.OnAdCompleteListener onComplete)
	{
		if (onComplete != null)
		{
			onComplete.onComplete();
		}
	}


	private static void onInterstitialDoneNotify(
			AdsManager.OnAdCompleteListener onComplete,
			String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
		AdsManager.completeCallback(onComplete);
	}

	private static void onInterstitialDoneNotifyOnClose(
			AdsManager.OnAdCompleteListener onComplete,
			String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
		AdsManager.completeCallback(onComplete);
	}

	private static void onInterstitialDoneNotifyOnDismiss(
			AdsManager.OnAdCompleteListener onComplete,
			String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
		AdsManager.completeCallback(onComplete);
	}

	private static void onInterstitialDoneNotifyOnShown(
			AdsManager.OnAdCompleteListener onComplete,
			String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
		AdsManager.completeCallback(onComplete);
	}

	private static void onInterstitialDone(String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
	}

	private static void onSimpleInterstitialDone(String s, String s1)
	{
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
	}

	private static void onPrestitialShown(String s, String s1)
	{
		interstitialShowing = false;
		AdPlaybackState.getInstance(App.getAppContext()).onAdFinished();
	}

	/**
	 * Check if ads are enabled or not
	 *
	 * @return boolean flag
	 */
	public static boolean isAdsEnabled()
	{
		return !Preferences.isPremium();
	}

	public static boolean isAdsDisabled()
	{
		return !isAdsEnabled();
	}
}

/*
 * Hosts the shared banner ad in a footer layout that also has a close button. After inflation the
 * banner view is attached at once if it exists, or later when the ad SDK reports a banner load. A
 * view can sit in only one parent, so attaching first takes the banner out of any earlier
 * container.
 */
package net.zentetor.zentetor.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.zentetor.zentetor.R;

/**
 * Container view that hosts the banner ad and its close button.
 */
public class BannerAdContainer extends FrameLayout
{
	private ImageButton closeButton;
	private FrameLayout bannerContainer;

	public BannerAdContainer(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Attaches now when a banner view exists; otherwise it registers a one-time load listener, and
	 * AdsManager posts that callback to the main thread before attachBannerView runs.
	 */
	private void attachBannerWhenLoaded()
	{
		if (AdsManager.getBannerView() != null)
		{
			attachBannerView();
		}
		else
		{
			AdsManager.waitForBannerLoaded(this::attachBannerView);
		}
	}

	private void attachBannerView()
	{
		View bannerView = AdsManager.getBannerView();
		if (bannerView != null)
		{
			// Android throws if a view that already has a parent is added again, so the banner is
			// removed from whatever container held it before.
			if (bannerView.getParent() instanceof ViewGroup)
			{
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
			}

			// Clearing the slot first keeps this container to at most one banner.
			bannerContainer.removeAllViews();
			bannerContainer.addView(bannerView);
			AdsManager.showBanner();
		}
	}

	public void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.layout_ad_footer, this, true);
		closeButton = findViewById(R.id.btn_close);
		bannerContainer = findViewById(R.id.banner_container);

		attachBannerWhenLoaded();
	}

	/**
	 * Re-attaches only when ads are on and the slot is empty, for example after another container
	 * has taken the banner away.
	 */
	public void refreshBanner()
	{
		if (AdsManager.isAdsEnabled() && bannerContainer.getChildCount() <= 0)
		{
			attachBannerWhenLoaded();
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// This runs after inflation from XML, so closeButton and bannerContainer are set before
		// setup or refreshBanner use them.
		initViews();
	}

	public void setup(@Nullable OnClickListener listener)
	{
		if (AdsManager.isAdsEnabled())
		{
			closeButton.setOnClickListener(listener);
		}
		else
		{
			// For premium users the whole footer, close button included, is hidden.
			setVisibility(View.GONE);
		}
	}
}

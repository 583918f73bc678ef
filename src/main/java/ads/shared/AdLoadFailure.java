/*
 * Wraps an ads SDK AdError, copying its code, message and loader, and adds the placement name and
 * the AdLoader request that failed.
 */
package ads.shared;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;

import types.AdLoader;

public class AdLoadFailure extends AdError {
	
	private String placement;
	private AdLoader adRequest;

	public AdLoadFailure (@NonNull AdError original, @NonNull String placement, @NonNull AdLoader adRequest) {
		super (original.getCode(), original.getMessage(), original.getAdLoader());
		this.placement = placement;
		this.adRequest = adRequest;
	}
}

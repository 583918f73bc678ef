/*
 * Gates a bidder's keyword updates and mediator load callbacks behind the debug keyword string
 * read from Ivory_Java.Instance.Debug. Subclasses supply the Internal hooks and a name. The public
 * entry points call those hooks only when the debug string is empty or contains that name. The two
 * load callbacks first push any non-empty debug keywords through InternalSetKeywords, then apply
 * the same gate.
 */
package com.torverel.ivorysdk.core;

import androidx.annotation.NonNull;

public abstract class AdModuleBidderHelper {
    /**
     * Substring test: debug keywords "bidA,bidB" with name "bidB" gives true, name "bidC" gives
     * false, and a name "bid" also matches; an empty debug string gives true for every subclass.
     */
    protected final Boolean CanOverwriteKeywords() {
        String debugKeywords = Ivory_Java.Instance.Debug.GetDebugKeywords();
        return debugKeywords.isEmpty() || debugKeywords.contains(GetDebugKeywordsName());
    }

    public void SetKeywords(@NonNull String keywords) {
        if (CanOverwriteKeywords()) {
            InternalSetKeywords(keywords);
        }
    }

    public final void OnMediatorAdLoadFailed(@NonNull String error){
        // The debug keywords, when set, are applied before the gate is checked, so they are applied
        // even when the Internal callback is skipped.
        if (!Ivory_Java.Instance.Debug.GetDebugKeywords().isEmpty()) {
            InternalSetKeywords(Ivory_Java.Instance.Debug.GetDebugKeywords());
        }

        if (CanOverwriteKeywords()) {
            InternalOnMediatorAdLoadFailed(error);
        }
    }

    public final void OnMediatorAdLoaded() {
        if (!Ivory_Java.Instance.Debug.GetDebugKeywords().isEmpty()) {
            InternalSetKeywords(Ivory_Java.Instance.Debug.GetDebugKeywords());
        }

        if (CanOverwriteKeywords()) {
            InternalOnMediatorAdLoaded();
        }
    }

    protected abstract void InternalOnMediatorAdLoadFailed(@NonNull String error);
    protected abstract void InternalOnMediatorAdLoaded();
    protected abstract void InternalSetKeywords(@NonNull String keywords);
    protected abstract @NonNull String GetDebugKeywordsName();
    public abstract void LoadBidderAd();
}

/*
 * Store product identifiers: each constant wraps one product id string. fromId maps an id back to
 * its constant, and two helpers split the ids into one-time purchases and subscriptions. The
 * billing license key is not stored here but read from the Ivory_Java keystore on each call.
 */
package app.sound;

import com.torverel.ivorysdk.core.Ivory_Java;

import java.util.ArrayList;
import java.util.List;

public enum Sku {
    AD_FREE("net.zentetor.add_free"), SUBSCRIPTION_MONTHLY("wng_pro_monthly"),
    SUBSCRIPTION_YEARLY("wng_pro_yearly"), MONTHLY_PROMOTION("wng_pro_monthly_promotion"),
    ANNUAL_PROMOTION("wng_pro_annual_promotion"),
    ANNUAL_DISCOUNT_1("white_noise_gen_pro_yearly_discount_1"),
    ANNUAL_DISCOUNT_2("white_noise_gen_pro_yearly_discount_2"),
    ANNUAL_DISCOUNT_3("white_noise_gen_pro_yearly_discount_3"),
    MARKETING_PROMO_ANNUAL_60("marketing_promo_annual_60"),
    MARKETING_PROMO_ANNUAL_75("marketing_promo_annual_75"),
    ANNUAL_TRIAL("wng_pro_annual_trial"),
    WEEKLY("wng_pro_weekly"),
    UNLOCK_ALL("net.zentetor.wng.unlockall");

    private String skuId;

    Sku(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Linear scan over all constants. An unknown or null id matches none of them and yields null,
     * so callers must handle null.
     */
    public static Sku fromId(String skuId) {
        for (Sku sku : Sku.values()) {
            if (sku.getId().equals(skuId)) {
                return sku;
            }
        }

        return null;
    }

    /**
     * Builds a new list on each call, so callers may modify it freely.
     */
    public static List<String> getNonSubscriptionIds() {
        List<String> skuIds = new ArrayList<>();
        skuIds.add(AD_FREE.getId());
        skuIds.add(UNLOCK_ALL.getId());
        return skuIds;
    }

    /**
     * Lists every constant except AD_FREE and UNLOCK_ALL, so the two helpers together cover all 13
     * constants. A new constant must be added to one of them by hand.
     */
    public static List<String> getSubscriptionIds() {
        List<String> skuIds = new ArrayList<>();
        skuIds.add(SUBSCRIPTION_MONTHLY.getId());
        skuIds.add(SUBSCRIPTION_YEARLY.getId());
        skuIds.add(MONTHLY_PROMOTION.getId());
        skuIds.add(ANNUAL_PROMOTION.getId());
        skuIds.add(ANNUAL_DISCOUNT_1.getId());
        skuIds.add(ANNUAL_DISCOUNT_2.getId());
        skuIds.add(ANNUAL_DISCOUNT_3.getId());
        skuIds.add(MARKETING_PROMO_ANNUAL_60.getId());
        skuIds.add(MARKETING_PROMO_ANNUAL_75.getId());
        skuIds.add(ANNUAL_TRIAL.getId());
        skuIds.add(WEEKLY.getId());
        return skuIds;
    }

    public static String getBillingLicenseKey() {
        return Ivory_Java.Instance.Keystore.Get("PLAY_BILLING_LICENSE_KEY");
    }

    public String getId() {
        return skuId;
    }
}

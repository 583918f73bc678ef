package products;

import app.sound.Sku;

/**
 * The yearly subscription offered on the premium screen, shown with its price per month.
 */
public class MonthlyPlan {

    /**
     * Comes from Sku, so it follows any change to that SKU's id.
     */
    public String getProductId() {
        return Sku.SUBSCRIPTION_YEARLY.getId();
    }
}

package products;

import app.sound.Sku;

/**
 * The monthly subscription offered on the premium screen.
 */
public class MonthlyProduct {

    /**
     * Comes from Sku, so it follows any change to that SKU's id.
     */
    public String getProductId() {
        return Sku.SUBSCRIPTION_MONTHLY.getId();
    }
}

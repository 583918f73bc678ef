package app.subscriptions

/**
 * Defines the configuration of products.
 * @param standardProductId the id of the standard product
 * @param discountProductIds the list of ids for the discount products
 */
data class ProductsConfiguration(
    val standardProductId: String,
    val discountProductIds: List<String>
)

/*
 * A fake Play Billing client for Robolectric tests. Product details come from a data file, and a
 * purchase flow cancels unless a test has called setPurchase. The set purchase, the owned flag and
 * the flow count are static, so every client shares them until reset clears them.
 */
package playstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener;
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener;
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ExternalOfferAvailabilityListener;
import com.android.billingclient.api.ExternalOfferInformationDialogListener;
import com.android.billingclient.api.ExternalOfferReportingDetailsListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Play Store's billing service behind Play Billing's BillingClient: the client
 * that {@link ShadowBillingClientBuilder} builds under Robolectric. It connects, answers product
 * details for the product ids in the data file playstore/products.json (Play's product details
 * JSON), owns no purchase and ends every purchase flow as cancelled by the user. Only a test's own
 * call to {@link #setPurchase(Purchase)} makes it complete a flow with that purchase and report
 * it as owned. The client's other operations are not used by the app.
 */
public class PlayStoreBillingClient extends BillingClient {

    private static final Map<String, JSONObject> PRODUCTS = new HashMap<>();
    private static Purchase purchase;
    private static boolean purchased;
    private static int launchedFlows;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    PlayStoreBillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** The next purchase flow completes with this purchase, which is then owned. */
    public static void setPurchase(Purchase next) {
        purchase = next;
    }

    /** How many purchase flows have been started. */
    public static int getLaunchedFlows() {
        return launchedFlows;
    }

    static void reset() {
        purchase = null;
        purchased = false;
        launchedFlows = 0;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        // Setup always reports OK on the next main-looper turn, unlike the real client, which can
        // report the service or billing as unavailable.
        mainThread.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public void endConnection() {
        connected = false;
    }

    @Override
    public boolean isReady() {
        return connected;
    }

    @Override
    public int getConnectionState() {
        return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (Object item : params.zza()) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) item;
            JSONObject json = products().get(product.zza());
            if (json != null && json.optString("type").equals(product.zzb())) {
                found.add(productDetails(json.toString()));
            }
        }
        mainThread.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        // A purchase counts as owned only after a flow completed with it, and only if one of its
        // products has the queried type in products.json.
        if (purchased) {
            for (String productId : purchase.getProducts()) {
                JSONObject json = products().get(productId);
                if (json != null && json.optString("type").equals(params.zza())) {
                    owned.add(purchase);
                    break;
                }
            }
        }
        mainThread.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlows++;
        // No purchase screen is shown. With no purchase set, the listener gets USER_CANCELED;
        // otherwise it gets OK with that purchase. The returned result is always OK.
        if (purchase == null) {
            mainThread.post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED), null));
        } else {
            purchased = true;
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mainThread.post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK), purchases));
        }
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        // Always OK, with nothing sent to Play, unlike the real client, which acknowledges the
        // purchase with Play.
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw unused();
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity activity,
            AlternativeBillingOnlyInformationDialogListener listener) {
        throw unused();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity activity,
            ExternalOfferInformationDialogListener listener) {
        throw unused();
    }

    @Override
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
            InAppMessageResponseListener listener) {
        throw unused();
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        throw unused();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(
            AlternativeBillingOnlyReportingDetailsListener listener) {
        throw unused();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener listener) {
        throw unused();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener listener) {
        throw unused();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener listener) {
        throw unused();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener listener) {
        throw unused();
    }

    @Override
    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params,
            PurchaseHistoryResponseListener listener) {
        throw unused();
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        throw unused();
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        throw unused();
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        throw unused();
    }

    /**
     * Each operation that uses this throws, where the real client answers through its return value
     * or listener.
     */
    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("Not used by the app");
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** ProductDetails has no public constructor; its JSON constructor is reached by reflection. */
    private static ProductDetails productDetails(String json) {
        try {
            Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, JSONObject> products() {
        if (PRODUCTS.isEmpty()) {
            try (InputStream in = PlayStoreBillingClient.class.getResourceAsStream("/playstore/products.json")) {
                JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject product = array.getJSONObject(i);
                    PRODUCTS.put(product.getString("productId"), product);
                }
            } catch (Exception e) {
                throw new IllegalStateException("playstore/products.json", e);
            }
        }
        return PRODUCTS;
    }
}

package playstore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UserChoiceBillingListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Play Store's billing service behind Play Billing's BillingClient: a
 * Robolectric shadow of the library's client implementation. It connects, answers product details
 * for the product ids in the data file playstore/products.json (Play's product details JSON),
 * owns no purchase and ends every purchase flow as cancelled by the user. Only a test's own call
 * to {@link #setPurchase(Purchase)} makes it complete a flow with that purchase and report it as
 * owned.
 */
@Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
public class ShadowBillingClient {

    private static final Map<String, JSONObject> PRODUCTS = new HashMap<>();
    private static Purchase purchase;
    private static boolean purchased;
    private static int launchedFlows;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener purchasesListener;
    private boolean connected;

    /** The next purchase flow completes with this purchase, which is then owned. */
    public static void setPurchase(Purchase next) {
        purchase = next;
    }

    /** How many purchase flows have been started. */
    public static int getLaunchedFlows() {
        return launchedFlows;
    }

    @Resetter
    public static void reset() {
        purchase = null;
        purchased = false;
        launchedFlows = 0;
    }

    @Implementation
    protected void __constructor__(String version, PendingPurchasesParams pendingPurchasesParams,
            Context context, PurchasesUpdatedListener listener,
            @ClassName("com.android.billingclient.api.zzb") Object alternativeBillingListener,
            @ClassName("com.android.billingclient.api.zzch") Object logger,
            java.util.concurrent.ExecutorService executor) {
        purchasesListener = listener;
    }

    @Implementation
    protected void __constructor__(String version, PendingPurchasesParams pendingPurchasesParams,
            Context context, PurchasesUpdatedListener listener,
            UserChoiceBillingListener userChoiceBillingListener,
            @ClassName("com.android.billingclient.api.zzch") Object logger,
            java.util.concurrent.ExecutorService executor) {
        purchasesListener = listener;
    }

    @Implementation
    protected void startConnection(BillingClientStateListener listener) {
        connected = true;
        mainThread.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Implementation
    protected void endConnection() {
        connected = false;
    }

    @Implementation
    protected boolean isReady() {
        return connected;
    }

    @Implementation
    protected void queryProductDetailsAsync(QueryProductDetailsParams params,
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

    @Implementation
    protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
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

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedFlows++;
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

    @Implementation
    protected void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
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
            try (InputStream in = ShadowBillingClient.class.getResourceAsStream("/playstore/products.json")) {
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

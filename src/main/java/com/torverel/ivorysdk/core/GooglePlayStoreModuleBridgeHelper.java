/*
 * Bridges the billing client to native code, reporting each billing event through one of the
 * native On...Native methods. Initialize builds the client with the shared
 * purchasesUpdatedListener and connects. It then fetches details for the given ids, first as
 * in-app products and then, for ids not found, as subscriptions, before reporting initialization.
 * Purchase launches the billing flow and records currentPurchaseProductId, which the update
 * listener reads to name cancelled or failed purchases. AcknowledgePurchase, ConsumePurchase and
 * RestorePurchases dereference billingClient, so Initialize must have run first.
 */
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import billing.AcknowledgeListener;
import billing.AcknowledgeRequest;
import billing.BillingConnectionListener;
import billing.ConsumeListener;
import billing.ConsumeRequest;
import billing.PurchaseUpdateListener;
import billing.PurchasesQuery;

public class GooglePlayStoreModuleBridgeHelper {
    /**
     * Null until Initialize and again after Disable; the reconnect task checks for null, so a
     * disabled bridge stops reconnecting.
     */
    private BillingClient billingClient;
    /**
     * Id of the product whose billing flow last launched with an OK result; the update listener
     * reads it for cancel and failure reports.
     */
    private String currentPurchaseProductId = null;

    /**
     * Calls billingClient.c() and drops the reference; a second call finds null and does nothing.
     */
    private void Disable() {
        if (billingClient != null) {
            billingClient.c();
            billingClient = null;
        }
    }

    /**
     * Starts the connection and returns at once with true in every case; all results arrive later
     * through the native callbacks.
     */
    private boolean Initialize(final String[] productIds) {
        billingClient = BillingClient.newBuilder(PlatformHelper.Instance.GetApplication())
            .d(purchasesUpdatedListener)
            .b()
            .a();

        // One listener instance serves the first connection and every reconnect. Its two flags
        // therefore persist, which stops products being fetched again or the lifecycle listener
        // being added twice.
        final BillingConnectionListener billingClientStateListener = new BillingConnectionListener() {

            // True while the product queries of one setup are in flight; blocks a second setup
            // callback from starting a parallel fetch.
            private boolean isInitializing = false;
            // Set once the first complete fetch finishes and never cleared, so later successful
            // setups return early.
            private boolean hasInitialized = false;

            // Clears isInitializing so a later successful setup callback can start the fetch
            // again; hasInitialized is left as it was.
            private void onInitializeFailed(String errorMessage) {
                isInitializing = false;
                OnStoreModuleBridgeInitializeFailedNative(errorMessage);
            }

            private void onInitialized() {
                isInitializing = false;

                // Guards against reporting initialization or registering the lifecycle listener
                // more than once.
                if (hasInitialized) {
                    return;
                }

                hasInitialized = true;

                // Registered only after the first successful product fetch, so resumed activities
                // trigger purchase checks from then on.
                PlatformHelper.Instance.AddIvoryActivityLifecycleListener(new PlatformHelper.IvoryActivityLifecycleListener() {
                    @Override
                    public void OnActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                    }

                    @Override
                    public void OnActivityResumed(@NonNull Activity activity) {
                        // Whenever an activity resumes, report purchases that are not yet acknowledged.
                        billingClient.h(PurchasesQuery.newBuilder().setProductType("inapp").build(), (billingResult, list) -> {
                            // Only purchases in state PURCHASED for which purchase.g() is false
                            // are reported. Each is named by the first entry of purchase.b(),
                            // which must hold at least one entry or get(0) throws.
                            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    if (purchase.c() == Purchase.PurchaseState.PURCHASED && !purchase.g()) {
                                        OnPurchaseSuccessfulNative(purchase.b().get(0), purchase);
                                    }
                                }
                            }
                        });
                        // Also check subscriptions
                        billingClient.h(PurchasesQuery.newBuilder().setProductType("subs").build(), (billingResult, list) -> {
                            // Same filter as the in-app query; this subscription query is issued
                            // without waiting for the in-app result.
                            if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list) {
                                    if (purchase.c() == Purchase.PurchaseState.PURCHASED && !purchase.g()) {
                                        OnPurchaseSuccessfulNative(purchase.b().get(0), purchase);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void OnActivityPaused(@NonNull Activity activity) {
                    }

                    @Override
                    public void OnActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void OnActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
                    }

                    @Override
                    public void OnActivityDestroyed(@NonNull Activity activity) {
                    }

                    @Override
                    public void OnActivityStarted(@NonNull Activity activity) {
                    }
                });

                // Reached only after every requested id has been reported either as fetched or as
                // failed.
                OnStoreModuleBridgeInitializedNative();
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // A failed setup reports the result's a() text and leaves hasInitialized
                // untouched, so a later successful setup after a reconnect can still complete.
                if (billingResult.b() != BillingClient.BillingResponseCode.OK) {
                    onInitializeFailed(billingResult.a());
                    return;
                }

                // A reconnect after a completed fetch, or while one is still running, does nothing
                // further.
                if (isInitializing || hasInitialized) {
                    return;
                }

                isInitializing = true;

                // Copied into an ArrayList because Arrays.asList returns a fixed-size list whose
                // remove would throw; this list tracks the ids not yet found.
                final List<String> productIdList = new ArrayList<>(Arrays.asList(productIds));

                // Query IN-APP products
                List<QueryProductDetailsParams.Product> queryProductList = new ArrayList<>();

                // Every requested id is first queried as an in-app product.
                for (final String productId : productIdList) {
                    queryProductList.add(
                        QueryProductDetailsParams.Product.a()
                            .b(productId)
                            .c(BillingClient.ProductType.INAPP)
                            .a()
                    );
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                    .setProductList(queryProductList)
                    .a();

                billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, (billingResult1, productDetailsList) -> {
                        // Any failed query ends initialization as failed; ids already reported as
                        // fetched stay reported, and the rest get no fetch-failed report.
                        if (billingResult1.b() != BillingClient.BillingResponseCode.OK) {
                            onInitializeFailed(billingResult1.a());
                            return;
                        }

                        // Each returned product is reported and removed from productIdList by its
                        // id, so whatever remains afterwards was not found as an in-app product.
                        for (ProductDetails productDetails : productDetailsList) {
                            final String productId = productDetails.b();

                            String serializedProductData;
                            try {
                                // Reads the private field zza of ProductDetails by reflection. Any
                                // exception, such as the field being absent or not a String, falls
                                // back to an empty string.
                                Field zzaField = ProductDetails.class.getDeclaredField("zza");
                                zzaField.setAccessible(true);
                                serializedProductData = (String)zzaField.get(productDetails);
                            }
                            catch (Exception e) {
                                serializedProductData = "";
                            }

                            OnProductFetchedNative(productId, productDetails, serializedProductData);

                            productIdList.remove(productId);
                        }

                        // Example: ids {"gems","vip"} with only gems returned leaves ["vip"],
                        // which goes on to the subscription query; if both were returned, the list
                        // is empty and initialization completes here.
                        if (productIdList.isEmpty()) {
                            onInitialized();
                            return;
                        }

                        // Query SUBSCRIPTIONS list of products
                        List<QueryProductDetailsParams.Product> subsProductList = new ArrayList<>();

                        // Only the ids not found as in-app products are queried again, now as
                        // subscriptions.
                        for (final String productId : productIdList) {
                            subsProductList.add(
                                QueryProductDetailsParams.Product.a()
                                    .b(productId)
                                    .c(BillingClient.ProductType.SUBS)
                                    .a()
                            );
                        }

                        QueryProductDetailsParams subsProductDetailsParams = QueryProductDetailsParams.a()
                            .setProductList(subsProductList)
                            .a();

                        billingClient.queryProductDetailsAsync(
                            subsProductDetailsParams, (billingResult2, productDetailsList2) -> {
                                if (billingResult2.b() != BillingClient.BillingResponseCode.OK) {
                                    onInitializeFailed(billingResult2.a());
                                    return;
                                }

                                for (ProductDetails productDetails : productDetailsList2) {
                                    final String productId = productDetails.b();

                                    String serializedProductData;
                                    try {
                                        Field zzaField = ProductDetails.class.getDeclaredField("zza");
                                        zzaField.setAccessible(true);
                                        serializedProductData = (String)zzaField.get(productDetails);
                                    }
                                    catch (Exception e) {
                                        serializedProductData = "";
                                    }

                                    OnProductFetchedNative(productId, productDetails, serializedProductData);

                                    productIdList.remove(productId);
                                }

                                // Ids found in neither query are reported as failed one by one
                                // before initialization is reported. Continuing the example, if
                                // vip is not returned here, OnProductFetchFailedNative("vip") is
                                // sent, then OnStoreModuleBridgeInitializedNative.
                                for (final String productId : productIdList) {
                                    OnProductFetchFailedNative(productId);
                                }

                                onInitialized();
                            }
                        );
                    }
                );
            }

            @Override
            public void onBillingServiceDisconnected() {
                // If the service has disconnected, we reconnect after 5 seconds
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // Skipped when Disable has cleared billingClient or when billingClient.d()
                    // returns true. Passing this hands back the same listener, so after a
                    // completed initialization the reconnect's setup callback does not refetch
                    // products.
                    if (billingClient != null && !billingClient.d()) {
                        billingClient.i(this);
                    }
                }, 5000);
            }
        };

        // The connection starts only after the listener is fully built; all further work happens
        // in its callbacks.
        billingClient.i(billingClientStateListener);
        return true;
    }

    /**
     * Launches the purchase flow for one product. params is JSON text of extra options or the
     * literal string "null"; only its offerToken key is read.
     */
    private void Purchase(@NonNull ProductDetails productDetails, @NonNull String params) {
        final Activity activity = PlatformHelper.Instance.GetActivity();
        // Without a live activity the method returns silently, sending no native callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        JSONObject parameters = null;
        if (!params.equals("null")) {
            try {
                // Malformed JSON is printed and ignored, leaving parameters null, which is then
                // handled as if no offer token was given.
                parameters = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final ArrayList<BillingFlowParams.ProductDetailsParams> extraProductParameters = new ArrayList<>();

        String offerToken = null;
        if (parameters != null) {
            try {
                // getString throws when the key is absent, so offerToken stays null.
                offerToken = parameters.getString("offerToken");
            } catch (JSONException e) {
                // No offer token in the parameters
            }
        }

        // Subscriptions can only be purchased with an offer token
        if (offerToken == null) {
            // productDetails.c() is compared with ProductType.SUBS; a subscription without a token
            // is logged and aborted before any flow starts. Example: params "null" for a
            // subscription ends here.
            if (productDetails.c().equals(BillingClient.ProductType.SUBS)) {
                PlatformHelper.Instance.LogErrorNative("Trying to purchase a subscription without an 'offerToken' in the parameters.");
                return;
            }

            extraProductParameters.add(
                BillingFlowParams.ProductDetailsParams.a()
                    .setProductDetails(productDetails)
                    .a()
            );
        }
        else {
            // With a token, the product params carry it through b(offerToken), for in-app products
            // as well as subscriptions.
            extraProductParameters.add(
                BillingFlowParams.ProductDetailsParams.a()
                    .setProductDetails(productDetails)
                    .b(offerToken)
                    .a()
            );
        }

        final BillingFlowParams billingFlowParams = BillingFlowParams.a()
            .setProductDetailsParamsList(extraProductParameters)
            .a();

        // Only the code of the launch result is kept; purchase outcomes are delivered to
        // purchasesUpdatedListener.
        final int billingFlowResultCode = billingClient.launchBillingFlow(activity, billingFlowParams).b();

        // Only OK records currentPurchaseProductId and reports the start; any other code returns
        // with no native callback from this method.
        switch (billingFlowResultCode) {
            case BillingClient.BillingResponseCode.OK: {
                currentPurchaseProductId = productDetails.b();

                OnPurchaseStartedNative(productDetails.b());
                return;
            }
        }
    }

    /**
     * Acknowledges a PURCHASED purchase and reports success or failure under its first product id.
     * A purchase for which g() is true is reported as successful without a request, and any other
     * state is reported as failed.
     */
    private void AcknowledgePurchase(@NonNull Purchase purchase) {
        if (purchase.g()) {
            // Purchase was previously completed, just send a success event.
            OnCompletePurchaseSuccessfulNative(purchase.b().get(0));
        }
        else if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
            final AcknowledgeRequest acknowledgePurchaseParams = AcknowledgeRequest.newBuilder()
                .setPurchaseToken(purchase.e())
                .build();

            // Runs asynchronously; a non-OK result forwards the result's a() text as the error
            // message.
            AcknowledgeListener acknowledgePurchaseResponseListener = billingResult -> {
                final int responseCode = billingResult.b();

                switch (responseCode) {
                    case BillingClient.BillingResponseCode.OK:
                        OnCompletePurchaseSuccessfulNative(purchase.b().get(0));
                        break;

                    default:
                        OnCompletePurchaseFailedNative(purchase.b().get(0), billingResult.a());
                        break;
                }
            };

            billingClient.a(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
        else {
            OnCompletePurchaseFailedNative(purchase.b().get(0), "ProductState is not PURCHASED.");
        }
    }

    /**
     * Same three-way split as AcknowledgePurchase, but sends a consume request through
     * billingClient.b instead of an acknowledge request.
     */
    private void ConsumePurchase(@NonNull Purchase purchase) {
        if (purchase.g()) {
            // Purchase was previously completed, just send a success event.
            OnCompletePurchaseSuccessfulNative(purchase.b().get(0));
        }
        else if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
            final ConsumeRequest consumeParams = ConsumeRequest.newBuilder()
                .setPurchaseToken(purchase.e())
                .build();

            // The purchase is named through the captured purchase object, by its first product id.
            ConsumeListener consumeResponseListener = (billingResult, purchaseToken) -> {
                switch (billingResult.b()) {
                    case BillingClient.BillingResponseCode.OK:
                        OnCompletePurchaseSuccessfulNative(purchase.b().get(0));
                        break;

                    default:
                        OnCompletePurchaseFailedNative(purchase.b().get(0), billingResult.a());
                        break;
                }
            };

            billingClient.b(consumeParams, consumeResponseListener);
        }
        else {
            OnCompletePurchaseFailedNative(purchase.b().get(0), "ProductState is not PURCHASED.");
        }
    }

    /**
     * Queries in-app purchases and, only if that succeeds, subscriptions, reporting each purchase
     * as restored, successful or deferred. A failed in-app query reports failure and skips the
     * subscription query entirely.
     */
    private void RestorePurchases()
    {
        // In-App products
        billingClient.h(PurchasesQuery.newBuilder().setProductType("inapp").build(),
            (billingResult, list) -> {
                if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        if (purchase.g()) {
                            // Purchase item was previously purchased
                            OnPurchaseRestoredNative(purchase.b().get(0));
                        }
                        else if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                            // Purchase was success
                            OnPurchaseSuccessfulNative(purchase.b().get(0), purchase);
                        }
                        else {
                            // Purchase was deferred.
                            OnPurchaseDeferredNative(purchase.b().get(0));
                        }
                    }

                    // Subscriptions
                    billingClient.h(PurchasesQuery.newBuilder().setProductType("subs").build(),
                        (googleBillingResult, list2) -> {
                            if (googleBillingResult.b() == BillingClient.BillingResponseCode.OK) {
                                for (Purchase purchase : list2) {
                                    if (purchase.g()) {
                                        // Purchase item was previously purchased
                                        OnPurchaseRestoredNative(purchase.b().get(0));
                                    }
                                    else if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                                        // Purchase was success
                                        OnPurchaseSuccessfulNative(purchase.b().get(0), purchase);
                                    }
                                    else {
                                        // Purchase was deferred.
                                        OnPurchaseDeferredNative(purchase.b().get(0));
                                    }
                                }

                                // Sent once, only after both queries succeeded, so a single
                                // success event covers both product types.
                                OnRestorePurchasesSuccessfulNative();
                            }
                            else {
                                // A failed subscription query reports failure even though the
                                // in-app purchases were already reported.
                                OnRestorePurchasesFailedNative();
                            }
                        });
                }
                else {
                    OnRestorePurchasesFailedNative();
                }
            });
    }

    /**
     * Receives the outcome of billing flows and classifies each returned purchase the same way
     * RestorePurchases does.
     */
    private class PurchasesUpdatedListener implements PurchaseUpdateListener
    {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            final int responseCode = billingResult.b();

            // An OK code with a null list fails this test and the cancel test, so it is reported
            // through OnPurchaseFailedNative.
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (final Purchase purchase : list) {
                    if (purchase.g()) {
                        // Purchase item was previously purchased
                        OnPurchaseRestoredNative(purchase.b().get(0));
                    }
                    else if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                        // Purchase was success
                        OnPurchaseSuccessfulNative(purchase.b().get(0), purchase);
                    }
                    else {
                        // Purchase was deferred.
                        OnPurchaseDeferredNative(purchase.b().get(0));
                    }
                }
            }
            else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Purchase was cancelled
                OnPurchaseCancelledNative(currentPurchaseProductId);
            }
            else {
                // Handle any other error codes.
                String errorMessage = "Error Code: " + billingResult.b();
                // Example: code 6 with empty debug text gives "Error Code: 6"; with debug text "x"
                // it gives "Error Code: 6. Debug Message: x".
                if (!billingResult.a().isEmpty()) {
                    errorMessage += ". Debug Message: " + billingResult.a();
                }

                OnPurchaseFailedNative(currentPurchaseProductId, errorMessage);
            }

            // Cleared after every update whatever the branch; each Purchase call whose launch
            // returns OK sets it again.
            currentPurchaseProductId = null;
        }
    }

    /**
     * Instance initializers run before any method, so this listener exists when Initialize passes
     * it to the client builder; the same instance receives updates for all flows.
     */
    private final PurchaseUpdateListener purchasesUpdatedListener = new PurchasesUpdatedListener();

    /**
     * Native entry points; each reports one billing event to the native side.
     */
    private native void OnStoreModuleBridgeInitializedNative();

    private native void OnStoreModuleBridgeInitializeFailedNative(@NonNull String errorMessage);

    private native void OnProductFetchedNative(@NonNull String productId, @NonNull ProductDetails productDetails, @NonNull String serializedProductData);

    private native void OnProductFetchFailedNative(@NonNull String productId);

    private native void OnPurchaseStartedNative(@NonNull String productId);

    private native void OnPurchaseSuccessfulNative(@NonNull String productId, @NonNull Purchase purchase);

    private native void OnPurchaseFailedNative(@NonNull String productId, @NonNull String errorMessage);

    private native void OnPurchaseCancelledNative(@NonNull String productId);

    private native void OnPurchaseDeferredNative(@NonNull String productId);

    private native void OnPurchaseRestoredNative(@NonNull String productId);

    private native void OnRestorePurchasesSuccessfulNative();

    private native void OnRestorePurchasesFailedNative();

    private native void OnCompletePurchaseSuccessfulNative(@NonNull String productId);

    private native void OnCompletePurchaseFailedNative(@NonNull String productId, @NonNull String errorMessage);

    /**
     * Maps a billing response code to a fixed English description; codes not listed give "Invalid
     * BillingResponseCode.".
     */
    private String GetBillingResponseMessage(int responseCode) {
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                return "Success.";

            case BillingClient.BillingResponseCode.USER_CANCELED:
                return "User pressed back or canceled a dialog.";

            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                return "Billing API version is not supported for the type requested.";

            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                return "Requested product is not available for purchase.";

            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                return "Invalid arguments provided to the API.";

            case BillingClient.BillingResponseCode.ERROR:
                return "Fatal error during the API action.";

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                return "Failure to purchase since item is already owned.";

            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                return "Failure to consume since item is not owned.";

            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                return "Network connection is down.";

            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                return "Requested feature is not supported by Play Store on the current device.";

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                return "Play Store service is not connected now - potentially transient state.";

            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                return "The request has reached the maximum timeout before Google Play responds.";

            default:
                return "Invalid BillingResponseCode.";
        }
    }
}

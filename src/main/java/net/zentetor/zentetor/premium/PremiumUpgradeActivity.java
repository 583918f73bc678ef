/*
 * Shows the premium upgrade screen: it styles the description and terms text, fills in the monthly
 * and yearly prices when the billing base class delivers product details, and starts a purchase
 * when either option is tapped. Product details are routed by product id, and the yearly price is
 * also turned into a per-month figure. When purchases update with a non-empty SKU set and premium
 * status, it records premium, disables ads, restarts MainActivity in a fresh task and reports the
 * purchase. Every finish marks the premium screen as open in preferences before closing.
 */
package net.zentetor.zentetor.premium;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import net.zentetor.zentetor.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Set;

import app.appopen.Analytics;
import app.appopen.ExternalLinks;
import app.appopen.FontLoader;
import app.appopen.Preferences;
import app.appopen.SpanFormatter;

import app.sound.Sku;

import billing.ProductPricing;

import app.integration.FeatureFlags;

import net.zentetor.zentetor.v2.MainActivity;
import net.zentetor.zentetor.ads.AdsManager;
import net.zentetor.zentetor.util.CustomTypefaceSpan;

import billing.BillingActivity;

import products.MonthlyPlan;
import products.MonthlyProduct;

public class PremiumUpgradeActivity extends BillingActivity {

    /**
     * Both objects are used here only for their product ids, which route loaded details and start
     * purchases.
     */
    private final MonthlyProduct monthlyProduct;
    private final MonthlyPlan yearlyProduct;

    public PremiumUpgradeActivity() {

        this.monthlyProduct = new MonthlyProduct();
        this.yearlyProduct = new MonthlyPlan();
    }

    @Override
    protected boolean isPurchaseScreen() {
        return true;
    }

    private void setupViews() {
        Window window = getWindow();
        // The status bar colour is only drawn when this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(2131100706));

        findViewById(2131362226).setOnClickListener(this::onBackClicked);

        TextView textPemiumDescription = findViewById(R.id.description);

        Typeface typeface = FontLoader.getHighlightTypeface(this);
        // Falls back to the default family in bold when the loader returns null; the link typeface
        // below does the same.
        if (typeface == null) {
            typeface = Typeface.create((Typeface) null, Typeface.BOLD);
        }

        // Wraps the first occurrence of the phrase in [c] markers so SpanFormatter can put the
        // typeface span on it. If the phrase is absent, no markers are added.
        String descriptionText = getString(2132017878)
                .replaceFirst("White Noise Generator Pro", "[c]White Noise Generator Pro[c]");

        CharacterStyle customTypefaceSpan = new CustomTypefaceSpan("", typeface);
        CharSequence formattedDescription = SpanFormatter.applySpan(descriptionText, "[c]", customTypefaceSpan);
        textPemiumDescription.setText(formattedDescription);

        findViewById(2131363681).setOnClickListener(this::onMonthlyClicked);
        findViewById(2131363674).setOnClickListener(this::onYearlyClicked);

        TextView termsTextView = findViewById(2131363232);

        // Each format argument is wrapped in its own token pair, so the two link texts can carry
        // separate spans.
        String terms = getString(2132017884,
                "[token-tos]"
                        + getString(2132017976)
                        + "[token-tos]",
                "[token-pp]"
                        + getString(2132017886)
                        + "[token-pp]");

        Typeface linkTypeface = FontLoader.getLinkTypeface(this);
        if (linkTypeface == null) {
            linkTypeface = Typeface.create((Typeface) null, Typeface.BOLD);
        }

        // Overrides updateDrawState without calling super, so neither the underline nor the
        // default link colour is applied; the ForegroundColorSpan supplies the colour instead.
        ClickableSpan tosLink = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                ExternalLinks.openUrl(PremiumUpgradeActivity.this,
                        "https://publisher.example/terms-of-service/");
            }
        };

        ClickableSpan ppLink = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                ExternalLinks.openPrivacyPolicy();
            }
        };

        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        int color = getResources().getColor(2131100707);
        // Each token gets its own new span instances, because one span object can only be attached
        // once per Spannable.
        termsTextView.setText(SpanFormatter.applySpans(terms, new String[]{"[token-tos]", "[token-pp]"}, new CharacterStyle[][]{
        {
                        new CustomTypefaceSpan("", linkTypeface),
                        new ForegroundColorSpan(color),
                        tosLink
        }, {
                        new CustomTypefaceSpan("", linkTypeface),
                        new ForegroundColorSpan(color),
                ppLink
        }}));
    }

    private String formatMoney(double amount, String currencyCodeString) {

        // Uses the default locale's currency format, then switches to the product's currency. A
        // null or unknown code makes Currency.getInstance throw; the error is logged, and the
        // locale's own currency is kept.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        try {
            Currency currency = Currency.getInstance(currencyCodeString);
            format.setCurrency(currency);
        }
        catch(Exception e) {
            Log.e("PremiumUpgradeActivity", "formatMoney ERROR: " + e.getMessage());
        }

        return format.format(amount);
    }

    private void showYearlyPrice(@NonNull ProductDetails yearlyDetails) {

        TextView yearlyPrice = findViewById(2131363677);
        String yearlyPriceText = ProductPricing.getFormattedPrice(yearlyDetails);
        yearlyPrice.setText(yearlyPriceText);

        long priceMicros = ProductPricing.getPriceMicros(yearlyDetails);

        // Example: 29990000 micros divided by 12 gives 2499166 after long division, then 2.499166
        // after dividing by 1e6, which formats as 2.50 in a two-decimal currency.
        String monthlyPriceText = formatMoney(priceMicros / 12 / 1e6,
                ProductPricing.getCurrencyCode(yearlyDetails));

        TextView monthyPriceTextView = findViewById(2131363685);
        // The same per-month text fills two views through different format strings.
        monthyPriceTextView.setText(getString(2132017875, monthlyPriceText));

        TextView onceOnlyTextView = findViewById(2131363678);
        onceOnlyTextView.setText(getString(2132017883, monthlyPriceText));
    }

    private void showMonthlyPrice(@NonNull ProductDetails monthlyDetails) {

        TextView monthlyPrice = findViewById(2131363684);
        String monthlyPriceText = ProductPricing.getFormattedPrice(monthlyDetails);
        monthlyPrice.setText(monthlyPriceText);
    }

    @Override
    protected void onProductDetailsLoaded(@NonNull ProductDetails skuDetails) {

        // Details are matched to a product by comparing the product id case-insensitively with each product
        // id; anything else is ignored.
        if(skuDetails.getProductId()
                .equalsIgnoreCase(monthlyProduct.getProductId())) {
            showMonthlyPrice(skuDetails);
        }
        else if(skuDetails.getProductId()
                .equalsIgnoreCase(yearlyProduct.getProductId())) {
            showYearlyPrice(skuDetails);
        }
    }

    @Override
    protected void onPurchasesUpdated(Set<Sku> activeSkus, boolean isPremium) {
        // A purchase counts only when there is at least one active SKU and the premium flag is
        // true.
        if(!activeSkus.isEmpty() && isPremium) {
            Preferences.put(Preferences.IS_PREMIUM, true);
            AdsManager.disableAds();
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();

            // This still runs after finish, because finish only schedules the activity to close.
            FeatureFlags.onPurchaseComplete(getIntent()
                    .getBooleanExtra("fromSubsEngine", false));
        }
    }

    @Override
    public void finish() {
        // Runs on every close path, including the back button and a completed purchase.
        Preferences.setPremiumScreenOpen(true);
        super.finish();
    }

    @Override
    public void onErrorDuringPurchase(int responseCode) {

    }

    @Override
    public void onNetworkErrorDuringPurchase() {

    }

    @Override
    protected void onProductDetailsListLoaded(@NonNull List<ProductDetails> skuDetails) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews, which looks up views in it.
        setContentView(2131558432);

        setupViews();

        Analytics.logPremiumScreen();
        FeatureFlags.onPremiumScreenShown(getIntent()
                .getBooleanExtra("fromSubsEngine", false));

        Preferences.refresh();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onMonthlyClicked(View v) {
        // startPurchase is inherited from BillingActivity; the result arrives through
        // onPurchasesUpdated.
        startPurchase(monthlyProduct.getProductId());
    }

    private void onYearlyClicked(View v) {
        startPurchase(yearlyProduct.getProductId());
    }
}

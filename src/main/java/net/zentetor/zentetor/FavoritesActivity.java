/*
 * Screen that lists saved sound mixes as cards, lets the user save the current sounds under a name
 * and select or delete a mix, and links to legal, support and ad-removal actions. Mixes come from
 * the repository and player reached through ModuleRegistry; favoriteViews maps each Favorite to
 * its SoundCard so updateSelectedFavorite can highlight the current mix after loading, saving and
 * selecting. NameInputView and SoundCard call back into onSave, onSelect and onRemove. Purchase
 * outcomes arrive through the BillingActivity hooks and switch the remove-ads button.
 */
package net.zentetor.zentetor;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sound.Favorite;
import app.sound.Sku;
import app.sound.SoundConfig;
import app.ui.player.NameInputView;
import app.ui.player.SoundCard;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.torverel.ivorysdk.core.Ivory_Java;
import com.torverel.ivorysdk.core.PlatformHelper;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;

import dm.FavoriteRepository;

import upgrade.UpgradeFlow;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import app.appopen.Analytics;
import app.appopen.DialogHelper;
import app.appopen.ExternalLinks;
import app.appopen.Preferences;
import app.helpers.PurchaseHelper;
import app.appopen.TimeFormatter;

import net.zentetor.zentetor.ads.AdsManager;
import net.zentetor.zentetor.ads.BannerAdContainer;
import net.zentetor.zentetor.modules.ModuleRegistry;
import net.zentetor.zentetor.modules.PlayerManager;

import billing.BillingActivity;

import app.appopen.SimpleAnimationListener;

public class FavoritesActivity extends BillingActivity
        implements NameInputView.SaveListener, SoundCard.SoundCardListener {

    /**
     * Keys depend on Favorite equality; entries are added in addFavoriteView and dropped in
     * onRemove, and only cards present here are highlighted by updateSelectedFavorite.
     */
    private Map<Favorite, SoundCard> favoriteViews = new HashMap<>();
    private LinearLayout favoritesContainer;
    private NameInputView soundListController;
    /**
     * Held so the purchase callbacks can change its visibility after onCreate.
     */
    private Button removeAdsButton;

    private FavoriteRepository getFavoritesManager() {
        return ModuleRegistry.getInstance().getMixManager();
    }

    private PlayerManager getSoundsModule() {
        return ModuleRegistry.getInstance().getPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupRemoveAdsButton and every findViewById below, which would
        // otherwise return null.
        setContentView(R.layout.activity_favorites);

        setupRemoveAdsButton();

        ViewGroup soundsContainer = findViewById(R.id.sounds_container);

        // This activity is passed as the SaveListener, so a confirmed name arrives in onSave.
        soundListController = new NameInputView(soundsContainer, this);
        soundListController.setSounds(getSoundsModule().getSoundStates());

        // The save-name input is hidden when there are no favorites yet and nothing is playing.
        if (!getFavoritesManager().hasFavorites() && !getSoundsModule().isPlaying()) soundListController.setRootGone();

        setupCloseButton();
        // Also assigns favoritesContainer, which addFavoriteRow in onSave relies on.
        loadFavorites();
        setupRestoreButton();
        setupBackButton();
        setupTermsButton();
        setupPrivacyPolicyButton();
        setupPrivacyCenterLink();
        setupFavoritesButton();
        setupAcknowledgementsLink();
        setupContactLink();
        showEmptyMessage();
        setupSupportLink();
        setupAdContainer();

        // Only on a fresh start, so recreation after rotation does not log the notification click
        // twice; later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            handleNotificationIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.logScreen(AnalyticsScreen.FAVORITES_SCREEN);
    }

    private void handleNotificationIntent(Intent intent) {
        // Intents without extras are ignored, and a missing flag counts as false.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            final boolean openedFromNotification =
                    bundle.getBoolean("EXTRA_OPENED_FROM_NOTIFICATION", false);
            if (openedFromNotification) {
                // Log clicks from notification !
                Analytics.logEvent(AnalyticsEvent.NOTIFICATION_CLICKED,
                        "FAVORITES");
            }
        }
    }

    @Override
    public void onSave(String name) {
        // The input is hidden and disabled before the repository saves the mix.
        soundListController.setRootGone();
        soundListController.disableInput();

        // The new mix is added as the top row, then the highlight is refreshed from whichever mix
        // the repository reports as current.
        Favorite view = getFavoritesManager().saveMix(name);
        addFavoriteRow(view);
        updateSelectedFavorite();

        // One event carries the number of sounds, then one event per sound records its name and
        // volume, and flush sends them together.
        Analytics.logEvent(AnalyticsEvent.FAVORITE_CREATED, view.getSounds().size());
        for (SoundConfig soundState : view.getSounds()) {
            Analytics.logEvent(
                    AnalyticsEvent.SOUND_USED_IN_FAVORITE,
                    soundState.getSound().toString(),
                    soundState.getVolume());
        }

        Analytics.flush();
    }

    @Override
    public void onSelect(Favorite favorite) {
        getFavoritesManager().selectMix(favorite);
        soundListController.hide();

        updateSelectedFavorite();

        Analytics.logEvent(AnalyticsEvent.FAVORITE_SELECTED, favorite.getSounds().size());
    }

    /**
     * The view is removed once the animation ends, but the map entry and stored data go at once.
     */
    @Override
    public void onRemove(Favorite favorite, SoundCard view) {
        view.animateRemove(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                favoritesContainer.removeView(view.getView());
            }
        });

        // Playback stops only when the deleted mix is the current one, compared with equals.
        Favorite selected = getFavoritesManager().getCurrentMix();

        if (selected != null && selected.equals(favorite)) getSoundsModule().stopAll();

        // The map entry is dropped at once so highlight updates skip the card while its removal
        // animation plays.
        favoriteViews.remove(favorite);
        getFavoritesManager().deleteMix(favorite);

        // Logs the mix's age as the number of days from its creation time to now.
        Analytics.logEvent(AnalyticsEvent.FAVORITE_DELETED,
                TimeFormatter.daysBetween(favorite.getCreatedAt(), System.currentTimeMillis()));
        Analytics.flush();
    }

    private void loadFavorites() {
        favoritesContainer = findViewById(R.id.favorites_container);
        final LayoutInflater inflater = LayoutInflater.from(this);
        List<Favorite> favorites = getFavoritesManager().getMixes();
        // Sorts oldest first by createdAt, comparing rather than subtracting the longs so large
        // differences cannot overflow.
        Collections.sort(favorites, new Comparator<Favorite>() {
            @Override
            public int compare(Favorite a, Favorite b) {
                long timeA = a.getCreatedAt();
                long timeB = b.getCreatedAt();
                return timeA > timeB ? 1 : (timeA == timeB ? 0 : -1);
            }
        });
        // Because each row is inserted at index 0, the oldest ends at the bottom: mixes created at
        // 100, 200, 300 display as 300, 200, 100.
        for (Favorite favorite : favorites) {
            addFavoriteView(inflater, favorite);
        }
        updateSelectedFavorite();
    }

    private void addFavoriteRow(Favorite favorite) {
        addFavoriteView(LayoutInflater.from(this), favorite);
    }

    private void addFavoriteView(LayoutInflater inflater, Favorite favorite) {
        // Inflated without attaching so that addView can place the row at a chosen index.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.favorite_row_rounded, favoritesContainer, false);
        // Index 0 puts the row first, keeping the newest-first order when a mix is saved later.
        favoritesContainer.addView(root, 0);
        SoundCard view = new SoundCard(root, favorite, this);
        favoriteViews.put(favorite, view);
    }

    private void updateSelectedFavorite() {
        Favorite selected = getFavoritesManager().getCurrentMix();
        for (Map.Entry<Favorite, SoundCard> entry : favoriteViews.entrySet()) {
            // Every other card has its overlay cleared, and a null current mix clears them all.
            if (selected != null && selected.equals(entry.getKey())) {
                entry.getValue().setOverlayVisible(true);
            } else {
                entry.getValue().setOverlayVisible(false);
            }
        }
    }

    private void setupRestoreButton() {
        final Button button = findViewById(R.id.restore);
        button.setText(getResources().getString(PurchaseHelper.getRestoreLabelRes()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseHelper.restorePurchases(FavoritesActivity.this);
            }
        });
    }

    private void setupCloseButton() {
        View closeButton = findViewById(R.id.close);
        //noinspection Convert2MethodRef
        closeButton.setOnClickListener(view -> closeScreen(view));
    }

    private void setupBackButton() {
        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(view -> {
            confirmReturnToMain(view);
        });
    }

    private void setupTermsButton() {
        View termsButton = findViewById(R.id.terms);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExternalLinks.openUrl(FavoritesActivity.this, "https://publisher.example/terms-of-service/");
                Analytics.logEvent(AnalyticsEvent.TERMS_OF_USE_CLICKED,
                        "favorites");
            }
        });
    }

    private void setupPrivacyPolicyButton() {
        View privacyButton = findViewById(R.id.privacy);
        //noinspection Convert2MethodRef
        privacyButton.setOnClickListener(view -> openPrivacyPolicy(view));
    }

    private static void openPrivacyPolicy(View view) {
        ExternalLinks.openPrivacyPolicy();
        Analytics.logEvent(AnalyticsEvent.PRIVACY_POLICY_CLICKED,
                "favorites");
    }

    private void setupPrivacyCenterLink() {
        final TextView acknowledgementsLink = findViewById(R.id.privacy_center);
        final int textFlags = acknowledgementsLink.getPaintFlags();
        // ORing in the underline flag keeps the text's existing paint flags.
        acknowledgementsLink.setPaintFlags(textFlags | Paint.UNDERLINE_TEXT_FLAG);
        acknowledgementsLink.setText(Ivory_Java.ConsentHelper.GetPrivacyCenterText());
        //noinspection Convert2MethodRef
        acknowledgementsLink.setOnClickListener(view -> showPrivacyCenter(view));
    }

    private static void showPrivacyCenter(View view) {
        Analytics.logEvent(AnalyticsEvent.PRIVACY_CENTER_CLICKED,
                "favorites");
        PlatformHelper.Instance.ShowPrivacyCenter();
    }

    private void setupFavoritesButton() {
        findViewById(R.id.open_licenses).setOnClickListener(view -> openLicenses(view));
    }

    private void setupRemoveAdsButton() {
        removeAdsButton = findViewById(R.id.remove_ads);
        // Initial visibility comes from AdsManager; the purchase callbacks change it afterwards.
        removeAdsButton.setVisibility(AdsManager.isAdsDisabled() ? View.GONE : View.VISIBLE);
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(AnalyticsEvent.REMOVE_ADS_CLICKED, TimeFormatter.today());
                UpgradeFlow.show(FavoritesActivity.this);
            }
        });
    }

    private void openLicenses(View view) {
        startActivity(new Intent(FavoritesActivity.this, OssLicensesMenuActivity.class));
    }

    private void openConsent(View view) {
        UpgradeFlow.show(this);
    }

    private void closeScreen(View view) {
        finish();
    }

    private void openContact(View view) {
        ExternalLinks.sendFeedback(this);
    }

    private void setupContactLink() {
        //noinspection Convert2MethodRef
        ((TextView) findViewById(net.zentetor.zentetor.R.id.contact)).setOnClickListener(view -> openContact(view));
    }

    private void setupSupportLink() {
        //noinspection Convert2MethodRef
        ((TextView) findViewById(R.id.support)).setOnClickListener(view -> openSupport(view));
    }

    private void openSupport(View view) {
        ExternalLinks.openUrl(this, "https://support.example/hc/en-us");
    }

    private void openAcknowledgements(View view) {
        ExternalLinks.openUrl(this, "https://publisher.example/app/acknowledgement.html");
    }

    private void setupAcknowledgementsLink() {
        final TextView acknowledgementsLink = findViewById(R.id.acknowledgements);
        final int textFlags = acknowledgementsLink.getPaintFlags();
        acknowledgementsLink.setPaintFlags(textFlags | Paint.UNDERLINE_TEXT_FLAG);
        //noinspection Convert2MethodRef
        acknowledgementsLink.setOnClickListener(view -> openAcknowledgements(view));
    }

    private void setupAdContainer() {
        BannerAdContainer adContainer = findViewById(net.zentetor.zentetor.R.id.ad_container);
        //noinspection Convert2MethodRef
        adContainer.setup(view -> openConsent(view));
    }

    @Override
    protected Sku skuForPurchase() {
        // Hooks overridden from BillingActivity: this screen's purchase is Sku.AD_FREE, paired
        // with the IS_PREMIUM preference key below.
        return Sku.AD_FREE;
    }

    @Override
    protected Preferences.Key<Boolean> purchaseFlagKey() {
        return Preferences.IS_PREMIUM;
    }

    @Override
    protected void onProductDetailsLoaded(ProductDetails productDetails) {
    }

    @Override
    protected void onPremiumUnavailable() {
        // When premium cannot be confirmed, the ad-removal offer is shown again.
        showRemoveAdsButton();
    }

    @Override
    protected void onPurchaseSuccess() {
        // A completed purchase hides the offer, confirms with a toast and sends the purchase event
        // immediately.
        hideRemoveAdsButton();
        Toast.makeText(this, R.string.purchase_full_complete, Toast.LENGTH_LONG).show();
        Analytics.logEvent(AnalyticsEvent.IAP_PREMIUM_PURCHASED,
                "FavoritesActivity");
        Analytics.flush();
    }

    @Override
    protected void onPurchaseRestored() {
        hideRemoveAdsButton();
        Analytics.logEvent(AnalyticsEvent.IAP_PREMIUM_RESTORED,
                "FavoritesActivity");
        Analytics.flush();
    }

    @Override
    public void onErrorDuringPurchase(int responseCode) {
    }

    @Override
    public void onNetworkErrorDuringPurchase() {
    }

    private void hideRemoveAdsButton() {
        // Both helpers check for null so that a callback arriving before setupRemoveAdsButton has
        // run does nothing.
        if (removeAdsButton != null) removeAdsButton.setVisibility(View.GONE);
    }

    private void showRemoveAdsButton() {
        if (removeAdsButton != null) removeAdsButton.setVisibility(View.VISIBLE);
    }

    private void showEmptyMessage() {
        // Uses the same condition that hides the name input in onCreate: no saved mixes and
        // nothing playing.
        if (getFavoritesManager().getMixes().size() == 0 && !getSoundsModule().isPlaying()) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation first; the first labeled button runs returnToMain, while the second
     * gets no action.
     */
    private void confirmReturnToMain(View view) {
        //noinspection Convert2MethodRef
        DialogHelper.showMessageDialog(this,
                R.string.dialog_return_to_main_title,
                null,
                2132017183,
                () -> returnToMain(),
                2132017182,
                null);
    }

    private Unit returnToMain() {
        // The flag is cleared before leaving; NEW_TASK with CLEAR_TASK empties the task so
        // MainActivity becomes its only activity.
        Preferences.put(Preferences.FAVORITES_OPENED, false);
        startActivity(new Intent(this, net.zentetor.zentetor.v2.MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
        // Returns null only because the dialog callback expects a Unit result.
        return null;
    }
}

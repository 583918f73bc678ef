/*
 * Shows the welcome screen. onCreate inflates the layout and wires a start button, a language
 * picker and the terms text, and onResume logs the screen view each time the activity resumes. The
 * start button records consent completion, marks welcome done in Preferences, may open the upgrade
 * flow once, and then closes the activity.
 */
package net.zentetor.zentetor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;
import helpers.AdConsentHelper;
import upgrade.UpgradeFlow;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import app.appopen.Analytics;
import net.zentetor.zentetor.util.LanguageUtil;
import app.appopen.Preferences;
import app.appopen.ExternalLinks;

public class WelcomeActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_welcome);
        this.setupStartButton();
        this.setupLanguageButton();
        this.setupTermsLink();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logScreen(AnalyticsScreen.WELCOME_SCREEN);
    }

    @Override
    protected void restoreAdFreeState() {
        Analytics.logEvent(AnalyticsEvent.REMOVE_ADS_RESTORED_FROM_WELCOME);
        Analytics.flush();
    }

    private void setupStartButton() {
        this.findViewById(R.id.btn_start).setOnClickListener((View v) -> {
            AdConsentHelper.onWelcomeCompleted(WelcomeActivity.this);

            Preferences.put(Preferences.WELCOME_COMPLETED, true);
            Preferences.put(Preferences.WELCOME_PENDING, false);
            // On the first start, offer premium unless it is already active
            if (!Preferences.getBoolean(Preferences.FIRST_START_DONE)) {
                // FIRST_START_DONE is set before the premium check, so the upgrade offer can
                // appear at most once, even for users who are already premium.
                Preferences.put(Preferences.FIRST_START_DONE, true);
                if (!Preferences.getBoolean(Preferences.IS_PREMIUM)) {
                    UpgradeFlow.show(WelcomeActivity.this);
                }
            }

            // finish runs right after UpgradeFlow.show, so the welcome screen closes whether or
            // not the upgrade was shown.
            WelcomeActivity.this.finish();
        });
    }

    private void setupLanguageButton() {
        final Button btnLanguage = this.findViewById(R.id.btn_language);
        // The label shows the current language's name, taken from the string resource that
        // LanguageUtil selects.
        btnLanguage.setText(this.getResources().getString(LanguageUtil.getLanguageNameRes()));
        btnLanguage.setOnClickListener((View v) -> LanguageUtil.showLanguageDialog(WelcomeActivity.this));
    }

    private void setupTermsLink() {
        final TextView textView = this.findViewById(R.id.terms_of_use_and_privacy_policy);
        ExternalLinks.setupLinks(this, textView);
    }
}

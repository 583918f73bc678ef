package net.zentetor.zentetor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.zentetor.zentetor.modules.ConsentManager;
import upgrade.UpgradeFlow;
import net.zentetor.zentetor.tracking.events.EventType;
import net.zentetor.zentetor.tracking.events.ScreenName;
import net.zentetor.zentetor.util.AnalyticsUtil;
import net.zentetor.zentetor.util.LanguageUtil;
import net.zentetor.zentetor.util.PrefsUtil;
import net.zentetor.zentetor.util.LinkUtil;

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
        AnalyticsUtil.logScreen(ScreenName.WELCOME_SCREEN);
    }

    @Override
    protected void restoreAdFreeState() {
        AnalyticsUtil.logEvent(EventType.REMOVE_ADS_RESTORED_FROM_WELCOME);
        AnalyticsUtil.flush();
    }

    private void setupStartButton() {
        // Welcome completion flags are written before the first-start check so the welcome screen
        // is not shown again even if the prompt opens.
        this.findViewById(R.id.btn_start).setOnClickListener((View v) -> {
            ConsentManager.getInstance().getConsentHelper().onWelcomeCompleted(WelcomeActivity.this);

            PrefsUtil.set(PrefsUtil.WELCOME_COMPLETED, true);
            PrefsUtil.set(PrefsUtil.WELCOME_PENDING, false);
            // On the first start, offer premium unless it is already active
            if (!(Boolean) PrefsUtil.get(PrefsUtil.FIRST_START_DONE)) {
                PrefsUtil.set(PrefsUtil.FIRST_START_DONE, true);
                if (!(Boolean) PrefsUtil.get(PrefsUtil.PREMIUM_ACTIVE)) {
                    UpgradeFlow.show(WelcomeActivity.this);
                }
            }

            // The activity closes after every start tap, whether or not the premium prompt was
            // shown.
            WelcomeActivity.this.finish();
        });
    }

    private void setupLanguageButton() {
        final Button btnLanguage = this.findViewById(R.id.btn_language);
        // The button label shows the current language name, read once when the screen is created.
        btnLanguage.setText(this.getResources().getString(LanguageUtil.getLanguageNameRes()));
        btnLanguage.setOnClickListener((View v) -> LanguageUtil.showLanguageDialog(WelcomeActivity.this));
    }

    private void setupTermsLink() {
        final TextView textView = this.findViewById(R.id.terms_of_use_and_privacy_policy);
        LinkUtil.setupLinks(this, textView);
    }
}

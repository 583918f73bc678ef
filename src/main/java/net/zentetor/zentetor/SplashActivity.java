package net.zentetor.zentetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.appopen.Preferences;

import net.zentetor.zentetor.v2.MainActivity;
import net.zentetor.zentetor.v2.onboarding.OnboardingActivity;

/**
 * The launcher: a first run goes to onboarding, every later run to the main screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Preferences.getBoolean(Preferences.KEY_ONBOARDING_DONE)) {
            startActivity(MainActivity.newIntent(this));
        } else {
            startActivity(new Intent(this, OnboardingActivity.class));
        }
        finish();
    }
}

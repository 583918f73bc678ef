/*
 * Application subclass that performs one-time, process-wide setup and tracks foreground sessions.
 * attachBaseContext readies Preferences and wraps the base context; onCreate records the app
 * context and calls initialize, which runs logging, preferences, modules, consent, session,
 * lifecycle, notification, feature-flag and billing setup in that order and queues extra work on
 * the main executor. The registered lifecycle callbacks count started activities in static state
 * to open and close sessions, and may show the upgrade flow and an ad when the app comes to the
 * foreground.
 */
package net.zentetor.zentetor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.startup.AppInitializer;

import app.base.BaseApplication;

import app.notifications.NotificationChannels;

import upgrade.UpgradeFlow;

import app.session.SessionTracker;

import app.integration.FeatureFlags;

import kotlin.Unit;

import app.helpers.BillingManager;
import helpers.AdConsentHelper;
import app.helpers.ForegroundTracker;
import app.appopen.Preferences;
import app.helpers.PurchaseHelper;

import net.zentetor.zentetor.modules.ModuleRegistry;
import net.zentetor.zentetor.premium.PremiumUpgradeActivity;
import net.zentetor.zentetor.v2.onboarding.OnboardingActivity;
import net.zentetor.zentetor.v2.premium.UpgradeActivity;

import app.crash.CrashHandler;

import app.logs.LogFacadeKt;

import app.core.ExecutorHolder;

public class App extends BaseApplication {
    /**
     * Set only after every setup step has finished, so a throw partway leaves it false and a later
     * call runs all the steps again.
     */
    private static boolean initialized;
    private static int activityCount;
    private static Context appContext;
    private static boolean changingConfigurations;

    /**
     * Returns true only on the call that actually runs the setup; later calls do nothing and
     * return false. Being static and synchronized, concurrent callers wait for the first one to
     * finish.
     */
    public synchronized static boolean initialize(Context context) {
       if (!initialized) {
           initLogging(context);

           Preferences.init(context);

           ModuleRegistry.install(context);
           ModuleRegistry.getInstance().getMixManager();

           AdConsentHelper.initConsent(context);

           // Queued on the main executor instead of run inline, so the deferred session and
           // billing start come after this call has returned.
           ExecutorHolder.INSTANCE.getMainExecutor().execute(() -> initDeferred(context));

           SessionTracker.init(context);

           registerLifecycleCallbacks((Application) context.getApplicationContext());

           createNotificationChannel(context);

           FeatureFlags.initializeSdk((Application) context);
           BillingManager.init(context);

           Preferences.refresh(false);

           AppInitializer.start(context);
           initialized = true;
           return true;
       }
       return false;
    }

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.create(context, context.getPackageName());
        }
    }

    private static Unit initDeferred(Context context) {
        SessionTracker.startDeferred(context);
        BillingManager.startBilling();

        return null;
    }

    private static void initLogging(Context context) {
        LogFacadeKt.setCrashReportingEnabled(context, true, CrashHandler.createHandler(context));
        LogFacadeKt.logInfo(context, "App", "New session");
        LogFacadeKt.requestLogFlush(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Preferences is initialized before the base context is attached, so it is usable earlier
        // than onCreate; initialize calls init again later.
        Preferences.init(base);
        super.attachBaseContext(PurchaseHelper.wrapContext(base));
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and initialize, so code they run already gets a non-null
        // value from getAppContext.
        appContext = this;
        super.onCreate();

        initialize(this);
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    private static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // activityCount is started minus stopped activities; a session begins only when it
                // goes from 0 to 1 and the last stop was not a configuration change.
                if (activity != null) {
                    activityCount++;
                    // Example: on rotation the stop records changingConfigurations true and the
                    // count drops 1 to 0 with no session end, then the restart takes it 0 to 1
                    // with the flag still true, so no new session starts either.
                    if (activityCount == 1 && !changingConfigurations) {
                        SessionTracker.onSessionStart();

                        final ForegroundTracker foregroundTracker = ForegroundTracker.INSTANCE;

                        foregroundTracker.onStarted(activity);

                        // The upgrade flow and then an ad are shown only for screens other than
                        // splash, onboarding and the two upgrade screens, and only when the
                        // tracker allows an ad and the user is not premium.
                        if (!(activity instanceof SplashActivity)
                                && !(activity instanceof OnboardingActivity)
                                && !(activity instanceof PremiumUpgradeActivity)
                                && !(activity instanceof UpgradeActivity)
                                && foregroundTracker.shouldShowAd(activity)
                                && !Preferences.isPremium()) {
                            UpgradeFlow.show(activity);

                            foregroundTracker.showAd(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (activity != null) {
                    // The flag is refreshed only on stops, so the next start sees how the previous
                    // activity stopped.
                    changingConfigurations = activity.isChangingConfigurations();
                    activityCount--;
                    if (activityCount == 0 && !changingConfigurations) {
                        SessionTracker.onSessionEnd();
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

}

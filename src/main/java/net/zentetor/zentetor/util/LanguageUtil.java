package net.zentetor.zentetor.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import app.sound.Language;

import java.util.Locale;

/**
 * The app's language: the one chosen in the app, else the device's; English where the app has
 * none of them.
 */
public class LanguageUtil {

    private static Language current() {
        LocaleListCompat chosen = AppCompatDelegate.getApplicationLocales();
        Locale locale = chosen.isEmpty() ? Locale.getDefault() : chosen.get(0);
        Language language = Language.fromCode(locale.getLanguage() + "_" + locale.getCountry());
        if (language == null) language = Language.fromCode(locale.getLanguage());
        return language != null ? language : Language.ENGLISH;
    }

    public static int getLanguageNameRes() {
        return current().getStringResId();
    }

    /** Lists the app's languages; picking one makes it the app's language. */
    public static void showLanguageDialog(Activity activity) {
        final Language[] languages = Language.values();
        CharSequence[] names = new CharSequence[languages.length];
        for (int i = 0; i < languages.length; i++) {
            names[i] = activity.getString(languages[i].getStringResId());
        }
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, current().ordinal(), (dialog, which) -> {
                    dialog.dismiss();
                    AppCompatDelegate.setApplicationLocales(
                            LocaleListCompat.forLanguageTags(languages[which].getCode().replace('_', '-')));
                })
                .show();
    }
}

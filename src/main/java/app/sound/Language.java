/*
 * Supported languages, each pairing a locale code with a string resource id for its display name.
 * fromCode resolves a code to its language through a map built on the first call and reused
 * afterwards.
 */
package app.sound;

import java.util.HashMap;
import java.util.Map;

public enum Language {

    ENGLISH("en", 2132017743),
    CZECH("cs", 2132017741),
    GERMAN("de", 2132017745),
    SPANISH("es", 2132017759),
    FRENCH("fr", 2132017744),
    ITALIAN("it", 2132017749),
    DUTCH("nl", 2132017742),
    NORWEGIAN("no", 2132017753),
    POLISH("pl", 2132017754),
    PORTUGUESE("pt", 2132017755),
    ROMANIAN("ro", 2132017756),
    SLOVAK("sk", 2132017758),
    SWEDISH("sv", 2132017760),
    VIETNAMESE("vi", 2132017763),
    TURKISH("tr", 2132017762),
    RUSSIAN("ru", 2132017757),
    HINDI("hi", 2132017746),
    KOREAN("ko", 2132017751),
    JAPANESE("ja", 2132017750),
    CHINESE_SIMPLIFIED("zh", 2132017739),
    /**
     * The traditional Chinese code uses the underscore form "zh_TW", so fromCode matches it only
     * with exactly that string.
     */
    CHINESE_TRADITIONAL("zh_TW", 2132017740);

    private String code;
    private int stringResId;

    /**
     * Stays null until the first fromCode call fills it.
     */
    private static Map<String, Language> languagesByCode = null;

    private Language(String code, int stringResId) {
        this.code = code;
        this.stringResId = stringResId;
    }

    public static Language fromCode(String code) {
        // Building the map once turns later lookups into hash lookups instead of scans over
        // values().
        if (languagesByCode == null) {
            languagesByCode = new HashMap<>();
            for (Language language : Language.values()) {
                languagesByCode.put(language.getCode(), language);
            }
        }
        // An unknown code returns null, and so does a null code, because no constant has a null
        // code.
        return languagesByCode.get(code);
    }

    public String getCode() {
        return code;
    }

    public int getStringResId() {
        return stringResId;
    }
}

package us.renbenix.edit.sdk.core.utils;

import java.util.Locale;

/**
 * The device language as "ll-CC", for example "en-US".
 */
public final class LanguageUtil {

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // A locale without a country gives a trailing dash, as in "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}

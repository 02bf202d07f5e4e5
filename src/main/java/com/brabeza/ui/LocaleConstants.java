package com.brabeza.ui;

import java.util.Locale;

/**
 * The locales the program tells apart: the three groups of translated texts (German, French and Spanish
 * locale data folders), English as the settings file may choose it, the four font sets (Japanese, Chinese,
 * Korean, Russian), the locale whose texts are stored in another encoding and the locale of the default texts.
 */
public class LocaleConstants {
    public static final Locale germany = Locale.GERMANY;
    public static final Locale german = Locale.GERMAN;
    public static final Locale austria = new Locale("de", "AT");
    public static final Locale france = Locale.FRANCE;
    public static final Locale french = Locale.FRENCH;
    public static final Locale spain = new Locale("es", "ES");
    public static final Locale english = Locale.ENGLISH;

    public static final Locale japan = Locale.JAPAN;
    public static final Locale japanese = Locale.JAPANESE;
    public static final Locale china = Locale.CHINA;
    public static final Locale taiwan = Locale.TAIWAN;
    public static final Locale chinese = Locale.CHINESE;
    public static final Locale korea = Locale.KOREA;
    public static final Locale korean = Locale.KOREAN;
    public static final Locale russia = new Locale("ru", "RU");
    public static final Locale russian = new Locale("ru");

    public static final Locale encodedLocale = new Locale("ru");
    public static final Locale defaultLocale = Locale.ENGLISH;
}

package com.brabeza.ui;

import java.util.Locale;

/**
 * The locales the program tells apart: the three groups of translated texts (locale data folders),
 * the extra locale of the settings file, the four font sets, the locale whose texts are stored
 * in another encoding and the locale of the default texts.
 */
public class LocaleConstants {
    public static final Locale firstGroupMain = Locale.GERMANY;
    public static final Locale firstGroupSecond = Locale.GERMAN;
    public static final Locale firstGroupThird = new Locale("de", "AT");
    public static final Locale secondGroupMain = Locale.FRANCE;
    public static final Locale secondGroupSecond = Locale.FRENCH;
    public static final Locale thirdGroupMain = new Locale("es", "ES");
    public static final Locale extraLocale = Locale.ENGLISH;

    public static final Locale fontSetOneMain = Locale.JAPAN;
    public static final Locale fontSetOneSecond = Locale.JAPANESE;
    public static final Locale fontSetTwoMain = Locale.CHINA;
    public static final Locale fontSetTwoSecond = Locale.TAIWAN;
    public static final Locale fontSetTwoThird = Locale.CHINESE;
    public static final Locale fontSetThreeMain = Locale.KOREA;
    public static final Locale fontSetThreeSecond = Locale.KOREAN;
    public static final Locale fontSetFourMain = new Locale("ru", "RU");
    public static final Locale fontSetFourSecond = new Locale("ru");

    public static final Locale encodedLocale = new Locale("ru");
    public static final Locale defaultLocale = Locale.ENGLISH;
}

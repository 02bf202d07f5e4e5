/*
 * Builds a fixed table at class load that maps integer style codes from DateStyle to
 * DateFormatEntry objects, each holding a main pattern, an alternate pattern and its own code. The
 * static block first reads a separator from AppConfig. It then recovers each pattern piece by
 * passing a literal through flipFirst and then unmask, and joins multi-part patterns with the
 * separator. Last, it stores one entry per code in formatCache. The package-level format method
 * reads only the default entry.
 */
package com.brabeza.ui;

import java.util.HashMap;

import com.brabeza.DateStyle;

public class DateFormatTable {

  /**
   * Filled only by the static block below; because this initializer sits above that block in the
   * text, the map already exists when the first put runs.
   */
  private static HashMap<Integer, DateFormatEntry> formatCache = new HashMap<Integer, DateFormatEntry>();

  /**
   * Read from AppConfig before any pattern is built, because every multi-part pattern is
   * concatenated around it.
   */
  private static String separator;

  /**
   * The key fields call getValue at class load, so they are not compile-time constants; they
   * initialize in textual order, before defaultKey copies dmyKey and before the static block uses
   * any of them.
   */
  public static final int dmyHmKey =
          DateStyle.DD_MM_YY_HH_MM.getValue();
  public static String dmyHmPattern;
  public static String dmyHmAltPattern;

  public static final int dmyKey =
          DateStyle.DD_MM_YY.getValue();
  public static String dmyPattern;
  public static String dmyAltPattern;

  public static final int dMMMMYYYYHmKey =
          DateStyle.DD_MMMMM_YYYY_HH_MM.getValue();
  public static String dMMMMYYYYHmPattern;
  public static String dMMMMYYYYHmAltPattern;

  public static final int dMMMMYYYYKey =
          DateStyle.DD_MMMMM_YYYY.getValue();
  public static String dMMMMYYYYPattern;
  public static String dMMMMYYYYAltPattern;

  public static final int dMMMHmKey =
          DateStyle.DD_MMM_HH_MM.getValue();
  public static String dMMMHmPattern;
  public static String dMMMHmAltPattern;

  public static final int dMMMYyKey =
          DateStyle.DD_MMM_YY.getValue();
  public static String dMMMYyPattern;
  public static String dMMMYyAltPattern;

  public static final int dMMMMMKey =
          DateStyle.DD_MMMMM.getValue();
  public static String dMMMMMPattern;
  public static String dMMMMMAltPattern;

  public static final int dMMMKey =
          DateStyle.DD_MMM.getValue();
  public static String dMMMPattern;
  public static String dMMMAltPattern;

  public static final int eeeDmyHmKey =
          DateStyle.EEE_DD_MM_YY_HH_MM.getValue();
  public static String eeeDmyHmPattern;
  public static String eeeDmyHmAltPattern;

  public static final int eeeDmyKey =
          DateStyle.EEE_DD_MM_YY.getValue();
  public static String eeeDmyPattern;
  public static String eeeDmyAltPattern;

  public static final int eeeDMMMYyKey =
          DateStyle.EEE_DD_MMM_YY.getValue();
  public static String eeeDMMMYyPattern;
  public static String eeeDMMMYyAltPattern;

  public static final int eeeHmKey =
          DateStyle.EEE_HH_MM.getValue();
  /**
   * Styles with only one pattern field have no alternate; their entry receives the same string as
   * both main and alternate.
   */
  public static String eeeHmPattern;

  public static final int dmKey =
          DateStyle.DD_MM.getValue();
  public static String dmPattern;
  public static String dmAltPattern;

  public static final int dKey =
          DateStyle.DD.getValue();
  public static String dPattern;

  public static final int hmKey =
          DateStyle.HH_MM.getValue();
  public static String hmPattern;

  public static final int eeeDMMMKey =
          DateStyle.EEE_DD_MMM.getValue();
  public static String eeeDMMMPattern;
  public static String eeeDMMMAltPattern;

  public static final int eeeDmKey =
          DateStyle.EEE_DD_MM.getValue();
  public static String eeeDmPattern;
  public static String eeeDmAltPattern;

  public static final int eeeDKey =
          DateStyle.EEE_DD.getValue();
  public static String eeeDPattern;

  public static final int dmyyyyKey =
          DateStyle.DD_MM_YYYY.getValue();

  public static String dmyyyyPattern;
  public static String dmyyyyAltPattern;
  public static final int ymdKey =
          DateStyle.YYYY_MM_DD.getValue();
  public static String ymdPattern;

  /**
   * The only code that format ever looks up, so every call uses the entry stored under dmyKey.
   */
  private static final int defaultKey = dmyKey;

  static {
    // Runs first because every joined pattern below reads separator; each literal goes through
    // flipFirst before unmask, and unmask XORs the very array flipFirst returns, in place.
    separator = AppConfig.lookup(unmask(flipFirst("")));

    // Three-part patterns are joined as piece, separator, piece, separator, piece, so the
    // separator appears exactly twice.
    dmyHmPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dmyHmAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dmyPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dmyAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));

    // These patterns are single pieces, with no separator inserted.
    dMMMMYYYYHmPattern = unmask(flipFirst(""));
    dMMMMYYYYHmAltPattern = unmask(flipFirst(""));
    dMMMMYYYYPattern = unmask(flipFirst(""));
    dMMMMYYYYAltPattern = unmask(flipFirst(""));
    dMMMHmPattern = unmask(flipFirst(""));
    dMMMHmAltPattern = unmask(flipFirst(""));
    dMMMYyPattern = unmask(flipFirst(""));
    dMMMYyAltPattern = unmask(flipFirst(""));
    dMMMMMPattern = unmask(flipFirst(""));
    dMMMMMAltPattern = unmask(flipFirst(""));
    dMMMPattern = unmask(flipFirst(""));
    dMMMAltPattern = unmask(flipFirst(""));
    eeeDmyHmPattern =
            unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDmyHmAltPattern =
            unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDmyPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDmyAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDMMMYyPattern = unmask(flipFirst(""));
    eeeDMMMYyAltPattern = unmask(flipFirst(""));
    eeeHmPattern = unmask(flipFirst(""));

    eeeDMMMPattern = unmask(flipFirst(""));
    eeeDMMMAltPattern = unmask(flipFirst(""));
    // Two-part patterns carry the separator once, between their two pieces.
    eeeDmPattern = unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDmAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    eeeDPattern = unmask(flipFirst(""));

    dmPattern = unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dmAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dPattern = unmask(flipFirst(""));
    hmPattern = unmask(flipFirst(""));

    dmyyyyPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));
    dmyyyyAltPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));

    ymdPattern = unmask(flipFirst("")) + separator + unmask(flipFirst("")) + separator + unmask(flipFirst(""));

    // Each entry gets its pattern pair and its own code; if two DateStyle values returned the same
    // number, the later put would replace the earlier entry, since HashMap keeps one value per
    // key.
    formatCache.put(dmyHmKey, new DateFormatEntry(
            dmyHmPattern, dmyHmAltPattern, dmyHmKey));
    formatCache.put(dmyKey, new DateFormatEntry(
            dmyPattern, dmyAltPattern, dmyKey));
    formatCache.put(dMMMMYYYYHmKey, new DateFormatEntry(
            dMMMMYYYYHmPattern, dMMMMYYYYHmAltPattern, dMMMMYYYYHmKey));
    formatCache.put(dMMMMYYYYKey, new DateFormatEntry(
            dMMMMYYYYPattern, dMMMMYYYYAltPattern, dMMMMYYYYKey));
    formatCache.put(dMMMHmKey, new DateFormatEntry(
            dMMMHmPattern, dMMMHmAltPattern, dMMMHmKey));
    formatCache.put(dMMMYyKey, new DateFormatEntry(
            dMMMYyPattern, dMMMYyAltPattern, dMMMYyKey));
    formatCache.put(dMMMMMKey, new DateFormatEntry(
            dMMMMMPattern, dMMMMMAltPattern, dMMMMMKey));
    formatCache.put(dMMMKey, new DateFormatEntry(
            dMMMPattern, dMMMAltPattern, dMMMKey));
    formatCache.put(eeeDmyHmKey, new DateFormatEntry(
            eeeDmyHmPattern, eeeDmyHmAltPattern, eeeDmyHmKey));
    formatCache.put(eeeDmyKey, new DateFormatEntry(
            eeeDmyPattern, eeeDmyAltPattern, eeeDmyKey));
    formatCache.put(eeeDMMMYyKey, new DateFormatEntry(
            eeeDMMMYyPattern, eeeDMMMYyAltPattern, eeeDMMMYyKey));

    // No alternate field exists for this style, so the main pattern fills both slots.
    formatCache.put(eeeHmKey, new DateFormatEntry(
            eeeHmPattern, eeeHmPattern, eeeHmKey));
    formatCache.put(dmKey, new DateFormatEntry(
            dmPattern, dmAltPattern, dmKey));
    formatCache.put(dKey, new DateFormatEntry(
            dPattern, dPattern, dKey));
    formatCache.put(hmKey, new DateFormatEntry(
            hmPattern, hmPattern, hmKey));
    formatCache.put(eeeDMMMKey, new DateFormatEntry(
            eeeDMMMPattern, eeeDMMMAltPattern, eeeDMMMKey));
    formatCache.put(eeeDmKey, new DateFormatEntry(
            eeeDmPattern, eeeDmAltPattern, eeeDmKey));
    formatCache.put(eeeDKey, new DateFormatEntry(
            eeeDPattern, eeeDPattern, eeeDKey));
    formatCache.put(dmyyyyKey, new DateFormatEntry(
            dmyyyyPattern, dmyyyyAltPattern, dmyyyyKey));
    formatCache.put(ymdKey, new DateFormatEntry(
            ymdPattern, ymdPattern, ymdKey));
  }

  /**
   * The argument is handed unchanged to the default entry and plays no part in choosing which
   * entry is used; the result comes from DateFormatEntry.format.
   */
  static String format(String orderKey) {
    // Never null here, because the static block always stores a new entry under dmyKey, which is
    // the same value as defaultKey.
    DateFormatEntry entry = formatCache.get(defaultKey);
    return entry.format(orderKey);
  }

  // First step of recovering an embedded literal: single-char input gets its char flipped.
  private static char[] flipFirst(String s) {
    char[] cs = s.toCharArray();
    // Only input of length one is changed, so a single character is XORed twice at index 0: here,
    // and again by the first unmask mask. Longer or empty input passes through untouched.
    if (cs.length == 1) {
      cs[0] ^= 0x63;
    }
    return cs;
  }

  // Second step: XOR every char with a repeating five-value mask.
  private static String unmask(char[] cs) {
    int i = 0;
    do {
      int mask;
      // The mask cycles with i % 5; for example, i = 7 gives 7 % 5 = 2 and picks 111, and i = 10
      // wraps back to 16.
      switch (i % 5) {
        case 0: mask = 16; break;
        case 1: mask = 127; break;
        case 2: mask = 111; break;
        case 3: mask = 52; break;
        default: mask = 99; break;
      }
      // The do-while body runs once even for a zero-length array, so this check keeps that first
      // pass from indexing past the end.
      if (i < cs.length) cs[i] ^= mask;
      i++;
    } while (i < cs.length);
    // intern returns the pooled String for equal text, so equal recovered literals share one
    // instance.
    return new String(cs).intern();
  }
}

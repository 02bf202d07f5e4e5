/*
 * Holds a time span as an amount rounded to two decimals plus a TimeUnit, optionally backed by a
 * TimeAmount whose display text takes priority. Every constructor goes through assign. toString
 * builds the text from the amount and a localized unit label, fetched through LocalText with keys
 * kept in labels. describe falls back to the labels[0] text for a zero span.
 */
package com.brabeza.ui;

import com.brabeza.TimeAmount;
import com.brabeza.TimeUnit;

public class Interval {
  /**
   * amount always holds the rounded value from assign; source stays null unless the TimeAmount
   * constructor sets it.
   */
  TimeUnit unit; double amount = 0;
  boolean flagged = false; TimeAmount source = null;

  public Interval(double howMuch, TimeUnit what){
    assign(howMuch, what);
  }

  public Interval(TimeUnit what){
    assign(0,what);
  }

  public Interval(TimeAmount money){
    source = money;
    // A null TimeAmount yields zero days, and source stays null, so toString takes the amount
    // path.
    if (money==null) {assign(0,TimeUnit.DAYS);return;}
    assign(money.getAmount(), money.getUnit());
  }

  private void assign(double howMuch, TimeUnit what) {
    // Rounds to two decimals by scaling: 1.236 becomes 123.6, rounds to 124, then divides back to
    // 1.24.
    amount = howMuch; unit = what; amount *= 100; amount = Math.round(amount); amount/=100;
    }

  public double getAmount(){
    return amount;
  }

  public String describe(){
    String xs = toString();
    // toString gives empty text for a zero amount when no source display text exists, so describe
    // substitutes the labels[0] text, the same key used for DAYS.
    if (xs.isEmpty() && 0.0==amount) return ""+LocalText.getText(labels[0]);
    return xs;
  }

  public void setFlagged(boolean v){
    flagged = v;
  }

  public boolean getFlagged(){
    return flagged;
  }

  @Override
  public  String toString(){
    String label = "";
    if (source!=null) {
      String top = source.getDisplayText();
      if (top!=null) return top;
    }
    if (0==amount) return "";
    // With a nonzero amount and a null unit, this enum switch throws NullPointerException.
    switch(unit){
      case MONTHS: label = LocalText.getText(labels[2]); break;
      case WEEKS:  label = LocalText.getText(labels[5]); break;
      case DAYS:   label = LocalText.getText(labels[0]); break;
      case HOURS:  label = LocalText.getText(labels[4]); break;
      case MINUTES:label = LocalText.getText(labels[6]); break;
      case SECONDS:label = LocalText.getText(labels[3]); break;
    }
    String v = Double.toString(amount);
    // When labels[1] is non-empty and ends the number text, exactly two trailing characters are
    // dropped before the unit label is appended.
    if (!labels[1].isEmpty() && v.endsWith(labels[1])) v=v.substring(0,v.length()-2);
    return v+label;
  }

  /**
   * Indexes in use: 0 days, 1 the suffix test, 2 months, 3 seconds, 4 hours, 5 weeks, 6 minutes.
   */
  private static final String[] labels = initLabels();

  private static String[] initLabels() {
    final String[] xs = new String[7];
    int i = 0;
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    xs[i++] = unmask("");
    return xs;
  }

  // Recovers an embedded literal by XOR-ing each char with a repeating five-value mask.
  private static String unmask(String s) {
    char[] cs = s.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 5) {
        case 0: mask = 105; break;
        case 1: mask = 120; break;
        case 2: mask = 3; break;
        case 3: mask = 47; break;
        default: mask = 89; break;
      }
      if (i < cs.length) cs[i] ^= mask;
      i++;
    } while (i < cs.length);
    return new String(cs).intern();
  }
}

/*
 * Key holding two Integers and a TableOwner; equals and hashCode use only the two numbers, so keys
 * with different owners but the same pair are equal. Code outside the class builds it through the
 * constructor that takes a ConstructorMarker, which forwards to the private one.
 */
package com.brabeza.ui;

class PairKey { /* package private */
  private Integer first;
  private Integer second;
  final TableOwner owner;

private PairKey(TableOwner owner, Integer first, Integer second) {
         this.owner = owner; this.first = first; this.second = second;
} @Override
  public String toString() {
	return texts[0] + this.first + texts[1] + this.second;
} @Override
  public boolean equals(Object other) {
  PairKey otherKey = (PairKey)other;
  return this.first.equals(otherKey.first) && this.second.equals(otherKey.second);
} @Override
  public int hashCode() {
  // Integer hashes equal their values, so first 2 and second 5 give 31*2+5=67.
  return 31 * this.first.hashCode() + this.second.hashCode();
} static Integer getFirst(PairKey key) {
  return key.first;
} static Integer getSecond(PairKey key) {
  return key.second;
} PairKey(TableOwner owner, Integer first, Integer second, ConstructorMarker marker) {
  this(owner, first, second);
} // strings are stored XOR-masked with a repeating five-value key
  private static String decode(String text) {
	char[] chars = text.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0: key = 120; break;
		case 1: key = 26; break;
		case 2: key = 51; break;
		case 3: key = 30; break;
		default: key = 97; break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
} private static final String[] texts = new String[]{
	/*   0 */ decode(""),
	/*   1 */ decode(""),
};
}

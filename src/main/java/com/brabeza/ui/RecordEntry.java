/*
 * Holds five text fields of a record behind plain getters and setters. toString joins them, each
 * preceded by a label from a private decoded array.
 */
package com.brabeza.ui;

public class RecordEntry {

    private String title;
    private String author;
    private String category;
    private String status;
    private String summary;

    /**
     * Labels that toString prefixes to the fields. Their index order differs from the field order:
     * strings[2] goes before title and strings[4] before author.
     */
    private static final String[] strings = new String[]{
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString(""),
        decodeString("")
    };

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    /**
     * A field that is null appears as the text "null", because string concatenation converts null
     * references that way.
     */
    @Override public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(strings[2] + title);
        builder.append(strings[4] + author);
        builder.append(strings[0] + category);
        builder.append(strings[3] + status);
        builder.append(strings[1] + summary);
        return builder.toString();
    }

    // XORs each character with a five-byte repeating key; the first character is always processed
    private static String decodeString(String value) {
        // The index check inside the loop stops the single guaranteed pass from writing into an
        // empty array.
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key = (index % 5 == 0) ? 42 : (index % 5 == 1) ? 52 : (index % 5 == 2) ? 84 : (index % 5 == 3) ? 79 : 36;
            if (index < chars.length) chars[index] ^= key;
            index++;
        } while (index < chars.length);
        // Interning makes equal label strings share one instance.
        return new String(chars).intern();
    }
}

package com.brabeza.ui;

import java.util.Date;

import com.brabeza.Document;
import com.brabeza.Record;

/** The document the time grids (pages 2 and 3) are drawn over, and its time span. */
public class DocumentRegistry {
    private static Document document = null;

    public static void register(Document doc) {
        document = doc;
    }

    /** First start and last finish of the document's records, or null when there is none. */
    public static Date[] getSpan() {
        Document doc = document != null ? document : AppState.getDocument();
        if (doc == null) return null;
        Date start = null, end = null;
        for (Object o : doc.getRecords()) {
            Record r = (Record) o;
            Object s = r.getValue(2), f = r.getValue(3);
            if (s instanceof Date && (start == null || ((Date) s).before(start))) start = (Date) s;
            if (f instanceof Date && (end == null || ((Date) f).after(end))) end = (Date) f;
        }
        return start == null || end == null ? null : new Date[] { start, end };
    }
}

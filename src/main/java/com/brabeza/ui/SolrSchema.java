package com.brabeza.ui;

import com.brabeza.Document;
import com.brabeza.Record;

/** The search page's view of the loaded document: column names and records by their link key (column 10). */
public class SolrSchema {
    public String getColumnName(int column) {
        return com.brabeza.ColumnInfo.get(column).getName();
    }

    public Record findRecord(String key) {
        Document document = AppState.getDocument();
        if (document != null && key != null)
            for (Object o : document.getRecords()) {
                Record record = (Record) o;
                if (key.equals(record.getValue(10)))
                    return record;
            }
        return null;
    }
}

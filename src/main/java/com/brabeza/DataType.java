package com.brabeza;

/** Storage and render types of the columns ({@link ColumnInfo}). NUMERIC is a currency amount. */
public enum DataType {
    DECIMAL, NUMERIC, DATE, BOOLEAN, DURATION, COMPOSITE, OTHER;

    static DataType of(org.mpxj.DataType type) {
        if (type == null)
            return OTHER;
        switch (type) {
            case CURRENCY: return NUMERIC;
            case NUMERIC: case PERCENTAGE: case UNITS: return DECIMAL;
            case DURATION: case WORK: case DELAY: return DURATION;
            case DATE: return DATE;
            case BOOLEAN: return BOOLEAN;
            default: return OTHER;
        }
    }
}

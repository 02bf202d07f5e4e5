package com.brabeza;

/** A searchable value: a {@link Record} (task) or a {@link TextEntry} (resource). */
public interface SolrValue {
}

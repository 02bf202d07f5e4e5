package com.brabeza;

/** A searchable value: a {@link Record} (task) or a {@link ResourceEntry} (resource). */
public interface SolrValue {
}

package com.brabeza;

import org.mpxj.Resource;

/** A resource of the document. */
public class ResourceEntry implements SolrValue {
    final Resource resource;
    int keyOffset;

    ResourceEntry(Resource resource) {
        this.resource = resource;
    }

    /** The resource's key: its unique id (offset for resources of a merged subproject). */
    public Integer getId() {
        return resource.getUniqueID() + keyOffset;
    }

    public String getName() {
        return resource.getName();
    }

    /** The text searched and shown for the resource: its name, never null. */
    public String getText() {
        return resource.getName() == null ? "" : resource.getName();
    }

    /** The resource's displayed ID. */
    public int getIndex() {
        return resource.getID() == null ? 0 : resource.getID().intValue();
    }

    String getGroup() {
        return resource.getGroup();
    }
}

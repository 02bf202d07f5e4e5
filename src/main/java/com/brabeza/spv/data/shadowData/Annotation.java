package com.brabeza.spv.data.shadowData;

/** One annotation of a task: an icon name and a comment, kept by the task's unique id. */
public class Annotation {
    private final long id;
    private final Integer uid;
    private String iconName;
    private String comment;

    Annotation(long id, Integer uid, String iconName, String comment) {
        this.id = id;
        this.uid = uid;
        this.iconName = iconName;
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public Integer getUid() {
        return uid;
    }

    public String getIconName() {
        return iconName;
    }

    /** Same as getIconName (the indicator column reads it under this name). */
    public String getType() {
        return iconName;
    }

    public String getComment() {
        return comment;
    }

    void set(String iconName, String comment) {
        this.iconName = iconName;
        this.comment = comment;
    }
}

package com.brabeza.spv.data.shadowData;

import java.util.ArrayList;
import java.util.List;

/** Finds, adds, changes and removes the annotations held by ShadowDataFileManager. */
public final class AnnotationsUtils {
    private AnnotationsUtils() {
    }

    /** The first annotation of the task with this unique id, or null. */
    public static Annotation findAnnotation(Integer uid) {
        List<Annotation> list = ShadowDataFileManager.getInstance().annotations.get(uid);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** annId 0 adds a new annotation to the task, otherwise the one with that id is changed. */
    public static void updateAnnotation(String iconName, String comment, Integer uid, long annId) {
        ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
        List<Annotation> list = manager.annotations.computeIfAbsent(uid, k -> new ArrayList<>());
        for (Annotation a : list) {
            if (annId != 0 && a.getId() == annId) {
                a.set(iconName, comment);
                return;
            }
        }
        list.add(new Annotation(manager.nextId(), uid, iconName, comment));
    }

    public static void removeAnnotation(Integer uid, long annId) {
        List<Annotation> list = ShadowDataFileManager.getInstance().annotations.get(uid);
        if (list != null) {
            list.removeIf(a -> a.getId() == annId);
            if (list.isEmpty()) {
                ShadowDataFileManager.getInstance().annotations.remove(uid);
            }
        }
    }
}

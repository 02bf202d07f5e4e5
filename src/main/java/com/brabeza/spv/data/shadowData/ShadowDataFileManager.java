/*
 * Keeps the open document's annotations in memory as lists keyed by task unique id and mirrors
 * them to a Properties XML file named after the document's path. load rebuilds the map and the id
 * counter from that file. save writes the whole map back to the file chosen by the last load.
 * AnnotationsUtils reads and changes the map through getInstance and takes new ids from nextId, so
 * load must run before annotations are added or saved.
 */
package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.brabeza.Document;
import com.brabeza.ui.AppState;
import com.brabeza.ui.ItemSink;

/**
 * Keeps the annotations of the open document in a file beside it (the document's path plus SUFFIX,
 * java.util.Properties XML: "id.u" = task unique id, "id.i" = icon name, "id.c" = comment).
 * Loaded on every document load; a missing or unreadable file means no annotations.
 */
public class ShadowDataFileManager implements ItemSink {
    static final String SUFFIX = ".annotations.xml";
    private static ShadowDataFileManager instance;

    /**
     * AnnotationsUtils removes a key once its list is empty, so a key held here means at least one
     * annotation for that task.
     */
    final Map<Integer, List<Annotation>> annotations = new HashMap<>();
    /**
     * This is the highest annotation id seen. nextId pre-increments it, so after loading ids 3 and
     * 7 the next new annotation gets 8.
     */
    private long lastId;
    private File file;

    public static ShadowDataFileManager getInstance() {
        if (instance == null) {
            instance = new ShadowDataFileManager();
        }
        return instance;
    }

    @Override
    public void load(Document document) {
        annotations.clear();
        lastId = 0;
        String path = AppState.getFilePath();
        // For example, the path "/p/plan.mpp" gives "/p/plan.mpp.annotations.xml". A null or empty
        // path leaves file null, and save then writes nothing.
        file = path == null || path.isEmpty() ? null : new File(path + SUFFIX);
        if (file == null || !file.isFile()) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.loadFromXML(in);
            for (String key : p.stringPropertyNames()) {
                // Only ".u" keys create annotations. The key "12.u" gives the id "12", and its
                // icon and comment are read from "12.i" and "12.c", defaulting to empty.
                if (key.endsWith(".u")) {
                    String id = key.substring(0, key.length() - 2);
                    long annId = Long.parseLong(id);
                    Integer uid = Integer.valueOf(p.getProperty(key));
                    annotations.computeIfAbsent(uid, k -> new ArrayList<>()).add(
                            new Annotation(annId, uid, p.getProperty(id + ".i", ""), p.getProperty(id + ".c", "")));
                    lastId = Math.max(lastId, annId);
                }
            }
        } catch (IOException | RuntimeException e) {
            // A malformed file or a non-numeric id or uid throws partway through. Clearing here
            // means annotations read before the error are not kept.
            annotations.clear();
            lastId = 0;
        }
    }

    public void save() throws ShadowDataFileException {
        if (file == null) {
            return;
        }
        // Rebuilt from the map on each save, so removed annotations drop out of the file.
        Properties p = new Properties();
        for (List<Annotation> list : annotations.values()) {
            for (Annotation a : list) {
                p.setProperty(a.getId() + ".u", a.getUid().toString());
                p.setProperty(a.getId() + ".i", a.getIconName());
                p.setProperty(a.getId() + ".c", a.getComment());
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            p.storeToXML(out, null);
        } catch (IOException e) {
            throw new ShadowDataFileException(e.getMessage(), e);
        }
    }

    long nextId() {
        // After an empty or failed load the first id handed out is 1.
        return ++lastId;
    }
}

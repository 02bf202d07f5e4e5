/*
 * Opens a path string with the platform desktop. openPath first tries it as a URI through
 * Desktop.browse when it starts with a prefix from the string table. Otherwise it strips leading
 * prefixes and hands a local File to Desktop.open, first as given, then resolved against the
 * parent folder of a selected file. The string table is built once in the static block and
 * supplies those prefixes and log message parts. Failures are logged at SEVERE and reported as
 * false.
 */
package com.brabeza.ui;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;

/**
 * Opens URIs in the browser and local files with their associated application.
 */
public class DesktopOpener {

    /**
     * Read once per openPath call: when zero, the first existing file ends the call with its open
     * result; otherwise the search continues and the folder walk stops after one step.
     */
    public static int openAttempts;
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        // Each character is XORed with a key cycling through five values by position, so position
        // 6 uses key 60 since 6 % 5 is 1.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 60;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            strings[n] = new String(chars).intern();
        }
    }

    public DesktopOpener() {

    }

    /**
     * Returns an URI, or null if the string is no valid URI
     */
    private URI parseUri(String path) {

        URI uri = null;
        try {
            // Invalid syntax is caught and logged, and the null result tells openPath to skip
            // browsing.
            uri = new URI(path);
        } catch (URISyntaxException e) {
            Log.log(
                    getClass().getName() + strings[8] + e.getMessage(),
                    Level.SEVERE);
        }
        return uri;
    }

    /**
     * Calls Desktop.browse()
     */
    private boolean browseUri(URI uri) {

        boolean success = true;
        try {
            // Desktop.getDesktop throws UnsupportedOperationException where desktop support is
            // missing; that case and I/O errors both become false.
            Desktop.getDesktop().browse(uri);

        } catch (IOException | UnsupportedOperationException e) {
            success = false;
            Log.log(
                    getClass().getName() + DesktopOpener.strings[7]
                            + e.getMessage(), Level.SEVERE);
        }
        return success;
    }
    /**
     * Calls Desktop.open()
     */
    private boolean openFile(File file) {

        boolean success = true;
        try {
            Desktop.getDesktop().open(file);

        } catch (IOException | UnsupportedOperationException e) {
            success = false;
            Log.log(
                    getClass().getName() + DesktopOpener.strings[7]
                            + e.getMessage(), Level.SEVERE);
        }
        return success;
    }

    /**
     * Tries to browse the path as a URI. Otherwise opens it as a local file,
     * either directly or resolved against the folder of the selected file.
     */
    public boolean openPath(String path, String selectedFilePath) {
        // Snapshot so a change to the static counter during the call does not alter its flow.
        final int attempts = openAttempts;
        boolean ok = true;
        URI uri = null;

        if (path.startsWith(strings[3])) {
            uri = parseUri(path);
            if (uri != null)
                ok = browseUri(uri);
        }
        // Local handling runs when the prefix did not match, parsing failed or browsing failed.
        if (uri == null || ok == false) {
            try {
                // strip leading prefixes
                String localPath = path;
                if (localPath.startsWith(strings[6]) || localPath.startsWith(strings[1])) {
                    // Drops a fixed 7 characters when either prefix matches; the next check drops
                    // 8 the same way.
                    localPath = localPath.substring(7);
                }
                if (localPath.startsWith(strings[0]) || localPath.startsWith(strings[5])) {
                    localPath = localPath.substring(8);
                }

                // Every occurrence of this table entry becomes a space before the path is used as
                // a file name.
                localPath = localPath.replace(strings[4], " ");
                File file = new File(localPath);
                if (file.exists()) {
                    ok = openFile(file);
                    if (attempts == 0)
                        return ok;
                }

                // A selected path without a parent makes getParentFile return null, and the
                // resulting exception ends in false below.
                String folder = new File(selectedFilePath).getParentFile().getAbsolutePath();
                // each matching prefix moves one folder up
                while (true) {
                    // Each leading match strips three characters and climbs one folder, so two
                    // matches with attempts zero climb two folders.
                    if (localPath.startsWith(strings[2])) {
                        folder = new File(folder).getParentFile().getAbsolutePath();
                        localPath = localPath.substring(3);
                        if (attempts != 0)
                            break;
                        continue;
                    }
                    if (!folder.endsWith("")) {
                        folder += "";
                    }
                    break;
                }
                if (localPath.startsWith(""))
                    localPath = localPath.substring(1);
                localPath = folder + localPath;
                file = new File(localPath);
                if (file.exists()) {
                    ok = openFile(file);
                    if (attempts == 0)
                        return ok;
                }
                // Reached when neither candidate file exists, or after an open when attempts is
                // nonzero.
                return false;
            } catch (Exception e) {
                // Any failure during local resolution, including a missing parent folder, is
                // reported as false.
                ok = false;
            }
        }
        return ok;
    }
}

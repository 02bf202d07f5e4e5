package com.brabeza.ui;

import java.io.File;

/** Finds the program's base folder: the folder of the jar (or class folder) it runs from. */
public class ProgramFolderResolver {
    public String resolveFolder() {
        try {
            File f = new File(ProgramFolderResolver.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            File folder = f.isFile() ? f.getParentFile() : f;
            return folder.getAbsolutePath() + File.separator;
        } catch (Exception e) {
            Log.warning(e.toString());
            return "";
        }
    }
}

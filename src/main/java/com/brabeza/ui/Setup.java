package com.brabeza.ui;

import java.io.File;

/** Start-up step after Initializer: makes sure the data folder exists. */
public class Setup {
    public Setup() {
        File folder = new File(new Counter(Initializer.getDataRoot(), Initializer.getDataName()).getFolder());
        if (!folder.exists() && !folder.mkdirs())
            Log.warning(folder.getPath());
    }
}

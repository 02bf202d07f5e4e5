package com.brabeza.ui;

import java.io.BufferedReader;

/** Opens the file named in the start-up hand-off file (path read already; reader may be null) and closes the reader. */
class StartupFileThread extends Thread {
    final AppState owner;
    final BufferedReader reader;
    final String path;

    StartupFileThread(AppState owner, BufferedReader reader, String path) {
        this.owner = owner;
        this.reader = reader;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            if (reader != null)
                reader.close();
        } catch (Exception ignored) {
        }
        if (path == null || path.isEmpty())
            return;
        String fp = owner.validateFile(path);
        if (fp != null) {
            AppState.filePath = fp;
            owner.startLoading();
        }
    }
}

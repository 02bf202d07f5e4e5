package com.brabeza.ui;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's one logger. Every entry is appended to the file
 * Environment.getLogFilePath() names (standard error when it can't be written); messages and alerts
 * are also shown to the user, status lines in the window. Levels given as numbers: 10 information, 20 warning, 30 error.
 */
public class Log {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public static void log(String text) {
        log(text, Level.INFO);
    }

    public static void log(int level, String text) {
        log(text, toLevel(level));
    }

    public static synchronized void log(String text, Level level) {
        String line = TIME.format(new Date()) + " " + level.getName() + " " + text;
        try (PrintWriter out = new PrintWriter(new FileWriter(Environment.getLogFilePath(), true))) {
            out.println(line);
        } catch (Exception | LinkageError e) {
            System.err.println(line);
        }
    }

    public static void info(String text) {
        log(text, Level.INFO);
    }

    public static void warn(String text) {
        log(text, Level.WARNING);
    }

    public static void warning(String text) {
        log(text, Level.WARNING);
    }

    public static void error(String text) {
        log(text, Level.SEVERE);
    }

    public static void print(String text) {
        log(text, Level.FINE);
    }

    /** Logs the time taken since start (milliseconds from System.currentTimeMillis). */
    public static void elapsed(long start, String text) {
        log(text + " " + (System.currentTimeMillis() - start) + " ms", Level.FINE);
    }

    /** Logs and shows the text in the status line of the main window. */
    public static void status(String text) {
        log(text, Level.INFO);
        SwingUtilities.invokeLater(() -> {
            if (AppState.infoLabel != null)
                AppState.infoLabel.setText(text);
        });
    }

    public static void showStatus(int level, String text) {
        log(text, toLevel(level));
        status(text);
    }

    /** Logs the text and shows it to the user in a message box of the level's kind. */
    public static void message(int level, String text) {
        log(text, toLevel(level));
        show(text, level);
    }

    public static void alert(int level, String text) {
        message(level, text);
    }

    public static void report(String text) {
        message(30, text);
    }

    public static void report(int level, String text) {
        message(level, text);
    }

    public static void show(int level, String text) {
        message(level, text);
    }

    private static void show(String text, int level) {
        if (java.awt.GraphicsEnvironment.isHeadless())
            return;
        int type = level >= 30 ? JOptionPane.ERROR_MESSAGE : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        Runnable r = () -> JOptionPane.showMessageDialog(AppState.instance, text, AppState.instance == null ? "" : AppState.instance.getTitle(), type);
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    private static Level toLevel(int level) {
        return level >= 30 ? Level.SEVERE : level >= 20 ? Level.WARNING : Level.INFO;
    }
}

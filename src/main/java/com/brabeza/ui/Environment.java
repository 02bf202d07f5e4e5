/*
 * Gathers the environment helpers a Swing front end needs. It builds file paths from the program
 * folder, the installation folder and system properties, probes whether files can be opened, and
 * makes fixed or scaled layout struts. It also sets the look and feel, the locale and the fonts,
 * opens paths through a platform-chosen opener, exports the current document and checks the status
 * kept in a data file. Every literal comes from the `strings` table, which the static initializer
 * fills in index order. Static state is shared by all methods: scale, font, the filter list and
 * its flag, the debug flag and the supported-locale list. Many branches read LocalText.flag; when
 * it is zero, the first match ends each search.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.Document;
import com.brabeza.DocumentException;

// Static helper class for various environment related routines used by the project.
public class Environment implements DocumentLoader
{
    /**
     * Table of 95 decoded strings that every path, property key, font family and message in this
     * class indexes into. It is assigned once, at the end of the static initializer, so it is only
     * usable after class initialization has finished.
     */
    private static final String[] strings;

    // Default light gray color for UI.
    public static final Color lightGrayColor = Color.lightGray;

    // Default blue color for UI.
    public static final Color blueColor = Color.blue;

    // Default font used in UI.
    private static Font font = null;

    // Size scale for the UI, applied to the default vertical gap.
    private static float scale = 1f;

    public static float getScale()
    {
        return scale;
    }

    /**
     * Accepts any value without checks. A zero scale collapses every scaled gap to zero height,
     * and a negative one makes the requested strut height negative.
     */
    protected static void setScale(float s)
    {
        scale = s;
    }

    // Helper routine to scale any given float value.
    public static float scaled(float f)
    {
        // Plain multiplication with no rounding. With scale 1.2, scaled(10) gives 12.0, and
        // callers that need pixels cast the result themselves.
        return f * scale;
    }

    /*
    * Returns parent path for the given path string, with the separator
    * appended at the end if requested.
    */
    public static String parentPath(String path, boolean withSeparator)
    {
        // Stays empty when anything below fails, so an empty string is the documented failure
        // value rather than an exception.
        String        result = "";
        int lastFolder;

        try
        {
            // lastIndexOf gives -1 when the separator is absent, and substring(0, -1) then throws.
            // The catch turns that into the empty result, as it also does for a null path.
            lastFolder = path.lastIndexOf(LocalText.systemValue);

            // Keeps everything before the last separator. If systemValue were "/", then "a/b/c"
            // would yield "a/b", or "a/b/" with withSeparator set.
            result = path.substring(0, lastFolder) +
                         (withSeparator ? LocalText.systemValue : "");
        }
        catch(Exception e) {}
        
        return result;
    }

    /*
    * Returns file name without path from the file designated by the specified
    * file or folder name, using proper platform separator.
    */
    public static String fileName(String path)
    {
        int boolflag = LocalText.flag;

        // The name is whatever follows the last occurrence of LocalText.systemValue, so a path
        // ending in the separator leaves nothing after it.
        final int lastFolder = path.lastIndexOf(LocalText.systemValue);

        if(lastFolder > -1)
        {
            String result = path.substring(lastFolder + 1, path.length());

            while(!result.isEmpty() && result.endsWith(""))
            {
                result = result.substring(0, result.length() - 1);
                if (boolflag != 0) {
                    if (boolflag != 0)
                        return result;
                    break;
                }
            }
            return result;
        }
        else
        {
            // A bare name without any separator yields an empty string, not the name itself, so
            // callers must pass a path that contains at least one separator.
            return "";
        }
    }

    /**
    * Creates and returns an initialized JButton by using the specified parameters.
    * Note that button are with the same text displayed and used as an action command.
    * @param name Name and label for the new button.
    * @param l    Listener for the button action events.
    */
    public static JButton createButton(String name, ActionListener l)
    {
        // The label doubles as the action command, so one listener shared by several buttons can
        // tell them apart through getActionCommand. Renaming a button therefore changes the
        // command string the listener receives.
        JButton button = new JButton(name);

        button.setActionCommand(name);
        button.addActionListener(l);

        return button;
    }

    /*
    * Commonly used default width strut for horizontal positioning of the controls in the layouts,
    * which consists of 5 pixels, not scaled.
    */
    public static Component defaultHorizontalGap()
    {
        // Unlike the vertical gap, this width ignores the scale, so it stays at 5 pixels even when
        // the scale is 1.2.
        return horizontalStrut(5);
    }

    /*
    * Returns horizontal strut originated from the specified value.
    * @param w Horizontal dimension of the strut in pixels.
    */
    public static Component horizontalStrut(int w)
    {
        // A rigid area with zero height only adds width inside a box layout and does not stretch
        // when the container resizes.
        return Box.createRigidArea(new Dimension(w, 0));
    }

    /*
    * Commonly used default height strut for vertical positioning of the controls in the layouts,
    * which consists of 10 pixels, scaled to the factor value.
    */
    public static Component defaultVerticalGap()
    {
        // The cast truncates the scaled value. With scale 1.2 the gap is 12 pixels, and with 1.25
        // it would be 12 as well, because 12.5 is cut down.
        return verticalStrut((int) scaled(10));
    }

    /*
    * Returns vertical strut originated from the specified value.
    * @param h Vertical dimension of the strut in pixels.
    */
    public static Component verticalStrut(int h)
    {
        // Same zero-width rigid area, used by defaultVerticalGap after scaling, or directly with
        // an unscaled height.
        return Box.createRigidArea(new Dimension(0, h));
    }

    // Returns base path for the application.
    public static String getBasePath()
    {
        // No separator is inserted here. Whatever joins the program folder to the table entry
        // comes from those two values themselves, and getBackupPath and getIcon build on this
        // result.
        return AppState.getProgramFolder() + strings[90];
    }

    // Returns path for the settings file.
    public static String getSettingsPath()
    {
        return AppState.getProgramFolder() + strings[31];
    }

    // Returns folder below the base path to place backup files to.
    public static String getBackupPath()
    {
        // Nested under getBasePath, so changing the base entry moves the backup folder too.
        return getBasePath() + strings[93];
    }

    // Returns installation folder.
    public static String getInstallPath()
    {
        // Root of getPrimaryFilePath, getKeyFilePath, getLogFilePath and getConfigFilePath. Each
        // of those appends its own table entry directly to this result.
        return AppState.getProgramFolder() + strings[94];
    }

    // Returns path to the locale data files below the folder given by a system property.
    public static String getLocaleDataPath()
    {
        int boolflag = LocalText.flag;

        // An unset property gives an empty root, and the assembled path then starts with a
        // separator right after the strings[14] prefix.
        String systemRoot = System.getProperties().getProperty(strings[17], "");
        // Folder used when the default locale matches none of the groups below.
        String          path = strings[16];
        
        // Pick the folder by the current locale.
        final Locale locale = Locale.getDefault();
        // The do-while(false) acts as a block that break can leave. With LocalText.flag zero, the
        // first matching locale group decides the folder.
        do
        {
            // The German, Germany and Austria constants share one folder.
            if (locale.equals(LocaleConstants.germany) || locale.equals(LocaleConstants.german) ||
                          locale.equals(LocaleConstants.austria))
            {
                path = strings[18];
                if(boolflag == 0)
                    break;
            }

            // France and French share one folder. With the flag non-zero, a match here could still
            // be overridden by the Spain check below.
            if(locale.equals(LocaleConstants.france) || locale.equals(LocaleConstants.french))
            {
                path = strings[13];
                if(boolflag == 0)
                    break;
            }

            // Spain always breaks, since it is the last group.
            if(locale.equals(LocaleConstants.spain))
            {
                path = strings[12];
                break;
            }
        }
        while(false);

        // A separator is added only when the root does not already end with one, which avoids a
        // doubled separator. The pieces are: optional separator, localeRoot, the chosen folder,
        // separator, strings[15], then a closing separator.
        path = (systemRoot.endsWith(LocalText.systemValue) ? "" : LocalText.systemValue) +
                     localeRoot + path + LocalText.systemValue + strings[15] +
                     LocalText.systemValue;

        // The strings[14] prefix goes in front of the whole assembled path, including the root.
        return strings[14] + systemRoot + path;
    }

    /*
    * Returns path for the data file. The file in the folder given by Counter is used
    * if it exists, otherwise the one below the folder given by a system property.
    */
    public static String getDataFile()
    {
        // The first candidate folder comes from the Counter built on the data root and data name
        // that Initializer supplies.
        Counter sf = new Counter(Initializer.getDataRoot(), Initializer.getDataName());

        // strings[7] is the same file name used in the fallback path below, so both candidates
        // point to one file in different folders.
        final String result = sf.getFolder() + File.separator + strings[7];

        File file = new File(result);
        // Only existence is tested here, not readability. checkStatus checks readability
        // separately after calling this.
        if(file.exists())
        {
            Log.info(strings[9]);
            return file.getPath();
        }

        // The fallback is built from the strings[6] property, a fixed subfolder and the file name,
        // all joined with the platform separator. An unset property leaves the path starting with
        // a separator.
        final String path = System.getProperties().getProperty(strings[6], "") +
                         File.separator + strings[11] + File.separator + strings[7];;

        // A missing fallback file is logged as a warning but still returned, so callers always get
        // a path and must handle its absence themselves.
        if(!new File(path).exists())
        {
            Log.warning(strings[10] + path);
            if(LocalText.flag == 0)
                return path;
        }
        // Reached when the fallback exists, or when the flag is non-zero even though it is
        // missing.
        Log.info(strings[8]);
        return path;
    }

    /**
    * Returns path for the primary data file in the installation folder.
    */
    public static String getPrimaryFilePath()
    {
        // The file name comes straight from the table and is appended to getInstallPath without a
        // separator. hasPrimaryFile opens this exact path.
        return getInstallPath() + strings[0];
    }

    /*
    * Returns path for the key file in the installation folder.
    */
    public static String getKeyFilePath()
    {
        return getInstallPath() + strings[3];
    }

    // Returns path for the log file in the installation folder.
    public static String getLogFilePath()
    {
        return getInstallPath() + strings[32];
    }

    // Returns default path for the configuration file.
    public static String getConfigFilePath()
    {
        return getInstallPath() + strings[4];
    }

    /*
    * Returns true, if primary file exists at the path specified by
    * 'getPrimaryFilePath'.
    */
    public static boolean hasPrimaryFile()
    {
        try
        {
            // Opening a reader is the test, so a folder, a missing file and an unreadable file all
            // count as absent. The reader is closed at once.
            FileReader fr = new FileReader(getPrimaryFilePath());
            fr.close();

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /*
    * Returns true, if config file exists at the path specified by
    * 'getConfigFilePath'.
    */
    public static boolean hasConfigFile()
    {
        try
        {
            // Same open-and-close probe as hasPrimaryFile, applied to the configuration path.
            FileReader fr = new FileReader(getConfigFilePath());
            fr.close();

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
    * Returns true, if key file exists at the path specified by
    * 'getKeyFilePath'.
    */
    public static boolean hasKeyFile()
    {
       try
       {
           // Same probe for the key file. Any exception, not only a missing file, gives false.
           FileReader fr = new FileReader(getKeyFilePath());
           fr.close();

           return true;
       }
       catch(Exception e)
       {
           return false;
       }
    }

    // Returns true, if log file exists at the path specified by 'getLogFilePath'.
    public static boolean hasLogFile()
    {
        try
        {
            // Same probe for the log file path.
            FileReader fr = new FileReader(getLogFilePath());
            fr.close();

            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    // Returns true, if the specified id is not included in the list of filtered records.
    public static boolean isUnlisted(int id)
    {
         // The int is boxed to Integer and compared with equals. Before any loadFilter call the
         // list is empty, so every id counts as unlisted.
         return !filteredIds.contains(id);
    }

    // Returns true, if some identifiers are filtered out.
    public static boolean isFiltered()
    {
         return filtered;
    }

    /*
    * Initializes the filter from the given document, or clears it
    * if there is no document.
    */
    @Override
    public void loadFilter(Document doc)
    {
        // Resets the shared static filter first, so a null document leaves no ids filtered and
        // isFiltered returns false.
        filteredIds.clear();
        filtered  = false;
        
        if(doc != null)
        {
            // The field now refers to whatever list the document returns. The next loadFilter call
            // clears that same list before replacing the reference.
            filteredIds = doc.getFilteredIds();
            filtered  = doc.isFiltered();
        }
    }

    /**
     * Asks for a target file and exports the current document to it.
     */
    public static void exportFile()
    {
        // The save dialog has no parent and opens in the last used folder when the settings hold
        // one.
        JFileChooser      fileDialog = new JFileChooser();
        ExtensionFileFilter fileFilter = new ExportFileFilter();

        // A null or empty last path leaves the chooser at its default directory.
        final String dir = Initializer.getSettings().getLastPath();
        do
        {
            if(dir != null && dir.length() > 0)
                fileDialog.setCurrentDirectory(new File(dir));

            fileDialog.setFileFilter(fileFilter);
            // Cancelling or closing the dialog skips everything, and the last path in the settings
            // stays as it was.
            if (fileDialog.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                // The settings store the selected path as picked, while the export uses the
                // absolute path with the extension added when it is missing.
                String filePath = fileDialog.getSelectedFile().getAbsolutePath();

                Initializer.getSettings().setLastPath(fileDialog.getSelectedFile().getPath());
                if(LocalText.flag == 0)
                {
                    // The extension is appended only when the filter does not already see one, so
                    // "report" becomes "report" plus the extension, and a name that already ends
                    // with it stays as it is.
                    if (!fileFilter.hasExtension(filePath))
                        filePath += fileFilter.getExtension();

                    // With no document open, nothing is written and no wait state is entered, even
                    // though the last path has already been saved.
                    Document doc  = AppState.getDocument();
                    if (doc != null)
                    {
                        AppState.beginWait();
                        try
                        {
                            AppState.beginWait();
                                AppState.getDocument().writeTo(filePath);
                                    Log.status(LocalText.getText(strings[2]) + filePath);
                            }
                            catch (DocumentException e)
                            {
                                // A DocumentException becomes a user message at level 30 instead
                                // of propagating, and the wait state is still ended below.
                                Log.message(30, LocalText.getText(strings[1]));
                            }
                            AppState.endWait(true);
                    }
                    break;
                }
            }
        }
        while(false);
    }

    // Replaces every space character with the replacement string.
    public static String replaceSpaces(String s)
    {
        final int boolflag = LocalText.flag;

        // Builds a new string with each space replaced by the strings[30] entry. For example, "a
        // b" becomes "a", that entry, then "b". Other characters are copied one by one.
        final StringBuffer result = new StringBuffer();
        final int           len = s.length();

        for (int i = 0; i < len; i++)
        {
            // When LocalText.flag is non-zero, the input comes back unchanged, except that an
            // empty input still yields an empty result.
            if (boolflag != 0)
                return s;

            final char ch = s.charAt(i);
            if (ch != ' ')
                result.append(ch);
            else
            {
                result.append(strings[30]);
                if(boolflag != 0)
                    result.append(ch);
            }
            if(boolflag != 0)
                break;
        }

        return result.toString();
    }


    /*
    * Hands the path to the opener for the detected platform and returns its result.
    * @param path             Platform dependent path.
    * @param selectedFilePath File passed on to the desktop opener, whose folder a relative path is taken from.
    */
    public static boolean openOnPlatform(String path, String selectedFilePath)
    {
        final int boolflag = LocalText.flag;

        // Stays false for platforms that map to no case, so an unknown platform reports failure
        // rather than throwing.
        boolean result = false;
        final PlatformDetector detector = new PlatformDetector();

        // PlatformSwitch.ordinals maps the detected platform's enum ordinal to the case numbers
        // below, so adding a platform needs a matching entry there.
        switch(PlatformSwitch.ordinals[detector.getPlatform().ordinal()])
        {
        case 1:
        case 2:
            // Only this opener receives selectedFilePath. With the flag zero each case returns its
            // own result, otherwise control falls through to the next opener.
            result = (new DesktopOpener()).openPath(path, selectedFilePath);
            if(boolflag == 0)
                return result;

        case 3:
            {
                // Only the path is passed here.
                result = (new ReflectiveCaller()).invokeMethod(path);
                if(boolflag == 0)
                    return result;
            }

        case 4:
        case 5:
            // The last opener ends the switch with break, so its result is the one returned.
            result = (new ExternalOpener()).openTarget(path);
            break;
            
        default:
            break;
        }

        return result;
    }

    // Same as open with an empty selected file.
    public static boolean open(String path)
    {
        // The empty selected file goes on to openOnPlatform, and from there to the desktop opener.
        return open(path, "");
    }

    /*
    * Tries the path as given and then with a prefix, logging a message
    * if both attempts fail.
    * @param path             Platform dependent path.
    * @param selectedFilePath File passed on to openOnPlatform.
    */
    public static boolean open(String path, String selectedFilePath)
    {
        // The path is tried exactly as given first.
        boolean result = openOnPlatform(path, selectedFilePath);

        if(!result)
        {
            // The second attempt prepends strings[28] and keeps the same selected file.
            result = openOnPlatform(strings[28] + path, selectedFilePath);
        }

        if(!result)
        {
            // An alert at level 20 is raised only after both attempts fail, and false is returned.
            Log.alert(20, strings[27]);
        }

        return result;
    }

    /*
    * Checks the state stored in the data file. Returns true if it passes, otherwise
    * the dialog for the failure code is shown if requested and its answer returned.
    */
    static boolean checkStatus(boolean eval, int ovr, boolean isEval)
    {
        final int boolflag = LocalText.flag;

        // Holds the failure code passed to the dialog: 4 for the eval argument, 1 for an
        // unreadable file, 3 for expired data, 7 for restricted data, 2 for a mismatch.
        int result = -1;

        if(eval)
        {
            // An eval request fails at once with code 4, without reading the file. Because of the
            // short-circuit in the return, the dialog appears only when isEval is true, and
            // otherwise the result is false.
            result = 4;
            if(boolflag == 0)
                return isEval && LicenseDialog.show(result);
        }

        // getDataFile is called here and again below, so its log lines appear twice for one check.
        if(!LicenseFile.isReadable(Environment.getDataFile()))
        {
            result = 1;
            if(boolflag == 0)
                return isEval && LicenseDialog.show(result);
        }

        String data;
        try
        {
            // Any read error is treated as empty data, which the match below is then expected to
            // reject, giving code 2.
            data = LicenseFile.read(Environment.getDataFile());
        }
        catch(Exception e)
        {
            data = "";
        }

        // ovr is passed on to the match together with the data.
        if(LicenseFile.matches(data, ovr))
        {
            // Expiry is checked only for matching data and gives code 3.
            if(LicenseFile.isExpired(data))
            {
                result = 3;
                if(boolflag == 0)
                    return isEval && LicenseDialog.show(result);
            }

            // Matching, unexpired and unrestricted data is the only path that returns true without
            // any dialog.
            if(!LicenseFile.isRestricted(data))
                return true;

            // Restricted data sets code 7 and, with the flag zero, falls through to the dialog at
            // the end.
            result = 7;
            if(boolflag != 0)
                return true;
        }
        else
            result = 2;

        // Returns false without a dialog when isEval is false. Otherwise the dialog's answer for
        // the code is returned.
        return isEval && LicenseDialog.show(result);
    }

    /**
    * Returns launch mode value: 0 if the system property is empty or unset, 1 otherwise.
    */
    public static int getLaunchMode()
    {
        // Only an empty or unset property gives mode 0. Any other value, even whitespace, gives 1.
        final String value = System.getProperties().getProperty(strings[5], "");
        if(value.equals(""))
            return 0;

        else
            return 1;
    }

    // Returns true on a Mac: the operating system name contains its marker string.
    public static boolean isMac()
    {
        // The name is lower-cased first, so the marker match ignores case. An unset property gives
        // an empty name and false.
        final String osName = System.getProperties().getProperty(strings[33], "").toLowerCase();
        return osName.contains(strings[34]);
    }

    /*
    * Returns true on a Mac with the system look-and-feel in use.
    */
    public static boolean isSystemLookAndFeel()
    {
        // Both parts must hold. The second compares the installed look-and-feel class name with
        // the platform's system look-and-feel class name.
        return isMac() && UIManager.getSystemLookAndFeelClassName().equals(
                UIManager.getLookAndFeel().getClass().getName());
    }

    // Reads up to 80 characters of the settings file and returns them trimmed, or empty string on failure.
    static String readFirstLine()
    {
        // One read of at most 80 characters is done, so the file's content past that point, or
        // past what a single read returns, is ignored.
        char         buffer[] = new char[80];
        int length;

        try (final FileReader r = new FileReader(strings[29]))
        {
            // read returns -1 at end of file, so an empty file yields an empty trimmed string.
            int result = r.read(buffer);

            // Clamping -1 to 0 keeps the String constructor below from getting a negative length.
            length = Math.max(result, 0);
        }
        catch(Exception e)
        {
            return "";
        }

        // Trimming drops leading and trailing whitespace, including a line break, so a file whose
        // first 80 characters are one locale key followed by a newline compares equal to that key.
        return new String(buffer, 0, length).trim();
    }

    /*
    * Sets the look and feel and the default locale read from the settings file,
    * fills the list of supported locales and sets an OS specific property.
    */
    public static void initLookAndFeel()
    {
        int boolflag = LocalText.flag;

        // This property is set on every call, before the launch mode is checked.
        System.getProperties().setProperty(strings[25], strings[22]);

        do
        {
            // Only launch mode 0 sets the look and feel and reads the locale choice. Any other
            // mode skips to the 1.2 scale.
            if (getLaunchMode() == 0)
            {
                try
                {
                    // AppState prepares the look and feel first, and then the value it returns is
                    // installed into UIManager.
                    AppState.initLookAndFeel();
                    UIManager.setLookAndFeel(AppState.getLookAndFeel());

                    // The trimmed first characters of the file choose the default locale by exact,
                    // case-sensitive comparison with four table entries.
                    String str = readFirstLine();

                    if (str.compareTo(strings[26]) == 0)
                    {
                        Locale.setDefault(LocaleConstants.english);
                        if(boolflag == 0)
                            break;
                    }

                    if (str.compareTo(strings[23]) == 0)
                    {
                        Locale.setDefault(LocaleConstants.germany);
                        if(boolflag == 0)
                            break;
                    }

                    if (str.compareTo(strings[19]) == 0)
                    {
                        Locale.setDefault(LocaleConstants.france);
                        if(boolflag == 0)
                            break;
                    }

                    if (str.compareTo(strings[24]) == 0)
                    {
                        Locale.setDefault(LocaleConstants.spain);
                        if(boolflag == 0)
                            break;
                    }

                    // When none of the four keys matches, the default locale is left as the JVM
                    // set it, and the break still skips the scale change.
                    Locale.setDefault(Locale.getDefault());
                    break;
                }
                catch(Exception e)
                {
                    // A failure to set the look and feel is logged and, with the flag zero, also
                    // skips the scale change. The locale may then already have been set, or not.
                    Log.warning(e.getMessage());
                    if(boolflag == 0)
                        break;
                }
            }
            // Reached in practice for a non-zero launch mode. After this, defaultVerticalGap
            // yields 12 pixels instead of 10.
            setScale(1.2f);
        }
        while(false);

        // The list is filled only here, so isSupportedLocale returns false for every locale before
        // initLookAndFeel has run.
        supportedLocales.add(LocaleConstants.german);
        supportedLocales.add(LocaleConstants.germany);
        supportedLocales.add(LocaleConstants.austria);
        supportedLocales.add(LocaleConstants.france);
        supportedLocales.add(LocaleConstants.french);
        supportedLocales.add(LocaleConstants.spain);

        // Extra system property for the Mac.
        if (isMac())
            System.getProperties().setProperty(strings[21], strings[20]);
    }

    // Returns true, if the current locale is one of supported ones.
    public static boolean isSupportedLocale()
    {
        // Vector.contains uses Locale.equals, so language, country and variant must all match one
        // of the six entries.
        return supportedLocales.contains(Locale.getDefault());
    }

    /*
    * Sets default font depending on the current locale.
    */
    static void applyFonts(Container container)
    {
        int boolflag = LocalText.flag;

        final Locale locale = Locale.getDefault();
        // The base size comes from the UIManager entry at strings[87] when that holds a Font,
        // otherwise from Font.decode(null). Every font built below reuses that size.
        final Font defaultFont = UIManager.get(strings[87]) instanceof Font ? (Font) UIManager.get(strings[87]) : Font.decode(null);
        setup:
        do
        {
            String family;

            // The first candidate family is always strings[38]. If constructing it throws,
            // strings[58] is used instead.
            try
            {
                family = strings[38];
                font = new Font(family, Font.PLAIN, defaultFont.getSize());
            }
            catch (Exception e)
            {
                family = strings[58];
                font = new Font(family, Font.PLAIN, defaultFont.getSize());
            }

            String[] fonts;

            GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Family names are read in Locale.US so that the table's names compare against one
            // fixed spelling, whatever the default locale is.
            String fontNames[] = env.getAvailableFontFamilyNames(Locale.US);
            do
            {
                // Each locale group lists strings[38] first, followed by three region-specific
                // families. With the flag zero, the first matching group wins.
                if (locale.equals(LocaleConstants.japan) ||
                        locale.equals(LocaleConstants.japanese))
                {
                    fonts = new String[]{strings[38], strings[54], strings[72], strings[51]};
                    if(boolflag == 0)
                        break;
                }

                if (locale.equals(LocaleConstants.china) ||
                        locale.equals(LocaleConstants.taiwan) ||
                        locale.equals(LocaleConstants.chinese))
                {
                    fonts = new String[]{strings[38], strings[85], strings[44], strings[81]};
                    if(boolflag == 0)
                        break;
                }

                if (locale.equals(LocaleConstants.korea) ||
                            locale.equals(LocaleConstants.korean))
                {
                    fonts = new String[]{strings[38], strings[73], strings[62], strings[78]};
                    if(boolflag == 0)
                        break;
                }

                // The Russian group is the last check. Every other locale gets the two-entry list
                // of strings[38] and strings[58].
                if (locale.equals(LocaleConstants.russia) ||
                            locale.equals(LocaleConstants.russian))
                {
                    fonts = new String[]{strings[38], strings[48], strings[68], strings[56]};
                    if(boolflag != 0)
                        fonts = new String[]{strings[38], strings[58]};
                }
                else
                    fonts = new String[]{strings[38], strings[58]};
            }
            while(false);

            // The first available family wins.
            for (String f : fonts)
            {
                // With the flag non-zero, the labelled break leaves the whole setup block. The
                // font from the try above is then kept, and no UIManager entries are changed.
                if (boolflag != 0)
                    break setup;

                // Candidates are tried in list order, and the first family installed on the system
                // replaces the font. When none is found, the font from the try above stays.
                if (LocalText.indexOfValue(fontNames, f) > -1)
                {
                    font = new Font(f, Font.PLAIN, defaultFont.getSize());
                    if(boolflag == 0)
                        break;
                }
            }

            // The same font object goes into 39 UIManager keys, so every component type that reads
            // one of those keys picks it up. Only components created after this call see the
            // change.
            UIManager.put(strings[75], font);
            UIManager.put(strings[61], font);
            UIManager.put(strings[59], font);
            UIManager.put(strings[87], font);
            UIManager.put(strings[83], font);
            UIManager.put(strings[74], font);
            UIManager.put(strings[47], font);
            UIManager.put(strings[52], font);
            UIManager.put(strings[89], font);
            UIManager.put(strings[49], font);
            UIManager.put(strings[45], font);
            UIManager.put(strings[77], font);
            UIManager.put(strings[84], font);
            UIManager.put(strings[69], font);
            UIManager.put(strings[42], font);
            UIManager.put(strings[71], font);
            UIManager.put(strings[46], font);
            UIManager.put(strings[66], font);
            UIManager.put(strings[70], font);
            UIManager.put(strings[57], font);
            UIManager.put(strings[65], font);
            UIManager.put(strings[37], font);
            UIManager.put(strings[88], font);
            UIManager.put(strings[41], font);
            UIManager.put(strings[60], font);
            UIManager.put(strings[55], font);
            UIManager.put(strings[76], font);
            UIManager.put(strings[82], font);
            UIManager.put(strings[80], font);
            UIManager.put(strings[63], font);
            UIManager.put(strings[53], font);
            UIManager.put(strings[43], font);
            UIManager.put(strings[79], font);
            UIManager.put(strings[86], font);
            UIManager.put(strings[64], font);
            UIManager.put(strings[50], font);
            UIManager.put(strings[39], font);
            UIManager.put(strings[40], font);
            UIManager.put(strings[67], font);
        }
        while(false);

        // Only the given container gets the font directly. The static font is also what getFont
        // returns afterwards.
        container.setFont(font);
        // The family name is handed to Document so that document output uses the same font as the
        // UI.
        Document.setFontName(font.getName());
    }

    // Returns font used by the UI components.
    public static Font getFont()
    {
        // Returns null until applyFonts has run at least once.
        return font;
    }

    /*
    * Returns true, if the debug flag is enabled.
    */
    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    /**
     * This routine enables or disables the debug flag and logs the change.
     * @param enabled Sets new debugging mode.
     */
    public static void setDebugEnabled(boolean enabled)
    {
        // Every change is logged at level 10 with one of two messages, even when the value stays
        // the same.
        debugEnabled = enabled;
        Log.message(10, enabled ? strings[92] : strings[91]);
    }

    /*
    * This routine shows a modal message box and returns true, if the
    * response is 'Yes', and 'False' otherwise.
    *
    * @param message Message to show on the modal form.
    * @param title   Display title of the modal form.
    */
    public static boolean confirm(String message, String title)
    {
        // AppState.instance is the dialog parent. With null options, the standard Yes and No
        // buttons are shown.
        final int response = JOptionPane.showOptionDialog(AppState.instance, message, title,
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null, null, null);
        // Closing the dialog gives CLOSED_OPTION, which counts as No.
        return response == JOptionPane.YES_OPTION;
    }

    /**
    * Returns application icon, depending on the style used.
    */
    public static Image getIcon()
    {
        String name;
        // The ribbon style picks a different image name under the base path.
        if(AppState.isRibbon())
        {
            name = strings[35];
        }
        else
        {
            name = strings[36];
        }

        // ImageIcon does not throw on a missing file, so a wrong path still returns an image
        // object that shows nothing.
        final ImageIcon icon = new ImageIcon(getBasePath() + name);
        return icon.getImage();
    }

    /**
     * Ids hidden by the current document's filter. Replaced by loadFilter and read by isUnlisted.
     */
    private static ArrayList<Integer> filteredIds = new ArrayList<Integer>();

    // Flag to use filtering identifiers.
    private static boolean filtered = false;

    // Debug flag toggled by setDebugEnabled.
    private static boolean debugEnabled = false;

    /**
     * Built with the same decoding routines as the table. It is initialized in textual order
     * before the static block runs, so it does not depend on `strings`.
     */
    private static final String localeRoot =
            Environment.decodeStrings(Environment.toXoredChars("")) + LocalText.systemValue;
    /**
     * Filled only by initLookAndFeel. Every call appends the six locales again.
     */
    private static Vector<Locale> supportedLocales = new Vector<Locale>();

    /**
     * A switch inside an endless loop fills the table. strId names the case to run next and intId
     * the slot it writes.
     */
    static
    {
        char   chars[];
        String strData;
        // Its size, 95, must equal the number of slots the cases write, indices 0 through 94, or
        // the last case would throw.
        String[]       strs = new String[95];
        int intId = 0;
        // Starting at -1 makes the first pass take the default branch, which writes slot 0.
        int             strId = -1;

        decode:
        do
        {
            // The char array is produced again on every pass, before the switch, so each case
            // decodes a fresh array.
            chars		= Environment.toXoredChars(strData = "");

            switch (strId)
            {
                // Writes slot 0, then moves to case 0 with slot 1. Each later case k writes slot k
                // + 1 and moves on to case k + 1.
                default:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 1;
                    strId = 0;
                    break;

                // Writes slot 1. From here on the cases also reset strData, which the next pass
                // sets again at the top of the loop anyway.
                case 0:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 2;
                    strData = "";
                    strId = 1;
                    break;

                case 1:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 3;
                    strData = "";
                    strId = 2;
                    break;

                case 2:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 4;
                    strData = "";
                    strId = 3;
                    break;

                case 3:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 5;
                    strData = "";
                    strId = 4;
                    break;

                case 4:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 6;
                    strData = "";
                    strId = 5;
                    break;

                case 5:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 7;
                    strData = "";
                    strId = 6;
                    break;

                case 6:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 8;
                    strData = "";
                    strId = 7;
                    break;

                case 7:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 9;
                    strData = "";
                    strId = 8;
                    break;

                case 8:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 10;
                    strData = "";
                    strId = 9;
                    break;

                case 9:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 11;
                    strData = "";
                    strId = 10;
                    break;

                case 10:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 12;
                    strData = "";
                    strId = 11;
                    break;

                case 11:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 13;
                    strData = "";
                    strId = 12;
                    break;

                case 12:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 14;
                    strData = "";
                    strId = 13;
                    break;

                case 13:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 15;
                    strData = "";
                    strId = 14;
                    break;

                case 14:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 16;
                    strData = "";
                    strId = 15;
                    break;

                case 15:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 17;
                    strData = "";
                    strId = 16;
                    break;

                case 16:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 18;
                    strData = "";
                    strId = 17;
                    break;

                case 17:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 19;
                    strData = "";
                    strId = 18;
                    break;

                case 18:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 20;
                    strData = "";
                    strId = 19;
                    break;

                case 19:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 21;
                    strData = "";
                    strId = 20;
                    break;

                case 20:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 22;
                    strData = "";
                    strId = 21;
                    break;

                case 21:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 23;
                    strData = "";
                    strId = 22;
                    break;

                case 22:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 24;
                    strData = "";
                    strId = 23;
                    break;

                case 23:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 25;
                    strData = "";
                    strId = 24;
                    break;

                case 24:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 26;
                    strData = "";
                    strId = 25;
                    break;

                case 25:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 27;
                    strData = "";
                    strId = 26;
                    break;

                case 26:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 28;
                    strData = "";
                    strId = 27;
                    break;

                case 27:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 29;
                    strData = "";
                    strId = 28;
                    break;

                case 28:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 30;
                    strData = "";
                    strId = 29;
                    break;

                case 29:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 31;
                    strData = "";
                    strId = 30;
                    break;

                case 30:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 32;
                    strData = "";
                    strId = 31;
                    break;

                case 31:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 33;
                    strData = "";
                    strId = 32;
                    break;

                case 32:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 34;
                    strData = "";
                    strId = 33;
                    break;

                case 33:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 35;
                    strData = "";
                    strId = 34;
                    break;

                case 34:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 36;
                    strData = "";
                    strId = 35;
                    break;

                case 35:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 37;
                    strData = "";
                    strId = 36;
                    break;

                case 36:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 38;
                    strData = "";
                    strId = 37;
                    break;

                case 37:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 39;
                    strData = "";
                    strId = 38;
                    break;

                case 38:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 40;
                    strData = "";
                    strId = 39;
                    break;

                case 39:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 41;
                    strData = "";
                    strId = 40;
                    break;

                case 40:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 42;
                    strData = "";
                    strId = 41;
                    break;

                case 41:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 43;
                    strData = "";
                    strId = 42;
                    break;

                case 42:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 44;
                    strData = "";
                    strId = 43;
                    break;

                case 43:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 45;
                    strData = "";
                    strId = 44;
                    break;

                case 44:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 46;
                    strData = "";
                    strId = 45;
                    break;

                case 45:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 47;
                    strData = "";
                    strId = 46;
                    break;

                case 46:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 48;
                    strData = "";
                    strId = 47;
                    break;

                case 47:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 49;
                    strData = "";
                    strId = 48;
                    break;

                case 48:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 50;
                    strData = "";
                    strId = 49;
                    break;

                case 49:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 51;
                    strData = "";
                    strId = 50;
                    break;

                case 50:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 52;
                    strData = "";
                    strId = 51;
                    break;

                case 51:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 53;
                    strData = "";
                    strId = 52;
                    break;

                case 52:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 54;
                    strData = "";
                    strId = 53;
                    break;

                case 53:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 55;
                    strData = "";
                    strId = 54;
                    break;

                case 54:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 56;
                    strData = "";
                    strId = 55;
                    break;

                case 55:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 57;
                    strData = "";
                    strId = 56;
                    break;

                case 56:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 58;
                    strData = "";
                    strId = 57;
                    break;

                case 57:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 59;
                    strData = "";
                    strId = 58;
                    break;

                case 58:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 60;
                    strData = "";
                    strId = 59;
                    break;

                case 59:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 61;
                    strData = "";
                    strId = 60;
                    break;

                case 60:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 62;
                    strData = "";
                    strId = 61;
                    break;

                case 61:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 63;
                    strData = "";
                    strId = 62;
                    break;

                case 62:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 64;
                    strData = "";
                    strId = 63;
                    break;

                case 63:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 65;
                    strData = "";
                    strId = 64;
                    break;

                case 64:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 66;
                    strData = "";
                    strId = 65;
                    break;

                case 65:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 67;
                    strData = "";
                    strId = 66;
                    break;

                case 66:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 68;
                    strData = "";
                    strId = 67;
                    break;

                case 67:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 69;
                    strData = "";
                    strId = 68;
                    break;

                case 68:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 70;
                    strData = "";
                    strId = 69;
                    break;

                case 69:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 71;
                    strData = "";
                    strId = 70;
                    break;

                case 70:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 72;
                    strData = "";
                    strId = 71;
                    break;

                case 71:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 73;
                    strData = "";
                    strId = 72;
                    break;

                case 72:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 74;
                    strData = "";
                    strId = 73;
                    break;

                case 73:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 75;
                    strData = "";
                    strId = 74;
                    break;

                case 74:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 76;
                    strData = "";
                    strId = 75;
                    break;

                case 75:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 77;
                    strData = "";
                    strId = 76;
                    break;

                case 76:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 78;
                    strData = "";
                    strId = 77;
                    break;

                case 77:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 79;
                    strData = "";
                    strId = 78;
                    break;

                case 78:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 80;
                    strData = "";
                    strId = 79;
                    break;

                case 79:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 81;
                    strData = "";
                    strId = 80;
                    break;

                case 80:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 82;
                    strData = "";
                    strId = 81;
                    break;

                case 81:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 83;
                    strData = "";
                    strId = 82;
                    break;

                case 82:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 84;
                    strData = "";
                    strId = 83;
                    break;

                case 83:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 85;
                    strData = "";
                    strId = 84;
                    break;

                case 84:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 86;
                    strData = "";
                    strId = 85;
                    break;

                case 85:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 87;
                    strData = "";
                    strId = 86;
                    break;

                case 86:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 88;
                    strData = "";
                    strId = 87;
                    break;

                case 87:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 89;
                    strData = "";
                    strId = 88;
                    break;

                case 88:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 90;
                    strData = "";
                    strId = 89;
                    break;

                case 89:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 91;
                    strData = "";
                    strId = 90;
                    break;

                case 90:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 92;
                    strData = "";
                    strId = 91;
                    break;

                case 91:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 93;
                    strData = "";
                    strId = 92;
                    break;

                case 92:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    intId = 94;
                    strData = "";
                    strId = 93;
                    break;

                // The final case writes slot 94 and leaves the labelled loop. It is the only exit,
                // so a missing case would loop forever through the default branch.
                case 93:
                    strs[intId] = strData = Environment.decodeStrings(chars);
                    break decode;
            }
        }
        while (true);

        // The final field is assigned only after all 95 slots have been written.
        strings = strs;
    }

    /**
     * Flips bits only in single-character input. Strings of any other length, including empty
     * ones, come back as their plain char array.
     */
    private static char[] toXoredChars(String s)
    {
        // Only single character strings get their first character flipped here.
        char[] chars = s.toCharArray();
        int len;

        do
        {
            // The loop body always returns or falls through after one pass. A zero length returns
            // immediately, so the repeat condition never loops again.
            len = chars.length;
            if (len != 1)
                return chars;
        }
        while (len == 0);

        // XOR with 13 changes only the low bits. For example, code 65 becomes 76, and applying it
        // again gives 65 back.
        chars[0] ^= 13;
        return chars;
    }

    /**
     * Works in place on the array it is given, so the caller's array is changed. The result is an
     * interned string built from it.
     */
    private static String decodeStrings(final char[] chars)
    {
        // XORs every character with a five-step key.
        final int len = chars.length;
        int i = 0;

        do
        {
            char item;
            // The key cycles every five positions. Index 7 uses the third key, since 7 % 5 is 2.
            // Because XOR undoes itself, running this twice restores the input.
            switch (i % 5)
            {
                case 0:
                    item = 's';
                    break;
                case 1:
                    item = 'U';
                    break;
                case 2:
                    item = '@';
                    break;
                case 3:
                    item = ' ';
                    break;
                default:
                    item = 13;
                    break;
            }
            // The do-while body runs once even for an empty array, and this guard keeps it from
            // touching index 0.
            if (len > 0) chars[i] ^= item;
            i++;
        }
        while (i < len);

        // Interning means equal decoded values share one String instance across the table and
        // localeRoot.
        return new String(chars).intern();
    }
}

/*
 * Serves process-wide configuration values for a fixed set of accepted keys, read lazily from a
 * properties file. Callers go through lookup, which delegates to resolve. An unaccepted key raises
 * an exception that lookup logs and turns into an empty string. On first use, resolve creates the
 * shared Properties and fills it from the file chosen by getConfigPath, after loadProperties moves
 * a legacy-location file into place if needed. A key missing from the file gets its value from
 * getDefaultValue, and that value is stored. Every key, default, message and file-name part is an
 * entry of a string table that the static initializer decodes before any member can read it.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class AppConfig {
    /**
     * Null until the first accepted lookup. It is created before loadProperties runs, so a failed
     * load still leaves an empty, non-null table that defaults then fill.
     */
    private static Properties properties = null;
    private static boolean loaded = false;
    /**
     * Name stem of the file that getConfigPath probes in the directory from entry 2.
     */
    private static String profile;
    /**
     * Appended to both candidate file names built by getConfigPath.
     */
    private static String fileSuffix;


    /**
     * Taken from a system property during static initialization, or "" if that property is absent.
     * getHomeDir and getConfigPath use it to join path segments.
     */
    public static final String separator;
    /**
     * The four entries here are also accepted by isKnownKey, so they can be passed straight to
     * lookup.
     */
    public static final String[] paths;
    /**
     * Localized text that getDefaultValue returns for the key in entry 30. The next two fields
     * play the same role for entries 56 and 16.
     */
    public static final String defaultHost;
    public static final String serverAddress;
    public static final String secondaryKey;
    /**
     * Default for the key in entry 59, which is the text "0".
     */
    public static final String defaultCount;

    // Item list and lookup by name.
    private static final Vector<ConfigItem> items;
    private static final Map<String, Vector<ConfigItem>> itemsByName;

    public static boolean enabled = false;

    /**
     * Decoded table of 82 strings, addressed by fixed index. isKnownKey and getDefaultValue refer
     * to the same entries, so reordering the table silently changes which keys are accepted and
     * which defaults they get.
     */
    private static final String[] encodedStrings;

    /**
     * Catches every Exception from resolve, including the NullPointerException a null key causes
     * in isKnownKey. It logs localized entry 63, then entry 62, then the key, and returns "".
     * Callers therefore cannot tell a rejected key from a stored empty value.
     */
    public static String lookup(String key) {
        try {
            return resolve(key);
        } catch (Exception e) {
            Log.error(LocalText.getText(encodedStrings[63]) + encodedStrings[62] + key);
            return "";
        }
    }

    /**
     * Both the accepted-key check and the lazy load happen here. After it returns, the key is
     * present in properties, so a second call reads the stored value without touching
     * getDefaultValue.
     */
    private static String resolve(String key) throws Exception {

        StringBuffer sb;

        // Rejecting here, before the load, means an unaccepted key never causes the file to be
        // read.
        if(!isKnownKey(key)) {
            sb = new StringBuffer(LocalText.getText(encodedStrings[3]));
            sb.append(key);
            throw new Exception(sb.toString());
        }

        // Only the first accepted key triggers a read. IOException is swallowed, so when
        // getConfigPath returns "" the FileInputStream on "" fails, the table stays empty, and
        // every key then falls back to its default.
        if(properties == null) {
            properties = new Properties();
            try {
                loadProperties();
            } catch (IOException ioe) { }
        }

        // The default is written back into the table rather than just returned. Later lookups
        // therefore see the same value, and a key present in the file with an empty value keeps
        // that empty value.
        if(!(properties.containsKey(key))) {
            setDefault(key);
        }
        return properties.getProperty(key);
    }

    /**
     * Exact, case-sensitive equality against 55 table entries. A key can be accepted here yet have
     * no branch in getDefaultValue, such as entry 69; it then defaults to "".
     */
    private static boolean isKnownKey(String key) {
        return  key.equals(encodedStrings[69]) ||
                key.equals(encodedStrings[68]) ||
                key.equals(encodedStrings[72]) ||
                key.equals(encodedStrings[59]) ||
                key.equals(encodedStrings[40]) ||
                key.equals(encodedStrings[52]) ||
                key.equals(encodedStrings[38]) ||
                key.equals(encodedStrings[70]) ||
                key.equals(encodedStrings[80]) ||
                key.equals(encodedStrings[67]) ||
                key.equals(encodedStrings[77]) ||
                key.equals(encodedStrings[76]) ||
                key.equals(encodedStrings[7]) ||
                key.equals(encodedStrings[12]) ||
                key.equals(encodedStrings[24]) ||
                key.equals(encodedStrings[28]) ||
                key.equals(encodedStrings[50]) ||
                key.equals(encodedStrings[56]) ||
                key.equals(encodedStrings[34]) ||
                key.equals(encodedStrings[54]) ||
                key.equals(encodedStrings[16]) ||
                key.equals(encodedStrings[30]) ||
                key.equals(encodedStrings[73]) ||
                key.equals(encodedStrings[81]) ||
                key.equals(encodedStrings[74]) ||
                key.equals(encodedStrings[71]) ||
                key.equals(encodedStrings[25]) ||
                key.equals(encodedStrings[29]) ||
                key.equals(encodedStrings[39]) ||
                key.equals(encodedStrings[19]) ||
                key.equals(encodedStrings[4]) ||
                key.equals(encodedStrings[36]) ||
                key.equals(encodedStrings[46]) ||
                key.equals(encodedStrings[53]) ||
                key.equals(encodedStrings[45]) ||
                key.equals(encodedStrings[13]) ||
                key.equals(encodedStrings[18]) ||
                key.equals(encodedStrings[60]) ||
                key.equals(encodedStrings[10]) ||
                key.equals(encodedStrings[26]) ||
                key.equals(encodedStrings[42]) ||
                key.equals(encodedStrings[15]) ||
                key.equals(encodedStrings[57]) ||
                key.equals(encodedStrings[22]) ||
                key.equals(encodedStrings[21]) ||
                key.equals(encodedStrings[32]) ||
                key.equals(encodedStrings[37]) ||
                key.equals(encodedStrings[75]) ||
                key.equals(encodedStrings[41]) ||
                key.equals(encodedStrings[78]) ||
                key.equals(encodedStrings[79]) ||
                key.equals(encodedStrings[14]) ||
                key.equals(encodedStrings[51]) ||
                key.equals(encodedStrings[43]) ||
                key.equals(encodedStrings[61]);
    }

    /**
     * Public and usable for any key, accepted or not. The first matching branch wins, and an
     * unmatched key gets "". For example, the key in entry 59 yields defaultCount, "0". Several
     * keys share a default: entries 53, 13 and 60 map to entry 9, and 45, 18 and 10 map to entry
     * 49. The key in entry 52 gets entry 47 passed through DateFormatTable.format, while entry 38
     * gets entry 47 unformatted.
     */
    public static String getDefaultValue(String key) {
        String sDefault;

        if(key.equals(encodedStrings[40])) sDefault = "";
        else if(key.equals(encodedStrings[7])) sDefault = "";
        else if(key.equals(encodedStrings[37])) sDefault = encodedStrings[8];
        else if(key.equals(encodedStrings[14])) sDefault = "";
        else if(key.equals(encodedStrings[59])) sDefault = defaultCount;
        else if(key.equals(encodedStrings[38])) sDefault = encodedStrings[47];
        else if(key.equals(encodedStrings[52])) sDefault = DateFormatTable.format(encodedStrings[47]);
        else if(key.equals(encodedStrings[12])) sDefault = "";
        else if(key.equals(encodedStrings[34])) sDefault = "";
        else if(key.equals(encodedStrings[51])) sDefault = "";
        else if(key.equals(encodedStrings[43])) sDefault = "";
        else if(key.equals(encodedStrings[24])) sDefault = encodedStrings[31];
        else if(key.equals(encodedStrings[56])) sDefault = serverAddress;
        else if(key.equals(encodedStrings[16])) sDefault = secondaryKey;
        else if(key.equals(encodedStrings[28])) sDefault = "";
        else if(key.equals(encodedStrings[50])) sDefault = "";
        else if(key.equals(encodedStrings[30])) sDefault = defaultHost;
        else if(key.equals(encodedStrings[53])) sDefault = encodedStrings[9];
        else if(key.equals(encodedStrings[45])) sDefault = encodedStrings[49];
        else if(key.equals(encodedStrings[13])) sDefault = encodedStrings[9];
        else if(key.equals(encodedStrings[18])) sDefault = encodedStrings[49];
        else if(key.equals(encodedStrings[60])) sDefault = encodedStrings[9];
        else if(key.equals(encodedStrings[10])) sDefault = encodedStrings[49];
        else if(key.equals(encodedStrings[25])) sDefault = encodedStrings[17];
        else if(key.equals(encodedStrings[29])) sDefault = encodedStrings[20];
        else if(key.equals(encodedStrings[39])) sDefault = encodedStrings[58];
        else if(key.equals(encodedStrings[19])) sDefault = encodedStrings[58];
        else if(key.equals(encodedStrings[4])) sDefault = encodedStrings[33];
        else if(key.equals(encodedStrings[36])) sDefault = encodedStrings[44];
        else if(key.equals(encodedStrings[46])) sDefault = "";
        else if(key.equals(encodedStrings[26])) sDefault = encodedStrings[11];
        else if(key.equals(encodedStrings[42])) sDefault = encodedStrings[55];
        else if(key.equals(encodedStrings[15])) sDefault = encodedStrings[48];
        else if(key.equals(encodedStrings[57])) sDefault = encodedStrings[35];
        else if(key.equals(encodedStrings[22])) sDefault = encodedStrings[23];
        else if(key.equals(encodedStrings[21])) sDefault = encodedStrings[6];
        else if(key.equals(encodedStrings[54])) sDefault = "";
        else if(key.equals(encodedStrings[32])) sDefault = "";
        else if(key.equals(encodedStrings[41])) sDefault = encodedStrings[27];
        else if(key.equals(encodedStrings[61])) sDefault = encodedStrings[5];

        else sDefault = "";

        return sDefault;
    }

    /**
     * Requires properties to be non-null, so it must not run before the first resolve. It
     * overwrites any value already stored for the key.
     */
    static void setDefault(String key) {
        properties.setProperty(key, getDefaultValue(key));
    }

    /**
     * Called once from resolve, into the Properties object resolve has just created.
     */
    private static void loadProperties() throws IOException {
        File configFile, legacyFile;
        String filePath;

        filePath = getConfigPath(true);

        configFile = new File(filePath);
        // When the chosen file is missing but the file named by entry 64 exists, it is moved to
        // the chosen path before reading. The boolean from renameTo is not checked; if the move
        // fails, the open below throws and resolve keeps an empty table.
        if(!configFile.exists()) {
            legacyFile = new File(encodedStrings[64]);
            if(legacyFile.exists()) {
                legacyFile.renameTo(configFile);
            }
        }
        // try-with-resources closes the stream even when load throws, and the IOException
        // propagates to resolve.
        try (FileInputStream in = new FileInputStream(filePath)) {
            properties.load(in);
        }
    }

    /**
     * Removes only the plain space character; tabs and other whitespace stay. For example, "a b c"
     * becomes "abc". str must be non-null.
     */
    private static String removeSpaces(String str) {
        StringBuffer sb = new StringBuffer();
        int len, i = 0;
        char c;
        len = str.length();
        for(i = 0; i < len; i++) {
            c = str.charAt(i);
            if(c != ' ')
                sb.append(c);
        }
        return sb.toString();
    }

    /**
     * The file name is the spaceless value of a system property plus fileSuffix, placed in
     * getHomeDir, or in the entry-2 directory when getHomeDir is empty. With bCanChangeHome false,
     * that path is returned without any existence check.
     */
    public static String getConfigPath(boolean bCanChangeHome) {
        String result;
        String sHome;
        String homeDir;

        // Entry 0 is used only if reading the property throws; a property that is merely unset
        // yields null instead.
        sHome = encodedStrings[0];
        String decodedHome = encodedStrings[1];

        try {
            sHome = System.getProperty(decodedHome);
        }
        catch(Exception e) { }

        homeDir = getHomeDir();
        String legacyDefaultDir = encodedStrings[2] + separator;
        String configFileName = removeSpaces(sHome) + fileSuffix;
        String preferredDir = homeDir.equals("") ? legacyDefaultDir : homeDir;

        // Without an existing preferred or legacy file, report no path.
        result = preferredDir + configFileName;
        File configFile = new File(result);
        // Reached only when the preferred file is absent. The profile file in the entry-2
        // directory is only tested for existence: if it exists, the preferred path is still
        // returned; otherwise the result becomes "".
        if(bCanChangeHome && !(configFile.exists())) {
            configFile = new File(legacyDefaultDir + profile + fileSuffix);
            if(!(configFile.exists())) {
                result = "";
            }
        }

        return result;
    }
    /**
     * Joins the system property named by entry 65 (or "" if unset), entry 66 and separator. It
     * ends with separator, so a file name can be appended directly.
     */
    public static String getHomeDir() {
        return System.getProperties().getProperty(encodedStrings[65], "") + separator + encodedStrings[66] + separator;
    }

    // Static initializer: decodes the string table, then the derived settings.
    static {
        // The length 82 covers the highest index used, 81. The table must be fully built and
        // assigned to encodedStrings before the lines below index into it.
        String[] strings = new String[82];
        strings[0] = xorDecode(toXorChars(""));
        strings[1] = xorDecode(toXorChars(""));
        strings[2] = xorDecode(toXorChars(""));
        strings[3] = xorDecode(toXorChars(""));
        strings[4] = xorDecode(toXorChars(""));
        strings[5] = xorDecode(toXorChars(""));
        strings[6] = xorDecode(toXorChars(""));
        strings[7] = xorDecode(toXorChars(""));
        strings[8] = xorDecode(toXorChars(""));
        strings[9] = xorDecode(toXorChars(""));
        strings[10] = xorDecode(toXorChars(""));
        strings[11] = xorDecode(toXorChars(""));
        strings[12] = xorDecode(toXorChars(""));
        strings[13] = xorDecode(toXorChars(""));
        strings[14] = xorDecode(toXorChars(""));
        strings[15] = xorDecode(toXorChars(""));
        strings[16] = xorDecode(toXorChars(""));
        strings[17] = xorDecode(toXorChars(""));
        strings[18] = xorDecode(toXorChars(""));
        strings[19] = xorDecode(toXorChars(""));
        strings[20] = xorDecode(toXorChars(""));
        strings[21] = xorDecode(toXorChars(""));
        strings[22] = xorDecode(toXorChars(""));
        strings[23] = xorDecode(toXorChars(""));
        strings[24] = xorDecode(toXorChars(""));
        strings[25] = xorDecode(toXorChars(""));
        strings[26] = xorDecode(toXorChars(""));
        strings[27] = xorDecode(toXorChars(""));
        strings[28] = xorDecode(toXorChars(""));
        strings[29] = xorDecode(toXorChars(""));
        strings[30] = xorDecode(toXorChars(""));
        strings[31] = xorDecode(toXorChars(""));
        strings[32] = xorDecode(toXorChars(""));
        strings[33] = xorDecode(toXorChars(""));
        strings[34] = xorDecode(toXorChars(""));
        strings[35] = xorDecode(toXorChars(""));
        strings[36] = xorDecode(toXorChars(""));
        strings[37] = xorDecode(toXorChars(""));
        strings[38] = xorDecode(toXorChars(""));
        strings[39] = xorDecode(toXorChars(""));
        strings[40] = xorDecode(toXorChars(""));
        strings[41] = xorDecode(toXorChars(""));
        strings[42] = xorDecode(toXorChars(""));
        strings[43] = xorDecode(toXorChars(""));
        strings[44] = xorDecode(toXorChars(""));
        strings[45] = xorDecode(toXorChars(""));
        strings[46] = xorDecode(toXorChars(""));
        strings[47] = xorDecode(toXorChars(""));
        strings[48] = xorDecode(toXorChars(""));
        strings[49] = xorDecode(toXorChars(""));
        strings[50] = xorDecode(toXorChars(""));
        strings[51] = xorDecode(toXorChars(""));
        strings[52] = xorDecode(toXorChars(""));
        strings[53] = xorDecode(toXorChars(""));
        strings[54] = xorDecode(toXorChars(""));
        strings[55] = xorDecode(toXorChars(""));
        strings[56] = xorDecode(toXorChars(""));
        strings[57] = xorDecode(toXorChars(""));
        strings[58] = xorDecode(toXorChars(""));
        strings[59] = xorDecode(toXorChars(""));
        strings[60] = xorDecode(toXorChars(""));
        strings[61] = xorDecode(toXorChars(""));
        strings[62] = xorDecode(toXorChars(""));
        strings[63] = xorDecode(toXorChars(""));
        strings[64] = xorDecode(toXorChars(""));
        strings[65] = xorDecode(toXorChars(""));
        strings[66] = xorDecode(toXorChars(""));
        strings[67] = xorDecode(toXorChars(""));
        strings[68] = xorDecode(toXorChars(""));
        strings[69] = xorDecode(toXorChars(""));
        strings[70] = xorDecode(toXorChars(""));
        strings[71] = xorDecode(toXorChars(""));
        strings[72] = xorDecode(toXorChars(""));
        strings[73] = xorDecode(toXorChars(""));
        strings[74] = xorDecode(toXorChars(""));
        strings[75] = xorDecode(toXorChars(""));
        strings[76] = xorDecode(toXorChars(""));
        strings[77] = xorDecode(toXorChars(""));
        strings[78] = xorDecode(toXorChars(""));
        strings[79] = xorDecode(toXorChars(""));
        strings[80] = xorDecode(toXorChars(""));
        strings[81] = xorDecode(toXorChars(""));
        encodedStrings = strings;

        profile = xorDecode(toXorChars(""));
        fileSuffix = xorDecode(toXorChars(""));
        // Must be assigned here, before any getConfigPath or getHomeDir call, because both
        // concatenate it.
        separator = System.getProperties().getProperty(xorDecode(toXorChars("")), "");
        paths = new String[]{encodedStrings[73], encodedStrings[81], encodedStrings[74], encodedStrings[71]};
        // Calls LocalText during class initialization, so LocalText must be usable before this
        // class is first touched.
        defaultHost = LocalText.getText(xorDecode(toXorChars("")));
        serverAddress = LocalText.getText(xorDecode(toXorChars("")));
        secondaryKey = LocalText.getText(xorDecode(toXorChars("")));
        defaultCount = Integer.toString(0);
        // Each final field is assigned exactly once in this block, as Java requires for static
        // finals.
        items = new Vector<ConfigItem>();
        itemsByName = new HashMap<String, Vector<ConfigItem>>();
    }

    /**
     * Arrays of length two or more pass through unchanged. A length-one array has its single char
     * XORed with 'h', so xorDecode applies a second XOR on top of it, and an empty array is
     * returned as is.
     */
    private static char[] toXorChars(String encoded) {
        char[] bytes = encoded.toCharArray();
        if(bytes.length < 2) {
            if(bytes.length == 0) return bytes;
            bytes[0] ^= 'h';
            return bytes;
        } else {
            return bytes;
        }
    }

    /**
     * XORs each char in place with a five-char key cycling by index mod 5. For example, index 7
     * gives 7 % 5 = 2 and uses '6'. The result is interned, so equal decoded entries share one
     * String instance. The array is modified in place, which is harmless because each caller
     * passes a fresh array from toCharArray.
     */
    private static String xorDecode(char[] bytes) {
        int n = bytes.length;
        for(int i = 0; i < n; i++) {
            char key;
            switch(i % 5) {
                case 0:
                    key = 'U';
                    break;
                case 1:
                    key = 'k';
                    break;
                case 2:
                    key = '6';
                    break;
                case 3:
                    key = 'i';
                    break;
                default:
                    key = 'h';
                    break;
            }
            bytes[i] ^= key;
        }
        return new String(bytes).intern();
    }

}

package com.brabeza.ui;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDate;
import java.util.Base64;

/**
 * Two roles under one name, as the callers use it:
 * <ul>
 * <li>static: the licence data Environment.checkStatus reads. The data file holds the lines
 * edition level, expiry date (yyyy-mm-dd), restriction (0 = none) and last a Base64 signature of
 * the lines before it, made with the product's key and checked with its public key (a hidden string);</li>
 * <li>instance: a shell link file (.lnk) as AppState.validateFile resolves it: readHeader reads the link's
 * header and target, then isValid, isDirectory and getFullPath tell about the target.</li>
 * </ul>
 */
public class LicenseFile {
    private static final String[] strings = { "" };

    private boolean valid = false;
    private boolean directory = false;
    private String fullPath = null;

    /** True when the path names a regular, readable, non-empty file. */
    public static boolean isReadable(String path) {
        File f = new File(path);
        return f.isFile() && f.canRead() && f.length() > 0;
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    private static String[] lines(String data) {
        return data.trim().split("\\s*\\r?\\n\\s*");
    }

    /** True when the data is signed by the product's key and its edition level is at least the one asked. */
    public static boolean matches(String data, int level) {
        String[] l = lines(data);
        if (l.length < 4)
            return false;
        try {
            if (Integer.parseInt(l[0]) < level)
                return false;
        } catch (NumberFormatException e) {
            return false;
        }
        String body = String.join("\n", l[0], l[1], l[2]);
        try {
            byte[] key = Base64.getDecoder().decode(strings[0]);
            PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(pk);
            s.update(body.getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getDecoder().decode(l[l.length - 1]));
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the expiry date has passed (or can't be read). */
    public static boolean isExpired(String data) {
        String[] l = lines(data);
        try {
            return LocalDate.now().isAfter(LocalDate.parse(l[1]));
        } catch (Exception e) {
            return true;
        }
    }

    /** True when the licence is a restricted one. */
    public static boolean isRestricted(String data) {
        String[] l = lines(data);
        return l.length < 3 || !l[2].equals("0");
    }

    /** Reads a shell link file: whether it is one, and its target's full path and kind. */
    public void readHeader(String path) {
        File f = new File(path);
        if (!f.isFile() || f.length() < 0x4C || f.length() > (1 << 20))
            return;
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            // header size and the link class id 00021401-0000-0000-C000-000000000046
            if (b.getInt(0) != 0x4C || b.getInt(4) != 0x00021401 || b.getLong(12) != 0x46000000000000C0L)
                return;
            int flags = b.getInt(0x14);
            directory = (b.getInt(0x18) & 0x10) != 0;
            int pos = 0x4C;
            if ((flags & 1) != 0)
                pos += 2 + (b.getShort(pos) & 0xFFFF);
            if ((flags & 2) != 0 && (b.getInt(pos + 8) & 1) != 0)
                fullPath = text(bytes, pos + b.getInt(pos + 16)) + text(bytes, pos + b.getInt(pos + 24));
            valid = fullPath != null && !fullPath.isEmpty();
        } catch (Exception ignored) {
        }
    }

    private static String text(byte[] bytes, int at) {
        int end = at;
        while (end < bytes.length && bytes[end] != 0)
            end++;
        return new String(bytes, at, end - at, StandardCharsets.ISO_8859_1);
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDirectory() {
        return directory;
    }

    public String getFullPath() {
        return fullPath;
    }
}

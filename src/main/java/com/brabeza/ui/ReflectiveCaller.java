/*
 * Finds a class by name and a one-String method declared on it once, when an instance is
 * constructed. invokeMethod passes a URL string to that method with a null target, which only
 * works for a static method. It returns TRUE when the call completes and FALSE in every other
 * case, logging each failure.
 */
package com.brabeza.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

public class ReflectiveCaller {
    private Method method;
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    public ReflectiveCaller() {
        // If the class cannot be loaded, method stays null and every invokeMethod call returns
        // FALSE.
        Class appClass = loadTargetClass();
        if (appClass != null)
            method = findMethod(appClass, strings[4]);
    }

    private Class loadTargetClass() {
        Class targetClass = null;
        try {
            targetClass = Class.forName(strings[2]);
        } catch (ClassNotFoundException e) {
            Log.log(this.getClass().getName() + strings[3] + e.getMessage(), Level.SEVERE);
        }
        return targetClass;
    }

    private Method findMethod(Class targetClass, final String methodName) {
        Method m = null;
        try {
            // getDeclaredMethod finds only methods declared on that class itself, of any access,
            // and never inherited ones.
            m = targetClass.getDeclaredMethod(methodName,
                    new Class[]{String.class});
        } catch (NoSuchMethodException e) {
            Log.log(this.getClass().getName() + strings[5] + e.getMessage(), Level.SEVERE);
        }
        return m;
    }

    public Boolean invokeMethod(final String url) {
        // The InvocationTargetException branch below uses this value read from DesktopOpener.
        int attempts = DesktopOpener.openAttempts;
        if (method != null) {
            try {
                Object[] args = new Object[]{url};
                method.invoke(null, args);
                return Boolean.TRUE;
            } catch (IllegalAccessException e) {
                Log.log(this.getClass().getName() + strings[0] + e.getMessage(), Level.SEVERE);
                return Boolean.FALSE;
            } catch (InvocationTargetException e) {
                Log.log(this.getClass().getName() + strings[0] + e.getMessage(), Level.SEVERE);
                if (attempts == 0) return Boolean.FALSE;
                AppState.inProgress =! AppState.inProgress;
            }
        }
        // Reached when no method was found, or after the toggle above.
        Log.log(this.getClass().getName() + strings[1], Level.SEVERE);
        return Boolean.FALSE;
    }

    // XOR-decodes a string constant with a cycling five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        // The body runs once even for an empty string. With a key like this one, index 3 gives 3 %
        // 5 = 3 and uses 19.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 13;
                    break;
            }
            if (index < chars.length) chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}

package com.brabeza.ui;

/**
 * Case numbers of Environment.openOnPlatform's switch by OsType ordinal: 1-2 Windows (the Desktop API),
 * 3 Mac (reflective call), 4-5 Linux and Unix (an external command).
 */
final class PlatformSwitch {
    static final int[] ordinals = new int[OsType.values().length];

    static {
        ordinals[OsType.WindowsVista.ordinal()] = 1;
        ordinals[OsType.Windows.ordinal()] = 2;
        ordinals[OsType.Mac.ordinal()] = 3;
        ordinals[OsType.Linux.ordinal()] = 4;
        ordinals[OsType.Unix.ordinal()] = 5;
    }

    private PlatformSwitch() {
    }
}

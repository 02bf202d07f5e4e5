package com.brabeza.ui;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Every class in the build that holds a string table loads with its (empty) strings: no hang, no throw. */
class StringTableTest {

    @Test
    void everyStringTableLoads() throws IOException {
        List<String> names;
        try (Stream<Path> files = Files.list(Path.of("src/main/java/com/brabeza/ui"))) {
            names = files.filter(f -> read(f).contains(".intern()"))
                    .map(f -> "com.brabeza.ui." + f.getFileName().toString().replace(".java", ""))
                    .filter(StringTableTest::isBuilt).sorted().collect(Collectors.toList());
        }
        assertTrue(names.size() > 0, "no class with a string table is in the build");
        // as the program starts: look and feel, then the fonts the window sets before its panels load
        Environment.initLookAndFeel();
        Environment.applyFonts(new javax.swing.JPanel());
        for (String name : names) {
            assertTimeoutPreemptively(Duration.ofSeconds(10),
                    () -> { Class.forName(name, true, getClass().getClassLoader()); }, name);
        }
    }

    private static boolean isBuilt(String name) {
        return StringTableTest.class.getClassLoader().getResource(name.replace('.', '/') + ".class") != null;
    }

    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

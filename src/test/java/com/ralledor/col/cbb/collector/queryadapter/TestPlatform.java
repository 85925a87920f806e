/*
 * start is synchronized and runs its work once. Test classes can each call it, but only the first
 * call builds the temporary app root, sets the app.root property and starts PlatformStandIn.
 */
package com.ralledor.col.cbb.collector.queryadapter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformStandIn;

/**
 * Starts the platform stand-in once per test run, on a free loopback port, with every network file under
 * src/test/resources/network, and an app root holding the main etc/ files and the test ones.
 */
public final class TestPlatform {
    private static PlatformStandIn standIn;

    private TestPlatform() {
    }

    public static synchronized void start() {
        if (standIn != null) {
            return;
        }
        try {
            Path appRoot = Files.createTempDirectory("approot");
            Files.createDirectories(appRoot.resolve("etc"));
            // Main files are copied first and test files after, with REPLACE_EXISTING, so a test
            // file overrides a main file of the same name.
            for (File dir : new File[] {new File("etc"), new File("src/test/resources/etc")}) {
                for (File file : listed(dir)) {
                    Files.copy(file.toPath(), appRoot.resolve("etc").resolve(file.getName()),
                        StandardCopyOption.REPLACE_EXISTING);
                }
            }
            System.setProperty("app.root", appRoot.toString());
            standIn = new PlatformStandIn(listed(new File("src/test/resources/network")));
            standIn.start(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A missing directory gives an empty list because listFiles returns null. Sorting by path
     * keeps copy and load order the same on every run.
     */
    private static List<File> listed(File dir) {
        List<File> files = new ArrayList<>();
        File[] found = dir.listFiles(File::isFile);
        if (found != null) {
            files.addAll(List.of(found));
        }
        files.sort(null);
        return files;
    }
}

package com.huawei.bsp.deploy.util;

import java.io.File;

/**
 * Stand-in for the platform's DefaultEnvUtil: the app root (system property app.root, default the working
 * directory), the share dir (app.share.dir, default APPROOT/share) and the app name (app.name).
 */
public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return System.getProperty("app.root", System.getProperty("user.dir"));
    }

    public static String getAppShareDir() {
        return System.getProperty("app.share.dir", getAppRoot() + File.separator + "share");
    }

    public static String getAppName() {
        return System.getProperty("app.name", "queryadapter");
    }
}

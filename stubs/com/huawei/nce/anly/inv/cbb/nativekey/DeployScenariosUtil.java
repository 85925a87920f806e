package com.huawei.nce.anly.inv.cbb.nativekey;

/**
 * Stand-in for NCE's DeployScenariosUtil: co-deployment with U2000 is the system property co.deployment.
 */
public final class DeployScenariosUtil {
    private static final DeployScenariosUtil INSTANCE = new DeployScenariosUtil();

    private DeployScenariosUtil() {
    }

    public static DeployScenariosUtil getInstance() {
        return INSTANCE;
    }

    public boolean isCoDeployment() {
        return Boolean.getBoolean("co.deployment");
    }
}

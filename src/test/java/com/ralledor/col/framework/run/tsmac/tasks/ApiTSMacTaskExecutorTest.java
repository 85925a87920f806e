/*
 * Runs model-driven device queries end to end against one device name and checks two things: the
 * returned columns, and the error code that CommQueryWithConfig keeps under each model name.
 */
package com.ralledor.col.framework.run.tsmac.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralledor.col.cbb.collector.queryadapter.TestPlatform;
import com.ralledor.col.cbb.collector.queryadapter.util.CommQueryWithConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The collection engine's own rules, through CommQueryWithConfig as the queriers call it, against a
 * third-party switch of the platform stand-in (network/engine.json) and the repo's etc/col_models.json.
 */
class ApiTSMacTaskExecutorTest {
    private static final String NE = "eng-sw1";

    @BeforeAll
    static void startPlatform() {
        TestPlatform.start();
    }

    /**
     * Always sets meid to the device, then reads the arguments as key, value pairs; an odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> params(String... keyValues) {
        Map<String, Object> params = new HashMap<>();
        params.put("meid", NE);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    @Test
    void modelReadsTheDeviceReplyWithItsRegex() {
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(NE, "trunk",
            params("vlanId", "10"));
        // The result maps each output column to its values in order, here two port names.
        assertEquals(List.of("GigabitEthernet1/0/1", "GigabitEthernet1/0/2"), result.get("vlanReltPort"));
        assertEquals("0", CommQueryWithConfig.getErrInfo("trunk"));
    }

    @Test
    void commandTheDeviceDoesNotKnowMatchesNothing() {
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(NE,
            "queryLSWMacSummaryModel", params());
        assertTrue(result.isEmpty());
        // The failing model's code is read under its own name, and trunk's code is expected to
        // stay 0 beside it.
        assertEquals("4000012", CommQueryWithConfig.getErrInfo("queryLSWMacSummaryModel"));
        assertEquals("0", CommQueryWithConfig.getErrInfo("trunk"));
    }

    @Test
    void modelWithoutDefinitionIsNotSupported() {
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(NE, "noSuchModel", params());
        assertTrue(result.isEmpty());
        assertEquals("4000010", CommQueryWithConfig.getErrInfo("noSuchModel"));
    }

    @Test
    void missingMandatoryInputIsAnInvalidParam() {
        Map<String, List<Object>> result = CommQueryWithConfig.commonQueryWithConfig(NE, "trunk", params());
        assertTrue(result.isEmpty());
        assertEquals("4000024", CommQueryWithConfig.getErrInfo("trunk"));
        // A value that carries a line break and a second command is expected to end with the same
        // code as a missing value.
        CommQueryWithConfig.commonQueryWithConfig(NE, "trunk", params("vlanId", "10\ndisplay vlan 10"));
        assertEquals("4000024", CommQueryWithConfig.getErrInfo("trunk"));
    }
}

package com.huawei.nce.anly.inv.cbb.anlyinv;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for NCE's PerfInvDatas: inventory rows by row key.
 */
public class PerfInvDatas {
    private final Map<String, Map<String, Object>> datas = new LinkedHashMap<>();

    public Map<String, Map<String, Object>> getDatas() {
        return datas;
    }
}

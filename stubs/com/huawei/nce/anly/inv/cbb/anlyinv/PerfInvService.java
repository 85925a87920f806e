package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.resthelper.RestfulProxy;
import com.utraffic.cbb.common.util.JsonUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for NCE's PerfInvService: reads the rows of one inventory type from the platform
 * (GET /rest/anlyinv/v1/inventory/{type}, a JSON list of rows) and keeps those whose fields equal every
 * entry of the filter map, reduced to the asked properties, one page of them.
 */
public final class PerfInvService {
    private static final String INV_URL = "/rest/anlyinv/v1/inventory/";

    private PerfInvService() {
    }

    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filterMap, List<String> properties,
        Object sortCriteria, Object joinCriteria) throws ServiceException {
        return queryInventory(resType, Integer.MAX_VALUE, 0, filterMap, properties, sortCriteria, joinCriteria);
    }

    public static PerfInvDatas queryInventory(String resType, int pageSize, int offset, Map<String, Object> filterMap,
        List<String> properties, Object sortCriteria, Object joinCriteria) throws ServiceException {
        RestfulResponse rsp = RestfulProxy.get(INV_URL + resType, new RestfulParametes());
        if (rsp.getStatus() != 200) {
            throw new ServiceException("query inventory " + resType + " failed, status " + rsp.getStatus());
        }
        List<Map<String, Object>> rows =
            JsonUtil.fromJson(rsp.getResponseContent(), new TypeReference<List<Map<String, Object>>>() {});
        PerfInvDatas result = new PerfInvDatas();
        int index = 0;
        for (Map<String, Object> row : rows == null ? List.<Map<String, Object>>of() : rows) {
            if (!matches(row, filterMap) || index++ < offset || result.getDatas().size() >= pageSize) {
                continue;
            }
            Map<String, Object> kept = new LinkedHashMap<>(row);
            if (properties != null) {
                kept.keySet().retainAll(properties);
            }
            result.getDatas().put(String.valueOf(index), kept);
        }
        return result;
    }

    private static boolean matches(Map<String, Object> row, Map<String, Object> filterMap) {
        if (filterMap == null) {
            return true;
        }
        for (Map.Entry<String, Object> entry : filterMap.entrySet()) {
            if (!Objects.equals(Objects.toString(row.get(entry.getKey()), null), Objects.toString(entry.getValue()))) {
                return false;
            }
        }
        return true;
    }
}

package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory criteria.
 * 
 */
public class InventoryCriteria {

    /**
     * Fluent builder that produces a flat string map; list and map values are stored as JSON text.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    protected final Map<String, String> map = new HashMap<>();

    private final List<Map<String, String>> joins = new ArrayList<>();

    private final Map<String, Object> paramMap = new HashMap<>();

    /**
     * Gets Map of construction conditions.
     *
     * @return Map of construction conditions.
     * @throws ServiceException service exception.
     */
    public Map<String, String> toMap() throws ServiceException {
        // Returns the live map, not a copy. "filter" is written only when params exist, so
        // removing the last param does not erase a filter written by an earlier call.
        if (!joins.isEmpty()) {
            map.put("joinAttr", toJson(joins));
        }
        if (!paramMap.isEmpty()) {
            map.put("filter", toJson(paramMap));
        }
        return map;
    }

    /**
     * Add join attribute.
     *
     * @param joinCriteria joinCriteria
     * @return InventoryCriteria
     * @throws ServiceException service exception.
     */
    public InventoryCriteria join(InventoryCriteria joinCriteria) throws ServiceException {
        // Stores joinCriteria's live map. Its params are encoded by the toMap call made here, not
        // by later ones.
        joins.add(joinCriteria.toMap());
        return this;
    }

    /**
     * Select attribute.
     *
     * @param columns columns
     * @return InventoryCriteria
     * @throws ServiceException service exception.
     */
    public InventoryCriteria select(String... columns) throws ServiceException {
        // For example, select("a", "b") stores attr as ["a","b"].
        map.put("attr", toJson(Arrays.asList(columns)));
        return this;
    }

    /**
     * Add filter condition.
     *
     * @param condition filter condition.
     * @return InventoryCriteria
     */
    public InventoryCriteria where(String condition) {
        map.put("filterDsc", condition);
        return this;
    }

    /**
     * set parameter.
     *
     * @param param parameter name.
     * @param value parameter value.
     * @return InventoryCriteria
     */
    public InventoryCriteria setParam(String param, Object value) {
        paramMap.put(param, value);
        return this;
    }

    /**
     * remove parameter.
     *
     * @param param parameter name.
     * @return InventoryCriteria
     */
    public InventoryCriteria removeParam(String param) {
        paramMap.remove(param);
        return this;
    }

    /**
     * add sort attribute.
     *
     * @param columns columns
     * @return InventoryCriteria
     * @throws ServiceException service exception.
     */
    public InventoryCriteria sort(String... columns) throws ServiceException {
        map.put("sort", toJson(Arrays.asList(columns)));
        return this;
    }

    /**
     * Set pagenum.
     *
     * @param page page
     * @return InventoryCriteria
     */
    public InventoryCriteria page(int page) {
        // Numbers are stored as decimal strings, for example page(2) gives pageNumber "2".
        map.put("pageNumber", String.valueOf(page));
        return this;
    }

    /**
     * Set pagesize.
     *
     * @param size size
     * @return InventoryCriteria
     */
    public InventoryCriteria size(int size) {
        map.put("pageCapacity", String.valueOf(size));
        return this;
    }

    /**
     * obj to json string.
     * @param obj obj
     * @return json str
     * @throws ServiceException service exception
     */
    protected String toJson(Object obj) throws ServiceException {
        try {
            return mapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw new ServiceException("Error occurred when write json.");
        }
    }

    /**
     * delete.
     * 
     * @param uuids uuids
     * @return InventoryCriteria
     * @throws ServiceException service exception.
     */
    public InventoryCriteria delete(Collection<String> uuids) throws ServiceException {
        // Stored as a JSON array, for example ["u1","u2"].
        map.put("srcUuidList", toJson(uuids));
        return this;
    }
}

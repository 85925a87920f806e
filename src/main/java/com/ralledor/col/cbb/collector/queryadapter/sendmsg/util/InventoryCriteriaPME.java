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

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Inventory criteria
 *
 */
public class InventoryCriteriaPME {

    /**
     * Builder for a second request layout: params are nested twice. For example, setParam("a", 1)
     * gives filter {"filterData":"{\"a\":1}"}, where filterData is JSON text inside JSON.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    protected final Map<String, String> map = new HashMap<>();

    private final List<Map<String, String>> joins = new ArrayList<>();

    protected final Map<String, Object> paramMap = new HashMap<>();

    private final Map<String, Object> filter = new HashMap<>();

    /**
     * build criteria.
     *
     * @return Map of construction conditions.
     * @throws ServiceException
     *             service exception
     */
    public Map<String, String> toMap() throws ServiceException {
        // Returns the live map. Once filterData is set, removing all params does not clear it.
        if (!joins.isEmpty()) {
            map.put("joinAttr", toJson(joins));
        }
        if (!paramMap.isEmpty()) {
            filter.put("filterData", toJson(paramMap));
        }
        if (!filter.isEmpty()) {
            map.put("filter", toJson(filter));
        }
        return map;
    }

    /**
     * 连接查询
     *
     * @param joinCriteria
     *            InventoryCriteria
     * @return InventoryCriteria
     * @throws ServiceException
     *             service exception
     */
    public InventoryCriteriaPME join(InventoryCriteriaPME joinCriteria) throws ServiceException {
        joins.add(joinCriteria.toMap());
        return this;
    }


    /**
     * select attr.
     *
     * @param columns
     *            column name
     * @return InventoryCriteria
     * @throws ServiceException
     *             service exception
     */
    public InventoryCriteriaPME select(String... columns) throws ServiceException {
        // Comma-joined rather than JSON, for example "a,b". A column name containing a comma
        // cannot be told apart from two names.
        map.put("fields", StringUtils.join(columns, ","));
        return this;
    }

    /**
     * add filter str.
     *
     * @param condition
     *            conditions
     * @return InventoryCriteria
     */
    public InventoryCriteriaPME where(String condition) {
        // Goes into the nested filter object, unlike InventoryCriteria and unlike the join
        // subclass override.
        filter.put("filterDsc", condition);
        return this;
    }

    /** add parameter */
    public InventoryCriteriaPME setParam(String param, Object value) {
        paramMap.put(param, value);
        return this;
    }

    /**
     * @param param
     *            param
     * @return InventoryCriteria
     */
    public InventoryCriteriaPME removeParam(String param) {
        paramMap.remove(param);
        return this;
    }

    /**
     * sort.
     *
     * @param columns
     *            sort key
     * @return InventoryCriteria
     * @throws ServiceException
     *             service exception
     */
    public InventoryCriteriaPME sort(String... columns) throws ServiceException {
        map.put("sort", toJson(Arrays.asList(columns)));
        return this;
    }

    /**
     * page number.
     *
     * @param pageNum
     *            pageNum
     * @return InventoryCriteria
     */
    public InventoryCriteriaPME pageNum(int pageNum) {
        // These keys are lowercase "pagenum"/"pagesize", not InventoryCriteria's
        // pageNumber/pageCapacity.
        map.put("pagenum", String.valueOf(pageNum));
        return this;
    }

    /**
     * page size.
     *
     * @param pageSize
     *            page size
     * @return InventoryCriteria
     */
    public InventoryCriteriaPME pageSize(int pageSize) {
        map.put("pagesize", String.valueOf(pageSize));
        return this;
    }

    /**
     * toJson.
     *
     * @param obj obj
     * @return result
     * @throws ServiceException service exception.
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
     * @param uuids
     *            resource records
     * @return InventoryCriteria
     * @throws ServiceException service exception.
     */
    public InventoryCriteriaPME delete(Collection<String> uuids) throws ServiceException {
        // Comma-joined, for example ids "u1,u2".
        map.put("ids", StringUtils.join(uuids, ","));
        return this;
    }
}

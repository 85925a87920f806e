package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * class InventoryJoinCriteriaPME
 * 
 */
public class InventoryJoinCriteriaPME extends InventoryCriteriaPME {

    /**
     * select join attribute.
     *
     * @param refAttrs
     *            join attributes.
     * @return InventoryJoinCriteria
     * @throws ServiceException
     *             service exception.
     */
    public InventoryJoinCriteriaPME selectJoin(String[]... refAttrs) throws ServiceException {
        // Pairs {name, alias} as in InventoryJoinCriteria: short entries are skipped and a
        // repeated name keeps the last alias.
        HashMap<Object, Object> aliasMap = new HashMap<>();
        for (String[] refAttr : refAttrs) {
            if (refAttr.length > 1) {
                aliasMap.put(refAttr[0], refAttr[1]);
            }
        }
        map.put("refAttr", toJson(aliasMap));
        return this;
    }

    /**
     * Constructor.
     *
     * @param refRes
     *            ref resource.
     * @param refKey
     *            ref key.
     * @param attr
     *            ref attribute.
     */
    public InventoryJoinCriteriaPME(String refRes, String refKey, String attr) {
        map.put("attr", attr);
        map.put("refRes", refRes);
        map.put("refKey", refKey);
    }

    /**
     * add filter condition.
     *
     * @param condition
     *            filter condition.
     * @return InventoryJoinCriteriaPME
     */
    @Override
    public InventoryJoinCriteriaPME where(String condition) {
        // Puts filterDsc at the top level of this map, not in the nested filter object used by the
        // parent.
        map.put("filterDsc", condition);
        return this;
    }

    /**
     * Gets Map of construction conditions.
     *
     * @return Map of construction conditions.
     * @throws ServiceException
     *             service exception.
     */
    @Override
    public Map<String, String> toMap() throws ServiceException {
        // Replaces the parent's toMap entirely, so joins and the nested filter are never written.
        // filterData goes at the top level only when a where condition exists; without one, params
        // are dropped, and with no params it is "{}".
        if (map.containsKey("filterDsc"))
            map.put("filterData", toJson(paramMap));
        return map;
    }

}

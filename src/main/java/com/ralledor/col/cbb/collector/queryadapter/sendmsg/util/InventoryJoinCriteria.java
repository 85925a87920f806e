package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.util.HashMap;

/**
 * Inventory join criteria.
 *
 */
public class InventoryJoinCriteria extends InventoryCriteria {

    /**
     * Constructor.
     *
     * @param refRes ref resource.
     * @param refKey ref key.
     * @param attr   ref attribute.
     */
    public InventoryJoinCriteria(String refRes, String refKey, String attr) {
        // Sets attr to the single string given; a later select() replaces it with a JSON list.
        map.put("attr", attr);
        map.put("refRes", refRes);
        map.put("refKey", refKey);
    }

    /**
     * select join attribute.
     *
     * @param refAttrs join attributes.
     * @return InventoryJoinCriteria
     * @throws ServiceException service exception.
     */
    public InventoryJoinCriteria selectJoin(String[]... refAttrs) throws ServiceException {
        // Each entry is {name, alias}. Entries shorter than two are skipped, extra elements are
        // ignored, and a repeated name keeps the last alias. For example, {"a","x"},{"b"} gives
        // {"a":"x"}.
        HashMap<Object, Object> aliasMap = new HashMap<>();
        for (String[] refAttr : refAttrs) {
            if (refAttr.length > 1) {
                aliasMap.put(refAttr[0], refAttr[1]);
            }
        }
        map.put("refAttr", toJson(aliasMap));
        return this;
    }
}

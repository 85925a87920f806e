package com.ralledor.col.cbb.collector.queryadapter.routequery.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null-tolerant emptiness checks: a null argument and an empty one both count as empty.
 */
public final class ValidateUtil
{

    private ValidateUtil()
    {

    }

    /**
     * 校验非空.
     *
     * @param inputSet 目标集合
     * @return true 集合为空; false 集合不为空
     */
    public static boolean isEmpty(Collection<?> inputSet)
    {
        return ((inputSet == null) || inputSet.isEmpty());
    }

    /**
     * 校验非空
     *
     * @param inputMap 目标k-v
     * @return true inputMap为空; false inputMap不为空
     */
    public static boolean isEmpty(Map<?, ?> inputMap)
    {
        return ((inputMap == null) || inputMap.isEmpty());
    }

    /**
     * 校验非空
     *
     * @param inputArray 目标数组
     */
    public static boolean isEmpty(Object[] inputArray)
    {
        // Array length is never negative, so this is true only for length zero.
        return ((inputArray == null) || (inputArray.length <= 0));
    }
}

/*
 * Process-wide registry of meids currently being worked on, used as a per-meid lock: addNE claims
 * an id and delNE releases it, and both synchronize on neSet so check-and-add is atomic.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import java.util.HashSet;
import java.util.Set;

public class NECacheMgrt
{

    private static final NECacheMgrt INSTANCE = new NECacheMgrt();

    private Set<String> neSet = new HashSet<String>();

    public static NECacheMgrt getInstance()
    {
        return INSTANCE;
    }

    /**
     * @Title: addNE
     * @param neId
     * @return boolean true 该对象已在处理中; false 已登记该对象
     */
    public boolean addNE(String neId)
    {
        boolean ret = false;
        synchronized (neSet)
        {
            // Returns true when the id is already claimed, and false once this call has claimed
            // it.
            if (neSet.contains(neId))
            {
                ret = true;
            }
            else
            {
                neSet.add(neId);
                ret = false;
            }
        }
        return ret;
    }

    /**
     * @Title: delNE
     * @param neId
     * @return void
     */
    public void delNE(String neId)
    {
        synchronized (neSet)
        {
            neSet.remove(neId);
        }
    }
}

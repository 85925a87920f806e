/*
 * Static entry points for ACL policy creation, reply parsing and device version checks. Each
 * method passes its arguments unchanged to the one instance from AclQuerierImpl.getInstance() and
 * returns that result, so all behavior lives there.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.acl.impl.AclQuerierImpl;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;

public final class AclQuerier {
    /**
     * Not instantiable; callers use only the static methods.
     */
    private AclQuerier() {
    }

    public static DisposeAclInfoRsp createPolicy(DisposeAclInfoReq disposeAclInfoReq, String devVersion) {
        return AclQuerierImpl.getInstance().createPolicy(disposeAclInfoReq, devVersion);
    }

    public static String parseReply(String response) {
        return AclQuerierImpl.getInstance().parseReply(response);
    }

    public static String checkDeviceVersion(CommParam commParam) {
        return AclQuerierImpl.getInstance().checkDeviceVersion(commParam);
    }

}

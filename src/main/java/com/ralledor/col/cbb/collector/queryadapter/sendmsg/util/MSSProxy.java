/*
 * Fetches a model's property names over REST and turns a flat map of communication attributes into
 * protocol parameter objects registered on a CommParam. getModelProperty sends a GET to the model
 * path and, on a 200 reply, hands the body to validRsp, which reads
 * resourceEntities[0].infomodel.basic.property and collects each entry's name; a missing reply,
 * non-200 status, backend exception or unparsable body yields null. transCommParam dispatches on
 * the protocol code to the Telnet, SSH or SNMP builder, and the SNMP branch dispatches again on
 * version. Each builder reads only keys present in the map, resolves the host through transHostIP
 * and adds its result under a ProtocolType.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.AuthType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.PrivacyType;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.SnmpVersion;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.ssh.model.SSHParam;
import com.ralledor.col.cbb.protocol.restproxy.telnet.model.TelParam;
import com.ralledor.col.framework.run.util.validate.JsonField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MSSProxy
{
    
    /**
     * rest回复状态码 HTTP成功
     */
    public static final int STATUS_OK = 200;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(MSSProxy.class);
    
    /**
     * 资产管理中模型的路径
     */
    private static final String MODELCFG_URL = "/rest/pmeresmgmt/v1/models/";
    
    /**
    * 获取数据的ip地址
    */
    private static final String IPADDRESS = "ip_addr";
    
    /**
     * 公共的入参--协议
     */
    private static final String COMMONPARA_PROTOCOL = "protocol";
    
    /**
     * 公共的入参--版本
     */
    private static final String COMMONPARA_VERSION = "version";
    
    /**
     * 公共的参数 ---端口号
     */
    private static final String COMMONPARA_PORT = "port_number";
    
    /**
     * 公共的参数---SSH公钥私钥里面的私钥文件
     */
    private static final String COMMONPARA_USERSSHKEY = "usersshkey";
    
    /**
     * 公共参数 ---用户名
     */
    private static final String COMMONPARA_USER = "user_name";
    
    /**
     * SNMP参数--读团体字
     */
    private static final String COMMONPARA_RD_COMMUNITY = "community_rd";
    
    /**
     * SNMP V3 参数--安全用户
     */
    private static final String COMMONPARA_SAFE_USER = "safe_user";
    
    /**
     * TELNET参数--登录密码
     */
    private static final String COMMONPARA_PD = "password";
    
    /**
     * 认证密码
     */
    private static final String COMMONPARA_CERTF_PD = "certf_passwd";
    
    /**
     * 加密密码
     */
    private static final String COMMONPARA_ENCRYPT_PD = "encrypt_passwd";
    
    /**
     * 加密协议
     */
    private static final String COMMONPARA_ENCRYPT_PROTCL = "encrypt_protcl";
    
    /**
     * 认证协议
     */
    private static final String COMMONPARA_CERTF_PROTCL = "certf_protcl";
    
    /**
     * 协议类型--SSH
     */
    private static final String COMMONPARA_PROTOCOL_SSH = "0";
    
    /**
     * 协议类型--TELNET
     */
    private static final String COMMONPARA_PROTOCOL_TELNET = "1";
    
    /**
     * 协议类型--SNMP
     */
    private static final String COMMONPARA_PROTOCOL_SNMP = "2";
    
    /**
     * 协议类型--NETCONF
     */
    private static final String COMMONPARA_PROTOCOL_NETCONF = "3";
    
    /**
     * SNMP的版本号 V1
     */
    private static final String COMMONPARA_PROTOCOL_SNMP_V1 = "0";
    
    /**
     * SNMP的版本号 V2
     */
    private static final String COMMONPARA_PROTOCOL_SNMP_V2C = "1";
    
    /**
     * SNMP的版本号 V2 Stern
     */
    private static final String COMMONPARA_PROTOCOL_SNMP_V2CSTERN = "2";
    
    /**
     * SNMP的版本号 V3 
     */
    private static final String COMMONPARA_PROTOCOL_SNMP_V3 = "3";
    
    /**
     * ssh,telnet
     */
    private static final String COMMONPARA_ENABLE_SUPER = "enable_super";
    
    /**
     * ssh,telnet
     */
    private static final String COMMONPARA_SUPER_LEVEL = "super_level";
    
    /**
     * ssh,telnet
     */
    private static final String COMMONPARA_SUPER_PWORD = "super_password";
    
    /**
     * ssh,telnet
     */
    private static final String COMMONPARA_SUPER_OPERATE = "super_operate";
    
    /**
     * One shared mapper serves every call; it is used only for readTree, which ObjectMapper
     * supports concurrently.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    
    /**
     * Private so the all-static helper is never instantiated.
     */
    private MSSProxy()
    {
    }
    
    /**
     * 规则：根据传进来的model信息获取模型的属性信息
     * @param modelName
     * @return model列表属性
     */
    public static List<String> getModelProperty(String modelName)
    {
        // Only ServiceException from the backend is caught here; it is logged and the method falls
        // through to return null, so callers get null rather than that exception.
        try
        {
            RestfulParametes restparametes = new RestfulParametes();
            // The model name is appended directly to MODELCFG_URL, so "port" requests
            // /rest/pmeresmgmt/v1/models/port; the parameter set stays empty.
            RestfulResponse resp = new RestAdapter(RestfulBackendProxy.getRestful()).get(MODELCFG_URL + modelName,
                    restparametes);
            // A missing reply and a non-200 status both log and return null, so only a 200 reply
            // reaches validRsp.
            if (resp == null)
            {
                LOGGER.error("model {} getModelProperty from inv but rsp is null", modelName);
                return null;
            }
            if (MSSProxy.STATUS_OK != resp.getStatus())
            {
                LOGGER.error("model {} getModelProperty from inv but status is {}", modelName, resp.getStatus());
                return null;
            }
            return validRsp(resp);
        }
        catch (ServiceException e)
        {
            LOGGER.error("model {} getModelProperty from inv exception {}", modelName, e);
        }
        return null;
    }
    
    /**
     * Walks resourceEntities, its first element, infomodel, basic and property in turn, returning
     * null as soon as any level is absent; only the first resource entity is read, and a body that
     * is not valid JSON is logged and also gives null.
     */
    private static List<String> validRsp(RestfulResponse rsp)
    {
        try
        {
            if (rsp == null || rsp.getResponseContent() == null)
            {
                return null;
            }
            // readTree throws IOException for text that is not JSON, which the catch below turns
            // into a logged null result.
            JsonNode obj = MAPPER.readTree(rsp.getResponseContent());
            if (obj == null || (obj.get("resourceEntities") == null))
            {
                return null;
            }
            JsonNode arr = obj.get("resourceEntities");
            if (arr == null || (arr.elements() == null))
            {
                return null;
            }
            // JsonNode.get(0) returns null for an empty array or a non-array node, so an empty
            // resourceEntities list yields null rather than an empty result.
            JsonNode info = arr.get(0);
            if (info == null || null == info.get("infomodel"))
            {
                return null;
            }
            JsonNode infomodel = info.get("infomodel");
            if (infomodel == null || null == infomodel.get("basic"))
            {
                return null;
            }
            JsonNode basic = infomodel.get("basic");
            if (basic == null || null == basic.get("property"))
            {
                return null;
            }
            // 取出其中的property字段，收集每个属性的name
            JsonNode pro = basic.get("property");
            // An empty property array gives an empty list rather than null, which lets callers
            // tell a model with no properties from a failed lookup.
            List<String> rspProList = new ArrayList<String>(1);
            for (int i = 0; i < pro.size(); i++)
            {
                JsonNode data = pro.get(i);
                // One element is added per property entry, whatever getJsonField returns for its
                // name, so the list length equals the property count and keeps the array order.
                rspProList.add(JsonField.getJsonField(data, "name"));
            }
            return rspProList;
        }
        catch (IOException e)
        {  
            LOGGER.error("validRsp failed. errmsg={}", e.getMessage());
        }
        return null;
    }

    /**
     * 根据commInfoMap得到protocol
     * 1.根据protocol确定用哪些属性
     * 2.根据protocol和属性值，构造对应协议参数并加入commParam
     * @param commId
     * @param commInfoMap
     * @param commParam
     */
    public static void transCommParam(String commId, Map<String, Object> commInfoMap, CommParam commParam)
    {
        // A missing or null protocol only logs and leaves commParam untouched, as does an unknown
        // code. The value is compared through toString, so Integer 2 and String "2" both select
        // SNMP.
        if (null != commInfoMap.get(COMMONPARA_PROTOCOL))
        {
            String protocol = commInfoMap.get(COMMONPARA_PROTOCOL).toString();
            if (protocol.equals(COMMONPARA_PROTOCOL_SNMP))
            {
                transSnmpVXParam(commInfoMap, commParam);
            }
            else if (protocol.equals(COMMONPARA_PROTOCOL_SSH)
                    // Netconf复用SSH协议，故此处保持一致
                    || protocol.equals(COMMONPARA_PROTOCOL_NETCONF))
            {
                // NETCONF entries are therefore stored under ProtocolType.SSHV2 with the same
                // fields as SSH.
                transSSHParam(commInfoMap, commParam);
            }
            else if (protocol.equals(COMMONPARA_PROTOCOL_TELNET))
            {
                transTelnetParam(commInfoMap, commParam);
            }
            else
            {
                LOGGER.error("commId {} 's protocol {} cannot trans to commParam", commId, protocol);
            }
        }
        else
        {
            LOGGER.error("commId {} has no protocol", commId);
        }
    }
    
    /**
     * Builds a TelParam, calling each setter only when its key is present, so absent keys leave
     * the TelParam's own defaults in place. Port is parsed with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException out through transCommParam, which does not catch it.
     */
    private static void transTelnetParam(Map<String, Object> commInfoMap, CommParam commParam)
    {
        // TELNET
        TelParam param = new TelParam();
        param.setHostIP(transHostIP(commInfoMap, commParam));
        if (commInfoMap.containsKey(COMMONPARA_PORT))
        {
            param.setPort(Integer.parseInt(commInfoMap.get(COMMONPARA_PORT).toString()));
        }
        if (commInfoMap.containsKey(COMMONPARA_USER))
        {
            param.setUserName(commInfoMap.get(COMMONPARA_USER).toString());
        }
        if (commInfoMap.containsKey(COMMONPARA_PD))
        {
            param.setPaswd(commInfoMap.get(COMMONPARA_PD).toString());
        }
        // Privilege fields are filled before registration, so the object added to commParam is
        // complete.
        transSuperParam(commInfoMap, param);
        commParam.addProtElement(ProtocolType.TELNET, param);
    }
    
    /**
     * Unlike the Telnet builder, collects values into locals first because SSHParam takes them
     * through its constructor: an absent port becomes 0 and absent strings become empty. The fifth
     * constructor argument is passed as null; privilege fields are set afterwards by
     * transSSHSuperParam.
     */
    private static void transSSHParam(Map<String, Object> commInfo, CommParam commParam)
    {
        // SSH
        int port = 0;
        String hostIp = "";
        String username = "";
        String pass = "";
        String userSshKey = "";
        if (commInfo.containsKey(COMMONPARA_PORT))
        {
            port = Integer.parseInt(commInfo.get(COMMONPARA_PORT).toString());
        }
        if (commInfo.containsKey(COMMONPARA_USER))
        {
            username = commInfo.get(COMMONPARA_USER).toString();
        }
        hostIp = transHostIP(commInfo, commParam);
        if (commInfo.containsKey(COMMONPARA_PD))
        {
            pass = commInfo.get(COMMONPARA_PD).toString();
        }
        if (commInfo.containsKey(COMMONPARA_USERSSHKEY))
        {
            userSshKey = commInfo.get(COMMONPARA_USERSSHKEY).toString();
        }
        SSHParam param = new SSHParam(hostIp, username, pass, port, null, userSshKey);
        transSSHSuperParam(commInfo, param);
        commParam.addProtElement(ProtocolType.SSHV2, param);
    }
    
    /**
     * Dispatches on the version code: "3" to V3, "1" and "2" both to the V2C builder, and "0" to
     * V1; any other code adds nothing and logs nothing. The version entry must be present and
     * non-null, since toString is called on it directly.
     */
    private static void transSnmpVXParam(Map<String, Object> commInfoMap, CommParam commParam)
    {
        // SNMP
        String protver = commInfoMap.get(COMMONPARA_VERSION).toString();
        if (protver.equals(COMMONPARA_PROTOCOL_SNMP_V3))
        {
            //V3
            transSnmpV3Param(commInfoMap, commParam);
        }
        else if (protver.equals(COMMONPARA_PROTOCOL_SNMP_V2C)
                || protver.equals(COMMONPARA_PROTOCOL_SNMP_V2CSTERN))
        {
            //V2C or V2C Stern
            transSnmpV2CParam(commInfoMap, commParam);
        }
        else if (protver.equals(COMMONPARA_PROTOCOL_SNMP_V1))
        {
            //V1
            transSnmpV1Param(commInfoMap, commParam);
        }
    }
    
    private static String transHostIP(Map<String, Object> commInfoMap, CommParam commParam)
    {
        String hostIP = "";
        // 需要判断commInfoMap中是否有ip_addr属性，有时候数据库里没有，而在资产管理接口管理IP地址上，此时需要取用资产管理中接口时的地址
        if (!commInfoMap.containsKey(IPADDRESS) || (null == commInfoMap.get(IPADDRESS)))
        {
            hostIP = commParam.getManageIp();
        }
        else
        {
            // 如果包含，则将其值解析出来，此时可能由于数据库里设置为null等，因此需要判断取得的值后
            hostIP = commInfoMap.get(IPADDRESS).toString();
            // The string comparison catches a value stored as the four-letter text null, which
            // passes the earlier null check.
            if (hostIP.isEmpty() || StringUtils.equals(hostIP, "null"))
            {
                hostIP = commParam.getManageIp();
            }
        }
        return hostIP;
    }
    
    /**
     * Reads the auth and privacy codes as ints, defaulting to 0 when absent, and maps them through
     * AuthType.valueOf and PrivacyType.valueOf. The security name comes from safe_user, not
     * user_name, and passwords default to empty strings.
     */
    private static void transSnmpV3Param(Map<String, Object> commInfo, CommParam commParam)
    {
        int port = 0;
        int auth = 0;
        int privacy = 0;
        String hostIp = "";
        String user = "";
        String certPd = "";
        String privPd = "";
        if (commInfo.containsKey(COMMONPARA_PORT))
        {
            port = Integer.parseInt(commInfo.get(COMMONPARA_PORT).toString());
        }
        if (commInfo.containsKey(COMMONPARA_CERTF_PROTCL))
        {
            auth = Integer.parseInt(commInfo.get(COMMONPARA_CERTF_PROTCL).toString());
        }
        if (commInfo.containsKey(COMMONPARA_ENCRYPT_PROTCL))
        {
            privacy = Integer.parseInt(commInfo.get(COMMONPARA_ENCRYPT_PROTCL).toString());
        }
        hostIp = transHostIP(commInfo, commParam);
        AuthType authType = AuthType.valueOf(auth);
        PrivacyType privType = PrivacyType.valueOf(privacy);
        if (commInfo.containsKey(COMMONPARA_CERTF_PD))
        {
            certPd = commInfo.get(COMMONPARA_CERTF_PD).toString();
        }
        if (commInfo.containsKey(COMMONPARA_ENCRYPT_PD))
        {
            privPd = commInfo.get(COMMONPARA_ENCRYPT_PD).toString();
        }
        if (commInfo.containsKey(COMMONPARA_SAFE_USER))
        {
            user = commInfo.get(COMMONPARA_SAFE_USER).toString();
        }
        V3SnmpParam v3param = new V3SnmpParam(hostIp, port, user, authType, certPd, privType, privPd);
        commParam.addProtElement(ProtocolType.SNMPV3, v3param);
    }
    
    /**
     * Reads port (0 if absent) and the read community from community_rd (empty if absent), then
     * registers a SnmpVersion.V2C parameter under ProtocolType.SNMPV2C; version codes "1" and "2"
     * both end here, so they produce identical objects.
     */
    private static void transSnmpV2CParam(Map<String, Object> commInfo, CommParam commParam)
    {
        String community = "";
        int port = 0;
        String hostIp = "";
        if (commInfo.containsKey(COMMONPARA_PORT))
        {
            port = Integer.parseInt(commInfo.get(COMMONPARA_PORT).toString());
        }
        if (commInfo.containsKey(COMMONPARA_RD_COMMUNITY))
        {
            community = commInfo.get(COMMONPARA_RD_COMMUNITY).toString();
        }
        hostIp = transHostIP(commInfo, commParam);
        V1And2cSnmpParam param = new V1And2cSnmpParam(hostIp, port, community, SnmpVersion.V2C);
        commParam.addProtElement(ProtocolType.SNMPV2C, param);
    }
    
    /**
     * Same fields and defaults as the V2C builder; only SnmpVersion.V1 and the ProtocolType.SNMPV1
     * key differ.
     */
    private static void transSnmpV1Param(Map<String, Object> commInfo, CommParam commParam)
    {
        String community = "";
        int port = 0;
        String hostIp = "";
        if (commInfo.containsKey(COMMONPARA_PORT))
        {
            port = Integer.parseInt(commInfo.get(COMMONPARA_PORT).toString());
        }
        if (commInfo.containsKey(COMMONPARA_RD_COMMUNITY))
        {
            community = commInfo.get(COMMONPARA_RD_COMMUNITY).toString();
        }
        hostIp = transHostIP(commInfo, commParam);
        V1And2cSnmpParam param = new V1And2cSnmpParam(hostIp, port, community, SnmpVersion.V1);
        commParam.addProtElement(ProtocolType.SNMPV1, param);
    }
    
    /**
     * 根据Map生成SNMP V2C的对象
     * @param commInfoMap commInfo信息
     * @param commParam 通用的参数
     */
    public static void toTransSnmpV2CParam(Map<String, Object> commInfoMap, CommParam commParam)
    {
        // SNMP
        transSnmpV2CParam(commInfoMap, commParam);
    }
    
    /**
     * Copies enable_super, super_level and super_operate as ints and super_password as text onto
     * the TelParam, each only when its key is present; a non-numeric int value throws
     * NumberFormatException.
     */
    private static void transSuperParam(Map<String, Object> commInfoMap, TelParam param)
    {
        if (commInfoMap.containsKey(COMMONPARA_ENABLE_SUPER))
        {
            param.setEnableSuper(Integer.parseInt(commInfoMap.get(COMMONPARA_ENABLE_SUPER).toString()));
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_LEVEL))
        {
            param.setSuperLevel(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_LEVEL).toString()));
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_PWORD))
        {
            param.setSuperPassword(commInfoMap.get(COMMONPARA_SUPER_PWORD).toString());
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_OPERATE))
        {
            param.setSuperOperate(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_OPERATE).toString()));
        }
    }
    
    /**
     * Applies the same four keys to an SSHParam; keep it in step with transSuperParam so Telnet
     * and SSH read privilege settings alike.
     */
    private static void transSSHSuperParam(Map<String, Object> commInfoMap, SSHParam param)
    {
        if (commInfoMap.containsKey(COMMONPARA_ENABLE_SUPER))
        {
            param.setEnableSuper(Integer.parseInt(commInfoMap.get(COMMONPARA_ENABLE_SUPER).toString()));
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_LEVEL))
        {
            param.setSuperLevel(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_LEVEL).toString()));
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_PWORD))
        {
            param.setSuperPassword(commInfoMap.get(COMMONPARA_SUPER_PWORD).toString());
        }
        if (commInfoMap.containsKey(COMMONPARA_SUPER_OPERATE))
        {
            param.setSuperOperate(Integer.parseInt(commInfoMap.get(COMMONPARA_SUPER_OPERATE).toString()));
        }
    }
}

package com.ralledor.col.cbb.protocol.restproxy.snmp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.RestProtocolService;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.SnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V1And2cSnmpParam;
import com.ralledor.col.cbb.protocol.restproxy.snmp.model.V3SnmpParam;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SNMP的REST代理：通过平台协议服务访问设备. <br>
 * 协议服务（基地址为平台URL + /rest/protocolservice/v1，均为POST JSON，成功200，
 * 失败为非200并带 {"code": 错误码, "message": 描述}）：
 * <ul>
 * <li>/snmp/get {"param": P, "oids": [oid...], "index": "i"} -> {"oid": 值或"noSuchInstance"}，取 oid.i</li>
 * <li>/snmp/getnext {"param": P, "oids": [oid...]} -> 按请求顺序 {"下一个完整oid": 值}</li>
 * <li>/snmp/walk {"param": P, "columns": [oid...]} -> {"行索引(实例后缀，无前导点)": {"列oid": 值}}</li>
 * <li>/cli/login {"protocol": "SSH"|"TELNET", "ip", "port", "user", "password"} -> {"sessionId"}</li>
 * <li>/cli/command {"sessionId", "command", "prompts": {提示符: 应答}} -> {"output"}</li>
 * <li>/cli/logout {"sessionId"} -> {}</li>
 * <li>/sshkey {"ip", "port", "user"} -> {"fingerprint"}，网元的SSH主机密钥指纹</li>
 * </ul>
 * P为 {"version": "V1"|"V2C", "ip", "port", "community"} 或
 * {"version": "V3", "ip", "port", "user", "authType", "authPswd", "privType", "privPswd"}。
 */
public class RestSnmpProxy {
    private static final TypeReference<LinkedHashMap<String, String>> VALUES =
        new TypeReference<LinkedHashMap<String, String>>() {};

    private Map<String, Object> param;

    public RestSnmpProxy(SnmpParam snmpParam) throws CommException {
        if (null == snmpParam) {
            throw new CommException(102, "snmp param is null");
        }
        param = new HashMap<>();
        param.put("version", snmpParam.getVersion().name());
        param.put("ip", snmpParam.getIp());
        param.put("port", snmpParam.getPort());
        if (snmpParam instanceof V3SnmpParam) {
            V3SnmpParam v3 = (V3SnmpParam) snmpParam;
            param.put("user", v3.getUser());
            param.put("authType", String.valueOf(v3.getAuthType()));
            param.put("authPswd", v3.getAuthPswd());
            param.put("privType", String.valueOf(v3.getPrivType()));
            param.put("privPswd", v3.getPrivPswd());
        } else {
            param.put("community", ((V1And2cSnmpParam) snmpParam).getCommunity());
        }
    }

    public Map<String, String> getMibValue(String[] oids, String index) throws CommException {
        Map<String, Object> body = request("oids", oids);
        body.put("index", index);
        return RestProtocolService.post("/snmp/get", body, VALUES);
    }

    public Map<String, String> getNextMibValue(String[] oids) throws CommException {
        return RestProtocolService.post("/snmp/getnext", request("oids", oids), VALUES);
    }

    public Map<String, LinkedHashMap<String, String>> getBatchMibValue(String[] columns) throws CommException {
        return RestProtocolService.post("/snmp/walk", request("columns", columns),
            new TypeReference<LinkedHashMap<String, LinkedHashMap<String, String>>>() {});
    }

    public void release() {
        param = null;
    }

    private Map<String, Object> request(String key, String[] oids) throws CommException {
        if (null == param) {
            throw new CommException(4000013, "snmp proxy is released");
        }
        Map<String, Object> body = new HashMap<>();
        body.put("param", param);
        body.put(key, Arrays.asList(oids));
        return body;
    }
}

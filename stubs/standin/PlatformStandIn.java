/*
 * Runs an HTTP server on the loopback address that answers the platform's inventory, login-info,
 * fingerprint, comm-param, model and protocol-service paths from JSON network files read at
 * construction. handle parses the query and JSON body, and route picks a handler by exact path,
 * with unknown paths falling through to the model lookup. A null answer becomes 404, a
 * StandInException its own status and code, and any other runtime error 500, each as a {code,
 * message} body. SNMP and CLI requests succeed only for a known NE IP with a listed community,
 * user or user-password pair, compared after trying to decrypt the secret. Sessions and
 * per-command reply turns sit in concurrent maps shared by server threads.
 */
package standin;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain stand-in for the platform and for the devices it commands: one small HTTP server on 127.0.0.1 that
 * plays the inventory (PerfInvService), the resource-discovery login-info service, the DAM fingerprint service,
 * the AgentIntegrate comm-param service, the PME model service and the protocol service (SNMP, SSH/Telnet
 * sessions, SSH host keys; paths as documented in RestSnmpProxy) from network data files.
 *
 * A network file is JSON: {"nes": [NE...], "models": {model: [property...]}}, each NE being
 * {"inventory": {commonuuid, productName, productVersion, manufacturer, ipAddress, deviceRole, dsrcResID},
 *  "login": [login-info rows: protocol "0" ssh / "1" telnet, port_number, user_name, password, usersshkey...],
 *  "snmp": [SNMP rows: snmp_version SNMP_VERSION_V2C|SNMP_VERSION_V3, port, community_rd, userName, ...],
 *  "u2000": {U2000 comm params: SNMPv2, SNMPv3, SSH, TELNET}, "damFingerprint": "...", "sshKey": "...",
 *  "cli": {exact command: reply, or a list of replies answered in turn per NE, the last repeating},
 *  "mib": {full oid: value}}.
 * Passwords and communities are accepted in plain text or encrypted by the CipherManager stand-in.
 */
public class PlatformStandIn {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String PROTOCOL_SERVICE = "/rest/protocolservice/v1";

    private static final String UNKNOWN_COMMAND = "Error: Unrecognized command found at '^' position.\r\n";

    private final List<Map<String, Object>> nes = new ArrayList<>();

    private final Map<String, Object> models = new HashMap<>();

    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();

    private final Map<String, Integer> turns = new ConcurrentHashMap<>();

    private HttpServer server;

    public PlatformStandIn(List<File> networkFiles) throws IOException {
        for (File file : networkFiles) {
            Map<String, Object> network = MAPPER.readValue(file, new TypeReference<Map<String, Object>>() {});
            nes.addAll(list(network.get("nes")));
            models.putAll(map(network.get("models")));
        }
    }

    /**
     * Starts on 127.0.0.1 (port 0: a free one) and points platform.url at it; returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        int bound = server.getAddress().getPort();
        System.setProperty("platform.url", "http://127.0.0.1:" + bound);
        return bound;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            files.add(new File(args[i]));
        }
        int port = new PlatformStandIn(files).start(Integer.parseInt(args[0]));
        System.out.println("platform stand-in listening on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String bodyText = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> body = bodyText.isEmpty() ? new HashMap<>()
                : MAPPER.readValue(bodyText, new TypeReference<Map<String, Object>>() {});
            answer = route(path, query, body);
            if (answer == null) {
                status = 404;
                answer = error(404, "not found: " + path);
            }
        } catch (StandInException e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] out = MAPPER.writeValueAsBytes(answer);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> query, Map<String, Object> body) throws IOException {
        switch (path) {
            case "/rest/anlyinv/v1/inventory/NE":
                return rows("inventory");
            case "/rest/anlyinv/v1/inventory/SNMP":
                return snmpRows();
            case "/rest/resdiscoveryservice/v1/resources/login-info":
                return loginInfo(query);
            case "/rest/dam/v1/fingerprint":
                Object fp = byIp(query.get("DevIP")) == null ? null : byIp(query.get("DevIP")).get("damFingerprint");
                return fp == null ? null : Collections.singletonMap("Fingerprint", fp);
            case "/rest/agentintegrateservice/v1/em/resource/commuparam":
                return commuParam(body);
            case PROTOCOL_SERVICE + "/snmp/get":
                return snmpGet(body);
            case PROTOCOL_SERVICE + "/snmp/getnext":
                return snmpGetNext(body);
            case PROTOCOL_SERVICE + "/snmp/walk":
                return snmpWalk(body);
            case PROTOCOL_SERVICE + "/cli/login":
                return login(body);
            case PROTOCOL_SERVICE + "/cli/command":
                return command(body);
            case PROTOCOL_SERVICE + "/cli/logout":
                sessions.remove(String.valueOf(body.get("sessionId")));
                return new HashMap<>();
            case PROTOCOL_SERVICE + "/sshkey":
                Map<String, Object> ne = byIp(String.valueOf(body.get("ip")));
                return Collections.singletonMap("fingerprint", ne == null ? "" : ne.get("sshKey"));
            default:
                return modelProperty(path);
        }
    }

    private List<Map<String, Object>> rows(String key) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ne : nes) {
            rows.add(map(ne.get(key)));
        }
        return rows;
    }

    private List<Map<String, Object>> snmpRows() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> ne : nes) {
            for (Map<String, Object> row : PlatformStandIn.<Map<String, Object>>list(ne.get("snmp"))) {
                Map<String, Object> withIp = new LinkedHashMap<>(row);
                withIp.put("showName", ip(ne));
                rows.add(withIp);
            }
        }
        return rows;
    }

    private Map<String, Object> loginInfo(Map<String, String> query) throws IOException {
        Map<String, Object> filter = MAPPER.readValue(query.getOrDefault("filter", "{}"),
            new TypeReference<Map<String, Object>>() {});
        Map<String, Object> filterData = MAPPER.readValue(String.valueOf(filter.getOrDefault("filterData", "{}")),
            new TypeReference<Map<String, Object>>() {});
        Map<String, Object> ne = byIp(String.valueOf(filterData.get("ips")));
        return Collections.singletonMap("objects", ne == null ? new ArrayList<>() : list(ne.get("login")));
    }

    private Map<String, Object> commuParam(Map<String, Object> body) {
        List<Object> ids = list(body.get("ResourceID"));
        for (Map<String, Object> ne : nes) {
            String fdn = String.valueOf(map(ne.get("inventory")).get("dsrcResID")).replace("EM=", "");
            if (ne.get("u2000") != null && !ids.isEmpty() && fdn.equals(String.valueOf(ids.get(0)))) {
                return Collections.singletonMap("MECommuParam", Collections.singletonList(ne.get("u2000")));
            }
        }
        return Collections.singletonMap("MECommuParam", new ArrayList<>());
    }

    private Object modelProperty(String path) {
        String prefix = "/rest/pmeresmgmt/v1/models/";
        if (!path.startsWith(prefix) || !models.containsKey(path.substring(prefix.length()))) {
            return null;
        }
        List<Map<String, Object>> props = new ArrayList<>();
        for (Object name : list(models.get(path.substring(prefix.length())))) {
            props.add(Collections.singletonMap("name", name));
        }
        Map<String, Object> infomodel = Collections.singletonMap("basic", Collections.singletonMap("property", props));
        return Collections.singletonMap("resourceEntities",
            Collections.singletonList(Collections.singletonMap("infomodel", infomodel)));
    }

    private TreeMap<String, String> snmpNe(Map<String, Object> body) {
        Map<String, Object> param = map(body.get("param"));
        Map<String, Object> ne = byIp(String.valueOf(param.get("ip")));
        if (ne == null) {
            throw new StandInException(504, 4000013, "snmp request timed out: " + param.get("ip"));
        }
        boolean v3 = "V3".equals(param.get("version"));
        List<Object> accepted = new ArrayList<>();
        for (Map<String, Object> row : PlatformStandIn.<Map<String, Object>>list(ne.get("snmp"))) {
            accepted.add(row.get(v3 ? "userName" : "community_rd"));
        }
        Map<String, Object> u2000 = map(map(ne.get("u2000")).get(v3 ? "SNMPv3" : "SNMPv2"));
        accepted.add(u2000.get(v3 ? "secureUserName" : "readCommunity"));
        if (!accepted.contains(plain(param.get(v3 ? "user" : "community")))) {
            throw new StandInException(401, 4000013, "snmp authentication failed");
        }
        TreeMap<String, String> mib = new TreeMap<>(PlatformStandIn::compareOid);
        map(ne.get("mib")).forEach((oid, value) -> mib.put(oid, String.valueOf(value)));
        return mib;
    }

    private Map<String, String> snmpGet(Map<String, Object> body) {
        TreeMap<String, String> mib = snmpNe(body);
        String index = Objects.toString(body.get("index"), "");
        Map<String, String> result = new LinkedHashMap<>();
        for (Object oid : list(body.get("oids"))) {
            String full = index.isEmpty() ? String.valueOf(oid) : oid + "." + index;
            result.put(String.valueOf(oid), mib.getOrDefault(full, "noSuchInstance"));
        }
        return result;
    }

    private Map<String, String> snmpGetNext(Map<String, Object> body) {
        TreeMap<String, String> mib = snmpNe(body);
        Map<String, String> result = new LinkedHashMap<>();
        for (Object oid : list(body.get("oids"))) {
            Map.Entry<String, String> next = mib.higherEntry(String.valueOf(oid));
            if (next != null) {
                result.put(next.getKey(), next.getValue());
            }
        }
        return result;
    }

    private Map<String, Map<String, String>> snmpWalk(Map<String, Object> body) {
        TreeMap<String, String> mib = snmpNe(body);
        Map<String, Map<String, String>> rows = new LinkedHashMap<>();
        for (Object column : list(body.get("columns"))) {
            String prefix = column + ".";
            for (Map.Entry<String, String> entry : mib.tailMap(String.valueOf(column), false).entrySet()) {
                if (!entry.getKey().startsWith(prefix)) {
                    break;
                }
                rows.computeIfAbsent(entry.getKey().substring(prefix.length()), k -> new LinkedHashMap<>())
                    .put(String.valueOf(column), entry.getValue());
            }
        }
        return rows;
    }

    private Map<String, Object> login(Map<String, Object> body) {
        Map<String, Object> ne = byIp(String.valueOf(body.get("ip")));
        boolean ssh = "SSH".equals(body.get("protocol"));
        List<Map<String, Object>> logins = new ArrayList<>();
        if (ne != null) {
            for (Map<String, Object> row : PlatformStandIn.<Map<String, Object>>list(ne.get("login"))) {
                if ((ssh ? "0" : "1").equals(String.valueOf(row.get("protocol")))) {
                    logins.add(Map.of("user", row.get("user_name"), "password", row.get("password")));
                }
            }
            Map<String, Object> u2000 = map(map(ne.get("u2000")).get(ssh ? "SSH" : "TELNET"));
            if (!u2000.isEmpty()) {
                logins.add(Map.of("user", u2000.get("user"), "password", u2000.get("password")));
            }
        }
        Map<String, Object> tried = new HashMap<>();
        tried.put("user", body.get("user"));
        tried.put("password", plain(body.get("password")));
        if (!logins.contains(tried)) {
            throw new StandInException(401, 102, "login to " + body.get("ip") + " failed");
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, ne);
        return Collections.singletonMap("sessionId", id);
    }

    private Map<String, Object> command(Map<String, Object> body) {
        Map<String, Object> ne = sessions.get(String.valueOf(body.get("sessionId")));
        if (ne == null) {
            throw new StandInException(404, 4000013, "no such cli session");
        }
        Object reply = map(ne.get("cli")).get(String.valueOf(body.get("command")));
        if (reply instanceof List) {
            int turn = turns.merge(ip(ne) + " " + body.get("command"), 1, Integer::sum) - 1;
            reply = list(reply).get(Math.min(turn, list(reply).size() - 1));
        }
        return Collections.singletonMap("output", reply == null ? UNKNOWN_COMMAND : reply);
    }

    private Map<String, Object> byIp(String ip) {
        for (Map<String, Object> ne : nes) {
            if (ip(ne).equals(ip)) {
                return ne;
            }
        }
        return null;
    }

    private static String ip(Map<String, Object> ne) {
        return String.valueOf(map(ne.get("inventory")).get("ipAddress"));
    }

    private static Object plain(Object secret) {
        if (secret == null) {
            return null;
        }
        try {
            return new String(CipherManager.getInstance(1).decrypt(String.valueOf(secret).toCharArray(),
                KeyType.SHARE, "common_shared"));
        } catch (CipherException e) {
            return secret;
        }
    }

    static int compareOid(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", code);
        err.put("message", message);
        return err;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object value) {
        return value instanceof List ? (List<T>) value : new ArrayList<>();
    }

    private static final class StandInException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        private final int status;

        private final int code;

        StandInException(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}

/*
 * Runs each collection model listed in a task against one network element, using a JSON
 * definitions file read on every doTask. For each model, collect checks that every placeholder has
 * a usable parameter. Then collectCli sends one command, or collectSnmp gets one value per
 * attribute, and match runs each attribute's regex over the reply, building values through value
 * and substituting parameters through fill. A model's values reach the shared result only when the
 * whole model succeeds; failures are recorded per model in errInfo. Both accumulate across doTask
 * calls and are read through getResult and getErrInfo.
 */
package com.ralledor.col.framework.run.tsmac.tasks;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.CliMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.MsgSender;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SendMsg;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl.SnmpMsg;
import com.ralledor.col.framework.accschdr.entity.ColInvRange;
import com.ralledor.col.framework.accschdr.entity.ErrInfo;
import com.ralledor.col.framework.accschdr.entity.ErrInfoReturn;
import com.ralledor.col.framework.run.util.validate.JsonField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按模型定义执行一个网元上的采集任务。
 *
 * <p>模型定义在 APPROOT/etc/col_models.json，一个JSON对象：模型名 -> 定义。CLI定义
 * {"protocol":"CLI","command":"命令","attrs":{属性名:属性定义,...}}发送命令，对设备的输出做匹配；SNMP定义
 * {"protocol":"SNMP","index":"实例索引","attrs":{属性名:{"oid":"列OID",...},...}}每个属性GET一次oid.index，
 * 对返回值匹配（noSuchInstance为无值）。属性定义是一个正则，或{"regex":正则,"shape":..,"split":..,"json":..}
 * （SNMP属性无regex时取整个值）。正则按MULTILINE做全文查找，每次匹配得到一个值：无分组或一个分组为字符串，
 * 多个分组为字符串列表；有命名分组时（shape默认rows）全部匹配合成一个值List&lt;Map&gt;：rows每次匹配一个Map
 * （组名 -> 值），columns每个组一个Map（组名 -> 各次匹配的值列表），keyed每次匹配一个Map（组1 -> 组2）。
 * 分组值去掉首尾空白；split {组名或序号: 分隔正则} 把该组的值拆成列表，json [组名] 把该组的值写成JSON文本。
 * 命令、索引和正则中的${name}由查询参数填充（正则中按字面量）。错误码：缺少参数4000024，无模型定义4000010，
 * 发送失败为MsgSender的错误码，所有属性都没有匹配（或定义有误）4000012；没有匹配的属性不出现在结果中。
 */
public class ApiTSMacTaskExecutor {
    private static final Logger LOGGER = LoggerFactory.getLogger(ApiTSMacTaskExecutor.class);

    private static final String MODEL_FILE = "etc" + File.separator + "col_models.json";

    /**
     * Matches ${name} placeholders whose name is word characters only; the name is group 1.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(\\w+)\\}");

    /**
     * Finds groups written as (?<name> in order of appearance, so a rows record keeps the
     * pattern's group order.
     */
    private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");

    private static final String NO_SUCH_INSTANCE = "noSuchInstance";

    private static final String SHAPE_VALUES = "values";

    private static final String SHAPE_ROWS = "rows";

    private static final String SHAPE_COLUMNS = "columns";

    private static final String SHAPE_KEYED = "keyed";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final TSMacTask task;

    private final ErrInfoReturn errInfo = new ErrInfoReturn();

    /**
     * Values by attribute name across all models of the task. Because collect uses putAll, a later
     * model with the same attribute name replaces the earlier entry.
     */
    private final Map<String, List<Object>> result = new HashMap<String, List<Object>>();

    public ApiTSMacTaskExecutor(TSMacTask task) {
        this.task = task;
    }

    /**
     * 执行任务中的每个模型，结果和错误信息分别由getResult、getErrInfo取得
     */
    public void doTask() {
        // When the file is missing or not valid JSON, models is null and every listed model is
        // reported as unsupported.
        JsonNode models = loadModels();
        List<ColInvRange> ranges = task.getColTask().getColModels();
        // With no model list, nothing is collected and no error is recorded.
        if (null == ranges) {
            return;
        }
        for (ColInvRange range : ranges) {
            String name = range.getModelName();
            JsonNode def = null == models || null == name ? null : models.get(name);
            int code;
            if (null == def) {
                LOGGER.error("no definition of model {}", name);
                code = ErrCodeBean.PRODUCT_NOT_SUPPORT;
            } else {
                code = collect(name, def);
            }
            // Only failing models are added, keyed by model name with the code as text.
            if (ErrCodeBean.QUERY_OK != code) {
                errInfo.addErrInfo(new ErrInfo(name, String.valueOf(code)));
            }
        }
    }

    public ErrInfoReturn getErrInfo() {
        return errInfo;
    }

    public Map<String, List<Object>> getResult() {
        return result;
    }

    private JsonNode loadModels() {
        File file = new File(DefaultEnvUtil.getAppRoot(), MODEL_FILE);
        try {
            return JSON.readTree(file);
        } catch (IOException e) {
            LOGGER.error("cannot read model definitions {}", file, e);
            return null;
        }
    }

    private int collect(String name, JsonNode def) {
        JsonNode attrs = def.get("attrs");
        if (null == attrs || !attrs.isObject()) {
            LOGGER.error("model {} has no attrs", name);
            return ErrCodeBean.PRODUCT_NOT_SUPPORT;
        }
        // Parameters are checked before anything is sent, so a model with an absent parameter, or
        // one containing a control character, never reaches the element.
        String missing = missingInput(def);
        if (null != missing) {
            LOGGER.error("model {} lacks a valid input {}", name, missing);
            return ErrCodeBean.INVALID_INPUT_PARAM;
        }
        Map<String, List<Object>> values = new LinkedHashMap<String, List<Object>>();
        int code;
        // Definition errors surface here. A PatternSyntaxException from a regex or split pattern,
        // an unknown group name and fill's missing command or oid are all
        // IllegalArgumentExceptions. A keyed shape on a regex with fewer than two groups raises
        // IndexOutOfBoundsException.
        try {
            if ("SNMP".equalsIgnoreCase(JsonField.getJsonField(def, "protocol"))) {
                code = collectSnmp(def, attrs, values);
            } else {
                code = collectCli(def, attrs, values);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            LOGGER.error("model {} has a wrong definition: {}", name, e.getMessage());
            return ErrCodeBean.COLLECT_DATA_FAIL;
        }
        // A send failure ends the model with the sender's code and drops any values already
        // gathered for it.
        if (ErrCodeBean.QUERY_OK != code) {
            return code;
        }
        // A model whose attributes all matched nothing counts as a failure even though sending
        // succeeded.
        if (values.isEmpty()) {
            LOGGER.warn("model {} matched nothing on {}", name, task.getMeid());
            return ErrCodeBean.COLLECT_DATA_FAIL;
        }
        result.putAll(values);
        return ErrCodeBean.QUERY_OK;
    }

    /**
     * Sends the filled command once and runs every attribute's regex over the same output. The
     * reply is keyed by the exact command text, so the filled cmd is reused for the lookup.
     */
    private int collectCli(JsonNode def, JsonNode attrs, Map<String, List<Object>> values) {
        CliMsg msg = new CliMsg();
        msg.setMeid(task.getMeid());
        String cmd = fill(JsonField.getJsonField(def, "command"), false);
        msg.addCmd(cmd);
        Map<String, String> reply = new HashMap<String, String>();
        int code = MsgSender.send(msg, reply);
        if (ErrCodeBean.QUERY_OK != code) {
            return code;
        }
        // An absent reply is matched as empty text, so only patterns that can match empty text
        // yield values.
        String out = null == reply.get(cmd) ? "" : reply.get(cmd);
        Iterator<Map.Entry<String, JsonNode>> it = attrs.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> attr = it.next();
            match(attr.getKey(), attr.getValue(), out, values);
        }
        return ErrCodeBean.QUERY_OK;
    }

    private int collectSnmp(JsonNode def, JsonNode attrs, Map<String, List<Object>> values) {
        // Without an index field, an empty index is passed with each request.
        String index = null == def.get("index") ? "" : fill(JsonField.getJsonField(def, "index"), false);
        Iterator<Map.Entry<String, JsonNode>> it = attrs.fields();
        while (it.hasNext()) {
            // One GET per attribute, each with the model's index. The first failed send stops the
            // loop and skips the attributes after it.
            Map.Entry<String, JsonNode> attr = it.next();
            String oid = fill(JsonField.getJsonField(attr.getValue(), "oid"), false);
            SendMsg msg = new SnmpMsg();
            msg.setMeid(task.getMeid());
            msg.setRequest(oid);
            msg.setParam(index);
            Map<String, String> reply = new HashMap<String, String>();
            int code = MsgSender.send(msg, reply);
            if (ErrCodeBean.QUERY_OK != code) {
                return code;
            }
            // The value is keyed by the filled oid; an absent value or noSuchInstance leaves the
            // attribute out.
            String value = reply.get(oid);
            if (null != value && !NO_SUCH_INSTANCE.equals(value)) {
                match(attr.getKey(), attr.getValue(), value, values);
            }
        }
        return ErrCodeBean.QUERY_OK;
    }

    /**
     * 对文本做全文查找，把得到的值放入values（没有匹配时不放）
     */
    private void match(String attr, JsonNode def, String text, Map<String, List<Object>> values) {
        // A plain string definition is the regex itself. An object without regex falls back to
        // (.+), which stops at line ends under MULTILINE, so each non-empty line becomes one
        // value.
        String regex = def.isObject() ? JsonField.getJsonField(def, "regex") : def.asText();
        if (null == regex) {
            regex = "(.+)";
        }
        Matcher matcher = Pattern.compile(fill(regex, true), Pattern.MULTILINE).matcher(text);
        List<String> names = new ArrayList<String>();
        // Names come from the unfilled regex; placeholders are filled only into the compiled
        // pattern.
        Matcher nameMatcher = GROUP_NAME.matcher(regex);
        while (nameMatcher.find()) {
            names.add(nameMatcher.group(1));
        }
        String shape = def.isObject() ? JsonField.getJsonField(def, "shape") : null;
        // Without an explicit shape, named groups select rows and otherwise values. An
        // unrecognized shape, like an explicit values, falls through to the group-count branches.
        if (null == shape) {
            shape = names.isEmpty() ? SHAPE_VALUES : SHAPE_ROWS;
        }
        List<Object> found = new ArrayList<Object>();
        List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
        Map<String, List<Object>> columns = new LinkedHashMap<String, List<Object>>();
        while (matcher.find()) {
            if (SHAPE_ROWS.equals(shape)) {
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                for (String name : names) {
                    record.put(name, value(matcher, name, def));
                }
                records.add(record);
            } else if (SHAPE_COLUMNS.equals(shape)) {
                for (String name : names) {
                    if (!columns.containsKey(name)) {
                        columns.put(name, new ArrayList<Object>());
                    }
                    columns.get(name).add(value(matcher, name, def));
                }
            } else if (SHAPE_KEYED.equals(shape)) {
                Map<String, Object> record = new LinkedHashMap<String, Object>();
                // Uses groups 1 and 2 by number whatever their names, with the key turned to text.
                // For example, (\w+)=(\d+) over a=1 and b=2 on two lines gives records {a=1} and
                // {b=2}.
                record.put(String.valueOf(value(matcher, "1", def)), value(matcher, "2", def));
                records.add(record);
            } else if (matcher.groupCount() <= 1) {
                found.add(value(matcher, String.valueOf(matcher.groupCount()), def));
            } else {
                // Several groups give one list per match, in group order.
                List<Object> groups = new ArrayList<Object>();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    groups.add(value(matcher, String.valueOf(i), def));
                }
                found.add(groups);
            }
        }
        // Columns become single-entry maps after all matches. For example, (?<k>\w)=(?<v>\d) over
        // a=1 b=2 yields [{k=[a, b]}, {v=[1, 2]}].
        for (Map.Entry<String, List<Object>> column : columns.entrySet()) {
            records.add(Collections.<String, Object>singletonMap(column.getKey(), column.getValue()));
        }
        // Record shapes add their whole list as one element, so the attribute's list holds a
        // single list of maps, such as [[{port=1}, {port=2}]].
        if (!records.isEmpty()) {
            found.add(records);
        }
        // Nothing is stored without a match, which is how unmatched attributes stay out of the
        // result.
        if (!found.isEmpty()) {
            values.put(attr, found);
        }
    }

    /**
     * 一个分组（名称或序号）的值：按split拆成列表，按json写成JSON文本
     */
    private static Object value(Matcher matcher, String group, JsonNode def) {
        // Keys starting with a digit are group numbers, since named groups must start with a
        // letter. A group that took no part in the match becomes the empty string.
        String text = Character.isDigit(group.charAt(0))
            ? matcher.group(Integer.parseInt(group)) : matcher.group(group);
        text = null == text ? "" : text.trim();
        // split is looked up by the same name or number used to read the group.
        String split = def.isObject() ? JsonField.getJsonField(def.path("split"), group) : null;
        Object value = text;
        if (null != split) {
            List<String> parts = new ArrayList<String>();
            // Empty pieces are dropped: a,,b split on a comma gives [a, b].
            for (String part : text.split(split)) {
                if (!part.isEmpty()) {
                    parts.add(part);
                }
            }
            value = parts;
        }
        // A group listed in json is returned as JSON text, for example the list [a, b] as
        // ["a","b"]. If writing fails, the value is returned unchanged.
        if (def.isObject() && def.path("json").isArray()) {
            for (JsonNode name : def.get("json")) {
                if (group.equals(name.asText())) {
                    try {
                        return JSON.writeValueAsString(value);
                    } catch (IOException e) {
                        LOGGER.error("cannot write group {} as json", group, e);
                    }
                }
            }
        }
        return value;
    }

    /**
     * 定义中第一个查询参数里没有或含控制字符（会拆出另一条命令）的${name}，都有时为null
     */
    private String missingInput(JsonNode def) {
        // Searches the whole serialized definition, so placeholders in the command, index, oids
        // and regexes are all checked. The first bad name is returned.
        Matcher matcher = PLACEHOLDER.matcher(def.toString());
        while (matcher.find()) {
            Object value = task.getParams().get(matcher.group(1));
            if (null == value || String.valueOf(value).chars().anyMatch(Character::isISOControl)) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * 用查询参数填充${name}（参数已由missingInput检查）；quote为true时按正则字面量填充
     */
    private String fill(String template, boolean quote) {
        // A null template means the definition lacks its command or oid; collect turns this
        // exception into a definition failure.
        if (null == template) {
            throw new IllegalArgumentException("no command or oid");
        }
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // quoteReplacement keeps $ and backslash in a value from being read as group
            // references. Example: ${port} with port GE1/0/1 gives GE1/0/1 in a command and
            // \QGE1/0/1\E in a regex.
            String text = String.valueOf(task.getParams().get(matcher.group(1)));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(quote ? Pattern.quote(text) : text));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}

/*
 * Reads one field of a Jackson node as text. A null node, a missing field or a JSON null all give
 * null, and a number such as 5 gives "5".
 */
package com.ralledor.col.framework.run.util.validate;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * JSON字段读取
 */
public final class JsonField {
    private JsonField() {
    }

    /**
     * 读取节点的一个字段的文本值，字段不存在时返回null
     */
    public static String getJsonField(JsonNode node, String field) {
        JsonNode value = null == node ? null : node.get(field);
        return null == value || value.isNull() ? null : value.asText();
    }
}

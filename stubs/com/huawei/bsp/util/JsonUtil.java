package com.huawei.bsp.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Stand-in for the platform's bsp JsonUtil: JSON text to a Java object with Jackson.
 */
public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtil() {
    }

    public static <T> T parseJsonToJava(String json, Class<T> clazz) throws ServiceException {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new ServiceException("invalid json", e);
        }
    }
}

/*
 * Generic REST response carrying a row count and a data payload. The fields carry @JsonProperty
 * while the getters are @JsonIgnore, so JSON reads and writes only the fields row and data.
 */
package com.ralledor.framework.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * REST WEB服务调用返回消息对象包装类<p>
 * 封装了数据返回值和行数属性<p>
 * @param <T> 泛型,由data的属性决定类型
 */

public class InvResp<T> {
    @JsonProperty 
    protected int row;
    
    @JsonProperty 
    protected T data;
    
    /**
     * 获取data数据
     * @return data中的数据
     */
    @JsonIgnore
    public T getData() {
        return data;
    }
    
    /**
     * 获取属性值row的值
     * @return
     */
    @JsonIgnore
    public int getRow() {
        return row;
    }

    @Override
    public String toString() {
        return "InvResp row = " + row;
    }

}

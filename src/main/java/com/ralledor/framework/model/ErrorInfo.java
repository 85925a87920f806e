/*
 * JSON model of an error holding a code, a description and a suggestion, mapped to errorCode,
 * errorDesc and suggestion. Unknown JSON fields are ignored on read, and the strings default to
 * empty so unset ones serialize as "" rather than null.
 */
package com.ralledor.framework.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInfo {
    // 错误码
    @JsonProperty("errorCode")
    private int errCode;

    // 错误描述。
    @JsonProperty("errorDesc")
    private String errDesc = "";

    // 解决方案。
    @JsonProperty("suggestion")
    private String suggestion = "";

    @JsonProperty("errorCode")
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    @JsonProperty("errorDesc")
    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    @JsonProperty("suggestion")
    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

}

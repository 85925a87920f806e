/*
 * JSON-mapped description of where result data comes from: source type, protocol, host, uri and
 * data type, defaulting to a remote HTTPS source that returns json. Unknown properties are ignored
 * on read.
 */
package com.ralledor.framework.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown=true)
public class ResultData {
    
    @JsonProperty("dataSourceType")
    private String dataSourceType = DataSource.REMOTE;
    
    @JsonProperty("protocol")
    private String protocol = Protocol.HTTPS;
    
    @JsonProperty("host")
    private String host = "";
    
    @JsonProperty("uri")
    private String uri = "";
    
    @JsonProperty("dataType")
    private String dataType = "json";
    
    public static class DataSource {
        /**
         * LOCAL's value is "location", not "local", so compare against the constant rather than a
         * literal.
         */
        public static final String LOCAL = "location";
        public static final String REMOTE = "remote";
    }
    
    public static class Protocol {
        public static final String HTTP = "http";
        public static final String HTTPS = "https";
        public static final String FTP = "ftp";
        public static final String FILE = "file";
    }
}

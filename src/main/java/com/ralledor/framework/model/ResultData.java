package com.ralledor.framework.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown=true)
public class ResultData {
    
    @JsonProperty("dataSourceType")
    private static final String DATASRC = "remote";
    
    @JsonProperty("protocol")
    private static final String PROTOCOL = "https";
    
    @JsonProperty("host")
    private static final String HOST = "";
    
    @JsonProperty("uri")
    private static final String URI = "";
    
    @JsonProperty("dataType")
    private static final String DATATYPE = "json";
    
    public static class DataSource {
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

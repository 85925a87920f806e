package com.huawei.bsp.roa.util.restclient;

/**
 * Stand-in for the platform's RestfulResponse: the HTTP status and body of one REST call.
 */
public class RestfulResponse {
    private int status;

    private String responseContent;

    public RestfulResponse(int status, String responseContent) {
        this.status = status;
        this.responseContent = responseContent;
    }

    public int getStatus() {
        return status;
    }

    public String getResponseContent() {
        return responseContent;
    }
}

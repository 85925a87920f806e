package com.huawei.cloudsop.common.tokenhelper.util.rpc;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * Stand-in for cloudsop's RestAdapter: a REST call through the given backend client (HTTP to the platform).
 */
public class RestAdapter {
    private final RestfulBackendProxy restful;

    public RestAdapter(RestfulBackendProxy restful) {
        this.restful = restful;
    }

    public RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return restful.get(url, params);
    }
}

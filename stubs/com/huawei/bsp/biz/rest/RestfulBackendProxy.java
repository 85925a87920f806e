package com.huawei.bsp.biz.rest;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.utraffic.cbb.common.resthelper.RestfulProxy;

/**
 * Stand-in for the platform's RestfulBackendProxy: the backend REST client, handed on to RestfulProxy.
 */
public final class RestfulBackendProxy {
    private static final RestfulBackendProxy INSTANCE = new RestfulBackendProxy();

    private RestfulBackendProxy() {
    }

    public static RestfulBackendProxy getRestful() {
        return INSTANCE;
    }

    public RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return RestfulProxy.get(url, params);
    }
}

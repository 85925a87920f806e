package com.utraffic.cbb.common.resthelper;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/**
 * Stand-in for utraffic's RestfulProxy: a real HTTP client of the platform, whose base URL is the system
 * property platform.url (default http://127.0.0.1:8080).
 */
public final class RestfulProxy {
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    private RestfulProxy() {
    }

    public static String getBaseUrl() {
        return System.getProperty("platform.url", "http://127.0.0.1:8080");
    }

    public static RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return send("GET", url, params);
    }

    public static RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return send("POST", url, params);
    }

    private static RestfulResponse send(String method, String url, RestfulParametes params)
        throws ServiceException {
        StringBuilder uri = new StringBuilder(getBaseUrl()).append(url);
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.getParamMap().entrySet()) {
            uri.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        String body = params.getRawData() == null ? "" : params.getRawData();
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(uri.toString()))
            .timeout(Duration.ofSeconds(30))
            .method(method, "GET".equals(method) ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        params.getHeaderMap().forEach(builder::header);
        try {
            HttpResponse<String> rsp = CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
            return new RestfulResponse(rsp.statusCode(), rsp.body());
        } catch (IOException e) {
            throw new ServiceException("rest call " + url + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ServiceException("rest call " + url + " interrupted", e);
        }
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }
}

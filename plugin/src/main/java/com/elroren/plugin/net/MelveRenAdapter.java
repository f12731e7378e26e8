/*
 * Sends plain HTTP GET and POST requests through a retrofit-style network client and returns the
 * status, body and headers as a TTResponse. Each request splits the URL into a base, a path and
 * query parameters, creates a TimeoutAwareNetworkApi service for that base, and converts TTHeader
 * lists into the client's Header type. An optional RequestContext carrying the timeout rides along
 * as extra info. convertResponse then executes the call synchronously, so the calling thread
 * blocks until a response or an exception arrives. A null result means the URL was empty or no
 * service could be created.
 */
package com.elroren.plugin.net;

import android.util.Pair;

import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;
import com.bytedance.ttnet.http.RequestContext;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MelveRenAdapter {
    private static final String TAG = "MelveRenAdapter";

    /**
     * A timeout of zero or less yields null, so no RequestContext is attached to the request.
     */
    public static RequestContext buildRequestContext(int connectTimeoutMs) {
        if (connectTimeoutMs <= 0) return null;
        try {
            RequestContext ctx = new RequestContext();
            ctx.protect_timeout = connectTimeoutMs;
            return ctx;
        } catch (Exception e) {
            new StringBuilder().append("Failed to build RequestContext: ").append(e.getMessage());
            return null;
        }
    }

    /**
     * Each parameter is bound by its annotation: the URL and query map form the request target,
     * HeaderList supplies headers, Body carries the POST payload, and ExtraInfo carries the
     * RequestContext.
     */
    public interface TimeoutAwareNetworkApi {
        @GET
        Call<String> doGet(
                @AddCommonParam boolean addCommonParam,
                @MaxLength int maxResponseLength,
                @Url String url,
                @QueryMap(encode = true) Map<String, String> queryParams,
                @HeaderList List<Header> headers,
                @ExtraInfo Object extraInfo);

        @POST
        Call<String> postBody(
                @AddCommonParam boolean addCommonParam,
                @MaxLength int maxResponseLength,
                @Url String url,
                @QueryMap(encode = true) Map<String, String> queryParams,
                @Body TypedOutput body,
                @HeaderList List<Header> headers,
                @ExtraInfo Object extraInfo);
    }

    /**
     * A null call from the request builders or a null response gives null; a missing raw response
     * is reported as status -1 rather than failing.
     */
    private TTResponse convertResponse(Call<String> call) throws Exception {
        if (call == null) return null;
        SsResponse<String> response = call.execute();
        if (response == null) return null;
        int statusCode = response.raw() != null ? response.raw().getStatus() : -1;
        List<TTHeader> headers = parseHeaders(response.headers());
        return new TTResponse(statusCode, response.body(), headers);
    }

    private List<TTHeader> parseHeaders(List<Header> headers) {
        List<TTHeader> result = new ArrayList<>();
        if (headers != null) {
            for (Header h : headers) {
                if (h != null) {
                    result.add(new TTHeader(h.getName(), h.getValue()));
                }
            }
        }
        return result;
    }

    private Call<String> doRealExecuteGet(String url, List<TTHeader> ttHeaders, int timeout, boolean addCommonParam) throws Exception {
        if (url == null || url.isEmpty()) return null;
        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        // parseUrl fills urlParams and returns the base URL and API path, which are then passed to
        // the service separately; LinkedHashMap keeps the parameters in insertion order.
        Pair<String, String> parsed = UrlUtils.parseUrl(url, urlParams);
        String baseUrl = parsed.first;
        String apiPath = parsed.second;
        // A new service is created per request for that URL's base, since the base can differ
        // between calls.
        TimeoutAwareNetworkApi networkApi = RetrofitUtils.createSsService(baseUrl, TimeoutAwareNetworkApi.class);
        if (networkApi == null) return null;
        List<Header> retrofitHeaders = convertHeaders(ttHeaders);
        RequestContext ctx = buildRequestContext(timeout);
        // Integer.MAX_VALUE as MaxLength sets the response limit as high as an int allows.
        return networkApi.doGet(addCommonParam, Integer.MAX_VALUE, apiPath, urlParams,
                retrofitHeaders, ctx);
    }

    private Call<String> doRealExecutePost(String url, String body, List<TTHeader> ttHeaders, int timeout, boolean addCommonParam) throws Exception {
        if (url == null || url.isEmpty()) return null;
        LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
        Pair<String, String> parsed = UrlUtils.parseUrl(url, urlParams);
        String baseUrl = parsed.first;
        String apiPath = parsed.second;
        TimeoutAwareNetworkApi networkApi = RetrofitUtils.createSsService(baseUrl, TimeoutAwareNetworkApi.class);
        if (networkApi == null) return null;
        List<Header> retrofitHeaders = convertHeaders(ttHeaders);
        RequestContext ctx = buildRequestContext(timeout);

        boolean hasBody = body != null && !body.isEmpty();
        // The Content-Type lookup ignores case, so any caller-supplied content type suppresses the
        // JSON defaults.
        boolean hasContentType = ttHeaders != null && ttHeaders.stream()
                .anyMatch(h -> h != null && h.getName().equalsIgnoreCase("Content-Type"));
        // Default to JSON when a body is sent without an explicit content type
        if (hasBody && !hasContentType) {
            // Appending here relies on convertHeaders returning a fresh mutable list, so the
            // caller's TTHeader list is never changed.
            retrofitHeaders.add(new Header("Content-Type", "application/json"));
            retrofitHeaders.add(new Header("Accept", "application/json"));
        }
        // A null or empty body is sent as an empty string, so a POST always carries a body object,
        // and in that case no JSON headers are added.
        return networkApi.postBody(addCommonParam, Integer.MAX_VALUE, apiPath, urlParams,
                new TypedString(hasBody ? body : ""), retrofitHeaders, ctx);
    }

    /**
     * Skips null entries and returns a new LinkedList on each call, which doRealExecutePost then
     * appends to.
     */
    private List<Header> convertHeaders(List<TTHeader> ttHeaders) {
        List<Header> result = new LinkedList<>();
        if (ttHeaders != null) {
            for (TTHeader h : ttHeaders) {
                if (h != null) {
                    result.add(new Header(h.getName(), h.getValue()));
                }
            }
        }
        return result;
    }

    /**
     * Convenience overloads default addCommonParam to true.
     */
    public TTResponse executeGet(String url, List<TTHeader> ttHeaders, int timeout) throws Exception {
        return executeGet(url, ttHeaders, timeout, true);
    }

    public TTResponse executeGet(String url, List<TTHeader> ttHeaders, int timeout, boolean addCommonParam) throws Exception {
        Call<String> call = doRealExecuteGet(url, ttHeaders, timeout, addCommonParam);
        return convertResponse(call);
    }

    public TTResponse executePost(String url, String body, List<TTHeader> ttHeaders, int timeout) throws Exception {
        return executePost(url, body, ttHeaders, timeout, true);
    }

    public TTResponse executePost(String url, String body, List<TTHeader> ttHeaders, int timeout, boolean addCommonParam) throws Exception {
        Call<String> call = doRealExecutePost(url, body, ttHeaders, timeout, addCommonParam);
        return convertResponse(call);
    }
}

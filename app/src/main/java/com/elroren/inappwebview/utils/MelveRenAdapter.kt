/*
 * Sends HTTP GET and POST requests through the ttnet Retrofit client and turns the reply into a
 * TTResponse. Each public call first builds a Call in a doRealExecute method. That method splits
 * the URL into a service prefix and a path, creates an INetworkApi service for the prefix and
 * converts TTHeader values to Retrofit Header objects. convertResponse then runs the call and
 * copies status, body and headers back into TTHeader form. An empty URL, a missing service or a
 * null response yields null, while exceptions thrown by execute are not caught here.
 */
package com.elroren.inappwebview.utils

import com.bytedance.common.utility.StringUtils
import com.bytedance.frameworks.baselib.network.http.NetworkParams
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.mime.TypedString
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.utils.RetrofitUtils
import com.elroren.plugin.net.TTHeader
import java.util.LinkedList

class MelveRenAdapter {
    private fun convertResponse(call: com.bytedance.retrofit2.Call<String>?): TTResponse? {
        if (call == null) {
            return null
        }
        // Runs the call and waits for its reply before anything is converted.
        val response = call.execute() ?: return null
        // -1 stands for a missing raw response or status, which TTResponse.isSuccessful treats as
        // failure.
        val rawStatus = response.raw()?.status ?: -1
        val headers = parseHeaders(response.headers())
        return TTResponse(rawStatus, response.body(), headers)
    }

    private fun parseHeaders(headers: List<Header>?): List<TTHeader> {
        val parsedHeaders = mutableListOf<TTHeader>()
        if (headers.isNullOrEmpty()) {
            return parsedHeaders
        }
        for (header in headers) {
            if (header == null) {
                continue
            }
            val name = header.getName()
            val value = header.getValue()
            parsedHeaders.add(TTHeader(name, value))
        }
        return parsedHeaders
    }

    private fun doRealExecuteGet(
        maxLength: Int,
        url: String,
        headers: List<TTHeader>?,
    ): com.bytedance.retrofit2.Call<String>? {
        if (StringUtils.isEmpty(url)) {
            return null
        }
        val bodyParams = mutableMapOf<String, String>()
        // parseUrl returns the prefix and path as a pair and also receives bodyParams, which is
        // then passed on as the request's parameter map.
        val pair = UrlUtils.parseUrl(url, bodyParams)
        val urlPrefix = pair.first as String
        val urlPath = pair.second as String
        val ssService = RetrofitUtils.createSsService(urlPrefix, INetworkApi::class.java)
        val headerList = LinkedList<Header>()
        if (!headers.isNullOrEmpty()) {
            for (header in headers) {
                if (header == null) {
                    continue
                }
                headerList.add(Header(header.name, header.value))
            }
        }
        // A null service yields a null call, which convertResponse turns into a null result.
        return ssService?.doGet(true, maxLength, urlPath, bodyParams, headerList, null)
    }

    private fun doRealExecutePost(
        maxLength: Int,
        url: String,
        body: String?,
        headers: List<TTHeader>?,
        needCommonParams: Boolean,
    ): com.bytedance.retrofit2.Call<String>? {
        if (StringUtils.isEmpty(url)) {
            return null
        }
        val bodyParams = mutableMapOf<String, String>()
        val pair = UrlUtils.parseUrl(url, bodyParams)
        val urlPrefix = pair.first as String
        val urlPath = pair.second as String
        val ssService = RetrofitUtils.createSsService(urlPrefix, INetworkApi::class.java)
        val headerList = LinkedList<Header>()
        var hasContentType = false
        if (!headers.isNullOrEmpty()) {
            for (header in headers) {
                // Matched case-insensitively, so a caller's content-type in any casing also
                // suppresses the defaults.
                if (header.name.equals("Content-Type", ignoreCase = true)) {
                    hasContentType = true
                }
                headerList.add(Header(header.name, header.value))
            }
        }
        // Accept is added only together with the default Content-Type. Example: a caller that
        // sends Content-Type text/plain gets neither default header.
        if (!hasContentType) {
            headerList.add(Header("Content-Type", "application/json"))
            headerList.add(Header("Accept", "application/json"))
        }
        if (needCommonParams) {
            // Common parameters go into the same map as those parsed from the URL.
            NetworkParams.putCommonParams(bodyParams, true)
        }
        // A null body is sent as an empty JSON object.
        val typedBody = TypedString(body ?: "{}")
        return ssService?.postBody(maxLength, urlPath, bodyParams, typedBody, headerList)
    }

    fun executeGet(
        maxLength: Int,
        url: String,
        headers: List<TTHeader>?,
        needCommonParams: Boolean = false,
    ): TTResponse? {
        val call = doRealExecuteGet(maxLength = maxLength, url = url, headers = headers)
        return convertResponse(call)
    }

    fun executePost(
        maxLength: Int,
        url: String,
        body: String?,
        headers: List<TTHeader>?,
        needCommonParams: Boolean = false,
    ): TTResponse? {
        val call = doRealExecutePost(
            maxLength = maxLength,
            url = url,
            body = body,
            headers = headers,
            needCommonParams = needCommonParams,
        )
        return convertResponse(call)
    }
}

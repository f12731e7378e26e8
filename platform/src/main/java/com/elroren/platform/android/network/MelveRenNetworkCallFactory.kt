/*
 * Builds the AndroidNetworkCall for each CozeHttpRequest. Text POSTs to the coding targets go to
 * MelveRenJsonPostNetworkCall. Every other request is dispatched by HTTP method to the raw service
 * created once per factory. HEAD returns Call<Void>, so it gets its own wrapper, and the other
 * methods are wrapped in MelveRenNetworkCall. Every path passes its headers through the Cookie
 * rule.
 */
package com.elroren.platform.android.network

import com.bytedance.frameworks.baselib.network.http.retrofit.SsHttpExecutor
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.client.Client
import com.bytedance.ttnet.retrofit.SsInterceptor
import com.bytedance.ttnet.retrofit.SsRetrofitClient
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkTargetPolicy

internal class MelveRenNetworkCallFactory : AndroidNetworkCallFactory {
    private val service = Retrofit.Builder()
        .setEndpoint(DEFAULT_ENDPOINT)
        .client(Client.Provider { SsRetrofitClient() })
        .httpExecutor(SsHttpExecutor())
        .addInterceptor(AndroidMelveRenRequestOptionsInterceptor())
        .addInterceptor(SsInterceptor())
        .build()
        .create(MelveRenRawService::class.java)

    override fun newCall(request: CozeHttpRequest): AndroidNetworkCall {
        // The JSON check below tests this final URL, with the query appended, against the coding
        // endpoint prefix.
        val url = request.url.appendAndroidEncodedQuery(request)
        val requestBody = request.body
        // Text POSTs to the coding endpoint or the import-list endpoint under the default target
        // policy take the JSON path. That path gets no upload progress and no MelveRen request
        // options.
        if (
            (url.startsWith(COZE_CODING_ENDPOINT) || request.context.endpointName == CODING_IMPORT_LIST_ENDPOINT) &&
            request.context.targetPolicy == CozeNetworkTargetPolicy.DEFAULT &&
            request.method == CozeHttpMethod.POST &&
            requestBody is CozeHttpBody.Text
        ) {
            // This call is built eagerly, so a service that cannot be created fails inside
            // newCall.
            return MelveRenJsonPostNetworkCall(
                url = url,
                headers = request.headers.withoutStoredCookiesWhenExplicit(),
                body = requestBody.value,
                requestId = request.context.requestId,
            )
        }

        // The body is converted before dispatch and is null when the request has none. The upload
        // progress listener is attached only on this path.
        val body = requestBody?.toAndroidTypedOutput(request.onUploadProgress)
        val headers = request.headers.withoutStoredCookiesWhenExplicit()
        // The same options object is passed both as the ExtraInfo request context and as the Tag.
        val options = request.toAndroidMelveRenRequestOptions()

        // HEAD is answered before the when because its Call<Void> type cannot share the
        // Call<TypedInput> variable below.
        if (request.method == CozeHttpMethod.HEAD) {
            val call = service.head(
                url = url,
                headers = headers,
                addCommonParam = request.context.addPlatformCommonParams,
                requestContext = options.requestContext,
                options = options,
            )
            return MelveRenHeadNetworkCall(
                call = call,
                requestId = request.context.requestId,
            )
        }

        val call = when (request.method) {
            CozeHttpMethod.GET -> service.get(
                url = url,
                headers = headers,
                addCommonParam = request.context.addPlatformCommonParams,
                requestContext = options.requestContext,
                options = options,
            )
            // This branch is unreachable because HEAD returned above, but it keeps the when
            // exhaustive.
            CozeHttpMethod.HEAD -> error("HEAD is handled by the no-body call adapter")
            // POST, PUT and PATCH require a body, and a missing one throws
            // IllegalArgumentException from requireNotNull.
            CozeHttpMethod.POST -> service.post(
                url,
                headers,
                requireNotNull(body),
                request.context.addPlatformCommonParams,
                options.requestContext,
                options,
            )
            CozeHttpMethod.PUT -> service.put(
                url,
                headers,
                requireNotNull(body),
                request.context.addPlatformCommonParams,
                options.requestContext,
                options,
            )
            CozeHttpMethod.PATCH -> service.patch(
                url,
                headers,
                requireNotNull(body),
                request.context.addPlatformCommonParams,
                options.requestContext,
                options,
            )
            // For DELETE, the presence of a body picks the method, so a bodyless delete never
            // sends an empty body.
            CozeHttpMethod.DELETE -> if (body == null) {
                service.delete(
                    url = url,
                    headers = headers,
                    addCommonParam = request.context.addPlatformCommonParams,
                    requestContext = options.requestContext,
                    options = options,
                )
            } else {
                service.deleteWithBody(
                    url = url,
                    headers = headers,
                    body = body,
                    addCommonParam = request.context.addPlatformCommonParams,
                    requestContext = options.requestContext,
                    options = options,
                )
            }
        }

        return MelveRenNetworkCall(
            call = call,
            requestId = request.context.requestId,
        )
    }

    // Adds X-SS-No-Cookie when the request carries an explicit Cookie header.
    private fun Map<String, String>.withoutStoredCookiesWhenExplicit(): Map<String, String> {
        // The key match ignores case, so "cookie" also triggers the header. The result is a new
        // map, and an existing key spelled exactly "X-SS-No-Cookie" is overwritten with "true".
        return if (keys.any { it.equals("Cookie", ignoreCase = true) }) {
            this + mapOf(SS_NO_COOKIE_HEADER to "true")
        } else {
            this
        }
    }

    private companion object {
        const val DEFAULT_ENDPOINT = "https://api.example/"
        const val SS_NO_COOKIE_HEADER = "X-SS-No-Cookie"
        const val COZE_CODING_ENDPOINT = "https://dev.example/"
        /**
         * This is compared for equality with the endpoint name, not matched as a URL prefix.
         */
        const val CODING_IMPORT_LIST_ENDPOINT = "getDraftIntelligenceList"
    }
}

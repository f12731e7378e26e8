/*
 * Sends feedback uploads through OkHttp. execute moves to the blocking dispatcher and derives a
 * client carrying the request's timeouts. It then converts the runtime request into an OkHttp
 * Request: the URL with its query appended, the headers and the body. Finally it passes the Call
 * made by callFactory to executeWith, which reads the whole response into a CozeHttpResponse.
 * Because callFactory is a constructor parameter, the Call can be replaced without changing the
 * conversion steps.
 */
package com.elroren.platform.android.network

import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTrace

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Internal OkHttp-backed service for Android feedback upload. */
internal class AndroidFeedbackOkHttpService internal constructor(
    private val blockingDispatcher: CoroutineDispatcher,
    private val client: OkHttpClient = OkHttpClient(),
    private val callFactory: (OkHttpClient, Request) -> Call = { configuredClient, request ->
        configuredClient.newCall(request)
    },
) : CozeNetworkService {

    // Call.execute blocks the thread, so the whole exchange runs on blockingDispatcher, and a new
    // client is derived for each request because timeouts vary per request.
    override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
        return withContext(blockingDispatcher) {
            executeWith(callFactory(newClient(client, request), request.toOkHttpRequest()))
        }
    }

    // Reads the whole body into memory and closes the response through use, even if reading
    // throws. A missing body becomes an empty array. resolvedUrl comes from the response's own
    // request, so after a followed redirect it is the final URL.
    internal fun executeWith(call: Call): CozeHttpResponse {
        return call.execute().use { response ->
            CozeHttpResponse(
                statusCode = response.code,
                headers = response.headers.toMultimap(),
                body = response.body?.bytes() ?: byteArrayOf(),
                trace = CozeNetworkTrace(
                    resolvedUrl = response.request.url.toString(),
                ),
            )
        }
    }

    // A null timeout keeps the base client's value; newBuilder shares the base client's connection
    // pool and dispatcher.
    private fun newClient(
        baseClient: OkHttpClient,
        request: CozeHttpRequest,
    ): OkHttpClient =
        baseClient.newBuilder().apply {
            request.timeouts.connectMillis?.let { connectTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            request.timeouts.readMillis?.let { readTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            request.timeouts.writeMillis?.let { writeTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
            request.timeouts.callMillis?.let { callTimeout(it.toLong(), TimeUnit.MILLISECONDS) }
        }.build()

    private fun CozeHttpRequest.toOkHttpRequest(): Request {
        val builder = Request.Builder().url(buildUrl())
        // header replaces any earlier value with the same name, so if headers repeats a name only
        // the last value is sent.
        headers.forEach { (name, value) -> builder.header(name, value) }
        return builder
            .method(method.name, body.toRequestBody(method))
            .build()
    }

    private fun CozeHttpRequest.buildUrl(): String {
        if (query.isEmpty()) return url
        val baseUrl = url.toHttpUrlOrNull()
            ?: error("Invalid URL: $url")
        return baseUrl.newBuilder().apply {
            query.forEach { parameter ->
                addQueryParameter(parameter.name, parameter.value)
            }
        }.build().toString()
    }

    private fun CozeHttpBody?.toRequestBody(method: CozeHttpMethod): RequestBody? =
        when (this) {
            // OkHttp rejects POST, PUT and PATCH without a body, so these get an empty body and
            // other methods send none.
            null -> if (method.requiresRequestBody()) {
                RequestBody.create(null, ByteArray(0))
            } else {
                null
            }
            is CozeHttpBody.Text -> value.toRequestBody(contentType.toMediaTypeOrNull())
            is CozeHttpBody.Binary -> value.toRequestBody(contentType.toMediaTypeOrNull())
            is CozeHttpBody.Multipart -> MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                // Parts keep their order. A part with localFilePath fails with
                // IllegalArgumentException, and a part without fileName is sent as a plain form
                // field.
                parts.forEach { part ->
                    require(part.localFilePath == null) {
                        "Feedback network service does not support local file multipart parts"
                    }
                    val partBody = part.value.toRequestBody(part.contentType?.toMediaTypeOrNull())
                    if (part.fileName == null) {
                        addFormDataPart(part.name, null, partBody)
                    } else {
                        addFormDataPart(part.name, part.fileName, partBody)
                    }
                }
            }.build()
        }

    private fun CozeHttpMethod.requiresRequestBody(): Boolean =
        this == CozeHttpMethod.POST || this == CozeHttpMethod.PUT || this == CozeHttpMethod.PATCH
}

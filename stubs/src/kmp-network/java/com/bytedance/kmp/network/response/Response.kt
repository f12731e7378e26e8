// Stand-in for the KMP network SDK's response types (com.bytedance.kmp.network.response), which no
// registry serves. KmpNativeNetworkManager fills them from a java.net HTTP exchange.
package com.bytedance.kmp.network.response

import com.bytedance.kmp.network.NetRequestMetrics
import com.bytedance.kmp.network.requet.Request

class Header(val name: String, val value: String)

enum class Protocol { HTTP_1_0, HTTP_1_1, HTTP_2, UNKNOWN }

class ResponseBody(private val content: ByteArray) {
    fun bytes(): ByteArray = content
}

/** A transport failure: no usable HTTP exchange took place. */
class NetError(
    val errorMessage: String,
    val cronetInternalError: Int? = null,
    val melverenStatusCode: Int = 0,
    val errorRespHeader: List<Header> = emptyList(),
    val errorRespBody: ByteArray? = null,
    val cronetRequestLog: String = "",
)

class Response(
    val request: Request,
    val code: Int,
    val message: String,
    val headers: List<Header>,
    val body: ResponseBody?,
    val protocol: Protocol = Protocol.HTTP_1_1,
    val metrics: NetRequestMetrics? = null,
    val error: NetError? = null,
)

/*
 * Posts JSON bytes with headers to a URL and returns the response text or null.
 */
package com.bytedance.applog.map.api

interface IMapNetworkClient {
    fun postJson(url: String, bytes: ByteArray, headers: Map<String, String>): String?
}

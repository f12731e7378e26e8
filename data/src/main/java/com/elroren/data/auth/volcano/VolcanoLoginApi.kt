/*
 * Sends URL-encoded form POSTs to the sign-in host and returns the response body as text. postForm
 * builds the request from the base URL plus the path, formBody merges the common parameters with
 * the caller's, and formEncode encodes each key and value. Every response body goes to
 * responseLogger under its scene before the status is checked.
 */
package com.elroren.data.auth.volcano

import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.Locale

class VolcanoLoginApi(
    private val httpClient: CozeNetworkService,
    private val commonParamsProvider: () -> Map<String, String>,
    private val responseLogger: (String, String) -> Unit,
) {
    /**
     * Returns the body only for a 2xx status; any other status throws IllegalStateException
     * carrying the code.
     */
    suspend fun postForm(path: String, scene: String, params: Map<String, String>): String {
        val response = httpClient.execute(
            CozeHttpRequest(
                // The system property coze.backend.baseUrl points the sign-in at the backend (the start's stand-in).
                url = System.getProperty("coze.backend.baseUrl", BASE_URL) + path,
                method = CozeHttpMethod.POST,
                headers = mapOf(SIGNIN_CLIENT_TYPE_HEADER to CLIENT_TYPE),
                body = CozeHttpBody.Text(
                    value = formBody(params),
                    contentType = FORM_CONTENT_TYPE,
                ),
            ),
        )
        val responseText = response.body.decodeToString()
        // Logging happens before the status check, so error bodies from failed requests are logged
        // too.
        responseLogger(scene, responseText)
        if (response.statusCode !in 200..299) {
            throw IllegalStateException("火山登录请求失败：HTTP ${response.statusCode}")
        }
        return responseText
    }

    private fun formBody(params: Map<String, String>): String {
        // The provider runs on every call, and caller params win on duplicate keys: common lang=en
        // with params lang=zh sends lang=zh.
        val mergedParams = (commonParamsProvider() + params).toMutableMap()
        return mergedParams.entries.joinToString("&") { (key, value) ->
            formEncode(key) + "=" + formEncode(value)
        }
    }

    private fun formEncode(value: String): String {
        // Encodes UTF-8 bytes masked to 0..255, so each byte of a multi-byte character becomes its
        // own escape: "é" gives "%C3%A9".
        return value.encodeToByteArray().joinToString("") { byte ->
            val char = byte.toInt().and(0xff).toChar()
            when {
                // Only letters, digits, '-', '_', '.' and '*' pass through unchanged; '~' becomes
                // "%7E".
                char in 'A'..'Z' || char in 'a'..'z' || char in '0'..'9' ||
                    char == '-' || char == '_' || char == '.' || char == '*' -> char.toString()
                char == ' ' -> "+"
                else -> "%${byte.toInt().and(0xff).toString(16).uppercase(Locale.ROOT).padStart(2, '0')}"
            }
        }
    }

    private companion object {
        const val BASE_URL = "https://signin.volcengine.com"
        const val SIGNIN_CLIENT_TYPE_HEADER = "signin-client-type"
        const val CLIENT_TYPE = "coze"
        const val FORM_CONTENT_TYPE = "application/x-www-form-urlencoded"
    }
}

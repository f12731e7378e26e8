/*
 * Checks whether the locally configured web credential works by sending one POST probe and turning
 * the response into a validation result. The config is fetched from configProvider on every call,
 * so changed settings apply to the next check. Any exception thrown while reading the config or
 * sending the request becomes a failed Result instead of escaping.
 */
package com.elroren.data.auth.debug

import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService

class AuthLocalDebugCredentialValidator(
    private val httpClient: CozeNetworkService,
    private val configProvider: () -> AuthLocalDebugLoginConfig
) {
    /**
     * A missing credential still yields a successful Result with isValid false and no status code;
     * only exceptions produce a failure.
     */
    suspend fun validateWebCredential(): Result<AuthLocalDebugWebCredentialValidation> {
        return runCatching {
            val config = configProvider()
            if (!config.hasWebCredential()) {
                return@runCatching AuthLocalDebugWebCredentialValidation(
                    isValid = false,
                    statusCode = null
                )
            }
            // Headers are always built for "coze.cn", whatever host the probe URL names, and they
            // come back empty when no session cookie value is configured.
            val response = httpClient.execute(
                CozeHttpRequest(
                    url = config.webProbeUrl,
                    method = CozeHttpMethod.POST,
                    headers = config.webHeadersForHost("coze.cn"),
                    body = CozeHttpBody.Text(
                        value = config.webProbeBody,
                        contentType = JSON_CONTENT_TYPE
                    )
                )
            )
            // Example: a 200 with an empty body counts as invalid, and a 401 is reported with
            // statusCode 401 and isValid false.
            AuthLocalDebugWebCredentialValidation(
                isValid = response.statusCode in 200..299 && response.body.isNotEmpty(),
                statusCode = response.statusCode
            )
        }
    }

    private companion object {
        const val JSON_CONTENT_TYPE = "application/json; charset=utf-8"
    }
}

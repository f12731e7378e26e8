package com.elroren.data.auth.volcano

import java.net.URLEncoder

/**
 * Where the enterprise sign-in page is opened: an OAuth 2.0 authorization-code request on the
 * Volcano sign-in host. The page hands its code back to loginWithEnterpriseAuthCode.
 */
class AuthEnterpriseOAuthConfig(
    private val authorizeUrl: String = "https://signin.volcengine.com/oauth/authorize",
    private val clientId: String = "",
    private val redirectUri: String = "",
    private val state: () -> String = { "" },
) {
    // Blank parameters are left out; the URL is built anew on each call.
    fun buildLoginUrl(): String {
        val params = listOf(
            "response_type" to "code",
            "client_id" to clientId,
            "redirect_uri" to redirectUri,
            "state" to state(),
        ).filter { (_, value) -> value.isNotBlank() }
        val query = params.joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value, "UTF-8")}" }
        return "$authorizeUrl?$query"
    }
}

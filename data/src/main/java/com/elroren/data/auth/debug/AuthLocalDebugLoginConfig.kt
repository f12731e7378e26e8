/*
 * Turns named string settings from valueProvider into cookie and header values for requests to
 * coze.cn and its subdomains. Each value is fetched again through configString on every access and
 * trimmed, so nothing is cached. When isEnabled is false, the has checks return false and the
 * per-host methods return null or empty maps. The cookie header feeds both hasLoginState and
 * webHeadersForHost, so a missing session value also drops every web header.
 */
package com.elroren.data.auth.debug

class AuthLocalDebugLoginConfig(
    private val isEnabled: Boolean,
    private val valueProvider: (String) -> String
) {
    /**
     * Ignores isEnabled, which callers check themselves. Example: session "abc" with no other
     * values gives "sessionid=abc; sid_tt=abc", because sid_tt falls back to the session id.
     */
    val cookieHeader: String
        get() {
            val sessionId = localSessionId()
            val sidTt = localSidTt(sessionId)
            return listOfNotNull(
                cookiePair("sessionid", sessionId),
                cookiePair("sid_tt", sidTt),
                cookiePair("sessionid_ss", configString("COZE_LOCAL_SESSION_ID_SS"))
            ).joinToString(separator = "; ")
        }

    val webProbeUrl: String
        get() = configString("COZE_LOCAL_WEB_PROBE_URL").trim()

    val webProbeBody: String
        get() = configString("COZE_LOCAL_WEB_PROBE_BODY").trim()

    val accountId: String
        get() = configString("COZE_LOCAL_ACCOUNT_ID").trim()

    fun hasLoginState(): Boolean {
        // Either credential kind is enough: a non-blank cookie, or the full set of web probe
        // values.
        return isEnabled && (cookieHeader.isNotBlank() || hasWebCredential())
    }

    fun cookieHeaderForHost(host: String): String? {
        // Matching is by domain, so "coze.cn" and any subdomain of it qualify.
        return if (isEnabled && isCozeHost(host)) {
            cookieHeader.takeIf { it.isNotBlank() }
        } else {
            null
        }
    }

    /**
     * Only the two session cookies are returned, without sessionid_ss, and the linked map keeps
     * their insertion order.
     */
    fun webCookiesForHost(host: String): Map<String, String> {
        if (!isEnabled || !isCozeHost(host)) return emptyMap()
        val sessionId = configString("COZE_LOCAL_SESSION_ID")
        if (sessionId.isBlank()) return emptyMap()
        return linkedMapOf(
            "sessionid" to sessionId,
            "sid_tt" to localSidTt(sessionId)
        )
    }

    fun hasCookieCredential(): Boolean {
        return isEnabled && cookieHeader.isNotBlank()
    }

    fun hasWebCredential(): Boolean {
        // A cookie is not required here, so webHeadersForHost can still return an empty map while
        // this is true.
        return isEnabled && webProbeUrl.isNotBlank() &&
            webProbeBody.isNotBlank() &&
            configString("COZE_LOCAL_WEB_ID").isNotBlank() &&
            accountId.isNotBlank()
    }

    fun webHeadersForHost(host: String): Map<String, String> {
        if (!isEnabled || !isCozeHost(host)) return emptyMap()
        // Without a cookie no headers are produced at all, even when the web id or account id is
        // set.
        val cookie = cookieHeader.takeIf(String::isNotBlank) ?: return emptyMap()
        return LinkedHashMap<String, String>().apply {
            configString("COZE_LOCAL_WEB_ID").trim().takeIf(String::isNotEmpty)?.let { webId ->
                put("x-space-webid", webId)
            }
            accountId.takeIf(String::isNotEmpty)?.let { account ->
                put("x-coze-account", account)
            }
            put("x-coze-version", configString("COZE_LOCAL_WEB_VERSION").trim().ifEmpty { "3.0" })
            val userAgent = configString("COZE_LOCAL_WEB_USER_AGENT").trim()
            put("User-Agent", userAgent.ifEmpty { DEFAULT_USER_AGENT })
            put("Accept", "application/json, text/plain, */*")
            put("Content-Type", "application/json")
            put("sec-ch-ua-platform", "\"iOS\"")
            put("sec-ch-ua-mobile", "?1")
            configString("COZE_LOCAL_REFERER").trim().takeIf(String::isNotEmpty)?.let { referer ->
                put("Referer", referer)
            }
            put("Cookie", cookie)
        }
    }

    private fun configString(name: String): String {
        return valueProvider(name).trim()
    }

    private fun isCozeHost(host: String): Boolean {
        // Example: "api.coze.cn" matches but "notcoze.cn" does not, because the suffix check
        // includes the leading dot.
        return host == "coze.cn" || host.endsWith(".coze.cn")
    }

    private fun localSessionId(): String {
        return configString("COZE_LOCAL_SESSION_ID")
    }

    private fun localSidTt(sessionId: String): String {
        // Values are already trimmed, so the fallback applies only when no value is set, and
        // sid_tt then mirrors sessionid.
        return configString("COZE_LOCAL_SID_TT").ifBlank { sessionId }
    }

    private fun cookiePair(name: String, value: String): String? {
        // Returning null lets listOfNotNull in cookieHeader leave the pair out.
        val normalizedValue = value.trim().takeIf { it.isNotEmpty() } ?: return null
        return "$name=$normalizedValue"
    }

    private companion object {
        const val DEFAULT_USER_AGENT =
            "Mozilla/5.0 (iPhone; CPU iPhone OS 18_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/18.5 Mobile/15E148 Safari/604.1"
    }
}

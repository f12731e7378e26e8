/*
 * Builds the header maps and common parameter map for auth requests to an app API host and a web
 * API host. Each header builder starts from a new LinkedHashMap and picks a credential source: the
 * account token provider, debug login web headers or a debug cookie. Most builders then set or
 * strip the "x-coze-account" header. All header builders end in reportMissingCredentialIfNeeded,
 * which reports only when the account is logged in, the host is coze.cn or a subdomain of it, and
 * no token or cookie header was added. Providers are called again on every build, so each map
 * reflects their current values.
 */
package com.elroren.data.auth.config

import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig
import com.elroren.domain.enterprise.EnterpriseAccountContext
import com.elroren.domain.enterprise.isCurrentGeneration
import com.elroren.domain.enterprise.organizationIdOrNull
import java.util.Locale

class AuthRequestEnvironment(
    appApiBaseUrl: String,
    cozeWebBaseUrl: String,
    private val localDebugLoginConfigProvider: () -> AuthLocalDebugLoginConfig,
    private val xTtTokenProvider: () -> String? = { null },
    private val accountTokenHeadersProvider: suspend (String) -> Map<String, String> = { emptyMap() },
    private val veCommonParamsProvider: (MutableMap<String, String>, Boolean) -> Unit = { _, _ -> },
    private val organizationIdProvider: () -> String? = { null },
    private val accountContextProvider: (() -> EnterpriseAccountContext)? = null,
    private val accountContextGenerationProvider: (() -> Long)? = null,
    private val isAccountLoggedInProvider: () -> Boolean = { false },
    private val credentialTechnicalReporter: AuthCredentialTechnicalReporter =
        AuthCredentialTechnicalReporter.None
) {

    val appApiBaseUrl: String = appApiBaseUrl.trimEnd('/')
    // These hosts are computed once, at construction. They are used to look up debug login config
    // and as the host passed to missing-credential reporting.
    private val appApiHost = this.appApiBaseUrl.hostWithoutScheme()
    private val cozeWebApiHost = cozeWebBaseUrl.hostWithoutScheme()

    fun buildVeCommonParams(): Map<String, String> {
        // The provider receives the mutable map and may add or overwrite the two defaults before
        // it is returned.
        return linkedMapOf(
            "sdk_source" to SDK_SOURCE,
            "passport_support_flow" to "1"
        ).also { params ->
            veCommonParamsProvider(params, true)
        }
    }

    suspend fun buildAccountInfoHeaders(accountInfoUrl: String): Map<String, String> {
        return linkedMapOf(
            "sdk-version" to "2"
        ).apply {
            // Headers from the account token provider are put after the default, so they can
            // overwrite "sdk-version".
            putAll(accountTokenHeadersProvider(accountInfoUrl))
            // The check ignores case, so a provider key such as "X-Tt-Token" blocks the fallback.
            // The fallback writes "x-Tt-Token" and sets "sdk-version" to "2".
            if (!hasXTtTokenHeader(this)) {
                xTtTokenProvider()?.takeIf { it.isNotBlank() }?.let { putXTtTokenHeaders(it) }
            }

            val cookieHeaders =
                localDebugLoginConfigProvider().cookieHeaderForHost(appApiHost)
            if (cookieHeaders != null) {
                // A debug cookie is only a fallback. Any token header, from either source, means
                // no Cookie is added.
                val hasXTtToken = hasXTtTokenHeader(this)
                if (!hasXTtToken) {
                    this[HEADER_COOKIE] = cookieHeaders
                }
            }
            reportMissingCredentialIfNeeded(
                headers = this,
                surface = AuthCredentialRequestSurface.AccountInfo,
                host = accountInfoUrl.hostWithoutScheme()
            )
        }
    }

    fun buildAppApiHeaders(): Map<String, String> {
        return baseJsonHeaders().apply {
            // A blank token counts as absent, so "" or "  " falls through to the debug web
            // headers.
            val accountToken = xTtTokenProvider()?.takeIf { it.isNotBlank() }
            if (accountToken != null) {
                putXTtTokenHeaders(accountToken)
                putOrganizationHeader(this)
                reportMissingCredentialIfNeeded(
                    headers = this,
                    surface = AuthCredentialRequestSurface.AppApi,
                    host = appApiHost
                )
                // This leaves only the apply block, and the map is still returned. When a token
                // exists, debug web headers are never consulted.
                return@apply
            }

            val webHeaders = localDebugLoginConfigProvider().webHeadersForHost(appApiHost)
            // Both branches call putOrganizationHeader after any web headers are merged. Any
            // "x-coze-account" those web headers carry is therefore replaced by the computed value
            // or removed.
            if (webHeaders.isNotEmpty()) {
                putAll(webHeaders)
                putOrganizationHeader(this)
            } else {
                putOrganizationHeader(this)
            }
            reportMissingCredentialIfNeeded(
                headers = this,
                surface = AuthCredentialRequestSurface.AppApi,
                host = appApiHost
            )
        }
    }

    fun buildCozeWebHeaders(): Map<String, String> {
        return buildCozeWebHeadersForHost(cozeWebApiHost)
    }

    // Follows the same order as buildAppApiHeaders: token first, then web headers, then the
    // organization header. The given host drives both the debug lookup and reporting.
    fun buildCozeWebHeadersForHost(host: String): Map<String, String> {
        return baseJsonHeaders().apply {
            val accountToken = xTtTokenProvider()?.takeIf { it.isNotBlank() }
            if (accountToken != null) {
                putXTtTokenHeaders(accountToken)
                putOrganizationHeader(this)
                reportMissingCredentialIfNeeded(
                    headers = this,
                    surface = AuthCredentialRequestSurface.CozeWeb,
                    host = host
                )
                return@apply
            }

            val webHeaders = localDebugLoginConfigProvider().webHeadersForHost(host)
            if (webHeaders.isNotEmpty()) {
                putAll(webHeaders)
                putOrganizationHeader(this)
            } else {
                putOrganizationHeader(this)
            }
            reportMissingCredentialIfNeeded(
                headers = this,
                surface = AuthCredentialRequestSurface.CozeWeb,
                host = host
            )
        }
    }
    fun buildCozeWebHeadersWithoutOrganization(): Map<String, String> {
        return buildCozeWebHeadersForHostWithoutOrganization(cozeWebApiHost)
    }

    fun buildCozeWebHeadersForHostWithoutOrganization(host: String): Map<String, String> {
        return baseJsonHeaders().apply {
            // The precedence here is the reverse of the other builders. Debug web headers win, and
            // the token is used only when no web headers exist for the host. "x-coze-account" is
            // stripped and never re-added.
            val webHeaders = localDebugLoginConfigProvider().webHeadersForHost(host)
            if (webHeaders.isNotEmpty()) {
                putAll(webHeaders)
                remove("x-coze-account")
            } else {
                xTtTokenProvider()?.takeIf { it.isNotBlank() }?.let { putXTtTokenHeaders(it) }
            }
            reportMissingCredentialIfNeeded(
                headers = this,
                surface = AuthCredentialRequestSurface.CozeWebWithoutOrganization,
                host = host
            )
        }
    }

    fun buildAppApiHeadersWithoutOrganization(): Map<String, String> {
        return baseJsonHeaders().apply {
            // The token is tried first, as in buildAppApiHeaders. No organization header is
            // computed on either path, and one supplied by web headers is removed.
            val accountToken = xTtTokenProvider()?.takeIf { it.isNotBlank() }
            if (accountToken != null) {
                putXTtTokenHeaders(accountToken)
                reportMissingCredentialIfNeeded(
                    headers = this,
                    surface = AuthCredentialRequestSurface.AppApiWithoutOrganization,
                    host = appApiHost
                )
                return@apply
            }

            val webHeaders = localDebugLoginConfigProvider().webHeadersForHost(appApiHost)
            if (webHeaders.isNotEmpty()) {
                putAll(webHeaders)
                remove("x-coze-account")
            }
            reportMissingCredentialIfNeeded(
                headers = this,
                surface = AuthCredentialRequestSurface.AppApiWithoutOrganization,
                host = appApiHost
            )
        }
    }

    private fun baseJsonHeaders(): LinkedHashMap<String, String> {
        return linkedMapOf(
            "Accept" to "application/json, text/plain, */*",
            "Content-Type" to "application/json"
        )
    }

    // Matching ignores case because keys differ in casing: "x-Tt-Token" is written here, while the
    // constant is "x-tt-token".
    private fun hasXTtTokenHeader(headers: Map<String, String>): Boolean {
        return headers.keys.any { it.equals(HEADER_X_TT_TOKEN, ignoreCase = true) }
    }

    private fun hasCredentialHeader(headers: Map<String, String>): Boolean {
        return hasXTtTokenHeader(headers) ||
            headers.keys.any { it.equals(HEADER_COOKIE, ignoreCase = true) }
    }

    private fun reportMissingCredentialIfNeeded(
        headers: Map<String, String>,
        surface: AuthCredentialRequestSurface,
        host: String
    ) {
        // If the provider throws, the account counts as logged out. The report is skipped and
        // header building does not fail.
        val loggedIn = runCatching(isAccountLoggedInProvider).getOrDefault(false)
        if (loggedIn &&
            host.isTrustedCozeHost() &&
            !hasCredentialHeader(headers)
        ) {
            credentialTechnicalReporter.reportMissingCredentialSafely(surface)
        }
    }

    private fun MutableMap<String, String>.putXTtTokenHeaders(xTtToken: String) {
        this["x-Tt-Token"] = xTtToken
        this["sdk-version"] = "2"
    }

    private fun putOrganizationHeader(headers: MutableMap<String, String>) {
        // Removing first means a value placed earlier never survives when no organization is
        // resolved.
        headers.remove("x-coze-account")
        val context = accountContextProvider?.invoke()
        val expectedGeneration = accountContextGenerationProvider?.invoke()
        // A context from a stale generation must not contribute an organization header.
        val organizationId = if (context != null && expectedGeneration != null &&
            !context.isCurrentGeneration(expectedGeneration)
        ) {
            null
        } else if (context != null) {
            context.organizationIdOrNull()
        } else {
            organizationIdProvider().takeIf { !it.isNullOrBlank() }
        }
        if (organizationId != null) {
            headers["x-coze-account"] = organizationId
        }
    }

    private fun String.hostWithoutScheme(): String {
        return removePrefix("https://").removePrefix("http://").substringBefore('/')
    }

    private fun String.isTrustedCozeHost(): Boolean {
        // The port is dropped and case lowered, so "API.Coze.cn:443" matches as "api.coze.cn".
        // "xcoze.cn" does not match, because the suffix check requires a leading dot.
        val host = lowercase(Locale.ROOT).substringBefore(':')
        return host == "coze.cn" ||
            host.endsWith(".coze.cn")
    }

    private companion object {
        const val SDK_SOURCE = "app"
        const val HEADER_COOKIE = "Cookie"
        const val HEADER_X_TT_TOKEN = "x-tt-token"
    }
}

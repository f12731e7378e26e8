package com.elroren.web.document

private const val PluginDocumentViewport =
    "width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no, viewport-fit=cover"

/**
 * Builds a CSP header value with directives joined by "; ". It throws
 * PluginDocumentSecurityException("csp_origin") if any listed origin fails validation.
 */
internal fun compilePluginDocumentCsp(
    documentNonce: String,
    entryOrigin: String,
    policy: PluginDocumentCspPolicy,
    allowSelfFrame: Boolean = false,
): String {
    val resourceDomains = normalizeCspSources(
        policy.hostResourceDomains + policy.resourceDomains,
        allowWebSocket = false,
    )
    val connectDomains = normalizeCspSources(
        policy.hostConnectDomains + policy.connectDomains,
        allowWebSocket = true,
    ).let { normalized ->
        if (policy.connectDataSourceEnabled) {
            // "data:" is added to connect-src only, and it skips origin validation.
            listOf("data:") + normalized
        } else {
            normalized
        }
    }
    val frameDomains = normalizeCspSources(policy.frameDomains, allowWebSocket = false)
    val baseUriDomains = normalizeCspSources(policy.baseUriDomains, allowWebSocket = false)
    // Because default-src is 'none', any directive not listed here also resolves to 'none'.
    return listOf(
        "default-src 'none'",
        sources("'nonce-$documentNonce'", "'unsafe-eval'", "blob:", *resourceDomains.toTypedArray()).let { "script-src $it" },
        "script-src-attr 'none'",
        sources("'unsafe-inline'", *resourceDomains.toTypedArray()).let { "style-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "img-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "font-src $it" },
        sources("data:", "blob:", *resourceDomains.toTypedArray()).let { "media-src $it" },
        "connect-src ${domainsOrNone(connectDomains)}",
        sources("blob:", *resourceDomains.toTypedArray()).let { "worker-src $it" },
        if (allowSelfFrame) {
            // An empty frame list gives "frame-src 'none'" here, never an empty directive.
            sources("'self'", *frameDomains.toTypedArray()).let { "frame-src $it" }
        } else {
            "frame-src ${domainsOrNone(frameDomains)}"
        },
        sources(entryOrigin, *baseUriDomains.toTypedArray()).let { "base-uri $it" },
        "manifest-src 'none'",
        "object-src 'none'",
        "form-action 'none'",
    ).joinToString("; ")
}

/**
 * Duplicates are dropped first. One invalid entry rejects the whole policy; it is not skipped.
 */
private fun normalizeCspSources(
    sources: List<String>,
    allowWebSocket: Boolean,
): List<String> = sources.distinct().map { source ->
    source.takeIf { isValidCspOrigin(it, allowWebSocket) }
        ?: throw PluginDocumentSecurityException("csp_origin")
}

private fun isValidCspOrigin(origin: String, allowWebSocket: Boolean): Boolean {
    // Whitespace and control characters are rejected so one entry cannot split into extra CSP
    // tokens.
    if (origin.isEmpty() || origin.any { it.isWhitespace() || it.code < 0x20 }) return false
    val schemeEnd = origin.indexOf("://")
    if (schemeEnd <= 0) return false
    val scheme = origin.substring(0, schemeEnd).lowercase()
    if (scheme != "https" && !(allowWebSocket && scheme == "wss")) return false
    val authority = origin.substring(schemeEnd + 3)
    if (authority.isEmpty() || authority.any { it in setOf('/', '?', '#', '@', '[', ']') }) return false
    val host = authority.substringBeforeLast(':', authority)
    // A trailing colon, a non-numeric port or port 0 all fail.
    if (authority.contains(':')) {
        val port = authority.substringAfterLast(':').toIntOrNull()
        if (port !in 1..65535) return false
    }
    val wildcard = host.startsWith("*.")
    // "*." is allowed only as the leading label. "*.example.com" passes and "*.com" fails.
    val labels = host.removePrefix("*.").split('.')
    if (labels.size < 2 || wildcard && labels.size < 2) return false
    return labels.all { label ->
        label.isNotEmpty() &&
            label.length <= 63 &&
            label.first().isLetterOrDigit() &&
            label.last().isLetterOrDigit() &&
            label.all { it.isLetterOrDigit() || it == '-' }
    }
}

/**
 * Duplicates are removed while keeping the first position, so a domain that repeats a fixed
 * keyword appears once.
 */
private fun sources(vararg values: String): String = values.distinct().joinToString(" ")

private fun domainsOrNone(domains: List<String>): String =
    if (domains.isEmpty()) "'none'" else domains.joinToString(" ")

/**
 * Accepts 16 to 128 characters, each a letter, digit, '_' or '-'.
 */
internal fun isSecureIdentity(value: String): Boolean =
    value.length in 16..128 && value.all { it.isLetterOrDigit() || it == '_' || it == '-' }

/**
 * Values are trimmed and lowercased before matching. Such tags would let markup set its own
 * referrer, viewport, refresh or CSP.
 */
internal fun isDeniedMeta(element: PluginHtmlNode.Element): Boolean {
    if (element.name != "meta") return false
    val name = element.attribute("name")?.decodedValue()?.trim()?.lowercase()
    if (name == "referrer" || name == "viewport") return true
    return when (element.attribute("http-equiv")?.decodedValue()?.trim()?.lowercase()) {
        "refresh", "content-security-policy", "content-security-policy-report-only" -> true
        else -> false
    }
}

internal fun escapeInjectedAttribute(value: String): String = value.replace("&", "&amp;")

/**
 * '&' is replaced first so the entities added afterwards are not escaped again.
 */
internal fun escapeGeneratedAttribute(value: String): String =
    value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

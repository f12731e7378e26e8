package com.elroren.web.session

import com.elroren.web.policy.WebUrl

// Rewrites a plain "http" URL on the default port to "https", only when the authority is exactly the host.
private fun WebUrl.secureUpgradeToHttps(): WebUrl? {
    if (origin.scheme != "http" || origin.port != 80) return null
    val authorityStart = value.indexOf("://") + 3
    // Without "://", indexOf gives -1, so authorityStart is 2 and null is returned.
    if (authorityStart < 3) return null
    val pathStart = value.indexOfAny(charArrayOf('/', '?', '#'), authorityStart).let { if (it < 0) value.length else it }
    val authority = value.substring(authorityStart, pathStart)
    // Authorities like "user@host" or "host:80" differ from the host and get no upgrade.
    if (!authority.equals(origin.host, ignoreCase = true)) return null
    return WebUrl.parse("https://${origin.host}${value.substring(pathStart)}")
}

// Returns the lowercased scheme before the first ':' if it is well-formed, otherwise null.
private fun String.safeDeclaredSchemeOrNull(): String? {
    if (any { it.isWhitespace() || it.isISOControl() || it == '\\' }) return null
    val colon = indexOf(':')
    // 0 is an empty scheme; -1 means no colon.
    if (colon <= 0) return null
    val candidate = take(colon).lowercase()
    val valid = candidate.firstOrNull()?.isLetter() == true &&
        candidate.all { it.isLetterOrDigit() || it == '+' || it == '-' || it == '.' }
    return candidate.takeIf { valid }
}

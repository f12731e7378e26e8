/*
 * Decides where a tapped chat markdown link goes: an in-app target, an external URL, or nowhere.
 * The raw string is trimmed and pre-screened. The custom scheme and a fixed https host are then
 * tried for in-app targets. After that come per-scheme checks for http(s), ftp, mailto, computer
 * and root-relative links. Shared helpers validate percent escapes, extract an http-style host and
 * decode product id segments.
 */
package com.elroren.feature.chat

/**
 * Sealed, so a when over routes is exhaustive. ChatMarkdownInternalLinkTarget is declared in its own file.
 */
internal sealed interface ChatMarkdownLinkRoute {
    data class External(val url: String) : ChatMarkdownLinkRoute
    data class Internal(val target: ChatMarkdownInternalLinkTarget) : ChatMarkdownLinkRoute
}

internal fun chatMarkdownLinkRoute(rawUrl: String): ChatMarkdownLinkRoute? {
    val url = rawUrl.trim()
    if (url.isEmpty()) return null
    // Control characters and backslashes are refused for every link before any routing.
    if (url.any { it.isISOControl() || it == '\\' }) return null
    // Only computer:// links may contain whitespace.
    if (!url.startsWith("computer://", ignoreCase = true) && url.any { it.isWhitespace() }) return null
    // In-app targets are tried first, so a matching link never reaches the external scheme checks.
    val internalTarget = chatMarkdownInternalLinkTarget(url)
    if (internalTarget != null) return ChatMarkdownLinkRoute.Internal(internalTarget)
    // Trusted store links without a usable product id are not opened externally.
    if (chatMarkdownIsMalformedInternalWebRoute(url)) return null
    // Returns null unless at least one scheme check accepts the trimmed URL.
    return url.takeIf {
        chatMarkdownIsSafeHttpUrl(it) || chatMarkdownIsSafeFtpUrl(it) || it.isSafeMailtoUrl() || it.isSafeComputerUrl() || it.isSafeRootRelativeUrl()
    }?.let { safe -> ChatMarkdownLinkRoute.External(safe) }
}

private fun String.isSafeMailtoUrl(): Boolean {
    if (!startsWith("mailto:", ignoreCase = true)) return false
    if (!hasOnlyValidPercentEscapes()) return false
    val rawRecipient = substringAfter(':').substringBefore('?')
    val rawQuery = substringAfter('?', missingDelimiterValue = "")
    if (rawRecipient.count { it == '@' } != 1) return false
    val rawLocalPart = rawRecipient.substringBefore('@')
    val rawDomain = rawRecipient.substringAfter('@')
    if (rawLocalPart.isBlank()) return false
    if (rawLocalPart.first() == '.' || rawLocalPart.last() == '.' || rawLocalPart.contains("..")) return false
    if (!rawLocalPart.all { it.isAsciiMailLocalChar() }) return false
    // The domain must parse unchanged as an http host.
    if (chatMarkdownHttpHost("https://" + rawDomain.lowercase()) != rawDomain.lowercase()) return false
    val decodedQuery = rawQuery.decodePercentEncodedValue()
    if (decodedQuery.any { it.isISOControl() || it == '\\' || it.isUnsafeRouteUrlVisibleChar() }) return false
    if (rawQuery.isNotEmpty()) {
        // Each &-separated parameter must be named subject, body or cc in any case, or have an
        // empty name as with a bare &, and contain no quote, angle bracket or backtick.
        val parameters = rawQuery.split('&')
        val allSupportedParameters = parameters.all { parameter ->
            val name = parameter.substringBefore('=').lowercase()
            name in setOf("subject", "body", "cc", "") && parameter.all { it.isUnsafeRouteUrlVisibleChar().not() }
        }
        if (!allSupportedParameters) return false
    }
    return true
}

private fun Char.isAsciiMailLocalChar(): Boolean =
    isAsciiHostChar() || this == '.' || this == '_' || this == '%' || this == '+' || this == '-'

private fun String.isSafeRootRelativeUrl(): Boolean {
    // Only single-slash paths qualify; a leading // would name a host instead of a path.
    if (!startsWith('/') || startsWith("//") || !hasOnlyValidPercentEscapes()) return false
    if (any { it.isUnsafeRouteUrlVisibleChar() }) return false
    // The decoded form is checked again, so %20 or %3C is refused just like a raw space or
    // bracket.
    val decoded = this.decodePercentEncodedValue()
    return decoded.none { character ->
        character.isWhitespace() || character.isISOControl() || character == '\\' || character.isUnsafeRouteUrlVisibleChar()
    }
}

private fun chatMarkdownInternalLinkTarget(url: String): ChatMarkdownInternalLinkTarget? =
    chatMarkdownCozeSpaceTarget(url) ?: chatMarkdownWebTarget(url)

private fun chatMarkdownCozeSpaceTarget(url: String): ChatMarkdownInternalLinkTarget? {
    val route = url.removePrefixIgnoreCase("coze-space://") ?: return null
    // Query and fragment are dropped and only leading slashes stripped, so points/ with a trailing
    // slash matches nothing.
    val path = route.substringBefore('?').substringBefore('#').trimStart('/')
    return when {
        path == "points" -> ChatMarkdownInternalLinkTarget.Points
        path == "subscription" -> ChatMarkdownInternalLinkTarget.Subscription
        path.startsWith("skill/detail/") -> {
            // The whole remainder is decoded as one id, so skill/detail/a/b fails because '/' is
            // not an id character.
            val productId = chatMarkdownDecodeProductIdSegment(path.removePrefix("skill/detail/"))
            productId?.let(ChatMarkdownInternalLinkTarget::SkillDetail)
        }
        else -> null
    }
}

private fun chatMarkdownWebTarget(url: String): ChatMarkdownInternalLinkTarget? {
    if (!chatMarkdownIsTrustedCozeHttpUrl(url)) return null
    val path = url
        .substringAfter("://")
        .substringAfter('/', "")
        .substringBefore('?')
        .substringBefore('#')
        .trim('/')
    return when {
        path == "points" -> ChatMarkdownInternalLinkTarget.Points
        // Checked before the subscription prefix rule, which would otherwise claim this path.
        path == "subscription/usage" -> ChatMarkdownInternalLinkTarget.PointsUsage
        path == "subscription" || path.startsWith("subscription/") -> ChatMarkdownInternalLinkTarget.Subscription
        path.startsWith("store/plugin/") -> {
            // Only the first segment after the prefix is used, so store/plugin/abc/extra targets
            // abc.
            chatMarkdownDecodeProductIdSegment(
                path.removePrefix("store/plugin/")
                    .substringBefore('/')
            )?.let(ChatMarkdownInternalLinkTarget::SkillDetail)
        }
        path.startsWith("store/skill/") -> {
            chatMarkdownDecodeProductIdSegment(
                path.removePrefix("store/skill/")
                    .substringBefore('/')
            )?.let(ChatMarkdownInternalLinkTarget::SkillDetail)
        }
        else -> null
    }
}

/**
 * This matters only after the in-app lookup has failed, as with store/skill/%zz or a bare
 * store/skill on the fixed host, and then makes the whole link route to null instead of opening
 * externally.
 */
private fun chatMarkdownIsMalformedInternalWebRoute(url: String): Boolean {
    if (!chatMarkdownIsTrustedCozeHttpUrl(url)) return false
    val path = url.substringAfter("://")
        .substringAfter('/', "")
        .substringBefore('?')
        .substringBefore('#')
        .trim('/')
    return path == "store/plugin" ||
        path == "store/skill" ||
        path.startsWith("store/plugin/") ||
        path.startsWith("store/skill/")
}

private fun chatMarkdownIsTrustedCozeHttpUrl(url: String): Boolean {
    val lowercase = url.lowercase()
    if (!lowercase.startsWith("https://")) return false
    val host = chatMarkdownHttpHost(lowercase) ?: return false
    return host == "" || host == "coze.cn"
}

internal fun chatMarkdownIsSafeHttpUrl(url: String): Boolean {
    // Schemes match case-insensitively, and the host is parsed from the lowercased URL.
    if (!url.startsWith("https://", ignoreCase = true) && !url.startsWith("http://", ignoreCase = true)) return false
    if (url.any { it.isUnsafeRouteUrlVisibleChar() }) return false
    if (!url.hasOnlyValidPercentEscapes()) return false
    // Raw and decoded forms are both checked, so %20 or %22 fails like a literal space or quote.
    val decoded = url.decodePercentEncodedValue()
    if (
        decoded.any { character ->
            character.isWhitespace() || character.isISOControl() || character == '\\' || character.isUnsafeRouteUrlVisibleChar()
        }
    ) {
        return false
    }
    return chatMarkdownHttpHost(url.lowercase()) != null
}

/**
 * Same checks as the http variant; the host parser only looks past ://, so it serves ftp too.
 */
internal fun chatMarkdownIsSafeFtpUrl(url: String): Boolean {
    if (!url.startsWith("ftp://", ignoreCase = true)) return false
    if (url.any { it.isUnsafeRouteUrlVisibleChar() }) return false
    if (!url.hasOnlyValidPercentEscapes()) return false
    val decoded = url.decodePercentEncodedValue()
    if (
        decoded.any { character ->
            character.isWhitespace() || character.isISOControl() || character == '\\' || character.isUnsafeRouteUrlVisibleChar()
        }
    ) {
        return false
    }
    return chatMarkdownHttpHost(url.lowercase()) != null
}

private fun String.isSafeComputerUrl(): Boolean {
    if (!startsWith("computer://", ignoreCase = true)) return false
    // Unlike other schemes, plain spaces are allowed in the target, raw or decoded, while tabs,
    // newlines and other whitespace are refused; %09 decodes to a tab and fails.
    val target = removePrefixIgnoreCase("computer://").orEmpty()
    if (!target.hasOnlyValidPercentEscapes()) return false
    val decoded = target.decodePercentEncodedValue()
    return target.isNotBlank() &&
        !target.any { it.isWhitespace() && it != ' ' } &&
        !target.any { it.isUnsafeRouteUrlVisibleChar() } &&
        decoded.none { character ->
            character.isISOControl() || character == '\\' || character.isUnsafeRouteUrlVisibleChar() || (character.isWhitespace() && character != ' ')
        }
}

private fun chatMarkdownHttpHost(url: String): String? {
    val authority = url.substringAfter("://", "")
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
    if (authority.isBlank() || authority.contains('@')) return null
    val firstColon = authority.indexOf(':')
    val lastColon = authority.lastIndexOf(':')
    // More than one colon, as in any IPv6 literal, returns null.
    if (firstColon != lastColon) return null
    val host = if (firstColon >= 0) authority.substring(startIndex = 0, endIndex = firstColon) else authority
    val port = if (firstColon >= 0) authority.substring(startIndex = firstColon + 1) else null
    // A port must be all digits within 0 to 65535, so an empty port after a.b: and a.b:70000 both
    // fail.
    if (port != null && !port.isValidHttpPort()) return null
    // The host is returned as given, so callers lowercase first; a..b fails on its empty middle
    // label and -a.b on a label starting with a hyphen.
    return host
        .takeIf { it.isNotBlank() && !it.contains('%') }
        ?.takeIf { value ->
            value.all { it.isAsciiHostChar() || it == '-' || it == '.' } &&
                value.split('.').all { it.isValidHttpHostLabel() }
        }
}

private fun String.isValidHttpHostLabel(): Boolean =
    isNotBlank() && first().isAsciiHostChar() && last().isAsciiHostChar()

private fun String.isValidHttpPort(): Boolean =
    isNotEmpty() && all { it.isDigit() } && toIntOrNull()?.let { it in 0..65_535 } == true

private fun String.hasOnlyValidPercentEscapes(): Boolean {
    var index = 0
    while (index < length) {
        if (this[index] != '%') {
            index += 1
            continue
        }
        // Each % needs two hex digits after it; a trailing %4 or %zz returns false, and the scan
        // then skips the two digits it checked.
        if (!getOrNull(index + 1).isHexDigit() || !getOrNull(index + 2).isHexDigit()) return false
        index += 3
    }
    return true
}

private fun Char?.isHexDigit(): Boolean =
    this != null && (this in '0'..'9' || this in 'a'..'f' || this in 'A'..'F')

private fun chatMarkdownIsSafePathSegment(value: String): Boolean {
    if (value.isBlank()) return false
    return value.all { it.isAsciiProductIdChar() || it == '%' }
}

/**
 * Raw characters are limited to id characters and %, so each fits one byte; escapes become their
 * byte, the bytes are decoded and must hold only id characters, so a%2Db gives a-b while a%2Fb
 * gives a/b and is refused.
 */
private fun chatMarkdownDecodeProductIdSegment(value: String): String? {
    if (!chatMarkdownIsSafePathSegment(value)) return null
    val bytes = mutableListOf<Byte>()
    var index = 0
    while (index < value.length) {
        val character = value[index]
        if (character == '%') {
            if (index + 2 >= value.length) return null
            val encoded = value.substring(startIndex = index + 1, endIndex = index + 3)
            val byte = encoded.toIntOrNull(radix = 16) ?: return null
            bytes += byte.toByte()
            index += 3
        } else {
            bytes += character.code.toByte()
            index += 1
        }
    }
    return bytes.toByteArray().decodeToString().takeIf { it.isSafeDecodedProductIdSegment() }
}

private fun String.isSafeDecodedProductIdSegment(): Boolean =
    isNotBlank() && all { it.isAsciiProductIdChar() }

private fun String.removePrefixIgnoreCase(prefix: String): String? =
    takeIf { it.startsWith(prefix, ignoreCase = true) }?.substring(prefix.length)

private fun Char.isAsciiHostChar(): Boolean =
    this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9'

private fun Char.isAsciiProductIdChar(): Boolean =
    isAsciiHostChar() || this == '-' || this == '_' || this == '.'

private fun Char.isUnsafeRouteUrlVisibleChar(): Boolean =
    this == '<' || this == '>' || this == '"' || this == '\'' || this == '`'

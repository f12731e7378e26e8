/*
 * Recognizes a bare URL, a www or dotted domain, or an email address that begins exactly at a
 * given index, and returns its visible text, its target URL and the index where scanning resumes.
 * The entry extension checks the previous character, runs a cheap character scan to pick which
 * regex to try, tries email first and then the URL pattern. Both paths strip trailing punctuation
 * while keeping balanced closing parentheses. Both also drop the result when chatMarkdownLinkRoute
 * returns null for the target. No state is shared; every helper is a pure function of the string.
 */
package com.elroren.feature.chat

data class ChatMarkdownLiteralAutolink(
    val text: String,
    val url: String,
    val nextIndex: Int,
)

internal fun String.chatMarkdownLiteralAutolinkAt(startIndex: Int): ChatMarkdownLiteralAutolink? {
    if (startIndex !in indices || !hasLiteralAutolinkPreviousBoundary(startIndex)) return null

    val candidates = literalAutolinkCandidateKinds(startIndex)
    if (candidates == 0) return null

    if (candidates and LiteralAutolinkEmailCandidate != 0) {
        chatMarkdownLiteralEmailAt(startIndex)?.let { return it }
    }
    if (candidates and LiteralAutolinkUrlCandidate == 0) return null

    val match = ChatMarkdownLiteralUrlPattern.matchAt(this, startIndex) ?: return null
    if (isInsideSchemeToken(startIndex)) return null
    /**
     * Group 1 is a scheme, "www" or empty (bare-domain lookahead), group 2 the host characters,
     * group 3 an optional port, and group 4 an optional path, query or fragment.
     */
    var leadingProtocol = match.groupValues[1]
    var domain = match.groupValues[2]
    val port = match.groupValues[3]
    var localPart = match.groupValues[4]
    var defaultProtocol = ""

    val wwwCandidate = leadingProtocol.isEmpty() || leadingProtocol.startsWith("www", ignoreCase = true)
    if (wwwCandidate) {
        defaultProtocol = "http://"
        domain = leadingProtocol + domain
        leadingProtocol = ""
        if (!domain.trimEnd('.').isCorrectLiteralAutolinkDomain()) return null
    }
    var rawUrl = domain + port + localPart
    val parts = rawUrl.splitLiteralAutolinkTrailingPunctuation()
    rawUrl = parts.url
    if (rawUrl.isEmpty()) return null

    val visibleSource = leadingProtocol + rawUrl
    val targetUrl = defaultProtocol + visibleSource
    if (chatMarkdownLinkRoute(targetUrl) == null) return null
    return ChatMarkdownLiteralAutolink(
        text = visibleSource,
        url = targetUrl,
        nextIndex = startIndex + visibleSource.length
    )
}

// Cheap syntax gate before invoking the more expensive URL/email regex.
private fun String.literalAutolinkCandidateKinds(startIndex: Int): Int {
    // These three schemes are matched case-insensitively; any other scheme goes through the
    // character scan below.
    val hasScheme = regionMatches(startIndex, "http://", otherOffset = 0, length = 7, ignoreCase = true) ||
        regionMatches(startIndex, "https://", otherOffset = 0, length = 8, ignoreCase = true) ||
        regionMatches(startIndex, "ftp://", otherOffset = 0, length = 6, ignoreCase = true)
    if (hasScheme) return LiteralAutolinkUrlCandidate

    val first = this[startIndex]
    // The allowed first characters are the same set the email pattern's local part starts with.
    if (!first.isAsciiLetterOrDigit() && first != '_' && first != '%' && first != '+' && first != '-') return 0

    var candidates = 0
    // The scan stops at whitespace and returns early once both bits are set; "a@b" gives only the
    // email bit, "example.com" only the URL bit.
    for (i in startIndex until length) {
        val char = this[i]
        if (char.isWhitespace()) break
        if (char == '.') candidates = candidates or LiteralAutolinkUrlCandidate
        else if (char == '@') candidates = candidates or LiteralAutolinkEmailCandidate
        if (candidates == LiteralAutolinkAllCandidates) return candidates
    }
    return candidates
}

private fun String.chatMarkdownLiteralEmailAt(startIndex: Int): ChatMarkdownLiteralAutolink? {
    val match = ChatMarkdownLiteralEmailPattern.matchAt(this, startIndex) ?: return null
    val parts = match.value.splitLiteralAutolinkTrailingPunctuation()
    val source = parts.url
    val targetUrl = "mailto:$source"
    if (chatMarkdownLinkRoute(targetUrl) == null) return null
    return ChatMarkdownLiteralAutolink(source, targetUrl, startIndex + source.length)
}

// A literal autolink must follow whitespace, ASCII punctuation or a non-ASCII character that is no letter or digit.
private fun String.hasLiteralAutolinkPreviousBoundary(startIndex: Int): Boolean {
    if (startIndex == 0) return true
    val previous = this[startIndex - 1]
    return previous.isWhitespace() ||
        previous in LiteralAutolinkPreviousPunctuation ||
        previous.code >= 128 && !previous.isLetterOrDigit()
}

// Do not create a link for the host in `javascript://example.com`.
private fun String.isInsideSchemeToken(startIndex: Int): Boolean {
    var cursor = lastIndexOf("://", startIndex)
    while (cursor >= 0) {
        var schemeStart = cursor - 1
        while (schemeStart >= 0 && this[schemeStart].isAsciiSchemeChar()) schemeStart--
        val scheme = substring(schemeStart + 1, cursor)
        if (scheme.isNotEmpty() && scheme[0].isAsciiLetter()) {
            val suffix = substring(cursor + 3, startIndex)
            if (suffix.all { !it.isWhitespace() && !it.isISOControl() }) return true
        }
        cursor = lastIndexOf("://", cursor - 1)
    }
    return false
}

// Reject common casual sentences such as "e.g." or dotted abbreviations without a valid TLD.
private fun String.isCorrectLiteralAutolinkDomain(): Boolean {
    val parts = split('.')
    if (parts.size < 2) return false
    return parts[parts.lastIndex].isValidLiteralAutolinkDomainTail() &&
        parts[parts.lastIndex - 1].isValidLiteralAutolinkDomainTail()
}

private fun String.isValidLiteralAutolinkDomainTail(): Boolean {
    // A label made only of hyphens, such as "--", fails the letter-or-digit test.
    return isNotEmpty() &&
        !contains('_') &&
        any { it.isAsciiLetterOrDigit() }
}

// Strips trailing punctuation, but keeps closing parentheses that balance opening ones in the URL.
private fun String.splitLiteralAutolinkTrailingPunctuation(): LiteralAutolinkParts {
    // Example: "example.com/a_(b))." first splits into "example.com/a_(b" and "))."; one open
    // parenthesis pulls one ")" back, giving url "example.com/a_(b)" and trailing ").".
    var match = LiteralAutolinkTrailingPunctuation.find(this) ?: return LiteralAutolinkParts(this, "")
    var trailing = match.value
    var url = dropLast(trailing.length)
    var backtrackerIndex = trailing.indexOf(')')
    var opened = url.count { it == '(' }
    var closed = url.count { it == ')' }

    while (backtrackerIndex != -1 && opened > closed) {
        // Each pass moves everything up to and including the next ")" back into the url.
        url += trailing.substring(0, backtrackerIndex + 1)
        trailing = trailing.substring(backtrackerIndex + 1)
        closed++
        backtrackerIndex = trailing.indexOf(')')
    }

    return LiteralAutolinkParts(url, trailing)
}

private fun Char.isAsciiSchemeChar(): Boolean {
    return isAsciiLetterOrDigit() || this == '+' || this == '-' || this == '.'
}

private fun Char.isAsciiLetter(): Boolean {
    return this in 'a'..'z' || this in 'A'..'Z'
}

private fun Char.isAsciiLetterOrDigit(): Boolean {
    return isAsciiLetter() || this in '0'..'9'
}

/**
 * Bit flags built by the candidate scan; all candidates is both bits, value 3.
 */
private const val LiteralAutolinkEmailCandidate = 1 shl 0
private const val LiteralAutolinkUrlCandidate = 1 shl 1
private const val LiteralAutolinkAllCandidates = LiteralAutolinkUrlCandidate or LiteralAutolinkEmailCandidate
/**
 * A dot and a slash are absent, so a position right after either one never starts a link.
 */
private const val LiteralAutolinkPreviousPunctuation = "!\"#\$%&'()*+,-;:<=>?@[\\]^_`{|}~"

/**
 * The host lookahead stops the host from ending inside host characters. A port longer than five
 * digits makes the whole match fail, since (?!:[0-9]) forbids leaving its digits behind.
 */
private val ChatMarkdownLiteralUrlPattern = Regex(
    pattern = "(https?://|ftp://|www(?=\\.)|(?=[A-Za-z0-9][-.A-Za-z0-9_]*\\.[A-Za-z]{2,}))([-.A-Za-z0-9_]+)(?![-.A-Za-z0-9_])(:[0-9]{1,5}(?![0-9]))?(?!:[0-9])([/#?][\\-A-Za-z0-9@:%_+.~#?&'/=;\$,!*\\[\\](){}^|<>]*[-A-Za-z0-9&@#/%=~()_|]?)?",
    option = RegexOption.IGNORE_CASE
)

/**
 * Domain labels must start and end with a letter or digit, and at least one dot must follow the
 * first label.
 */
private val ChatMarkdownLiteralEmailPattern = Regex(
    pattern = "[A-Za-z0-9_%+\\-]+(?:\\.[A-Za-z0-9_%+\\-]+)*@[A-Za-z0-9](?:[-A-Za-z0-9]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[-A-Za-z0-9]*[A-Za-z0-9])?)+"
)

/**
 * Matches one or more trailing ASCII, full-width or CJK closing punctuation characters, anchored
 * at the end of the string.
 */
private val LiteralAutolinkTrailingPunctuation = Regex("[!\"&'),.:;<>?\\]}，。！？；：、）】』」〕］〉》”’]+$")

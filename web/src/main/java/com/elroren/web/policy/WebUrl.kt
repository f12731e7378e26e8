/*
 * Parses absolute http and https strings into a WebUrl that keeps the original text, a lowercased
 * origin and the path without its query or fragment, and returns null for anything it rejects.
 * resolve builds an absolute string from a location relative to this URL and hands it back to
 * parse, so resolved results must pass the same checks.
 */
package com.elroren.web.policy

data class WebUrl(
    val value: String,
    val origin: WebOrigin,
    val path: String,
) {
    fun resolve(location: String): WebUrl? {
        if (location.isEmpty() || location != location.trim()) return null
        // Backslashes are refused anywhere in a location, while parse refuses them only inside the
        // authority.
        if (location.any { it == '\\' || it.isWhitespace() || it.code < 0x20 }) return null
        val fragmentFree = location.substringBefore('#')
        // A fragment-only location such as "#top" yields this URL without its fragment.
        if (fragmentFree.isEmpty()) return parse(value.substringBefore('#'))
        // A location that is already an absolute http or https URL needs no resolving.
        parse(fragmentFree)?.let { return it }
        val resolved =
            when {
                fragmentFree.startsWith("//") -> "${origin.scheme}:$fragmentFree"
                // A root-relative location such as "/a/../b?q" becomes this origin followed by
                // "/b?q".
                fragmentFree.startsWith('/') -> "$origin${fragmentFree.normalizedPathAndQuery()}"
                fragmentFree.startsWith('?') -> value.substringBefore('#').substringBefore('?') + fragmentFree
                else -> {
                    val resolvedCandidate = fragmentFree.substringBefore('?')
                    val query = fragmentFree.substringAfter('?', "")
                    // The base is the path up to its last slash: path "/a/b" with location "../c"
                    // gives "/a/../c", which normalizes to "/c".
                    val base = path.substringBeforeLast('/', "/")
                    buildString {
                        append(origin)
                        append((base + "/" + resolvedCandidate).normalizedPath())
                        if (fragmentFree.contains('?')) append('?').append(query)
                    }
                }
            }
        // Re-parsing rejects any result with a bad host or port, such as "//h:99999".
        return parse(resolved)
    }

    companion object {
        fun parse(value: String): WebUrl? {
            if (value.isEmpty() || value != value.trim()) return null
            if (value.any { it.isWhitespace() || it.code < 0x20 }) return null
            val separator = value.indexOf("://")
            // A result of zero or below means either no "://" at all or an empty scheme.
            if (separator <= 0) return null
            val scheme = value.substring(0, separator).lowercase()
            if (scheme != "https" && scheme != "http") return null
            val authorityStart = separator + 3
            val authorityEnd = value.indexOfAny(charArrayOf('/', '?', '#'), authorityStart).takeIf { it >= 0 } ?: value.length
            if (authorityEnd <= authorityStart) return null
            val authority = value.substring(authorityStart, authorityEnd)
            if (authority.contains('@') || authority.contains('\\')) return null
            if (authority.contains('[') || authority.contains(']')) return null
            // With brackets refused, at most one colon can remain, and it separates host from
            // port.
            if (authority.count { it == ':' } > 1) return null
            val host = authority.substringBefore(':').lowercase()
            if (!host.isValidAsciiHost()) return null
            val portText = authority.substringAfter(':', "")
            val port = if (portText.isEmpty()) {
                scheme.defaultPort()
            } else {
                portText.toIntOrNull()?.takeIf { it in 1..65_535 } ?: return null
            }
            val pathStart = value.indexOf('/', authorityStart)
            val pathEnd = value.indexOfAny(charArrayOf('?', '#'), authorityStart).takeIf { it >= 0 } ?: value.length
            val path = if (pathStart >= 0 && pathStart < pathEnd) value.substring(pathStart, pathEnd) else "/"
            return WebUrl(value, WebOrigin(scheme, host, port), path)
        }

        private fun String.isValidAsciiHost(): Boolean {
            // Each dot-separated label must be 1 to 63 characters of a-z, 0-9 or '-', with no
            // hyphen at either end.
            if (isEmpty() || length > 253 || endsWith('.')) return false
            // Numeric hosts (IP literals) are not accepted, only DNS names.
            if (all { it.isDigit() || it == '.' }) return false
            return split('.').all { label ->
                label.isNotEmpty() &&
                    label.length <= 63 &&
                    label.first() != '-' &&
                    label.last() != '-' &&
                    label.all { it in 'a'..'z' || it in '0'..'9' || it == '-' }
            }
        }
    }
}

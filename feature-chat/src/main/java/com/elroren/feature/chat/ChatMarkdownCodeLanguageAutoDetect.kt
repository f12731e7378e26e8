/*
 * Guesses a language tag for a code snippet from its trimmed text, or returns null. The heuristics
 * run in a fixed order and the first match wins. The order matters: JSON and markup are tested
 * before CSS, which also sees braces and colons. The broad keyword test for JavaScript/TypeScript
 * comes last. For example, {"a": 1} is tagged json, while [1, 2] matches no heuristic and gives
 * null.
 */
package com.elroren.feature.chat

internal fun chatMarkdownAutoDetectedCodeLanguage(code: String): String? {
    val normalizedCode = code.trim()
    // Blank or whitespace-only input has no language.
    if (normalizedCode.isEmpty()) return null
    return when {
        normalizedCode.looksLikeJsonCode() -> "json"
        normalizedCode.looksLikeMarkupCode() -> "html"
        normalizedCode.looksLikeCssCode() -> "css"
        normalizedCode.looksLikePythonCode() -> "python"
        normalizedCode.looksLikeShellCode() -> "shell"
        normalizedCode.looksLikeJsTsCode() -> "typescript"
        else -> null
    }
}

private fun String.looksLikeJsonCode(): Boolean {
    val wrapped =
        (startsWith("{") && endsWith("}")) ||
            (startsWith("[") && endsWith("]"))
    // Brackets alone are not enough: there must be a quoted key followed by a colon, so [1, 2]
    // fails here.
    return wrapped &&
        Regex("\"[^\"]+\"\\s*:").containsMatchIn(this) &&
        any { it == '{' || it == '[' } &&
        any { it == '}' || it == ']' }
}

private fun String.looksLikeMarkupCode(): Boolean =
    Regex("<[A-Za-z][A-Za-z0-9:_-]*(\\s|>|/)").containsMatchIn(this) &&
        Regex("</[A-Za-z][A-Za-z0-9:_-]*\\s*>|/>").containsMatchIn(this)

private fun String.looksLikeCssCode(): Boolean =
    contains("{") &&
        contains("}") &&
        Regex("[A-Za-z-]+\\s*:\\s*[^;{}]+;").containsMatchIn(this)

private fun String.looksLikePythonCode(): Boolean {
    val lines = this.lines().map { it.trimStart() }.filter { it.isNotEmpty() }
    val hasPythonBlock = lines.any { it.startsWith("def ") || it.startsWith("class ") }
    // A def or class line is required as well as some line ending in a colon, so a stray trailing
    // colon alone does not count.
    return hasPythonBlock && lines.any { it.endsWith(":") }
}

private fun String.looksLikeShellCode(): Boolean {
    val firstLine = lineSequence().firstOrNull()?.trim().orEmpty()
    // The lookaheads keep C-like code out. "if (" and "for (" are rejected unless the paren is
    // doubled, and "for await" is rejected too. An export followed by a JS keyword, "{" or "*" is
    // also rejected and left for the JS/TS check.
    return firstLine.startsWith("#!/") ||
        Regex("(^|\\n)\\s*(if(?!\\s*\\((?!\\())|then|fi|for(?!\\s*\\((?!\\()|\\s+await\\b)|do|done|case|esac)\\b").containsMatchIn(this) ||
        Regex("(^|\\n)\\s*(echo|cd|grep|sed|awk|curl|chmod|export(?!\\s+(default|const|let|var|function|class|interface|type|enum|async|abstract|declare|namespace)\\b(?!\\s*=)|\\s*[{*]))\\b").containsMatchIn(this)
}

/**
 * A keyword alone is not enough; "{", "=>" or ":" must also appear.
 */
private fun String.looksLikeJsTsCode(): Boolean =
    Regex("\\b(import|export|interface|type|const|let|var|function|async|await|return)\\b")
        .containsMatchIn(this) &&
        (contains("{") || contains("=>") || contains(":"))

/*
 * Immutable per-language lexical rules for highlighting code in chat markdown, with defaults set
 * to C-style comments, quotes and '@' annotations. The normalize method folds case only when the
 * language is not case sensitive.
 */
package com.elroren.feature.chat

import java.util.Locale

data class ChatMarkdownGeneralCodeSpec(
    val keywords: Set<String>,
    val types: Set<String> = emptySet(),
    val declarationKeywords: Set<String> = emptySet(),
    val typeKeywords: Set<String> = emptySet(),
    val lineCommentPrefixes: List<String> = listOf("//"),
    val blockCommentStart: String = "/*",
    val blockCommentEnd: String? = "*/",
    val stringQuotes: Set<Char> = setOf('"', '\''),
    val tripleStringQuotes: Set<Char> = emptySet(),
    val annotationPrefixes: Set<Char> = setOf('@'),
    val preprocessorPrefix: Char? = null,
    val allowDollarIdentifier: Boolean = false,
    val extraIdentifierPartChars: Set<Char> = emptySet(),
    val caseSensitive: Boolean = true,
) {
    /**
     * Returns word unchanged when caseSensitive is true; otherwise lowercases it with Locale.ROOT
     * so the result does not vary by device locale, e.g. "Select" becomes "select".
     */
    fun normalize(word: String): String {
        return if (caseSensitive) {
            word
        } else {
            word.lowercase(Locale.ROOT)
        }
    }
}

/*
 * Splits fenced code into lines of coloured text, ready to display. The keyword, type, bracket and
 * literal sets and the character predicates give the word and punctuation rules for each language.
 * chatMarkdownCodeSyntaxTokens picks the token source from the fence language.
 * chatMarkdownHighlightedCodeLines colours the whole code once and then cuts it at each newline,
 * so a token that crosses a line break keeps its colour on both pieces.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import java.util.Locale

/**
 * Entries are lower case, matching Kotlin's own spelling.
 */
internal val KotlinKeywords = setOf(
    "as", "break", "class", "continue", "do", "else", "false", "for", "fun", "if", "in", "interface", "is",
    "null", "object", "package", "return", "super", "this", "throw", "true", "try", "typealias", "val", "var",
    "when", "while", "by", "catch", "constructor", "finally", "get", "import", "init", "set", "where",
    "abstract", "annotation", "companion", "const", "crossinline", "data", "enum", "external", "final",
    "infix", "inline", "inner", "internal", "lateinit", "noinline", "open", "operator", "out", "override",
    "private", "protected", "public", "reified", "sealed", "suspend", "tailrec", "vararg", "value",
)

/** Keywords after which the next identifier is the name being declared. */
internal val KotlinDeclarationKeywords = setOf("fun", "val", "var", "class", "interface", "object", "typealias")

/** Keywords after which the next identifier is a type. */
internal val KotlinTypeKeywords = setOf("is", "as")

internal val KotlinBuiltInTypes = setOf(
    "Any", "Unit", "Nothing", "Boolean", "Byte", "Short", "Int", "Long", "Float", "Double", "Char", "String",
    "Array", "List", "MutableList", "Set", "MutableSet", "Map", "MutableMap", "Sequence", "Pair", "Triple",
)

/**
 * Kotlin has no bracket sets of its own and shares the general ones.
 */
internal val KotlinOpeningBrackets = GeneralOpeningBrackets
internal val KotlinClosingBrackets = GeneralClosingBrackets

/**
 * Digits may appear in an identifier but cannot start one, so "9abc" does not begin an identifier
 * while "_9" does.
 */
internal fun isKotlinIdentifierStart(value: Char): Boolean = value.isLetter() || value == '_'

internal fun isKotlinIdentifierPart(value: Char): Boolean = isKotlinIdentifierStart(value) || value.isDigit()

/**
 * Entries are upper case.
 */
internal val SqlKeywords = setOf(
    "SELECT", "FROM", "WHERE", "AND", "OR", "NOT", "IN", "IS", "NULL", "AS", "ON", "JOIN", "LEFT", "RIGHT",
    "INNER", "OUTER", "FULL", "CROSS", "GROUP", "BY", "ORDER", "HAVING", "LIMIT", "OFFSET", "UNION", "ALL",
    "DISTINCT", "INSERT", "INTO", "VALUES", "UPDATE", "SET", "DELETE", "CREATE", "TABLE", "DROP", "ALTER",
    "ADD", "INDEX", "VIEW", "PRIMARY", "KEY", "FOREIGN", "REFERENCES", "DEFAULT", "CASE", "WHEN", "THEN",
    "ELSE", "END", "EXISTS", "LIKE", "BETWEEN", "ASC", "DESC", "WITH", "TRUE", "FALSE", "IF", "RETURNING",
)

internal val SqlTypes = setOf(
    "INT", "INTEGER", "BIGINT", "SMALLINT", "TINYINT", "DECIMAL", "NUMERIC", "FLOAT", "REAL", "DOUBLE",
    "CHAR", "VARCHAR", "TEXT", "BLOB", "BOOLEAN", "BOOL", "DATE", "TIME", "DATETIME", "TIMESTAMP", "JSON",
)

internal val SqlOpeningBrackets = setOf('(')
internal val SqlClosingBrackets = setOf(')')

internal val Char.isSqlWordStart: Boolean get() = isLetter() || this == '_'
/**
 * '$' may appear inside an SQL word but never at its start, because isSqlWordStart does not accept
 * it.
 */
internal val Char.isSqlWordPart: Boolean get() = isLetterOrDigit() || this == '_' || this == '$'

internal val JsonOpeningBrackets = setOf('[', '{')
internal val JsonClosingBrackets = setOf(']', '}')
internal val JsonLiterals = setOf("true", "false", "null")

/**
 * A YAML key ends at a colon, a line break or a '#'.
 */
internal val YamlKeyTerminators = setOf(':', '\n', '\r', '#')
internal val YamlPunctuation = setOf(':', ',', '[', ']', '{', '}', '#', '\n', '\r')
internal val YamlLiterals = setOf("true", "false", "null", "yes", "no", "on", "off", "~")

/**
 * Any character that is neither whitespace nor in YamlPunctuation can start a word, including '-',
 * '~' and digits.
 */
internal fun isYamlWordStart(value: Char): Boolean = value !in YamlPunctuation && !value.isWhitespace()

/** The end of text[start, end) with trailing spaces and tabs left off. */
internal fun trimWhitespaceBefore(end: Int, text: String, start: Int): Int {
    var index = end
    // Only spaces and tabs are dropped, and the walk never goes below start. For example, "ab \t"
    // with start 0 and end 4 gives 2.
    while (index > start && (text[index - 1] == ' ' || text[index - 1] == '\t')) index -= 1
    return index
}

/**
 * The syntax tokens of code in the given fence language: the markup and special scanners first,
 * then Kotlin, SQL, JSON and YAML. Other languages get no tokens and show as plain text.
 */
internal fun chatMarkdownCodeSyntaxTokens(code: String, language: String?): List<ChatMarkdownCodeToken> =
    chatMarkdownMarkupCodeSyntaxTokens(code, language)
        ?: chatMarkdownSpecialCodeSyntaxTokens(code, language)
        ?: when (language?.trim()?.lowercase(Locale.ROOT)) {
            "kotlin", "kt", "kts" -> KotlinCodeScanner(code).scan()
            "sql" -> SqlCodeScanner(code).scan()
            "json", "json5", "jsonc" -> JsonCodeScanner(code).scan()
            "yaml", "yml" -> YamlCodeScanner(code).scan()
            else -> emptyList()
        }

/** The code split into lines, each coloured by the tokens that fall on it. */
internal fun chatMarkdownHighlightedCodeLines(
    code: String,
    language: String?,
    colorFor: (ChatMarkdownCodeTokenKind) -> Color,
): List<AnnotatedString> {
    // Spans are laid on the full string before it is cut, because subSequence keeps each span that
    // overlaps a line and clips it to that line.
    val highlighted = buildAnnotatedString {
        append(code)
        chatMarkdownCodeSyntaxTokens(code, language).forEach { token ->
            val end = token.end.coerceAtMost(code.length)
            // Tokens that start before 0 or at or past the clamped end are dropped. For example, a
            // token from 5 to 9 on 7-character code is coloured from 5 to 7.
            if (token.start in 0 until end) addStyle(SpanStyle(color = colorFor(token.kind)), token.start, end)
        }
    }
    val lines = mutableListOf<AnnotatedString>()
    var lineStart = 0
    // Each '\n' ends a line and is left out of it, while a '\r' stays at the end of its line. A
    // trailing newline yields a final empty line, so "a\nb\n" gives "a", "b" and "". Empty code
    // gives one empty line.
    while (true) {
        val lineEnd = code.indexOf('\n', lineStart)
        if (lineEnd < 0) {
            // The text after the last newline is always added as the final line, even when it is
            // empty.
            lines += highlighted.subSequence(lineStart, code.length)
            return lines
        }
        lines += highlighted.subSequence(lineStart, lineEnd)
        lineStart = lineEnd + 1
    }
}

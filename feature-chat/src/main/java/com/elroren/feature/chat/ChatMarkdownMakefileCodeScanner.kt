/*
 * Turns Makefile source into highlight tokens one line at a time. Each line span from
 * forEachSpecialCodeLine goes through scanLine, which marks a leading '#' line as a comment and
 * otherwise marks directive keywords, recipe commands on tab-started lines, and assignment or
 * rule-target names, then scans the rest for quoted strings and '$' references. All tokens go into
 * one list that scan returns, and spans may overlap: a variable reference can yield a Function
 * token inside its own Annotation token.
 */
package com.elroren.feature.chat

internal class ChatMarkdownMakefileCodeScanner(
    private val code: String
) {
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()

    fun scan(): List<ChatMarkdownCodeToken> {
        code.forEachSpecialCodeLine { start, end ->
            scanLine(start, end)
        }
        return tokens
    }

    private fun scanLine(start: Int, end: Int) {
        val firstIndex = code.skipSpecialCodeSpaces(start, end)
        if (firstIndex >= end) {
            return
        }
        when (code[firstIndex]) {
            '#' -> addToken(firstIndex, end, ChatMarkdownCodeTokenKind.Comment)
            else -> {
                scanDirective(firstIndex, end)
                // This tests the raw line start, not firstIndex, so only a line whose very first
                // character is a tab counts as a recipe. scanDirective has already run, so a
                // directive word opening a recipe line still gets its Keyword token.
                if (code[start] == '\t') {
                    scanRecipe(firstIndex, end)
                    return
                }
                // A rule target is looked for only when no assignment name was marked.
                if (!scanVariableAssignment(firstIndex, end)) {
                    scanTarget(firstIndex, end)
                }
                scanInline(firstIndex, end)
            }
        }
    }

    private fun scanDirective(start: Int, end: Int) {
        val identifierEnd = code.indexOfSpecialCodeIdentifierEnd(start, end, true)
        if (identifierEnd > start && code.substring(start, identifierEnd) in MakefileDirectives) {
            addToken(start, identifierEnd, ChatMarkdownCodeTokenKind.Keyword)
        }
    }

    private fun scanVariableAssignment(start: Int, end: Int): Boolean {
        val assignmentStart = code.indexOfMakefileAssignment(start, end) ?: return false
        // The name ends where a backward scan from the operator stops; a result at or before start
        // means nothing precedes the operator, so no token is added.
        val nameEnd = code.skipSpecialCodeSpacesBackward(start, assignmentStart)
        if (nameEnd <= start) {
            return false
        }
        addToken(start, nameEnd, ChatMarkdownCodeTokenKind.Declaration)
        return true
    }

    private fun scanTarget(start: Int, end: Int): Boolean {
        // The first ':' at or after start only counts if it lies before the line end.
        val colon = code.indexOf(char = ':', startIndex = start).takeIf { it in start until end } ?: return false
        val targetEnd = code.indexOfMakefileTargetEnd(start, colon)
        if (targetEnd <= start) {
            return false
        }
        addToken(start, targetEnd, ChatMarkdownCodeTokenKind.Declaration)
        return true
    }

    private fun scanRecipe(start: Int, end: Int) {
        val commandStart = code.skipSpecialCodeSpaces(start, end)
        val commandEnd = code.indexOfSpecialCodeIdentifierEnd(commandStart, end, true)
        if (commandEnd > commandStart) {
            addToken(commandStart, commandEnd, ChatMarkdownCodeTokenKind.Type)
        }
        // When no command word was found, commandEnd equals commandStart and inline scanning
        // resumes one character later.
        scanInline(maxOf(commandEnd, commandStart + 1), end)
    }

    private fun scanInline(start: Int, end: Int) {
        var cursor = start
        while (cursor < end) {
            when {
                code[cursor] == '"' || code[cursor] == '\'' -> {
                    cursor = scanString(cursor, end)
                }
                code[cursor] == '$' -> {
                    cursor = scanVariable(cursor, end)
                }
                else -> cursor += 1
            }
        }
    }

    private fun scanString(start: Int, end: Int): Int {
        val nextCursor = code.indexOfSpecialCodeStringEnd(start, end)
        addToken(start, nextCursor, ChatMarkdownCodeTokenKind.String)
        return nextCursor
    }

    private fun scanVariable(start: Int, end: Int): Int {
        val nextCursor = code.indexOfSpecialCodeVariableEnd(start, end)
        // Skips the "$(" or "${" prefix to reach a possible function name.
        val nameStart = start + 2
        val nameEnd = code.indexOfSpecialCodeIdentifierEnd(nameStart, nextCursor)
        if (nameEnd > nameStart && code.substring(nameStart, nameEnd) in MakefileFunctions) {
            addToken(nameStart, nameEnd, ChatMarkdownCodeTokenKind.Function)
        }
        addToken(start, nextCursor, ChatMarkdownCodeTokenKind.Annotation)
        return nextCursor
    }

    /**
     * Empty or inverted ranges are dropped here, so callers can pass spans that may be empty
     * without checking them first.
     */
    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        if (start < end) {
            tokens += ChatMarkdownCodeToken(start, end, kind)
        }
    }
}

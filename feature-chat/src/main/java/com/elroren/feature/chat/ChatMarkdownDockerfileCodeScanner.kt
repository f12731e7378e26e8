/*
 * Highlights Dockerfile text line by line: scan() passes each line range to scanLine, which marks
 * a line starting with '#' as a comment, marks a first word found in DockerfileInstructions as a
 * keyword, and hands the rest of the line to scanInline. scanInline sends strings, '$' variables,
 * numbers and words to helpers that each return the index where scanning resumes. Word lookups
 * ignore case, and words outside the keyword sets are stepped over without a token. Tokens build
 * up in one list that scan() returns.
 */
package com.elroren.feature.chat

internal class ChatMarkdownDockerfileCodeScanner(private val code: String) {
    private val tokens = mutableListOf<ChatMarkdownCodeToken>()

    fun scan(): List<ChatMarkdownCodeToken> {
        code.forEachSpecialCodeLine { lineStart, lineEnd -> scanLine(lineStart, lineEnd) }
        return tokens
    }

    private fun scanLine(lineStart: Int, lineEnd: Int) {
        val firstTokenStart = code.skipSpecialCodeSpaces(lineStart, lineEnd)
        // A blank or all-space line yields nothing.
        if (firstTokenStart >= lineEnd) return
        // This check covers only the line's first non-space character.
        if (code[firstTokenStart] == '#') {
            addToken(firstTokenStart, lineEnd, ChatMarkdownCodeTokenKind.Comment)
            return
        }
        val instructionEnd = code.indexOfSpecialCodeIdentifierEnd(firstTokenStart, lineEnd)
        // Matching ignores case, so "from" and "FROM" are both instructions.
        if (instructionEnd > firstTokenStart &&
            code.substring(firstTokenStart, instructionEnd).uppercase() in DockerfileInstructions
        ) {
            addToken(firstTokenStart, instructionEnd, ChatMarkdownCodeTokenKind.Keyword)
        }
        // If no word starts the line, inline scanning begins at its first character.
        scanInline(instructionEnd.coerceAtLeast(firstTokenStart), lineEnd)
    }

    private fun scanInline(start: Int, end: Int) {
        var index = start
        while (index < end) {
            // Each helper returns the end of what it read, and the loop resumes there.
            if (code[index] == '"' || code[index] == '\'') {
                index = scanString(index, end)
            } else if (code[index] == '$') {
                index = scanVariable(index, end)
            } else if (code[index].isDigit()) {
                index = scanNumber(index, end)
            } else if (code[index].isSpecialCodeIdentifierStart()) {
                index = scanWord(index, end)
            } else {
                index += 1
            }
        }
    }

    private fun scanWord(start: Int, end: Int): Int {
        val wordEnd = code.indexOfSpecialCodeIdentifierEnd(start, end)
        // Words not in DockerfileInlineKeywords are passed over without a token.
        if (code.substring(start, wordEnd).uppercase() in DockerfileInlineKeywords) {
            addToken(start, wordEnd, ChatMarkdownCodeTokenKind.Keyword)
        }
        return wordEnd
    }

    private fun scanString(start: Int, end: Int): Int {
        val tokenEnd = code.indexOfSpecialCodeStringEnd(start, end)
        addToken(start, tokenEnd, ChatMarkdownCodeTokenKind.String)
        return tokenEnd
    }

    private fun scanVariable(start: Int, end: Int): Int {
        val tokenEnd = code.indexOfSpecialCodeVariableEnd(start, end)
        // '$' variables get the Annotation kind.
        addToken(start, tokenEnd, ChatMarkdownCodeTokenKind.Annotation)
        return tokenEnd
    }

    private fun scanNumber(start: Int, end: Int): Int {
        val tokenEnd = code.indexOfSpecialCodeNumberEnd(start, end)
        addToken(start, tokenEnd, ChatMarkdownCodeTokenKind.Number)
        return tokenEnd
    }

    private fun addToken(start: Int, end: Int, kind: ChatMarkdownCodeTokenKind) {
        // Empty ranges are dropped.
        if (start < end) tokens += ChatMarkdownCodeToken(start, end, kind)
    }
}

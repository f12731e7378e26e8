/*
 * Picks a token scanner for fenced code by language tag and supplies the index helpers those
 * scanners share. Unknown languages get null. Every helper works on a half-open range [start, end)
 * of one string and returns an exclusive end index, or null when nothing matches.
 * forEachSpecialCodeLine splits the text into such ranges. The keyword sets at the end hold the
 * Dockerfile, Makefile directive and Makefile function names.
 */
package com.elroren.feature.chat

internal fun chatMarkdownSpecialCodeSyntaxTokens(
    code: String,
    language: String?
): List<ChatMarkdownCodeToken>? {
    // The tag is trimmed and lowercased, so " Markdown " matches. A null tag falls to the else
    // branch.
    return when (language?.trim()?.lowercase()) {
        "dockerfile" -> ChatMarkdownDockerfileCodeScanner(code).scan()
        "makefile" -> ChatMarkdownMakefileCodeScanner(code).scan()
        "md",
        "markdown" -> ChatMarkdownMarkdownCodeScanner(code).scan()
        else -> null
    }
}

internal fun String.forEachSpecialCodeLine(
    block: (start: Int, end: Int) -> Unit
) {
    var start = 0
    // An empty string calls block zero times. A trailing break adds no empty final line: "a\n"
    // yields only (0, 1).
    while (start < length) {
        val end = indexOfSpecialCodeLineEnd(start)
        block(start, end)
        // For "a\r\nb", the first range is (0, 1) and the next line starts at 3.
        start = indexOfSpecialCodeNextLineStart(end)
    }
}

private fun String.indexOfSpecialCodeLineEnd(start: Int): Int {
    var index = start
    while (index < length && this[index] != '\n' && this[index] != '\r') {
        index += 1
    }
    return index
}

private fun String.indexOfSpecialCodeNextLineStart(end: Int): Int {
    var index = end
    // A "\r\n" pair counts as one break. A lone '\r' or '\n' also counts as one.
    if (index < length && this[index] == '\r') index += 1
    if (index < length && this[index] == '\n') index += 1
    return index
}

internal fun String.skipSpecialCodeSpaces(
    start: Int,
    end: Int
): Int {
    var index = start
    while (index < end && (this[index] == ' ' || this[index] == '\t')) {
        index += 1
    }
    return index
}

internal fun String.skipSpecialCodeSpacesBackward(
    start: Int,
    end: Int
): Int {
    var end = end
    // Unlike the forward skip, any whitespace is trimmed here. The result never drops below start.
    while (end > start && this[end - 1].isWhitespace()) {
        end -= 1
    }
    return end
}

internal fun String.isMarkdownFence(start: Int, end: Int): Boolean {
    // Only the first three characters are checked, so a run of four backticks also counts as a
    // fence.
    return start + 3 <= end && (
        startsWith("```", start) || startsWith("~~~", start)
        )
}

internal fun String.isMarkdownHeading(start: Int, end: Int): Boolean {
    val markerEnd = markdownHeadingMarkerEnd(start, end)
    // A heading needs one to six '#' followed by whitespace or the range end. "#x" fails, and so
    // does "#######", because the seventh '#' is not whitespace.
    return markerEnd > start && (markerEnd == end || this[markerEnd].isWhitespace())
}

internal fun String.markdownHeadingMarkerEnd(start: Int, end: Int): Int {
    var index = start
    while (index < end && index - start < 6 && this[index] == '#') {
        index += 1
    }
    return index
}

internal fun String.markdownListMarkerEnd(start: Int, end: Int): Int? {
    // A bullet returns the index just after the marker. "12. x" returns 3, the index after '.'. No
    // space is required after the dot.
    if (start + 1 < end && this[start] in setOf('-', '*', '+') && this[start + 1].isWhitespace()) {
        return start + 1
    }

    var index = start
    while (index < end && this[index].isDigit()) {
        index += 1
    }
    return if (index > start && index < end && this[index] == '.') {
        index + 1
    } else {
        null
    }
}

internal fun String.indexOfSpecialCodeIdentifierEnd(
    start: Int,
    end: Int,
    allowDash: Boolean = false
): Int {
    var index = start
    // With allowDash, "a-b" is read as one identifier. Otherwise reading stops at the dash.
    while (index < end && (
            this[index].isLetterOrDigit() ||
                this[index] == '_' ||
                (allowDash && this[index] == '-')
            )
    ) {
        index += 1
    }
    return index
}

internal fun String.indexOfSpecialCodeStringEnd(
    start: Int,
    end: Int
): Int {
    // This[start] must be the opening quote. A backslash skips the next character. An unterminated
    // string returns end.
    val quote = this[start]
    var index = start + 1
    var escaped = false
    while (index < end) {
        val char = this[index++]
        if (escaped) {
            escaped = false
            continue
        }
        if (char == '\\') {
            escaped = true
            continue
        }
        if (char == quote) {
            return index
        }
    }
    return index
}

// Handles `$x`, `$(...)` and `${...}` variable references.
internal fun String.indexOfSpecialCodeVariableEnd(
    start: Int,
    end: Int
): Int {
    // "$" at the range end returns start + 1. "$xy" covers only "$x".
    val next = start + 1
    if (next >= end) return next
    if (this[next] != '(' && this[next] != '{') return (start + 2).coerceAtMost(end)

    // indexOf can look past end, so the range check sends an out-of-range close, or none at all,
    // to end. Nested brackets are not matched.
    val close = indexOf(if (this[next] == '{') '}' else ')', next + 1)
    return if (close in (next + 1) until end) close + 1 else end
}

internal fun String.indexOfSpecialCodeNumberEnd(
    start: Int,
    end: Int
): Int {
    var index = start
    // Letters are included, so "0x1F" and "1.5e3" each form one token.
    while (index < end && (this[index].isLetterOrDigit() || this[index] == '.' || this[index] == '_')) {
        index += 1
    }
    return index
}

internal fun Char.isSpecialCodeIdentifierStart(): Boolean {
    return isLetter() || this == '_'
}

internal fun String.indexOfMakefileAssignment(
    start: Int,
    end: Int
): Int? {
    var index = start
    while (index < end) {
        // A ':' not followed by '=' marks a rule, so "a: b=c" gives null. For "A := 1", the ':' is
        // passed and the '=' index is returned.
        if (this[index] == ':' && getOrNull(index + 1) != '=') {
            return null
        }
        if (this[index] == '=') {
            return index
        }
        index += 1
    }
    return null
}

internal fun String.indexOfMakefileTargetEnd(
    start: Int,
    end: Int
): Int {
    var index = start
    // A target stops at the first whitespace or ':'.
    while (index < end &&
        !this[index].isWhitespace() &&
        this[index] != ':'
    ) {
        index += 1
    }
    return index
}

internal val DockerfileInstructions = setOf(
    "ADD",
    "ARG",
    "CMD",
    "COPY",
    "ENTRYPOINT",
    "ENV",
    "EXPOSE",
    "FROM",
    "HEALTHCHECK",
    "LABEL",
    "MAINTAINER",
    "ONBUILD",
    "RUN",
    "SHELL",
    "STOPSIGNAL",
    "USER",
    "VOLUME",
    "WORKDIR"
)

internal val DockerfileInlineKeywords = setOf(
    "AS"
)

/**
 * "-include" contains a dash, so it can only match an identifier read with allowDash.
 */
internal val MakefileDirectives = setOf(
    "-include",
    "define",
    "else",
    "endef",
    "endif",
    "export",
    "ifdef",
    "ifeq",
    "ifndef",
    "ifneq",
    "include",
    "override",
    "undefine",
    "unexport",
    "vpath"
)

internal val MakefileFunctions = setOf(
    "addprefix",
    "basename",
    "call",
    "dir",
    "filter",
    "foreach",
    "if",
    "notdir",
    "patsubst",
    "shell",
    "subst",
    "suffix",
    "wildcard"
)

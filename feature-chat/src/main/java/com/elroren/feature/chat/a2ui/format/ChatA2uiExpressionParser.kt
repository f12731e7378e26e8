/*
 * Turns a template string into a list of JSON-like values. Literal text becomes string values.
 * Each ${...} region is found by brace counting and parsed into a path object, a literal or a
 * function-call object. parse walks the template with one scanner, and extractInterpolationContent
 * finds where each region ends. parseExpression then parses that region with a fresh scanner over
 * its trimmed text. Nesting of ${ is counted through the depth argument, and the require checks in
 * this class throw IllegalArgumentException.
 */
package com.elroren.feature.chat.a2ui.format

import com.elroren.feature.chat.SimpleJsonValue

internal class ChatA2uiExpressionParser {
    /**
     * depth starts at 0 and each ${ adds one, so with MaxDepth 10, ten nested levels pass and an
     * eleventh throws. Text without any ${ is returned whole as a single string value, even when
     * it is empty.
     */
    fun parse(input: String, depth: Int = 0): List<SimpleJsonValue> {
        require(depth <= MaxDepth) { "A2UI expression depth exceeded" }
        if (!input.contains("\${")) return listOf(SimpleJsonValue.StringValue(input))

        val parts = mutableListOf<SimpleJsonValue>()
        val scanner = ChatA2uiExpressionScanner(input)
        while (!scanner.isAtEnd) {
            when {
                scanner.matches("\${") -> {
                    scanner.advance(2)
                    val expression = extractInterpolationContent(scanner)
                    parts += parseExpression(expression, depth + 1)
                }

                // A backslash before ${ yields a literal ${ string part instead of an
                // interpolation. Adjacent parts are not merged, so the template a\${b gives three
                // strings: a, ${ and b.
                scanner.peek() == '\\' && scanner.peek(1) == '$' && scanner.peek(2) == '{' -> {
                    scanner.advance()
                    parts += SimpleJsonValue.StringValue("\${")
                    scanner.advance(2)
                }

                else -> {
                    // The literal run stops before either form of ${, so the branches above take
                    // over on the next pass.
                    val start = scanner.position
                    while (!scanner.isAtEnd &&
                        !scanner.matches("\${") &&
                        !(scanner.peek() == '\\' && scanner.peek(1) == '$' && scanner.peek(2) == '{')
                    ) {
                        scanner.advance()
                    }
                    parts += SimpleJsonValue.StringValue(scanner.input.substring(start, scanner.position))
                }
            }
        }
        // Empty string parts are dropped here. This also removes a top-level ${null} or ${''},
        // since both parse to an empty string value.
        return parts.filterNot { it is SimpleJsonValue.StringValue && it.value.isEmpty() }
    }

    /**
     * Called with the scanner just past ${, so braceDepth starts at 1 for the brace already
     * consumed. Inner braces raise and lower the count. Quoted text is skipped whole, with a
     * backslash skipping the next character, so braces inside strings are not counted.
     */
    private fun extractInterpolationContent(scanner: ChatA2uiExpressionScanner): String {
        val start = scanner.position
        var braceDepth = 1
        while (!scanner.isAtEnd && braceDepth > 0) {
            when (val ch = scanner.advance()) {
                "{" -> braceDepth += 1
                "}" -> braceDepth -= 1
                "'", "\"" -> {
                    while (!scanner.isAtEnd) {
                        val next = scanner.advance()
                        if (next == "\\") {
                            scanner.advance()
                            continue
                        }
                        if (next == ch) break
                    }
                }
            }
        }
        // The loop exits right after consuming the matching }, so position - 1 leaves that brace
        // out of the returned content. If input runs out first, braceDepth stays above zero and
        // this check fails.
        require(braceDepth == 0) { "Unclosed A2UI interpolation" }
        return scanner.input.substring(start, scanner.position - 1)
    }

    private fun parseExpression(expression: String, depth: Int): SimpleJsonValue {
        require(depth <= MaxDepth) { "A2UI expression depth exceeded" }
        // The trimmed text must be consumed completely: ${a b} parses the path a, finds b left
        // over and throws.
        val scanner = ChatA2uiExpressionScanner(expression.trim())
        val value = parseExpressionInternal(scanner, depth)
        scanner.skipWhitespace()
        require(scanner.isAtEnd) { "Unexpected A2UI expression suffix" }
        return value
    }

    /**
     * Forms are tried in order: nested ${, quoted string, number starting with a digit, the
     * true/false/null keywords, and finally a path or identifier. null maps to an empty string
     * value.
     */
    private fun parseExpressionInternal(
        scanner: ChatA2uiExpressionScanner,
        depth: Int,
    ): SimpleJsonValue {
        scanner.skipWhitespace()
        if (scanner.matches("\${")) {
            scanner.advance(2)
            return parseExpression(extractInterpolationContent(scanner), depth + 1)
        }
        if (scanner.peek() == '\'' || scanner.peek() == '"') return parseString(scanner)
        if (scanner.peek().isDigit()) return parseNumber(scanner)
        if (scanner.matchesKeyword("true")) return SimpleJsonValue.BooleanValue(true)
        if (scanner.matchesKeyword("false")) return SimpleJsonValue.BooleanValue(false)
        if (scanner.matchesKeyword("null")) return SimpleJsonValue.StringValue("")

        // A name followed by ( becomes a call; otherwise the name is wrapped as {"path": name}.
        val name = scanner.scanPathOrIdentifier()
        scanner.skipWhitespace()
        return if (scanner.peek() == '(') {
            parseFunction(name, scanner, depth)
        } else {
            SimpleJsonValue.ObjectValue(mapOf("path" to SimpleJsonValue.StringValue(name)))
        }
    }

    /**
     * Arguments are name: value pairs parsed at the same depth, so calls nested inside arguments
     * do not count toward MaxDepth; only ${ does. A comma between arguments is optional. A
     * repeated name overwrites the earlier value but keeps its first position. Example: f(a: /x,
     * b: 2) gives {"call": "f", "args": {"a": {"path": "/x"}, "b": number "2"}, "returnType":
     * "any"}.
     */
    private fun parseFunction(
        name: String,
        scanner: ChatA2uiExpressionScanner,
        depth: Int,
    ): SimpleJsonValue.ObjectValue {
        scanner.match('(')
        scanner.skipWhitespace()
        val args = linkedMapOf<String, SimpleJsonValue>()
        while (!scanner.isAtEnd && scanner.peek() != ')') {
            // When no identifier is present the name is empty. The ':' check then either throws or
            // consumes the colon, so each pass of the loop makes progress or fails.
            val argName = scanner.scanIdentifier()
            scanner.skipWhitespace()
            require(scanner.match(':')) { "Missing A2UI function argument separator" }
            scanner.skipWhitespace()
            args[argName] = parseExpressionInternal(scanner, depth)
            scanner.skipWhitespace()
            if (scanner.peek() == ',') {
                scanner.advance()
                scanner.skipWhitespace()
            }
        }
        require(scanner.match(')')) { "Unclosed A2UI function call" }
        return SimpleJsonValue.ObjectValue(
            mapOf(
                "call" to SimpleJsonValue.StringValue(name),
                "args" to SimpleJsonValue.ObjectValue(args),
                "returnType" to SimpleJsonValue.StringValue("any"),
            ),
        )
    }

    /**
     * The opening quote is kept so that only the same kind of quote closes the string. \n, \r and
     * \t become control characters, and any other escaped character is taken as is, so \' yields
     * '.
     */
    private fun parseString(scanner: ChatA2uiExpressionScanner): SimpleJsonValue.StringValue {
        val quote = scanner.advance()
        val buffer = StringBuilder()
        while (!scanner.isAtEnd) {
            val ch = scanner.advance()
            when (ch) {
                "\\" -> {
                    buffer.append(
                        when (val escaped = scanner.advance()) {
                            "n" -> '\n'
                            "r" -> '\r'
                            "t" -> '\t'
                            else -> escaped.single()
                        },
                    )
                }

                quote -> break
                else -> buffer.append(ch)
            }
        }
        return SimpleJsonValue.StringValue(buffer.toString())
    }

    /**
     * Digits and dots are taken as raw text and stored unchanged, so 2.50 stays "2.50". No sign or
     * exponent is read here.
     */
    private fun parseNumber(scanner: ChatA2uiExpressionScanner): SimpleJsonValue.NumberValue {
        val start = scanner.position
        while (!scanner.isAtEnd && (scanner.peek().isDigit() || scanner.peek() == '.')) {
            scanner.advance()
        }
        return SimpleJsonValue.NumberValue(scanner.input.substring(start, scanner.position))
    }

    private companion object {
        const val MaxDepth = 10
    }
}

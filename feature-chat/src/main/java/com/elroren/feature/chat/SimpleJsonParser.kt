/*
 * Turns JSON text into SimpleJsonValue trees. Parsing uses one cursor that all helpers share. The
 * public entry points reset the cursor and read one value. They then skip trailing whitespace and
 * require the cursor to sit at the end of the text. parse and parseObject fail with
 * IllegalStateException, while the OrNull variants return null instead. Each private helper moves
 * the cursor past what it read and returns null on malformed input, and that null propagates up
 * through its callers.
 */
package com.elroren.feature.chat

/**
 * Minimal recursive-descent JSON parser producing [SimpleJsonValue] trees.
 * Each parse call starts again from the beginning of [text] and requires the whole text to be consumed.
 */
internal class SimpleJsonParser(private val text: String) {
  /**
   * Cursor shared by every helper; each one advances it past the characters it consumed.
   */
  private var index = 0

  fun parse(): SimpleJsonValue {
    // Resetting here lets repeated calls on the same instance each start from the first character.
    index = 0
    val value = parseValueOrNull() ?: error("Invalid JSON")
    skipWhitespace()
    // A value followed by more content fails here, e.g. "1 2" stops with the index at 2 of 3.
    check(index == text.length) { "Invalid JSON" }
    return value
  }

  /**
   * Valid JSON that is not an object, such as [1], also throws.
   */
  fun parseObject(): SimpleJsonValue.ObjectValue = parse() as? SimpleJsonValue.ObjectValue
    ?: error("Expected JSON object")

  fun parseOrNull(): SimpleJsonValue? {
    index = 0
    val value = parseValueOrNull() ?: return null
    skipWhitespace()
    return value.takeIf { index == text.length }
  }

  fun parseObjectOrNull(): SimpleJsonValue.ObjectValue? = parseOrNull() as? SimpleJsonValue.ObjectValue

  private fun parseValueOrNull(): SimpleJsonValue? {
    skipWhitespace()
    // Dispatches on the first non-whitespace character; any other character, or end of text,
    // yields null.
    return when (peekOrNull()) {
      '{' -> parseJsonObjectOrNull()
      '[' -> parseJsonArrayOrNull()
      '"' -> parseJsonStringOrNull()?.let(SimpleJsonValue::StringValue)
      't' -> if (consumeLiteral("true")) SimpleJsonValue.BooleanValue(true) else null
      'f' -> if (consumeLiteral("false")) SimpleJsonValue.BooleanValue(false) else null
      'n' -> if (consumeLiteral("null")) SimpleJsonValue.NullValue else null
      '-', in '0'..'9' -> parseJsonNumberOrNull()?.let(SimpleJsonValue::NumberValue)
      else -> null
    }
  }

  private fun parseJsonObjectOrNull(): SimpleJsonValue.ObjectValue? {
    if (!expect('{')) {
      return null
    }
    skipWhitespace()
    if (peekOrNull() == '}') {
      index += 1
      return SimpleJsonValue.ObjectValue(emptyMap())
    }

    // Insertion-ordered map; a repeated key overwrites the earlier value but keeps its first
    // position.
    val fields = linkedMapOf<String, SimpleJsonValue>()
    while (true) {
      skipWhitespace()
      // Keys must be quoted strings, so a trailing comma like {"a":1,} fails here.
      val key = parseJsonStringOrNull() ?: return null
      skipWhitespace()
      if (!expect(':')) {
        return null
      }
      val value = parseValueOrNull() ?: return null
      fields[key] = value
      skipWhitespace()
      // A comma loops for another member; any other character or end of text fails.
      when (peekOrNull()) {
        ',' -> index += 1
        '}' -> {
          index += 1
          return SimpleJsonValue.ObjectValue(fields)
        }

        else -> return null
      }
    }
  }

  private fun parseJsonArrayOrNull(): SimpleJsonValue.ArrayValue? {
    if (!expect('[')) {
      return null
    }
    skipWhitespace()
    if (peekOrNull() == ']') {
      index += 1
      return SimpleJsonValue.ArrayValue(emptyList())
    }

    val items = mutableListOf<SimpleJsonValue>()
    while (true) {
      // A trailing comma such as [1,] fails here because ] does not start a value.
      items += parseValueOrNull() ?: return null
      skipWhitespace()
      when (peekOrNull()) {
        ',' -> index += 1
        ']' -> {
          index += 1
          return SimpleJsonValue.ArrayValue(items)
        }

        else -> return null
      }
    }
  }

  private fun parseJsonStringOrNull(): String? {
    if (!expect('"')) {
      return null
    }
    val builder = StringBuilder()
    // Running out of text before a closing quote falls through to null.
    while (index < text.length) {
      val char = text[index++]
      when (char) {
        '"' -> return builder.toString()
        '\\' -> builder.append(parseEscapedCharOrNull() ?: return null)
        else -> builder.append(char)
      }
    }
    return null
  }

  /**
   * Returns the number's source text unchanged, e.g. -1.5e+3, leaving conversion to the caller;
   * leading zeros such as 007 pass because the integer part is any digit run.
   */
  private fun parseJsonNumberOrNull(): String? {
    val start = index
    if (peekOrNull() == '-') {
      index += 1
    }
    if (!consumeDigits()) {
      return null
    }

    // A dot must be followed by at least one digit, so "1." fails.
    if (peekOrNull() == '.') {
      index += 1
      if (!consumeDigits()) {
        return null
      }
    }

    if (peekOrNull() == 'e' || peekOrNull() == 'E') {
      index += 1
      when (peekOrNull()) {
        '+' -> index += 1
        '-' -> index += 1
      }
      if (!consumeDigits()) {
        return null
      }
    }

    return text.substring(start, index)
  }

  private fun consumeDigits(): Boolean {
    val start = index
    while (peekOrNull() in '0'..'9') {
      index += 1
    }
    // True only when at least one digit was read.
    return index > start
  }

  private fun parseEscapedCharOrNull(): Char? {
    val escaped = peekOrNull() ?: return null
    index += 1
    return when (escaped) {
      '"', '\\', '/' -> escaped
      'b' -> '\b'
      'f' -> '\u000C'
      'n' -> '\n'
      'r' -> '\r'
      't' -> '\t'
      'u' -> {
        if (index + 4 > text.length) {
          null
        } else {
          val hex = text.substring(index, index + 4)
          index += 4
          hex.toIntOrNull(16)?.toChar()
        }
      }

      else -> null
    }
  }

  private fun consumeLiteral(literal: String): Boolean {
    // Matches the whole word at the cursor, so a truncated "tru" fails without moving the cursor.
    if (!text.startsWith(literal, index)) {
      return false
    }
    index += literal.length
    return true
  }

  private fun expect(expected: Char): Boolean {
    if (peekOrNull() != expected) {
      return false
    }
    index += 1
    return true
  }

  private fun skipWhitespace() {
    // Uses Kotlin's isWhitespace, so any Unicode whitespace character is skipped, not only space,
    // tab and newlines.
    while (index < text.length && text[index].isWhitespace()) {
      index += 1
    }
  }

  /**
   * Returns null at end of text, so callers treat the end like any unexpected character.
   */
  private fun peekOrNull(): Char? = text.getOrNull(index)
}

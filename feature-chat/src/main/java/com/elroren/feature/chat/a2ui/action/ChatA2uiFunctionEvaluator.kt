/*
 * Resolves A2UI dynamic values against a data model: an object with a "path" key reads from the
 * model, an object with a string "call" runs a named function over its "args", and any other value
 * is returned as it is. chatA2uiResolveDynamicValue is the entry point, and evaluateA2uiFunction
 * sends each argument back through it, so paths and calls can nest. Missing arguments, unparseable
 * numbers, bad regex patterns and unknown call names give NullValue instead of throwing. The
 * private helpers at the end turn values into numbers, strings, truthiness and equality for the
 * individual functions.
 */
package com.elroren.feature.chat.a2ui.action

import com.elroren.feature.chat.SimpleJsonValue
import com.elroren.feature.chat.a2uiBooleanOrNull
import com.elroren.feature.chat.a2uiPrimitiveString
import com.elroren.feature.chat.a2uiValueAtPath
import com.elroren.feature.chat.arrayValue
import com.elroren.feature.chat.chatA2uiFormatCurrency
import com.elroren.feature.chat.chatA2uiFormatDate
import com.elroren.feature.chat.chatA2uiFormatNumber
import com.elroren.feature.chat.chatA2uiFormatString
import com.elroren.feature.chat.chatA2uiPluralize
import com.elroren.feature.chat.objectValue
import com.elroren.feature.chat.stringValue

fun chatA2uiResolveDynamicValue(
  value: SimpleJsonValue,
  dataModel: SimpleJsonValue?,
): SimpleJsonValue {
  // Anything that is not an object is a literal and comes back unchanged. Arrays are not walked,
  // so a path object inside an array is not resolved here.
  val objectValue = value as? SimpleJsonValue.ObjectValue ?: return value

  when {
    "path" in objectValue.values -> {
      // "path" wins over "call" when an object has both keys. A non-string path gives NullValue
      // and does not fall through to the call branch.
      val path = objectValue.stringValue("path") ?: return SimpleJsonValue.NullValue
      // A missing data model, or a path that a2uiValueAtPath cannot resolve, becomes NullValue.
      return dataModel?.a2uiValueAtPath(path) ?: SimpleJsonValue.NullValue
    }

    // Objects whose call is not a string, and objects with neither key, reach the final return
    // unchanged.
    objectValue.stringValue("call") != null ->
      return evaluateA2uiFunction(objectValue, dataModel)
  }

  return value
}

private fun evaluateA2uiFunction(
  node: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue?,
): SimpleJsonValue {
  // The name is trimmed, so " add " dispatches as "add".
  val call = node.stringValue("call")?.trim()
  // Missing or non-object args act as an empty map, so most functions then return NullValue for
  // lack of arguments.
  val args = node.objectValue("args") ?: SimpleJsonValue.ObjectValue(emptyMap())
  if (call == null) return SimpleJsonValue.NullValue

  // Each argument is resolved only when a function reads it, using the same data model, so
  // {"a":{"path":"/x"}} reads /x at that point.
  fun argument(name: String): SimpleJsonValue? =
    args.values[name]?.let { value -> chatA2uiResolveDynamicValue(value, dataModel) }

  // "values" must be an array with at least two entries. {"call":"and","args":{"values":[true]}}
  // therefore gives NullValue, not true.
  fun dynamicList(): List<SimpleJsonValue>? =
    args.arrayValue("values")?.takeIf { values -> values.size >= 2 }?.map { value ->
      chatA2uiResolveDynamicValue(value, dataModel)
    }

  fun present(name: String): SimpleJsonValue? =
    argument(name).takeIf { name in args.values }

  // A present key whose value resolves to NullValue gives null here. Passing it to
  // coercedDoubleOrNull would have turned it into 0.0, so a missing path fails the arithmetic
  // instead of counting as zero.
  fun requiredNumber(name: String): Double? {
    if (name !in args.values) return null
    val value = argument(name)
    if (value == SimpleJsonValue.NullValue) return null
    return value?.coercedDoubleOrNull
  }

  // The result goes through a2uiNumberValue, so divide with a=1 and b=0 yields NumberValue
  // "Infinity", and a=0 with b=0 yields "NaN".
  fun binaryNumber(operation: (Double, Double) -> Double): SimpleJsonValue {
    val a = requiredNumber("a") ?: return SimpleJsonValue.NullValue
    val b = requiredNumber("b") ?: return SimpleJsonValue.NullValue
    return a2uiNumberValue(operation(a, b))
  }

  fun binaryNumberComparison(comparison: (Double, Double) -> Boolean): SimpleJsonValue {
    val a = requiredNumber("a") ?: return SimpleJsonValue.NullValue
    val b = requiredNumber("b") ?: return SimpleJsonValue.NullValue
    return SimpleJsonValue.BooleanValue(comparison(a, b))
  }

  // Both keys must be present. A value that resolves to NullValue is still compared, so two
  // unresolved paths are equal.
  fun equality(expectedEqual: Boolean): SimpleJsonValue {
    if ("a" !in args.values || "b" !in args.values) return SimpleJsonValue.NullValue
    val left = argument("a") ?: return SimpleJsonValue.NullValue
    val right = argument("b") ?: return SimpleJsonValue.NullValue
    return SimpleJsonValue.BooleanValue(a2uiStrictEquals(left, right) == expectedEqual)
  }

  // Both sides are coerced to text. For contains with string 12345 (a number) and substring 23,
  // the comparison is "12345" against "23", which is true.
  fun binaryString(
    firstName: String,
    secondName: String,
    comparison: (String, String) -> Boolean,
  ): SimpleJsonValue {
    if (firstName !in args.values || secondName !in args.values) {
      return SimpleJsonValue.NullValue
    }
    val first = argument(firstName)?.coercedString ?: return SimpleJsonValue.NullValue
    val second = argument(secondName)?.coercedString ?: return SimpleJsonValue.NullValue
    return SimpleJsonValue.BooleanValue(comparison(first, second))
  }

  return when (call) {
    "required" -> {
      // The key must exist. Its value is then judged by isA2uiRequiredValue, so "" or [] give
      // false.
      if ("value" !in args.values) return SimpleJsonValue.NullValue
      SimpleJsonValue.BooleanValue(argument("value").isA2uiRequiredValue)
    }

    "regex" -> {
      // containsMatchIn finds the pattern anywhere unless it is anchored. A pattern that fails to
      // compile is caught and gives NullValue.
      val value = argument("value")?.a2uiPrimitiveString() ?: return SimpleJsonValue.NullValue
      val pattern = argument("pattern")?.a2uiPrimitiveString() ?: return SimpleJsonValue.NullValue
      runCatching {
        SimpleJsonValue.BooleanValue(Regex(pattern).containsMatchIn(value))
      }.getOrElse { SimpleJsonValue.NullValue }
    }

    "length" -> {
      val value = argument("value") ?: return SimpleJsonValue.NullValue
      // Values that are neither strings nor arrays count as length 0. Example: "abc" with min 2
      // and max 5 gives true; the number 42 with min 1 gives false.
      val length = when (value) {
        is SimpleJsonValue.StringValue -> value.value.length
        is SimpleJsonValue.ArrayValue -> value.values.size
        else -> 0
      }
      // Bounds must parse as Int, so "2.5" is ignored as if absent. At least one bound is needed,
      // and both bounds are inclusive.
      val minimum = present("min")?.a2uiIntOrNull()
      val maximum = present("max")?.a2uiIntOrNull()
      if (minimum == null && maximum == null) return SimpleJsonValue.NullValue
      SimpleJsonValue.BooleanValue(
        (minimum == null || length >= minimum) && (maximum == null || length <= maximum),
      )
    }

    "numeric" -> {
      // The value is coerced, so "" or null count as 0.0. A blank string with min 1 gives false
      // rather than NullValue.
      val value = argument("value")?.coercedDoubleOrNull ?: return SimpleJsonValue.NullValue
      val minimum = present("min")?.coercedDoubleOrNull
      val maximum = present("max")?.coercedDoubleOrNull
      if (minimum == null && maximum == null) return SimpleJsonValue.NullValue
      SimpleJsonValue.BooleanValue(
        (minimum == null || value >= minimum) && (maximum == null || value <= maximum),
      )
    }

    "email" -> {
      val value = argument("value")?.a2uiPrimitiveString() ?: return SimpleJsonValue.NullValue
      // matches needs the whole string to fit emailPattern, not just a part of it.
      SimpleJsonValue.BooleanValue(emailPattern.matches(value))
    }

    "and" ->
      dynamicList()?.let { values ->
        SimpleJsonValue.BooleanValue(values.all { it.a2uiTruthy() })
      } ?: SimpleJsonValue.NullValue

    "or" ->
      dynamicList()?.let { values ->
        SimpleJsonValue.BooleanValue(values.any { it.a2uiTruthy() })
      } ?: SimpleJsonValue.NullValue

    "not" -> {
      // An unresolved path gives NullValue, so not returns true for it.
      if ("value" !in args.values) return SimpleJsonValue.NullValue
      val value = argument("value") ?: return SimpleJsonValue.NullValue
      SimpleJsonValue.BooleanValue(!value.a2uiTruthy())
    }

    "equals" -> equality(expectedEqual = true)
    "not_equals" -> equality(expectedEqual = false)

    "greater_than" -> binaryNumberComparison { left, right -> left > right }
    "less_than" -> binaryNumberComparison { left, right -> left < right }
    "add" -> binaryNumber { left, right -> left + right }
    "subtract" -> binaryNumber { left, right -> left - right }
    "multiply" -> binaryNumber { left, right -> left * right }
    "divide" -> binaryNumber { left, right -> left / right }

    "formatString" ->
      argument("value")?.coercedString?.let { text ->
        chatA2uiFormatString(text, dataModel)?.let(SimpleJsonValue::StringValue)
      } ?: SimpleJsonValue.NullValue

    "formatNumber" -> {
      // Decimals that are absent or not an integer are passed on as null. Grouping defaults to
      // true when it is absent or a2uiBooleanOrNull gives null.
      val value = argument("value")?.coercedDoubleOrNull ?: return SimpleJsonValue.NullValue
      SimpleJsonValue.StringValue(
        chatA2uiFormatNumber(
          value = value,
          decimals = present("decimals")?.a2uiIntOrNull(),
          grouping = present("grouping")?.a2uiBooleanOrNull() ?: true,
        ),
      )
    }

    "formatCurrency" -> {
      // Value and currency are both required. Decimals and grouping follow the same defaults as
      // formatNumber.
      val value = argument("value")?.coercedDoubleOrNull ?: return SimpleJsonValue.NullValue
      val currency = argument("currency")?.coercedString ?: return SimpleJsonValue.NullValue
      SimpleJsonValue.StringValue(
        chatA2uiFormatCurrency(
          value = value,
          currency = currency,
          decimals = present("decimals")?.a2uiIntOrNull(),
          grouping = present("grouping")?.a2uiBooleanOrNull() ?: true,
        ),
      )
    }

    "formatDate" -> {
      val value = argument("value") ?: return SimpleJsonValue.NullValue
      val format = argument("format")?.a2uiPrimitiveString() ?: return SimpleJsonValue.NullValue
      SimpleJsonValue.StringValue(chatA2uiFormatDate(value, format))
    }

    "pluralize" -> {
      // "other" is required, while "one" is passed on as null when it is absent.
      val value = argument("value")?.coercedDoubleOrNull ?: return SimpleJsonValue.NullValue
      val other = argument("other")?.coercedString ?: return SimpleJsonValue.NullValue
      SimpleJsonValue.StringValue(
        chatA2uiPluralize(
          value = value,
          one = present("one")?.coercedString,
          other = other,
        ),
      )
    }

    "contains" -> binaryString("string", "substring") { left, right -> left.contains(right) }
    "starts_with" -> binaryString("string", "prefix") { string, prefix ->
      string.startsWith(prefix)
    }

    "ends_with" -> binaryString("string", "suffix") { string, suffix ->
      string.endsWith(suffix)
    }

    else -> SimpleJsonValue.NullValue
  }
}

private val emailPattern = Regex(
  "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$",
)

/**
 * Zero, false and empty objects count as supplied. Only a missing value, NullValue, "" and [] fail
 * required.
 */
private val SimpleJsonValue?.isA2uiRequiredValue: Boolean
  get() = when (this) {
    null, SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.ArrayValue -> values.isNotEmpty()
    is SimpleJsonValue.ObjectValue,
    is SimpleJsonValue.NumberValue,
    is SimpleJsonValue.BooleanValue,
    -> true
  }

/**
 * Numbers are false when they are zero, NaN or unparseable. Arrays and objects are always true,
 * even when empty.
 */
private fun SimpleJsonValue.a2uiTruthy(): Boolean =
  when (this) {
    SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.NumberValue ->
      value.toDoubleOrNull()?.let { it != 0.0 && !it.isNaN() } == true
    is SimpleJsonValue.BooleanValue -> value
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> true
  }

/**
 * Only integer text parses, so "3.0" and booleans give null.
 */
private fun SimpleJsonValue.a2uiIntOrNull(): Int? =
  when (this) {
    is SimpleJsonValue.NumberValue -> value.toIntOrNull()
    is SimpleJsonValue.StringValue -> value.toIntOrNull()
    else -> null
  }

private val SimpleJsonValue.coercedDoubleOrNull: Double?
  get() = when (this) {
    is SimpleJsonValue.NumberValue -> value.toDoubleOrNull()
    is SimpleJsonValue.StringValue -> {
      // Blank text counts as zero, and "  4 " gives 4.0.
      val trimmed = value.trim().ifEmpty { "0" }
      trimmed.toDoubleOrNull()
    }
    is SimpleJsonValue.BooleanValue -> if (value) 1.0 else 0.0
    // Null counts as 0.0 for value-style arguments, but requiredNumber stops this for a and b.
    SimpleJsonValue.NullValue -> 0.0
    is SimpleJsonValue.ArrayValue ->
      when (values.size) {
        0 -> 0.0
        // A single element is unwrapped recursively, so [["5"]] gives 5.0. Arrays of two or more
        // give null.
        1 -> values.single().coercedDoubleOrNull
        else -> null
      }
    is SimpleJsonValue.ObjectValue -> null
  }

/**
 * Numbers keep their stored text, and array items are joined with commas, with nulls left empty:
 * [1,null,"x"] gives "1,,x".
 */
private val SimpleJsonValue.coercedString: String?
  get() = when (this) {
    is SimpleJsonValue.StringValue -> value
    is SimpleJsonValue.NumberValue -> value
    is SimpleJsonValue.BooleanValue -> value.toString()
    SimpleJsonValue.NullValue -> "null"
    is SimpleJsonValue.ArrayValue ->
      values.joinToString(",") { item ->
        if (item == SimpleJsonValue.NullValue) "" else item.coercedString ?: ""
      }
    is SimpleJsonValue.ObjectValue -> "[object Object]"
  }

// Arrays and objects compare by identity only.
private fun a2uiStrictEquals(value: SimpleJsonValue, other: SimpleJsonValue): Boolean =
  when {
    // Numbers compare by numeric value, so "1.0" equals "1", while NaN equals nothing, not even
    // NaN.
    value is SimpleJsonValue.NumberValue && other is SimpleJsonValue.NumberValue -> {
      val left = value.value.toDoubleOrNull() ?: return false
      val right = other.value.toDoubleOrNull() ?: return false
      !left.isNaN() && !right.isNaN() && left == right
    }
    value is SimpleJsonValue.StringValue && other is SimpleJsonValue.StringValue ->
      value.value == other.value
    value is SimpleJsonValue.BooleanValue && other is SimpleJsonValue.BooleanValue ->
      value.value == other.value
    // Mixed types are never equal, so the number 1 and the string "1" compare false.
    value == SimpleJsonValue.NullValue && other == SimpleJsonValue.NullValue -> true
    value is SimpleJsonValue.ArrayValue && other is SimpleJsonValue.ArrayValue ->
      value === other
    value is SimpleJsonValue.ObjectValue && other is SimpleJsonValue.ObjectValue ->
      value === other
    else -> false
  }

/**
 * Finite results lose trailing zeros and never use exponent notation. 2.50 becomes "2.5", 1e3
 * becomes "1000", and 0.1+0.2 becomes "0.30000000000000004".
 */
private fun a2uiNumberValue(value: Double): SimpleJsonValue.NumberValue =
  SimpleJsonValue.NumberValue(
    value =
      when {
        value.isNaN() -> "NaN"
        value == Double.POSITIVE_INFINITY -> "Infinity"
        value == Double.NEGATIVE_INFINITY -> "-Infinity"
        // -0.0 also equals 0.0 here, so negative zero is written as "0".
        value == 0.0 -> "0"
        else -> value.toBigDecimal().stripTrailingZeros().toPlainString()
      },
  )

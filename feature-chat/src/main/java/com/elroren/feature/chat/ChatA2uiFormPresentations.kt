/*
 * Builds display models for A2UI form controls (slider, rating, checkbox, text field, date-time
 * input) from a JSON component object. Each internal chatA2ui entry point delegates to a private
 * builder. The builder reads component keys, resolves each through chatA2uiResolveDynamicValue
 * against the optional data model, and coerces the result with JavaScript-style number, text and
 * truthiness rules. Validation comes first from the component's validationErrors or failing
 * checks. A text field then falls back to its regexp, and date-time values are checked against min
 * and max separately through chatA2uiDateTimeInputRangeError.
 */
package com.elroren.feature.chat

internal fun chatA2uiSliderPresentation(
  component: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue? = null,
): ChatA2uiSliderPresentation? =
  component.a2uiSliderPresentation(dataModel)

/**
 * Normalizes the bounds before clamping so that reversed bounds cannot make coerceIn throw. For
 * example, value 20 with min 10 and max 2 clamps into 2..10 and yields 10.
 */
internal fun chatA2uiSelectSliderValue(
  value: Float,
  min: Float,
  max: Float,
): Float =
  value.coerceIn(min.coerceAtMost(max), max.coerceAtLeast(min))

internal fun chatA2uiRatePresentation(
  component: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue? = null,
): ChatA2uiRatePresentation? =
  component.a2uiRatePresentation(dataModel)

/**
 * Keeps a picked rating inside 0..A2uiRateMaxValue, the same range the presentation uses.
 */
internal fun chatA2uiSelectRateValue(value: Float): Float =
  value.coerceIn(0f, A2uiRateMaxValue.toFloat())

internal fun chatA2uiCheckBoxPresentation(
  component: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue?,
): ChatA2uiCheckBoxPresentation? =
  component.a2uiCheckBoxPresentation(dataModel)

internal fun chatA2uiTextFieldPresentation(
  component: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue? = null,
): ChatA2uiTextFieldPresentation? =
  component.a2uiTextFieldPresentation(dataModel)

internal fun chatA2uiTextFieldCurrentValidationError(
  value: String,
  presentation: ChatA2uiTextFieldPresentation,
): String? =
  if (presentation.hasExplicitValidationError) {
    presentation.validationError
  } else {
    a2uiTextFieldRegexpValidationError(value, presentation.validationRegexp)
  }

internal fun chatA2uiDateTimeInputPresentation(
  component: SimpleJsonValue.ObjectValue,
  dataModel: SimpleJsonValue?,
): ChatA2uiDateTimeInputPresentation? =
  component.a2uiDateTimeInputPresentation(dataModel)

internal fun chatA2uiDateTimeInputRangeError(
  value: String,
  presentation: ChatA2uiDateTimeInputPresentation,
): String? {
  val currentValue = value.trim()
  // A blank value is not range-checked, so an empty field shows no error.
  if (currentValue.isBlank()) {
    return null
  }
  // Blank bounds count as absent. The min check runs first, so only its message is returned when
  // both bounds fail.
  val min = presentation.min?.takeIf(String::isNotBlank)
  val max = presentation.max?.takeIf(String::isNotBlank)
  if (min != null) {
    // When chatA2uiCompareDateTimeValues returns null, plain lexicographic String comparison
    // decides. For example, "09:30" against min "10:00" compares below zero and reports the "不得早于"
    // message.
    val comparison = chatA2uiCompareDateTimeValues(currentValue, min, presentation)
    if ((comparison ?: currentValue.compareTo(min)) < 0) {
      return "不得早于 $min"
    }
  }
  if (max != null) {
    val comparison = chatA2uiCompareDateTimeValues(currentValue, max, presentation)
    if ((comparison ?: currentValue.compareTo(max)) > 0) {
      return "不得晚于 $max"
    }
  }
  return null
}

internal fun chatA2uiTextFieldInputValue(value: String): String = value

internal fun chatA2uiToggleCheckBoxValue(value: Boolean): Boolean = !value

internal fun SimpleJsonValue.ObjectValue.a2uiValidationError(
  dataModel: SimpleJsonValue?,
): String? {
  // The first validationErrors entry wins even when it renders as an empty string, because that is
  // still non-null. An empty array falls through to checks.
  arrayValue("validationErrors")?.firstOrNull()?.a2uiValidationErrorText()?.let { return it }
  arrayValue("checks")?.forEach { item ->
    val check = item as? SimpleJsonValue.ObjectValue
    // An object check supplies its "condition", or itself when that key is absent. Any other item
    // is treated as the condition directly.
    val condition = check?.values?.get("condition") ?: item
    val resolvedCondition = chatA2uiResolveDynamicValue(condition, dataModel).a2uiBooleanOrNull()
    // Only a condition that resolves to false fails. An unresolvable (null) condition passes, and
    // the first failing check stops the loop.
    if (resolvedCondition == false) {
      return check?.stringValue("message")?.takeUnless(String::isBlank) ?: "Validation failed"
    }
  }
  return null
}

/**
 * Only strings and numbers carry error text. Every other JSON type becomes an empty string.
 */
private fun SimpleJsonValue.a2uiValidationErrorText(): String =
  when (this) {
    is SimpleJsonValue.StringValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsTextNumberString()
    SimpleJsonValue.NullValue,
    is SimpleJsonValue.BooleanValue,
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> ""
  }

private fun a2uiTextFieldRegexpValidationError(
  value: String,
  regexp: String?,
): String? {
  // A missing or blank pattern, or one that Regex rejects, produces no error instead of an
  // exception.
  val pattern = regexp?.takeIf(String::isNotBlank) ?: return null
  // matches requires the whole value to fit. For example, pattern \d+ against "12a" fails and
  // yields the format message.
  val matches = runCatching { Regex(pattern) }.getOrNull()?.matches(value) ?: return null
  return "格式不符合要求".takeUnless { matches }
}

private const val A2uiRateMaxValue = 5

private const val A2uiSliderDefaultMaxValue = 100f

/**
 * Any variant outside this set falls back to "shortText" when the presentation is built.
 */
private val A2uiTextFieldVariants = setOf("longText", "number", "shortText", "obscured")

private fun SimpleJsonValue.ObjectValue.a2uiSliderPresentation(
  dataModel: SimpleJsonValue?,
): ChatA2uiSliderPresentation {
  // The defaults are 0..100, and value starts at min. For example, min 50 with no max and value
  // "abc" gives range 50..100 and value 50.
  val min = a2uiSliderRuntimeNumberValue("min", dataModel) ?: 0f
  val max = a2uiSliderRuntimeNumberValue("max", dataModel) ?: A2uiSliderDefaultMaxValue
  val value = a2uiSliderRuntimeNumberValue("value", dataModel) ?: min
  val normalizedMin = min.coerceAtMost(max)
  val normalizedMax = max.coerceAtLeast(min)
  return ChatA2uiSliderPresentation(
    label = a2uiFormRuntimeLabel("label", dataModel),
    min = normalizedMin,
    max = normalizedMax,
    value = value.coerceIn(normalizedMin, normalizedMax),
  )
}

private fun SimpleJsonValue.ObjectValue.a2uiSliderRuntimeNumberValue(
  name: String,
  dataModel: SimpleJsonValue?,
): Float? =
  values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiSliderRuntimeNumber() }

/**
 * Numbers and strings must parse to a finite float. Booleans map to 1 or 0, and other types are
 * treated as missing so the defaults apply.
 */
private fun SimpleJsonValue.a2uiSliderRuntimeNumber(): Float? =
  when (this) {
    is SimpleJsonValue.NumberValue -> value.a2uiFiniteFloatOrNull()
    is SimpleJsonValue.StringValue -> value.a2uiFiniteFloatOrNull()
    is SimpleJsonValue.BooleanValue -> if (value) 1f else 0f
    SimpleJsonValue.NullValue,
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> null
  }

/**
 * Overflow is rejected here. For example, "1e40" parses to Float infinity and returns null.
 */
private fun String.a2uiFiniteFloatOrNull(): Float? =
  trim().toFloatOrNull()?.takeIf { it.isFinite() }

private fun SimpleJsonValue.ObjectValue.a2uiRatePresentation(
  dataModel: SimpleJsonValue?,
): ChatA2uiRatePresentation =
  ChatA2uiRatePresentation(
    label = a2uiFormRuntimeLabel("label", dataModel),
    value = a2uiRateRuntimeNumberValue("value", dataModel).a2uiRateDisplayValue(),
    readonly = values["readonly"]?.a2uiRateRuntimeTruthy() == true,
    validationError = a2uiValidationError(dataModel),
  )

private fun SimpleJsonValue.ObjectValue.a2uiRateRuntimeNumberValue(
  name: String,
  dataModel: SimpleJsonValue?,
): Float? =
  values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiRateRuntimeNumber() }

// Mirrors JavaScript's Number() coercion: a single-element array coerces its element.
private fun SimpleJsonValue.a2uiRateRuntimeNumber(): Float =
  when (this) {
    // Null and an empty array become 0. Arrays of two or more elements and objects become NaN,
    // which a2uiRateDisplayValue then turns into 0.
    SimpleJsonValue.NullValue -> 0f
    is SimpleJsonValue.NumberValue -> value.a2uiJsNumberFloat()
    is SimpleJsonValue.StringValue -> value.a2uiJsNumberFloat()
    is SimpleJsonValue.BooleanValue -> if (value) 1f else 0f
    is SimpleJsonValue.ArrayValue -> values.singleOrNull()?.a2uiRateRuntimeNumber() ?: if (values.isEmpty()) 0f else Float.NaN
    is SimpleJsonValue.ObjectValue -> Float.NaN
  }

/**
 * NaN must be mapped before clamping because coerceIn passes NaN through unchanged. For example,
 * 7.5 becomes 5 and -1 becomes 0.
 */
private fun Float?.a2uiRateDisplayValue(): Float =
  (this ?: 0f).let { value ->
    if (value.isNaN()) 0f else value.coerceIn(0f, A2uiRateMaxValue.toFloat())
  }

private fun SimpleJsonValue.a2uiRateRuntimeTruthy(): Boolean =
  when (this) {
    // Only length matters for strings, so "0" and "false" are truthy. Arrays and objects are
    // truthy even when empty.
    SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.BooleanValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsNumberTruthy()
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> true
  }

/**
 * Blank text counts as zero, like JavaScript Number(""). Unparseable text becomes NaN.
 */
private fun String.a2uiJsNumberFloat(): Float =
  trim().ifEmpty { "0" }.toFloatOrNull() ?: Float.NaN

private fun String.a2uiJsNumberTruthy(): Boolean {
  val value = a2uiJsNumberFloat()
  // Zero and NaN are the falsy numbers.
  return value != 0f && !value.isNaN()
}

private fun SimpleJsonValue.ObjectValue.a2uiCheckBoxPresentation(
  dataModel: SimpleJsonValue?,
): ChatA2uiCheckBoxPresentation =
  ChatA2uiCheckBoxPresentation(
    label = a2uiFormRuntimeLabel("label", dataModel),
    value = values["value"]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiFormRuntimeTruthy() } == true,
    validationError = a2uiValidationError(dataModel),
  )

private fun SimpleJsonValue.ObjectValue.a2uiTextFieldPresentation(
  dataModel: SimpleJsonValue?,
): ChatA2uiTextFieldPresentation {
  val label = a2uiFormRuntimeLabel("label", dataModel)
  // The value goes through the input-string rules, so a resolved 0 or false shows as an empty
  // field.
  val value = a2uiFormRuntimeInputValue("value", dataModel)
  // Explicit errors are captured separately so that hasExplicitValidationError tells
  // chatA2uiTextFieldCurrentValidationError whether the regexp should be re-run on later input.
  val explicitValidationError = a2uiValidationError(dataModel)
  val validationRegexp = stringValue("validationRegexp")
  return ChatA2uiTextFieldPresentation(
    label = label,
    value = value,
    placeholder = a2uiTextFieldPlaceholder(),
    variant = stringValue("variant")?.takeIf(A2uiTextFieldVariants::contains) ?: "shortText",
    validationError = explicitValidationError ?: a2uiTextFieldRegexpValidationError(value, validationRegexp),
    validationRegexp = validationRegexp,
    hasExplicitValidationError = explicitValidationError != null,
  )
}

/**
 * A placeholder that is absent, not a strict string, or empty falls back to the default text.
 */
private fun SimpleJsonValue.ObjectValue.a2uiTextFieldPlaceholder(): String =
  a2uiStrictStringValue("placeholder")?.takeIf(String::isNotEmpty)
    ?: A2uiTextFieldDefaultPlaceholder

private const val A2uiTextFieldDefaultPlaceholder = "Please enter a value"

internal fun SimpleJsonValue.ObjectValue.a2uiFormRuntimeLabel(
  name: String,
  dataModel: SimpleJsonValue?,
): String =
  values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiFormRuntimeConditionalText() }.orEmpty()

private fun SimpleJsonValue.ObjectValue.a2uiFormRuntimeInputValue(
  name: String,
  dataModel: SimpleJsonValue?,
): String =
  values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiDateTimeInputValueString() }.orEmpty()

private fun SimpleJsonValue.a2uiFormRuntimeConditionalText(): String =
  if (a2uiFormRuntimeTruthy()) a2uiFormRuntimeText() else ""

internal fun SimpleJsonValue.a2uiFormRuntimeText(): String =
  when (this) {
    SimpleJsonValue.NullValue -> ""
    is SimpleJsonValue.StringValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsTextNumberString()
    is SimpleJsonValue.BooleanValue -> ""
    is SimpleJsonValue.ArrayValue -> values.joinToString(separator = "") { it.a2uiFormRuntimeText() }
    is SimpleJsonValue.ObjectValue -> ""
  }

internal fun SimpleJsonValue.a2uiFormRuntimeTruthy(): Boolean =
  when (this) {
    SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.BooleanValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsNumberTruthy()
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> true
  }

private fun SimpleJsonValue.ObjectValue.a2uiDateTimeInputPresentation(
  dataModel: SimpleJsonValue?,
): ChatA2uiDateTimeInputPresentation =
  ChatA2uiDateTimeInputPresentation(
    label = a2uiDateTimeInputText("label", dataModel),
    value = a2uiDateTimeInputValue(dataModel),
    enableDate = values["enableDate"]?.a2uiDateTimeInputTruthy() == true,
    enableTime = values["enableTime"]?.a2uiDateTimeInputTruthy() == true,
    min = a2uiDynamicStrictStringValue("min", dataModel),
    max = a2uiDynamicStrictStringValue("max", dataModel),
  )

private fun SimpleJsonValue.ObjectValue.a2uiDateTimeInputValue(
  dataModel: SimpleJsonValue?,
): String =
  values["value"]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiDateTimeInputValueString() }.orEmpty()

private fun SimpleJsonValue.ObjectValue.a2uiDateTimeInputText(
  name: String,
  dataModel: SimpleJsonValue?,
): String =
  values[name]?.let { chatA2uiResolveDynamicValue(it, dataModel).a2uiDateTimeInputTextString() }.orEmpty()

/**
 * Used for editable values, where a number of 0 and false both show as an empty field, but true
 * shows as "true".
 */
private fun SimpleJsonValue.a2uiDateTimeInputValueString(): String =
  when (this) {
    is SimpleJsonValue.StringValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsInputNumberString()
    is SimpleJsonValue.BooleanValue -> if (value) "true" else ""
    SimpleJsonValue.NullValue,
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> ""
  }

private fun SimpleJsonValue.a2uiDateTimeInputTextString(): String =
  when (this) {
    is SimpleJsonValue.StringValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsTextNumberString()
    SimpleJsonValue.NullValue,
    is SimpleJsonValue.BooleanValue,
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> ""
  }

private fun SimpleJsonValue.a2uiDateTimeInputTruthy(): Boolean =
  when (this) {
    SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.BooleanValue -> value
    is SimpleJsonValue.NumberValue -> value.a2uiJsNumberTruthy()
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue,
    -> true
  }

private fun String.a2uiJsInputNumberString(): String {
  val value = a2uiJsNumberFloat()
  // For example, "0" gives "" and "2.50" gives "2.5".
  return if (value == 0f || value.isNaN()) "" else value.a2uiDisplayNumber()
}

private fun String.a2uiJsTextNumberString(): String {
  val value = a2uiJsNumberFloat()
  // Unlike the input form, zero stays visible as "0". Only unparseable numbers become empty.
  return if (value.isNaN()) "" else value.a2uiDisplayNumber()
}

internal fun Float.a2uiDisplayNumber(): String =
  if (this % 1f == 0f) {
    toInt().toString()
  } else {
    this.toString().trimEnd('0').trimEnd('.')
  }

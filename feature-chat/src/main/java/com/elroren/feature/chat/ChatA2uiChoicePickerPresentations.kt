/*
 * Builds a choice-picker presentation from a component JSON object and an optional data model, and
 * supplies the selection-toggle and option-filter helpers applied to it. An unrecognised variant
 * or displayStyle falls back to "multipleSelection" or "checkbox". Options and selected values are
 * kept only when they are scalar JSON. Labels, filterable and the selection are each resolved
 * against the data model through the dynamic-value resolver before use.
 */
package com.elroren.feature.chat

private val A2uiChoicePickerVariants = setOf("multipleSelection", "mutuallyExclusive")
private val A2uiChoicePickerDisplayStyles = setOf("checkbox", "chips")

internal fun chatA2uiChoicePickerPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiChoicePickerPresentation? {
    return a2uiChoicePickerPresentation(component, dataModel)
}

/**
 * In exclusive mode the tapped value always replaces the set, so tapping an already selected a in
 * {a} still gives {a}; otherwise membership flips, so {a, b} tapping a gives {b}.
 */
internal fun chatA2uiToggleChoiceSelection(
    current: Set<ChatA2uiChoicePickerValue>,
    value: ChatA2uiChoicePickerValue,
    mutuallyExclusive: Boolean,
): Set<ChatA2uiChoicePickerValue> =
    when {
        mutuallyExclusive -> setOf(value)
        current.contains(value) -> current - value
        else -> current + value
    }

internal fun chatA2uiFilterChoiceOptions(
    options: List<ChatA2uiChoicePickerOptionPresentation>,
    query: String,
    filterable: Boolean,
): List<ChatA2uiChoicePickerOptionPresentation> =
    if (!filterable || query.isEmpty()) {
        options
    } else {
        options.filter { it.label.contains(query, ignoreCase = true) }
    }

private fun a2uiChoicePickerPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiChoicePickerPresentation {
    val label = component.a2uiFormRuntimeLabel("label", dataModel)
    val variant = component.stringValue("variant")?.takeIf { it in A2uiChoicePickerVariants }
        ?: "multipleSelection"
    val displayStyle = component.stringValue("displayStyle")?.takeIf { it in A2uiChoicePickerDisplayStyles }
        ?: "checkbox"
    // A missing key yields null, which the == true check turns into false.
    val filterable = component.values["filterable"]?.let {
        chatA2uiResolveDynamicValue(it, dataModel).a2uiFormRuntimeTruthy()
    } == true
    // Entries that are not objects, or whose value is not scalar JSON, are dropped; a missing
    // label still keeps the option with an empty label.
    val options = component.arrayValue("options").orEmpty().mapNotNull { option ->
        val objectOption = option as? SimpleJsonValue.ObjectValue ?: return@mapNotNull null
        val optionLabel = a2uiChoicePickerOptionLabel(objectOption, dataModel)
        a2uiChoicePickerValue(objectOption)?.let { value ->
            ChatA2uiChoicePickerOptionPresentation(optionLabel, value)
        }
    }
    // A missing key or a resolved value that is not an array gives an empty selection.
    val values = a2uiDynamicChoicePickerValues(component, "value", dataModel).orEmpty()
    return ChatA2uiChoicePickerPresentation(
        label = label,
        variant = variant,
        displayStyle = displayStyle,
        filterable = filterable,
        options = options,
        values = values,
    )
}

private fun a2uiChoicePickerOptionLabel(
    option: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String {
    val label = option.values["label"] ?: return ""
    return chatA2uiResolveDynamicValue(label, dataModel).a2uiFormRuntimeText()
}

private fun a2uiChoicePickerValue(option: SimpleJsonValue.ObjectValue): ChatA2uiChoicePickerValue? =
    option.values["value"]?.let(::a2uiChoicePickerValue)

private fun a2uiDynamicChoicePickerValues(
    component: SimpleJsonValue.ObjectValue,
    name: String,
    dataModel: SimpleJsonValue?,
): List<ChatA2uiChoicePickerValue>? {
    // Null here marks a missing key, which the caller treats the same as an empty array.
    val value = component.values[name] ?: return null
    return (chatA2uiResolveDynamicValue(value, dataModel) as? SimpleJsonValue.ArrayValue)
        ?.values
        ?.mapNotNull(::a2uiChoicePickerValue)
}

/**
 * Only string, number, boolean and null JSON become picker values; arrays and objects give null
 * and are skipped.
 */
private fun a2uiChoicePickerValue(value: SimpleJsonValue): ChatA2uiChoicePickerValue? =
    when (value) {
        is SimpleJsonValue.StringValue -> ChatA2uiChoicePickerValue(value)
        is SimpleJsonValue.NumberValue -> ChatA2uiChoicePickerValue(value)
        is SimpleJsonValue.BooleanValue -> ChatA2uiChoicePickerValue(value)
        SimpleJsonValue.NullValue -> ChatA2uiChoicePickerValue(value)
        else -> null
    }

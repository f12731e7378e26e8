/*
 * Turns A2UI component JSON objects into presentation values for chat badges, icons, spinners,
 * alerts, banners, info cards, buttons and option buttons. Each public chatA2ui entry point hands
 * its arguments to a private a2ui builder. The builders read text fields, and for some components
 * the variant or flags as well, resolved against the optional dataModel. They match enumerated
 * fields against the private allow-lists below and fall back to fixed defaults, so bad input gives
 * a default instead of an error. Badge, icon, alert and banner builders return null when their
 * required text is missing.
 */
package com.elroren.feature.chat

/**
 * Allowed badge variants; any other value, or none, becomes "default" in a2uiBadgePresentation.
 */
private val A2uiBadgeVariants: Set<String> = setOf(
    "default",
    "secondary",
    "destructive",
    "outline",
    "muted",
    "warning",
    "highlight",
)

/**
 * 应用层聊天 A2UI Badge presentation 入口。
 */
public fun chatA2uiBadgeText(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = a2uiBadgeText(component, dataModel)

/**
 * 应用层聊天 A2UI Badge presentation 入口。
 */
public fun chatA2uiBadgePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiBadgePresentation? = a2uiBadgePresentation(component, dataModel)

/**
 * 应用层聊天 A2UI Icon presentation 入口。
 */
public fun chatA2uiIconName(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = a2uiIconName(component, dataModel)

/**
 * 应用层聊天 A2UI Icon presentation 入口。
 */
public fun chatA2uiIconPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiIconPresentation? = a2uiIconPresentation(component, dataModel)

/**
 * 应用层聊天 A2UI Spinner presentation 入口。
 */
public fun chatA2uiSpinnerPresentation(
    component: SimpleJsonValue.ObjectValue,
): ChatA2uiSpinnerPresentation = a2uiSpinnerPresentation(component)

/**
 * 应用层聊天 A2UI Alert presentation 入口。
 */
public fun chatA2uiAlertPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiAlertPresentation? = a2uiAlertPresentation(component, dataModel)

/**
 * 应用层聊天 A2UI Banner presentation 入口。
 */
public fun chatA2uiBannerPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiBannerPresentation? = a2uiBannerPresentation(component, dataModel)

/**
 * 应用层聊天 A2UI InfoCard presentation 入口。
 */
public fun chatA2uiInfoCardPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiInfoCardPresentation? = a2uiInfoCardPresentation(component, dataModel)

/**
 * 应用层聊天 A2UI Button presentation 入口。
 */
public fun chatA2uiButtonPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiButtonPresentation? = a2uiButtonPresentation(component, dataModel)

/**
 * 应用层聊天 A2UI OptionButton presentation 入口。
 */
public fun chatA2uiOptionButtonPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiOptionButtonPresentation = a2uiOptionButtonPresentation(component, dataModel)

/**
 * Allowed icon variants; anything else becomes "default".
 */
private val A2uiIconVariants: Set<String> = setOf(
    "default",
    "info",
    "success",
    "warning",
    "error",
    "text-1",
    "text-2",
    "text-3",
    "text-5",
    "foreground",
    "link",
)

/**
 * Icon sizes are the only set that includes "base"; values outside the set fall back to "md".
 */
private val A2uiIconSizes: Set<String> = setOf("xs", "base", "sm", "md", "lg", "xl")

/**
 * Spinner variants; values outside this set become "default".
 */
private val A2uiSpinnerVariants: Set<String> = setOf(
    "default",
    "info",
    "success",
    "warning",
    "error",
)

private val A2uiSpinnerSizes: Set<String> = setOf("xs", "sm", "md", "lg", "xl")

/**
 * Info card variants; values outside this set become "info".
 */
private val A2uiInfoCardVariants: Set<String> = setOf(
    "error",
    "alert",
    "info",
    "success",
    "miss",
    "loading",
)

private val A2uiBadgeSizes: Set<String> = setOf("xs", "sm", "md", "lg", "xl")

/**
 * Button variants; values outside this set become "default".
 */
private val A2uiButtonVariants: Set<String> = setOf(
    "default",
    "primary",
    "borderless",
    "ghost",
    "destructive",
    "secondary",
    "outline",
    "none",
)

private fun a2uiBadgeText(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    // Returns the text as resolved, including an empty string; only a2uiBadgePresentation drops
    // empty text.
    return component.a2uiDynamicStrictStringValue(
        name = "text",
        dataModel = dataModel,
    )
}

private fun a2uiBadgePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiBadgePresentation? {
    // A missing or empty text means there is no badge, so the whole presentation is null.
    val text = a2uiBadgeText(component, dataModel)
        ?.takeIf(String::isNotEmpty)
        ?: return null
    // The variant may come from a dataModel binding, but the size is read as a literal, so a bound
    // size is not resolved and gives "md".
    return ChatA2uiBadgePresentation(
        text = text,
        variant = component.a2uiDynamicStrictStringValue(
            name = "variant",
            dataModel = dataModel,
        )?.takeIf { it in A2uiBadgeVariants } ?: "default",
        size = component.stringValue("size")?.takeIf { it in A2uiBadgeSizes } ?: "md",
    )
}

private fun a2uiIconName(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String? {
    return component.a2uiDynamicStrictStringValue(
        name = "name",
        dataModel = dataModel,
    )
}

private fun a2uiIconPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiIconPresentation? {
    val name = a2uiIconName(component, dataModel) ?: return null
    // An icon is only presented when chatA2uiIconVector knows the name; an unknown name yields
    // null rather than a placeholder.
    if (chatA2uiIconVector(name) == null) return null
    // Variant and size are literal strings only, e.g. variant "primary" is not in the set and
    // becomes "default".
    return ChatA2uiIconPresentation(
        name = name,
        variant = component.stringValue("variant")?.takeIf { it in A2uiIconVariants } ?: "default",
        size = component.stringValue("size")?.takeIf { it in A2uiIconSizes } ?: "md",
    )
}

private fun a2uiSpinnerPresentation(
    component: SimpleJsonValue.ObjectValue,
): ChatA2uiSpinnerPresentation {
    // A spinner is never null and takes no dataModel, since it has no text.
    return ChatA2uiSpinnerPresentation(
        variant = component.stringValue("variant")?.takeIf { it in A2uiSpinnerVariants } ?: "default",
        size = component.stringValue("size")?.takeIf { it in A2uiSpinnerSizes } ?: "md",
    )
}

private fun a2uiAlertPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiAlertPresentation? {
    // The title is required and must not be empty; the description may be absent and becomes "".
    val title = component.a2uiDynamicStrictStringValue(
        name = "title",
        dataModel = dataModel,
    )
        ?.takeIf(String::isNotEmpty)
        ?: return null
    return ChatA2uiAlertPresentation(
        title = title,
        description = component.a2uiDynamicStrictStringValue(
            name = "description",
            dataModel = dataModel,
        ) ?: "",
        variant = a2uiRuntimeTipsVariant(component, "variant"),
    )
}

private fun a2uiBannerPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiBannerPresentation? {
    val label = component.a2uiDynamicStrictStringValue(
        name = "label",
        dataModel = dataModel,
    )
        ?.takeIf(String::isNotEmpty)
        ?: return null
    // The call-to-action label and href default to "" when absent or unresolvable.
    return ChatA2uiBannerPresentation(
        label = label,
        variant = a2uiRuntimeTipsVariant(component, "variant"),
        callToActionLabel = component.a2uiDynamicStrictStringValue(
            name = "callToActionLabel",
            dataModel = dataModel,
        ) ?: "",
        callToActionHref = component.a2uiDynamicStrictStringValue(
            name = "callToActionHref",
            dataModel = dataModel,
        ) ?: "",
    )
}

private fun a2uiRuntimeTipsVariant(
    component: SimpleJsonValue.ObjectValue,
    name: String,
): String {
    // The raw value is used without dataModel resolution or an allow-list. A non-empty string is
    // returned as it is. A numeric literal is kept only if it parses to non-zero, e.g. "2" gives
    // "2" and "0" gives "info". true gives "true", false gives "info". Missing or JSON null gives
    // "info", and arrays or objects give "unknown".
    return when (val value = component.values[name]) {
        is SimpleJsonValue.StringValue -> value.value.takeIf(String::isNotEmpty) ?: "info"
        is SimpleJsonValue.NumberValue -> value.value.takeIf(::a2uiIsTruthyNumberLiteral) ?: "info"
        is SimpleJsonValue.BooleanValue -> if (value.value) "true" else "info"
        null, SimpleJsonValue.NullValue -> "info"
        else -> "unknown"
    }
}

private fun a2uiIsTruthyNumberLiteral(text: String): Boolean {
    // Text that does not parse counts as false; "-0.0" equals 0.0, so it is also false.
    val number = text.toDoubleOrNull() ?: return false
    return number != 0.0
}

private fun a2uiInfoCardPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiInfoCardPresentation {
    // Unlike the alert, a missing title does not drop the card; it becomes "".
    return ChatA2uiInfoCardPresentation(
        title = component.a2uiDynamicStrictStringValue(
            name = "title",
            dataModel = dataModel,
        ) ?: "",
        titleLineClamp = a2uiInfoCardTitleLineClamp(component),
        variant = component.stringValue("variant")?.takeIf { it in A2uiInfoCardVariants } ?: "info",
        icon = component.a2uiComponentReferenceValue("icon"),
        child = component.a2uiComponentReferenceValue("child"),
    )
}

private fun a2uiInfoCardTitleLineClamp(
    component: SimpleJsonValue.ObjectValue,
): Int {
    // Numbers and trimmed numeric strings are parsed, and true or false count as 1.0 or 0.0. Any
    // other type gives the default of 1.
    val value = component.values["titleLineClamp"]
    val number = when (value) {
        is SimpleJsonValue.NumberValue -> value.value.toDoubleOrNull()
        is SimpleJsonValue.StringValue -> value.value.trim().toDoubleOrNull()
        is SimpleJsonValue.BooleanValue -> if (value.value) 1.0 else 0.0
        else -> null
    } ?: return 1
    val finitePositive = number.takeIf { it.isFinite() && it > 0.0 } ?: return 1
    // Fractions are truncated, so 2.9 gives 2, while 0.5 truncates to 0 and is raised back to 1.
    // Non-finite or non-positive values also give 1.
    return finitePositive.toInt().takeIf { it > 0 } ?: 1
}

private fun a2uiButtonPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiButtonPresentation {
    // child is read once because it sets both the content and whether the button is icon-only.
    val child = component.a2uiComponentReferenceValue("child")
    // widthFull needs exactly "full". enabled fails only when disabled resolves to true or isValid
    // resolves to false, so absent flags keep the button enabled. iconOnly needs no child and a
    // truthy icon value.
    return ChatA2uiButtonPresentation(
        child = child,
        variant = component.stringValue("variant")?.takeIf { it in A2uiButtonVariants } ?: "default",
        size = a2uiButtonRuntimeSize(component),
        widthFull = component.stringValue("widthSize") == "full",
        enabled = component.a2uiDynamicStrictBooleanValue("disabled", dataModel) != true &&
            component.a2uiDynamicStrictBooleanValue("isValid", dataModel) != false,
        iconOnly = child == null &&
            component.values["icon"]?.let(::a2uiButtonIconRuntimeTruthy) == true,
    )
}

private fun a2uiButtonRuntimeSize(
    component: SimpleJsonValue.ObjectValue,
): String {
    // Any non-empty string is accepted as the size with no allow-list; a missing or empty size
    // becomes "default".
    val size = component.a2uiStrictStringValue("size")
        ?.takeIf(String::isNotEmpty)
    return size ?: "default"
}

private fun a2uiButtonIconRuntimeTruthy(
    value: SimpleJsonValue,
): Boolean {
    // The when has no else branch, so it must cover every SimpleJsonValue subtype. Non-zero
    // numbers and non-empty strings are truthy, and so are arrays and objects even when empty.
    return when (value) {
        is SimpleJsonValue.BooleanValue -> value.value
        is SimpleJsonValue.NumberValue -> a2uiIsTruthyNumberLiteral(value.value)
        is SimpleJsonValue.StringValue -> value.value.isNotEmpty()
        SimpleJsonValue.NullValue -> false
        is SimpleJsonValue.ArrayValue,
        is SimpleJsonValue.ObjectValue -> true
    }
}

private fun a2uiOptionButtonPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiOptionButtonPresentation {
    // Every text field defaults to "", and disabled and checked are true only when they resolve to
    // boolean true.
    return ChatA2uiOptionButtonPresentation(
        no = a2uiOptionButtonDisplayNo(component, dataModel),
        title = component.a2uiDynamicStrictStringValue(
            name = "title",
            dataModel = dataModel,
        ) ?: "",
        subTitle = component.a2uiDynamicStrictStringValue(
            name = "subTitle",
            dataModel = dataModel,
        ) ?: "",
        opText = component.a2uiDynamicStrictStringValue(
            name = "opText",
            dataModel = dataModel,
        ) ?: "",
        disabled = component.a2uiDynamicStrictBooleanValue("disabled", dataModel) == true,
        checked = component.a2uiDynamicStrictBooleanValue("checked", dataModel) == true,
    )
}

private fun a2uiOptionButtonDisplayNo(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): String {
    // "no" is resolved against dataModel first; an absent or unresolved value shows "1".
    val rawNo = component.values["no"] ?: return "1"
    val value = chatA2uiResolveDynamicValue(rawNo, dataModel) ?: return "1"
    // A string that does not parse becomes 0.0 and a JSON null becomes 0.0, so both end as "1". A
    // NumberValue that does not parse, or any array or object, also gives "1".
    val number = when (value) {
        is SimpleJsonValue.NumberValue -> value.value.toDoubleOrNull()
        is SimpleJsonValue.StringValue -> value.value.trim().toDoubleOrNull() ?: 0.0
        is SimpleJsonValue.BooleanValue -> if (value.value) 1.0 else 0.0
        SimpleJsonValue.NullValue -> 0.0
        else -> null
    } ?: return "1"
    // Zero and non-finite numbers show "1", e.g. false gives 0.0, which gives "1", while " 3 "
    // gives 3.0, which gives "3".
    val truthyNumber = number.takeIf { it.isFinite() && it != 0.0 } ?: return "1"
    return a2uiDisplayNumber(truthyNumber)
}

private fun a2uiDisplayNumber(value: Double): String {
    // Whole values drop the decimal part, e.g. 3.0 gives "3". A fractional value is printed with
    // trailing zeros and a trailing dot trimmed, e.g. 2.5 gives "2.5".
    return if (value % 1.0 == 0.0) {
        value.toLong().toString()
    } else {
        value.toString().trimEnd('0').trimEnd('.')
    }
}

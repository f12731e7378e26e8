/*
 * Exposes the A2UI formatting helpers to this package under chat-prefixed internal names. Each one
 * forwards its arguments unchanged to the matching function in the a2ui.format package. None of
 * them adds logic of its own. Behavior for a null data model, null decimals or a null singular
 * form therefore comes entirely from the underlying helper.
 */
package com.elroren.feature.chat

import com.elroren.feature.chat.a2ui.format.formatA2uiCurrency
import com.elroren.feature.chat.a2ui.format.formatA2uiDate
import com.elroren.feature.chat.a2ui.format.formatA2uiNumber
import com.elroren.feature.chat.a2ui.format.formatA2uiString
import com.elroren.feature.chat.a2ui.format.pluralizeA2ui
import com.elroren.feature.chat.a2ui.format.rebaseA2uiFormatStringTemplate

/**
 * The result is nullable, so callers must handle a template that the underlying formatter could
 * not produce.
 */
internal fun chatA2uiFormatString(
    template: String,
    dataModel: SimpleJsonValue?,
): String? = formatA2uiString(
    template = template,
    dataModel = dataModel,
)

internal fun chatA2uiRebaseFormatStringTemplate(
    template: String,
    basePath: String,
): String = rebaseA2uiFormatStringTemplate(
    template = template,
    basePath = basePath,
)

internal fun chatA2uiFormatNumber(
    value: Double,
    decimals: Int?,
    grouping: Boolean,
): String = formatA2uiNumber(
    value = value,
    decimals = decimals,
    grouping = grouping,
)

internal fun chatA2uiFormatCurrency(
    value: Double,
    currency: String,
    decimals: Int?,
    grouping: Boolean,
): String = formatA2uiCurrency(
    value = value,
    currency = currency,
    decimals = decimals,
    grouping = grouping,
)

internal fun chatA2uiFormatDate(
    value: SimpleJsonValue,
    pattern: String,
): String = formatA2uiDate(
    value = value,
    pattern = pattern,
)

/**
 * Only other is non-null, so it is the one form guaranteed to be available for every value.
 */
internal fun chatA2uiPluralize(
    value: Double,
    one: String?,
    other: String,
): String = pluralizeA2ui(
    value = value,
    one = one,
    other = other,
)

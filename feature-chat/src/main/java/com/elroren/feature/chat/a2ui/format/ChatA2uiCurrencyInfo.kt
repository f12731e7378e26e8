/*
 * Pairs a currency symbol with its default number of fraction digits.
 */
package com.elroren.feature.chat.a2ui.format

internal data class ChatA2uiCurrencyInfo(
    val symbol: String,
    val defaultDecimals: Int,
)

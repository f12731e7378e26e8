/*
 * Shows the validity text, or the source name when that text is blank.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditBalanceItem

internal fun creditDetailTimestampText(item: CreditBalanceItem): String =
    item.validityText.ifBlank { item.sourceName }

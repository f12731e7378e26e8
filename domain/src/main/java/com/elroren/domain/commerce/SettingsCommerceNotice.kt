/*
 * Wraps a list of notice items, which is empty when none are given.
 */
package com.elroren.domain.commerce

data class SettingsCommerceNotice(
    val notices: List<SettingsCommerceNoticeItem> = emptyList(),
)

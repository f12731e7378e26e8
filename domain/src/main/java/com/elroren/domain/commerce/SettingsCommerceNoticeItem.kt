/*
 * Describes one settings notice; every field has a default, so it can be built with no arguments.
 */
package com.elroren.domain.commerce

data class SettingsCommerceNoticeItem(
    val scene: String = "",
    val content: String = "",
    val buttonText: String = "",
    val startAtSeconds: Long? = null,
    val endAtSeconds: Long? = null,
    val action: SettingsCommerceNoticeAction = SettingsCommerceNoticeAction.None,
)

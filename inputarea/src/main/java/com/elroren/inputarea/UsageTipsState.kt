/*
 * Holds the banner's visibility flag, title text and which action buttons to show.
 */
package com.elroren.inputarea

data class UsageTipsState(
    val visible: Boolean = false,
    val title: String = "积分耗尽，无法继续对话",
    val showActivityButton: Boolean = false,
    val showBuyButton: Boolean = false,
    val showUpgradeButton: Boolean = false,
)

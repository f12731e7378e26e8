/*
 * One info row's label, value and action; the arrow and copy icons default off.
 */
package com.elroren.feature.auth

internal data class UserInfoRowPresentation(
    val label: String,
    val value: String,
    val showArrow: Boolean = false,
    val showCopy: Boolean = false,
    val action: UserInfoRowAction
)

/*
 * Holds one menu entry: key, option, view metadata, checked state and icon flag.
 */
package com.elroren.inputarea

public data class AuthorizationModeMenuItem(
    val key: String,
    val option: AuthorizationModeOption,
    val meta: AuthorizationModeViewMeta,
    val checked: Boolean,
    val showIcon: Boolean,
)

/*
 * Holds a mode's display text; dangerous defaults to false and icon to null.
 */
package com.elroren.inputarea

data class AuthorizationModeViewMeta(
    val label: String,
    val shortLabel: String,
    val description: String,
    val dangerous: Boolean = false,
    val icon: String? = null,
)

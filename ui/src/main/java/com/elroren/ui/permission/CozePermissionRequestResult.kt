/*
 * Pairs the final grant state with whether a request happened.
 */
package com.elroren.ui.permission

data class CozePermissionRequestResult(
    val granted: Boolean,
    val requested: Boolean,
)

/*
 * Holds page back-gesture settings, enabled by default.
 */
package com.elroren.launcher

internal data class CozePageBackGestureConfig(
    val enabled: Boolean = true,
)

/*
 * Holds an optional clipboard revision and route; both default to null.
 */
package com.elroren.launcher

internal data class ClipboardConsumedState(
    val revision: Long? = null,
    val route: String? = null,
)

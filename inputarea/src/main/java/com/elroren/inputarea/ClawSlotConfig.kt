/*
 * Internal pairing of a tag string with one of the four slot modes.
 */
package com.elroren.inputarea

internal data class ClawSlotConfig(
    val tag: String,
    val mode: ClawSlotMode
)

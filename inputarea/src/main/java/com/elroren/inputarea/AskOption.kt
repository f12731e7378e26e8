/*
 * Describes one selectable choice; description defaults to null and disabled to false.
 */
package com.elroren.inputarea

data class AskOption(
    val id: String,
    val label: String,
    val description: String? = null,
    val disabled: Boolean = false,
)

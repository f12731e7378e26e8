/*
 * Holds one reaction entry as a non-null name and text pair.
 */
package com.elroren.inputarea

data class ReactionConfigItem(
    val name: String,
    val text: String,
)

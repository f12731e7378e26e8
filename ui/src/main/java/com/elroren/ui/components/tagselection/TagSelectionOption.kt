/*
 * Holds the identifier and display name of one selectable tag.
 */
package com.elroren.ui.components.tagselection

data class TagSelectionOption(
    val id: String,
    val name: String,
)

/*
 * Bundles a list item's label, checked and switch states, and optional callbacks.
 */
package com.elroren.ui.components.list

data class ListItemAction(
    val text: String = "",
    val checked: Boolean = false,
    val switchChecked: Boolean = false,
    val onSwitchChange: ((Boolean) -> Unit)? = null,
    val onClick: (() -> Unit)? = null,
)

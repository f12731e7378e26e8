/*
 * Bundles two flags that govern back-press dismissal and back-request handling for the menu.
 */
package com.elroren.ui.components.menu

data class CozeMenuBackPolicy(
    val dismissPopupOnBackPress: Boolean,
    val handlesBackRequest: Boolean
)

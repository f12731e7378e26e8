/*
 * Pairs a tab title with the text shown as its icon.
 */
package com.elroren.app.debug

private data class DesignTokenTab(
    val title: String,
    val iconText: String,
)

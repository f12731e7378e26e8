/*
 * Holds one tab's key and display title, and two items are equal only when both fields match.
 */
package com.elroren.feature.settings

private data class CommerceTabItem(val key: String, val title: String)

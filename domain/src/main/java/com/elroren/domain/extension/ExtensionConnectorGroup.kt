/*
 * Pairs a group title with the list of strings it contains.
 */
package com.elroren.domain.extension

data class ExtensionConnectorGroup(
    val title: String,
    val items: List<String>,
)

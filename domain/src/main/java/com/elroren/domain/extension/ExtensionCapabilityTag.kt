/*
 * Labels a capability with its kind; count stays null unless a value is given.
 */
package com.elroren.domain.extension

data class ExtensionCapabilityTag(
    val label: String,
    val kind: ExtensionCapabilityTagKind,
    val count: Int? = null
)

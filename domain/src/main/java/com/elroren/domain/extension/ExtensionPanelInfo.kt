package com.elroren.domain.extension

/** A panel an extension offers, by its display name. */
data class ExtensionPanelInfo(
    val name: String,
)

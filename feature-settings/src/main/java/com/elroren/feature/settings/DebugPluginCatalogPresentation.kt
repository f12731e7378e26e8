package com.elroren.feature.settings

/**
 * Describes what the debug plugin catalog section shows. The defaults give a hidden, unavailable
 * catalog with no panels, no texts and refresh disabled.
 */
data class DebugPluginCatalogPresentation(
    val visible: Boolean = false,
    val status: DebugPluginCatalogStatus = DebugPluginCatalogStatus.Unavailable,
    val panels: List<DebugPluginPanelItem> = emptyList(),
    val summary: String? = null,
    val message: String? = null,
    val canRefresh: Boolean = false,
)

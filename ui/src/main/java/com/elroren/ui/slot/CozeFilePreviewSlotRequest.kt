/*
 * If not given, title falls back to source.name and actions fall back to
 * CozeFilePreviewAction.defaults.
 */
package com.elroren.ui.slot

data class CozeFilePreviewSlotRequest(
    val source: CozeFilePreviewSource,
    val title: String = source.name,
    val actions: Set<CozeFilePreviewAction> = CozeFilePreviewAction.defaults,
)

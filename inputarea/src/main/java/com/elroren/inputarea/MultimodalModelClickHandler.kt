/*
 * A click action for one multimodal model row. When invoked, it passes the row's context, the
 * selected id it was built with, the inaccessible-click tracking callback and onSelect to
 * dispatchMultimodalModelClick.
 */
package com.elroren.inputarea

internal class MultimodalModelClickHandler(
    private val clickContext: MultimodalModelSelectModelClickContext,
    private val selectedId: String?,
    private val trackingHandlers: ModelSelectTrackingHandlers,
    private val onSelect: (MultimodalModelSelectChange) -> Unit,
) : () -> Unit {
    override fun invoke() {
        dispatchMultimodalModelClick(
            context = clickContext,
            selectedModelId = selectedId,
            onInaccessibleModelClick = trackingHandlers.onInaccessibleMultimodalModelClick,
            onSelect = onSelect,
        )
    }
}

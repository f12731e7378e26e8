package com.elroren.inputarea

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

/**
 * Draws the plugins' slot renderers registered at [position], in their order, each in its own box so
 * the caller's Row or Column lays them out. A renderer is drawn while visible (a rendererVisibility
 * entry overrides its own flag) and mounted by its policy: always, while its panel is the active
 * panel, or while the attachment panel is open.
 *
 * Renderers marked renderInOverlayHost belong to the overlay host: the host's slot ([enabled] true)
 * and the collapsed slot of a view without a host ([collapsed] true) draw only those, the inline slot
 * ([collapsed] false) only the others, and any other slot, such as the expanded composer's
 * ([showNonRendererUiSlots]), draws all.
 */
@Composable
internal fun RendererSlot(
    position: InputAreaPluginPosition,
    modifier: Modifier = Modifier,
    animated: Boolean = true,
    collapsed: Boolean? = null,
    enabled: Boolean? = null,
    showNonRendererUiSlots: Boolean = false,
    rendererId: String? = null,
) {
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    val overlayOnly = enabled == true || collapsed == true
    val inlineOnly = collapsed == false && !showNonRendererUiSlots
    val renderers = state.pluginRenderers
        .filterIsInstance<InputAreaPluginRenderer.Slot>()
        .filter { renderer ->
            renderer.position == position &&
                (rendererId == null || renderer.id == rendererId) &&
                (state.rendererVisibility[renderer.id] ?: renderer.visible) &&
                renderer.isMounted(state) &&
                (!overlayOnly || renderer.renderInOverlayHost) &&
                (!inlineOnly || !renderer.renderInOverlayHost)
        }
        .sortedBy { it.order }
    renderers.forEach { renderer ->
        key(renderer.id) {
            Box(modifier = if (animated) modifier.animateContentSize() else modifier) {
                renderer.content(model)
            }
        }
    }
}

/** Wraps [content] in the plugins' wrapper renderers at [position]; the lowest order is outermost. */
@Composable
internal fun RendererWrappers(
    position: InputAreaPluginWrapperPosition,
    content: @Composable () -> Unit,
) {
    val model = currentInputAreaModel()
    val state by model.state.collectAsState()
    val wrappers = state.pluginRenderers
        .filterIsInstance<InputAreaPluginRenderer.Wrapper>()
        .filter { it.position == position && (state.rendererVisibility[it.id] ?: it.visible) }
        .sortedByDescending { it.order }
    val wrapped = wrappers.fold(content) { inner, wrapper ->
        { wrapper.content(model, inner) }
    }
    wrapped()
}

private fun InputAreaPluginRenderer.Slot.isMounted(state: InputAreaState): Boolean = when (mountPolicy) {
    InputAreaPluginRendererMountPolicy.Always -> true
    InputAreaPluginRendererMountPolicy.ActivePanel -> state.ui.activePanelId == (activePanelId ?: id)
    InputAreaPluginRendererMountPolicy.ActiveAttachmentPanel -> state.ui.attachmentPanelOpen
}

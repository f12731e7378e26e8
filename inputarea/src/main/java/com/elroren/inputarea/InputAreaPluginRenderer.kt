/*
 * Models input-area plugin renderers as a closed set of two variants, so a `when` over them is
 * exhaustive. A Slot draws content from an InputAreaModel at a position. A Wrapper is handed the
 * model and an inner composable to surround. Each variant fixes its own kind.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

sealed interface InputAreaPluginRenderer {
    val id: String
    val kind: InputAreaPluginRendererKind
    val order: Int
    val visible: Boolean

    data class Slot(
        override val id: String,
        val position: InputAreaPluginPosition,
        val renderInOverlayHost: Boolean = false,
        val mountPolicy: InputAreaPluginRendererMountPolicy = InputAreaPluginRendererMountPolicy.Always,
        val activePanelId: String? = null,
        override val order: Int = 0,
        override val visible: Boolean = true,
        val content: @Composable (InputAreaModel) -> Unit,
    ) : InputAreaPluginRenderer {
        override val kind = InputAreaPluginRendererKind.Slot
    }

    data class Wrapper(
        override val id: String,
        val position: InputAreaPluginWrapperPosition,
        override val order: Int = 0,
        override val visible: Boolean = true,
        val content: @Composable (InputAreaModel, @Composable () -> Unit) -> Unit,
    ) : InputAreaPluginRenderer {
        override val kind = InputAreaPluginRendererKind.Wrapper
    }
}

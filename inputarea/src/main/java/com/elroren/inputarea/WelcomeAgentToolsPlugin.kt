/*
 * An input-area plugin that contributes one renderer slot at the OptionsLeft position. The slot
 * watches the shared welcome action state, shows its toolCount as the button badge, and calls
 * onOpen when clicked.
 */
package com.elroren.inputarea

import androidx.compose.runtime.collectAsState
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.flow.StateFlow

/** 智能体工具插件，在选项区左侧显示设置图标按钮。 */
internal class WelcomeAgentToolsPlugin(
    private val state: StateFlow<WelcomeInputActionState>,
    private val onOpen: () -> Unit,
) : InputAreaPlugin {
    override val id: String = ID

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "agent-tools.options-left",
            position = InputAreaPluginPosition.OptionsLeft,
        ) {
            // collectAsState recomposes the button whenever the StateFlow emits, which keeps the
            // badge count current.
            val toolState = state.collectAsState().value
            WelcomeInputActionButton(
                icon = CozeIcons.settings2,
                badgeCount = toolState.toolCount,
                onClick = onOpen,
            )
        },
    )

    companion object {
        const val ID = "agent-tools"
    }
}

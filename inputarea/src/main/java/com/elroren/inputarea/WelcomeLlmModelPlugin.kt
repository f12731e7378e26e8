/*
 * Renders the current model label with a chevron as one tappable row in the options-left area of
 * the input area. The row reads `modelLabel` from the shared `WelcomeInputActionState` flow and
 * recomposes when it changes. A tap blurs the editor and then calls `onOpen`.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.flow.StateFlow

/** 模型展示 */
internal class WelcomeLlmModelPlugin(
    private val state: StateFlow<WelcomeInputActionState>,
    private val onOpen: () -> Unit,
) : InputAreaPlugin {
    /**
     * This literal must match `ID` in the companion object, because the two are kept apart.
     */
    override val id: String = "welcome-llm-model"

    /**
     * Holds a single slot. Its content collects `state` on each composition, so any new label
     * emitted on the flow is shown right away.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "welcome-llm-model.options-left",
            position = InputAreaPluginPosition.OptionsLeft,
            content = { model ->
                val s by state.collectAsState()
                Row(
                    modifier = Modifier
                        .height(24.dp)
                        .widthIn(max = 160.dp)
                        .cozeClickable {
                            // Blurring runs before `onOpen`, so the editor has lost focus by the
                            // time whatever `onOpen` shows appears.
                            model.editor.blur()
                            onOpen()
                        },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With `weight(1f, fill = false)` the text takes only its natural width. It
                    // can still shrink so the 16dp chevron keeps its room inside the 160dp
                    // maximum. That leaves the label at most 136dp (160 − 8 spacing − 16 icon),
                    // and a longer label ends in an ellipsis on one line.
                    Text(
                        text = s.modelLabel,
                        modifier = Modifier.weight(1f, fill = false),
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The icon is decorative, so it has a null `contentDescription`. The clickable
                    // row carries the action.
                    Icon(
                        imageVector = CozeIcons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = CozeTheme.colorScheme.text1,
                    )
                }
            },
        ),
    )

    /**
     * Same string as `id`. Changing one without the other leaves them out of step.
     */
    companion object {
        const val ID = "welcome-llm-model"
    }
}

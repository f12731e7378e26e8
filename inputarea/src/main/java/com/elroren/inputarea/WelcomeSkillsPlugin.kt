/*
 * Adds an "add skill" tile to the add-panel actions when skills are enabled in the shared
 * `WelcomeInputActionState`. When at least one skill exists, a green count badge sits over the
 * tile. Tapping the tile passes the current `InputAreaModel` to `onOpen`.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

import kotlinx.coroutines.flow.StateFlow

/** 技能插件，提供添加技能的入口 */
class WelcomeSkillsPlugin(
    private val state: StateFlow<WelcomeInputActionState>,
    private val onOpen: (InputAreaModel) -> Unit,
) : InputAreaPlugin {
    /**
     * Must stay equal to the companion `ID`.
     */
    override val id: String = "welcome-skills"

    /**
     * The single slot uses `order = 30` to place this tile among the other `AddPanelActions`
     * slots.
     */
    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = "welcome-skills.panel-action",
            position = InputAreaPluginPosition.AddPanelActions,
            order = 30,
            content = { model ->
                val s by state.collectAsState()
                if (s.skillsEnabled) {
                    // When `skillsEnabled` is false the slot emits nothing. The Box lets the badge
                    // overlay the tile instead of sitting beside it.
                    Box(contentAlignment = Alignment.TopStart) {
                        // `onClick` hands over the `model` given to this slot's content, so
                        // `onOpen` acts on the input area that rendered it.
                        AddPanelActionTile(
                            AddPanelActionTileProps(
                                icon = { Icon(imageVector = CozeIcons.skill, contentDescription = null) },
                                label = "添加技能",
                                onClick = { onOpen(model) },
                            ),
                        )
                        // A count of zero, or a negative count, shows no badge.
                        if (s.skillCount > 0) {
                            // The padding applied before `background` moves the badge up 12dp and
                            // right 52dp from bottom-centre. Only the final 4dp horizontal padding
                            // lies inside the tinted circle, so multi-digit counts widen it into a
                            // pill.
                            Text(
                                text = s.skillCount.toString(),
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 12.dp)
                                    .padding(start = 52.dp)
                                    .background(
                                        color = CozeTheme.colorScheme.green3.copy(alpha = 0.14f),
                                        shape = CircleShape,
                                    )
                                    .padding(horizontal = 4.dp),
                                color = CozeTheme.colorScheme.green3,
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            },
        ),
    )

    /**
     * Same string as `id`.
     */
    companion object {
        const val ID = "welcome-skills"
    }
}

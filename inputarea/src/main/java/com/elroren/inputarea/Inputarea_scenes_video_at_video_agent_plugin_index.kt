/*
 * Draws a padded, rounded, bordered chip that, when tapped, adds a video-agent mention to the
 * input area. On each click it reads the agent info, then in one coroutine it inserts the mention,
 * updates the UI state to focused with every panel closed, and finally moves the editor focus to
 * the bottom.
 */
package com.elroren.inputarea

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

const val AT_VIDEO_AGENT_RENDERER_ID = "at-video-agent.shortcut"

@Composable
fun AtVideoAgentRenderer(model: InputAreaModel, getVideoAgentInfo: () -> VideoAgentInfoForAt?) {
    // This scope is tied to the composition, so a click's coroutine is cancelled if the chip
    // leaves the screen.
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Surface(
            modifier = Modifier.clickable {
                // The agent info is read at tap time, not at composition. A null result keeps the
                // fixed name and leaves the avatar null.
                val agent = getVideoAgentInfo()
                scope.launch {
                    insertAtMention(
                        model = model,
                        member = AtMember(
                            id = "video_agent",
                            type = AtMentionType.Agents,
                            name = agent?.name ?: "视频创作专家",
                            avatar = agent?.avatarUrl,
                        )
                    )
                    // The panels are closed after the mention is inserted, so the editor is not
                    // left hidden behind an open attachment panel.
                    model.dispatch(InputAreaAction.UiUpdate {
                        it.copy(
                            focused = true,
                            attachmentPanelOpen = false,
                            activePanelId = null
                        )
                    })
                    // Runs last in the same coroutine, after the insert and the state update.
                    model.editor.focusToBottom()
                }
            },
            shape = RoundedCornerShape(18.dp),
            color = CozeTheme.colorScheme.bg1,
            border = BorderStroke(1.dp, CozeTheme.colorScheme.border1),
            elevation = 1.dp,
        ) {
        }
    }
}

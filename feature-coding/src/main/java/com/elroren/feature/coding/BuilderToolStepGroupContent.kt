/*
 * Lays out a group of tool-step chat messages as a vertical column, with a gap before the first
 * message and the same gap between consecutive messages. Each message is drawn by
 * BuilderCompositeMessage. The group's shared renderer, repository, project flags and callbacks
 * pass through to it unchanged. Only two values are worked out per message: whether it is the
 * action target, and whether it is the newest step of a group holding the current step.
 */
package com.elroren.feature.coding

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

/**
 * 工具步骤分组内容，依次渲染分组内的步骤消息，消息之间留出间距。
 */
private class BuilderToolStepGroupContent(
    private val messages: List<BuilderChatMessage>,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val isGroupInConversation: Boolean,
    private val containsCurrentStep: Boolean,
    private val actionTarget: BuilderMessageActionTarget?,
    private val projectId: String,
    private val codingChatRepository: CodingChatRepository,
    private val isLatestGroup: Boolean,
    private val isSkillProject: Boolean,
    private val isPhoneFrameProject: Boolean,
    private val actionsEnabled: Boolean,
    private val restoringVersion: Boolean,
    private val onOpenPreview: (String) -> Unit,
    private val onOpenDeploy: (String, String) -> Unit,
    private val onRestoreVersion: (CodingChatVersion) -> Unit,
    private val onOpenExternalUrl: (String) -> Boolean,
    private val onCopyText: (String) -> Boolean,
    private val onAskUserSubmit: suspend (String, String) -> Result<Unit>,
    private val onCommandSubmit: suspend (String, String, String) -> Result<Unit>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The gap is 12.dp scaled by 0.95, which is 11.4.dp. Because one gap also sits above
            // the first message, a group of three messages gets three gaps.
            Spacer(Modifier.height(12.dp * 0.95f))
            messages.forEachIndexed { index, message ->
                if (index > 0) {
                    // Skipped for index 0 because the leading spacer already separates the first
                    // message from what comes before.
                    Spacer(Modifier.height(12.dp * 0.95f))
                }
                // toolTimelineIsLatest is true only for the last message, and only when the group
                // contains the current step. For messages [a, b] with containsCurrentStep true, a
                // gets false and b gets true. isActionTarget is false whenever actionTarget is
                // null. Auto-scroll follows isLatestGroup for every message alike.
                BuilderCompositeMessage(
                    message = message,
                    markdownRenderer = markdownRenderer,
                    hideAssistantTimestamp = false,
                    proxyFooterVisible = true,
                    includeCopyActionInGroup = isGroupInConversation,
                    toolTimelineIsLatest = containsCurrentStep && index == messages.lastIndex,
                    isActionTarget = actionTarget?.matches(message) == true,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    toolTimelineShouldAutoScroll = isLatestGroup,
                    isSkillProject = isSkillProject,
                    isPhoneFrameProject = isPhoneFrameProject,
                    actionsEnabled = actionsEnabled,
                    restoringVersion = restoringVersion,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = onOpenDeploy,
                    onRestoreVersion = onRestoreVersion,
                    onOpenExternalUrl = onOpenExternalUrl,
                    onCopyText = onCopyText,
                    onAskUserSubmit = onAskUserSubmit,
                    onCommandSubmit = onCommandSubmit
                )
            }
        }
    }
}

/*
 * Renders one row of a lazy chat list, drawing either a single message bubble or a grouped bubble
 * of build steps. The class holds the display settings and callbacks shared by every row, and
 * invoke is called once per index. The row's item comes from items, while avatar visibility and
 * trailing spacing are worked out from the neighbouring entries of chatItems. Report callbacks are
 * wrapped for each row and remembered, so recomposition reuses the same wrapper until its inputs
 * change.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

/**
 * Both items and chatItems are read at the same index. The neighbour checks in invoke are only
 * correct when the two lists share positions.
 */
internal class CodingBuilderMessageListItemContent(
    private val items: List<BuilderChatListItem>,
    private val chatItems: List<BuilderChatListItem>,
    private val markdownRenderer: CozeMarkdownRenderer?,
    private val assistantAvatarUrl: String?,
    private val currentUserName: String?,
    private val currentUserAvatarUrl: String?,
    private val projectId: String?,
    private val codingChatRepository: CodingChatRepository?,
    private val isSkillProject: Boolean,
    private val isPhoneFrameProject: Boolean,
    private val actionsEnabled: Boolean,
    private val restoringVersion: Boolean,
    private val onOpenPreview: ((String?) -> Unit)?,
    private val onOpenDeploy: ((String?, String?) -> Unit)?,
    private val onRestoreVersion: ((String) -> Unit)?,
    private val onOpenExternalUrl: ((String) -> Unit)?,
    private val onCopyText: ((String) -> Unit)?,
    private val onReportMessage: ((CodingReportMessageAction) -> Unit)?,
    private val onAskUserSubmit: ((String, Boolean, String) -> Unit)?,
    private val onCommandSubmit: ((String, String, String, Boolean) -> Unit)?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie inside items, or this throws.
        val item = items[index]
        // Row 0 always shows an avatar. Any other row shows one when the previous chatItems entry
        // is missing or has a different senderGroupKey. For example, if rows 2 and 3 both have key
        // "A", row 3 hides its avatar.
        val showAvatar = index == 0 ||
            chatItems.getOrNull(index - 1)?.senderGroupKey != item.senderGroupKey
        // Only the row at chatItems' last index gets the extra spacing. When chatItems is empty,
        // lastIndex is -1, so no row gets it.
        val displaySpacing = index == chatItems.lastIndex
        when (item) {
            is BuilderChatListItem.Message -> {
                // The domain message is converted to the bubble's UI model on every composition of
                // this row.
                val uiMessage = item.message.toBuilderChatMessage()
                // Reporting is only offered for messages that carry evidence to report.
                val messageReportAction = onReportMessage
                    ?.takeIf { codingReportEvidenceMessageId(item.message) != null }
                    ?.let { callback -> remember(callback, item) { item.toMessageReportCallback(callback) } }
                BuilderChatBubble(
                    message = uiMessage,
                    markdownRenderer = markdownRenderer,
                    showAvatar = showAvatar,
                    assistantAvatarUrl = assistantAvatarUrl,
                    currentUserName = currentUserName,
                    currentUserAvatarUrl = currentUserAvatarUrl,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    displaySpacing = displaySpacing,
                    isSkillProject = isSkillProject,
                    isPhoneFrameProject = isPhoneFrameProject,
                    actionsEnabled = actionsEnabled,
                    restoringVersion = restoringVersion,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = onOpenDeploy,
                    onRestoreVersion = onRestoreVersion,
                    onOpenExternalUrl = onOpenExternalUrl,
                    onCopyText = onCopyText,
                    onReportMessage = messageReportAction,
                    onAskUserSubmit = onAskUserSubmit,
                    onCommandSubmit = onCommandSubmit,
                )
            }
            is BuilderChatListItem.StepGroup -> {
                // This is null when there is no report callback, or when the blocks yield no
                // planner message, because of the early return@let null.
                val stepGroupReportCallback = onReportMessage?.let { callback ->
                    val plannerMessage = remember {
                        // Inside the let that follows, callback refers to this no-op value and not
                        // to the outer report callback. It is only used to build the planner
                        // message.
                        CodingBuilderStepBlockNoopCallback
                    }.let { callback ->
                        item.blocks.builderStepGroupActionMessage(callback)
                    } ?: return@let null
                    // Keyed on the outer report callback and the planner message, so a change to
                    // either one rebuilds the wrapper.
                    remember(callback, plannerMessage) {
                        CodingBuilderStepGroupReportCallback(callback, plannerMessage)
                    }
                }
                // When stepGroupReportCallback is null, the group bubble is given no report action
                // at all.
                BuilderChatStepGroupBubble(
                    blocks = item.blocks,
                    showAllStepsHeader = item.showAllStepsHeader,
                    initialExpanded = item.defaultOpen,
                    isGroupInConversation = item.isGroupInConversation,
                    markdownRenderer = markdownRenderer,
                    showAvatar = showAvatar,
                    assistantAvatarUrl = assistantAvatarUrl,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    displaySpacing = displaySpacing,
                    isSkillProject = isSkillProject,
                    isPhoneFrameProject = isPhoneFrameProject,
                    actionsEnabled = actionsEnabled,
                    restoringVersion = restoringVersion,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = onOpenDeploy,
                    onRestoreVersion = onRestoreVersion,
                    onOpenExternalUrl = onOpenExternalUrl,
                    onCopyText = onCopyText,
                    onReportMessage = stepGroupReportCallback,
                    onAskUserSubmit = onAskUserSubmit,
                    onCommandSubmit = onCommandSubmit,
                )
            }
        }
    }
}

/*
 * Handles one-off home screen effects. A created project closes the create panel, clears the drive
 * binding and opens the new project's conversation. Success and error effects become toasts. The
 * two MutableState fields are shared with the caller's UI, so writes here update that screen.
 */
package com.elroren.feature.home

import androidx.compose.runtime.MutableState

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.flow.FlowCollector

class HomeUiEffectCollector(
    private val onOpenConversation: (Conversation) -> Unit,
    private val projectCreatePanelOpen: MutableState<Boolean>,
    private val projectDriveBinding: MutableState<DriveCreationBinding?>
) : FlowCollector<HomeUiEffect> {
    override suspend fun emit(value: HomeUiEffect) {
        when (value) {
            is HomeUiEffect.ProjectCreated -> {
                // The panel state is reset before onOpenConversation runs, so the create panel is
                // already closed when the conversation opens.
                projectCreatePanelOpen.value = false
                // Clearing the drive binding means a later create panel starts without the
                // previous project's binding.
                projectDriveBinding.value = null
                // The conversation is built from the effect, not loaded. It has no messages yet,
                // so its timestamp and unread count are zero.
                onOpenConversation(
                    Conversation(
                        sessionId = value.sessionId,
                        type = ConversationType.Project,
                        title = value.projectName,
                        preview = "暂无消息，快去聊聊吧",
                        avatarUrl = "",
                        timestampMillis = 0L,
                        kind = ConversationKind.Project,
                        unreadCount = 0,
                        isPinned = false,
                        isMentioned = false,
                        isMultiUser = false,
                        workspaceId = value.workspaceId,
                        messageHistoryKind = ConversationKind.Project
                    )
                )
            }
            is HomeUiEffect.Success -> CozeToastManager.showSuccess(value.message)
            is HomeUiEffect.Error -> CozeToastManager.showError(value.message)
        }
    }
}

package com.elroren.feature.coding

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun SelectionCircle(checked: Boolean) {
    Surface(
        modifier = Modifier
            .size(20.dp)
            .border(
                width = 1.5.dp,
                color = if (checked) settingsPrimaryText else CozeTokens.Palette.Border.border2,
                shape = CircleShape,
            ),
        shape = CircleShape,
        color = if (checked) settingsPrimaryText else settingsCardBackground,
    ) {
        // The check icon is drawn only when checked. The border then matches the fill.
        if (checked) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.Check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = settingsCardBackground,
                )
            }
        }
    }
}

// Closes the member actions without further action.
private fun clearMemberActionTarget(memberActionTarget: MutableState<CodingProjectMember?>) {
    memberActionTarget.value = null
}

// Closes the member actions and asks the store to remove the member.
private fun requestRemoveFromMemberActions(
    store: CodingProjectMemberStore,
    member: CodingProjectMember,
    memberActionTarget: MutableState<CodingProjectMember?>,
) {
    memberActionTarget.value = null
    store.dispatch(CodingProjectMemberIntent.RequestRemove(member))
}

// Picks the default conversation outside a worktree, falling back to the first one outside a worktree,
// and loads its first message page.
private fun loadReportEvidence(
    scope: CoroutineScope,
    state: MutableState<CodingReportEvidenceState>,
    repository: CodingChatRepository,
    projectId: String,
) {
    val (loading, request) = state.value.beginDiscovery()
    // Loading is published before launching, so it shows before any network result.
    state.value = loading
    scope.launch {
        // A CancellationException is rethrown so the coroutine cancels instead of recording a load
        // failure.
        val conversations = repository.listConversations(projectId).getOrElse { error ->
            if (error is CancellationException) throw error
            state.value = state.value.failed(request, error.message ?: "会话加载失败")
            return@launch
        }
        // The first choice is a default conversation outside a worktree, then any conversation
        // outside a worktree. An empty list yields null.
        val conversationId = conversations.firstOrNull { it.isDefault && !it.worktree }?.id
            ?: conversations.firstOrNull { !it.worktree }?.id
        if (conversationId == null) {
            state.value = state.value.failed(request, "暂无可选择的聊天证据")
            return@launch
        }
        // When resolve returns null, the coroutine ends without writing state, and no message page
        // is requested.
        val resolved = state.value.resolve(request, conversationId) ?: return@launch
        state.value = resolved.first
        val page = repository.listMessagePage(
            projectId = projectId,
            conversationId = conversationId,
            limit = 50,
        ).getOrElse { error ->
            if (error is CancellationException) throw error
            state.value = state.value.failed(resolved.second, error.message ?: "聊天证据加载失败")
            return@launch
        }
        // The result is applied against resolved.second, the request tied to the chosen
        // conversation, rather than the discovery request.
        state.value = state.value.loaded(resolved.second, page)
    }
}

/**
 * Fetches the next older message page for the current conversation and appends it to paging.
 */
private fun loadMoreReportEvidence(
    scope: CoroutineScope,
    state: MutableState<CodingReportEvidenceState>,
    repository: CodingChatRepository,
    projectId: String,
) {
    val current = state.value
    val request = CodingReportEvidenceRequest(
        conversationId = current.conversationId,
        generation = current.generation,
    )
    if (!current.matches(request)) return
    val loadingPaging = current.paging.beginLoadMore()
    // With no loading cursor, it returns before state is written or a request is launched.
    val cursor = loadingPaging.loadingCursor ?: return
    state.value = current.copy(paging = loadingPaging)
    scope.launch {
        repository.listMessagePage(
            projectId = projectId,
            conversationId = request.conversationId,
            cursor = cursor,
            limit = 50,
        ).onSuccess { page ->
            if (state.value.matches(request)) {
                // This re-reads state.value instead of using current, because state may have
                // changed while the request ran.
                state.value = state.value.copy(
                    paging = state.value.paging.appendOlderPage(
                        requestCursor = cursor,
                        page = page,
                    ),
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            if (state.value.matches(request)) {
                state.value = state.value.copy(
                    paging = state.value.paging.loadMoreFailed(
                        requestCursor = cursor,
                        message = error.message ?: "聊天证据加载失败",
                    ),
                )
            }
        }
    }
}

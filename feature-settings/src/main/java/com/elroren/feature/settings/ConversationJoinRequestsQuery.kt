/*
 * Works out who receives a conversation's join requests, whether the current user may manage them,
 * whether a member-limit tip applies, and how the paged requests are shown. It also binds an
 * infinite join-request query to the composition. The management check relies on the owner lookup
 * in conversationSettingsWorkspaceAction, and the presentation flattens the pages that the
 * remembered query state holds.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinApplyPage
import com.elroren.domain.device.ProjectMember
import com.elroren.domain.query.DataQueryActivation
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.query.DataQueryLifecycleBinding
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.InfiniteDataQuery
import com.elroren.domain.query.QueryState

import kotlinx.coroutines.flow.flowOf

fun conversationSettingsJoinRequestTarget(
    projectId: String,
    workspaceId: String?
): ProjectCollaborationTarget {
    // A blank or whitespace-only workspaceId counts as absent, so "  " gives a Project target.
    val resolvedWorkspaceId = workspaceId?.trim()?.takeIf { it.isNotEmpty() }
    return if (resolvedWorkspaceId == null) {
        ProjectCollaborationTarget.Project(projectId)
    } else {
        ProjectCollaborationTarget.Workspace(
            resolvedWorkspaceId,
            projectId
        )
    }
}

fun conversationSettingsCanManageJoinRequests(
    target: ProjectCollaborationTarget,
    projectMembers: List<ProjectMember>?,
    workspaceMembers: List<ProjectMember>?,
    currentUserId: String
): Boolean {
    // Only a Delete result grants management, which means the user must be the non-pending owner
    // of the list that matches the target. A null list yields null and therefore false.
    val membersForSpaceOwnerCheck = when (target) {
        is ProjectCollaborationTarget.Project -> projectMembers
        is ProjectCollaborationTarget.Workspace -> workspaceMembers
    }
    return conversationSettingsWorkspaceAction(
        workspaceMembers = membersForSpaceOwnerCheck,
        currentUserId = currentUserId
    ) == ConversationSettingsWorkspaceAction.Delete
}

fun conversationJoinRequestMemberFullTip(
    benefit: ProjectCollaborationBenefit?,
    members: List<ProjectMember>?
): String? {
    // A null benefit falls through to a quota of 0, the same as Forbidden.
    if (benefit?.strategy == ProjectCollaborationQuotaStrategy.Unlimited) return null
    val quota = if (benefit?.strategy == ProjectCollaborationQuotaStrategy.Forbidden) {
        0
    } else {
        benefit?.quota ?: 0
    }
    // Pending members do not use quota. With quota 3, two active members and one pending give 2 <
    // 3, so no tip. With quota 1 and one active member, 1 ≥ 1 and quota ≤ 1, so the upgrade text
    // is shown. With quota 0, the tip is shown even when the list is empty.
    val activeCount = members.orEmpty().count { !it.pending }
    if (activeCount < quota) return null
    return if (quota <= 1) "当前套餐不支持多人协作，需要升级" else "成员已满，需移除部分成员后加入"
}

fun conversationJoinRequestsPresentation(
    data: InfiniteData<String, ProjectJoinApplyPage>?
): ConversationJoinRequestsPresentation {
    // When an id appears on more than one page, the first occurrence is kept.
    val requests = data
        ?.flatMap { it.items }
        .orEmpty()
        .distinctBy { it.id }
    // The total comes only from the first page. A negative total is clamped to 0, and a missing
    // one gives 0.
    val totalCount = data?.pages?.firstOrNull()
        ?.data
        ?.total
        ?.coerceAtLeast(0)
        ?: 0
    return ConversationJoinRequestsPresentation(
        applies = requests,
        total = totalCount,
        hasMore = data?.hasNextPage == true
    )
}

@Composable
fun rememberConversationJoinRequestsQuery(
    query: InfiniteDataQuery<String, ProjectJoinApplyPage>?,
    signal: DataQueryActivationSignal?
): QueryState<InfiniteData<String, ProjectJoinApplyPage>> {
    val scope = rememberCoroutineScope()
    // Keyed on query, so a new query instance restarts from its current snapshot, or from an empty
    // QueryState when it is null.
    var queryState by remember(query) {
        mutableStateOf(query?.current() ?: QueryState())
    }
    // The fallback emits a single activation that allows refresh, so without a signal the query
    // activates at once.
    val immediateSignal = remember {
        object : DataQueryActivationSignal {
            override fun observe() = flowOf(DataQueryActivation(observed = true, refreshAllowed = true))
        }
    }

    // The effect restarts when query, signal or scope changes, and onDispose closes the old
    // binding first. onState writes to Compose state, which triggers recomposition.
    DisposableEffect(query, signal, scope) {
        val binding = query?.let { currentQuery ->
            DataQueryLifecycleBinding(
                scope = scope,
                query = currentQuery,
                activation = signal ?: immediateSignal,
                forceRefreshOnActivation = true,
                onState = { updated -> queryState = updated }
            )
        }
        onDispose { binding?.close() }
    }
    return queryState
}

/*
 * Keeps a project's member list live in composition and shows an error toast once for each new
 * error instance. It merges that list into a ProjectProfile. It also decides whether the current
 * user gets the Delete or the Leave workspace action, based on the first non-pending owner in the
 * list.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import com.elroren.domain.device.ProjectMember
import com.elroren.domain.device.ProjectProfile
import com.elroren.domain.device.ProjectProfilePerson
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryActivation
import com.elroren.domain.query.DataQueryActivationSignal
import com.elroren.domain.query.DataQueryLifecycleBinding
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.flow.flowOf

@Composable
fun rememberConversationSettingsMembers(
    query: DataQuery<List<ProjectMember>>?,
    signal: DataQueryActivationSignal?
): List<ProjectMember>? {
    val scope = rememberCoroutineScope()
    // Seeded from the query's cached data, and reset when the query changes.
    var latestMembers by remember(query) { mutableStateOf(query?.current()?.data) }
    // Errors are compared by identity, so the same Throwable re-emitted in later states shows only
    // one toast, while an equal but new instance toasts again.
    var lastErrorKey by remember(query) { mutableStateOf<Throwable?>(null) }
    val immediateSignal = remember {
        object : DataQueryActivationSignal {
            override fun observe() = flowOf(DataQueryActivation(observed = true, refreshAllowed = true))
        }
    }
    DisposableEffect(query, signal, scope) {
        val binding = query?.let { dataQuery ->
            DataQueryLifecycleBinding(
                scope = scope,
                query = dataQuery,
                activation = signal ?: immediateSignal,
                forceRefreshOnActivation = true,
                onState = { state ->
                    latestMembers = state.data
                    val currentError = state.error ?: return@DataQueryLifecycleBinding
                    if (currentError !== lastErrorKey) {
                        // A state without an error returns early but leaves lastErrorKey in place,
                        // so the same instance recurring after a recovery stays silent.
                        lastErrorKey = currentError
                        CozeToastManager.showError("成员刷新失败，请稍后重试")
                    }
                }
            )
        }
        onDispose { binding?.close() }
    }
    return latestMembers
}

fun ProjectProfile.withConversationMembers(
    members: List<ProjectMember>?
): ProjectProfile {
    // An empty list clears the names and previews and sets both counts to 0. For example, three
    // members with one pending give memberCount 3 and pendingMemberCount 1.
    if (members == null) return this
    // The member count includes pending members, which pendingMemberCount also counts separately.
    return copy(
        memberNames = members.map { it.name },
        memberPreviews = members.map { member ->
            ProjectProfilePerson(
                name = member.name,
                avatarUrl = member.avatarUrl
            )
        },
        memberCount = members.size,
        pendingMemberCount = members.count { it.pending }
    )
}

fun conversationSettingsWorkspaceAction(
    workspaceMembers: List<ProjectMember>?,
    currentUserId: String
): ConversationSettingsWorkspaceAction? {
    // A blank user id or a missing list gives no action.
    if (currentUserId.isBlank() || workspaceMembers == null) return null
    // A pending owner is skipped. If there is no non-pending member with the owner role string,
    // the result is null.
    val owner = workspaceMembers
        .firstOrNull { !it.pending && it.role == "项目所有者" }
        ?: return null
    // Delete is returned only when the owner's userId equals currentUserId. Any other user,
    // including a pending member, gets Leave.
    return if (owner.userId == currentUserId) {
        ConversationSettingsWorkspaceAction.Delete
    } else {
        ConversationSettingsWorkspaceAction.Leave
    }
}

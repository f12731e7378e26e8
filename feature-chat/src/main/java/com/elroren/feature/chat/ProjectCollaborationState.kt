package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.ProjectCollaboration
import com.elroren.domain.device.ProjectCollaborationTarget
import com.elroren.domain.device.ProjectJoinLink
import com.elroren.domain.device.ProjectMember

import java.util.concurrent.CancellationException

/**
 * A null or blank projectId yields a null target, so nothing loads.
 */
@Composable
fun rememberProjectCollaborationState(
    projectId: String?,
    repository: DeviceRepository?,
    repositoryAvailable: Boolean,
    onShowError: (String) -> Unit,
    onAction: () -> Unit = {},
    onTrackingEvent: (ChatProductTrackingEvent) -> Unit = {},
): ProjectCollaborationState = rememberProjectCollaborationState(
    target = projectId?.takeIf(String::isNotBlank)?.let(ProjectCollaborationTarget::Project),
    repository = repository,
    repositoryAvailable = repositoryAvailable,
    onShowError = onShowError,
    onAction = onAction,
    onTrackingEvent = onTrackingEvent,
)

@Composable
fun rememberProjectCollaborationState(
    target: ProjectCollaborationTarget?,
    repository: DeviceRepository?,
    repositoryAvailable: Boolean,
    onShowError: (String) -> Unit,
    onAction: () -> Unit = {},
    onTrackingEvent: (ChatProductTrackingEvent) -> Unit = {},
): ProjectCollaborationState {
    val scope = rememberCoroutineScope()
    // Callbacks and the availability flag are read through updated state, so new lambdas take
    // effect without rebuilding the state object.
    val currentRepositoryAvailable by rememberUpdatedState(repositoryAvailable)
    val currentOnShowError by rememberUpdatedState(onShowError)
    val currentOnAction by rememberUpdatedState(onAction)
    val currentOnTrackingEvent by rememberUpdatedState(onTrackingEvent)
    // Only a change of target, repository or scope creates a new state instance.
    val state = remember(target, repository, scope) {
        ProjectCollaborationState(
            target = target,
            repository = repository,
            scope = scope,
            repositoryAvailable = { currentRepositoryAvailable },
            onShowError = { currentOnShowError(it) },
            onAction = { currentOnAction() },
            onTrackingEvent = { currentOnTrackingEvent(it) },
        )
    }
    // Refresh runs once for each new state instance, not on every recomposition.
    LaunchedEffect(state) {
        state.refresh()
    }
    return state
}

private const val ProjectMemberSearchDebounceMillis = 300L

/**
 * Call from catch blocks so that cancellation propagates instead of being handled as an ordinary
 * failure.
 */
internal fun Throwable.rethrowProjectCollaborationCancellation() {
    if (this is CancellationException) {
        throw this
    }
}

internal fun projectCollaborationStartsLoading(
    target: ProjectCollaborationTarget?,
    repositoryAvailable: Boolean,
): Boolean {
    // Loading starts only with a non-blank project id and an available repository.
    return target?.projectId?.isNotBlank() == true && repositoryAvailable
}

internal fun projectCollaborationPresentation(collaboration: ProjectCollaboration?): ProjectCollaborationPresentation {
    val accessAllowed = canOpenProjectCollaboration(collaboration)
    return ProjectCollaborationPresentation(
        canOpenPanel = accessAllowed,
        showMemberManagement = accessAllowed && collaboration?.isOwner == true,
        showAgentManagement = accessAllowed && collaboration?.isVideo == false,
        showShareEntry = accessAllowed && collaboration?.isOwner == true,
    )
}

internal fun projectMemberSearchQuery(keyword: String): String {
    return keyword.trim()
}

internal fun availableProjectMemberInviteCandidates(
    collaboration: ProjectCollaboration?,
    candidates: List<ProjectMember>,
): List<ProjectMember> {
    // Joined and pending members are both excluded; a null collaboration excludes nobody.
    val existingIds = collaboration?.let { value ->
        value.joined + value.pending
    }.orEmpty()
        .map(ProjectMember::id)
        .toHashSet()
    return candidates
        .distinctBy(ProjectMember::id)
        .filterNot { it.id in existingIds }
}

internal fun projectInviteShareText(
    projectName: String,
    link: ProjectJoinLink,
): String {
    // A blank name falls back to a fixed placeholder.
    val safeProjectName = projectName.ifBlank { "未命名项目" }
    return "邀请你加入「$safeProjectName」：${link.url}"
}

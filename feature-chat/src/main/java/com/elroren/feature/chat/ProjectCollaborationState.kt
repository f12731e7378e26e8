/*
 * Holds the Compose-observable state for a project's collaboration panel: the collaboration
 * record, invite candidates, the search keyword and a join link, all loaded through
 * DeviceRepository on a scope tied to the composition. The remember functions build one state per
 * target, repository and scope, and run refresh() once for each new instance. refresh() loads the
 * collaboration and, for owners, the candidate list. search() reloads candidates after a debounce.
 * invite, cancelInvite and remove go through mutate(), which calls refresh() when the change
 * succeeds. All candidate loads share one request counter and one job, so only the newest result
 * is applied. The top-level helpers hold the pure rules for presentation flags, query trimming,
 * candidate filtering and share text.
 */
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Turns a raw project id into a Project target. A null, empty or whitespace-only id becomes no
 * target: for example "  " gives null, and refresh() then clears the state instead of loading.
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
    // The availability flag and the callbacks are read through rememberUpdatedState. The
    // remembered state therefore always calls the latest lambdas without being rebuilt, and only a
    // change of target, repository or scope creates a new instance.
    val currentRepositoryAvailable by rememberUpdatedState(repositoryAvailable)
    val currentOnShowError by rememberUpdatedState(onShowError)
    val currentOnAction by rememberUpdatedState(onAction)
    val currentOnTrackingEvent by rememberUpdatedState(onTrackingEvent)
    val state = remember(target, repository, scope) {
        // The ban check is the inverse of repositoryAvailable and is evaluated at call time, so
        // mutationsEnabled follows the latest argument.
        ProjectCollaborationState(
            target = target,
            repository = repository,
            scope = scope,
            isProjectBanned = { !currentRepositoryAvailable },
            onShowError = { currentOnShowError(it) },
            onInviteSuccess = { currentOnAction() },
            onTrackProductEvent = { currentOnTrackingEvent(it) },
        )
    }
    // Runs the first load once per state instance; recomposing with the same keys does not reload.
    LaunchedEffect(state) {
        state.refresh()
    }
    return state
}

private const val ProjectMemberSearchDebounceMillis = 300L

/**
 * Used inside onFailure handlers. When a failed Result carries a CancellationException, rethrowing
 * it lets the coroutine end as cancelled instead of showing an error message.
 */
internal fun Throwable.rethrowProjectCollaborationCancellation() {
    if (this is CancellationException) {
        throw this
    }
}

/**
 * Gives the initial value of collaborationLoading. It is true only for a non-blank project id with
 * a repository present, so the panel shows loading before the first refresh coroutine starts. A
 * null target or a blank id gives false.
 */
internal fun projectCollaborationStartsLoading(
    target: ProjectCollaborationTarget?,
    repositoryAvailable: Boolean,
): Boolean {
    return target?.projectId?.isNotBlank() == true && repositoryAvailable
}

/**
 * Every flag requires the access check. Member management and the share entry also require the
 * owner role, and agent management requires isVideo to be exactly false. With a null collaboration
 * the three show flags are false.
 */
internal fun projectCollaborationPresentation(collaboration: ProjectCollaboration?): ProjectCollaborationPresentation {
    val accessAllowed = canOpenProjectCollaboration(collaboration)
    return ProjectCollaborationPresentation(
        canOpenPanel = accessAllowed,
        showMemberManagement = accessAllowed && collaboration?.isOwner == true,
        showAgentManagement = accessAllowed && collaboration?.isVideo == false,
        showShareEntry = accessAllowed && collaboration?.isOwner == true,
    )
}

/**
 * Only trims the keyword. An all-space keyword becomes empty, and search() treats that as an
 * immediate reload of recent candidates.
 */
internal fun projectMemberSearchQuery(keyword: String): String {
    return keyword.trim()
}

/**
 * Removes duplicate ids, keeping the first occurrence, and drops anyone already joined or pending.
 * For example, candidates [a, b, a, c] with joined [b] give [a, c]. A null collaboration excludes
 * nobody, but duplicates are still removed.
 */
internal fun availableProjectMemberInviteCandidates(
    collaboration: ProjectCollaboration?,
    candidates: List<ProjectMember>,
): List<ProjectMember> {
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
    // A blank name is replaced by a fixed placeholder, so the share text never shows an empty
    // name.
    val safeProjectName = projectName.ifBlank { "未命名项目" }
    return "邀请你加入「$safeProjectName」：${link.url}"
}

/**
 * All setters are private, so the UI reads these fields and changes them only through the public
 * methods. Coroutines run on the injected scope. The callbacks are lambdas so they can forward to
 * the latest composable arguments.
 */
class ProjectCollaborationState(
    private val target: ProjectCollaborationTarget?,
    private val repository: DeviceRepository?,
    private val scope: CoroutineScope,
    private val isProjectBanned: () -> Boolean,
    private val onShowError: (String) -> Unit,
    private val onInviteSuccess: () -> Unit = {},
    private val onTrackProductEvent: (ChatProductTrackingEvent) -> Unit = {},
) {
    var collaboration by mutableStateOf<ProjectCollaboration?>(null)
        private set
    var collaborationLoading by mutableStateOf(
        projectCollaborationStartsLoading(
            target = target,
            repositoryAvailable = repository != null,
        ),
    )
        private set
    var inviteCandidates by mutableStateOf<List<ProjectMember>>(emptyList())
        private set
    var searchKeyword by mutableStateOf("")
        private set
    var candidatesLoading by mutableStateOf(false)
        private set
    var inviteLink by mutableStateOf<ProjectJoinLink?>(null)
        private set
    var inviteLinkLoading by mutableStateOf(false)
        private set
    // Incremented on each candidate load and on each cancel. A finished request applies its result
    // only if its id is still the current one.
    private var candidateRequestId = 0
    // Kept so that a new load or a cancel can stop the previous candidate request, including one
    // still waiting in its debounce delay.
    private var candidateRequestJob: Job? = null

    // Empty when there is no target, so one blank check covers both a missing target and a blank
    // id.
    internal val projectId: String get() = target?.projectId.orEmpty()
    // Computed on every read, so it changes as soon as availability changes, without a refresh.
    val mutationsEnabled: Boolean
        get() = canMutateProjectCollaboration(
            isProjectBanned = isProjectBanned(),
            collaboration = collaboration,
        )

    // Without a target, a project id or a repository, resets to an empty, non-loading state.
    // Otherwise reloads the collaboration, then loads candidates for owners using the trimmed
    // current keyword with no debounce, and clears candidates for non-owners. A failed load keeps
    // the previous collaboration and only reports the error.
    fun refresh() {
        val collaborationTarget = target ?: run {
            cancelCandidateRequest()
            collaboration = null
            collaborationLoading = false
            inviteCandidates = emptyList()
            return
        }
        if (projectId.isBlank() || repository == null) {
            cancelCandidateRequest()
            collaboration = null
            collaborationLoading = false
            inviteCandidates = emptyList()
            return
        }
        // Concurrent refreshes are not merged; the one that finishes last sets the collaboration
        // and clears the loading flag.
        scope.launch {
            collaborationLoading = true
            repository.getProjectCollaboration(collaborationTarget)
                .onSuccess {
                    collaboration = it
                    if (it.isOwner) {
                        loadCandidates(projectMemberSearchQuery(searchKeyword))
                    } else {
                        cancelCandidateRequest()
                        inviteCandidates = emptyList()
                    }
                }
                .onFailure { throwable ->
                    throwable.rethrowProjectCollaborationCancellation()
                    onShowError(throwable.message ?: "项目协作信息加载失败")
                }
            collaborationLoading = false
        }
    }

    // The keyword is stored for every caller so that a later refresh uses it, but candidates load
    // only for owners. A non-empty query waits 300 ms, so each keystroke replaces the pending
    // request; an emptied query reloads recent candidates at once.
    fun search(keyword: String) {
        searchKeyword = keyword
        if (collaboration?.isOwner == true) {
            val query = projectMemberSearchQuery(keyword)
            loadCandidates(query, debounce = query.isNotEmpty())
        }
    }

    // Only a successful invite calls onInviteSuccess, and it runs before the refresh.
    fun invite(member: ProjectMember) {
        mutate(fallbackMessage = "邀请成员失败", onSuccess = onInviteSuccess) { deviceRepository, target ->
            deviceRepository.inviteProjectMember(
                target = target,
                member = member,
            )
        }
    }

    // Cancellation is rethrown so that a coroutine calling this still stops when cancelled.
    fun trackProductEvent(event: ChatProductTrackingEvent) {
        try {
            onTrackProductEvent(event)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // Product analytics is fire-and-forget; tracking failures are ignored.
        }
    }

    fun trackShareEntryShown(fromPosition: String, fromType: String) {
        val currentProjectId = projectId
        // No event is sent without a project id, so every event carries a non-blank one.
        if (currentProjectId.isBlank()) return
        trackProductEvent(
            projectCollaborationEvent(
                component = "show",
                action = "share_entry",
                componentTitle = "分享链接",
                projectId = currentProjectId,
                fromPosition = fromPosition,
                fromType = fromType,
            ),
        )
    }

    fun cancelInvite(member: ProjectMember) {
        mutate(fallbackMessage = "取消邀请失败") { deviceRepository, target ->
            deviceRepository.cancelProjectInvite(
                target = target,
                member = member,
            )
        }
    }

    fun remove(member: ProjectMember) {
        mutate(fallbackMessage = "移除成员失败") { deviceRepository, target ->
            deviceRepository.removeProjectMember(
                target = target,
                member = member,
            )
        }
    }

    // Generates the join link at most once per state instance. It requires the owner role and
    // enabled mutations, and it is skipped while a request is running or once a link exists. A
    // failure leaves inviteLink null, so a later call can try again.
    fun loadInviteLink() {
        val deviceRepository = repository ?: return
        val collaborationTarget = target ?: return
        if (
            collaboration?.isOwner != true ||
            !mutationsEnabled ||
            collaborationTarget.projectId.isBlank() ||
            inviteLink != null ||
            inviteLinkLoading
        ) {
            return
        }
        scope.launch {
            inviteLinkLoading = true
            deviceRepository.generateProjectJoinLink(collaborationTarget)
                .onSuccess { inviteLink = it }
                .onFailure { throwable ->
                    throwable.rethrowProjectCollaborationCancellation()
                    onShowError(throwable.message ?: "邀请链接生成失败")
                }
            inviteLinkLoading = false
        }
    }

    // Fetches recent candidates when the keyword is blank and search results otherwise. The
    // results are filtered against the collaboration as it stands when the request finishes, not
    // when it started.
    private fun loadCandidates(
        keyword: String,
        debounce: Boolean = false,
    ) {
        val deviceRepository = repository ?: return
        val collaborationTarget = target ?: return
        // Taken before launching, so a later load or a cancelCandidateRequest marks this request
        // stale even if its fetch has already returned.
        val requestId = ++candidateRequestId
        candidateRequestJob?.cancel()
        candidateRequestJob = scope.launch {
            // A cancel during this delay ends the job before candidatesLoading is set, so fast
            // typing leads to a single fetch.
            if (debounce) delay(300)
            candidatesLoading = true
            val result = if (keyword.isBlank()) {
                deviceRepository.getProjectMemberInviteCandidates(collaborationTarget)
            } else {
                deviceRepository.searchProjectMemberInviteCandidates(
                    target = collaborationTarget,
                    keyword = keyword,
                )
            }
            // A newer request has superseded this one.
            if (requestId != candidateRequestId) return@launch
            // Only the current request reaches this point, so it alone writes inviteCandidates and
            // clears the loading flag. A stale request leaves that flag to whichever load or
            // cancel replaced it.
            result
                .onSuccess {
                    inviteCandidates = availableProjectMemberInviteCandidates(
                        collaboration = collaboration,
                        candidates = it,
                    )
                }
                .onFailure { throwable ->
                    throwable.rethrowProjectCollaborationCancellation()
                    // A failed load empties the list instead of keeping candidates from another
                    // keyword. The fallback message differs for a recent-candidates load and a
                    // search.
                    inviteCandidates = emptyList()
                    onShowError(
                        throwable.message ?: if (keyword.isBlank()) {
                            "最近协作成员加载失败"
                        } else {
                            "成员搜索失败"
                        },
                    )
                }
            candidatesLoading = false
        }
    }

    // Increments the id as well as cancelling the job, so a request whose fetch has already
    // returned cannot apply its result. It also clears the loading flag, which the stale request
    // will no longer clear.
    private fun cancelCandidateRequest() {
        candidateRequestId++
        candidateRequestJob?.cancel()
        candidateRequestJob = null
        candidatesLoading = false
    }

    // The shared path for invite, cancel and remove. It does nothing, without any message, unless
    // there is a repository, a target with a non-blank id and mutations are enabled. On success it
    // calls onSuccess and then refresh(), so the members and candidates reflect the change. On
    // failure it shows the error message, or the given fallback when the error has none.
    private fun mutate(
        fallbackMessage: String,
        onSuccess: () -> Unit = {},
        operation: suspend (DeviceRepository, ProjectCollaborationTarget) -> Result<Unit>,
    ) {
        val deviceRepository = repository ?: return
        val collaborationTarget = target ?: return
        if (!mutationsEnabled || collaborationTarget.projectId.isBlank()) return
        scope.launch {
            operation(deviceRepository, collaborationTarget)
                .onSuccess {
                    try {
                        onSuccess()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Throwable) {
                    }
                    // Runs even when onSuccess threw, because that exception is swallowed above.
                    refresh()
                }
                .onFailure { throwable ->
                    throwable.rethrowProjectCollaborationCancellation()
                    onShowError(throwable.message ?: fallbackMessage)
                }
        }
    }
}

package com.elroren.feature.home

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.HomeConversationSection
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.domain.notification.NotificationRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Default wait between notification refreshes, 60 seconds.
 */
const val HomeInsiteNotificationPollMillis = 60_000L

private const val INITIAL_HOME_LOAD_ATTEMPTS = 2
private const val INITIAL_HOME_LOAD_RETRY_DELAY_MILLIS = 200L

fun homeAccountRepository(
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    notificationRepository: NotificationRepository,
    appSettingsRepository: AppSettingsRepository,
): HomeAccountRepository = DefaultHomeAccountRepository(
    authRepository = authRepository,
    commerceRepository = commerceRepository,
    notificationRepository = notificationRepository,
    appSettingsRepository = appSettingsRepository,
)

/**
 * True when any agent conversation has a non-blank agent id but a blank avatar URL. Conversations
 * of other kinds and agents without an id never count.
 */
private fun hasMissingAgentAvatars(
    conversations: List<Conversation>,
): Boolean = conversations.any { conversation ->
    conversation.kind == ConversationKind.Agent &&
        !conversation.agentId.isNullOrBlank() &&
        conversation.avatarUrl.isBlank()
}

internal fun HomeUiState.hasHomeConversationContent(): Boolean =
    !homeConversationSnapshot.isEmpty() || conversations.isNotEmpty()

/**
 * Projects take priority over agents, and agents over pinned. Null means no section has more to
 * load.
 */
internal fun HomeConversationSnapshot.nextLoadMoreSection(): HomeConversationSection? = when {
    pagination.projects.hasMore -> HomeConversationSection.Projects
    pagination.agents.hasMore -> HomeConversationSection.Agents
    pagination.pinned.hasMore -> HomeConversationSection.Pinned
    else -> null
}

// Uses the first non-blank agent id, trimmed; empty when no agent has one.
fun implicitProjectClawIds(
    agents: List<Conversation>,
): List<String> {
    val agentId = agents.firstNotNullOfOrNull { conversation ->
        conversation.agentId
            ?.trim()
            ?.takeIf(String::isNotBlank)
    } ?: return emptyList()
    return listOf(agentId)
}

fun acceptHomeCommerceSnapshot(
    snapshot: CommerceSubscriptionSnapshot,
    currentScope: HomeCommerceSnapshotScope?,
    accountScopeReady: Boolean,
    accountGeneration: Long,
    repositoryGeneration: Long,
    appliedCommerceRevision: Long,
): HomeCommerceSnapshotAcceptance {
    // A personal snapshot and a scope with no organization both become "", so they match each
    // other.
    val expectedOrganizationId = currentScope?.organizationId.orEmpty()
    val snapshotOrganizationId =
        if (snapshot.scope.isOrganization) snapshot.scope.accountId else ""
    // A missing scope or an account scope that is not ready is never fresh. An equal revision is
    // accepted, but an older one is not.
    val isFreshForCurrentScope =
        accountScopeReady &&
            currentScope != null &&
            snapshot.scope.userId == currentScope.userId &&
            snapshotOrganizationId == expectedOrganizationId &&
            snapshot.scope.accountGeneration == accountGeneration &&
            snapshot.scope.repositoryGeneration == repositoryGeneration &&
            snapshot.detailRevision >= appliedCommerceRevision

    return HomeCommerceSnapshotAcceptance(
        isFreshForCurrentScope = isFreshForCurrentScope,
        snapshotOrganizationId = snapshotOrganizationId,
        expectedOrganizationId = expectedOrganizationId,
    )
}

internal fun homeConversationAction(
    actionType: String,
    flowName: String,
): ActionDescriptor = ActionDescriptor(
    scope = "home",
    page = "conversation_list",
    actionType = actionType,
    flowName = flowName,
)

internal fun HomeScope.toProductionScope(): HomeCommerceSnapshotScope = HomeCommerceSnapshotScope(
    userId = userId,
    organizationId = organizationId,
)

/**
 * Polls Insite only while the page is active and the host is active, in the foreground and online.
 * A change of that condition cancels the running poll loop.
 */
suspend fun pollHomeInsiteNotifications(
    recoveryState: kotlinx.coroutines.flow.StateFlow<HomeRecoveryState>,
    pageActive: kotlinx.coroutines.flow.StateFlow<Boolean>,
    intervalMillis: Long = HomeInsiteNotificationPollMillis,
    refresh: suspend () -> Result<Int>,
) {
    // distinctUntilChanged restarts the loop only when the poll decision flips. collectLatest then
    // cancels the running loop.
    recoveryState
        .combine(pageActive) { recovery, isPageActive ->
            shouldPollHomeInsiteNotifications(recovery, isPageActive)
        }
        .distinctUntilChanged()
        .collectLatest { shouldPoll ->
            if (!shouldPoll) return@collectLatest
            // Refreshes at once when polling becomes allowed, then once per interval. A failure
            // returned in the Result does not stop the loop.
            refresh()
            while (true) {
                delay(intervalMillis)
                refresh()
            }
        }
}

fun shouldPollHomeInsiteNotifications(state: HomeRecoveryState, pageActive: Boolean): Boolean =
    pageActive &&
        state.isHostActive &&
        state.isForeground &&
        state.isNetworkAvailable

/** Prefers a non-blank workspace id over the project id. */
fun ProjectInvite.deduplicationKey(): String = workspaceId
    ?.takeIf(String::isNotBlank)
    ?.let { "workspace:$it" }
    ?: "project:$projectId"

/** Timestamps below 10^10 are treated as seconds and converted to milliseconds. */
internal fun normalizeInviteTimestamp(value: Long, fallback: Long): Long = when {
    // Zero and negative values fall back.
    value <= 0L -> fallback
    // For example, 1_700_000_000 seconds becomes 1_700_000_000_000 milliseconds.
    value < 10_000_000_000L -> value * 1000L
    else -> value
}

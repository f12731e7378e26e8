/*
 * Renders the schedule routes and turns schedule actions into chat or project navigation. A route
 * string goes to either the schedule/calendar root screen or the schedule detail screen, and each
 * screen gets its callbacks wired to the shared repositories bundle. From the root screen, a
 * create submission flows through openScheduleCreateComposer to resolveScheduleComposerRequest and
 * then scheduleCreateDraft, which produces a chat route or an in-place draft. From the detail
 * screen, viewing an execution runs navigateToScheduleExecutionConversation, which resolves a
 * route before navigating. Both screens share an account scope key built from the repository and
 * account generations, and a change in either generation re-keys the starter loading.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.schedule.ScheduleExecutionConversationOrg
import com.elroren.domain.schedule.ScheduleExecutionRecord
import com.elroren.domain.schedule.ScheduleQueryScope
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.feature.schedule.ScheduleCreateSubmission
import com.elroren.feature.schedule.ScheduleDetailRequest
import com.elroren.feature.schedule.ScheduleDetailScreen
import com.elroren.feature.schedule.ScheduleDetailSource
import com.elroren.feature.schedule.ScheduleScreen
import com.elroren.inputarea.AtMember
import com.elroren.inputarea.AtMentionType
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.inputarea.createAtMentionSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

/**
 * Stripped only when it appears literally at the start of the trimmed content. Any other leading
 * text keeps it in the query.
 */
private const val LEGACY_CREATE_SCHEDULE_PROMPT = "帮我创建一个日程："

@Composable
internal fun CozeProductionScheduleRouteRenderer(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Query and fragment are cut off so that "schedule?tab=1" still counts as the schedule tab.
    // "calendar#x" renders the same root screen with isScheduleTab false, which shows the back
    // action.
    val routePath = route.substringBefore('?').substringBefore('#')
    when {
        isScheduleRootRoute(route) -> CozeScheduleRoute(
            repositories = repositories,
            runtime = runtime,
            navigate = navigate,
            onBack = onBack,
            isScheduleTab = routePath == "schedule",
        )
        // The detail prefix is tested on the raw route, so detail routes must not carry a leading
        // query or fragment.
        route.startsWith("schedule/detail/") -> CozeScheduleDetailRoute(
            args = route.toScheduleDetailRouteArgs(),
            repositories = repositories,
            runtime = runtime,
            navigate = navigate,
            onBack = onBack,
        )
        else -> error("Schedule route owner has no renderer: ${route.substringBefore('?')}")
    }
}

/**
 * Compares only the path part. For example, "calendar?d=1" matches, but "schedule/detail/9" does
 * not, because its path is not exactly one of the two names.
 */
internal fun isScheduleRootRoute(route: String): Boolean =
    route.substringBefore('?').substringBefore('#') in setOf("calendar", "schedule")

@Composable
internal fun CozeScheduleRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    isScheduleTab: Boolean = true,
    showHeader: Boolean = true,
    bottomInset: Dp = 0.dp,
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on runtime, repositories and scope, so the reporter is rebuilt only when one of them
    // changes. The route context is passed as a function reference, so it is read at report time
    // rather than captured now.
    val productionTrackingReporter = remember(
        runtime,
        repositories,
        coroutineScope,
    ) {
        createProductionScheduleProductTrackingReporter(
            tracker = runtime.tracker,
            scope = coroutineScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Recomputed on every recomposition. A new generation yields a new key, which resets and
    // reloads the starters below.
    val currentAccountScopeKey = scheduleAccountScopeKey(repositories)
    val starters = rememberScheduleStarters(
        repository = repositories.appSettingsRepository,
        accountScopeKey = currentAccountScopeKey,
    )
    ScheduleScreen(
        scheduleRepository = repositories.scheduleRepository,
        scheduleTimeZoneId = TimeZone.currentSystemDefault().id,
        onBack = onBack,
        onCreateSchedule = { clawId ->
            coroutineScope.launch {
                // Runs in the composition's coroutine scope, so it is cancelled if this route
                // leaves composition. On failure a toast shows the error message, or a fixed
                // fallback when the message is null.
                repositories.conversationRepository.getMainSessionId(clawId)
                    .onSuccess { sessionId ->
                        navigate(cozeChatRoute(sessionId))
                    }
                    .onFailure { error ->
                        CozeToastManager.showError(error.message ?: "Agent 会话加载失败")
                    }
            }
        },
        onOpenDetail = { id, fromType, instanceStart, instanceEnd, instanceRealStart, statusOverride, commandClawId ->
            navigate(
                cozeScheduleDetailRoute(
                    scheduleId = id,
                    fromType = fromType,
                    instanceStart = instanceStart ?: "",
                    instanceEnd = instanceEnd ?: "",
                    instanceRealStart = instanceRealStart ?: "",
                    statusOverride = statusOverride,
                    clawId = commandClawId,
                ),
            )
        },
        onOpenDetailRequest = { request ->
            navigate(cozeScheduleDetailRoute(request))
        },
        onCreateScheduleSubmit = { submission ->
            openScheduleCreateComposer(
                submission = submission,
                resolveAgentSession = repositories.conversationRepository::getMainSessionId,
                navigate = navigate,
            )
        },
        loadHostExecutionAgents = { projectId ->
            repositories.deviceRepository.getProjectAgents(projectId)
                .map { agents -> agents.toScheduleExecutors() }
        },
        transitionRecorder = repositories.transitionObserver,
        actionContract = repositories.actionExecution,
        accountScopeKey = currentAccountScopeKey,
        accountGenerationProvider = repositories.accountScopeInitializationTracker::currentGeneration,
        weekTimelinePrefetcher = repositories.scheduleTimelinePrefetcher,
        onRenderDiagnostic = runtime::logScheduleRenderDiagnostic,
        hostExecutionAgents = starters,
        showBackAction = !isScheduleTab,
        showPanelHeader = showHeader,
        scheduleInvalidationSource = repositories.scheduleInvalidationHub,
        contentPadding = bottomInset,
        productTrackingReporter = productionTrackingReporter,
    )
}

/**
 * Keeps the loaded starters per repository and account key. Remembering the state on those keys
 * resets the list to empty whenever either key changes, so stale starters from a previous account
 * are not shown.
 */
@Composable
internal fun rememberScheduleStarters(
    repository: AppSettingsRepository,
    accountScopeKey: String,
): List<ScheduleStarter> {
    val starters = remember(repository, accountScopeKey) {
        mutableStateOf<List<ScheduleStarter>>(emptyList())
    }
    // Restarts on the same keys as the state holder. A failed load leaves the list empty, and a
    // successful load writes into the state, which recomposes the caller.
    LaunchedEffect(repository, accountScopeKey) {
        repository.getScheduleStarters().onSuccess { loaded ->
            starters.value = loaded
        }
    }
    return starters.value
}

/**
 * Converts project agents into agent targets. Disabled agents are dropped, and so are agents whose
 * trimmed id is empty. A blank name becomes "Agent" and a blank avatar becomes null. Duplicates by
 * trimmed id keep the first entry, so [" a ", "a"] yields one target with key "agent:a".
 */
internal fun List<ProjectAgent>.toScheduleExecutors(): List<ScheduleTarget.Agent> {
    return asSequence()
        .filter { agent -> agent.enabled }
        .mapNotNull { agent ->
            val clawId = agent.id.trim().takeIf { id -> id.isNotEmpty() } ?: return@mapNotNull null
            ScheduleTarget.Agent(
                key = "agent:$clawId",
                label = agent.name.trim().ifEmpty { "Agent" },
                avatar = agent.avatarUrl.trim().takeIf { it.isNotEmpty() },
                clawId = clawId,
            )
        }
        .distinctBy { agent -> agent.clawId }
        .toList()
}

/**
 * Validates a create submission and picks the session and draft for the composer. Every outcome is
 * returned as a Result; nothing is thrown.
 */
internal suspend fun resolveScheduleComposerRequest(
    submission: ScheduleCreateSubmission,
    resolveAgentSession: suspend (String) -> Result<String>,
): Result<CozeScheduleComposerRequest> {
    // Older entry points prefix the user's text with a fixed prompt; strip it before use.
    val query = submission.content.trim().removePrefix(LEGACY_CREATE_SCHEDULE_PROMPT).trimStart()
    // A submission holding only the legacy prompt, or only whitespace, fails here.
    if (query.isEmpty()) {
        return Result.failure(IllegalArgumentException("请输入日程内容"))
    }
    return when (val target = submission.target) {
        is ScheduleTarget.Agent -> {
            val clawId = target.clawId.trim()
            if (clawId.isEmpty()) {
                Result.failure(IllegalArgumentException("缺少 Agent 标识"))
            } else {
                // A non-blank session id on the target is used without any lookup. Otherwise the
                // main session of the claw id is resolved. Either way the id is trimmed again
                // below, and a blank result is treated as a failure.
                val sessionId = target.sessionId?.trim()?.takeIf(String::isNotEmpty)
                    ?.let { Result.success(it) }
                    ?: resolveAgentSession(clawId)
                sessionId.fold(
                    onSuccess = { navigationSessionId ->
                        val normalizedSessionId = navigationSessionId.trim()
                        if (normalizedSessionId.isEmpty()) {
                            Result.failure(IllegalStateException("Agent 会话加载失败"))
                        } else {
                            Result.success(
                                CozeScheduleComposerRequest(
                                    sessionId = normalizedSessionId,
                                    conversationKind = ConversationKind.Agent,
                                    draft = scheduleCreateDraft(query),
                                ),
                            )
                        }
                    },
                    onFailure = { error -> Result.failure(error) },
                )
            }
        }
        is ScheduleTarget.Project -> {
            // The navigation session id falls back in order: destination session, then target
            // conversation id, then project id. For example, destination "  ", conversation "" and
            // project "p1" give "p1". It is computed before the checks below, but it is used only
            // on success.
            val projectId = target.projectId.trim()
            val executor = submission.executor
            val navigationSessionId = submission.destinationSessionId
                ?.trim()
                ?.takeIf(String::isNotEmpty)
                ?: target.conversationId.trim().takeIf(String::isNotEmpty)
                ?: projectId
            // The checks run in order: scope, then project id, then executor. A non-Project scope
            // fails even when the other fields are also missing.
            when {
                target.scope != ScheduleTarget.Project.Scope.Project -> {
                    Result.failure(IllegalArgumentException("当前不支持项目内具体会话创建日程"))
                }
                projectId.isEmpty() -> Result.failure(IllegalArgumentException("缺少项目标识"))
                executor == null || executor.clawId.isBlank() -> {
                    Result.failure(IllegalArgumentException("请选择执行 Agent"))
                }
                else -> {
                    Result.success(
                        CozeScheduleComposerRequest(
                            sessionId = navigationSessionId,
                            conversationKind = ConversationKind.Project,
                            draft = scheduleCreateDraft(query, executor),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Builds the composer draft. With an executor, an @-mention of the agent comes first, and the
 * query text gets a leading space so the two stay separated. Without one, the draft holds the bare
 * query. The text segment always uses the same fixed id.
 */
private fun scheduleCreateDraft(query: String, executor: ScheduleTarget.Agent? = null): InputDraft {
    return InputDraft(
        bodySegments = buildList {
            executor?.let { target ->
                add(
                    createAtMentionSegment(
                        AtMember(
                            id = target.clawId.trim(),
                            type = AtMentionType.Agents,
                            name = target.label,
                            avatar = target.avatar,
                        ),
                    ),
                )
            }
            add(InputSegment.Text(id = "schedule-create-query", text = if (executor != null) " $query" else query))
        },
        attachments = emptyList(),
    )
}

/**
 * Resolves the request and applies it. A resolution failure is returned at once, with no
 * navigation and no activation. Success means the draft was either placed in the current composer
 * or handed to a chat route.
 */
internal suspend fun openScheduleCreateComposer(
    submission: ScheduleCreateSubmission,
    currentSessionId: String? = null,
    resolveAgentSession: suspend (String) -> Result<String>,
    activateCurrentDraft: ((InputDraft) -> Unit)? = null,
    navigate: (String) -> Unit,
): Result<Unit> {
    val request = resolveScheduleComposerRequest(submission, resolveAgentSession)
        .getOrElse { return Result.failure(it) }
    // In-place activation needs both the callback and a matching session. The resolved session id
    // is never null, so a null currentSessionId always leads to navigation.
    val canActivateInPlace = request.sessionId == currentSessionId?.trim() && activateCurrentDraft != null
    if (canActivateInPlace) {
        activateCurrentDraft(request.draft)
    } else {
        navigate(
            cozeChatRoute(
                sessionId = request.sessionId,
                draft = request.draft,
                conversationKind = request.conversationKind,
            ),
        )
    }
    return Result.success(Unit)
}

/**
 * Maps each detail source to its route tag. The instance start is taken from the command target,
 * while end and actual start come from the request itself. Absent millisecond values become empty
 * strings, matching how the other detail entry point passes nulls.
 */
private fun cozeScheduleDetailRoute(request: ScheduleDetailRequest): String {
    val source = when (request.source) {
        ScheduleDetailSource.Timeline -> "timeline"
        ScheduleDetailSource.Management -> "management"
        ScheduleDetailSource.A2ui -> "a2ui"
    }
    return cozeScheduleDetailRoute(
        scheduleId = request.scheduleId,
        fromType = source,
        instanceStart = request.commandTarget?.instanceStartMillis?.toString() ?: "",
        instanceEnd = request.instanceEndMillis?.toString() ?: "",
        instanceRealStart = request.instanceActualStartMillis?.toString() ?: "",
        statusOverride = request.statusOverride,
        clawId = request.commandTarget?.commandClawId,
        commandTarget = request.commandTarget,
    )
}

/**
 * Reads the current account generation at call time, so each recomposition can produce a new key.
 */
internal fun scheduleAccountScopeKey(repositories: CozeProductionRepositories): String {
    return scheduleAccountScopeKey(
        repositoryGeneration = repositories.repositoryGeneration,
        accountGeneration = repositories.accountScopeInitializationTracker.currentGeneration(),
    )
}

/**
 * For example, repository generation 3 and account generation 7 give "repository:3:account:7".
 */
internal fun scheduleAccountScopeKey(repositoryGeneration: Long, accountGeneration: Long): String {
    return "repository:$repositoryGeneration:account:$accountGeneration"
}

/**
 * Picks the conversation route for an execution record. The first choice is a usable conversation
 * id together with its org. After that, a session id is required, even though the later branches
 * do not put it in the route. Next comes the project id, and last a lookup of the main session
 * through the command claw id or the fallback claw id.
 */
internal suspend fun resolveScheduleExecutionConversationRoute(
    record: ScheduleExecutionRecord,
    fallbackCommandClawId: String?,
    resolveMainSession: suspend (String) -> Result<String>,
): Result<String> {
    // "0" is treated as an unset identifier.
    val conversationId = record.conversationId?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
    val conversationOrg = record.conversationOrg
    // Both parts are required. A conversation id with no org falls through to the session-id
    // checks.
    if (conversationId != null && conversationOrg != null) {
        return Result.success(
            when (conversationOrg) {
                ScheduleExecutionConversationOrg.DirectMessage -> cozeChatRoute(conversationId)
                ScheduleExecutionConversationOrg.Project -> "project/${routeEncode(conversationId)}"
            },
        )
    }
    val sessionId = record.sessionId?.trim()
    if (sessionId.isNullOrEmpty()) {
        return Result.failure(IllegalArgumentException("缺少执行会话标识"))
    }
    // The same "0" rule applies to the project id. For example, projectId "0" with a command claw
    // id "c1" resolves the main session of "c1".
    val projectId = record.projectId?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
    if (projectId != null) {
        return Result.success("project/${routeEncode(projectId)}")
    }
    val commandClawId = record.commandTarget?.commandClawId?.trim()?.takeIf { it.isNotEmpty() }
        ?: fallbackCommandClawId?.trim()?.takeIf { it.isNotEmpty() }
        ?: return Result.failure(IllegalArgumentException("缺少日程执行 Agent 标识"))
    // A lookup failure passes through unchanged as the result's failure.
    return resolveMainSession(commandClawId).map { mainSessionId -> cozeChatRoute(mainSessionId) }
}

internal suspend fun navigateToScheduleExecutionConversation(
    record: ScheduleExecutionRecord,
    fallbackCommandClawId: String?,
    resolveMainSession: suspend (String) -> Result<String>,
    navigate: (String) -> Unit,
    onFailure: (String) -> Unit,
): Boolean {
    // Returns true only when a route was resolved and navigate was called. On failure the callback
    // receives the error message, or a fixed fallback when the message is null.
    return resolveScheduleExecutionConversationRoute(record, fallbackCommandClawId, resolveMainSession).fold(
        onSuccess = { route ->
            navigate(route)
            true
        },
        onFailure = { error ->
            onFailure(error.message ?: "执行会话加载失败")
            false
        },
    )
}

/**
 * Composes the detail screen from parsed route args. The tracking reporter is built the same way
 * as on the root route, and the account key is taken from the current generations.
 */
@Composable
internal fun CozeScheduleDetailRoute(
    args: CozeScheduleDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val productionTrackingReporter = remember(
        runtime,
        repositories,
        coroutineScope,
    ) {
        createProductionScheduleProductTrackingReporter(
            tracker = runtime.tracker,
            scope = coroutineScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
    }
    // Invalidation scopes prefer the route's query scope, then a single-claw scope for the route's
    // claw id, and otherwise an empty list. Reselect behaves exactly like back.
    ScheduleDetailScreen(
        scheduleId = args.scheduleId,
        fromType = args.fromType,
        clawId = args.clawId,
        instanceStart = args.instanceStart,
        instanceEnd = args.instanceEnd,
        instanceRealStart = args.instanceRealStart,
        statusOverride = args.statusOverride,
        scheduleRepository = repositories.scheduleRepository,
        markdownRenderer = cozeProductionMarkdownRenderer,
        onBack = onBack,
        onReselect = onBack,
        commandTarget = args.commandTarget,
        timeZone = TimeZone.currentSystemDefault(),
        executionContract = repositories.actionExecution,
        transitionObserver = repositories.transitionObserver,
        accountScopeGeneration = repositories.accountScopeInitializationTracker::currentGeneration,
        accountScopeKey = scheduleAccountScopeKey(repositories),
        invalidationScopes = args.queryScope?.let { listOf(it) }
            ?: args.clawId?.let { listOf(ScheduleQueryScope.SingleClaw(it)) }
            ?: emptyList(),
        scheduleInvalidationSource = repositories.scheduleInvalidationHub,
        onViewConversation = { record, fallbackCommandClawId ->
            navigateToScheduleExecutionConversation(
                record = record,
                fallbackCommandClawId = fallbackCommandClawId,
                resolveMainSession = repositories.conversationRepository::getMainSessionId,
                navigate = navigate,
                onFailure = CozeToastManager::showError,
            )
        },
        productTrackingReporter = productionTrackingReporter,
    )
}

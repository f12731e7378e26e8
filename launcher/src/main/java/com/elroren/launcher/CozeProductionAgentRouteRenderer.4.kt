package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.feature.agent.AgentSkillsScreen
import com.elroren.inputarea.InputDraft
import com.elroren.runtime.CozeRuntimeDepend

@Composable
internal fun CozeAgentSkillsRoute(
    args: CozeAgentSkillsRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val signal = rememberCozeDataQueryActivation()
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val profileQuery = remember(repositories.deviceRepository, args.agentId) {
        repositories.deviceRepository.getAgentProfileQuery(args.agentId)
    }
    val cachedProfile = remember(profileQuery) {
        profileQuery?.current()?.data
    }
    val openContentLink = remember { CozeAgentSkillsRouteOpenContentLink }
    val loadWebPage = rememberPlatformWebPageOpener(runtime, openContentLink)
    val technicalEvents = remember { mutableMapOf<String, Any?>() }
    // Seeded with the cached profile so the screen can render before the fetch finishes. Reset
    // whenever the agent or its cached data changes.
    var profileResult by remember(args.agentId, cachedProfile) {
        mutableStateOf(cachedProfile?.let(Result.Companion::success))
    }
    var retryCount by remember(args.agentId) { mutableIntStateOf(0) }
    // Bumping retryCount restarts this effect, which is how the retry button triggers a new fetch.
    LaunchedEffect(args.agentId, retryCount, repositories.deviceRepository) {
        profileResult = repositories.deviceRepository.getAgentProfile(args.agentId)
    }
    // A failed fetch still falls back to the cached profile. The unavailable screen shows only
    // when neither exists.
    val profile = profileResult?.getOrNull() ?: cachedProfile
    if (profile == null) {
        AgentSkillsRouteUnavailable(
            error = profileResult?.exceptionOrNull(),
            onRetry = {
                retryCount += 1
            },
        )
        return
    }
    // An empty id is used when no user is cached.
    val currentUserId = repositories.authRepository.getCachedUserInfo()?.userId.orEmpty()
    val access = cozeAgentSkillsRouteAccess(profile, currentUserId)
    val uiCapability = cozeAgentSkillUiCapability(navigate, repositories, runtime)
    val onFeedback = remember(runtime) { runtime::logAgentFeedback }
    val onOpenProduct = remember(navigate) { { productId: String ->
        navigateAgentSkillsProduct(navigate, productId)
    } }
    val onOpenContentLink = remember(scope, technicalEvents, runtime, navigate, loadWebPage) {
        AgentRouteRendererLambda(scope, technicalEvents, runtime, navigate, loadWebPage)
    }
    val onSendQuery = remember(scope, repositories, navigate) { { sessionId: String, input: InputDraft ->
        sendAgentSkillsInput(scope, repositories, navigate, sessionId, input)
    } }
    AgentSkillsScreen(
        agentId = args.agentId,
        tenantId = args.projectId,
        deployType = profile.deployType,
        framework = profile.framework,
        agentStatus = profile.status,
        readOnly = access.readOnly,
        isOwner = access.isOwner,
        repository = repositories.skillRepository,
        conversationRepository = repositories.conversationRepository,
        agentRepository = repositories.deviceRepository,
        icons = cozeAgentSkillsIcons(),
        uiCapability = uiCapability,
        isEnterprise = enterpriseState.isEnterprise,
        agentTechnicalReporter = repositories.agentTechnicalReporter,
        onFeedback = onFeedback,
        onBack = onBack,
        onOpenProduct = onOpenProduct,
        onOpenContentLink = onOpenContentLink,
        sendResourceQuery = onSendQuery,
        dataQueryActivationSignal = signal,
    )
}

/**
 * The query and fragment are ignored, so "agent-world?x=1" also matches.
 */
internal fun isAgentWorldRoute(route: String): Boolean = route.substringBefore('?').substringBefore('#') == "agent-world"
internal fun isNewAgentRoute(route: String): Boolean = route.substringBefore('?').substringBefore('#') == "agent/new"

// Returns the "channel" query parameter when the route asks for automatic authorization.
internal fun String.channelAutoAuthorizeTarget(): String? {
    // A route with no '?' yields one empty pair, which is dropped. Pairs without '=' or with an
    // empty key are skipped. For duplicate keys, toMap keeps the last value.
    val params = substringAfter('?', "").split('&').mapNotNull { pair ->
        val index = pair.indexOf('=')
        if (index <= 0) null else pair.substring(0, index) to pair.substring(index + 1)
    }.toMap()
    // For example, "x?mode=auto&channel=web" gives "web". Any other mode, or a blank channel,
    // gives null.
    return params["channel"]?.takeIf { params["mode"] == "auto" && it.isNotBlank() }
}

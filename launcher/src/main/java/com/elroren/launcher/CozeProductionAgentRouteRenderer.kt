/*
 * Renders the agent-related routes of the launcher. CozeProductionAgentRouteRenderer matches a
 * route string against release aliases, then "agent/..." prefixes, then scoped route families, and
 * hands it to one composable per screen. Each route composable loads the agent profile, checks the
 * current user's access and wires repositories, runtime logging and navigation callbacks into a
 * feature screen. Profile loads live in remembered Result state keyed by agent id: null means no
 * load has finished, and a counter is bumped to force a reload. The top-level helpers build the
 * route strings used to move between these screens, launch suspend work in the caller's coroutine
 * scope, and turn feedback kinds into toasts plus runtime log entries.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProject
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.feature.agent.AgentCreationResultTarget
import com.elroren.feature.agent.AgentDescriptionEditScreen
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AgentNameEditScreen
import com.elroren.feature.agent.AgentProjectsScreen
import com.elroren.feature.agent.AgentSkillActivationContinuation
import com.elroren.feature.agent.AgentSkillActivationRequest
import com.elroren.feature.agent.AgentSkillFeedbackKind
import com.elroren.feature.agent.AgentSkillSelectionRequest
import com.elroren.feature.agent.AgentSkillUiCapability
import com.elroren.feature.agent.AgentSkillsScreen
import com.elroren.feature.agent.AgentWorldScreen
import com.elroren.feature.agent.AuthorizedFoldersScreen
import com.elroren.feature.agent.AuthorizedFoldersSource
import com.elroren.feature.agent.ChannelAuthorizationCoordinator
import com.elroren.feature.extension.AgentExtensionScreen
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.feature.skill.SkillActivationConfirmationDialog
import com.elroren.feature.skill.SkillActivationContext
import com.elroren.feature.skill.SkillActivationContinuation
import com.elroren.feature.skill.SkillActivationPrompt
import com.elroren.feature.skill.SkillFeedbackKind
import com.elroren.feature.skill.SkillRootTab
import com.elroren.feature.skill.SkillSelectionPanel
import com.elroren.inputarea.InputDraft
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.image.LocalCozeImageCacheScope
import com.elroren.web.presentation.LocalWebNavigator
import kotlin.text.substringBefore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the plugin or MCP extension screen for one agent, behind a chain of gates. An unparsable
 * route calls onBack once and draws nothing. While the profile result is null a skeleton shows, a
 * failed load shows an error with retry, and a user that cozeAgentExtensionRouteCanManage rejects
 * sees a denial. Only past all gates are the enterprise state, notice store and cache generations
 * collected and the screen drawn.
 */
@Composable
internal fun CozeAgentExtensionRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val webNavigator = LocalWebNavigator.current
    val upgradeAccountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Keyed on the upgrade snapshot and the route, so a new account snapshot or a new route starts
    // again with no pending upgrade dialog requests.
    val dialogArguments = remember(upgradeAccountSnapshot, route) {
        mutableStateOf(emptySet<UpgradeDialogRequest>())
    }
    // Stores a copy of the requested set, and null clears it. The lambda is remembered on the
    // state holder, so it keeps one identity across recompositions instead of handing the screen a
    // new callback each time.
    val onDialogArgumentsChanged = remember(dialogArguments) {
        { arguments: Set<UpgradeDialogRequest>? ->
            dialogArguments.value = arguments.orEmpty().toSet()
            Unit
        }
    }
    // Built from the current request set on every composition; the extension screen changes that
    // set through onDialogArgumentsChanged, which triggers the next composition.
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        dialogArguments.value,
        repositories,
        runtime,
        navigate,
    )
    // Null when the route cannot be parsed into extension arguments, which ends the route below.
    val agentRoute = route.toAgentExtensionRouteArgs()
    if (agentRoute == null) {
        // Back runs from an effect, not during composition, and only once for each route value.
        LaunchedEffect(route) { onBack() }
        return
    }
    // Null means no load has finished yet; otherwise the Result holds the profile (which may
    // itself be null) or the failure. Keyed by agent id, so switching agents starts again from the
    // loading state.
    val agentState = remember(agentRoute.agentId) {
        mutableStateOf<Result<AgentProfile?>?>(null)
    }
    // Reload counter: bumping it changes profileLoadKey and restarts the load effect below.
    val profileReloadKey = remember(agentRoute.agentId) {
        mutableIntStateOf(0)
    }
    val profileLoadKey = profileReloadKey.intValue
    // Restarts when the agent, the reload counter or the repository changes. The state is not
    // cleared first, so the old result, error included, stays on screen until the new one is
    // assigned.
    LaunchedEffect(agentRoute.agentId, profileLoadKey, repositories.deviceRepository) {
        agentState.value = repositories.deviceRepository.getAgentProfile(agentRoute.agentId)
    }
    val profile = agentState.value?.getOrNull()
    // Empty when no user info is cached; the permission check receives that empty id as is.
    val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    // Nothing below this point runs until the first load has finished.
    if (agentState.value == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.List,
            description = "Agent 资源加载中",
            testTag = "agent-extension-route-loading-skeleton",
        )
        return
    }
    // Retry only increments the counter, so the error view stays until the new load's result
    // replaces it.
    agentState.value?.exceptionOrNull()?.let { failure ->
        AgentExtensionRouteError(
            error = failure,
            onRetry = { profileReloadKey.intValue += 1 },
        )
        return
    }
    // A successful load that returned no profile still reaches this check; whether that passes is
    // up to cozeAgentExtensionRouteCanManage.
    if (!cozeAgentExtensionRouteCanManage(agentRoute.agentId, profile, userId)) {
        AgentExtensionRouteDenied(onBack = onBack)
        return
    }
    // Collected only after the gates, so the enterprise flow is observed only while the extension
    // screen itself is shown.
    val enterpriseSnapshot by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    // One notice store for each pair of key-value store and stability object.
    val noticeStore = remember(runtime.kv, repositories.stability) {
        createSessionPanelNoticeStore(runtime.kv, repositories.stability)
    }
    // The notice callbacks below accept a null owner and then leave the store alone.
    val noticeOwner = sessionPanelNoticeOwner(
        userId = userId,
        organizationId = enterpriseSnapshot.organizationId,
    )
    // Adapts the commerce repository's benefit availability check into the checker the screen
    // expects; rebuilt only when the repository changes.
    val benefitChecker = remember(repositories.commerceRepository) {
        ExtensionProductBenefitChecker(repositories.commerceRepository::checkProductBenefitAvailability)
    }
    val caches by repositories.accountScopeInitializationTracker.generations
        .collectAsStateWithLifecycle()
    val successfulCaches by repositories.accountScopeInitializationTracker.successfulGenerationFlow
        .collectAsStateWithLifecycle()
    // Folds both counters into one number, so a change to either gives the screen a different
    // cache salt. For example 2 generations and 1 successful generation give 2 * 31 + 1 = 63. The
    // salt reaches the screen as a lambda remembered per value.
    val extensionCacheSalt = caches * 31L + successfulCaches
    // enterpriseEnabled needs an enterprise account with a current organization. While an
    // enterprise account has no current organization yet, enterpriseLoading is true instead. Space
    // extensions are manageable for any enterprise account, whatever its organization state.
    AgentExtensionScreen(
        repository = repositories.extensionRepository,
        kind = agentRoute.kind,
        agentId = agentRoute.agentId,
        enterpriseEnabled = enterpriseSnapshot.isEnterprise &&
            enterpriseSnapshot.currentOrg != null,
        canManageSpaceExtensions = enterpriseSnapshot.isEnterprise,
        enterpriseLoading = enterpriseSnapshot.isEnterprise &&
            enterpriseSnapshot.currentOrg == null,
        deviceRepository = repositories.deviceRepository,
        icons = cozeExtensionStoreIcons(),
        actionExecutionContract = repositories.actionExecution,
        presentedWebPageOpener = webNavigator,
        transitionObserver = repositories.transitionObserver,
        extensionCacheSalt = remember(extensionCacheSalt) {
            { extensionCacheSalt }
        },
        productBenefitChecker = benefitChecker,
        currentBenefitLevel = remember(repositories) {
            // The benefit level is fetched each time the screen invokes this suspend lambda, not
            // once at composition.
            suspend { repositories.currentExtensionBenefitLevel() }
        },
        onOpenProductBenefitUpgrade = remember(scope, upgradeDialogHost) {
            { request: UpgradeDialogRequest ->
                launchExtensionUpgradeDialog(scope, upgradeDialogHost, request)
            }
        },
        onDialogArgumentsChanged = onDialogArgumentsChanged,
        onNavigateHome = remember(navigate) {
            { navigate(CozeRoutes.home()) }
        },
        onBack = onBack,
        onUseAgent = remember(scope, agentRoute, repositories, navigate) {
            { agentId: String, extension: ExtensionSummary, kind: ExtensionKind ->
                launchExtensionInstall(scope, agentRoute, repositories, navigate, agentId, extension, kind)
            }
        },
        onConfirmDeleteCore = remember(scope, agentRoute, repositories, navigate, runtime) {
            { coreId: String, _: ExtensionSummary, kind: ExtensionKind ->
                scope.launch {
                    // Each kind of core is removed through the extension repository's uninstall.
                    repositories.extensionRepository.setInstalled(kind, coreId, false).onSuccess {
                        // Only a successful delete goes home. A failed delete shows an error, and
                        // the screen stays open.
                        navigate(CozeRoutes.home())
                    }.onFailure { failure ->
                        showExtensionFeedback(runtime, true, failure.message ?: "删除失败")
                    }
                }
            }
        },
        onShowFeedback = remember(runtime) {
            { isError: Boolean, message: String ->
                showExtensionFeedback(runtime, isError, message)
            }
        },
        onExtensionRemoved = remember(noticeOwner, scope, noticeStore) {
            { workflowId: String ->
                clearSessionPanelNotice(noticeOwner, scope, noticeStore, workflowId)
            }
        },
        onExtensionAdded = remember(noticeOwner, scope, noticeStore) {
            { workflowId: String ->
                refreshSessionPanelNotice(noticeOwner, scope, noticeStore, workflowId)
            }
        },
        renderOptimizedImage = { model, modifier, fallbackSlot ->
            cozeSkillImage(model, modifier, repositories.blockingDispatcher, fallbackSlot)
        },
    )
}

/**
 * Draws an agent's avatar and keeps the last good image visible behind a new URL. A registry keyed
 * by image-cache scope and agent id remembers the last successful URL, so a freshly composed
 * avatar for the same agent starts from it. An empty trimmed URL shows the name-based fallback
 * avatar and reports no load phases.
 */
@Composable
internal fun CozeAgentProfileAvatarImage(
    agentId: String,
    name: String,
    avatarUrl: String,
    modifier: Modifier,
    onLoadResult: (String) -> Unit,
    onRetry: (String) -> Unit,
) {
    val cacheScope = LocalCozeImageCacheScope.current
    // Combines cache scope and agent id, so the same agent under another cache scope keeps its own
    // retained URL.
    val continuityKey =
        remember(agentId, cacheScope) {
            AgentAvatarContinuityKey(cacheScope.value, agentId)
        }
    // Trimmed once, so the empty check, the load and the stored retained value all use the same
    // string.
    val trimmedUrl = avatarUrl.trim()
    // Last successfully shown URL for this agent, shown while a new image loads.
    var retainedUrl by
        remember(continuityKey) {
            mutableStateOf(agentAvatarContinuityRegistry.retainedUrl(continuityKey))
        }
    // The newest caller callbacks are read through updated state, so the remembered phase handler
    // below need not be rebuilt when the caller passes new lambdas.
    val currentOnLoadResult by rememberUpdatedState(onLoadResult)
    val currentOnRetry by rememberUpdatedState(onRetry)
    // Rebuilt only when the key or URL changes, so a success always records the URL that was
    // actually requested, not a later one.
    val imageModel =
        remember(continuityKey, trimmedUrl) {
            { phase: CozeAvatarImageLoadPhase ->
                when (phase) {
                    // On success the URL becomes the retained one both in local state and in the
                    // registry, and only then is the caller told.
                    CozeAvatarImageLoadPhase.Success -> {
                        retainedUrl = trimmedUrl
                        agentAvatarContinuityRegistry.rememberSuccessful(continuityKey, trimmedUrl)
                        currentOnLoadResult(trimmedUrl)
                    }
                    // An error leaves the retained URL untouched; the caller's retry callback gets
                    // the URL that failed.
                    CozeAvatarImageLoadPhase.Error -> currentOnRetry(trimmedUrl)
                    CozeAvatarImageLoadPhase.Idle,
                    CozeAvatarImageLoadPhase.Loading,
                    -> Unit
                }
            }
        }
    // The remembers above run on every composition, so the retained state survives a URL that is
    // briefly empty.
    if (trimmedUrl.isEmpty()) {
        CozeDeviceAgentAvatar(
            name = name,
            modifier = modifier,
        )
        return
    }
    // The content slot holds the retained image when one exists, otherwise the name-based avatar.
    CozeAvatarImage(
        url = trimmedUrl,
        size = 84.dp,
        contentDescription = name,
        modifier = modifier,
        onLoadPhaseChanged = imageModel,
        content = {
            val currentRetainedUrl = retainedUrl
            if (currentRetainedUrl.isNullOrBlank()) {
                CozeDeviceAgentAvatar(
                    name = name,
                    modifier = Modifier.fillMaxSize(),
                )
            } else {
                // This inner image has no phase callback, so loading the retained URL never
                // touches the registry or the caller's callbacks.
                CozeAvatarImage(
                    url = currentRetainedUrl,
                    size = 84.dp,
                    contentDescription = name,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
    )
}

// Picks the screen for an agent route. Release aliases are matched first, then the
// "agent/..." prefixes, then the scoped route families; anything else is an error.
@Composable
internal fun CozeProductionAgentRouteRenderer(
  route: String,
  parsedRoute: CozeParsedProductionRoute,
  context: CozeProductionAgentRouteRenderContext,
) {
  with(context) {
    // Null for any parsed route that is not scoped, so the scoped-family branches below can only
    // match scoped routes.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    when {
      // These two exact-path checks come before every alias check, so they win over any alias the
      // same route might also match.
      isAgentWorldRoute(route) -> AgentWorldScreen { navigate("home") }
      isNewAgentRoute(route) -> {
        CozeNewAgentRoute(
          repositories = repositories,
          runtime = runtime,
          creationViewModel = creationViewModel,
          isWebView = isTopEntry,
          navigate = navigate,
          onBack = onBack,
        )
      }
      // Each alias branch hands its parser the same suffix it matched with, so matcher and parser
      // agree on where the agent id ends.
      isAgentReleaseRouteAlias(route, "/profile") -> CozeAgentProfileRoute(
        args = route.toAgentReleaseProfileRouteArgs(),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/name") -> CozeAgentNameEditRoute(
        args = route.toAgentReleaseTextEditRouteArgs("/profile/name"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/description") -> CozeAgentDescriptionEditRoute(
        args = route.toAgentReleaseTextEditRouteArgs("/profile/description"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/skills") -> CozeAgentSkillsRoute(
        args = route.toAgentReleaseSkillsRouteArgs(),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      // MCP and plugin aliases share one renderer; CozeAgentExtensionRoute reads the extension
      // kind from the route itself.
      isAgentReleaseRouteAlias(route, "/profile/mcp") || isAgentReleaseRouteAlias(route, "/profile/plugins") -> CozeAgentExtensionRoute(
        route = route,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      // These three alias branches take only the agent id from the route, not a full argument
      // object.
      isAgentReleaseRouteAlias(route, "/profile/authorized-folders") -> CozeAgentAuthorizedFoldersRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/authorized-folders"),
        repositories = repositories,
        runtime = runtime,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/channels") -> CozeAgentChannelsRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/channels"),
        repositories = repositories,
        runtime = runtime,
        authorizationCoordinator = channelAuthorizationCoordinator,
        onBack = onBack,
      )
      isAgentReleaseRouteAlias(route, "/profile/projects") -> CozeAgentProjectsRoute(
        agentId = agentReleaseRouteAgentId(route, "/profile/projects"),
        repositories = repositories,
        navigate = navigate,
        onBack = onBack,
      )
      // Prefix branches are reached only when no release alias matched the route.
      route.startsWith("agent/profile/") -> CozeAgentProfileRoute(
        args = route.toAgentProfileRouteArgs(),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/name-edit/") -> CozeAgentNameEditRoute(
        args = route.toAgentTextEditRouteArgs("agent/name-edit/"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/description-edit/") -> CozeAgentDescriptionEditRoute(
        args = route.toAgentTextEditRouteArgs("agent/description-edit/"),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/skills/") -> CozeAgentSkillsRoute(
        args = route.toAgentSkillsRouteArgs(),
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      route.startsWith("agent/extension/") -> CozeAgentExtensionRoute(
        route = route,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate,
        onBack = onBack,
      )
      // Scoped branches use the parsed route's value as the agent id; once the family comparison
      // succeeds, scopedRoute is smart-cast to non-null.
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentAuthorizedFolders -> CozeAgentAuthorizedFoldersRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        runtime = runtime,
        onBack = onBack,
      )
      // Matches bare "channel" or "channel" followed by a query, but not "channels" or
      // "channel/...". Its agent is a link's claw_id (the query a coze-space://channel link hands
      // on, the id MainActivity reads from it), else the current one; channelAutoAuthorizeTarget
      // reads the auto-authorize target from the route. Being above the scoped Channel branch, it
      // takes precedence if both match.
      route == "channel" || route.startsWith("channel?") -> CozeAgentChannelsRoute(
        agentId = route.substringAfter('?', "").toRouteQueryMap().decodedQueryValue("claw_id").ifBlank { null },
        channelId = route.channelAutoAuthorizeTarget(),
        repositories = repositories,
        runtime = runtime,
        authorizationCoordinator = channelAuthorizationCoordinator,
        authorize = authorizeLarkChannel,
        onBack = onBack,
      )
      // AgentChannels and Channel families share this renderer; unlike the bare channel branch
      // above, no auto-authorize channel id is passed.
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentChannels ||
        scopedRoute?.family == CozeProductionScopedRouteFamily.Channel -> CozeAgentChannelsRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        runtime = runtime,
        authorizationCoordinator = channelAuthorizationCoordinator,
        authorize = authorizeLarkChannel,
        onBack = onBack,
      )
      // Projects come last. A route that matches no branch throws during composition, and the
      // message names only its path before any query.
      scopedRoute?.family == CozeProductionScopedRouteFamily.AgentProjects -> CozeAgentProjectsRoute(
        agentId = scopedRoute.value,
        repositories = repositories,
        navigate = navigate,
        onBack = onBack,
      )
      else -> error(
        "Agent route owner has no renderer: ${route.substringBefore('?')}",
      )
    }
  }
}

/**
 * Shows an agent's skill list. The profile query's cached value seeds the state, so the screen can
 * draw at once, and an effect then reloads the profile. A fresh result wins over the cache, but a
 * failed or empty one falls back to it; with neither, an unavailable view with retry is shown.
 */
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
    // The query may be null, and then there is no cached profile.
    val profileQuery = remember(repositories.deviceRepository, args.agentId) {
        repositories.deviceRepository.getAgentProfileQuery(args.agentId)
    }
    // Read once per query object; later updates inside the query are not observed here.
    val cachedProfile = remember(profileQuery) {
        profileQuery?.current()?.data
    }
    val openContentLink = remember { CozeAgentSkillContentLinkConfig }
    val loadWebPage = rememberPlatformWebPageOpener(runtime, openContentLink)
    // Mutable map kept for the life of the composition and handed to the task-link handler.
    val technicalEvents = remember { mutableMapOf<String, String>() }
    // Reset whenever the agent or the cached profile changes; it starts as success(cached), or
    // null when nothing is cached.
    var profileResult by remember(args.agentId, cachedProfile) {
        mutableStateOf<Result<AgentProfile?>?>(cachedProfile?.let(Result.Companion::success))
    }
    var retryCount by remember(args.agentId) { mutableIntStateOf(0) }
    // Retry increments retryCount, which restarts this load.
    LaunchedEffect(args.agentId, retryCount, repositories.deviceRepository) {
        profileResult = repositories.deviceRepository.getAgentProfile(args.agentId)
    }
    // A failed or empty result falls back to the cached profile, so an error shows only when no
    // cached copy exists.
    val profile = profileResult?.getOrNull() ?: cachedProfile
    // Here a null profileResult means the first load is still running, so the unavailable view
    // receives a null error.
    if (profile == null) {
        AgentSkillsRouteUnavailable(
            // A load that answered without the agent ends as "Agent 不存在", as on the agent's profile page.
            error = profileResult?.let { it.exceptionOrNull() ?: NoSuchElementException("Agent 不存在") },
            onRetry = {
                retryCount += 1
            },
        )
        return
    }
    val currentUserId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
    // readOnly and isOwner come from comparing the profile with the current user id, which is
    // empty when no user is cached.
    val access = cozeAgentSkillsRouteAccess(profile, currentUserId)
    val uiCapability = cozeAgentSkillUiCapability(navigate, repositories, runtime)
    // Feedback from this screen is only logged through the runtime; no toast is shown here.
    val onFeedback = remember(runtime) { runtime::logAgentFeedback }
    val onOpenProduct = remember(navigate) { { productId: String ->
        navigateSkillDetail(navigate, productId)
    } }
    val onOpenContentLink = remember(scope, technicalEvents, runtime, navigate, loadWebPage) {
        AgentRouteRendererLambda(scope, technicalEvents, runtime, navigate, loadWebPage)
    }
    // Opens the conversation through a chat route built from the session id and the input draft.
    val onSendQuery = remember(scope, repositories, navigate) { { sessionId: String, input: InputDraft ->
        navigate(cozeExtensionUseChatRoute(sessionId, input))
    } }
    // deployType, framework and status come from whichever profile won above, fresh or cached.
    AgentSkillsScreen(
        agentId = args.agentId,
        projectId = args.projectId,
        deployType = profile.deployType,
        framework = profile.framework,
        agentStatus = profile.status,
        readOnly = access.readOnly,
        isOwner = access.isOwner,
        skillRepository = repositories.skillRepository,
        conversationRepository = repositories.conversationRepository,
        deviceRepository = repositories.deviceRepository,
        icons = cozeAgentSkillsIcons(),
        skillUi = uiCapability,
        isEnterpriseAccount = enterpriseState.isEnterprise,
        reporter = repositories.agentTechnicalReporter,
        onShowFeedback = onFeedback,
        onBack = onBack,
        onOpenSkillDetail = onOpenProduct,
        onOpenSkillTaskUrl = { first: String, second: String -> onOpenContentLink.invoke(first, second); Unit },
        onOpenSkillConversation = onSendQuery,
        signal = signal,
    )
}

/**
 * The path before any query and fragment must equal the name exactly, so "agent-world?from=x"
 * matches but "agent-world/x" does not.
 */
internal fun isAgentWorldRoute(route: String): Boolean = route.substringBefore('?').substringBefore('#') == "agent-world"
/**
 * Same rule as above, for the new-agent path.
 */
internal fun isNewAgentRoute(route: String): Boolean = route.substringBefore('?').substringBefore('#') == "agent/new"

// Returns the "channel" query parameter when the route asks for automatic authorization.
internal fun String.channelAutoAuthorizeTarget(): String? {
    // Splits the query at '&', then each pair at its first '='. Pairs with no '=' or with an empty
    // key are dropped, a repeated key keeps its last value, and values are not decoded. For
    // example "channel?mode=auto&channel=abc" gives "abc", while the same route without mode=auto,
    // or with a blank channel, gives null. A route with no '?' yields one empty pair, so the
    // result is null.
    val params = substringAfter('?', "").split('&').mapNotNull { pair ->
        val index = pair.indexOf('=')
        if (index <= 0) null else pair.substring(0, index) to pair.substring(index + 1)
    }.toMap()
    return params["channel"]?.takeIf { params["mode"] == "auto" && it.isNotBlank() }
}

/**
 * Both edit routes pass their arguments to the screen by position, in the same order, so that
 * order must match each screen's parameter list. Finishing goes to "home", and the user id is
 * empty when no user info is cached.
 */
@Composable
internal fun CozeAgentNameEditRoute(
    args: CozeAgentTextEditRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    AgentNameEditScreen(
        repositories.deviceRepository,
        cozeAgentEditIcons(),
        args.agentId,
        repositories.authRepository.cachedUserInfo?.userId.orEmpty(),
        args.value,
        args.deployType,
        repositories.agentTechnicalReporter,
        runtime::logAgentFeedback,
        { navigate("home") },
        onBack,
    )
}

/**
 * Same wiring as the name edit route, for the description screen.
 */
@Composable
internal fun CozeAgentDescriptionEditRoute(
    args: CozeAgentTextEditRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    AgentDescriptionEditScreen(
        repositories.deviceRepository,
        cozeAgentEditIcons(),
        args.agentId,
        repositories.authRepository.cachedUserInfo?.userId.orEmpty(),
        args.value,
        args.deployType,
        repositories.agentTechnicalReporter,
        runtime::logAgentFeedback,
        { navigate("home") },
        onBack,
    )
}

/**
 * Logs first, then shows a toast whose style follows the kind; the when covers all three kinds.
 */
private fun showAgentFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    depend.logAgentFeedback(kind, message)
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * Both edit routes carry the current value and deploy type, which the edit route later passes to
 * its screen.
 */
internal fun navigateNameEdit(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    value: String,
    deployType: String,
) {
    navigate(cozeAgentTextEditRoute("agent/name-edit/", args.agentId, value, deployType))
}

internal fun navigateDescriptionEdit(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    value: String,
    deployType: String,
) {
    navigate(cozeAgentTextEditRoute("agent/description-edit/", args.agentId, value, deployType))
}

/**
 * The route builder takes projectId before deployType, the reverse of this function's parameter
 * order.
 */
internal fun navigateSkills(
    navigate: (String) -> Unit,
    args: CozeAgentProfileRouteArgs,
    deployType: String,
    projectId: String,
    skillsFlag: Boolean,
    extraSkillsFlag: Boolean,
) {
    navigate(cozeAgentReleaseSkillsRoute(args.agentId, projectId, deployType, skillsFlag, extraSkillsFlag))
}

/**
 * Plugin and MCP routes differ only in the kind passed; the space id goes into the route with the
 * agent id.
 */
internal fun navigatePluginExtension(
    navigate: (String) -> Unit,
    spaceId: String,
    agentId: String,
) {
    navigate(cozeAgentReleaseExtensionRoute(agentId, ExtensionKind.Plugin, spaceId))
}

internal fun navigateMcpExtension(
    navigate: (String) -> Unit,
    spaceId: String,
    agentId: String,
) {
    navigate(cozeAgentReleaseExtensionRoute(agentId, ExtensionKind.Mcp, spaceId))
}

/**
 * Each of these three builds an "agent/<section>/<id>" path, with the id passed through
 * routeEncode first.
 */
internal fun navigateAuthorizedFolders(
    navigate: (String) -> Unit,
    agentId: String,
) {
    navigate("agent/authorized-folders/${routeEncode(agentId)}")
}

internal fun navigateChannels(
    navigate: (String) -> Unit,
    agentId: String,
) {
    navigate("agent/channels/${routeEncode(agentId)}")
}

internal fun navigateProjects(
    navigate: (String) -> Unit,
    agentId: String,
) {
    navigate("agent/projects/${routeEncode(agentId)}")
}

internal fun navigatePoints(navigate: (String) -> Unit) {
    navigate("points")
}

internal fun navigateSubscription(navigate: (String) -> Unit) {
    navigate("settings/subscription")
}

/**
 * Logs at Info level under the fixed tag NewAgentTemplateVisualDiag.
 */
private fun logNewAgentTemplate(
    depend: CozeRuntimeDepend,
    message: String,
) {
    depend.logger.log(CozeLogLevel.Info, "NewAgentTemplateVisualDiag", message)
}

/**
 * The type is read from the enterprise state at call time. A personal account gets Person. An
 * enterprise account whose selected organization's edition is "CozeTeam" gets Team, and any other
 * edition, or no selected organization, gets Enterprise. The enterprise id is empty when unknown.
 */
private fun openPointsTopUp(
    repositories: CozeProductionRepositories,
    state: State<EnterpriseState>,
) {
    repositories.pointsV35TopUpOwner.open(
        PointsV35TopUpRequest(
            from = "cloud_agent_creation_limit",
            position = "new_agent",
            type = if (state.value.isEnterprise) {
                if (state.value.selectedOrganization?.edition == "CozeTeam") {
                    PointsV35TopUpType.Team
                } else {
                    PointsV35TopUpType.Enterprise
                }
            } else {
                PointsV35TopUpType.Person
            },
            enterpriseId = state.value.enterpriseInfo?.enterpriseId.orEmpty(),
        ),
    )
}

/**
 * The job is not returned, so its lifetime and cancellation follow the given scope.
 */
private fun launchNewAgentRoute(
    scope: CoroutineScope,
    block: suspend () -> Unit,
) {
    scope.launch { block() }
}

// Clears the last result and bumps the counter so the profile is loaded again.
private fun retryProfileLoad(
    profileRetryCounter: MutableIntState,
    profileLoadResult: MutableState<Result<String>?>,
) {
    // Clearing before bumping means readers see null, not the old result, while the new load runs.
    profileLoadResult.value = null
    profileRetryCounter.intValue = profileRetryCounter.intValue + 1
}

/**
 * Same steps as showAgentFeedback: log, then a toast styled by kind.
 */
internal fun showProfileFeedback(
    depend: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    depend.logAgentFeedback(kind, message)
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

private fun doNothing() = Unit

/**
 * Back pops the current route; every other target navigates to the route agentCreationResultRoute
 * picks.
 */
internal fun handleAgentCreationResult(
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    target: AgentCreationResultTarget,
) {
    if (target == AgentCreationResultTarget.Back) {
        onBack()
    } else {
        navigate(agentCreationResultRoute(target))
    }
}

// A created agent's chat opens its session; a failed creation's details are on the creation page.
private fun agentCreationResultRoute(target: AgentCreationResultTarget): String = when (target) {
    is AgentCreationResultTarget.Chat -> CozeRoutes.chat(target.sessionId)
    AgentCreationResultTarget.Details -> CozeRoutes.NewAgent
    // Back is listed so the when covers every target; handleAgentCreationResult never passes it
    // here.
    AgentCreationResultTarget.Home, AgentCreationResultTarget.Back -> CozeRoutes.home()
}

// Bumps the counter so the skills list is loaded again.
private fun refreshSkills(skillsRefreshCounter: MutableIntState) {
    skillsRefreshCounter.intValue = skillsRefreshCounter.intValue + 1
}

/**
 * The product id is encoded into the detail path.
 */
private fun navigateSkillDetail(
    navigate: (String) -> Unit,
    productId: String,
) {
    navigate("skill/detail/${routeEncode(productId)}")
}

// Called as skillsProductResult by AgentRouteRendererLambda, the skills route's task-link handler:
// skills is its redirect cache and openContentLink its web page opener.
internal fun skillsProductResult(
    scope: CoroutineScope,
    skills: MutableMap<String, String>,
    depend: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    openContentLink: (String, String) -> Unit,
    url: String,
    title: String,
) {
    // The skill panel hands over a case's url and its skill's name, no product id: the link's own
    // skill_product_id stands. The task runs in the caller's scope, so it is cancelled with that
    // scope. No result is returned to the caller.
    scope.launch {
        openSkillCaseLink(skills, url, depend, "", navigate, openContentLink)
    }
}

/**
 * The host is opened in a coroutine on the given scope, and whatever open returns is dropped.
 */
internal fun launchUpgradeDialog(
    scope: CoroutineScope,
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    scope.launch { host.open(request) }
}

internal fun navigateHome(navigate: (String) -> Unit) {
    navigate("home")
}

/**
 * Shows an agent's authorized folders. The cached profile seeds the state and an effect replaces
 * it with a fresh load; a blank id sets the state to null, which leaves only the cached profile.
 * The effect is keyed only on agent id and repository, so a failed load falls back to the cached
 * profile until one of those changes.
 */
@Composable
internal fun CozeAgentAuthorizedFoldersRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    val activationSignal = rememberCozeDataQueryActivation()
    val deviceRepository = repositories.deviceRepository
    val profileQuery = remember(deviceRepository, agentId) { repositories.deviceRepository.getAgentProfileQuery(agentId) }
    val cachedProfile = remember(profileQuery) { profileQuery?.current()?.data }
    // Seed with the cached profile, then refresh it unless the agent id is blank
    val profileState = remember(agentId, cachedProfile) { mutableStateOf<Result<AgentProfile?>?>(cachedProfile?.let { Result.success(it) }) }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        // Blank ids skip the request entirely.
        profileState.value = if (agentId.isBlank()) null else repositories.deviceRepository.getAgentProfile(agentId)
    }
    val userInfo = repositories.authRepository.cachedUserInfo
    val profile = profileState.value?.getOrNull() ?: cachedProfile
    // Recomputed on every composition, so it follows the profile once it arrives; the profile
    // stays null until a load succeeds or a cached copy exists.
    val readOnly = cozeAgentAuthorizedFoldersRouteReadOnly(profile, userInfo?.userId.orEmpty())
    AuthorizedFoldersScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeAuthorizedFoldersIcons(),
        title = "授权的文件夹",
        ownerId = agentId,
        source = AuthorizedFoldersSource.Agent,
        readOnly = readOnly,
        onShowFeedback = runtime::logAgentFeedback,
        onBack = onBack,
        dataQueryActivationSignal = activationSignal,
    )
}

/**
 * Loads the profile the same way as the folders route, but turns access into two flags: whether
 * projects may load and whether access is still being worked out.
 */
@Composable
internal fun CozeAgentProjectsRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val activationSignal = rememberCozeDataQueryActivation()
    val deviceRepository = repositories.deviceRepository
    val profileQuery = remember(deviceRepository, agentId) { repositories.deviceRepository.getAgentProfileQuery(agentId) }
    val cachedProfile = remember(profileQuery) { profileQuery?.current()?.data }
    val profileState = remember(agentId, cachedProfile) { mutableStateOf<Result<AgentProfile?>?>(cachedProfile?.let { Result.success(it) }) }
    LaunchedEffect(agentId, repositories.deviceRepository) {
        profileState.value = if (agentId.isBlank()) null else repositories.deviceRepository.getAgentProfile(agentId)
    }
    val userInfo = repositories.authRepository.cachedUserInfo
    val profile = profileState.value?.getOrNull() ?: cachedProfile
    // True only while a non-blank agent has neither a cached profile nor a finished load; it is
    // passed to the screen as routeAccessLoading.
    val canLoadProjects = !agentId.isBlank() &&
        profile == null &&
        profileState.value == null
    // Whether projects may be loaded at all is decided by cozeAgentProjectsRouteCanLoad from the
    // profile and the current user id.
    val canLoad = cozeAgentProjectsRouteCanLoad(profile, userInfo?.userId.orEmpty())
    AgentProjectsScreen(
        deviceRepository = repositories.deviceRepository,
        icons = cozeAgentProjectsIcons(),
        agentId = agentId,
        canLoadProjects = canLoad,
        routeAccessLoading = canLoadProjects,
        onBack = onBack,
        onOpenProject = { project ->
            navigate(CozeRoutes.project(project.id))
        },
        queryActivation = activationSignal,
    )
}

/**
 * Builds the skill selection panel and activation dialog that the skills screen draws through
 * AgentSkillUiCapability. The object is remembered on icons, navigate, repositories and runtime,
 * so it is reused across recompositions while those stay equal. Each composable member keeps its
 * own remembered state in whatever composition calls it.
 */
@Composable
private fun cozeAgentSkillUiCapability(
    navigate: (String) -> Unit,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): AgentSkillUiCapability {
    val icons = cozeSkillIcons()
    return remember(icons, navigate, repositories, runtime) {
        object : AgentSkillUiCapability {
            @Composable
            override fun SelectionPanel(request: AgentSkillSelectionRequest) {
                // The panel's own scope, cancelled when the panel leaves composition; the tracking
                // reporter is rebuilt along with it.
                val panelScope = rememberCoroutineScope()
                val skillTrackingReporter = remember(runtime, repositories, panelScope) {
                    createProductionSkillProductTrackingReporter(
                        tracker = runtime.tracker,
                        scope = panelScope,
                        routeContextProvider = repositories.productTrackingRouteState::current,
                    )
                }
                // generation is read from the account session each time the panel calls it, not
                // captured at composition. Opening "my skills" dismisses the panel before
                // navigating, and skill feedback kinds are mapped to agent skill kinds before
                // reaching the request.
                SkillSelectionPanel(
                    visible = request.visible,
                    agentId = request.agentId,
                    installedSkillIds = request.installedSkillIds,
                    skillRepository = request.skillRepository,
                    conversationRepository = request.conversationRepository,
                    isEnterpriseAccount = request.isEnterpriseAccount,
                    observer = repositories.transitionObserver,
                    technicalReporter = skillTechnicalReporter(repositories),
                    renderer = cozeProductionMarkdownRenderer,
                    onDismiss = request.onDismiss,
                    onUseSkill = request.onUseSkill,
                    onCreateSkill = request.onCreateSkill,
                    onOpenDetail = request.onOpenDetail,
                    onOpenTaskUrl = request.onOpenTaskUrl,
                    onInstallSuccess = request.onInstallSuccess,
                    generation = {
                        repositories.authRepository.accountSessionState.value.generation
                    },
                    icons = icons,
                    renderSkillImage = { imageUrl, modifier, fallback ->
                        cozeSkillImage(imageUrl, modifier, repositories.blockingDispatcher, fallback)
                    },
                    onShowFeedback = { kind, message ->
                        val agentKind = when (kind) {
                            // One-to-one mapping; a new SkillFeedbackKind would stop this when
                            // from compiling until it is mapped.
                            SkillFeedbackKind.Text -> AgentSkillFeedbackKind.Text
                            SkillFeedbackKind.Success -> AgentSkillFeedbackKind.Success
                            SkillFeedbackKind.Error -> AgentSkillFeedbackKind.Error
                        }
                        request.onShowFeedback(agentKind, message)
                    },
                    onOpenMySkills = {
                        request.onDismiss()
                        navigate(cozeSkillRootRoute(SkillRootTab.Mine))
                    },
                    productTrackingReporter = skillTrackingReporter,
                )
            }

            @Composable
            override fun ActivationDialog(request: AgentSkillActivationRequest) {
                // An enabling request uses the Enable context, any other request the Install
                // context.
                val context = if (request.enabling) {
                    SkillActivationContext.Enable
                } else {
                    SkillActivationContext.Install
                }
                SkillActivationConfirmationDialog(
                    prompt = SkillActivationPrompt(
                        result = request.result,
                        context = context,
                        onContinue = { continuation ->
                            request.onContinue(
                                when (continuation) {
                                    // Continuation choices map one-to-one onto the agent-side enum
                                    // before going back to the request.
                                    SkillActivationContinuation.ContinueAfterConflict ->
                                        AgentSkillActivationContinuation.ContinueAfterConflict

                                    SkillActivationContinuation.ReplaceLeastUsed ->
                                        AgentSkillActivationContinuation.ReplaceLeastUsed
                                },
                            )
                        },
                    ),
                    onDismiss = request.onDismiss,
                    onOpenMine = {
                        request.onDismiss()
                        navigate(cozeSkillRootRoute(SkillRootTab.Mine))
                    },
                )
            }
        }
    }
}

private fun incrementExtensionRouteCounter(counter: MutableIntState) {
    counter.intValue = counter.intValue + 1
}

/**
 * Used by the extension screen's upgrade callback: the host is opened in the route's scope and the
 * result is dropped.
 */
private fun launchExtensionUpgradeDialog(
    scope: CoroutineScope,
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    scope.launch {
        upgradeDialogHost.open(request)
    }
}

private fun navigateToDeviceCreate(navigate: (String) -> Unit) {
    navigate("device/create")
}

/**
 * Lets the screen's plain callback start suspend work; the agent id from the screen is passed on
 * separately from the route arguments.
 */
private fun launchExtensionInstall(
    scope: CoroutineScope,
    args: CozeAgentExtensionRouteArgs,
    repositories: CozeProductionRepositories,
    navigate: (String) -> Unit,
    agentId: String,
    extension: ExtensionSummary,
    kind: ExtensionKind,
) {
    scope.launch {
        openExtensionUseRoute(
            args = args,
            repositories = repositories,
            agentId = agentId,
            navigate = navigate,
            summary = extension,
            kind = kind,
        )
    }
}

/**
 * The toast comes before the log, the reverse of the agent feedback helpers, and the log uses
 * skill feedback kinds, so only Error and Success can occur here.
 */
private fun showExtensionFeedback(
    runtime: CozeRuntimeDepend,
    isError: Boolean,
    message: String,
) {
    if (isError) {
        CozeToastManager.showError(message)
    } else {
        CozeToastManager.showSuccess(message)
    }
    runtime.logSkillFeedback(
        kind = if (isError) SkillFeedbackKind.Error else SkillFeedbackKind.Success,
        message = message,
    )
}

/**
 * Both notice helpers do nothing when there is no owner; otherwise the store update runs in the
 * given scope, and its outcome is not reported back.
 */
private fun clearSessionPanelNotice(
    owner: SessionPanelNoticeOwner?,
    scope: CoroutineScope,
    store: SessionPanelNoticeStore,
    pluginId: String,
) {
    owner?.let { scope.launch { clearSessionPanelPlugin(store, it, pluginId) } }
}

private fun refreshSessionPanelNotice(
    owner: SessionPanelNoticeOwner?,
    scope: CoroutineScope,
    store: SessionPanelNoticeStore,
    pluginId: String,
) {
    owner?.let { scope.launch { markPluginNoticeAdded(store, it, pluginId) } }
}

internal fun showChannelFeedback(
    runtime: CozeRuntimeDepend,
    kind: AgentFeedbackKind,
    message: String,
) {
    runtime.logAgentFeedback(kind, message)
    when (kind) {
        AgentFeedbackKind.Text -> CozeToastManager.showText(message)
        AgentFeedbackKind.Success -> CozeToastManager.showSuccess(message)
        AgentFeedbackKind.Error -> CozeToastManager.showError(message)
    }
}

/**
 * The route comes from cozeRouteForAgentProject, while the projects route builds
 * CozeRoutes.project(id) directly.
 */
private fun openAgentProject(
    navigate: (String) -> Unit,
    project: AgentProject,
) {
    navigate(cozeRouteForAgentProject(project))
}

/**
 * A phase handler that also logs, and each log line carries only the values from redactedHash and
 * redactedUrlHash, not the raw key or URL. Success records the URL in the registry and in the
 * given state. Error logs through the second callback state and leaves the retained URL as it was.
 */
private fun handleAvatarImagePhase(
    avatarContinuityKey: AgentAvatarContinuityKey,
    currentAvatarUrl: String,
    logCallback: State<(String) -> Unit>,
    logCallbackState: State<(String) -> Unit>,
    setAvatarImageUrl: MutableState<String>,
    phase: CozeAvatarImageLoadPhase,
) {
    val keyHash = avatarContinuityKey.redactedHash()
    val currentUrlHash = currentAvatarUrl.redactedUrlHash()
    when (phase) {
        CozeAvatarImageLoadPhase.Idle -> Unit
        CozeAvatarImageLoadPhase.Loading -> {
            logCallback.value("Agent avatar continuity phase=started keyHash=$keyHash urlHash=$currentUrlHash")
        }

        CozeAvatarImageLoadPhase.Success -> {
            agentAvatarContinuityRegistry.rememberSuccessful(
                key = avatarContinuityKey,
                url = currentAvatarUrl,
            )
            setAvatarImageUrl.value = currentAvatarUrl
            logCallback.value("Agent avatar continuity phase=succeeded keyHash=$keyHash urlHash=$currentUrlHash")
        }

        CozeAvatarImageLoadPhase.Error -> {
            logCallbackState.value("Agent avatar continuity phase=failed keyHash=$keyHash urlHash=$currentUrlHash")
        }
    }
}

// Re-runs the route composition with the same arguments.
@Composable
private fun rerunAuthorizedFoldersRoute(
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    reload: () -> Unit,
) {
    // The given reload callback is wired in as the route's back action.
    CozeAgentAuthorizedFoldersRoute(
        agentId = agentId,
        repositories = repositories,
        runtime = runtime,
        onBack = reload,
    )
}

// Re-runs the route composition with the same arguments.
@Composable
private fun rerunChannelsRoute(
    botId: String,
    agentId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    channelAuthorizationCoordinator: ChannelAuthorizationCoordinator,
    onOpenExternalUrl: (String, String, String) -> Unit,
    reload: () -> Unit,
) {
    // botId goes in as the channel id, and reload is wired in as the back action.
    CozeAgentChannelsRoute(
        agentId = agentId,
        channelId = botId,
        repositories = repositories,
        runtime = runtime,
        authorizationCoordinator = channelAuthorizationCoordinator,
        onBack = reload,
    )
}

// The second version of the coding route renderer and its render context, lifted unchanged out of
// CozeProductionCodingRouteRendererKt.kt: the kept version is in CozeProductionCodingRouteRenderer.kt. Its further
// bindings (points, subscription, rating, coding and project square, draft, free community, intention account) call
// render helpers no file holds; the launcher's pom leaves this file out until they exist.
package com.elroren.launcher

import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDenyReason
import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanRecord
import com.elroren.domain.commerce.SubscriptionRecordStatus
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeBenefitCapacity
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.sortedSubscriptionPlanRecords
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.onboarding.ProjectMigrationType
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig
import com.elroren.feature.agent.AgentFeedbackKind
import com.elroren.feature.agent.AuthorizedFoldersScreen
import com.elroren.feature.agent.AuthorizedFoldersSource
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.coding.CodingBuilderChatScreenState
import com.elroren.feature.coding.CodingInitialProjectContext
import com.elroren.feature.coding.CodingScaleUpDialogContent
import com.elroren.feature.coding.CodingWelcomeProjectType
import com.elroren.feature.coding.codingMiniProgramAuthorizationConfig
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.ratingprompt.RatingPromptPublishSource
import com.elroren.feature.ratingprompt.createRatingPromptCandidate
import com.elroren.feature.search.SessionSearchFile
import com.elroren.feature.settings.ClawImageActionPolicy
import com.elroren.feature.settings.ProjectProfileEditScreen
import com.elroren.feature.settings.ProjectProfileSaveResult
import com.elroren.feature.settings.resolveProjectMemberAddUpgradeRequest
import com.elroren.feature.video.VideoChatAttachmentRoute
import com.elroren.feature.video.VideoChatSystemShareResult
import com.elroren.feature.video.VideoProductTrackingReporter
import com.elroren.feature.video.VideoProjectChatScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.inputarea.UsageTipsAction
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.haptic.CozeHapticType
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebNavigator
import com.elroren.web.contract.WebResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This holds everything the coding routes need. The id and share values are lambdas, so each one
 * is read when a branch renders, not when the context is built. This means a recomposition picks
 * up the current draft ids and share contract.
 */
internal data class CozeProductionCodingRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val depend: CozeRuntimeDepend,
    val ratingPromptStore: AppRatingPromptStore,
    val featureFlagProvider: CozeFeatureFlagProvider,
    val currentToDraftChatShareContract: () -> ChatShareContract?,
    val openRoute: (String) -> Unit,
    val openRootRoute: (String) -> Unit,
    val onBack: () -> Unit,
    val currentDraftProjectIdProvider: () -> String,
    val draftProjectIdProvider: () -> String?,
    val draftAgentIdProvider: () -> Int,
    val homeViewModel: HomeViewModel,
    val conversationRoutePersistence: ConversationRoutePersistence,
    val productionConversationAgentDefaults: ProductionConversationAgentDefaults,
    val productionConversationDefaultWorkspaceId: String,
    val settings: IntentionSettingsValues,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val upgradeDialogHost: CozeUpgradeDialogHost,
)

/**
 * Draws one screen for a parsed route. It takes the raw route string, its parsed form and a single
 * render context. The parsed form picks the branch, and the raw string is passed only to the
 * branches that take it: coding profile, conversation settings and project profile. The draft
 * branch can also fall back to it for a storage key. Each branch pulls just the context fields its
 * screen needs. A parsed route with no branch of its own falls to else and draws nothing, so any
 * new route type needs a branch here.
 */
@Composable
internal fun CozeProductionCodingRouteRenderer(
    route: String,
    parts: CozeParsedProductionRoute,
    context: CozeProductionCodingRouteRenderContext,
) {
    // Video routes are tried first. When renderVideoScreen returns true, the route has already
    // been drawn and none of the branches below run. A route it claims never reaches this when, so
    // keep this call before the dispatch.
    if (renderVideoScreen(route, parts, context)) return
    // Inside apply, names such as repositories, depend, openRoute and onBack refer to the fields
    // of the render context. Each branch passes them on by name.
    context.apply {
        // A null route, the routes listed near the end, and any route not matched here all fall to
        // Unit, so this renderer draws nothing for them.
        when (parts) {
            is CozeParsedProductionRoute.CodingProfile -> {
                // The coding profile branch gets the widest set of inputs. Besides projectId and
                // workspaceId from parts.args, it receives the raw route, both conversation
                // defaults, the upgrade dialog host and the feature flags. Unlike the plain
                // project profile branch below, it gets neither openRootRoute nor
                // routeResultBroker.
                renderCodingProjectProfileRoute(
                    route = route,
                    projectId = parts.args.projectId,
                    workspaceId = parts.args.workspaceId,
                    repositories = repositories,
                    depend = depend,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                    productionConversationDefaultWorkspaceId = productionConversationDefaultWorkspaceId,
                    productionConversationAgentDefaults = productionConversationAgentDefaults,
                    upgradeDialogHost = upgradeDialogHost,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.RatingDetail -> {
                // The revise and points actions go through dispatchCozeRatingAction. Points and
                // subscription management open the fixed "points" and "settings/subscription"
                // routes, and the report address comes from parts.state.
                CozeRatingDetailRoute(
                    state = parts.state,
                    onRevise = {
                        dispatchCozeRatingAction(
                            action = CozeRatingAction.REVISE,
                            openRoute = openRoute,
                            openPoints = { openVideoPoints(openRoute) },
                            openManageSubscriptions = { openVideoSubscriptionSettings(openRoute) },
                            reportUrl = parts.state.reportUrl,
                        )
                    },
                    onClose = onBack,
                    openRoute = openRoute,
                )
            }

            is CozeParsedProductionRoute.CodingWelcome -> {
                // The welcome screen receives parts.args whole, together with the feature flags.
                // It can open routes and go back, but it is given neither openRootRoute nor
                // homeViewModel nor any conversation persistence.
                renderCodingWelcomeRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingPreview -> {
                // Preview takes only projectId from the parsed route. It is the one coding project
                // branch that gets openRootRoute, and it gets no onBack callback at all.
                renderCodingProjectPreviewRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                )
            }

            is CozeParsedProductionRoute.CodingProjectCommitHistory -> {
                // Commit history gets neither openRoute nor openRootRoute. Besides its projectId,
                // repositories and depend, the only way out of it is onBack.
                renderCodingProjectCommitHistoryRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectDeployDetail -> {
                // The deploy detail and deploy branches pass the same set of fields: args,
                // repositories, depend, openRoute and onBack. They differ only in the parsed route
                // type that matches and the render helper that is called.
                renderCodingProjectDeployDetailRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectDeploy -> {
                // This branch is the same as deploy detail above, except that parts.args here
                // comes from the CodingProjectDeploy case.
                renderCodingProjectDeployRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingSquare -> {
                // The square reads userInfoFactory and imageLoader from depend instead of taking
                // depend whole. It gets the same homeViewModel instance as every other branch
                // built from this context, and it can use both openRoute and openRootRoute.
                CozeCodingSquareRoute(
                    repositories = repositories,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    onBack = onBack,
                    homeViewModel = homeViewModel,
                    userInfoFactory = depend.userInfoFactory,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CodingDraftCreate -> {
                // Draft create is given no repositories and no depend. It gets only the feature
                // flags and the openRoute and onBack callbacks.
                CozeCodingDraftCreateRoute(
                    featureFlagProvider = featureFlagProvider,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectEditInfo -> {
                // Edit info passes both projectId and field from the parsed route. It gets only
                // repositories and onBack, so it cannot open any other route from here.
                renderCodingProjectEditInfoRoute(
                    projectId = parts.projectId,
                    field = parts.field,
                    repositories = repositories,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CodingProjectMember -> {
                // The coding member branch takes projectId from parts. Besides repositories and
                // depend, it gets openRoute and onBack. Unlike the ProjectMember branch further
                // down, it is given no workspaceId and no shared-member flag.
                renderCodingProjectMemberRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.Draft -> {
                // The id providers and the share contract are called on every recomposition of
                // this branch, so the draft screen always gets their current values.
                CozeDraftRoute(
                    repositories = repositories,
                    depend = depend,
                    homeViewModel = homeViewModel,
                    currentProjectId = currentDraftProjectIdProvider() ?: route.draftProjectStorageKey(),
                    draftProjectId = draftProjectIdProvider() ?: draftProjectStorageKey(),
                    agentId = draftAgentIdProvider(),
                    featureFlagProvider = featureFlagProvider,
                    chatShareInput = currentToDraftChatShareContract(),
                    onBack = onBack,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    routeResultBroker = routeResultBroker,
                )
            }
            is CozeParsedProductionRoute.SessionSearch -> {
                // Session search forwards parts.args unchanged. It also gets repositories, depend,
                // openRoute and onBack.
                renderSessionSearchRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }
            is CozeParsedProductionRoute.CodingProjectChat -> {
                // The share contract is read when the route renders, just as in the draft branch,
                // and may be null.
                renderCodingProjectChatRoute(
                    args = parts.args,
                    repositories = repositories,
                    depend = depend,
                    featureFlagProvider = featureFlagProvider,
                    chatShareInput = currentToDraftChatShareContract(),
                    settings = settings,
                    onBack = onBack,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                )
            }
            is CozeParsedProductionRoute.CozeVideoProfile -> {
                // The video profile branch gets no depend and no feature flags. It gets only
                // projectId, repositories and the three navigation callbacks: openRoute,
                // openRootRoute and onBack.
                renderVideoProfileRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectAgents -> {
                // Agents and authorized folders below receive the same four values: projectId,
                // repositories, depend and onBack. Neither of them is given a way to open another
                // route.
                renderProjectAgentsRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectAuthorizedFolders -> {
                // As with agents, the projectId comes from the parsed route, and onBack is the
                // only navigation handed over.
                renderProjectAuthorizedFoldersRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectMember -> {
                // Beyond the fields the coding member branch gets, this branch also passes
                // workspaceId and isNormalSharedMember from parts. Both are forwarded unchanged.
                renderProjectMemberRoute(
                    projectId = parts.projectId,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    workspaceId = parts.workspaceId,
                    isNormalSharedMember = parts.isNormalSharedMember,
                    onBack = onBack,
                )
            }

            // IntentionAccount is matched as a single object without "is". The same applies to
            // CozePointsDropPrize.
            CozeParsedProductionRoute.IntentionAccount -> {
                // IntentionAccount has no fields, so nothing is read from parts. The screen gets
                // repositories and two callbacks, and it is not given depend.
                IntentionAccountRoute(
                    repositories = repositories,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.CozePointsDetail -> {
                // The points screens take only depend.imageLoader from depend. The detail screen
                // is keyed by parts.type and can only go back.
                CozePointsDetailRoute(
                    repositories = repositories,
                    type = parts.type,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozePointsFlowDetail -> {
                // Flow detail is keyed by parts.flowId. Like points detail, it gets onBack but no
                // openRoute.
                CozePointsFlowDetailRoute(
                    repositories = repositories,
                    flowId = parts.flowId,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozePointsFlows -> {
                // The flows list is the one points screen here that can open other routes. It
                // carries no key from parts.
                CozePointsFlowsRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozeSubscription -> {
                // Two action paths feed the subscription screen. launchAction forwards every
                // action to dispatchCozeSubscriptionLaunchAction together with openRoute.
                // pageService is chosen by depend.isIncredibleMode. The whole pageService
                // expression is evaluated again on each recomposition of this branch, because
                // nothing here remembers it.
                CozeSubscriptionRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    launchAction = { action ->
                        dispatchCozeSubscriptionLaunchAction(
                            action = action,
                            openRoute = openRoute,
                        )
                    },
                    pageService = if (depend.isIncredibleMode) {
                        // In incredible mode, the subscription page is a web view built from
                        // depend's review address and the points path, wrapped by
                        // withAuthorization. If depend.webPageProxy is null, the let body is
                        // skipped and the service draws nothing. onWebRenderInitFinished also
                        // calls listener.onWebReady, so either callback marks the page ready.
                        WebPageService { webView, listener ->
                            depend.webPageProxy?.let { context ->
                                CozeMaterial3WebView(
                                    url = quickmusic.bridge.withAuthorization("${depend.baseUrlProvider?.reviewUrl}${subscription.PointsAddressURL}/price?track=true&tline=5&terminal_type=11"),
                                    onWebReady = listener,
                                    onWebRenderInitFinished = {
                                        listener.onWebReady(it)
                                    },
                                    pageProxy = context,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .fillMaxWidth(),
                                )
                            }
                        }
                    } else {
                        // Outside incredible mode, the subscription screen uses the default page
                        // service and no web view is created here.
                        CozeSubscriptionDefaultPageService()
                    },
                )
            }

            is CozeParsedProductionRoute.CozeManageSubscriptions -> {
                // isHanabiOptimized comes from the parsed route and is passed through unchanged.
                CozeManageSubscriptionsRoute(
                    repositories = repositories,
                    onBack = onBack,
                    openRoute = openRoute,
                    isHanabiOptimized = parts.isHanabiOptimized,
                    launchAction = { action ->
                        dispatchCozeManageSubscriptionsLaunchAction(
                            action = action,
                            openRoute = openRoute,
                        )
                    },
                    pageService = if (depend.isIncredibleMode) {
                        // This uses the same web view pattern as the subscription route, but loads
                        // the cancel-subscription path. A null webPageProxy again leaves the page
                        // empty.
                        WebPageService { webView, listener ->
                            depend.webPageProxy?.let { context ->
                                CozeMaterial3WebView(
                                    url = quickmusic.bridge.withAuthorization("${depend.baseUrlProvider?.reviewUrl}${param.Path_Cancel_Sub_URL}"),
                                    onWebReady = listener,
                                    onWebRenderInitFinished = {
                                        listener.onWebReady(it)
                                    },
                                    pageProxy = context,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .fillMaxWidth(),
                                )
                            }
                        }
                    } else {
                        // The default page service is used whenever depend.isIncredibleMode is
                        // false. In that case no web view is built, and depend.webPageProxy and
                        // depend.baseUrlProvider are not read.
                        CozeManageSubscriptionsDefaultPageService()
                    },
                )
            }

            // The drop-prize screen takes no data from the route. It gets repositories, onBack and
            // depend.imageLoader only.
            CozeParsedProductionRoute.CozePointsDropPrize -> {
                CozePointsDropPrizeRoute(
                    repositories = repositories,
                    onBack = onBack,
                    imageLoader = depend.imageLoader,
                )
            }

            is CozeParsedProductionRoute.CozeFreeCommunity -> {
                // detailId and query are forwarded from parts unchanged. This screen gets neither
                // depend nor openRoute, so onBack is its only way out.
                CozeFreeCommunityPlaceholderRoute(
                    repositories = repositories,
                    detailId = parts.detailId,
                    query = parts.query,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ConversationSettings -> {
                // Conversation settings receives both the raw route and parts.conversationId. It
                // also gets settings and the conversation persistence, which is the same
                // persistence object the chat and profile branches receive from this context.
                renderConversationSettingsRoute(
                    route = route,
                    conversationId = parts.conversationId,
                    repositories = repositories,
                    depend = depend,
                    settings = settings,
                    conversationRoutePersistence = conversationRoutePersistence,
                    openRoute = openRoute,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectProfileEdit -> {
                // Profile edit is one of three branches given routeResultBroker, the others being
                // draft and project profile. Here parts.args is passed whole, and onBack is its
                // only navigation.
                renderProjectProfileEditRoute(
                    args = parts.args,
                    repositories = repositories,
                    routeResultBroker = routeResultBroker,
                    onBack = onBack,
                )
            }

            is CozeParsedProductionRoute.ProjectProfile -> {
                // Unlike ProjectProfileEdit, this branch passes the raw route string rather than
                // parsed args.
                renderProjectProfileRoute(
                    route = route,
                    repositories = repositories,
                    depend = depend,
                    openRoute = openRoute,
                    openRootRoute = openRootRoute,
                    homeViewModel = homeViewModel,
                    conversationRoutePersistence = conversationRoutePersistence,
                    productionConversationDefaultWorkspaceId = productionConversationDefaultWorkspaceId,
                    productionConversationAgentDefaults = productionConversationAgentDefaults,
                    routeResultBroker = routeResultBroker,
                )
            }

            is CozeParsedProductionRoute.ProjectSquare -> {
                // This branch requires parts.route to be set. A null value makes the !! throw a
                // NullPointerException during composition. parts.onReady is forwarded as it
                // stands, and the square gets userInfoFactory and imageLoader from depend, as the
                // coding square does.
                CozeProjectSquareOverviewRoute(
                    repositories = repositories,
                    route = parts.route!!,
                    openRoute = openRoute,
                    onBack = onBack,
                    onReady = parts.onReady,
                    homeViewModel = homeViewModel,
                    userInfoFactory = depend.userInfoFactory,
                    imageLoader = depend.imageLoader,
                )
            }
            is CozeParsedProductionRoute.Folders,
            is CozeParsedProductionRoute.Root,
            CozeParsedProductionRoute.Conversation,
            null,
            CozeParsedProductionRoute.AssetDetail,
            CozeParsedProductionRoute.AssetLoadFailed,
            CozeParsedProductionRoute.AssetRefreshFailed,
            -> Unit
            else -> Unit
        }
    }
}

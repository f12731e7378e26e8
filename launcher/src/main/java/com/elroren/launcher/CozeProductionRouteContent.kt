/*
 * Chooses which production screen to show for a route, and builds the root composition with its
 * global file overlays. CozeProductionRouteContent gets every input a route screen might need
 * through its constructor, and its Content picks exactly one renderer for the route.
 * CozeProductionRouteTreeContent is a composable function object that takes the shared route
 * state. It builds logging, redirect-reporting and route-persistence callbacks, passes them
 * positionally into CozeProductionRootContent inside the AI privacy notice host, and supplies a
 * per-route slot that renders RuntimeAppRouteContent. After the root it emits the transfer toast,
 * the download panel and the favorite toast. These three read and write the same MutableState
 * fields: the current route, the panel's visibility and the toast's visibility.
 */
package com.elroren.launcher

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.device.ProjectInstructionRole
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.transfer.FileTransferTask
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.agent.AgentCreationViewModel
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.home.HomeViewModel
import com.elroren.feature.projectinstruction.ProjectInstructionRoute
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.InputSegment
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds one route string, its parsed form and the owner key, together with all the collaborators
 * and callbacks any route renderer might need. Nothing here is mutated; the only state Content
 * changes is homeInputRequestToken, from the task detail route's ask-again callback. Each branch
 * of Content passes along only the fields its renderer takes, often bundled into a
 * renderer-specific context object.
 */
internal class CozeProductionRouteContent(
    private val route: String,
    private val pluginRuntimeSessionHost: CozeProductionPluginSessionHost,
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val currentUserId: String,
    private val pluginCommerceUpgradeDialogHost: CozeUpgradeDialogHost,
    private val presentPluginModalOverNativeWeb: Boolean,
    private val libraBindings: CozeLibraBindings?,
    private val routeScope: CoroutineScope,
    private val navigate: (String) -> Unit,
    private val onBack: () -> Unit,
    private val parsedRoute: CozeParsedProductionRoute,
    private val appearanceController: CozeAppearanceController,
    private val featureFlags: CozeFeatureFlagProvider,
    private val sharedState: CozeProductionRouteSharedState,
    private val enterpriseState: EnterpriseState,
    private val homeViewModel: HomeViewModel,
    private val featureAccessStates: ProductionFeatureAccessStates,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val isTopEntry: Boolean,
    private val featureRouteOwner: String,
    private val onOpenGallery: () -> Unit,
    private val feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    private val feedbackOnBack: () -> Unit,
    private val onOpenDownloadTransferPanel: () -> Unit,
    private val chatShareBindings: LauncherChatShareBindings,
    private val globalUnreadBadgeText: String?,
    private val refreshGlobalUnread: () -> Unit,
    private val currentUserName: String?,
    private val currentUserAvatarUrl: String?,
    private val onChatSenderClick: (ChatSenderNavigationRequest) -> Unit,
    private val markHomeConversationReadLocally: (String) -> Unit,
    private val globalUnreadCountForHeader: Int,
    private val conversationRoutePersistence: ConversationRoutePersistence,
    private val agentCreationViewModel: AgentCreationViewModel,
    private val authorizeLarkChannel: suspend (String, List<String>) -> Result<String>,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val skillPurchaseChannel: SkillPurchaseChannel,
    private val openContentLink: (String, String) -> Unit,
    private val accountScopeLifecycle: AccountScopeSwitchLifecycle<AgentCreationScope>,
    private val pluginRuntimeLocalDevelopmentBuildEnabled: Boolean,
    private val onOpenCodingDebugTool: () -> Unit,
    private val avatarUploader: UserAvatarUploader,
    private val platform: CozeProductionPlatform,
    private val homeInputRequestToken: MutableIntState,
    private val enterpriseOrganizationId: State<String?>
) {

    // The subject-less `when` tests its conditions from top to bottom and runs only the first that
    // is true, so branch order is part of the routing rules. The literal plugin-runtime route
    // comes first. Next come the ProjectInvite and Root parsed types, then the featureRouteOwner
    // keys, then the Task and Chat parsed types, and finally the invalid-route screen. For
    // example, a route that parses as Chat but whose featureRouteOwner is "conversation" goes to
    // the conversation renderer, never to the chat branch further down.
    @Composable
    @Suppress("LongMethod", "CyclomaticComplexMethod", "CognitiveComplexMethod", "NestedBlockDepth")
    fun Content() {
        when {
            // Matched on the raw route string, not on parsedRoute, so this exact string reaches
            // the plugin runtime whatever it parsed to.
            route == "session-plugin-runtime" -> {
                CozeProductionPluginRuntimeRoute(
                    host = pluginRuntimeSessionHost,
                    repositories = repositories,
                    runtime = runtime,
                    currentUserId = currentUserId,
                    upgradeDialogHost = pluginCommerceUpgradeDialogHost,
                    presentPluginModalOverNativeWeb = presentPluginModalOverNativeWeb,
                    isModelSelectEnabled = libraBindings?.modelSelectEnabled,
                    onPluginSelected = remember(
                        routeScope,
                        pluginRuntimeSessionHost,
                        navigate
                    ) {
                        { pluginId: String, pluginLabel: String ->
                            routeScope.launch {
                                // Navigation runs inside the coroutine only after openSession has
                                // returned a session, and it goes to that session's location. If
                                // openSession throws, navigate is never called, and the exception
                                // goes to whatever handler routeScope has.
                                navigate(
                                    pluginRuntimeSessionHost.openSession(
                                        botId = pluginId,
                                        botName = pluginLabel
                                    ).location
                                )
                            }
                            // The explicit Unit makes the lambda return Unit rather than the Job
                            // from launch, which is what the (String, String) -> Unit parameter
                            // type asks for.
                            Unit
                        }
                    },
                    onBack = onBack
                )
            }

            // The `is` check smart-casts parsedRoute, so the invite renderer gets the
            // ProjectInvite subtype directly.
            parsedRoute is CozeParsedProductionRoute.ProjectInvite -> {
                CozeProjectInviteRoute(
                    parsedRoute = parsedRoute,
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            // Reading homeInputRequestToken.intValue during composition subscribes this branch to
            // the MutableIntState. When the task route's ask-again callback increments it, the
            // root screen recomposes and receives the new token value.
            parsedRoute is CozeParsedProductionRoute.Root -> CozeRootRoute(
                route = route,
                activeTab = parsedRoute.tab,
                routeHistory = cozeProductionRouteHistory(),
                repositories = repositories,
                runtime = runtime,
                appearance = appearanceController.appearance,
                featureFlags = featureFlags,
                storageExpansionController = sharedState.storageExpansionController,
                campaignRepository = sharedState.campaignRepository,
                campaignPlacementState = sharedState.homeCampaignState,
                dismissHomeCampaignPopup = sharedState.dismissHomeCampaignPopup,
                coroutineScope = sharedState.campaignActionScope,
                isEnterprise = enterpriseState.isEnterprise,
                homeViewModel = homeViewModel,
                homeFeatureAccessState = featureAccessStates.home,
                settingsFeatureAccessState = featureAccessStates.settings,
                homeInputFocusRequestToken = homeInputRequestToken.intValue,
                onOpenAppRoute = onOpenAppRoute,
                isSelected = isTopEntry,
                unreadCount = globalUnreadCountForHeader,
                navigate = navigate
            )

            // The feedback screen gets feedbackOnBack instead of the shared onBack, so its back
            // action can differ from every other route's.
            featureRouteOwner == "feedback" -> {
                CozeProductionFeedbackRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    onOpenGallery = onOpenGallery,
                    previewContent = feedbackScreenshotPreview,
                    onBack = feedbackOnBack
                )
            }

            featureRouteOwner == "listening" -> {
                CozeProductionListeningRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                    onBack = onBack
                )
            }

            // Like the coding and chat branches, this one turns a null current user name or avatar
            // URL into an empty string with orEmpty before handing them to the renderer context.
            featureRouteOwner == "video" -> {
                CozeProductionVideoRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionVideoRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        featureFlags = featureFlags,
                        shareContract = chatShareBindings.video,
                        globalUnreadBadgeText = globalUnreadBadgeText,
                        onGlobalUnreadRefresh = refreshGlobalUnread,
                        currentUserId = currentUserId,
                        currentUserName = currentUserName.orEmpty(),
                        currentUserAvatarUrl = currentUserAvatarUrl.orEmpty(),
                        onSenderClick = onChatSenderClick,
                        routeResultBroker = sharedState.routeResultBroker,
                        navigate = navigate,
                        onBack = onBack,
                        isTopEntry = isTopEntry
                    )
                )
            }

            // currentOrganizationId reads enterpriseOrganizationId.value during composition, so a
            // change of organization recomposes this branch. A null organization id is passed as
            // an empty string.
            featureRouteOwner == "coding" -> {
                CozeProductionCodingRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionCodingRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        featureFlags = featureFlags,
                        libraBindings = libraBindings,
                        storageExpansionController = sharedState.storageExpansionController,
                        projectShareContract = chatShareBindings.project,
                        globalUnreadBadgeText = globalUnreadBadgeText,
                        onGlobalUnreadRefresh = refreshGlobalUnread,
                        onHomeConversationRead = markHomeConversationReadLocally,
                        currentUserId = currentUserId,
                        currentUserName = currentUserName.orEmpty(),
                        currentUserAvatarUrl = currentUserAvatarUrl.orEmpty(),
                        onSenderClick = onChatSenderClick,
                        globalUnreadCount = globalUnreadCountForHeader,
                        homeViewModel = homeViewModel,
                        conversationRoutePersistence = conversationRoutePersistence,
                        currentOrganizationId = enterpriseOrganizationId.value.orEmpty(),
                        routeResultBroker = sharedState.routeResultBroker,
                        navigate = navigate,
                        onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "agent" -> {
                CozeProductionAgentRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionAgentRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        creationViewModel = agentCreationViewModel,
                        authorizeLarkChannel = authorizeLarkChannel,
                        channelAuthorizationCoordinator = sharedState.channelAuthorizationCoordinator,
                        isTopEntry = isTopEntry,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "device" -> {
                CozeProductionDeviceRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionDeviceRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "email" -> {
                CozeProductionEmailRouteRenderer(
                    route = route,
                    context = CozeProductionEmailRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "schedule" -> {
                CozeProductionScheduleRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            featureRouteOwner == "task" -> {
                CozeProductionTaskRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    repositories = repositories,
                    runtime = runtime,
                    onOpenMarkdownLink = onOpenMarkdownLink,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            featureRouteOwner == "deployment" -> {
                CozeProductionDeploymentRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            // The replay list state comes from rememberCozeProductionPageState under the fixed key
            // "share-task-replay-list". The factory only says how to build a fresh LazyListState;
            // whether an existing one is reused for that key is up to that helper.
            featureRouteOwner == "share" -> {
                CozeProductionShareRouteRenderer(
                    route = route,
                    context = CozeProductionShareRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        skillPurchaseChannel = skillPurchaseChannel,
                        isEnterpriseAccount = enterpriseState.isEnterprise,
                        replayListState = rememberCozeProductionPageState(
                            key = "share-task-replay-list",
                            factory = { LazyListState() }
                        ),
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "podcast" -> {
                CozeProductionPodcastRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    onBack = onBack
                )
            }

            // The project id is taken from the route string. For example,
            // "project-instruction/p1?from=x" is cut at the first '?' to give
            // "project-instruction/p1". The prefix is then removed to leave "p1", and that is
            // passed through routeDecode. With no '?' the whole route is kept, and a route without
            // the prefix keeps its full text.
            featureRouteOwner == "project-instruction" -> {
                val projectConversationId = route
                    .substringBefore('?')
                    .removePrefix("project-instruction/")
                    .routeDecode()
                // The update request opens the chat route for the same id as a Project
                // conversation, with its draft prefilled by a single fixed text segment whose id
                // is "project-instruction-update". The callback is remembered on navigate and the
                // project id, so a different project gets a fresh callback.
                ProjectInstructionRoute(
                    repository = repositories.deviceRepository,
                    projectId = projectConversationId,
                    markdownRenderer = cozeProductionMarkdownRenderer,
                    onBack = onBack,
                    onRequestUpdate = remember(
                        navigate,
                        projectConversationId
                    ) {
                        { role: ProjectInstructionRole ->
                            navigate(
                                cozeChatRoute(
                                    sessionId = projectConversationId,
                                    draft = InputDraft(
                                        bodySegments = listOf(
                                            InputSegment.Text(
                                                id = "project-instruction-update",
                                                text = "\u8bf7\u5e2e\u6211\u57fa\u4e8e\u5f53\u524d\u9879\u76ee\u5bf9\u8bdd\u548c\u5df2\u6709\u4e0a\u4e0b\u6587\u66f4\u65b0\u9879\u76ee\u7b80\u62a5\uff08agent.md\uff09\uff0c\u91cd\u70b9\u8865\u5145\u6700\u8fd1\u8fbe\u6210\u7684\u5171\u8bc6\u3001\u6210\u5458\u5206\u5de5\u3001\u5f85\u786e\u8ba4\u4e8b\u9879\u548c\u98ce\u9669\u3002"
                                            )
                                        )
                                    ),
                                    conversationKind = ConversationKind.Project
                                )
                            )
                            // The toast is shown right after navigate is called. Role Member gets
                            // the first fixed message; every other role gets the second.
                            CozeToastManager.showText(
                                if (role == ProjectInstructionRole.Member) {
                                    "\u53d1\u9001\u66f4\u65b0\u8bf7\u6c42\u540e\u9700\u7ba1\u7406\u5458\u6279\u51c6\uff1b\u8bf7\u4e3a\u9879\u76ee\u7b80\u62a5\u6307\u6d3e\u6267\u884cAgent"
                                } else {
                                    "\u8bf7\u4e3a\u9879\u76ee\u7b80\u62a5\u6307\u6d3e\u6267\u884cAgent"
                                }
                            )
                        }
                    },
                    onOpenLink = remember(
                        routeScope,
                        navigate,
                        openContentLink,
                        runtime,
                        repositories
                    ) {
                        { url: String ->
                            routeScope.launch {
                                // The link opener runs inside a routeScope coroutine, so opening a
                                // link does not block the click handler. The explicit Unit after
                                // launch gives the callback the (String) -> Unit shape its
                                // parameter expects.
                                CozeMarkdownLinkOpener(
                                    url = url,
                                    navigate = navigate,
                                    runtime = runtime,
                                    openContentLink = openContentLink,
                                    repositories = repositories
                                )
                            }
                            Unit
                        }
                    },
                    reporter =
                        createCozeProductionProjectInstructionHistoryTechnicalReporter(
                            slardar = repositories.slardarReporter
                        )
                )
            }

            // The search renderer gets no route string, so anything after the owner key in the
            // route does not reach it.
            featureRouteOwner == "search" -> {
                CozeProductionSearchRouteRenderer(
                    repositories = repositories,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            // legacyRouteIntegrationEnabled is fixed to true here whatever the route or feature
            // flags say.
            featureRouteOwner == "files" -> {
                CozeProductionFilesRouteRenderer(
                    route = route,
                    context = CozeProductionFilesRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        legacyRouteIntegrationEnabled = true,
                        routeResultBroker = sharedState.routeResultBroker,
                        navigate = navigate,
                        onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                        isTopEntry = isTopEntry,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "achievement" -> {
                CozeProductionAchievementRouteRenderer(
                    route = route,
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = onBack
                )
            }

            // The organization account scope coordinator is read from a composition local. If
            // nothing above this composition provides one, error throws IllegalStateException
            // while composing, and the settings screen is never built.
            featureRouteOwner == "settings" -> {
                CozeProductionSettingsRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionSettingsRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        appearanceController = appearanceController,
                        featureFlags = featureFlags,
                        libraBindings = libraBindings,
                        skillPurchaseChannel = skillPurchaseChannel,
                        accountScopeLifecycle = accountScopeLifecycle,
                        agentCreationViewModel = agentCreationViewModel,
                        organizationAccountScopeCoordinator =
                            LocalOrganizationAccountScopeSwitchCoordinator.current
                                ?: error(
                                    "Organization account scope switch coordinator is not available"
                                ),
                        debugPanelEnabled =
                            pluginRuntimeLocalDevelopmentBuildEnabled,
                        onOpenCodingDebugTool = onOpenCodingDebugTool,
                        avatarUploader = avatarUploader,
                        campaignRepository = sharedState.campaignRepository,
                        routeResultBroker = sharedState.routeResultBroker,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "skill" -> {
                CozeProductionSkillRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionSkillRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        purchaseChannel = skillPurchaseChannel,
                        isEnterpriseAccount = enterpriseState.isEnterprise,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            featureRouteOwner == "conversation" -> {
                CozeProductionConversationRouteRenderer(
                    route = route,
                    parsedRoute = parsedRoute,
                    context = CozeProductionConversationRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        onOpenAppRoute = onOpenAppRoute,
                        navigate = navigate,
                        onBack = onBack
                    )
                )
            }

            // Reached only when no earlier branch matched, including the featureRouteOwner "task"
            // check. Each null field of the parsed task route becomes an empty string in the
            // arguments.
            parsedRoute is CozeParsedProductionRoute.Task -> {
                // A local copy of the token holder is what the remembered ask-again lambda
                // captures. Since that lambda is keyed only on navigate, it keeps the holder it
                // captured on first composition until navigate changes.
                val routeHomeInputRequestToken = homeInputRequestToken
                CozeTaskDetailRoute(
                    args = CozeTaskDetailRouteArgs(
                        taskId = parsedRoute.taskId ?: "",
                        query = parsedRoute.query ?: "",
                        taskType = parsedRoute.taskType ?: "",
                        from = parsedRoute.from ?: ""
                    ),
                    repositories = repositories,
                    runtime = runtime,
                    navigate = navigate,
                    onBack = onBack,
                    onAskAgain = remember(navigate) {
                        {
                            // A new token asks the home screen to request input again.
                            routeHomeInputRequestToken.intValue += 1
                            // The token is incremented before navigating, so the home screen reads
                            // the new value (for example 3 becomes 4) when it composes, and sees a
                            // change even if it was shown before with the old value.
                            navigate("home")
                        }
                    }
                )
            }

            // This is the last typed branch; a route that reaches here as Chat has an owner key
            // that matched none of the featureRouteOwner strings above.
            parsedRoute is CozeParsedProductionRoute.Chat -> {
                CozeProductionChatRouteRenderer(
                    parsedRoute = parsedRoute,
                    context = CozeProductionChatRouteRenderContext(
                        repositories = repositories,
                        runtime = runtime,
                        featureFlags = featureFlags,
                        pluginRuntimeLocalDevelopmentBuildEnabled =
                            pluginRuntimeLocalDevelopmentBuildEnabled,
                        libraBindings = libraBindings,
                        featureAccessState = featureAccessStates.chat,
                        storageExpansionController = sharedState.storageExpansionController,
                        shareContract = chatShareBindings.conversation,
                        routeResultBroker = sharedState.routeResultBroker,
                        globalUnreadBadgeText = globalUnreadBadgeText,
                        onGlobalUnreadRefresh = refreshGlobalUnread,
                        currentUserId = currentUserId,
                        currentUserName = currentUserName.orEmpty(),
                        currentUserAvatarUrl = currentUserAvatarUrl.orEmpty(),
                        onSenderClick = onChatSenderClick,
                        navigate = navigate,
                        onOpenDownloadTransferPanel = onOpenDownloadTransferPanel,
                        onBack = onBack
                    )
                )
            }

            else -> CozeInvalidRoute(route = route, platform = platform, runtime = runtime, navigate = navigate)
        }
    }
}

/**
 * Implementing the composable function type (CozeProductionRouteSharedState) -> Unit lets an
 * instance be passed wherever such a composable lambda is expected and called with the shared
 * route state. Its constructor takes the repositories, runtime and platform services, the pending
 * external launch, URL, home-query and share requests with their request ids and consumed
 * callbacks, and the MutableState holders that the root and the global overlays share.
 */
internal class CozeProductionRouteTreeContent(
    private val repositories: CozeProductionRepositories,
    private val runtime: CozeRuntimeDepend,
    private val ownerScope: CoroutineScope,
    private val authPlatform: CozeProductionAuthPlatform,
    private val webContainer: AndroidWebContainerComponent,
    private val environment: CozeProductionEnvironment,
    private val externalLaunchPendingRouteStore: RuntimeExternalLaunchPendingRouteStore,
    private val initialRoute: String,
    private val externalRouteRequest: CozeProductionRouteIntent?,
    private val externalRouteRequestId: Int,
    private val externalOpenUrlRequest: String?,
    private val externalOpenUrlRequestId: Int,
    private val externalOpenUrlNativeMessageId: String?,
    private val externalHomeQuery: String?,
    private val externalHomeQueryRequestId: Int,
    private val onExternalHomeQueryConsumed: (Int) -> Unit,
    private val externalShareRequest: CozeExternalShareRequest?,
    private val externalShareCheckInProgress: Boolean,
    private val onExternalShareRequestConsumed: (Int) -> Unit,
    private val reportingConversationRoutePersistence: ConversationRoutePersistence,
    private val pluginSessionHost: CozeProductionPluginSessionHost,
    private val libraBindings: CozeLibraBindings?,
    private val launchPopupBindings: CozeLaunchPopupBindings,
    private val loginRootReplacementReasons: LoginRootReplacementReasonStore,
    private val fileTransferNavigation: FileTransferNavigationBridge,
    private val currentRouteState: MutableState<String>,
    private val accountStateRouteState: MutableState<String>,
    private val listeningNavigation: CozeProductionListeningNavigationBridge,
    private val appearanceController: CozeAppearanceController,
    private val skillPurchaseChannel: SkillPurchaseChannel,
    private val resolvedFeatureFlags: CozeFeatureFlagProvider,
    private val feedbackScreenshotPreview: @Composable (ByteArray) -> Unit,
    private val onOpenGallery: () -> Unit,
    private val avatarUploader: UserAvatarUploader,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val downloadTransferPanelVisibleState: MutableState<Boolean>,
    private val fileTransferTasksState: State<List<FileTransferTask>>,
    private val transferToastVisibleState: MutableState<Boolean>,
) : @Composable (CozeProductionRouteSharedState) -> Unit {
    // Pulls the root's inputs out of repositories, the runtime and the environment, and builds the
    // callbacks the root needs. It then emits the root content inside the AI privacy notice host,
    // and after it the transfer toast, the download panel and the favorite toast, all driven by
    // the MutableState fields from the constructor.
    @Composable
    override fun invoke(sharedState: CozeProductionRouteSharedState) {
        val authRepository = repositories.authRepository
        val clipboardCoordinator = repositories.clipboardCoordinator
        val achievementRuntimeCoordinator = repositories.achievementRuntimeCoordinator
        val achievementUiReporter = repositories.achievementUiReporter
        val enterpriseRepository = repositories.enterpriseRepository
        val onboardingRepository = repositories.onboardingRepository
        val productTrackingRouteState = repositories.productTrackingRouteState
        // This tracking reporter is created anew on every call of invoke rather than remembered.
        // Its route context comes through a reference to productTrackingRouteState.current, so
        // each report reads the route context at the moment it is sent.
        val settingsProductTrackingReporter = createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            scope = ownerScope,
            routeContextProvider = repositories.productTrackingRouteState::current,
        )
        val commerceRepository = repositories.commerceRepository
        val appSettingsRepository = repositories.appSettingsRepository
        val onboardingTracker = repositories.onboardingTracker
        // Like the settings reporter above, this onboarding reporter is built again on every call
        // of invoke.
        val onboardingNameTechnicalReporter = createProductionOnboardingNameTechnicalReporter(
            repositories.slardarReporter,
        )
        val conversationRepository = repositories.conversationRepository
        val accountScopeInitializationTracker = repositories.accountScopeInitializationTracker
        val repositoryGeneration = repositories.repositoryGeneration
        val subscriptionActivationMonitor = repositories.subscriptionActivationMonitor
        val pointsV35TopUpOwner = repositories.pointsV35TopUpOwner
        val upgradeRefundDecisionStore = repositories.upgradeRefundDecisionStore
        val teamSubscriptionSuccessMonitor = repositories.teamSubscriptionSuccessMonitor
        val organizationAccountScopeSwitcher = repositories.organizationAccountScopeSwitcher
        // Read once per call of invoke and passed positionally to the root as a plain value. The
        // redirect reporter below reads the same property again each time it runs.
        val isPrivacyConsentAgreed = authPlatform.isPrivacyConsentAgreed
        val enterprisePlanSnapshotProvider = repositories.enterprisePlanSnapshotProvider
        val currentTimeMillisProvider = repositories.currentTimeMillisProvider
        val externalOpenTechnicalReporter = repositories.externalOpenTechnicalReporter
        val shareTaskRepository = repositories.shareTaskRepository
        // The share task repository is wrapped in GetDefaultConversationIdAction only when a
        // different repository instance arrives; otherwise the same wrapper is reused.
        val shareTaskRepositoryProvider = remember(shareTaskRepository) {
            GetDefaultConversationIdAction(shareTaskRepository)
        }
        val webContainerRouteBinding = webContainer.binding
        val embeddedWebContainerBinding = webContainer.embeddedBinding
        val stability = repositories.stability
        val appStartupFmpProvider = environment.appStartupFmpProvider
        val actionExecution = repositories.actionExecution
        val transitionObserver = repositories.transitionObserver
        // Keyed on the `repositories` and `runtime` instances, so the wrapper is rebuilt only when a
        // different repositories or runtime object arrives.
        val repositoriesActionProvider = remember(repositories, runtime) {
            RepositoriesAction(repositories, runtime.logger)
        }
        // Logs only whether a route was given, never the route text. For example, stage
        // "received", request 7 and a null route give "stage=received request_id=7
        // has_route=false".
        val logExternalLaunchStage = remember(runtime) {
            { stage: String, requestId: Int, route: String? ->
                runtime.logger.log(
                    CozeLogLevel.Info,
                    "ExternalLaunchBridge",
                    "stage=$stage request_id=$requestId has_route=${route != null}",
                )
            }
        }
        // This logger and the next differ only in their log tag, which keeps share authorization
        // lines apart from share diagnostic lines.
        val logExternalShareAuthInfo = remember(runtime) {
            { message: String ->
                runtime.logger.log(CozeLogLevel.Info, "ExternalShareAuth", message)
            }
        }
        val logExternalShareDiagInfo = remember(runtime) {
            { message: String ->
                runtime.logger.log(CozeLogLevel.Info, "ExternalShareDiag", message)
            }
        }
        // Every redirect decision is reported with the fixed platform string "android". The
        // privacy consent flag is read from authPlatform at the moment of each report, not when
        // the lambda was built.
        val reportInitialRedirect = remember(runtime, repositories, ownerScope, authPlatform) {
            { decision: HomeInitialRedirectDecision ->
                reportConversationsInitialRedirect(
                    "android",
                    runtime.tracker,
                    repositories.slardarReporter,
                    ownerScope,
                    authPlatform.isPrivacyConsentAgreed,
                    decision,
                )
            }
        }
        // Returns the stored conversation route for the cached user and the current organization.
        // It returns null when there is no cached user info or when the user id is empty or only
        // whitespace, so "  " gives null and nothing is read.
        val readCachedConversationRoute = remember(
            repositories,
            reportingConversationRoutePersistence,
        ) {
            {
                // Only a logged-in user with a non-blank id has a stored route.
                val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                    .takeIf { it.isNotBlank() }
                userId?.let {
                    reportingConversationRoutePersistence.read(
                        it,
                        repositories.enterpriseRepository.currentOrganizationId(),
                    )
                }
            }
        }
        // The in-memory currentRouteState is updated first and on every call, so the toast hosts
        // below follow the route even when nothing is saved. The route is written to persistence
        // only for a non-blank cached user id, keyed by that id and the current organization.
        val writeCachedConversationRoute = remember(
            repositories,
            reportingConversationRoutePersistence,
        ) {
            { route: String ->
                currentRouteState.value = route
                val userId = repositories.authRepository.cachedUserInfo?.userId.orEmpty()
                if (userId.isNotBlank()) {
                    reportingConversationRoutePersistence.write(
                        userId,
                        repositories.enterpriseRepository.currentOrganizationId(),
                        route,
                    )
                }
            }
        }
        // Remembered with no keys, so the same lambda lives as long as this composition. A null
        // route is stored as an empty string.
        val writeAccountStateCurrentRoute = remember {
            { route: String? -> accountStateRouteState.value = route.orEmpty() }
        }
        // Failures of the organization account scope switch are logged at error level together
        // with the throwable. The stale case below only logs a warning and has no throwable to
        // attach.
        val organizationAccountScopeErrorLogger = remember(runtime) {
            { error: Throwable ->
                runtime.logger.log(
                    CozeLogLevel.Error,
                    "OrganizationAccountScopeSwitch",
                    "Organization account scope switch failed",
                    error,
                )
            }
        }
        val organizationAccountScopeStaleLogger = remember(runtime) {
            { runtime.logWarn("Organization account scope switch became stale") }
        }
        // Arguments are positional, so their order must match the parameter order exactly.
        // `conversationRepository` fills two separate parameters. The AI privacy notice host gives the pages the
        // confirmation the chat input asks before its first send (opening the policy through the web container).
        CozeAiPrivacyNoticeHost(repositories, runtime, webContainer.service) { CozeProductionRootContent(
            authRepository,
            enterpriseRepository,
            onboardingRepository,
            commerceRepository,
            appSettingsRepository,
            onboardingTracker,
            onboardingNameTechnicalReporter,
            productTrackingRouteState,
            repositoriesActionProvider,
            conversationRepository,
            conversationRepository,
            accountScopeInitializationTracker,
            repositoryGeneration,
            isPrivacyConsentAgreed,
            enterprisePlanSnapshotProvider,
            currentTimeMillisProvider,
            achievementRuntimeCoordinator,
            achievementUiReporter,
            externalLaunchPendingRouteStore,
            initialRoute,
            true,
            externalRouteRequest,
            externalRouteRequestId,
            externalOpenUrlRequest,
            externalOpenUrlRequestId,
            externalOpenUrlNativeMessageId,
            false,
            externalOpenTechnicalReporter,
            logExternalLaunchStage,
            externalHomeQuery,
            externalHomeQueryRequestId,
            onExternalHomeQueryConsumed,
            externalShareRequest,
            externalShareCheckInProgress,
            onExternalShareRequestConsumed,
            logExternalShareAuthInfo,
            logExternalShareDiagInfo,
            shareTaskRepositoryProvider,
            reportInitialRedirect,
            null,
            readCachedConversationRoute,
            writeCachedConversationRoute,
            writeAccountStateCurrentRoute,
            null,
            null,
            webContainerRouteBinding,
            embeddedWebContainerBinding,
            null,
            false,
            pluginSessionHost,
            stability,
            false,
            appStartupFmpProvider,
            actionExecution,
            transitionObserver,
            subscriptionActivationMonitor,
            pointsV35TopUpOwner,
            upgradeRefundDecisionStore,
            appSettingsRepository,
            teamSubscriptionSuccessMonitor,
            settingsProductTrackingReporter,
            organizationAccountScopeSwitcher,
            organizationAccountScopeErrorLogger,
            organizationAccountScopeStaleLogger,
            libraBindings,
            // Over the routes: the rating prompt, and the storage expansion purchase panel that the drive pages open
            // through the shared controller.
            { navigate ->
                ratingPromptSlot(
                    repositories = repositories,
                    runtime = runtime,
                )(navigate)
                // Rendered in the same overlay slot right after the rating prompt. It uses the
                // storage expansion controller from the shared route state, so a drive page that
                // opens the purchase through that controller shows it here. The account session
                // flow is collected as State, so a session change recomposes the section.
                StorageExpansionPurchaseSection(
                    sharedState.storageExpansionController, repositories, rememberCommercePaymentScopeController(repositories, runtime),
                    rememberPresentedWebPageAction(runtime, openAgreementPage), runtime, ownerScope,
                    repositories.authRepository.accountSessionState.collectAsState(),
                ).Content()
            },
            clipboardCoordinator,
            launchPopupBindings,
            loginRootReplacementReasons,
            { route, identityResolved, navigate, onBack -> RuntimeAppRouteContent(
                fileTransferNavigation = fileTransferNavigation,
                listeningNavigation = listeningNavigation,
                repositories = repositories,
                authPlatform = authPlatform,
                runtime = runtime,
                webContainer = webContainer,
                environment = environment,
                appearanceController = appearanceController,
                sharedState = sharedState,
                skillPurchaseChannel = skillPurchaseChannel,
                resolvedFeatureFlags = resolvedFeatureFlags,
                feedbackScreenshotPreview = feedbackScreenshotPreview,
                onOpenGallery = onOpenGallery,
                avatarUploader = avatarUploader,
                externalShareRequest = externalShareRequest,
                onExternalShareRequestConsumed = onExternalShareRequestConsumed,
                onOpenAppRoute = onOpenAppRoute,
                reportingConversationRoutePersistence = reportingConversationRoutePersistence,
                downloadTransferPanelVisibleDelegate = downloadTransferPanelVisibleState,
            )(route, identityResolved, navigate, onBack) },
        ) }
        // Emitted after the root, fed by the shared route and transfer-task states. Progress is
        // suppressed while the download panel is open. Opening the panel only sets
        // downloadTransferPanelVisibleState, which the panel host below reads, and the toast's own
        // visibility is written back to transferToastVisibleState for the favorite toast host.
        GlobalFileTransferToastHost(
            tasks = fileTransferTasksState.value,
            currentRoute = currentRouteState.value,
            onOpenTransferList = fileTransferNavigation::openTransferList,
            progressSuppressed = downloadTransferPanelVisibleState.value,
            onOpenDownloadPanel = { downloadTransferPanelVisibleState.value = true },
            onVisibilityChanged = { visible -> transferToastVisibleState.value = visible },
        )
        // Shown or hidden only through downloadTransferPanelVisibleState. Dismissing it clears
        // that flag, and going home clears the flag first and then asks the file transfer
        // navigation to open home.
        GlobalFileDownloadTransferPanelHost(
            visible = downloadTransferPanelVisibleState.value,
            fileTransferRepository = repositories.fileTransferRepository,
            fileService = runtime.file,
            currentTimeMillis = repositories.currentTimeMillisProvider,
            shareFailureReporter = createCozeProductionFileTransferShareFailureReporter(
                slardar = repositories.slardarReporter,
                logger = runtime.logger,
            ),
            onDismiss = { downloadTransferPanelVisibleState.value = false },
            onGoHome = {
                downloadTransferPanelVisibleState.value = false
                fileTransferNavigation.openHome()
            },
        )
        // Favorite toasts are told a transfer overlay is visible when either the transfer toast or
        // the download panel is showing. For example, toast hidden and panel open gives true. The
        // navigation bridge is wrapped in FileTransferNavigationRef once per bridge instance.
        GlobalFavoriteToastHost(
            fileEvents = repositories.favoriteRepository.fileFavoriteOperationEvents,
            mediaEvents = repositories.filesRepository.getFavoriteOperationEvents(),
            currentRoute = currentRouteState.value,
            transferOverlayVisible = transferToastVisibleState.value || downloadTransferPanelVisibleState.value,
            fileTransferNavigation = remember(fileTransferNavigation) { FileTransferNavigationRef(fileTransferNavigation) },
            productEventReporter = remember(runtime.tracker, ownerScope, repositories.productTrackingRouteState) {
                // Unlike the settings reporter made at the top of invoke, this reporter is
                // remembered. It is rebuilt only when the tracker, the scope or the route state
                // object changes.
                createProductionProductEventReporter(
                    tracker = runtime.tracker,
                    scope = ownerScope,
                    routeContextProvider = repositories.productTrackingRouteState::current,
                )
            },
        )
    }
}

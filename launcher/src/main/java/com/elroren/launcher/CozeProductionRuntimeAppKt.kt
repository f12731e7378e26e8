/*
 * Builds the production root of the app and hands it to CozeProductionRuntimeAppComposable through
 * CompositionLocals. Feature flags come from the passed provider, with remote settings layered on
 * top once privacy consent is given; cached values are applied first and refreshed values after.
 * The repositories must exist before the web container, because its host, session context and
 * bridge read the repositories' account-generation tracker; the plugin session host is then built
 * from both. Long-lived objects are created with remember and keyed on their inputs, and each
 * closeable one has a DisposableEffect that closes the old instance when its keys change or the
 * composition ends. Changes in the account generation are streamed into the web engine for as long
 * as the container lives.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.data.externallaunch.RuntimeExternalLaunchPendingRouteStore
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.auth.UserAvatarUploadImage
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.chat.LocalChatMarkdownRichRenderCapability
import com.elroren.feature.files.LocalCozeFileViewerBlockingDispatcher
import com.elroren.feature.files.LocalCozeFileViewerNetworkFetcher
import com.elroren.feature.listening.ListeningBackgroundUiPermissionResult
import com.elroren.platform.android.account.AndroidTtAccountAvatarGateway
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.account.CozeAccountSession
import com.elroren.runtime.coroutines.AppDispatchers
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.permission.CozePermission
import com.elroren.runtime.permission.CozePermissionStatus
import com.elroren.ui.components.avatar.LocalCozeSvgImageLoader
import com.elroren.ui.components.avatar.rememberCozeSvgImageLoader
import com.elroren.ui.components.lottie.LocalCozeLottieResourceLoader
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.LocalCozeToastHostState
import com.elroren.ui.components.toast.rememberCozeToastHostState
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.image.LocalCozeAnimatedImageBlockingDispatcher
import com.elroren.ui.image.LocalCozeAnimatedImageNetworkFetcher
import com.elroren.ui.image.LocalCozeImageTelemetryObserver
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import com.elroren.ui.platform.CozePlatformHostActions
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.voice.LocalVoiceTechnicalEventReporter
import com.elroren.web.WebContainerEngine
import com.elroren.web.WebContainerService
import com.elroren.web.android.AndroidWebBridgePlatformPort
import com.elroren.web.android.AndroidWebCapability
import com.elroren.web.android.AndroidWebHost
import com.elroren.web.android.AndroidWebMediaPermission
import com.elroren.web.android.AndroidWebSessionContent
import com.elroren.web.android.rememberAndroidWebFileChooser
import com.elroren.web.android.rememberAndroidWebMediaPermissionHandler
import com.elroren.web.bridge.AnnieXBridgeDispatcher
import com.elroren.web.bridge.AnnieXBridgeHandlers
import com.elroren.web.bridge.WebBridgeAccountSessionPort
import com.elroren.web.bridge.WebBridgeAccountUnregisterPort
import com.elroren.web.bridge.WebBridgeAppConfiguration
import com.elroren.web.bridge.WebBridgeCommonParameters
import com.elroren.web.bridge.WebBridgePorts
import com.elroren.web.host.WebSessionId
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.plan.WebSessionContextProvider
import com.elroren.web.presentation.EmbeddedWebContainerBinding
import com.elroren.web.presentation.WebContainerPresentationController
import com.elroren.web.presentation.WebContainerRouteBinding
import com.elroren.web.session.WebContainerCoordinator
import com.elroren.web.system.RuntimeWebSystemSurfacePort
import com.elroren.web.telemetry.WebPlatform
import com.elroren.web.time.MonotonicWebClock
import kotlinx.coroutines.Dispatchers
import java.util.UUID

/**
 * Composes the whole production runtime. The defaults give disabled feature flags, no route
 * persistence and the NativePay purchase channel. Several launch inputs are passed on under
 * different names, as the comment at the inner call explains.
 */
@Composable
internal fun CozeProductionRuntimeApp(
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    appDispatchers: AppDispatchers,
    authPlatform: CozeProductionAuthPlatform,
    appearanceController: CozeAppearanceController,
    initialRouteUrl: String? = null,
    initialRouteIntent: CozeProductionRouteIntent? = null,
    routeRequestId: Int = 0,
    initialSidebarTab: String? = null,
    initialSidebarTabRequestId: Int = 0,
    initialChatId: String? = null,
    initialShareText: String? = null,
    shareRequestVersion: Int = 0,
    shareRequest: CozeExternalShareRequest? = null,
    openShareOnLaunch: Boolean = false,
    onImagePicked: (@Composable (ByteArray) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onPermissionChanged: (Int) -> Unit = {},
    onBack: (Int) -> Unit = {},
    purchaseChannel: SkillPurchaseChannel? = SkillPurchaseChannel.NativePay,
    featureFlagProvider: CozeFeatureFlagProvider = CozeFeatureFlags.Disabled,
    routePersistence: ConversationRoutePersistence = NoopConversationRoutePersistence,
    onRouteChanged: ((AppRoute) -> Unit)? = null,
) {
    // Remembered without keys, so it keeps its state when the runtime or environment changes. The
    // account-unregister bridge port writes a reason into it, and the inner composable reads it.
    val loginRootReplacementReasons = remember { LoginRootReplacementReasonStore() }
    // Keyed on runtime, so a replaced runtime is closed as soon as a new one arrives, not only
    // when the composition leaves.
    DisposableEffect(runtime) {
        onDispose {
            // Only a runtime that holds platform resources (AutoCloseable) has anything to close.
            (runtime as? AutoCloseable)?.close()
        }
    }
    // Tied to this composition and cancelled when it leaves. The repositories, web engine, plugin
    // host, feedback overlay and image telemetry all run their work in it.
    val scope = rememberCoroutineScope()
    // The chat's network check reads the device's network state, and hears disconnects, while this scope lives.
    LaunchedEffect(scope, runtime) { configureGlobalNetworkAvailability(scope, runtime) }
    // Starts empty and is reset to empty whenever runtime or environment changes. Until the effect
    // below fills it, only the passed provider's values apply.
    var remoteFeatureFlagOverrides by remember(
        runtime,
        environment,
    ) {
        mutableStateOf(emptyMap<String, Boolean>())
    }
    // Reads through the runtime's HTTP client and key-value store. The device id is wrapped in a
    // lambda, so it is read when a request is made rather than once at remember time.
    val remoteFeatureFlags = remember(
        runtime,
        environment,
    ) {
        CozeByteGateFeatureFlagSource(
            runtime.http,
            runtime.kv,
            {
                environment.appSettingsDeviceParamsProvider().deviceId
            },
        )
    }
    // A new overrides map yields a new resolved provider. That in turn rebuilds libraBindings, and
    // the new provider is passed to the inner composable, so flag changes from a refresh reach the
    // UI.
    val resolvedFeatureFlags = remember(
        featureFlagProvider,
        remoteFeatureFlagOverrides,
    ) {
        featureFlagProvider.withOverrides(remoteFeatureFlagOverrides)
    }
    // Each binding is a lambda that queries the resolved flags when called, passing true for the
    // plan selector and false for the paywall agree check as the second argument. Because the
    // lambdas capture resolvedFeatureFlags, this block must be re-keyed on it so they stay
    // current.
    val libraBindings = remember(resolvedFeatureFlags) {
        CozeLibraBindings(
            upgradePaymentDialogPlanSelector = {
                resolvedFeatureFlags.isEnabled(
                    "app_upgrade_payment_dialog_plan_selector",
                    true,
                )
            },
            paywallAgreeCheck = {
                resolvedFeatureFlags.isEnabled(
                    "space.mobile.paywall_agree_check",
                    false,
                )
            },
        )
    }
    // The consent check runs only when the effect starts. If consent is agreed later, nothing here
    // fetches until remoteFeatureFlags or authPlatform change and the effect restarts.
    LaunchedEffect(remoteFeatureFlags, authPlatform) {
        // 隐私授权前不请求 Settings。
        if (!authPlatform.isPrivacyConsentAgreed()) {
            return@LaunchedEffect
        }
        // The shared remote flag keys, plus one extra key that only this app requests.
        val requestKeys = SETTINGS_ANDROID_REMOTE_FEATURE_FLAG_KEYS + "space_coding_debug"
        // Cached values are applied first, so flags from an earlier run are in force while the
        // network refresh is in flight.
        remoteFeatureFlagOverrides = remoteFeatureFlags.readCached(requestKeys)
        // On success the refreshed map replaces the overrides wholesale rather than merging with
        // the cached map. On failure a warning is logged and the cached overrides stay in place.
        remoteFeatureFlags
            .refreshWithRetries(requestKeys)
            .onSuccess { refreshedFlags ->
                remoteFeatureFlagOverrides = refreshedFlags
            }.onFailure { error ->
                runtime.logger.log(
                    CozeLogLevel.Warn,
                    "CozeProductionRuntimeApp",
                    "ByteGate feature flags refresh failed: ${error.message}",
                    error,
                )
            }
    }
    val webContext = LocalContext.current
    // Main.immediate runs dispatched work at once when the caller is already on the main thread,
    // instead of posting it to the main queue.
    val mainDispatcher = Dispatchers.Main.immediate
    // Uses the runtime's HTTP client on the blocking dispatcher and serves only album saves.
    // Plugin resources, animated images and the file viewer use a separate fetcher built on the
    // repositories' client.
    val imageAlbumNetworkFetcher = remember(runtime.http, appDispatchers.blocking) {
        AndroidUiNetworkFetcher(
            runtime.http,
            appDispatchers.blocking,
        )
    }
    // Saving an image downloads it through the album fetcher's fetchBytes and writes it using the
    // application context on the blocking dispatcher.
    val platformHostActions = remember(webContext, appDispatchers.blocking, imageAlbumNetworkFetcher) {
        CozePlatformHostActions(
            saveImageToAlbum = { url ->
                saveAndroidImageToAlbum(
                    webContext.applicationContext,
                    url,
                    appDispatchers.blocking,
                    imageAlbumNetworkFetcher::fetchBytes,
                )
            },
        )
    }
    val avatarGateway = remember(webContext) { AndroidTtAccountAvatarGateway(webContext) }
    // Adapts the account avatar gateway to the uploader interface. Only the image content is
    // forwarded, and the gateway's Result is returned unchanged.
    val avatarUploader = remember(avatarGateway) {
        object : UserAvatarUploader {
            override suspend fun uploadAvatar(
                image: UserAvatarUploadImage,
            ): Result<String> = avatarGateway.uploadAvatar(image.content)
        }
    }
    // One renderer per context and main dispatcher. The effect below closes it when either changes
    // or the composition leaves.
    val androidMarkdownRichRenderer = remember(webContext, mainDispatcher) {
        AndroidChatMarkdownRichRenderer(
            webContext,
            mainDispatcher,
        )
    }
    DisposableEffect(androidMarkdownRichRenderer) {
        onDispose {
            androidMarkdownRichRenderer.close()
        }
    }
    // Detected once for the composition's lifetime, because the remember has no keys.
    val webCapability = remember { AndroidWebCapability.detect() }
    val webFileChooser = rememberAndroidWebFileChooser()
    val permissionRequester = LocalCozePermissionRequester.current
    // Requests the permissions one at a time in the order the page asked for them, and all stops
    // at the first denial. For example, with [Camera, Microphone] and the camera denied, the
    // result is false and the microphone is never requested.
    val webMediaPermissionHandler =
        rememberAndroidWebMediaPermissionHandler { permissions ->
            permissions.all { permission ->
                val usage =
                    when (permission) {
                        AndroidWebMediaPermission.Camera -> CozePermissionUsage.Camera
                        AndroidWebMediaPermission.Microphone -> CozePermissionUsage.Microphone
                    }
                permissionRequester.checkAndRequest(usage).granted
            }
        }
    // Rebuilt whenever any key changes, including a new enterprise store bridge each time. The
    // DisposableEffect below closes the previous set.
    val repositories =
        remember(runtime, environment, scope, appDispatchers, webContext) {
            createCozeProductionRepositories(
                runtime,
                environment,
                scope,
                appDispatchers,
                createIonicEnterpriseStoreBridge(
                    webContext.applicationContext,
                    appDispatchers.blocking,
                ),
            )
        }
    // Wraps the caller's route persistence so it reports to Slardar tagged as Android. It is
    // rebuilt if the persistence or the reporter changes.
    val reportingRoutePersistence =
        remember(routePersistence, repositories.slardarReporter) {
            reportingConversationRoutePersistence(
                routePersistence,
                ConversationRoutePersistencePlatform.Android,
                repositories.slardarReporter,
            )
        }
    // Runs after every successful recomposition, so the binding is repeated each time. It applies
    // only when the login tracker is a RuntimeAuthLoginTracker; any other tracker is left unbound.
    SideEffect {
        (authPlatform.loginTracker as? RuntimeAuthLoginTracker)?.bindSlardarReporter(
            repositories.slardarReporter,
            environment.slardarEnvironment,
        )
    }
    DisposableEffect(repositories) {
        onDispose {
            repositories.close()
        }
    }
    // Each connectivity change of the app's recovery state goes to Slardar while this runtime and reporter live.
    LaunchedEffect(runtime, repositories.slardarReporter) {
        // Receives the effect's own coroutine scope rather than the composition scope, so
        // restarting the effect cancels the earlier observers.
        launchGlobalInitTechnicalObservers(this, runtime, createCozeProductionGlobalInitTechnicalReporter(repositories.slardarReporter))
    }
    // Built once per key set. Every piece below shares one host and one clock, and the result
    // bundles the engine, the service and two render bindings. Because the host reads the
    // repositories' tracker, the container is also rebuilt when the repositories are.
    val webContainer =
        remember(
            scope,
            environment,
            runtime,
            repositories,
            webContext,
            webFileChooser,
            webMediaPermissionHandler,
            webCapability,
        ) {
            // The host gets the auth token, cookies for each origin and the current account
            // generation, and it uses the file chooser and media permission handler above for page
            // requests.
            val host =
                AndroidWebHost(
                    authTokenProvider = environment.xTtTokenProvider,
                    authCookieProvider = { origin ->
                        environment.currentAccountWebCookiesProvider(origin.host)
                    },
                    accountGenerationProvider =
                        repositories.accountScopeInitializationTracker::currentGeneration,
                    fileChooser = webFileChooser,
                    mediaPermissionHandler = webMediaPermissionHandler::invoke,
                    capability = webCapability,
                )
            val webPresentationController = WebContainerPresentationController()
            val webClock = MonotonicWebClock
            // Reads the generation on each call, so each new session context carries the account
            // generation current at that moment.
            val webSessionContextProvider =
                WebSessionContextProvider {
                    WebSessionContext(
                        repositories.accountScopeInitializationTracker.currentGeneration(),
                    )
                }
            // Page toast requests go to the global CozeToastManager with the page's message and
            // duration, not to the toast host state provided below.
            val webHostPlatformPort =
                AndroidWebBridgePlatformPort(
                    webContext,
                    host,
                    { request ->
                        CozeToastManager.showText(
                            request.message,
                            request.durationMillis,
                        )
                    },
                    mainDispatcher,
                )
            val webBridgeHandlers =
                AnnieXBridgeHandlers(
                    WebBridgePorts(
                        runtime.account,
                        object : WebBridgeAccountSessionPort {
                            // Adds user info to the runtime session, preferring the cached value.
                            // Without a cached value it fetches with false as the argument, and if
                            // that fetch fails it passes null.
                            override suspend fun currentSession(): CozeAccountSession {
                                val session = runtime.account.currentSession()
                                val userInfo =
                                    repositories.authRepository.cachedUserInfo
                                        ?: repositories.authRepository.getUserInfo(false).getOrNull()
                                return session.withWebBridgeUserInfo(userInfo)
                            }
                        },
                        object : WebBridgeAccountUnregisterPort {
                            // The reason is recorded before the unregister call, so it stays set
                            // even when that call fails. getOrThrow then rethrows the failure to
                            // the bridge caller.
                            override suspend fun complete() {
                                loginRootReplacementReasons.markLoginRootReplacementReason(
                                    LoginRootReplacementReason.AccountUnregister,
                                )
                                repositories.authRepository.completeAccountUnregister().getOrThrow()
                            }
                        },
                        runtime.device,
                        runtime.settings,
                        runtime.http,
                        runtime.file,
                        runtime.kv,
                        runtime.tracker,
                        webHostPlatformPort,
                        WebBridgeAppConfiguration(
                            environment.appId,
                            environment.appName,
                        ),
                        object : WebBridgeCommonParameters {
                            // Evaluated on each bridge call, so the parameters reflect the
                            // environment's values at that moment.
                            override suspend fun values(): Map<String, String> = environment.webBridgeCommonParameters()
                        },
                    ),
                )
            // Each new web session gets a random UUID string as its id.
            val webContainerCoordinator =
                WebContainerCoordinator {
                    WebSessionId(UUID.randomUUID().toString())
                }
            // The bridge handlers are registered as a map, and the dispatcher uses the same
            // monotonic clock instance as the engine.
            val webBridgeDispatcher =
                AnnieXBridgeDispatcher(
                    webBridgeHandlers.asMap(),
                    clock = webClock,
                )
            // The engine runs in the composition scope and takes the coordinator, host, bridge
            // dispatcher, session context, presentation controller and system web surface. Its
            // telemetry is tagged as Android.
            val webContainerEngine =
                WebContainerEngine(
                    scope,
                    webContainerCoordinator,
                    host,
                    webBridgeDispatcher,
                    webSessionContextProvider,
                    webPresentationController,
                    RuntimeWebSystemSurfacePort(runtime.systemWeb),
                    clock = webClock,
                    telemetry =
                        createCozeProductionWebTelemetry(
                            runtime,
                            scope,
                            WebPlatform.Android,
                        ),
                    platform = WebPlatform.Android,
                )
            // The service wraps the engine. Both the full-route binding and the embedded binding
            // open sessions through it and render them with the same host.
            val webContainerService = WebContainerService(webContainerEngine)
            // The route binding gets a failure handler for presentation errors. The embedded
            // binding also forwards top-bar visibility and the privacy-consent state to the
            // session content.
            AndroidWebContainerComponent(
                webContainerEngine,
                webContainerService,
                WebContainerRouteBinding(
                    webContainerService,
                    productionWebPresentationFailureHandler(runtime),
                ) { sessionId, modifier, motion ->
                    AndroidWebSessionContent(
                        host,
                        sessionId,
                        modifier,
                        motion,
                    )
                },
                EmbeddedWebContainerBinding(
                    webContainerService,
                ) { sessionId, modifier, pageMotion, topBarVisible, privacyConsentAgreed ->
                    AndroidWebSessionContent(
                        host,
                        sessionId,
                        modifier,
                        pageMotion,
                        topBarVisible,
                        privacyConsentAgreed,
                    )
                },
            )
        }
    // Disposes the engine of a replaced container, or of the current one when the composition
    // leaves.
    DisposableEffect(webContainer) {
        onDispose {
            webContainer.engine.dispose()
        }
    }
    // Forwards every account generation to the engine. The collection restarts against the new
    // objects if the container or the tracker changes.
    LaunchedEffect(
        webContainer,
        repositories.accountScopeInitializationTracker,
    ) {
        val generations = repositories.accountScopeInitializationTracker.generations
        val engine = webContainer.engine
        generations.collect { generation ->
            engine.onAccountGenerationChanged(generation)
        }
    }
    val repositoryFullscreenPluginUiHostContextProvider = rememberFullscreenPluginUiHostContextProvider()
    // Only the listed keys cause a rebuild. The reporter, the tracker's generation function, the
    // platform, the rollout config, the sandbox client and the panel gateway URL are read only
    // when the host is built.
    val pluginSessionHost =
        remember(
            runtime,
            repositories.httpClient,
            repositories.pluginRuntimeResourceStore,
            repositories.pluginRuntimeGatewayApis,
            repositories.pluginRuntimeReleasePackageRepository,
            repositories.pluginDraftPublisher,
            repositories.conversationRepository,
            repositories.cloudDriveRepository,
            repositories.actionExecution,
            repositories.transitionObserver,
            webContainer.service,
            scope,
            environment.appApiBaseUrl,
            environment.cozeWebBaseUrl,
            environment.cozeWebAdditionalHeadersProvider,
            repositoryFullscreenPluginUiHostContextProvider,
        ) {
            createCozeProductionPluginSessionHost(
                runtime,
                repositories.httpClient,
                repositories.pluginRuntimeResourceStore,
                webContainer.service,
                scope,
                repositories.transitionObserver,
                repositories.actionExecution,
                repositories.slardarReporter,
                repositories.pluginRuntimeGatewayApis,
                repositories.conversationRepository,
                repositories.cloudDriveRepository,
                repositories.pluginDraftPublisher,
                repositories.pluginRuntimeReleasePackageRepository,
                repositories.accountScopeInitializationTracker::currentGeneration,
                environment.platform,
                environment.pluginRuntimeRolloutConfig,
                environment.appApiBaseUrl,
                environment.cozeWebBaseUrl,
                environment.cozeWebAdditionalHeadersProvider,
                repositoryFullscreenPluginUiHostContextProvider,
                environment.sandboxJsonRpcClient,
                environment.panelGatewayWebSocketUrl,
            )
        }
    // Built on the repositories' HTTP client. Animated images use its fetchBytes and the file
    // viewer uses its fetchFile, so both share one fetcher.
    val pluginResourceNetworkFetcher =
        remember(repositories.httpClient, appDispatchers.blocking) {
            AndroidUiNetworkFetcher(
                repositories.httpClient,
                appDispatchers.blocking,
            )
        }
    // Keeps pending external-launch routes in the runtime key-value store, using the environment's
    // clock.
    val externalLaunchPendingRouteStore =
        remember(runtime.kv, environment.currentTimeMillisProvider) {
            RuntimeExternalLaunchPendingRouteStore(
                runtime.kv,
                environment.currentTimeMillisProvider,
            )
        }

    // Kept as a remembered reference, so the provided fetcher changes only when the underlying
    // fetcher changes.
    val animatedImageNetworkFetcher =
        remember(pluginResourceNetworkFetcher) {
            pluginResourceNetworkFetcher::fetchBytes
        }
    val lottieResourceLoader =
        remember(repositories.httpClient) {
            createCozeLottieResourceLoader(repositories.httpClient)
        }
    val fileViewerNetworkFetcher =
        remember(pluginResourceNetworkFetcher) {
            pluginResourceNetworkFetcher::fetchFile
        }
    // The active route and the navigation route start from the same URL, or an empty string, but
    // are separate states. Without keys, a later initialRouteUrl does not reset either of them.
    val activeRouteState = remember { mutableStateOf(initialRouteUrl ?: "") }
    val activeRoute by activeRouteState
    val navigationRouteState = remember { mutableStateOf(initialRouteUrl ?: "") }
    // 摇一摇反馈浮层绑定当前路由，离开组合时解绑。
    DisposableEffect(repositories, runtime, mainDispatcher, onClose, onImagePicked) {
        // The route lambda reads activeRoute each time it is called, so the overlay sees the
        // current route. Route changes therefore need no rebind; activeRoute is not among the
        // effect's keys.
        val feedbackOverlayHandle =
            AndroidFeedbackShakeOverlayController.bind(
                repositories,
                runtime,
                scope,
                mainDispatcher,
                { activeRoute },
                onClose,
                onImagePicked,
            )
        onDispose {
            feedbackOverlayHandle.dispose()
        }
    }
    // Derived from the active route, the canonical route of the launch intent and the route
    // request id.
    val displayedListeningRouteRequestId =
        rememberDisplayedListeningRouteRequestId(
            activeRoute,
            initialRouteIntent?.canonicalRoute,
            routeRequestId,
        )
    // Collected with lifecycle awareness, so updates pause while the lifecycle is below started.
    // The State itself is handed down to the inner composable.
    val fileTransferTasks = repositories.fileTransferRepository.tasks.collectAsStateWithLifecycle()
    // These navigation bridges and visibility flags have no keys and live as long as the
    // composition, shared with the inner composable.
    val channelNavigationEvents = remember { FileTransferNavigationBridge() }
    val transferToastVisible = remember { mutableStateOf(false) }
    val downloadTransferPanelVisible = remember { mutableStateOf(false) }
    val listeningNavigationBridge = remember { CozeProductionListeningNavigationBridge() }
    val svgNetworkFetcher =
        remember(runtime.http) {
            createCozeSvgNetworkFetcher(runtime.http)
        }
    val appSvgImageLoader = rememberCozeSvgImageLoader(svgNetworkFetcher)
    // Tagged with the platform "android". The consent check is passed as a function, not a value,
    // so consent is checked each time the observer calls it.
    val imageTelemetryObserver =
        remember(runtime.tracker, scope, authPlatform) {
            createRuntimeCozeImageTelemetryObserver(
                "android",
                runtime.tracker,
                scope,
                authPlatform.isPrivacyConsentAgreed,
            )
        }
    // Requests the notification permission when called. The result reports true only when the
    // status is Granted; any other status gives false.
    val prepareListeningBackgroundUi =
        remember(runtime.permission) {
            suspend {
                ListeningBackgroundUiPermissionResult(
                    runtime.permission.request(CozePermission.Notifications) ==
                        CozePermissionStatus.Granted,
                )
            }
        }
    // The points-modal flag is read through a lambda on each call, so it follows refreshed flag
    // values.
    val launchPopupBindings =
        rememberCozeLaunchPopupBindings(
            repositories,
            runtime,
            CozeProductionPlatform.Android,
            {
                resolvedFeatureFlags.isEnabled("space.mobile.commerce.android_points_modal")
            },
        )
    // Everything below reads these providers, so they must be set before the inner composable's
    // content runs. A new toast host state and browser-task refresh state are remembered here for
    // the whole composition.
    CompositionLocalProvider(
        LocalCozeToastHostState provides rememberCozeToastHostState(),
        LocalChatMarkdownRichRenderCapability provides androidMarkdownRichRenderer,
        LocalCozeBackgroundDispatcher provides appDispatchers.background,
        LocalCozeBlockingDispatcher provides appDispatchers.blocking,
        // AnimatedImage 只注入 blocking 线程池。
        LocalCozeAnimatedImageBlockingDispatcher provides appDispatchers.blocking,
        LocalCozeAnimatedImageNetworkFetcher provides animatedImageNetworkFetcher,
        LocalCozeLottieResourceLoader provides lottieResourceLoader,
        LocalCozeFileViewerBlockingDispatcher provides appDispatchers.blocking,
        LocalCozeFileViewerNetworkFetcher provides fileViewerNetworkFetcher,
        LocalCozeImageTelemetryObserver provides imageTelemetryObserver,
        LocalCozeSvgImageLoader provides appSvgImageLoader,
        LocalCozePlatformHostActions provides platformHostActions,
        LocalCozeProductionPlatform provides CozeProductionPlatform.Android,
        LocalVoiceTechnicalEventReporter provides repositories.voiceTechnicalEventReporter,
        LocalPluginRuntimeSessionHost provides pluginSessionHost,
        LocalBrowserTaskRefreshState provides remember { BrowserTaskRefreshState() },
    ) {
        // The launch inputs arrive under these parameter names: the sidebar tab, chat id and
        // share text carry the external open URL, its native message id and the home query;
        // onPermissionChanged/onBack report a consumed home query/share request, onClose opens
        // the gallery and onImagePicked previews the feedback screenshot.
        CozeProductionRuntimeAppComposable(
            displayedListeningRouteRequestId = displayedListeningRouteRequestId,
            repositories = repositories,
            runtime = runtime,
            environment = environment,
            prepareListeningBackgroundUi = prepareListeningBackgroundUi,
            listeningNavigation = listeningNavigationBridge,
            currentRouteState = activeRouteState,
            webContainer = webContainer,
            accountStateRouteState = navigationRouteState,
            ownerScope = scope,
            authPlatform = authPlatform,
            externalLaunchPendingRouteStore = externalLaunchPendingRouteStore,
            initialRoute = initialRouteUrl.orEmpty(),
            externalRouteRequest = initialRouteIntent,
            externalRouteRequestId = routeRequestId,
            externalOpenUrlRequest = initialSidebarTab,
            externalOpenUrlRequestId = initialSidebarTabRequestId,
            externalOpenUrlNativeMessageId = initialChatId,
            externalHomeQuery = initialShareText,
            externalHomeQueryRequestId = shareRequestVersion,
            onExternalHomeQueryConsumed = onPermissionChanged,
            externalShareRequest = shareRequest,
            externalShareCheckInProgress = openShareOnLaunch,
            onExternalShareRequestConsumed = onBack,
            reportingConversationRoutePersistence = reportingRoutePersistence,
            pluginSessionHost = pluginSessionHost,
            libraBindings = libraBindings,
            launchPopupBindings = launchPopupBindings,
            loginRootReplacementReasons = loginRootReplacementReasons,
            fileTransferNavigation = channelNavigationEvents,
            appearanceController = appearanceController,
            skillPurchaseChannel = purchaseChannel,
            resolvedFeatureFlags = resolvedFeatureFlags,
            feedbackScreenshotPreview = { screenshot -> onImagePicked?.invoke(screenshot) },
            onOpenGallery = { onClose?.invoke() },
            avatarUploader = avatarUploader,
            onOpenAppRoute = { route -> onRouteChanged?.invoke(route) },
            downloadTransferPanelVisibleState = downloadTransferPanelVisible,
            fileTransferTasksState = fileTransferTasks,
            transferToastVisibleState = transferToastVisible,
        ).Content()
    }
}

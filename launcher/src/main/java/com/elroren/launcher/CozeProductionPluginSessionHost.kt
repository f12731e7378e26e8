package com.elroren.launcher

import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.plugin.runtime.PluginDraftPublisher
import com.elroren.domain.plugin.runtime.PluginRequestCredentialPolicy
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeResourceState
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.draft.PluginDraftCommand
import com.elroren.plugin.runtime.draft.PluginDraftCoordinator
import com.elroren.plugin.runtime.draft.PluginDraftResult
import com.elroren.plugin.runtime.draft.PluginDraftRuntimeReplaceResult
import com.elroren.plugin.runtime.draft.PluginDraftRuntimeReplacement
import com.elroren.plugin.runtime.draft.PluginDraftRuntimeReplacer
import com.elroren.plugin.runtime.draft.PluginDraftSnapshot
import com.elroren.plugin.runtime.navigation.DefaultPluginRuntimeSurfaceConnectionStarter
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationCoordinator
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationHandle
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationStartRequest
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationStartResult
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.PluginUiTheme
import com.elroren.plugin.runtime.session.PluginRuntimeSessionConnection
import com.elroren.plugin.runtime.session.PluginRuntimeSessionCoordinator
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenRequest
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class CozeProductionPluginSessionHost(
    private val coordinator: PluginRuntimeSessionCoordinator,
    private val runtime: CozeRuntimeDepend,
    private val ownerScope: CoroutineScope,
    private val transitionObserver: TransitionObserver,
    private val gatewayApis: (String) -> ProductionPluginGatewayApis,
    private val chatRepository: ChatRepository,
    private val driveRepository: CozeCloudDriveRepository,
    private val currentAccountGeneration: () -> Long,
    draftPublisher: PluginDraftPublisher,
    releasePackageRepository: PluginRuntimeReleasePackageRepository,
    private val actionExecution: ActionExecutionContract?,
    private val slardarReporter: CozeSlardarReporter,
    private val rolloutPolicy: PluginRuntimeRolloutPolicy,
    private val rolloutTelemetry: PluginRuntimeRolloutTelemetry,
    private val platform: String,
    private val requestProxyPlatformHeadersProvider: () -> Map<String, String>,
    private val requestProxyOrganizationHeaderOriginsProvider: () -> Set<String>,
    private val uiHostContextProvider: () -> PluginUiHostContext,
    private val panelGatewayJsonRpcClient: SandboxJsonRpcClient?,
    private val panelGatewayUrl: String?,
) {
    private val directSessionMutex = Mutex()
    private val directSessions = mutableSetOf<PluginRuntimeSessionConnection>()
    private var killSwitchEnabled = false
    private val driveDeleteConfirmations = ProductionPluginDriveDeleteConfirmationCoordinator()
    private val composerBindings = ProductionPluginComposerBindingRegistry(actionExecution)
    private val presentationHost =
        CozeProductionPluginPresentationHost(
            transitionObserver = transitionObserver,
            actionExecution = actionExecution,
            navigationStarter = { request, requestExit ->
                startNavigation(
                    selection = request.selection,
                    target = request.target,
                    launchContext = request.launchContext,
                    initialActivation = request.initialActivation,
                    hostContext = request.hostContext,
                    requestExit = requestExit,
                )
            },
        )
    private val draftCoordinator =
        PluginDraftCoordinator(
            publisher = draftPublisher,
            releasePackageRepository = releasePackageRepository,
            runtimeReplacer =
                object : PluginDraftRuntimeReplacer {
                    override suspend fun replace(
                        replacement: PluginDraftRuntimeReplacement,
                    ): PluginDraftRuntimeReplaceResult = replaceDraftRuntime(replacement)
                },
            currentAccountGeneration = currentAccountGeneration,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
        )
    private var boundUpgradeDialogHost: CozeUpgradeDialogHost? = null
    private var commerceUpgradeHostAdapter: PluginCommerceUpgradeHostAdapter? = null

    suspend fun start(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        surfaceType: PluginSurfaceType,
        runtimeContext: PluginRuntimeContext,
        hostContext: PluginUiHostContext = PluginUiHostContext(),
    ): PluginRuntimeSessionOpenResult {
        // A start is refused up front when the kill switch is on. The flag is checked again after
        // the session starts, because it can flip while `coordinator.start` suspends.
        directSessionMutex.withLock {
            if (killSwitchEnabled) return PluginRuntimeSessionOpenResult.Failed("PLUGIN_RUNTIME_DISABLED")
        }
        val rolloutDecision = rolloutPolicy.evaluate(selection.packageValue)
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "direct_gate",
                platform = platform,
                source = selection.packageValue.source.name,
                outcome = rolloutDecision.name,
            ),
        )
        if (rolloutDecision != PluginRuntimeRolloutDecision.ALLOWED) {
            return PluginRuntimeSessionOpenResult.Failed("PLUGIN_RUNTIME_ROLLOUT_DENIED")
        }
        // The account generation is stamped once here so the gateway, events, drive and display
        // ports all bind to the same generation.
        val completeTarget = target.withCurrentAccountGeneration()
        val composerDependencies = composerBindings.acquire(completeTarget)
        val gateway = createPluginGateway(selection, completeTarget, runtimeContext)
        val events = createProductionPluginEventPort(chatRepository, completeTarget, currentAccountGeneration)
        val driveDeleteConfirmationPort = driveDeleteConfirmations.createPort()
        val drive =
            ProductionPluginDrivePort(
                driveRepository = driveRepository,
                runtime = runtime,
                target = completeTarget,
                currentAccountGeneration = currentAccountGeneration,
                confirmationPort = driveDeleteConfirmationPort,
                actionExecution = actionExecution,
            )
        // Only packages whose trust level is exactly TRUSTED get the trusted flag on the download
        // port. Every other trust level gets false.
        val display =
            ProductionPluginFileDownloadPort(
                runtime,
                selection.packageValue.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED,
                actionExecution,
                transitionObserver,
                completeTarget.accountGeneration,
            )
        val services =
            createCozeProductionPluginAppServices(
                runtime = runtime,
                runtimeContext = runtimeContext,
                composerDependencies = composerDependencies,
                gateway = gateway,
                events = events,
                drive = drive,
                display = display,
                ownerKey =
                    PluginReferenceOwner(
                        pluginId = selection.packageValue.identity.pluginId,
                        panelKey = selection.panel.id,
                        pluginName = selection.packageValue.presentation.label,
                    ),
                withXTtToken =
                    selection.packageValue.trustPolicy.requestCredentialPolicy ==
                        PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
                callerCredentialProxyOrigins = selection.callerCredentialRequestProxyOrigins(),
                darkTheme = hostContext.theme == PluginUiTheme.DARK,
                proxyPlatformHeaders = requestProxyPlatformHeadersProvider(),
                proxyOrganizationHeaderEnabled =
                    selection.packageValue.trustPolicy.shouldRestoreCozePluginOrganizationHeader(),
                proxyOrganizationHeaderOriginsProvider =
                requestProxyOrganizationHeaderOriginsProvider,
                commerceUpgradeHostCapability = commerceUpgradeHostAdapter,
                hostLifetime = ownerScope.coroutineContext[Job],
                slardarReporter = slardarReporter,
                actionScope = ownerScope,
            )
        val result =
            try {
                coordinator.start(
                    PluginRuntimeSessionOpenRequest(
                        selection = selection,
                        target = completeTarget,
                        surfaceType = surfaceType,
                        services = services,
                        viewContext = hostContext,
                        capabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
                    ),
                )
            } catch (error: Exception) {
                composerDependencies?.release()
                gateway.release()
                events.release()
                drive.release()
                display.release()
                throw error
            }
        return when (result) {
            is PluginRuntimeSessionOpenResult.Failed -> {
                composerDependencies?.release()
                gateway.release()
                events.release()
                drive.release()
                display.release()
                result
            }

            is PluginRuntimeSessionOpenResult.Started -> {
                // The kill switch may have been enabled while the session was starting.
                val retained =
                    directSessionMutex.withLock {
                        // `add` returns true only when the connection was not already in the set.
                        // Only a retained connection is reported as Started.
                        if (killSwitchEnabled) {
                            false
                        } else {
                            directSessions.add(result.connection)
                        }
                    }
                if (retained) {
                    result
                } else {
                    // The session is already open, so the close runs non-cancellable. Cancelling
                    // the caller here would otherwise leave a live session that the kill switch
                    // meant to stop.
                    withContext(NonCancellable) {
                        result.connection.close("PLUGIN_RUNTIME_DISABLED")
                    }
                    PluginRuntimeSessionOpenResult.Failed(
                        "PLUGIN_RUNTIME_DISABLED",
                    )
                }
            }
        }
    }

    suspend fun closeDirectSession(
        connection: PluginRuntimeSessionConnection,
        stableCode: String,
    ) {
        // The connection leaves the set under the lock, but the suspending close runs outside it.
        // A slow close therefore does not hold up `start` or `setKillSwitch`.
        directSessionMutex.withLock {
            directSessions -= connection
        }
        connection.close(stableCode)
    }

    suspend fun setKillSwitch(enabled: Boolean) {
        val connections =
            directSessionMutex.withLock {
                killSwitchEnabled = enabled
                if (enabled) {
                    directSessions.toList().also { directSessions.clear() }
                } else {
                    emptyList()
                }
            }
        presentationHost.setKillSwitch(enabled)
        if (enabled) {
            // Pending drive delete confirmations are cancelled only when the switch is turned on.
            driveDeleteConfirmations.cancelAll()
        }
        if (connections.isNotEmpty()) {
            // Closing is non-cancellable so every taken connection is closed, even if the caller
            // is cancelled partway through the list.
            withContext(NonCancellable) {
                connections.forEach { connection -> connection.close("PLUGIN_RUNTIME_DISABLED") }
            }
        }
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "kill_switch",
                platform = platform,
                source = "host",
                outcome = if (enabled) "enabled" else "disabled",
            ),
        )
    }

    val presentationSnapshot: StateFlow<PluginRuntimePresentationSnapshot>
        get() = presentationHost.snapshot
    val presentationCurrentRoute: StateFlow<String?>
        get() = presentationHost.currentRoute
    val navigationSessions: StateFlow<Map<PluginRuntimeOwnershipKey, PluginRuntimeNavigationHandle>>
        get() = presentationHost.navigations
    val launchRequests: StateFlow<Map<PluginRuntimeOwnershipKey, CozeProductionPluginOpenRequest>>
        get() = presentationHost.launchRequests
    val draftSnapshot: StateFlow<PluginDraftSnapshot>
        get() = draftCoordinator.snapshot
    val driveDeleteConfirmationSnapshot: StateFlow<ProductionPluginDriveDeleteConfirmationSnapshot>
        get() = driveDeleteConfirmations.snapshot

    fun bindUpgradeDialogHost(host: CozeUpgradeDialogHost) {
        // Rebinding the same host instance, compared by identity, keeps the existing adapter.
        // Otherwise the old adapter is destroyed before its replacement is created.
        if (boundUpgradeDialogHost === host) {
            return
        }

        commerceUpgradeHostAdapter?.destroy()
        boundUpgradeDialogHost = host
        commerceUpgradeHostAdapter = PluginCommerceUpgradeHostAdapter(host)
    }

    suspend fun open(request: CozeProductionPluginOpenRequest): PluginRuntimePresentationResult {
        // The request's own host context takes precedence. `uiHostContextProvider` only fills in
        // through `withFallback`.
        val completeRequest =
            request
                .withCurrentAccountGeneration()
                .copy(
                    hostContext = request.hostContext.withFallback(uiHostContextProvider()),
                )
        // Unlike `start`, this gate also passes the caller's account id to the rollout policy.
        val rolloutDecision =
            rolloutPolicy.evaluate(
                selection = completeRequest.selection.packageValue,
                callerAccountId = completeRequest.catalogContext.accountId,
            )
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "gate",
                platform = platform,
                source = completeRequest.key.source.name,
                outcome = rolloutDecision.name,
            ),
        )
        // A denied rollout returns Disabled before the presentation host is touched, so nothing is
        // opened or replaced.
        if (rolloutDecision != PluginRuntimeRolloutDecision.ALLOWED) {
            return PluginRuntimePresentationResult.Disabled
        }
        val result = presentationHost.open(completeRequest)
        // Only Failed results are logged at Warn. Every other outcome, including Disabled paths
        // from the host, is logged at Debug.
        runtime.logger.log(
            if (result is PluginRuntimePresentationResult.Failed) {
                CozeLogLevel.Warn
            } else {
                CozeLogLevel.Debug
            },
            "PluginRuntimePresentation",
            "Plugin presentation open result: ${result.diagnosticDescription()}",
        )
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "open",
                platform = platform,
                source = completeRequest.key.source.name,
                outcome = result.rolloutOutcome(),
            ),
        )
        return result
    }

    suspend fun minimize(): PluginRuntimePresentationResult = presentationHost.minimize()

    suspend fun expand(): PluginRuntimePresentationResult = presentationHost.expand()

    suspend fun close(force: Boolean = false): PluginRuntimePresentationResult = presentationHost.close(force)

    suspend fun closeFloatingOutsideRoute(currentRoute: String): PluginRuntimePresentationResult =
        presentationHost.closeFloatingOutsideRoute(currentRoute)

    suspend fun activate(
        key: PluginRuntimeOwnershipKey,
        expectedTarget: PluginRuntimeSessionTarget,
        activation: PluginPanelActivation,
    ): Boolean = presentationHost.activate(key, expectedTarget, activation)

    suspend fun invalidateAccountGeneration(accountGeneration: Long) {
        // Pending delete confirmations are cancelled before the presentation host drops sessions
        // from the old account generation.
        driveDeleteConfirmations.cancelAll()
        presentationHost.invalidateAccountGeneration(accountGeneration)
    }

    suspend fun resolveDriveDeleteConfirmation(
        revision: Long,
        confirmed: Boolean,
    ) {
        driveDeleteConfirmations.resolve(revision, confirmed)
    }

    fun bindRoute(
        currentRoute: String,
        navigate: (String) -> Unit,
        onBack: () -> Unit,
        onBackWithoutTransition: () -> Unit = onBack,
        isTopEntry: Boolean = true,
    ) {
        presentationHost.bindRoute(currentRoute, navigate, onBack, onBackWithoutTransition, isTopEntry)
    }

    suspend fun bindComposer(
        target: PluginRuntimeSessionTarget,
        model: InputAreaModel?,
    ) {
        composerBindings.bind(target, model)
    }

    suspend fun publishActiveDraft(): PluginDraftResult? {
        // This returns null, without publishing, when nothing is active or the host no longer
        // holds a request for the active key.
        val activeKey = presentationSnapshot.value.active?.key ?: return null
        val request = presentationHost.requestForKey(activeKey) ?: return null
        return draftCoordinator.publish(
            PluginDraftCommand(
                selection = request.selection,
                catalogContext = request.catalogContext,
                target = request.target,
                activeKey = request.key,
            ),
        )
    }

    suspend fun prefillActiveDraftRepair(): Boolean {
        val activeEntry = presentationSnapshot.value.active ?: return false
        val request = presentationHost.requestForKey(activeEntry.key) ?: return false
        // The failure text falls back from detail to code to a fixed message. The plugin label is
        // trimmed and cut to 40 characters, and an empty label is replaced by a fixed placeholder.
        val block: suspend (ActionToken) -> Boolean = {
            val draft = draftSnapshot.value
            val failureDetail = draft.failureDetail ?: draft.failureCode ?: "草稿发布未完成"
            val pluginLabel =
                request.selection.packageValue.presentation.label
                    .trim()
                    .take(40)
                    .ifEmpty { "当前插件" }
            composerBindings.replaceText(
                request.target,
                "请帮我修复插件「$pluginLabel」的草稿发布问题：$failureDetail",
                true,
            )
        }
        val descriptor = ActionDescriptor("plugin-runtime", "draft_publish", "repair_prefill", "host_composer")
        // Without an action execution contract, the block runs directly under a token built from
        // the active entry's attempt id. For attempt id 7 the token is "plugin-draft-repair-7".
        val execution =
            actionExecution
                ?: return block(ActionToken("plugin-draft-repair-${activeEntry.attemptId}"))
        return execution.executeClassified(
            descriptor,
            { succeeded -> if (succeeded) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE },
            block,
        )
    }

    suspend fun startNavigation(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        launchContext: PluginLaunchContext,
        initialActivation: PluginPanelActivation,
        hostContext: PluginUiHostContext = PluginUiHostContext(),
        requestExit: suspend () -> Unit,
    ): PluginRuntimeNavigationStartResult {
        // The generation is captured once per navigation. Every set of services the factory builds
        // uses this target, not a fresh read.
        val completeTarget = target.withCurrentAccountGeneration()
        return PluginRuntimeNavigationCoordinator.start(
            PluginRuntimeNavigationStartRequest(
                selection = selection,
                target = completeTarget,
                launchContext = launchContext,
                servicesFactory = { navigationSelection, runtimeContext ->
                    val driveDeleteConfirmationPort = driveDeleteConfirmations.createPort()
                    createCozeProductionPluginAppServices(
                        runtime = runtime,
                        runtimeContext = runtimeContext,
                        composerDependencies = composerBindings.acquire(completeTarget),
                        gateway = createPluginGateway(navigationSelection, completeTarget, runtimeContext),
                        events =
                            createProductionPluginEventPort(
                                chatRepository,
                                completeTarget,
                                currentAccountGeneration,
                            ),
                        drive =
                            ProductionPluginDrivePort(
                                driveRepository = driveRepository,
                                runtime = runtime,
                                target = completeTarget,
                                currentAccountGeneration = currentAccountGeneration,
                                confirmationPort = driveDeleteConfirmationPort,
                                actionExecution = actionExecution,
                            ),
                        display =
                            ProductionPluginFileDownloadPort(
                                runtime,
                                navigationSelection.packageValue.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED,
                                actionExecution,
                                transitionObserver,
                                completeTarget.accountGeneration,
                            ),
                        displayModeRequester = { requested -> requestPresentationDisplayMode(requested) },
                        ownerKey =
                            PluginReferenceOwner(
                                pluginId = navigationSelection.packageValue.identity.pluginId,
                                panelKey = navigationSelection.panel.id,
                                pluginName = navigationSelection.packageValue.presentation.label,
                            ),
                        withXTtToken =
                            navigationSelection.packageValue.trustPolicy.requestCredentialPolicy ==
                                PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
                        callerCredentialProxyOrigins = navigationSelection.callerCredentialRequestProxyOrigins(),
                        darkTheme = hostContext.theme == PluginUiTheme.DARK,
                        proxyPlatformHeaders = requestProxyPlatformHeadersProvider(),
                        proxyOrganizationHeaderEnabled =
                            navigationSelection.packageValue.trustPolicy.shouldRestoreCozePluginOrganizationHeader(),
                        proxyOrganizationHeaderOriginsProvider = requestProxyOrganizationHeaderOriginsProvider,
                        commerceUpgradeHostCapability = commerceUpgradeHostAdapter,
                        hostLifetime = ownerScope.coroutineContext[Job],
                        slardarReporter = slardarReporter,
                        actionScope = ownerScope,
                    )
                },
                connectionStarter = DefaultPluginRuntimeSurfaceConnectionStarter(coordinator),
                ownerScope = ownerScope,
                initialActivation = initialActivation,
                viewContext = hostContext,
                capabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
                observer = transitionObserver,
                actionExecution = actionExecution,
                requestExit = requestExit,
            ),
        )
    }

    private fun CozeProductionPluginOpenRequest.withCurrentAccountGeneration(): CozeProductionPluginOpenRequest {
        // The generation is read once so key, catalog context and target always carry the same
        // value, even if the account changes during the copy.
        val generation = currentAccountGeneration()
        return copy(
            key = key.copy(accountGeneration = generation),
            catalogContext = catalogContext.copy(accountGeneration = generation),
            target = target.copy(accountGeneration = generation),
        )
    }

    private fun PluginRuntimeSessionTarget.withCurrentAccountGeneration(): PluginRuntimeSessionTarget =
        copy(accountGeneration = currentAccountGeneration())

    private fun createPluginGateway(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        runtimeContext: PluginRuntimeContext,
    ): PluginGatewayPort =
        createProductionPanelGatewayPort(
            jsonRpcClient = panelGatewayJsonRpcClient,
            baseUrl = panelGatewayUrl,
            pluginId = selection.servicePluginId(),
            panelSelector = selection.packageValue.selector,
            runtimeContext = runtimeContext,
            accountGeneration = target.accountGeneration,
            currentAccountGeneration = currentAccountGeneration,
        ) ?: createProductionPluginToolGatewayPort(
            repository = gatewayApis(selection.panel.id),
            pluginId = selection.servicePluginId(),
            target = target,
            currentAccountGeneration = currentAccountGeneration,
        )

    private suspend fun requestPresentationDisplayMode(requested: PluginUiDisplayMode): PluginUiDisplayMode {
        val snapshot = presentationSnapshot.value
        // PIP only minimizes when there is an active entry. FULLSCREEN only expands when there is
        // a floating preview. Any other request changes nothing.
        if (requested == PluginUiDisplayMode.PIP && snapshot.active != null) {
            minimize()
        } else if (requested == PluginUiDisplayMode.FULLSCREEN && snapshot.floatingPreview != null) {
            expand()
        }
        // The reported mode comes from the snapshot after the change. If that snapshot has neither
        // a preview nor an active entry, the earlier snapshot's preview decides, and FULLSCREEN is
        // the default.
        val current = presentationSnapshot.value
        return when {
            current.floatingPreview != null -> PluginUiDisplayMode.PIP
            current.active != null -> PluginUiDisplayMode.FULLSCREEN
            snapshot.floatingPreview != null -> PluginUiDisplayMode.PIP
            else -> PluginUiDisplayMode.FULLSCREEN
        }
    }

    private suspend fun replaceDraftRuntime(
        replacement: PluginDraftRuntimeReplacement,
    ): PluginDraftRuntimeReplaceResult {
        // Replacement needs the request that opened the current key. Without it there is nothing
        // to copy, and the method fails with presentation_request_missing.
        val currentRequest =
            presentationHost.requestForKey(replacement.currentKey)
                ?: return PluginDraftRuntimeReplaceResult.Failed("presentation_request_missing")
        val releaseSelection = replacement.releaseSelection
        // Only plugin id, resource state, revision and panel id change, with the state set to
        // RELEASE. Target, catalog context, host context and account generation are kept from the
        // current request.
        val releaseRequest =
            currentRequest.copy(
                key =
                    currentRequest.key.copy(
                        pluginId = releaseSelection.packageValue.identity.pluginId,
                        resourceState = PluginRuntimeResourceState.RELEASE,
                        revision = releaseSelection.packageValue.identity.revision,
                        panelId = releaseSelection.panel.id,
                    ),
                selection = releaseSelection,
            )
        // Opened and Reused both count as Replaced. Every other result maps to a Failed reason
        // code.
        return when (val result = presentationHost.open(releaseRequest)) {
            is PluginRuntimePresentationResult.Opened,
            is PluginRuntimePresentationResult.Reused,
            -> PluginDraftRuntimeReplaceResult.Replaced

            is PluginRuntimePresentationResult.Failed ->
                PluginDraftRuntimeReplaceResult.Failed(
                    reasonCode =
                        result.stableCode
                            .lowercase()
                            .replace('-', '_')
                            .take(64),
                )

            PluginRuntimePresentationResult.RejectedByPanel,
            -> PluginDraftRuntimeReplaceResult.Failed(
                "replacement_rejected_by_panel",
            )

            PluginRuntimePresentationResult.Disabled,
            -> PluginDraftRuntimeReplaceResult.Failed("presentation_disabled")

            PluginRuntimePresentationResult.Superseded,
            -> PluginDraftRuntimeReplaceResult.Failed("replacement_superseded")

            PluginRuntimePresentationResult.NotFound,
            -> PluginDraftRuntimeReplaceResult.Failed("presentation_not_found")
        }
    }
}

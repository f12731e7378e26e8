/*
 * Hosts plugin runtime sessions for the launcher. Each open is checked against a kill switch and a
 * rollout policy, then the current account generation is stamped onto the target. The host
 * assembles the per-session service ports (composer, gateway, events, drive, downloads, request
 * proxy, logging, toasts) and hands them to the session or navigation coordinator. Connections
 * from start are tracked under a mutex so the kill switch can close them, while presented
 * sessions, routes and draft replacement go through a presentation host. Top-level helpers build
 * the host, derive connect and organization-header origins, map presentation results to strings,
 * and route plugin log records to the local logger, the slardar reporter and allowlisted tracking
 * events.
 */
package com.elroren.launcher

import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.data.file.CozeCloudDriveRepository
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.plugin.runtime.PluginDraftPublisher
import com.elroren.domain.plugin.runtime.PluginRequestCredentialPolicy
import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.domain.plugin.runtime.PluginRuntimeReleasePackageRepository
import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.domain.plugin.runtime.PluginTrustPolicy
import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.app.DefaultPluginAppWebContainerPort
import com.elroren.plugin.runtime.app.PluginAppWebSessionCoordinator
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
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginCommerceOpenUpgradeDialogPort
import com.elroren.plugin.runtime.service.PluginDisplayModePort
import com.elroren.plugin.runtime.service.PluginDrivePort
import com.elroren.plugin.runtime.service.PluginEventPort
import com.elroren.plugin.runtime.service.PluginExternalLinkPort
import com.elroren.plugin.runtime.service.PluginExternalLinkResult
import com.elroren.plugin.runtime.service.PluginFileDownloadPort
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginLaunchContext
import com.elroren.plugin.runtime.service.PluginLogLevel
import com.elroren.plugin.runtime.service.PluginLogPort
import com.elroren.plugin.runtime.service.PluginLogRecord
import com.elroren.plugin.runtime.service.PluginReferenceOwner
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginRuntimeContextProvider
import com.elroren.plugin.runtime.service.PluginToastDismissPort
import com.elroren.plugin.runtime.service.PluginToastHandle
import com.elroren.plugin.runtime.service.PluginToastId
import com.elroren.plugin.runtime.service.PluginToastShowPort
import com.elroren.plugin.runtime.service.PluginToastShowRequest
import com.elroren.plugin.runtime.service.PluginToastVariant
import com.elroren.plugin.runtime.service.PluginUiDisplayMode
import com.elroren.plugin.runtime.service.PluginUiHostContext
import com.elroren.plugin.runtime.service.PluginUiTheme
import com.elroren.plugin.runtime.service.createPluginRequestProxyPort
import com.elroren.plugin.runtime.session.DefaultPluginRuntimeDocumentFetcher
import com.elroren.plugin.runtime.session.PluginRuntimeSessionConnection
import com.elroren.plugin.runtime.session.PluginRuntimeSessionCoordinator
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenRequest
import com.elroren.plugin.runtime.session.PluginRuntimeSessionOpenResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.plugin.PluginResourceStore
import com.elroren.runtime.stability.CozeSlardarReporter
import com.elroren.runtime.tracker.CozeTracker
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.components.toast.ToastVariant
import com.elroren.web.WebContainerService
import com.elroren.web.document.PluginTrustedDocumentFetcher
import com.elroren.web.policy.WebUrl
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Owns the mutable host state (kill switch flag, direct session set, bound upgrade adapter) and
 * the sub-coordinators. The draftPublisher and releasePackageRepository parameters are not kept as
 * properties; they only feed draftCoordinator.
 */
internal class CozeProductionPluginSessionHost(
    private val coordinator: PluginRuntimeSessionCoordinator,
    internal val runtime: CozeRuntimeDepend,
    internal val ownerScope: CoroutineScope,
    internal val transitionObserver: TransitionObserver,
    internal val gatewayApis: (String) -> ProductionPluginGatewayApis,
    internal val chatRepository: ChatRepository,
    internal val driveRepository: CozeCloudDriveRepository,
    internal val currentAccountGeneration: () -> Long,
    draftPublisher: PluginDraftPublisher,
    releasePackageRepository: PluginRuntimeReleasePackageRepository,
    internal val actionExecution: ActionExecutionContract?,
    internal val slardarReporter: CozeSlardarReporter,
    private val rolloutPolicy: PluginRuntimeRolloutPolicy,
    private val rolloutTelemetry: PluginRuntimeRolloutTelemetry,
    private val platform: String,
    internal val requestProxyPlatformHeadersProvider: () -> Map<String, String>,
    internal val requestProxyOrganizationHeaderOriginsProvider: () -> Set<String>,
    private val uiHostContextProvider: () -> PluginUiHostContext,
    private val panelGatewayJsonRpcClient: SandboxJsonRpcClient?,
    private val panelGatewayUrl: String?,
) {
    /**
     * Guards both directSessions and killSwitchEnabled. Every read or write of either happens
     * inside withLock, and connection closes always run after the lock is released, so a slow
     * close never holds the mutex.
     */
    private val directSessionMutex = Mutex()
    /**
     * Holds connections returned as Started by start that have not yet been removed by
     * closeDirectSession or cleared by enabling the kill switch. Sessions opened through open or
     * startNavigation are never added here.
     */
    private val directSessions = mutableSetOf<PluginRuntimeSessionConnection>()
    /**
     * Only start consults this flag. Presentation sessions learn of the switch separately through
     * presentationHost.setKillSwitch.
     */
    private var killSwitchEnabled = false
    /**
     * Shared by all sessions. start and the navigation services factory each take their own port
     * via createPort, while resolveDriveDeleteConfirmation and cancelAll act on this shared
     * coordinator.
     */
    internal val driveDeleteConfirmations = ProductionPluginDriveDeleteConfirmationCoordinator()
    /**
     * bindComposer stores an input model per target here, acquire hands each session its composer
     * dependency, and replaceText is what the draft repair prefill writes through.
     */
    internal val composerBindings = ProductionPluginComposerBindingRegistry(actionExecution)
    /**
     * The startNavigation callback routes back into this class's startNavigation, so navigations
     * created by the presentation host get service ports built by this class.
     */
    private val presentationHost =
        CozeProductionPluginPresentationHost(
            transitionObserver = transitionObserver,
            actionExecution = actionExecution,
            startNavigation = { request, requestExit ->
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
    /**
     * The anonymous runtimeReplacer forwards to replaceDraftRuntime, so a draft replacement
     * reopens the release package through presentationHost.open.
     */
    private val draftCoordinator =
        PluginDraftCoordinator(
            publisher = draftPublisher,
            releaseRepository = releasePackageRepository,
            runtimeReplacer =
                object : PluginDraftRuntimeReplacer {
                    // Suspends until replaceDraftRuntime has mapped the presentation outcome to a
                    // replace result.
                    override suspend fun replace(
                        replacement: PluginDraftRuntimeReplacement,
                    ): PluginDraftRuntimeReplaceResult = replaceDraftRuntime(replacement)
                },
            currentAccountGeneration = currentAccountGeneration,
            actionExecution = actionExecution,
            transitionObserver = transitionObserver,
        )
    /**
     * Remembers the dialog host the current adapter was created for, so a repeated bind with the
     * same instance can be skipped by reference identity.
     */
    private var boundUpgradeDialogHost: CozeUpgradeDialogHost? = null
    /**
     * Read at the moment each session's services are built. Sessions created before a bind or
     * rebind keep whichever adapter, or none, was present then.
     */
    internal var commerceUpgradeHostAdapter: PluginCommerceUpgradeHostAdapter? = null

    /**
     * Opens a session directly through the session coordinator, bypassing the presentation host.
     * When gated, it returns Failed("PLUGIN_RUNTIME_DISABLED") or
     * Failed("PLUGIN_RUNTIME_ROLLOUT_DENIED") before any port is created. On Started the
     * connection is kept in directSessions, and the caller should close it through
     * closeDirectSession so it leaves the tracked set.
     */
    suspend fun start(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        surfaceType: PluginSurfaceType,
        runtimeContext: PluginRuntimeContext,
        hostContext: PluginUiHostContext = PluginUiHostContext(),
    ): PluginRuntimeSessionOpenResult {
        // This early check avoids building ports while the switch is on. It is repeated after the
        // coordinator returns, because the lock is not held across the start and the switch may
        // flip meanwhile.
        directSessionMutex.withLock {
            if (killSwitchEnabled) return PluginRuntimeSessionOpenResult.Failed("PLUGIN_RUNTIME_DISABLED")
        }
        // Direct starts evaluate rollout with the package alone, whereas open also passes the
        // catalog account id.
        val rolloutDecision = rolloutPolicy.evaluate(selection.packageValue)
        // A "direct_gate" metric is recorded for every evaluation, allowed or denied, with the
        // decision's enum name as the outcome.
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
        // The generation is read once here and reused for every port, so all ports of this session
        // refer to the same account generation. Several ports also receive
        // currentAccountGeneration to compare against later.
        val completeTarget = target.withCurrentAccountGeneration()
        // The composer, gateway and event ports may be null, while drive and download are always
        // constructed. That is why the release paths below use ?. only for the first three.
        val composerDependencies = composerBindings.acquire(completeTarget)
        val gateway = createPluginGateway(selection, completeTarget, runtimeContext)
        val events = createProductionPluginEventPort(chatRepository, completeTarget, currentAccountGeneration)
        // Each session gets its own delete-confirmation port from the shared coordinator, so
        // setKillSwitch and invalidateAccountGeneration can cancel every pending prompt at once.
        val driveDeleteConfirmationPort = driveDeleteConfirmations.createPort()
        val drive =
            ProductionPluginDrivePort(
                repository = driveRepository,
                runtime = runtime,
                target = completeTarget,
                currentAccountGeneration = currentAccountGeneration,
                deleteConfirmation = driveDeleteConfirmationPort,
                actionExecution = actionExecution,
            )
        // Although named display, this is the download port. Its boolean argument is true only
        // when the package trust level is PluginTrustLevel.TRUSTED.
        val display =
            ProductionPluginFileDownloadPort(
                runtime,
                selection.packageValue.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED,
                actionExecution,
                transitionObserver,
                completeTarget.accountGeneration,
            )
        // The display port is left at its null default here, unlike startNavigation's factory,
        // which supplies one. A request proxy is built only for the BUILTIN_X_TT_TOKEN credential
        // policy, and the platform headers are read from their provider at this moment.
        val services =
            createCozeProductionPluginAppServices(
                runtime = runtime,
                runtimeContext = runtimeContext,
                composer = composerDependencies,
                gateway = gateway,
                events = events,
                drive = drive,
                download = display,
                composerReferenceOwner =
                    PluginReferenceOwner(
                        pluginId = selection.packageValue.identity.pluginId,
                        panelId = selection.panel.id,
                        pluginName = selection.packageValue.presentation.label,
                    ),
                authenticatedRequestProxyEnabled =
                    selection.packageValue.trustPolicy.requestCredentialPolicy ==
                        PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
                requestProxyCallerCredentialOrigins = selection.callerCredentialRequestProxyOrigins(),
                darkTheme = hostContext.theme == PluginUiTheme.DARK,
                requestProxyPlatformHeaders = requestProxyPlatformHeadersProvider(),
                requestProxyOrganizationHeaderEnabled =
                    shouldRestoreCozePluginOrganizationHeader(selection.packageValue.trustPolicy),
                requestProxyOrganizationHeaderOriginsProvider =
                requestProxyOrganizationHeaderOriginsProvider,
                adapter = commerceUpgradeHostAdapter,
                commerceLifecycleJob = ownerScope.coroutineContext[Job],
                slardarReporter = slardarReporter,
                productTrackingScope = ownerScope,
            )
        val result =
            try {
                // The assembled services and a minimal capability policy go to the coordinator. If
                // the start throws, including by cancellation, every port acquired above is
                // released and the same exception is rethrown.
                coordinator.start(
                    PluginRuntimeSessionOpenRequest(
                        selection = selection,
                        target = completeTarget,
                        surfaceType = surfaceType,
                        services = services,
                        hostContext = hostContext,
                        capabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
                    ),
                )
            } catch (error: Exception) {
                // Releases every port acquired above, so a thrown start leaves none of them held.
                composerDependencies?.release()
                gateway?.release()
                events?.release()
                drive.release()
                display.release()
                throw error
            }
        return when (result) {
            is PluginRuntimeSessionOpenResult.Failed -> {
                // On Failed the host releases the ports itself, in the same order as the exception
                // path, and then returns the coordinator's failure unchanged.
                composerDependencies?.release()
                gateway?.release()
                events?.release()
                drive.release()
                display.release()
                result
            }

            is PluginRuntimeSessionOpenResult.Started -> {
                // The kill switch may have been enabled while the session was starting.
                val retained =
                    directSessionMutex.withLock {
                        // The kill switch was enabled while the coordinator was starting, so the
                        // new connection is not retained.
                        if (killSwitchEnabled) {
                            false
                        } else {
                            // add reports true for a newly added connection, and that value
                            // becomes the retained flag.
                            directSessions.add(result.connection)
                        }
                    }
                if (retained) {
                    result
                } else {
                    // NonCancellable lets the close complete even when the calling coroutine was
                    // cancelled while waiting for the lock.
                    withContext(NonCancellable) {
                        result.connection.close("PLUGIN_RUNTIME_DISABLED")
                    }
                    // The caller sees the same stable code as the early kill-switch check,
                    // whichever moment the switch flipped.
                    PluginRuntimeSessionOpenResult.Failed(
                        "PLUGIN_RUNTIME_DISABLED",
                    )
                }
            }
        }
    }

    /**
     * Removes the connection from the tracked set before closing it, so a later setKillSwitch will
     * not pick it up. The close itself runs outside the lock.
     */
    suspend fun closeDirectSession(
        connection: PluginRuntimeSessionConnection,
        stableCode: String,
    ) {
        directSessionMutex.withLock {
            directSessions -= connection
        }
        connection.close(stableCode)
    }

    /**
     * Enabling copies and clears the tracked set in one locked step, so a concurrent start or
     * closeDirectSession sees either the full set or the empty one. Disabling only clears the flag
     * and reopens nothing.
     */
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
        // The presentation host applies the switch to its own sessions, independently of the
        // direct set.
        presentationHost.setKillSwitch(enabled)
        if (enabled) {
            // Pending drive delete prompts are cancelled only when the switch is enabled.
            driveDeleteConfirmations.cancelAll()
        }
        if (connections.isNotEmpty()) {
            // NonCancellable makes sure every connection in the snapshot gets closed, even if the
            // caller is cancelled partway through the loop.
            withContext(NonCancellable) {
                connections.forEach { connection -> connection.close("PLUGIN_RUNTIME_DISABLED") }
            }
        }
        // The "kill_switch" metric is recorded after the closes, with source "host" and outcome
        // "enabled" or "disabled".
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "kill_switch",
                platform = platform,
                source = "host",
                outcome = if (enabled) "enabled" else "disabled",
            ),
        )
    }

    /**
     * These read-only views are forwarded from the presentation host's own StateFlows, so
     * collectors observe its updates directly without copying.
     */
    val presentationSnapshot: StateFlow<PluginRuntimePresentationSnapshot>
        get() = presentationHost.snapshot
    val presentationCurrentRoute: StateFlow<String?>
        get() = presentationHost.currentRoute
    val navigationSessions: StateFlow<Map<PluginRuntimeOwnershipKey, PluginRuntimeNavigationHandle>>
        get() = presentationHost.navigations
    val launchRequests: StateFlow<Map<PluginRuntimeOwnershipKey, CozeProductionPluginOpenRequest>>
        get() = presentationHost.launchRequests
    /**
     * prefillActiveDraftRepair reads the failure fields of this snapshot when its block runs.
     */
    val draftSnapshot: StateFlow<PluginDraftSnapshot>
        get() = draftCoordinator.snapshot
    val driveDeleteConfirmationSnapshot: StateFlow<ProductionPluginDriveDeleteConfirmationSnapshot?>
        get() = driveDeleteConfirmations.snapshot

    /**
     * Binding the same host instance again does nothing. A different host destroys the previous
     * adapter before a fresh one is created, but services already built keep the reference they
     * captured.
     */
    fun bindUpgradeDialogHost(host: CozeUpgradeDialogHost) {
        if (boundUpgradeDialogHost === host) {
            return
        }

        commerceUpgradeHostAdapter?.destroy()
        boundUpgradeDialogHost = host
        commerceUpgradeHostAdapter = PluginCommerceUpgradeHostAdapter(host)
    }

    /**
     * Presents a plugin through the presentation host after gating it on rollout. For example,
     * when rollout denies, the method returns Disabled, records only the "gate" metric, and writes
     * no log line and no "open" metric.
     */
    suspend fun open(request: CozeProductionPluginOpenRequest): PluginRuntimePresentationResult {
        // The generation is stamped onto the key, catalog context and target. Gaps in the
        // request's host context are filled from uiHostContextProvider through withFallback.
        val completeRequest =
            request
                .withCurrentAccountGeneration()
                .copy(
                    hostContext = request.hostContext.withFallback(uiHostContextProvider()),
                )
        val rolloutDecision =
            rolloutPolicy.evaluate(
                packageValue = completeRequest.selection.packageValue,
                accountId = completeRequest.catalogContext.accountId,
            )
        rolloutTelemetry.record(
            PluginRuntimeRolloutMetric(
                operation = "gate",
                platform = platform,
                source = completeRequest.key.source.name,
                outcome = rolloutDecision.name,
            ),
        )
        // A rollout denial short-circuits before presentationHost.open, so no session state is
        // touched.
        if (rolloutDecision != PluginRuntimeRolloutDecision.ALLOWED) {
            return PluginRuntimePresentationResult.Disabled
        }
        val result = presentationHost.open(completeRequest)
        // A Failed result is logged at Warn and every other outcome at Debug. The text comes from
        // diagnosticDescription, which holds only an attempt id, a stable code or a fixed word.
        runtime.logger.log(
            if (result is PluginRuntimePresentationResult.Failed) {
                CozeLogLevel.Warn
            } else {
                CozeLogLevel.Debug
            },
            "PluginRuntimePresentation",
            "Plugin presentation open result: ${result.diagnosticDescription()}",
        )
        // The "open" metric uses the coarser rolloutOutcome strings, which carry no attempt ids or
        // stable codes.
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

    /**
     * force is passed through unchanged. These three methods add no gating or telemetry of their
     * own.
     */
    suspend fun close(force: Boolean = false): PluginRuntimePresentationResult = presentationHost.close(force)

    suspend fun closeFloatingOutsideRoute(currentRoute: String): PluginRuntimePresentationResult =
        presentationHost.closeFloatingOutsideRoute(currentRoute)

    /**
     * expectedTarget is passed exactly as given, without the generation stamping that open and
     * start apply.
     */
    suspend fun activate(
        key: PluginRuntimeOwnershipKey,
        expectedTarget: PluginRuntimeSessionTarget,
        activation: PluginPanelActivation,
    ): Boolean = presentationHost.activate(key, expectedTarget, activation)

    /**
     * Pending delete prompts of every session are cancelled first, whatever generation is passed
     * in, and then the presentation host invalidates its own sessions.
     */
    suspend fun invalidateAccountGeneration(accountGeneration: Long) {
        driveDeleteConfirmations.cancelAll()
        presentationHost.invalidateAccountGeneration(accountGeneration)
    }

    suspend fun resolveDriveDeleteConfirmation(
        revision: Long,
        confirmed: Boolean,
    ) {
        // The revision selects which pending prompt the answer applies to. Matching and stale
        // revisions are handled by the confirmation coordinator.
        driveDeleteConfirmations.resolve(revision, confirmed)
    }

    fun bindRoute(
        currentRoute: String,
        navigate: (String) -> Unit,
        onBack: () -> Unit,
        onBackWithoutTransition: () -> Unit = onBack,
        isTopEntry: Boolean = true,
    ) {
        // onBackWithoutTransition defaults to onBack and isTopEntry defaults to true, so a caller
        // that passes neither gets one back action and is treated as the top entry.
        presentationHost.bindRoute(currentRoute, navigate, onBack, onBackWithoutTransition, isTopEntry)
    }

    suspend fun bindComposer(
        target: PluginRuntimeSessionTarget,
        model: InputAreaModel?,
    ) {
        // A null model is passed through as is to the binding registry.
        composerBindings.bind(target, model)
    }

    /**
     * Returns null when nothing is active or the presentation host holds no stored request for the
     * active key. Otherwise the command is built from the stored request rather than from the
     * snapshot, so it carries the generation that open stamped.
     */
    suspend fun publishActiveDraft(): PluginDraftResult? {
        val activeKey = presentationSnapshot.value.active?.key ?: return null
        val request = presentationHost.requestForKey(activeKey) ?: return null
        return draftCoordinator.publish(
            PluginDraftCommand(
                selection = request.selection,
                catalogContext = request.catalogContext,
                target = request.target,
                ownershipKey = request.key,
            ),
        )
    }

    /**
     * Returns false when there is no active entry or no stored request for it. Otherwise it
     * returns replaceText's result, run either directly or through actionExecution.
     */
    suspend fun prefillActiveDraftRepair(): Boolean {
        val activeEntry = presentationSnapshot.value.active ?: return false
        val request = presentationHost.requestForKey(activeEntry.key) ?: return false
        // The block reads draftSnapshot when it runs, not when it is created. The failure text
        // falls back from failureDetail to failureCode to a fixed text. The label is trimmed and
        // cut to 40 characters, so "  My Plugin  " becomes "My Plugin", and a blank label uses a
        // fixed fallback name.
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
        // This descriptor identifies the repair prefill to the action execution contract.
        val descriptor = ActionDescriptor("plugin-runtime", "draft_publish", "repair_prefill", "host_composer")
        // Without a contract, the block runs at once with a token built from the active attempt
        // id; attempt id 7 gives "plugin-draft-repair-7".
        val execution =
            actionExecution
                ?: return block(ActionToken("plugin-draft-repair-${activeEntry.attemptId}"))
        // With a contract, replaceText returning true is classified as SUCCESS and false as
        // FAILURE, and the contract provides the token passed to the block.
        return execution.executeClassified(
            descriptor,
            { succeeded -> if (succeeded) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE },
            block,
        )
    }

    /**
     * Starts a navigation coordinator in ownerScope. It is called both by external callers and by
     * the presentation host's callback. Unlike start, it applies no rollout gate and no
     * kill-switch check, and it keeps no connection in directSessions.
     */
    suspend fun startNavigation(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        launchContext: PluginLaunchContext,
        initialActivation: PluginPanelActivation,
        hostContext: PluginUiHostContext = PluginUiHostContext(),
        requestExit: suspend () -> Unit,
    ): PluginRuntimeNavigationStartResult {
        // The generation is captured once, so every service set the factory builds, including
        // later ones, uses this same target.
        val completeTarget = target.withCurrentAccountGeneration()
        // Each factory call builds a fresh set of ports. The gateway, download trust flag,
        // reference owner and proxy settings follow the navigationSelection passed in, while
        // composer, events and drive follow the fixed target. A display port wired to
        // requestPresentationDisplayMode is added as well. The connection starter wraps the same
        // session coordinator that start uses.
        return PluginRuntimeNavigationCoordinator.start(
            PluginRuntimeNavigationStartRequest(
                initialSelection = selection,
                target = completeTarget,
                launchContext = launchContext,
                servicesFactory = { navigationSelection, runtimeContext ->
                    val driveDeleteConfirmationPort = driveDeleteConfirmations.createPort()
                    createCozeProductionPluginAppServices(
                        runtime = runtime,
                        runtimeContext = runtimeContext,
                        composer = composerBindings.acquire(completeTarget),
                        gateway = createPluginGateway(navigationSelection, completeTarget, runtimeContext),
                        events =
                            createProductionPluginEventPort(
                                chatRepository,
                                completeTarget,
                                currentAccountGeneration,
                            ),
                        drive =
                            ProductionPluginDrivePort(
                                repository = driveRepository,
                                runtime = runtime,
                                target = completeTarget,
                                currentAccountGeneration = currentAccountGeneration,
                                deleteConfirmation = driveDeleteConfirmationPort,
                                actionExecution = actionExecution,
                            ),
                        download =
                            ProductionPluginFileDownloadPort(
                                runtime,
                                navigationSelection.packageValue.trustPolicy.trustLevel == PluginTrustLevel.TRUSTED,
                                actionExecution,
                                transitionObserver,
                                completeTarget.accountGeneration,
                            ),
                        display = PluginDisplayModePort { requested -> requestPresentationDisplayMode(requested) },
                        composerReferenceOwner =
                            PluginReferenceOwner(
                                pluginId = navigationSelection.packageValue.identity.pluginId,
                                panelId = navigationSelection.panel.id,
                                pluginName = navigationSelection.packageValue.presentation.label,
                            ),
                        authenticatedRequestProxyEnabled =
                            navigationSelection.packageValue.trustPolicy.requestCredentialPolicy ==
                                PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
                        requestProxyCallerCredentialOrigins = navigationSelection.callerCredentialRequestProxyOrigins(),
                        darkTheme = hostContext.theme == PluginUiTheme.DARK,
                        requestProxyPlatformHeaders = requestProxyPlatformHeadersProvider(),
                        requestProxyOrganizationHeaderEnabled =
                            shouldRestoreCozePluginOrganizationHeader(navigationSelection.packageValue.trustPolicy),
                        requestProxyOrganizationHeaderOriginsProvider = requestProxyOrganizationHeaderOriginsProvider,
                        adapter = commerceUpgradeHostAdapter,
                        commerceLifecycleJob = ownerScope.coroutineContext[Job],
                        slardarReporter = slardarReporter,
                        productTrackingScope = ownerScope,
                    )
                },
                connectionStarter = DefaultPluginRuntimeSurfaceConnectionStarter(coordinator),
                scope = ownerScope,
                initialActivation = initialActivation,
                hostContext = hostContext,
                capabilityPolicy = PluginCapabilityPolicy.minimalRuntime(),
                transitionObserver = transitionObserver,
                actionExecution = actionExecution,
                requestExit = requestExit,
            ),
        )
    }

    /**
     * Reads the generation once, so the key, catalog context and target carry the same value even
     * if the generation changes while the copy is made.
     */
    private fun CozeProductionPluginOpenRequest.withCurrentAccountGeneration(): CozeProductionPluginOpenRequest {
        val generation = currentAccountGeneration()
        return copy(
            key = key.copy(accountGeneration = generation),
            catalogContext = catalogContext.copy(accountGeneration = generation),
            target = target.copy(accountGeneration = generation),
        )
    }

    /**
     * This target-only variant is used by start and startNavigation.
     */
    private fun PluginRuntimeSessionTarget.withCurrentAccountGeneration(): PluginRuntimeSessionTarget =
        copy(accountGeneration = currentAccountGeneration())

    /**
     * Prefers the panel gateway and falls back to the tool gateway built from gatewayApis for the
     * panel id when createProductionPanelGatewayPort returns null. Both receive servicePluginId,
     * with orEmpty turning a null id into an empty string, and the combined result may still be
     * null.
     */
    internal fun createPluginGateway(
        selection: PluginRuntimePanelSelection,
        target: PluginRuntimeSessionTarget,
        runtimeContext: PluginRuntimeContext,
    ): PluginGatewayPort? =
        createProductionPanelGatewayPort(
            client = panelGatewayJsonRpcClient,
            gatewayUrl = panelGatewayUrl,
            installationPluginId = selection.servicePluginId().orEmpty(),
            packageSelector = selection.packageValue.selector,
            runtimeContext = runtimeContext,
            accountGeneration = target.accountGeneration,
            currentAccountGeneration = currentAccountGeneration,
        ) ?: createProductionPluginToolGatewayPort(
            apis = gatewayApis(selection.panel.id),
            baseAgentPluginId = selection.servicePluginId().orEmpty(),
            target = target,
            currentAccountGeneration = currentAccountGeneration,
        )

    /**
     * Example: PIP requested while a session is active calls minimize; if that leaves a floating
     * preview, PIP is returned. FULLSCREEN requested with a floating preview calls expand. Any
     * other request changes nothing and just reports the current mode.
     */
    internal suspend fun requestPresentationDisplayMode(requested: PluginUiDisplayMode): PluginUiDisplayMode {
        val snapshot = presentationSnapshot.value
        if (requested == PluginUiDisplayMode.PIP && snapshot.active != null) {
            minimize()
        } else if (requested == PluginUiDisplayMode.FULLSCREEN && snapshot.floatingPreview != null) {
            expand()
        }
        // The snapshot is re-read because minimize or expand may have changed it.
        val current = presentationSnapshot.value
        return when {
            // A floating preview present after the call reports PIP.
            current.floatingPreview != null -> PluginUiDisplayMode.PIP
            // An active session after the call reports FULLSCREEN.
            current.active != null -> PluginUiDisplayMode.FULLSCREEN
            // When neither is present after the call, the pre-call floating preview decides, and
            // otherwise FULLSCREEN is reported.
            snapshot.floatingPreview != null -> PluginUiDisplayMode.PIP
            else -> PluginUiDisplayMode.FULLSCREEN
        }
    }

    /**
     * Called by the draft coordinator to swap the shown draft runtime for its published release.
     * It fails with "presentation_request_missing" when the presentation host no longer holds a
     * request for the current key.
     */
    private suspend fun replaceDraftRuntime(
        replacement: PluginDraftRuntimeReplacement,
    ): PluginDraftRuntimeReplaceResult {
        val currentRequest =
            presentationHost.requestForKey(replacement.currentKey)
                ?: return PluginDraftRuntimeReplaceResult.Failed("presentation_request_missing")
        val releaseSelection = replacement.releaseSelection
        // Only the key's plugin id, resource state (RELEASE), revision and panel id come from the
        // release selection, and the selection is replaced. The target, catalog context, host
        // context and the other key fields are carried over from the current request.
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
        // Calls presentationHost.open directly, so there is no rollout gate, no generation
        // restamp, no log line and no telemetry. A Failed stable code is lowercased, has '-'
        // replaced by '_' and is cut to 64 characters, so "PANEL-LOAD-TIMEOUT" becomes
        // "panel_load_timeout".
        return when (val result = presentationHost.open(releaseRequest)) {
            is PluginRuntimePresentationResult.Opened,
            is PluginRuntimePresentationResult.Reused,
            -> PluginDraftRuntimeReplaceResult.Replaced

            is PluginRuntimePresentationResult.Failed ->
                PluginDraftRuntimeReplaceResult.Failed(
                    stableCode =
                        result.stableCode
                            .lowercase()
                            .replace('-', '_')
                            .take(64),
                )

            // Each object result maps to its own fixed lowercase code.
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

/**
 * Used when a toast other than LOADING carries no duration.
 */
private const val DefaultToastDurationMillis = 2_000L

/**
 * Lower bound applied with coerceIn to any duration the plugin requests.
 */
private const val MinimumToastDurationMillis = 250L

/**
 * Upper bound applied with coerceIn to any duration the plugin requests.
 */
private const val MaximumToastDurationMillis = 60_000L

/**
 * One fixed message is used for every reporter call, so the message text never carries plugin
 * data.
 */
private const val PluginLogMessage = "Plugin App log"

/** Origins of the cloud phone's signed API requests. */
private val cozeCloudPhoneSignedRequestOrigins = linkedSetOf(
    "https://acep.volcengineapi.com",
    "https://open.volcengineapi.com",
    "https://vephone.cn-beijing.volces.com",
)

/** RTC origins used by the cloud phone. */
private val cozeCloudPhoneRtcRequestOrigins = linkedSetOf(
    "https://common.rtc.volcvideo.com",
    "https://access.rtc.volcvideo.com",
    "https://access2-hl.rtc.volcvideo.com",
    "https://rtcg.volcvideos.com",
    "https://rtcg-access.volcvideos.com",
)

/** Extra connect domains for built-in plugins, keyed by plugin id. */
private val cozePluginRuntimeAdditionalConnectDomains: Map<String, List<String>> = mapOf(
    "plg-builtin-mobile-use" to listOf(
        *cozeCloudPhoneSignedRequestOrigins.toTypedArray(),
        *cozeCloudPhoneRtcRequestOrigins.toTypedArray(),
        "https://vephonemon.volces.com",
        "https://bytesec.bytedance.com",
        "https://web-log-report.rtc.volcvideo.com",
        "https://web-log-report.volcvideos.com",
        "wss://*.volces.com",
        "wss://*.volcengineapi.com",
        "wss://*.volcvideo.com",
        "wss://*.volcvideos.com",
    ),
)

/** HTTP origins that built-in plugins may reach through the caller's signed request proxy. */
private val cozePluginRuntimeRequestProxyDomains: Map<String, List<String>> = mapOf(
    "plg-builtin-mobile-use" to (
        cozeCloudPhoneSignedRequestOrigins + cozeCloudPhoneRtcRequestOrigins
        ).toList(),
)

/**
 * For each event name, lists the params fields copied into the tracking event. A non-null set is
 * the allowed string values for that field, and null accepts any string. The linked map keeps
 * field order, which becomes the property order of the output.
 */
private val pluginTeaRules: Map<String, Map<String, Set<String>?>> = mapOf(
    "space_canvas_action" to linkedMapOf(
        "action" to setOf("show", "click"),
        "component" to setOf("add_to_query"),
        "path" to null,
        "canvas_id" to null,
        "node_id" to null,
        "node_type" to setOf("video", "audio", "image", "html"),
    ),
    "space_common_page_action" to linkedMapOf(
        "action" to setOf("show", "click"),
        "component" to setOf("add_to_query"),
        "component_title" to null,
        "panel_type" to setOf("storyboard", "personal_asset", "video_editor"),
        "session_id" to null,
        "conversation_id" to null,
        "message_id" to null,
        "path" to null,
        "from" to null,
    ),
)

/**
 * Holds the fields that must be present for each event. It needs an entry for every key of
 * pluginTeaRules, because pluginTeaTrackingEvent looks events up here with getValue.
 */
private val requiredPluginTeaFields: Map<String, Set<String>> = mapOf(
    "space_canvas_action" to setOf(
        "action",
        "component",
        "path",
        "canvas_id",
        "node_id",
        "node_type",
    ),
    "space_common_page_action" to setOf("action", "component", "panel_type"),
)

/**
 * Prefers the trimmed installation id and falls back to the plugin id when it is null or blank.
 * For example, " inst-1 " gives "inst-1", and "   " gives the plugin id.
 */
internal fun PluginRuntimePanelSelection.servicePluginId(): String? =
    packageValue.identity.installationId?.trim()?.takeIf { it.isNotEmpty() }
        ?: packageValue.identity.pluginId

/**
 * Builds the product-only plugin session host.
 */
internal fun createCozeProductionPluginSessionHost(
    runtime: CozeRuntimeDepend,
    network: CozeNetworkService,
    resourceStore: PluginResourceStore?,
    webContainer: WebContainerService,
    ownerScope: CoroutineScope,
    transitionObserver: TransitionObserver,
    actionExecution: ActionExecutionContract?,
    slardarReporter: CozeSlardarReporter,
    gatewayApis: (String) -> ProductionPluginGatewayApis,
    chatRepository: ChatRepository,
    driveRepository: CozeCloudDriveRepository,
    draftPublisher: PluginDraftPublisher,
    releasePackageRepository: PluginRuntimeReleasePackageRepository,
    currentAccountGeneration: () -> Long,
    platform: String,
    rolloutConfig: CozePluginRuntimeRolloutConfig,
    appApiBaseUrl: String,
    cozeWebBaseUrl: String,
    requestProxyPlatformHeadersProvider: () -> Map<String, String> = { emptyMap() },
    uiHostContextProvider: () -> PluginUiHostContext = { PluginUiHostContext() },
    panelGatewayJsonRpcClient: SandboxJsonRpcClient? = null,
    panelGatewayUrl: String? = null,
): CozeProductionPluginSessionHost {
    // A single web container adapter is shared by the session coordinator and the app session
    // coordinator.
    val webApp = DefaultPluginAppWebContainerPort(webContainer)
    // Web session start failures are logged at Warn with only the stable code. The built-in extra
    // connect and request-proxy maps are looked up by manifest name, and only the listed plugin id
    // gets the authenticated request proxy.
    val coordinator = PluginRuntimeSessionCoordinator(
        webContainer = webApp,
        appSessions = PluginAppWebSessionCoordinator(
            scope = ownerScope,
            webContainer = webApp,
            reportStartFailure = { stableCode ->
                runtime.logger.log(
                    level = com.elroren.runtime.logger.CozeLogLevel.Warn,
                    tag = "PluginRuntimeWebSession",
                    message = "Plugin web session start failed: $stableCode",
                )
            },
        ),
        documentFetcher = DefaultPluginRuntimeDocumentFetcher(PluginTrustedDocumentFetcher(network)),
        resourceStore = resourceStore,
        hostConnectDomains = resolveCozePluginRuntimeHostConnectDomains(
            appApiBaseUrl = appApiBaseUrl,
            cozeWebBaseUrl = cozeWebBaseUrl,
        ),
        additionalConnectDomainsByManifestName = cozePluginRuntimeAdditionalConnectDomains,
        additionalRequestProxyDomainsByManifestName = cozePluginRuntimeRequestProxyDomains,
        authenticatedRequestProxyPluginIds = setOf("plg-builtin-mobile-use"),
        transitionObserver = transitionObserver,
    )
    // The rollout policy reads the cached user id on every evaluation. The organization-header
    // origin provider re-parses the base URLs on every call, so an invalid base URL throws when
    // services with the header enabled are built, not here.
    return CozeProductionPluginSessionHost(
        coordinator = coordinator,
        runtime = runtime,
        ownerScope = ownerScope,
        transitionObserver = transitionObserver,
        gatewayApis = gatewayApis,
        chatRepository = chatRepository,
        driveRepository = driveRepository,
        currentAccountGeneration = currentAccountGeneration,
        draftPublisher = draftPublisher,
        releasePackageRepository = releasePackageRepository,
        actionExecution = actionExecution,
        slardarReporter = slardarReporter,
        rolloutPolicy = PluginRuntimeRolloutPolicy(
            platform = platform,
            currentAccountId = {
                com.elroren.data.auth.LoginRepository.cachedUserInfo?.userId
            },
            config = rolloutConfig,
        ),
        rolloutTelemetry = createPluginRuntimeRolloutTelemetry(runtime.tracker),
        platform = platform,
        requestProxyPlatformHeadersProvider = requestProxyPlatformHeadersProvider,
        requestProxyOrganizationHeaderOriginsProvider = {
            resolveCozePluginRuntimeOrganizationHeaderOrigins(
                appApiBaseUrl = appApiBaseUrl,
                cozeWebBaseUrl = cozeWebBaseUrl,
            )
        },
        uiHostContextProvider = uiHostContextProvider,
        panelGatewayJsonRpcClient = panelGatewayJsonRpcClient,
        panelGatewayUrl = explicitPanelGatewayWebSocketUrl(panelGatewayUrl),
    )
}

/**
 * Connect domains for the Coze API and web hosts, each together with its WebSocket origin.
 */
internal fun resolveCozePluginRuntimeHostConnectDomains(
    appApiBaseUrl: String,
    cozeWebBaseUrl: String,
): List<String> = buildList {
    listOf(appApiBaseUrl, cozeWebBaseUrl)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .forEach { baseUrl ->
            add(baseUrl)
            add(baseUrl.toPluginWebSocketOrigin())
        }
}
    .distinct()

/**
 * The organization header is restored only for trusted plugins that use the built-in
 * `x-tt-token` credential policy.
 */
internal fun shouldRestoreCozePluginOrganizationHeader(
    trustPolicy: PluginTrustPolicy,
): Boolean = trustPolicy.trustLevel == PluginTrustLevel.TRUSTED &&
    trustPolicy.requestCredentialPolicy == PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN

/**
 * Unlike the connect-domain list, nothing is filtered out here. A blank, unparseable or non-https
 * base URL throws IllegalArgumentException, and duplicate origins collapse in the set.
 */
internal fun resolveCozePluginRuntimeOrganizationHeaderOrigins(
    appApiBaseUrl: String,
    cozeWebBaseUrl: String,
): Set<String> {
    return listOf(appApiBaseUrl, cozeWebBaseUrl)
        .map { value ->
            val url = WebUrl.parse(value.trim()) ?: throw IllegalArgumentException(
                "Plugin Runtime Coze API origin is invalid",
            )
            // An invalid scheme is rejected through require, which also throws
            // IllegalArgumentException.
            require(url.origin.scheme == "https") {
                "Plugin Runtime Coze API origin must use HTTPS"
            }
            // Only the parsed origin is kept, not the whole base URL.
            url.origin.toString()
        }
        .toSet()
}

/**
 * Origins for which the request proxy may attach caller credentials, looked up by the
 * selection's manifest name.
 */
internal fun PluginRuntimePanelSelection.callerCredentialRequestProxyOrigins(): Set<String> =
    cozePluginRuntimeRequestProxyDomains[packageValue.content.manifestName].orEmpty().toSet()

private fun String.toPluginWebSocketOrigin(): String =
    if (startsWith("https://")) {
        "wss://${removePrefix("https://")}"
    } else {
        this
    }

/**
 * The when has no else branch, so adding a result subtype breaks compilation until it is mapped
 * here. The output is a fixed word without ids or codes, which keeps metric values to a small set.
 */
internal fun PluginRuntimePresentationResult.rolloutOutcome(): String = when (this) {
    is PluginRuntimePresentationResult.Opened -> "opened"
    is PluginRuntimePresentationResult.Reused -> "reused"
    is PluginRuntimePresentationResult.Failed -> "failed"
    PluginRuntimePresentationResult.RejectedByPanel -> "rejected_by_panel"
    PluginRuntimePresentationResult.Disabled -> "disabled"
    PluginRuntimePresentationResult.Superseded -> "superseded"
    PluginRuntimePresentationResult.NotFound -> "not_found"
}

/** Stable local diagnostic description of a presentation result. */
internal fun PluginRuntimePresentationResult.diagnosticDescription(): String = when (this) {
    is PluginRuntimePresentationResult.Opened -> "opened:$attemptId"
    is PluginRuntimePresentationResult.Reused -> "reused:$attemptId"
    is PluginRuntimePresentationResult.Failed -> "failed:$stableCode"
    PluginRuntimePresentationResult.RejectedByPanel -> "rejected_by_panel"
    PluginRuntimePresentationResult.Disabled -> "disabled"
    PluginRuntimePresentationResult.Superseded -> "superseded"
    PluginRuntimePresentationResult.NotFound -> "not_found"
}

/**
 * Adapts the generic host bridges to the plugin service contract. Unavailable capabilities
 * remain `null`.
 */
internal fun createCozeProductionPluginAppServices(
    runtime: CozeRuntimeDepend,
    runtimeContext: PluginRuntimeContext,
    composer: ProductionPluginInputAreaPort? = null,
    gateway: PluginGatewayPort? = null,
    events: PluginEventPort? = null,
    drive: PluginDrivePort? = null,
    download: PluginFileDownloadPort? = null,
    display: PluginDisplayModePort? = null,
    composerReferenceOwner: PluginReferenceOwner? = null,
    authenticatedRequestProxyEnabled: Boolean = false,
    requestProxyCallerCredentialOrigins: Set<String> = emptySet(),
    darkTheme: Boolean = false,
    requestProxyPlatformHeaders: Map<String, String> = emptyMap(),
    requestProxyOrganizationHeaderEnabled: Boolean = false,
    requestProxyOrganizationHeaderOriginsProvider: () -> Set<String> = { emptySet() },
    adapter: PluginCommerceUpgradeHostAdapter? = null,
    commerceLifecycleJob: Job? = null,
    slardarReporter: CozeSlardarReporter? = null,
    productTrackingScope: CoroutineScope? = null,
): PluginAppServices = PluginAppServices(
    runtimeContext = PluginRuntimeContextProvider { runtimeContext },
    composer = composer,
    composerReferenceOwner = composerReferenceOwner,
    gateway = gateway,
    events = events,
    drive = drive,
    download = download,
    requestProxy = authenticatedRequestProxyEnabled.takeIf { it }?.let {
        // A request proxy exists only when authenticatedRequestProxyEnabled is true; otherwise
        // requestProxy is null. The organization id comes from the launch context's account id,
        // and the origin provider is called only when the organization header is enabled, with an
        // empty set used otherwise.
        createPluginRequestProxyPort(
            network = runtime.http,
            platformHeaders = requestProxyPlatformHeaders,
            callerCredentialOrigins = requestProxyCallerCredentialOrigins,
            trustedOrganizationId = runtimeContext.launchContext.accountId,
            organizationHeaderOrigins =
                if (requestProxyOrganizationHeaderEnabled) {
                    requestProxyOrganizationHeaderOriginsProvider()
                } else {
                    emptySet()
                },
            organizationHeaderEnabled = requestProxyOrganizationHeaderEnabled,
        )
    },
    externalLink = object : PluginExternalLinkPort {
        // Opens the URL in the system browser, honouring darkTheme, and reports OPENED when
        // openExternal returns normally.
        override suspend fun open(
            url: WebUrl,
        ): PluginExternalLinkResult = try {
            runtime.systemWeb.openExternal(
                url = url.value,
                darkTheme = darkTheme,
            )
            PluginExternalLinkResult.OPENED
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still cancels.
            // java.util.concurrent.CancellationException is the type that coroutine cancellation
            // uses on the JVM.
            throw cancellation
        } catch (_: Exception) {
            // Any other failure is reported to the plugin as REJECTED rather than thrown.
            PluginExternalLinkResult.REJECTED
        }
    },
    display = display,
    commerce = adapter?.let { upgradeAdapter ->
        PluginCommerceOpenUpgradeDialogPort { request ->
            upgradeAdapter.openUpgradeDialog(
                request = request,
                context = PluginHostCallContext(
                    trustLevel = PluginHostTrustLevel.Trusted,
                    lifecycleJob = commerceLifecycleJob,
                    requestJob = coroutineContext[Job],
                ),
            )
        }
    },
    log = PluginLogPort { record ->
        runtime.logger.log(
            level = when (record.level) {
                /**
                 * Nine plugin levels fold onto four logger levels: NOTICE joins INFO as Info, and
                 * CRITICAL, ALERT and EMERGENCY join ERROR as Error. The message carries only the
                 * level's wire name, data kind and logger presence, never the payload.
                 */
                PluginLogLevel.DEBUG -> CozeLogLevel.Debug
                PluginLogLevel.INFO,
                PluginLogLevel.NOTICE,
                -> CozeLogLevel.Info
                PluginLogLevel.WARNING -> CozeLogLevel.Warn
                PluginLogLevel.ERROR,
                PluginLogLevel.CRITICAL,
                PluginLogLevel.ALERT,
                PluginLogLevel.EMERGENCY,
                -> CozeLogLevel.Error
            },
            tag = "PluginApp",
            message = "Panel log received level=${record.level.wireName} " +
                "data_kind=${record.dataKind.name.lowercase()} " +
                "logger_present=${record.logger != null}",
        )
        // After the local log, the same record goes to the slardar reporter and then to tracking.
        // Each step tolerates an absent destination: a null reporter returns early and a null
        // scope skips the ?. call.
        reportPluginLogToSlardar(
            slardar = slardarReporter,
            record = record,
        )
        productTrackingScope?.forwardPluginTeaLog(
            tracker = runtime.tracker,
            record = record,
        )
    },
    toastShow = PluginToastShowPort { request ->
        val title = listOfNotNull(request.message, request.description)
            .joinToString(separator = "\n")
        // A requested duration is clamped, so 100 becomes 250 and 90000 becomes 60000. Without a
        // duration, LOADING gets 0 and every other variant gets 2000.
        val duration = request.durationMillis?.toLong()?.coerceIn(
            MinimumToastDurationMillis,
            MaximumToastDurationMillis,
        ) ?: if (request.variant == PluginToastVariant.LOADING) {
            0L
        } else {
            DefaultToastDurationMillis
        }
        // The message and description are joined with a newline after nulls are dropped, so a
        // toast with neither shows an empty string. The key comes from managerKey, so toastDismiss
        // finds the same toast. DEFAULT, INFO and WARNING all show as Text.
        CozeToastManager.show(
            message = title,
            variant = when (request.variant) {
                PluginToastVariant.SUCCESS -> ToastVariant.Success
                PluginToastVariant.ERROR -> ToastVariant.Error
                PluginToastVariant.LOADING -> ToastVariant.Loading
                PluginToastVariant.DEFAULT,
                PluginToastVariant.INFO,
                PluginToastVariant.WARNING,
                -> ToastVariant.Text
            },
            duration = duration,
            closable = request.dismissible,
            key = request.handle().managerKey(),
        )
    },
    toastDismiss = PluginToastDismissPort { handle ->
        CozeToastManager.dismiss(handle.managerKey())
    },
)

/**
 * Turns a Plugin App log record into a tracking event when its event name is known and every
 * field matches the allowlist.
 */
fun pluginTeaTrackingEvent(record: PluginLogRecord): PluginTeaTrackingEvent? {
    // Rejects records whose data is not an object, whose "event" is not a string, whose "params"
    // is not an object, or whose event has no rule. Example: event "space_common_page_action" with
    // params action "click", component "add_to_query", panel_type "storyboard" and an extra "x"
    // field gives those three properties; "x" is dropped because only rule fields are read.
    val payload = record.data as? JsonObject ?: return null
    val event = payload.stringValue("event") ?: return null
    val params = payload["params"] as? JsonObject ?: return null
    val fields = pluginTeaRules[event] ?: return null
    val properties = linkedMapOf<String, String>()
    // Walks the rule's fields in rule order, not the params order.
    for ((field, allowedValues) in fields) {
        val value = params[field] ?: run {
            // A missing optional field is skipped, while a missing required field rejects the
            // whole event.
            if (field in requiredPluginTeaFields.getValue(event)) return null
            continue
        }
        // Objects, arrays and non-string primitives reject the whole event; for example, node_id
        // sent as the number 5 returns null.
        val primitive = value as? JsonPrimitive
        if (primitive == null || !primitive.isString) return null
        val text = primitive.contentOrNull ?: return null
        // A value outside the allowed set rejects the event; for example, action "scroll" returns
        // null.
        if (allowedValues != null && text !in allowedValues) return null
        properties[field] = text
    }
    return PluginTeaTrackingEvent(event, properties)
}

/**
 * Launches one tracking call per accepted event in the given scope, so the log port does not wait
 * for tracking.
 */
private fun CoroutineScope.forwardPluginTeaLog(
    tracker: CozeTracker,
    record: PluginLogRecord,
) {
    val event = pluginTeaTrackingEvent(record) ?: return
    launch {
        try {
            tracker.track(event.name, event.properties)
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown; every other failure of the tracking call is dropped.
            throw cancellation
        } catch (_: Throwable) {
            // Tracking failures are ignored.
        }
    }
}

/**
 * Returns null for a missing key, a non-primitive value, or a primitive that is not a string, such
 * as a number, boolean or JsonNull.
 */
private fun JsonObject.stringValue(name: String): String? =
    (get(name) as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

/**
 * Forwards only low-cardinality Slardar dimensions; plugin log payloads and logger names are
 * not included.
 */
fun reportPluginLogToSlardar(
    slardar: CozeSlardarReporter?,
    record: PluginLogRecord,
) {
    // Nothing is reported when no reporter is configured.
    if (slardar == null) return
    // The categories hold only fixed labels plus the level's wire name, data kind and logger
    // presence.
    val extra = mapOf(
        "module" to "plugin_runtime",
        "scene" to "plugin_app_log",
        "operation" to "write_log",
        "plugin_level" to record.level.wireName,
        "data_kind" to record.dataKind.name.lowercase(),
        "logger_present" to (record.logger != null).toString(),
    )
    // runCatching discards any exception thrown by the reporter, so reporting never breaks the log
    // port.
    runCatching {
        // The same level grouping as the local logger decides which reporter method receives the
        // record.
        when (record.level) {
            PluginLogLevel.DEBUG,
            PluginLogLevel.INFO,
            PluginLogLevel.NOTICE,
            -> slardar.info(
                message = PluginLogMessage,
                categories = extra,
            )
            // WARNING alone goes to warning.
            PluginLogLevel.WARNING -> slardar.warning(
                message = PluginLogMessage,
                categories = extra,
            )
            // The four error levels go to error with a synthetic IllegalStateException whose
            // message carries only the level's wire name.
            PluginLogLevel.ERROR,
            PluginLogLevel.CRITICAL,
            PluginLogLevel.ALERT,
            PluginLogLevel.EMERGENCY,
            -> slardar.error(
                message = PluginLogMessage,
                error = IllegalStateException(
                    "Plugin reported ${record.level.wireName} log",
                ),
                categories = extra,
            )
        }
    }
}

/**
 * Builds the handle from the request's owner and id, so show and dismiss derive their keys the
 * same way.
 */
private fun PluginToastShowRequest.handle(): PluginToastHandle =
    PluginToastHandle(
        ownerId = ownerId,
        id = id,
    )

// Length prefixes keep distinct owner/id pairs from producing the same key.
private fun PluginToastHandle.managerKey(): String {
    // Text ids include their length before the text. Number ids use their raw bit pattern instead
    // of a decimal rendering.
    val identity = when (val value = id) {
        is PluginToastId.Text -> "text:${value.value.length}:${value.value}"
        is PluginToastId.Number -> "number:${value.value.toBits()}"
    }
    // For example, owner "ab" with text id "c" gives "plugin:2:ab:text:1:c".
    return "plugin:${ownerId.length}:$ownerId:$identity"
}

/*
 * Hosts plugin panel presentation for the launcher by wrapping a
 * PluginRuntimePresentationCoordinator whose session starter is this class's own
 * startPresentationSession. open parks the request in pending so the starter can find it by key,
 * asks the coordinator to open, and on Opened or Reused keeps the request in launchRequests. The
 * starter runs the injected startNavigation and registers the returned handle in navigations.
 * Every read and write of pending, navigations and launchRequests happens under stateMutex, while
 * coordinator and navigation calls run outside it. bindRoute feeds the route port and
 * currentRoute.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.contract.PluginRuntimePresentationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationHandle
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationStartResult
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationCoordinator
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationOpenRequest
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationSessionStartResult
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationSessionStarter
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

// Returns the revision once nothing is shown or pending any more, otherwise 0.
internal fun PluginRuntimePresentationSnapshot.agentPanelHostCloseRequestId(): Long =
    revision.takeIf { revision ->
        revision > 0L && active == null && pending == null && floatingPreview == null
    } ?: 0L

/**
 * startNavigation receives the open request and an exit callback that force-closes the
 * coordinator, and returns either a started navigation handle or a failure code.
 */
internal class CozeProductionPluginPresentationHost(
    transitionObserver: TransitionObserver,
    actionExecution: ActionExecutionContract?,
    private val startNavigation:
        suspend (
            CozeProductionPluginOpenRequest,
            suspend () -> Unit,
        ) -> PluginRuntimeNavigationStartResult,
) {
    private val stateMutex = Mutex()
    /**
     * Requests between open storing them and coordinator.open returning; read by
     * startPresentationSession.
     */
    private val pending =
        mutableMapOf<
            PluginRuntimeOwnershipKey,
            CozeProductionPluginOpenRequest,
            >()
    private val routePort = BoundPluginRuntimePresentationRoutePort()
    private val mutableCurrentRoute = MutableStateFlow<String?>(null)
    /**
     * Live navigation handles per key; an entry is removed only by the session that owns that same
     * handle instance.
     */
    private val mutableNavigations = MutableStateFlow<
        Map<PluginRuntimeOwnershipKey, PluginRuntimeNavigationHandle>,
        >(emptyMap())
    /**
     * Requests of keys that are visible and have a live navigation; activate reads and updates
     * them.
     */
    private val mutableLaunchRequests = MutableStateFlow<
        Map<PluginRuntimeOwnershipKey, CozeProductionPluginOpenRequest>,
        >(emptyMap())
    private val coordinator =
        PluginRuntimePresentationCoordinator(
            starter =
                PluginRuntimePresentationSessionStarter(::startPresentationSession),
            routePort = routePort,
            transitionObserver = transitionObserver,
            actionExecution = actionExecution,
        )

    val snapshot: StateFlow<PluginRuntimePresentationSnapshot> =
        coordinator.snapshot
    val currentRoute: StateFlow<String?> = mutableCurrentRoute.asStateFlow()
    val navigations:
        StateFlow<Map<PluginRuntimeOwnershipKey, PluginRuntimeNavigationHandle>> =
        mutableNavigations.asStateFlow()
    internal val launchRequests:
        StateFlow<Map<PluginRuntimeOwnershipKey, CozeProductionPluginOpenRequest>> =
        mutableLaunchRequests.asStateFlow()

    internal suspend fun open(
        request: CozeProductionPluginOpenRequest,
    ): PluginRuntimePresentationResult {
        // Must be stored before coordinator.open, because the session starter looks the request up
        // here and fails with PRESENTATION_REQUEST_MISSING otherwise.
        stateMutex.withLock {
            pending[request.key] = request
        }
        val result =
            try {
                coordinator.open(
                    PluginRuntimePresentationOpenRequest(
                        key = request.key,
                        ownership = request.ownership,
                        initialMode = request.initialMode,
                    ),
                )
            } catch (throwable: Throwable) {
                // Cleanup on failure, including cancellation, before the exception is rethrown;
                // the equality check leaves in place a different request stored by a later open
                // for the same key.
                stateMutex.withLock {
                    if (pending[request.key] == request) {
                        pending.remove(request.key)
                    }
                }
                throw throwable
            }
        stateMutex.withLock {
            if (pending[request.key] == request) {
                pending.remove(request.key)
            }
        }
        // Results other than Opened or Reused are returned as is, leaving launchRequests
        // untouched.
        if (
            result !is PluginRuntimePresentationResult.Opened &&
            result !is PluginRuntimePresentationResult.Reused
        ) {
            return result
        }
        stateMutex.withLock {
            // Only launch requests of visible entries with a live navigation are retained.
            val activeKeys =
                setOfNotNull(
                    snapshot.value.active?.key,
                    snapshot.value.floatingPreview?.key,
                )
            // Entries for keys that stopped being visible or lost their navigation are dropped at
            // the same time; for example, if A was active and B's open replaced it, A's request
            // goes and B's is added because B now has a navigation.
            mutableLaunchRequests.value =
                mutableLaunchRequests.value
                    .filterKeys { key ->
                        key in activeKeys && key in mutableNavigations.value
                    }
                    .let { retained ->
                        if (
                            request.key in activeKeys &&
                            request.key in mutableNavigations.value
                        ) {
                            retained + (request.key to request)
                        } else {
                            retained
                        }
                    }
        }
        return result
    }

    private suspend fun removeNavigation(
        key: PluginRuntimeOwnershipKey,
        navigation: PluginRuntimeNavigationHandle,
    ) {
        stateMutex.withLock {
            // Compared by identity so a closing old session cannot remove a newer handle
            // registered for the same key.
            if (mutableNavigations.value[key] === navigation) {
                mutableNavigations.value = mutableNavigations.value - key
                mutableLaunchRequests.value =
                    mutableLaunchRequests.value - key
            }
        }
    }

    private suspend fun startPresentationSession(
        request: PluginRuntimePresentationOpenRequest,
    ): PluginRuntimePresentationSessionStartResult {
        // A missing entry means no open call is in progress for this key.
        val launch =
            stateMutex.withLock {
                pending[request.key]
            } ?: return PluginRuntimePresentationSessionStartResult.Failed(
                stableCode = "PRESENTATION_REQUEST_MISSING",
            )
        // The gate is handed both to the exit callback below and to the session object.
        val exitGate = NavigationExitGate()
        val navigationResult =
            startNavigation(launch) {
                // NonCancellable lets the forced close finish even if the coroutine running the
                // callback is cancelled; the close happens only when beginNavigationExit returns
                // true.
                withContext(NonCancellable) {
                    if (exitGate.beginNavigationExit()) {
                        coordinator.close(force = true)
                    }
                }
            }
        // A navigation failure is passed on with its own stable code, and nothing is registered.
        val handle =
            when (navigationResult) {
                is PluginRuntimeNavigationStartResult.Failed ->
                    return PluginRuntimePresentationSessionStartResult.Failed(
                        stableCode = navigationResult.stableCode,
                    )

                is PluginRuntimeNavigationStartResult.Started ->
                    navigationResult.coordinator
            }
        val lifecycle =
            ProductionPluginRuntimePresentationSession(
                key = request.key,
                navigation = handle,
                exitGate = exitGate,
                onClosed = { removedHandle ->
                    removeNavigation(
                        key = request.key,
                        navigation = removedHandle,
                    )
                },
            )
        // The handle is registered only after navigation has started, and removed through onClosed
        // when this session closes.
        stateMutex.withLock {
            mutableNavigations.value =
                mutableNavigations.value + (request.key to handle)
        }
        return PluginRuntimePresentationSessionStartResult.Started(
            session = lifecycle,
        )
    }

    /**
     * Returns true only when the stored request matches expectedTarget, a navigation exists, the
     * navigation accepts the activation, and neither changed meanwhile; the accepted activation
     * then becomes the request's initialActivation.
     */
    suspend fun activate(
        key: PluginRuntimeOwnershipKey,
        expectedTarget: PluginRuntimeSessionTarget,
        activation: PluginPanelActivation,
    ): Boolean {
        val navigation =
            stateMutex.withLock {
                mutableLaunchRequests.value[key]
                    ?.takeIf { request ->
                        request.target == expectedTarget
                    }
                    ?.let { _ ->
                        mutableNavigations.value[key]
                    }
            } ?: return false
        // Dispatched outside the lock, so the mutex is not held while the navigation handles the
        // activation.
        if (!navigation.dispatchRootActivation(activation)) {
            return false
        }
        // Rechecked because the state may have changed during dispatch; if it did, false is
        // returned even though the activation was already dispatched.
        return stateMutex.withLock {
            mutableLaunchRequests.value[key]
                ?.takeIf { request ->
                    request.target == expectedTarget &&
                        mutableNavigations.value[key] === navigation
                }
                ?.let { request ->
                    mutableLaunchRequests.value =
                        mutableLaunchRequests.value +
                            (key to request.copy(initialActivation = activation))
                    true
                } ?: false
        }
    }

    internal suspend fun requestForKey(
        key: PluginRuntimeOwnershipKey,
    ): CozeProductionPluginOpenRequest? =
        stateMutex.withLock { mutableLaunchRequests.value[key] }

    /**
     * Like the methods below it, forwards directly to the coordinator without touching this host's
     * maps.
     */
    suspend fun minimize(): PluginRuntimePresentationResult =
        coordinator.minimize()

    suspend fun expand(): PluginRuntimePresentationResult =
        coordinator.expand()

    suspend fun close(
        force: Boolean = false,
    ): PluginRuntimePresentationResult = coordinator.close(force = force)

    suspend fun closeFloatingOutsideRoute(
        currentRoute: String,
    ): PluginRuntimePresentationResult =
        coordinator.closeFloatingOutsideRoute(currentRoute)

    suspend fun setKillSwitch(enabled: Boolean) {
        coordinator.setKillSwitch(enabled)
    }

    suspend fun invalidateAccountGeneration(accountGeneration: Long) {
        coordinator.invalidateAccountGeneration(accountGeneration)
    }

    fun bindRoute(
        currentRoute: String,
        navigate: (String) -> Unit,
        onBack: () -> Unit,
        onBackWithoutTransition: () -> Unit = onBack,
        isTopEntry: Boolean = true,
    ) {
        // Calls for entries that are not on top are ignored, so only the top entry binds the route
        // port and sets currentRoute.
        if (!isTopEntry) {
            return
        }
        routePort.bind(
            currentRoute = currentRoute,
            navigate = navigate,
            onBack = onBack,
            onBackWithoutTransition = onBackWithoutTransition,
        )
        // Chat and project routes are tracked without query or fragment.
        mutableCurrentRoute.value =
            if (
                currentRoute.startsWith("chat/") ||
                currentRoute.startsWith("project/")
            ) {
                // For example, chat/42?x=1#y becomes chat/42.
                currentRoute.substringBefore('?').substringBefore('#')
            } else {
                currentRoute
            }
    }
}

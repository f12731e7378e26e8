/*
 * Keeps a local debug plugin catalog as an observable snapshot and opens debug plugin panels from
 * a local or an online package source. A local load takes a new request generation under
 * localStateMutex and publishes LOADING. It then runs the loader outside the lock and commits
 * READY or FAILED only if no newer load has started since. Each commit raises the snapshot
 * revision by one and records a state transition. Refreshes and opens go through the optional
 * action-execution contract when one is supplied, and otherwise run directly with a fixed token.
 * Opens run one at a time and check that the account context did not change before the open
 * request is sent.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.feature.settings.DebugPluginPanelKey
import com.elroren.feature.settings.DebugPluginPanelSource
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.ActionExecutionOutcome
import com.elroren.ui.architecture.diagnostics.ActionToken
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Coordinates local/online debug-panel catalogs and Plugin-host opens. */
internal class PluginRuntimeDebugPanelController(
    private val localPackageLoader: (suspend () -> PluginRuntimePackage)?,
    private val onlineCatalogRefresh: suspend () -> Unit,
    private val onlinePackagesForOpen: suspend (
        PluginCatalogContext
    ) -> List<PluginRuntimePackage>,
    private val accountContextProvider: () -> PluginCatalogContext?,
    private val launchTargetProvider: suspend (
        PluginCatalogContext
    ) -> PluginRuntimeDebugLaunchTarget,
    private val openRequest: suspend (
        CozeProductionPluginOpenRequest
    ) -> PluginRuntimePresentationResult,
    private val actionExecution: ActionExecutionContract?,
    private val transitionObserver: TransitionObserver,
) {
    /**
     * Guards localRequestGeneration and every snapshot commit, so checking a generation and
     * writing the snapshot happen as one step.
     */
    private val localStateMutex = Mutex()
    /**
     * Lets only one open run at a time; a second caller suspends until the first caller's
     * openRequest returns or throws.
     */
    private val openMutex = Mutex()
    /**
     * Raised once per loadLocal call that has a loader. A load whose captured value no longer
     * matches this field has been superseded and must not overwrite the snapshot.
     */
    private var localRequestGeneration: Long = 0
    private val mutableLocalSnapshot =
        MutableStateFlow(PluginRuntimeDebugLocalCatalogSnapshot())

    val localSnapshot: StateFlow<PluginRuntimeDebugLocalCatalogSnapshot> =
        mutableLocalSnapshot.asStateFlow()

    /**
     * An initial load has no action id and does not go through action execution.
     */
    suspend fun loadLocalInitial(): Boolean = loadLocal(actionId = null)

    /**
     * The token's action id is passed down so the transitions recorded for this load carry it.
     */
    suspend fun refreshLocal(): Boolean = executeRefreshAction(DebugPluginPanelSource.Local) { actionToken ->
        loadLocal(actionId = actionToken.actionId)
    }

    /**
     * Success is reported whenever onlineCatalogRefresh returns; if it throws, the exception
     * propagates rather than turning into false.
     */
    suspend fun refreshOnline(): Boolean = executeRefreshAction(DebugPluginPanelSource.Online) {
        onlineCatalogRefresh()
        true
    }

    suspend fun open(
        key: DebugPluginPanelKey
    ): PluginRuntimePresentationResult {
        val action: suspend (ActionToken) -> PluginRuntimePresentationResult = {
            openMutex.withLock {
                openUntracked(key)
            }
        }
        // The lock is taken inside the action block, so any wait for an earlier open happens
        // within the classified execution. With no contract, the block runs directly with a token
        // built from the source's flow name.
        return actionExecution?.executeClassified(
            descriptor = ActionDescriptor(
                module = "plugin-runtime",
                scene = "debug_panel_entry",
                actionType = "open",
                flowName = key.source.actionFlowName(),
            ),
            outcomeOf = { result -> result.debugEntryActionOutcome() },
            block = action,
        ) ?: action(ActionToken("plugin-debug-open-${key.source.actionFlowName()}"))
    }

    internal suspend fun loadLocal(actionId: String?): Boolean {
        // With no loader, the method returns false and leaves both the generation and the snapshot
        // untouched.
        val loader = localPackageLoader ?: return false
        val accountContext = accountContextProvider()
        // With no account context, the transitions record account generation 0.
        val accountGeneration = accountContext?.accountGeneration ?: 0L
        // The increment and the LOADING commit share one lock hold. Example: overlapping loads
        // receive generations 1 and 2. When load 1 finishes, the field holds 2, so load 1's commit
        // is refused.
        val requestGeneration = localStateMutex.withLock {
            localRequestGeneration += 1
            commitLocal(
                status = PluginRuntimeDebugLocalCatalogStatus.LOADING,
                packageValue = null,
                failureCode = null,
                event = "load_started",
                actionId = actionId,
                requestGeneration = localRequestGeneration,
                accountGeneration = accountGeneration,
            )
            localRequestGeneration
        }
        val loaded = try {
            loader()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            localStateMutex.withLock {
                // A failure from a superseded load throws CancellationException here instead of
                // returning false, and the snapshot keeps the newer load's state.
                ensureCurrentLocalRequest(requestGeneration)
                commitLocal(
                    status = PluginRuntimeDebugLocalCatalogStatus.FAILED,
                    packageValue = null,
                    failureCode = localCatalogFailureCode(cause),
                    event = "load_failed",
                    actionId = actionId,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGeneration,
                )
            }
            return false
        }
        localStateMutex.withLock {
            // A superseded success is dropped in the same way, so a stale package never replaces a
            // newer load's result.
            ensureCurrentLocalRequest(requestGeneration)
            commitLocal(
                status = PluginRuntimeDebugLocalCatalogStatus.READY,
                packageValue = loaded,
                failureCode = null,
                event = "load_succeeded",
                actionId = actionId,
                requestGeneration = requestGeneration,
                accountGeneration = accountGeneration,
            )
        }
        return true
    }

    private suspend fun openUntracked(
        key: DebugPluginPanelKey
    ): PluginRuntimePresentationResult {
        // The account context is required before any package is fetched; without it the open fails
        // with IllegalArgumentException.
        val accountContext = accountContextProvider()
            ?: throw IllegalArgumentException("Plugin debug account context is unavailable")
        val candidates = when (key.source) {
            // Local opens call the loader again rather than reading localSnapshot, so an open
            // never changes the published catalog.
            DebugPluginPanelSource.Local -> listOf(
                localPackageLoader?.invoke()
                    ?: throw IllegalArgumentException("Local Plugin development is unavailable")
            )
            DebugPluginPanelSource.Online ->
                onlinePackagesForOpen(accountContext)
        }
        val selection = resolveDebugPluginPanelSelection(candidates, key)
        val launchTarget = launchTargetProvider(accountContext)
        // The context is read again after the suspending fetches. If it no longer equals the first
        // read, check throws IllegalStateException and no open request is sent.
        check(accountContextProvider() == accountContext) {
            "Plugin debug account context changed"
        }
        return openRequest(
            createDebugPluginOpenRequest(
                source = key.source,
                selection = selection,
                catalogContext = accountContext,
                launchTarget = launchTarget,
            )
        )
    }

    private suspend fun executeRefreshAction(
        source: DebugPluginPanelSource,
        action: suspend (ActionToken) -> Boolean,
    ): Boolean {
        // Without a contract, the block runs directly with a synthetic token, and its Boolean
        // result is returned unchanged.
        val execution = actionExecution
            ?: return action(ActionToken("plugin-debug-refresh-${source.actionFlowName()}"))
        return execution.executeClassified(
            descriptor = ActionDescriptor(
                module = "plugin-runtime",
                scene = "debug_catalog",
                actionType = "refresh",
                flowName = source.actionFlowName(),
            ),
            outcomeOf = { success ->
                if (success) ActionExecutionOutcome.SUCCESS else ActionExecutionOutcome.FAILURE
            },
            block = action,
        )
    }

    private fun ensureCurrentLocalRequest(
        requestGeneration: Long
    ) {
        // Callers hold localStateMutex, so the comparison cannot interleave with a newer load's
        // increment.
        if (requestGeneration != localRequestGeneration) {
            throw CancellationException("Local Plugin catalog load was superseded")
        }
    }

    private fun commitLocal(
        status: PluginRuntimeDebugLocalCatalogStatus,
        packageValue: PluginRuntimePackage?,
        failureCode: String?,
        event: String,
        actionId: String?,
        requestGeneration: Long,
        accountGeneration: Long,
    ) {
        // The previous snapshot supplies both the next revision and the transition's fromState.
        // Example: from a snapshot at revision 3 in LOADING, a success commits READY at revision
        // 4.
        val before = mutableLocalSnapshot.value
        val snapshot = PluginRuntimeDebugLocalCatalogSnapshot(
            status = status,
            packageValue = packageValue,
            failureCode = failureCode,
            revision = before.revision + 1,
        )
        mutableLocalSnapshot.value = snapshot
        transitionObserver.record(
            TransitionDescriptor(
                machineId = LocalCatalogMachineId,
                machineVersion = LocalCatalogMachineVersion,
                fromState = before.status.name.lowercase(Locale.ROOT),
                event = event,
                toState = snapshot.status.name.lowercase(Locale.ROOT),
                outcome = TransitionOutcome.APPLIED,
                stateRevision = snapshot.revision,
                requestGeneration = requestGeneration,
                accountGeneration = accountGeneration,
                flags = mapOf(
                    "has_panels" to (packageValue?.content?.panels?.isNotEmpty() == true).toString(),
                    "failure_code" to (failureCode ?: "none"),
                ),
                actionId = actionId,
            )
        )
    }

    /**
     * The identifier and version stamped on every local-catalog transition record.
     */
    private companion object {
        const val LocalCatalogMachineId: String =
            "plugin_runtime_debug_local_catalog"
        const val LocalCatalogMachineVersion: Int = 1
    }
}

package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginPanelBeforeLeaveRequest
import com.elroren.plugin.runtime.contract.PluginPanelLocation
import com.elroren.plugin.runtime.contract.PluginPanelNavigateResult
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

// This excerpt is one part of a larger coordinator class. It covers page navigation,
// back handling, and the closing of surfaces and the session. It uses these members,
// which are declared in other parts of the class:
//   private fun blockedByPanel(): PluginJsonRpcFault
//   private suspend fun removePageSurfaceLocked(record: SurfaceRecord)
//   private suspend fun closeRecordTreeLocked(record: SurfaceRecord)
//   internal fun activateLocked(record: SurfaceRecord, action: PluginNavigationAction, payload: JsonElement?, dispatch: Boolean)
//   private fun activePageLocked(): SurfaceRecord?
//   internal fun publishLocked(event: String)
//   fun recordDiagnostic(s: String, outcome: TransitionOutcome, state: NavigationLifecycleState? = null, state1: NavigationLifecycleState? = null)
class PluginRuntimeNavigationCoordinator internal constructor(
    private val options: PluginRuntimeNavigationStartRequest,
) : PluginRuntimeNavigationHandle {
    private var lifecycleState = NavigationLifecycleState.ACTIVE

    internal lateinit var rootSurfaceId: String
    private var composerSurfaceId: String? = null
    internal var dialogSurfaceIds: MutableList<String> = mutableListOf()
    internal val records: LinkedHashMap<String, SurfaceRecord> = LinkedHashMap()
    private var pageEntries: MutableList<PageHistoryEntry> = mutableListOf()
    private var pageCursor: Int = -1

    internal suspend fun navigatePageLocked(direction: PluginPanelNavigationDirection, throwWhenBlocked: Boolean): PluginPanelNavigateResult {
        // For example, a cursor of 2 with BACK targets 1. A target outside pageEntries returns not
        // moved.
        val targetCursor = pageCursor + if (direction == PluginPanelNavigationDirection.BACK) -1 else 1
        val targetEntry = pageEntries.getOrNull(targetCursor) ?: return PluginPanelNavigateResult(false)
        val currentPage = activePageLocked()
        val targetRecord = records[targetEntry.surfaceId] ?: return PluginPanelNavigateResult(false)
        // The current panel is asked only when a different surface would replace it.
        val allowed = currentPage == null ||
            currentPage.surfaceId == targetRecord.surfaceId ||
            requestBeforeLeaveLocked(
                record = currentPage,
                action = direction.toBeforeLeaveAction(),
                target = targetRecord.selection.toLocation(),
            )
        if (!allowed) {
            if (throwWhenBlocked) {
                throw blockedByPanel()
            }
            return PluginPanelNavigateResult(false)
        }
        // The cursor moves only after the leave was allowed, so a refusal leaves the history
        // unchanged.
        pageCursor = targetCursor
        activateLocked(targetRecord, direction.toAction(), targetEntry.payload, dispatch = true)
        publishLocked("page_navigated")
        return PluginPanelNavigateResult(true)
    }

    internal suspend fun handleBackLocked(): Boolean {
        if (lifecycleState != NavigationLifecycleState.ACTIVE) return false
        // Back dismisses the topmost dialog first, then a composer that is not the root, and only
        // then moves through page history.
        dialogSurfaceIds.lastOrNull()?.let { surfaceId ->
            return closeSurfaceLocked(surfaceId)
        }
        composerSurfaceId?.takeIf { it != rootSurfaceId }?.let { surfaceId ->
            return closeSurfaceLocked(surfaceId)
        }
        // A cursor of 0 or -1 means there is no earlier page. A page shown over a composer root is
        // closed alone; otherwise the whole session closes and the host is asked to exit.
        if (pageCursor <= 0) {
            val rootRecord = records[rootSurfaceId]
            val currentPage = activePageLocked()
            if (
                rootRecord?.presentation == PluginSurfacePresentation.COMPOSER &&
                currentPage != null &&
                currentPage.surfaceId != rootRecord.surfaceId
            ) {
                return closeSurfaceLocked(currentPage.surfaceId)
            }
            return closeRootLocked(force = false, requestHostExit = true)
        }
        return navigatePageLocked(PluginPanelNavigationDirection.BACK, throwWhenBlocked = false).moved
    }

    private suspend fun closeSurfaceLocked(surfaceId: String): Boolean {
        val record = records[surfaceId] ?: return false
        if (!requestBeforeLeaveLocked(record, PluginBeforeLeaveAction.CLOSE)) return false
        closePresentationLocked(record)
        publishLocked("surface_closed")
        return true
    }

    internal suspend fun closeRootLocked(
        force: Boolean,
        requestHostExit: Boolean,
    ): Boolean {
        if (lifecycleState == NavigationLifecycleState.CLOSED) return true
        // A second close that arrives during shutdown fails rather than running twice. An already
        // closed session reports success.
        if (lifecycleState == NavigationLifecycleState.CLOSING) return false
        val currentPage = activePageLocked()
        // The active page is asked before closing; the root is asked only when no page is active.
        val beforeLeaveTarget = currentPage ?: records[rootSurfaceId]
        if (
            !force &&
            beforeLeaveTarget != null &&
            !requestBeforeLeaveLocked(beforeLeaveTarget, PluginBeforeLeaveAction.CLOSE)
        ) {
            recordDiagnostic("session_close", TransitionOutcome.REJECTED_INVALID)
            return false
        }
        // CLOSING is set before any record is closed, so back handling returns false for the rest
        // of the shutdown.
        lifecycleState = NavigationLifecycleState.CLOSING
        publishLocked("session_closing")
        // Closing runs over a sorted copy: dialogs first, then pages, then composers. Changes to
        // records while closing do not disturb this loop.
        records.values.sortedBy { record ->
            when (record.presentation) {
                PluginSurfacePresentation.DIALOG -> 0
                PluginSurfacePresentation.PAGE -> 1
                PluginSurfacePresentation.COMPOSER -> 2
            }
        }.forEach { record -> closeRecordTreeLocked(record) }
        pageEntries.clear()
        pageCursor = -1
        composerSurfaceId = null
        dialogSurfaceIds.clear()
        lifecycleState = NavigationLifecycleState.CLOSED
        publishLocked("session_closed")
        if (requestHostExit) {
            options.requestExit()
        }
        return true
    }

    internal suspend fun closePresentationLocked(record: SurfaceRecord) {
        when (record.presentation) {
            PluginSurfacePresentation.DIALOG -> {
                dialogSurfaceIds.remove(record.surfaceId)
                closeRecordTreeLocked(record)
            }
            PluginSurfacePresentation.COMPOSER -> {
                // The composer slot is cleared only when this record still holds it.
                if (composerSurfaceId == record.surfaceId) composerSurfaceId = null
                closeRecordTreeLocked(record)
            }
            PluginSurfacePresentation.PAGE -> removePageSurfaceLocked(record)
        }
    }

    private suspend fun requestBeforeLeaveLocked(
        record: SurfaceRecord,
        action: PluginBeforeLeaveAction,
        target: PluginPanelLocation? = null,
    ): Boolean {
        // Without visible content or a connection, nobody is asked and leaving is always allowed.
        if (!record.runtimeState.contentVisible) return true
        val connection = record.connection ?: return true
        return try {
            connection.requestPanelBeforeLeave(
                PluginPanelBeforeLeaveRequest(
                    action,
                    record.selection.toLocation(),
                    target,
                ),
                10_000L,
            ).allow
        } catch (thrown: Exception) {
            // Cancellation is rethrown so the calling coroutine still stops; any other failure
            // from the panel counts as a refusal to leave.
            if (thrown is CancellationException) throw thrown
            false
        }
    }

    enum class NavigationLifecycleState(val diagnosticName: String) {
        ACTIVE("active"),
        CLOSING("closing"),
        CLOSED("closed"),
    }
}

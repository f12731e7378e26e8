package com.elroren.plugin.runtime.navigation

import com.elroren.domain.plugin.runtime.PluginRuntimePanelSelection
import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginDialogOpenRequest
import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelActivation
import com.elroren.plugin.runtime.contract.PluginPanelHistoryMode
import com.elroren.plugin.runtime.contract.PluginPanelNavigateResult
import com.elroren.plugin.runtime.contract.PluginPanelNavigationDirection
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import kotlinx.serialization.json.JsonElement

class PluginRuntimeNavigationCoordinator internal constructor(
    private val navigationBridge: RuntimeNavigationBridge,
    private val requestTeardown: (String) -> Unit,
    private val diagnostics: PluginRuntimeDiagnostics
) : PluginRuntimeNavigationHandle {

    internal val records = linkedMapOf<String, SurfaceRecord>()
    private var rootSurfaceId = ""

    private var pageEntries = mutableListOf<PageHistoryEntry>()
    private var pageCursor = -1

    private var composerSurfaceId: String? = null

    private suspend fun navigateFrom(
        surfaceId: String,
        direction: PluginPanelNavigationDirection
    ): PluginPanelNavigateResult {
        return tracked("panel_navigate", outcomeOf = { actionOutcome(it) }) { token ->
            withActionLocked(token.actionId) {
                val record = currentRecord(surfaceId)
                val page = activePageLocked() ?: return@withActionLocked PluginPanelNavigateResult.BLOCKED_BY_PANEL
                when (direction) {
                    PluginPanelNavigationDirection.BACK -> {
                        // BACK is blocked on the first entry (cursor 0) and when there is no page
                        // history (cursor -1).
                        if (pageCursor <= 0) return@withActionLocked PluginPanelNavigateResult.BLOCKED_BY_PANEL
                        if (!requestBeforeLeaveLocked(page, PluginBeforeLeaveAction.CLOSE, null)) {
                            return@withActionLocked PluginPanelNavigateResult.BLOCKED_BY_PANEL
                        }
                        val previous = pageEntries[pageCursor - 1]
                        activateLocked(
                            page,
                            PluginNavigationAction.POP,
                            previous.payload,
                            dispatch = false
                        )
                        // The cursor moves only after the panel approved leaving and activation
                        // returned, so a throw leaves history unchanged.
                        pageCursor -= 1
                        val removedSurfaceId = page.surfaceId
                        // Retirement is deferred when the calling surface's record sits in the
                        // leaving page's ownership tree.
                        retireRecordLocked(page, defer = isRecordInOwnershipTreeLocked(page, record))
                        page.status = PluginSurfaceStatus.RETIRED
                        retireUnreferencedPagesLocked(removedSurfaceId)
                    }
                    PluginPanelNavigationDirection.FORWARD -> {
                        // FORWARD needs an entry after the cursor. With 3 entries, only cursors 0
                        // and 1 pass, while 2 (the last) and -1 (no history) are blocked.
                        if (pageCursor !in 0 until pageEntries.lastIndex) {
                            return@withActionLocked PluginPanelNavigateResult.BLOCKED_BY_PANEL
                        }
                        if (!requestBeforeLeaveLocked(page, PluginBeforeLeaveAction.CLOSE, null)) {
                            return@withActionLocked PluginPanelNavigateResult.BLOCKED_BY_PANEL
                        }
                        val next = pageEntries[pageCursor + 1]
                        activateLocked(
                            page,
                            PluginNavigationAction.PUSH,
                            next.payload,
                            dispatch = false
                        )
                        pageCursor += 1
                        val removedSurfaceId = page.surfaceId
                        retireRecordLocked(page, defer = isRecordInOwnershipTreeLocked(page, record))
                        page.status = PluginSurfaceStatus.RETIRED
                        retireUnreferencedPagesLocked(removedSurfaceId)
                    }
                }
                publishLocked("page_navigated")
                PluginPanelNavigateResult.NAVIGATED
            }
        }
    }

    private suspend fun openDialogFrom(surfaceId: String, request: PluginDialogOpenRequest) {
        tracked("dialog_open") { token ->
            withActionLocked(token.actionId) {
                val parent = currentRecord(surfaceId)
                val selection = selectPanelLocked(request.panel)
                createAndStartRecordLocked(
                    selection,
                    PluginSurfacePresentation.FLOATING_DIALOG,
                    parent.surfaceId,
                    PluginPanelActivation(PluginNavigationAction.RESET, request.data),
                    PluginSurfaceType.DIALOG
                )
                publishLocked("dialog_opened")
            }
        }
    }

    private suspend fun requestTeardownFrom(surfaceId: String) {
        tracked("request_teardown") { token ->
            withActionLocked(token.actionId) {
                // An unknown id throws IllegalArgumentException instead of tearing down anything.
                val record = requireNotNull(records[surfaceId]) {
                    "surface belongs to a closed runtime"
                }
                // The panel's answer is awaited while the action lock is held. If the answer is
                // false, check throws, and neither the status nor teardown changes.
                val canClose = record.closeRequests.await()
                check(canClose) { "panel cancelled the teardown request" }
                record.status = PluginSurfaceStatus.TEARING_DOWN
                requestTeardown(surfaceId)
                publishLocked("teardown_requested")
            }
        }
    }

    internal suspend fun openPageLocked(
        selection: PluginRuntimePanelSelection,
        payload: JsonElement,
        history: PluginPanelHistoryMode
    ) {
        val current = activePageLocked()
        if (current == null) {
            val root = createAndStartRecordLocked(
                selection,
                PluginSurfacePresentation.PAGE,
                rootSurfaceId,
                PluginPanelActivation(history.toAction(), payload),
                PluginSurfaceType.PAGE
            )
            // The first page restarts history as a single entry at cursor 0.
            pageEntries = mutableListOf(createHistoryEntryLocked(root, payload))
            pageCursor = 0
            publishLocked("page_opened")
            return
        }
        // Reopening the same panel reuses the current record and skips the before-leave request.
        val sameSelection = current.selection.panel.id == selection.panel.id
        if (!sameSelection &&
            !requestBeforeLeaveLocked(
                current,
                history.toBeforeLeaveAction(),
                selection.toLocation()
            )
        ) {
            throw blockedByPanel()
        }
        val target = if (sameSelection) current else createAndStartRecordLocked(
            selection,
            PluginSurfacePresentation.PAGE,
            rootSurfaceId,
            PluginPanelActivation(history.toAction(), payload),
            PluginSurfaceType.PAGE
        )
        // A new record already got its activation when created, so only a reused record gets a
        // dispatch.
        activateLocked(target, history.toAction(), payload, dispatch = sameSelection)
        val entry = createHistoryEntryLocked(target, payload)
        // Entries after the cursor are dropped. With [A,B,C] and cursor 1, PUSH D gives [A,B,D]
        // and REPLACE D gives [A,D].
        val prefix = pageEntries.take(pageCursor + 1)
        pageEntries = when (history) {
            PluginPanelHistoryMode.PUSH -> (prefix + entry).toMutableList()
            PluginPanelHistoryMode.REPLACE -> (prefix.dropLast(1) + entry).toMutableList()
        }
        trimPageHistoryLocked()
        // The cursor is set after trimming, so it points at the new entry even if trimming
        // shortened the list.
        pageCursor = pageEntries.lastIndex
        // A replaced page id is passed only for a REPLACE that swapped a non-root page for a
        // different record; otherwise null is passed.
        val defer = history == PluginPanelHistoryMode.REPLACE &&
            current.surfaceId != rootSurfaceId &&
            current.surfaceId != target.surfaceId
        val replacedSurfaceId = current.surfaceId.takeIf { defer }
        retireUnreferencedPagesLocked(replacedSurfaceId)
        publishLocked("page_opened")
    }

    internal suspend fun openComposerLocked(
        selection: PluginRuntimePanelSelection,
        payload: JsonElement,
        caller: SurfaceRecord
    ) {
        val current = composerSurfaceId?.let { records[it] }
        // The same composer panel is re-activated with RESET, without a before-leave request.
        if (current?.selection?.panel?.id == selection.panel.id) {
            activateLocked(current, PluginNavigationAction.RESET, payload, dispatch = true)
            publishLocked("composer_activated")
            return
        }
        if (current != null) {
            if (!requestBeforeLeaveLocked(current, PluginBeforeLeaveAction.CLOSE)) {
                throw blockedByPanel()
            }
            if (current.surfaceId != rootSurfaceId) {
                // The id is cleared before retiring, so the record is no longer looked up as the
                // composer.
                composerSurfaceId = null
                retireRecordLocked(current, defer = isRecordInOwnershipTreeLocked(current, caller))
            } else {
                // The composer is the root here, so its replacement has no parent and becomes the
                // new root.
                val replacement = createAndStartRecordLocked(
                    selection,
                    PluginSurfacePresentation.COMPOSER,
                    parentSurfaceId = null,
                    PluginPanelActivation(PluginNavigationAction.RESET, payload),
                    PluginSurfaceType.COMPOSER
                )
                rootSurfaceId = replacement.surfaceId
                composerSurfaceId = replacement.surfaceId
                // Page history is cleared because the old root is being retired, so the next page
                // open starts a new history.
                pageEntries.clear()
                pageCursor = -1
                retireRecordLocked(current, defer = isRecordInOwnershipTreeLocked(current, caller))
                publishLocked("composer_root_replaced")
                return
            }
        }
        val record = createAndStartRecordLocked(
            selection,
            PluginSurfacePresentation.COMPOSER,
            rootSurfaceId,
            PluginPanelActivation(PluginNavigationAction.RESET, payload),
            PluginSurfaceType.COMPOSER
        )
        composerSurfaceId = record.surfaceId
        publishLocked("composer_opened")
    }
}

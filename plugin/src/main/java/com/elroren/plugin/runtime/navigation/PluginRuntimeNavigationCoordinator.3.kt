package com.elroren.plugin.runtime.navigation

import com.elroren.plugin.runtime.contract.PluginNavigationAction
import com.elroren.plugin.runtime.contract.PluginPanelOpenRequest
import kotlinx.serialization.json.JsonElement

class PluginRuntimeNavigationCoordinator : PluginRuntimeNavigationHandle {
    /**
     * LinkedHashMap keeps surfaces in insertion order.
     */
    internal val records: LinkedHashMap<String, SurfaceRecord> = LinkedHashMap()
    private var pageEntries: MutableList<PageHistoryEntry> = mutableListOf()
    private var pageCursor = 0
    internal lateinit var rootSurfaceId: String

    override suspend fun handleBack(): Boolean = singleFlightBack {
        tracked("back", { booleanActionOutcome(it) }) { token ->
            withActionLocked(token.actionId) {
                // Each action rechecks invalidation inside the lock, so after invalidation it does
                // nothing and returns false.
                if (widgetInvalidated) {
                    false
                } else {
                    val rootRecord =
                        records.getValue(rootSurfaceId)
                    // The top of the root's stack handles back first. The root only handles it
                    // itself while expanded.
                    val activeRecord =
                        rootRecord.stack.lastOrNull()?.activeRecord
                            ?: rootRecord.takeIf { current ->
                                current.expanded
                            }
                    // With nothing to handle back, the root is closed without force and a host
                    // exit is requested.
                    if (activeRecord == null) {
                        closeRootLocked(
                            force = false,
                            requestHostExit = true,
                        )
                    } else {
                        val action =
                            activeRecord.action(PluginNavigationAction.BACK)
                        // A surface with no BACK action leaves back unhandled and returns false.
                        if (action == null) {
                            false
                        } else {
                            dispatchActionLocked(
                                key =
                                    activeRecord.actionKey(PluginNavigationAction.BACK),
                                location =
                                    PluginContract.ActionLocation.BUILT_IN_TOOLBAR,
                                widgetId =
                                    activeRecord.surfaceId,
                                action = action,
                                system = true,
                                actionId = token.actionId,
                            )
                        }
                    }
                }
            }
        }
    }

    override suspend fun close(force: Boolean): Boolean = singleFlightClose {
        tracked("close", { booleanActionOutcome(it) }) { token ->
            withActionLocked(token.actionId) {
                if (widgetInvalidated) {
                    false
                } else {
                    closeRootLocked(
                        force = force,
                        requestHostExit = true,
                    )
                }
            }
        }
    }

    override suspend fun closeSurface(
        surfaceId: String,
        force: Boolean,
    ): Boolean {
        return tracked("surface_close", { booleanActionOutcome(it) }) { token ->
            val actionId = token.actionId
            withActionLocked(actionId) {
                if (widgetInvalidated) {
                    false
                } else {
                    val record = records[surfaceId]
                    // Unknown ids, the root (it has no parent) and Page surfaces are refused here.
                    // Pages leave through the page history.
                    if (
                        record == null ||
                        record.parentSurfaceId == null ||
                        record.spec is PluginMobilePresentation.Page
                    ) {
                        false
                    } else {
                        // Without force, the event sink may veto the close. A veto leaves the
                        // surface open.
                        if (!force && !eventSink.request(
                                actionId, surfaceId,
                                PluginReason.SURFACE_CLOSE
                            )
                        ) {
                            false
                        } else {
                            removeRecordWithDescendants(
                                surfaceId,
                                restoreTarget = true
                            )
                            true
                        }
                    }
                }
            }
        }
    }

    override suspend fun dispatchHeaderAction(
        surfaceId: String,
        actionId: String,
    ): Boolean {
        return tracked("header_action", { booleanActionOutcome(it) }) { token ->
            withActionLocked(token.actionId) {
                if (widgetInvalidated) {
                    false
                } else {
                    val record = records[surfaceId]
                    // The key is the header's action id, while actionId passed below is the
                    // tracking token's id. If ids repeat, the first match wins.
                    val header = record?.spec?.navigationHeader ?: return@withActionLocked false
                    val action = header.actions.firstOrNull { it.id == actionId }
                        ?: return@withActionLocked false
                    dispatchActionLocked(
                        key = actionId,
                        location = PluginContract.ActionLocation.SURFACE_HEADER,
                        widgetId = surfaceId,
                        action = action,
                        system = false,
                        actionId = token.actionId,
                    )
                }
            }
        }
    }

    override suspend fun refreshSurface(surfaceId: String): Boolean {
        return tracked("resource_retry", { retryActionOutcome(it) }) { token ->
            val actionId = token.actionId
            withActionLocked(actionId) {
                if (widgetInvalidated) {
                    false
                } else {
                    val record = records[surfaceId]
                    // A missing record counts as not retryable.
                    if (record?.retryable != true) {
                        false
                    } else {
                        retryRecordLocked(record, actionId)
                    }
                }
            }
        }
    }

    private suspend fun openPanelFrom(
        sourceSurfaceId: String,
        request: PluginPanelOpenRequest,
    ) {
        tracked<Unit>("panel_open") { token ->
            val actionId = token.actionId
            withActionLocked(actionId) {
                if (widgetInvalidated) {
                    false
                } else {
                    val existing =
                        records[request.surfaceId]
                    // An existing surface is only restaged when the same source opened it. A
                    // request from any other source fails and creates no second record.
                    if (existing != null) {
                        existing.parentSurfaceId == sourceSurfaceId &&
                            stageRecordLocked(
                                existing,
                                request.payloadSummary,
                                actionId,
                            )
                    } else if (
                        !eventSink.request(
                            actionId = actionId,
                            widgetId = sourceSurfaceId,
                            reason = PluginReason.PANEL_OPEN,
                        )
                    ) {
                        false
                    } else {
                        val record =
                            SurfaceRecord(
                                surfaceId = request.surfaceId,
                                spec = request,
                                humanTakeover = false,
                                parentSurfaceId = sourceSurfaceId,
                                retryable = request.fallback != null,
                            )
                        // The record is registered before staging so the new surface can already
                        // be found by its id.
                        records[request.surfaceId] = record
                        stageRecordLocked(
                            record = record,
                            payloadSummary = request.payloadSummary,
                            actionId = actionId,
                        )
                    }
                }
            }
        }
    }

    private suspend fun removePageSurfaceLocked(record: SurfaceRecord) {
        val current =
            pageEntries.getOrNull(pageCursor)
        // The snapshot keeps the pre-removal indices, so pageCursor still points at the same entry
        // when looking for neighbours below.
        val snapshot = pageEntries.toList()
        pageEntries.removeAll { it.surfaceId == record.surfaceId }
        if (pageEntries.isEmpty()) {
            if (record.surfaceId == rootSurfaceId) {
                closeRootLocked(force = true, requestHostExit = true)
            } else {
                // -1 marks that no page is current while the history is empty.
                pageCursor = -1
                closeRecordTreeLocked(record)
            }
            return
        }
        // One surface can own several entries, so every entry for it is removed. Indices shift, so
        // the new cursor is found again by entryId. For example, removing B from [A, B, C, B] with
        // the cursor at 1 leaves [A, C], cursor 0, activated as BACK.
        if (current?.surfaceId == record.surfaceId) {
            // The current page is gone: move to the nearest earlier surviving page, else the next later one.
            val backward =
                snapshot
                    .take(pageCursor)
                    .lastOrNull { it.surfaceId != record.surfaceId }
            val entry =
                backward
                    ?: snapshot
                        .drop(pageCursor + 1)
                        .firstOrNull { it.surfaceId != record.surfaceId }
            val nextCursor =
                entry
                    ?.let { target ->
                        pageEntries.indexOfFirst { it.entryId == target.entryId }
                            .takeIf { it >= 0 }
                    }
                    ?: 0
            pageCursor = nextCursor
            val target = pageEntries.getOrNull(nextCursor)
            target?.let { page ->
                records[page.surfaceId]?.let { targetRecord ->
                    activateLocked(
                        targetRecord,
                        if (backward == null) PluginNavigationAction.FORWARD else PluginNavigationAction.BACK,
                        page.payload,
                        true,
                    )
                }
            }
        } else {
            // The current entry survived but may have moved left. It is found again by entryId,
            // falling back to the last index.
            pageCursor =
                current?.let { currentEntry ->
                    pageEntries.indexOfFirst { it.entryId == currentEntry.entryId }
                        .takeIf { it >= 0 }
                }
                    ?: pageEntries.lastIndex
        }
        closeRecordTreeLocked(record)
    }

    /**
     * History is capped at 8 entries. When the newest 8 hold no root entry, the oldest root entry
     * is kept in front of the newest 7. For example, 10 entries with root only at index 0 become
     * root plus entries 3 to 9.
     */
    private fun trimPageHistoryLocked() {
        if (pageEntries.size <= 8) return
        val trimmed = pageEntries.takeLast(8)
        if (trimmed.any { it.surfaceId == rootSurfaceId }) {
            pageEntries = trimmed.toMutableList()
            return
        }
        // Keep the first root entry in front of the newest pages.
        val root =
            pageEntries.firstOrNull { it.surfaceId == rootSurfaceId } ?: run {
                pageEntries = trimmed.toMutableList()
                return
            }
        pageEntries =
            (listOf(root) + trimmed.takeLast(7)).toMutableList()
    }

    internal fun updateCurrentRootHistoryPayloadLocked(payload: JsonElement?) {
        // Walks from the cursor down to 0, so the nearest root entry at or before the cursor is
        // updated. A cursor of -1 gives an empty range and nothing changes.
        val index = (pageCursor downTo 0).firstOrNull { pageEntries[it].surfaceId == rootSurfaceId } ?: return
        pageEntries[index] = pageEntries[index].copy(payload = payload)
    }
}

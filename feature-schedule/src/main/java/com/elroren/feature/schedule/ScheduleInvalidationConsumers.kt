package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleQueryScope
import kotlin.jvm.internal.Ref

/**
 * The schedule screen's handling of one invalidation snapshot: the cursor judges it against the
 * store's newest scopes and known uids, the screen's own pending echo is cleared once matched, and
 * a relevant change reloads the lists. Returns whether the lists were reloaded.
 */
internal object ScheduleScreen9Consumer {
    fun consume(
        store: ScheduleScreenStore,
        invalidationCursor: ScheduleInvalidationCursorHolder,
        accountScopeKey: String,
        expectedLocalEcho: Ref.ObjectRef<ScheduleLocalInvalidationOperation?>,
        pageVisible: Boolean,
        pendingLocalInvalidationEcho: MutableState<ScheduleLocalInvalidationOperation?>,
        snapshot: ScheduleInvalidationSnapshot,
    ): Boolean {
        val current = store.state.value
        val decision = invalidationCursor.consumeScreen(
            snapshot = snapshot,
            accountScopeKey = accountScopeKey,
            scopes = current.queryScopes(),
            knownUids = current.invalidationKnownUids(),
            localMutation = expectedLocalEcho.element,
            visible = pageVisible,
        )
        if (decision.selfEchoConsumed) {
            pendingLocalInvalidationEcho.value = null
            expectedLocalEcho.element = null
        }
        if (decision.refresh) {
            store.dispatch(ScheduleScreenIntent.InvalidateLists)
        }
        return decision.refresh
    }
}

/**
 * The detail screen's handling of one invalidation snapshot: judged while any action, trigger or
 * polling is busy, the own echo cleared once matched, and a relevant change reloads the detail.
 * Returns whether the detail was reloaded.
 */
internal fun consume(
    store: ScheduleDetailStore,
    retainedLoadState: ScheduleDetailLoadState,
    accountScopeKey: String,
    detailInvalidationScopes: List<ScheduleQueryScope>,
    scheduleId: String,
    expectedLocalEcho: Ref.ObjectRef<ScheduleInvalidationOperation?>,
    pendingLocalInvalidationEcho: MutableState<ScheduleInvalidationOperation?>,
    snapshot: ScheduleInvalidationSnapshot,
): Boolean {
    val state = store.state.value
    val decision = retainedLoadState.invalidationCursor.consumeDetail(
        snapshot,
        accountScopeKey,
        detailInvalidationScopes,
        scheduleId,
        expectedLocalEcho.element,
        state.actionInProgress || state.triggerInProgress || state.pollingExecutions,
    )
    if (decision.selfEchoConsumed) {
        pendingLocalInvalidationEcho.value = null
        expectedLocalEcho.element = null
    }
    if (decision.refresh) {
        store.dispatch(ScheduleDetailIntent.ExternalInvalidated(decision.deleted))
    }
    return decision.refresh
}

/** Dismisses the detail screen's secondary overlay held in [secondaryOverlayState]. */
internal fun dismissSecondaryOverlay(secondaryOverlayState: MutableState<ScheduleDetailSecondaryOverlayState>) {
    secondaryOverlayState.value = secondaryOverlayState.value.dismiss()
}

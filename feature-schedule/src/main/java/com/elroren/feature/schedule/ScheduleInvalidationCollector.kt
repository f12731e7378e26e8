/*
 * Turns `consume` into a flow collector by passing each invalidation snapshot along with values
 * captured at construction. `expectedLocalEcho` and `pendingLocalInvalidationEcho` are mutable
 * holders, so whatever `consume` writes through them is seen when later snapshots arrive. The
 * store, the scopes and the `retainedLoadState` instance stay the same for the collector's whole
 * life.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import com.elroren.domain.schedule.ScheduleInvalidationOperation
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleQueryScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reenvía cada snapshot de invalidación a `consume` junto con el estado capturado del detalle.
 */
private class ScheduleInvalidationCollector(
    private val store: ScheduleDetailStore,
    private val retainedLoadState: ScheduleDetailLoadState,
    private val accountScopeKey: String,
    private val detailInvalidationScopes: List<ScheduleQueryScope>,
    private val scheduleId: String,
    private val expectedLocalEcho: Ref.ObjectRef<ScheduleInvalidationOperation?>,
    private val pendingLocalInvalidationEcho: MutableState<ScheduleInvalidationOperation?>
) : FlowCollector<ScheduleInvalidationSnapshot> {
  /**
   * Flow collection delivers snapshots one at a time in arrival order, so each `consume` call ends
   * before the next snapshot is handled.
   */
  override suspend fun emit(value: ScheduleInvalidationSnapshot) {
    consume(
      store = store,
      retainedLoadState = retainedLoadState,
      accountScopeKey = accountScopeKey,
      detailInvalidationScopes = detailInvalidationScopes,
      scheduleId = scheduleId,
      expectedLocalEcho = expectedLocalEcho,
      pendingLocalInvalidationEcho = pendingLocalInvalidationEcho,
      snapshot = value
    )
  }
}

/*
 * Passes each invalidation snapshot, together with the store, cursor, account scope and echo
 * holders captured at construction, to a shared consumer. pageVisible is a plain Boolean fixed
 * when the collector is built, so a change in visibility needs a new collector. The Ref and
 * MutableState are passed as references, so changes made to them are seen by any other holder.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.MutableState
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * 消费日程失效快照并维护本地写入回显。
 *
 * @property store 业务状态 store。
 * @property invalidationCursor 快照游标。
 * @property accountScopeKey 当前账号范围。
 * @property expectedLocalEcho 待确认的本地写入回执引用。
 * @property pageVisible 当前页面是否对用户可见。
 * @property pendingLocalInvalidationEcho 待处理的本地回执 Compose 状态。
 */
internal class ScheduleSnapshotCollector(
    private val store: ScheduleScreenStore,
    private val invalidationCursor: ScheduleInvalidationCursorHolder,
    private val accountScopeKey: String,
    private val expectedLocalEcho: Ref.ObjectRef<ScheduleLocalInvalidationOperation?>,
    private val pageVisible: Boolean,
    private val pendingLocalInvalidationEcho: MutableState<ScheduleLocalInvalidationOperation?>,
) : FlowCollector<ScheduleInvalidationSnapshot> {
    override suspend fun emit(value: ScheduleInvalidationSnapshot) {
        // Every snapshot is delegated directly, with no filtering or buffering in this collector.
        ScheduleScreen9Consumer.consume(
            store = store,
            invalidationCursor = invalidationCursor,
            accountScopeKey = accountScopeKey,
            expectedLocalEcho = expectedLocalEcho,
            pageVisible = pageVisible,
            pendingLocalInvalidationEcho = pendingLocalInvalidationEcho,
            snapshot = value,
        )
    }
}

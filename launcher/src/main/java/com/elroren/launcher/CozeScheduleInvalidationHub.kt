/*
 * Publishes schedule invalidation events, each with a new epoch one above the last, and rejects a
 * request whose account scope key and dedupe key pair is still among the retained dedupe entries.
 * All state sits in one immutable HubState inside a MutableStateFlow, and publish swaps it with a
 * compare-and-set retry loop, so concurrent callers cannot both take the same epoch. Readers get
 * snapshots through a StateFlow wrapper that copies each snapshot and its events, and publish
 * returns a copied event the same way. Event history and dedupe entries are bounded windows that
 * drop their oldest items first.
 */
package com.elroren.launcher

import com.elroren.domain.schedule.ScheduleInvalidationEvent
import com.elroren.domain.schedule.ScheduleInvalidationPublishResult
import com.elroren.domain.schedule.ScheduleInvalidationPublisher
import com.elroren.domain.schedule.ScheduleInvalidationRequest
import com.elroren.domain.schedule.ScheduleInvalidationSnapshot
import com.elroren.domain.schedule.ScheduleInvalidationSource
import com.elroren.domain.schedule.ScheduleQueryScope

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * 日程失效发布闸，按账号作用域与去重键去重，并为每次发布分配递增的 epoch。
 */
internal class CozeScheduleInvalidationHub(
    private val recentCapacity: Int = DEFAULT_RECENT_CAPACITY,
    private val dedupeCapacity: Int = DEFAULT_DEDUPE_CAPACITY,
    initialEpoch: Long = 0L,
) : ScheduleInvalidationSource, ScheduleInvalidationPublisher {
    /**
     * Matched by data-class equality, so a request counts as a duplicate only when both normalized
     * keys are equal.
     */
    private data class DedupeIdentity(
        val accountScopeKey: String,
        val dedupeKey: String,
    )

    /**
     * Keeps the epoch from the first publish so that a duplicate can report it.
     */
    private data class DedupeEntry(
        val identity: DedupeIdentity,
        val epoch: Long,
    )

    /**
     * Snapshot and dedupe list live in one value so that a single compare-and-set replaces both
     * together and they never disagree.
     */
    private data class HubState(
        val snapshot: ScheduleInvalidationSnapshot,
        val dedupeEntries: List<DedupeEntry>,
    )

    init {
        require(recentCapacity > 0) { "日程失效历史容量必须大于 0" }
        require(dedupeCapacity > 0) { "日程失效去重容量必须大于 0" }
        require(initialEpoch >= 0L) { "日程失效初始 epoch 不能为负数" }
    }

    private val mutableState: MutableStateFlow<HubState> = MutableStateFlow(
        HubState(
            snapshot = ScheduleInvalidationSnapshot(latestEpoch = initialEpoch),
            dedupeEntries = emptyList(),
        ),
    )

    override val snapshots: StateFlow<ScheduleInvalidationSnapshot> =
        SnapshotStateFlow(source = mutableState)

    private class SnapshotStateFlow(
        private val source: StateFlow<HubState>,
    ) : StateFlow<ScheduleInvalidationSnapshot> {
        // Every read builds a fresh copy from the current state, so callers cannot alter the hub's
        // stored events.
        override val value: ScheduleInvalidationSnapshot
            get() = source.value.snapshot.scheduleExternalCopy()

        // The replay cache holds exactly one element, the current value.
        override val replayCache: List<ScheduleInvalidationSnapshot>
            get() = listOf(value)

        override suspend fun collect(
            collector: FlowCollector<ScheduleInvalidationSnapshot>,
        ): Nothing {
            // Consecutive snapshots that compare equal are dropped, as StateFlow collectors
            // expect.
            source.map { state -> state.snapshot.scheduleExternalCopy() }
                .distinctUntilChanged()
                .collect(collector)
            // Collecting a StateFlow does not end normally, so this throw only satisfies the
            // Nothing return type.
            throw CancellationException("Schedule invalidation snapshots completed")
        }
    }

    override fun publish(
        request: ScheduleInvalidationRequest,
    ): ScheduleInvalidationPublishResult {
        val normalizedRequest = request.normalized()
        val identity = DedupeIdentity(
            accountScopeKey = normalizedRequest.accountScopeKey,
            dedupeKey = normalizedRequest.dedupeKey,
        )
        // Each pass re-reads the state. If another publish wins the swap, the dedupe check runs
        // again, so a racing identical request ends up as Duplicate.
        while (true) {
            val current = mutableState.value
            current.dedupeEntries.firstOrNull { entry -> entry.identity == identity }
                ?.let { entry ->
                    return ScheduleInvalidationPublishResult.Duplicate(existingEpoch = entry.epoch)
                }
            // Stops at Long.MAX_VALUE with an IllegalStateException rather than wrapping to a
            // negative epoch.
            check(current.snapshot.latestEpoch < Long.MAX_VALUE) {
                "日程失效 epoch 已耗尽，拒绝复用旧 epoch"
            }
            // With the default initialEpoch of 0, the first publish gets epoch 1 and the next gets
            // 2.
            val nextEpoch = current.snapshot.latestEpoch + 1L
            val event = ScheduleInvalidationEvent(
                epoch = nextEpoch,
                accountScopeKey = normalizedRequest.accountScopeKey,
                origin = normalizedRequest.origin,
                operation = normalizedRequest.operation,
                surfaces = normalizedRequest.surfaces.toSet(),
                scopes = normalizedRequest.scopes.toList(),
                uids = normalizedRequest.uids.toSet(),
                dedupeKey = normalizedRequest.dedupeKey,
            )
            // With recentCapacity 64, the 65th event pushes out the first. Once 256 newer dedupe
            // entries exist, an old key pair is forgotten and publishes again with a new epoch.
            val nextState = HubState(
                snapshot = ScheduleInvalidationSnapshot(
                    latestEpoch = nextEpoch,
                    recentEvents = current.snapshot.recentEvents
                        .plus(event)
                        .takeLast(recentCapacity),
                ),
                dedupeEntries = current.dedupeEntries
                    .plus(DedupeEntry(identity = identity, epoch = nextEpoch))
                    .takeLast(dedupeCapacity),
            )
            // On failure the state changed after the read, so the loop retries against the newer
            // state.
            if (mutableState.compareAndSet(expect = current, update = nextState)) {
                return ScheduleInvalidationPublishResult.Published(
                    event = event.scheduleExternalCopy(),
                )
            }
        }
    }

    private companion object {
        const val DEFAULT_RECENT_CAPACITY: Int = 64
        const val DEFAULT_DEDUPE_CAPACITY: Int = 256
    }
}

/**
 * 边界写入复制与消费读取共同建立日程失效值边界。
 */
private fun ScheduleInvalidationSnapshot.scheduleExternalCopy(): ScheduleInvalidationSnapshot =
    copy(
        recentEvents = recentEvents.map { event -> event.scheduleExternalCopy() },
    )

/**
 * Rebuilds the sets and every list inside each scope variant, so the copy shares no collections
 * with the stored event. All has no fields and is reused as is.
 */
private fun ScheduleInvalidationEvent.scheduleExternalCopy(): ScheduleInvalidationEvent =
    copy(
        surfaces = surfaces.toSet(),
        scopes = scopes.map { scope ->
            when (scope) {
                ScheduleQueryScope.All -> ScheduleQueryScope.All
                is ScheduleQueryScope.SingleClaw -> scope.copy()
                is ScheduleQueryScope.Claws -> scope.copy(clawIds = scope.clawIds.toList())
                is ScheduleQueryScope.Projects -> scope.copy(projectIds = scope.projectIds.toList())
                is ScheduleQueryScope.Combined -> scope.copy(
                    clawIds = scope.clawIds.toList(),
                    projectIds = scope.projectIds.toList(),
                )
            }
        },
        uids = uids.toSet(),
    )

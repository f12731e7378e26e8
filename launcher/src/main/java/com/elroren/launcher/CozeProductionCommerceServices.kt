package com.elroren.launcher

import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// The commerce services and coordinators the production repositories hold and start, with the
// members CozeProductionRepositories calls.

internal class CozeUpgradeFlowRepository

internal class CozeRevenueCalendarRepository

internal class MemberOrderRefundDecisionCoordinator

internal class CozePointsV35TopUpService

internal class CozePointsV35ReminderService

internal class CozeMembershipStateStore

internal class CozeProductSurface

internal class CozeResolvedProductSession

/** Seconds since the epoch, the unit the points notices keep their deadlines in. */
internal fun currentEpochSeconds(): Long = System.currentTimeMillis() / 1000L

/** A coordinator that runs in the scope it is started with; a second start keeps the first scope. */
internal open class ScopedCoordinator {
    var scope: CoroutineScope? = null
        private set

    fun start(scope: CoroutineScope) {
        if (this.scope == null) this.scope = scope
    }
}

internal class UpgradeCelebrationCoordinator : ScopedCoordinator()

internal class CozePointsV35ExpirationReminderCoordinator : ScopedCoordinator()

internal class CozePointsV35RenewalReminderCoordinator : ScopedCoordinator()

internal class RevenueCalendarUpgradeBubbleCoordinator {
    var started = false
        private set

    fun start() {
        started = true
    }
}

/** The subscription state; refund decisions are shown through the bound store. */
internal class CozeSubscriptionStateStore {
    var upgradeRefundDecisionStore: UpgradeRefundDecisionStore? = null
        private set

    fun bindUpgradeRefundDecisionStore(store: UpgradeRefundDecisionStore) {
        upgradeRefundDecisionStore = store
    }
}

/**
 * The points state: whether the user is signed in, and a generation that each invalidation
 * advances; a state request after an invalidation, or a forced one, loads again.
 */
internal class CozePointsV35StateStore(val authStateChanges: Flow<Boolean>) {
    private val mutableGeneration = MutableStateFlow(0L)
    val generation: StateFlow<Long> = mutableGeneration.asStateFlow()
    private var loadedGeneration = -1L

    fun invalidate() {
        mutableGeneration.value += 1
    }

    /** Returns whether this request loaded (true) or the current state was still valid. */
    suspend fun requestState(force: Boolean): Boolean {
        if (!force && loadedGeneration == mutableGeneration.value) return false
        loadedGeneration = mutableGeneration.value
        return true
    }
}

/** A points notice as stored: whether it was deferred, and until when (epoch seconds). */
internal data class CozePointsV35NotificationSnapshot(
    val deferred: Boolean = false,
    val deferredUntilEpochSeconds: Long = 0L,
) {
    fun isDeferredPending(currentEpochSeconds: Long, hasPointsAccess: Boolean): Boolean =
        hasPointsAccess && deferred && currentEpochSeconds < deferredUntilEpochSeconds
}

internal class CozePointsV35NotificationSignalStore {
    private val snapshot = CozePointsV35NotificationSnapshot()

    suspend fun loadSnapshot(): CozePointsV35NotificationSnapshot = snapshot
}

internal class CozePointsV35TopUpCoordinator {
    var scope: CoroutineScope? = null
        private set
    var store: CozePointsV35StateStore? = null
        private set
    var deferredState: CozePointsV35NotificationSnapshot? = null
        private set

    fun start(scope: CoroutineScope, store: CozePointsV35StateStore) {
        if (this.scope != null) return
        this.scope = scope
        this.store = store
    }

    fun primeDeferredState(snapshot: CozePointsV35NotificationSnapshot) {
        deferredState = snapshot
    }
}

/** Renewals waiting for the payment result; resumed once the user is signed in again. */
internal class CozePointsV35RenewalPendingService(
    private val resume: suspend (String) -> Unit = {},
) {
    private val pending = linkedSetOf<String>()

    suspend fun resumePending() {
        pending.toList().forEach { orderId ->
            resume(orderId)
            pending -= orderId
        }
    }
}

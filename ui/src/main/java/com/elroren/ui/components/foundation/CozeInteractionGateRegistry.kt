/*
 * Tracks which holders currently block interaction: each acquire adds a fresh token to a state
 * set, and the returned registration removes exactly that token. Interaction counts as blocked
 * while the set is non-empty; flows and snapshot getters expose the blocked flag and the sorted
 * holder labels.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Immutable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * 交互锁注册表。
 *
 * 每次 acquire 登记一个 owner，全部释放前视为交互被阻止。
 */
internal object CozeInteractionGateRegistry {
    /**
     * Each token is a distinct entry, so holders sharing a label each keep their own entry.
     */
    private val owners = MutableStateFlow<Set<OwnerToken>>(emptySet())

    /**
     * Because of distinctUntilChanged, adding a second holder while already blocked emits nothing.
     */
    val blockedChanges: Flow<Boolean> = owners.map { it.isNotEmpty() }.distinctUntilChanged()
    val activeOwnerLabelsChanges: Flow<List<String>> = owners
        .map { active -> active.map { owner -> owner.label }.sorted() }
        .distinctUntilChanged()

    fun isBlocked(): Boolean = owners.value.isNotEmpty()

    fun activeOwnerLabels(): List<String> = owners.value
        .map { it.label }
        .sorted()

    fun acquire(label: String): CozeInteractionGateRegistration {
        val token = OwnerToken(label)
        // compareAndSet retries so concurrent acquires and releases never overwrite each other's
        // update.
        while (true) {
            val current = owners.value
            if (owners.compareAndSet(current, current + token)) break
        }
        return CozeInteractionGateRegistration {
            while (true) {
                val current = owners.value
                if (owners.compareAndSet(current, current - token)) break
            }
        }
    }

    @Immutable
    private class OwnerToken(
        val label: String,
    )
}

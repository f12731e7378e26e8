/*
 * Tracks, for each plugin runtime session target, the InputAreaModel bound to it, the leases
 * handed out on it, each lease's controls and the references recorded for it. All of this sits in
 * one immutable map inside a MutableStateFlow that changes only under a Mutex, while model and
 * models read the flow without the lock to wait for or follow the bound model. bind attaches or
 * detaches a model, acquire returns a lease port and release ends that lease. An entry is removed
 * only once it is unbound and has no leases, and retention callbacks and effective bindings run
 * after the lock is released.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.ReplaceTextRange
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginComposerTheme
import com.elroren.plugin.runtime.service.PluginReferenceSnapshot
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ProductionPluginComposerBindingRegistry(
    private val actionExecution: ActionExecutionContract? = null,
) {
    /**
     * Serializes every read-modify-write of state and nextLeaseId; model and models read state
     * without it.
     */
    private val mutex = Mutex()
    private val state = MutableStateFlow<Map<PluginRuntimeSessionTarget, BindingEntry>>(emptyMap())
    /**
     * Starts at 1 and grows only under the mutex, so each acquire gets a distinct id across all
     * targets.
     */
    private var nextLeaseId = 1L

    suspend fun bind(target: PluginRuntimeSessionTarget, model: InputAreaModel?) {
        // Both are captured inside the lock and run after it, so the retention callback and apply
        // never execute while the mutex is held.
        var release: (() -> Unit)? = null
        var apply: EffectiveBinding? = null
        mutex.withLock {
            val current = state.value[target]
            when {
                model == null -> {
                    // Unbinding an unknown or already unbound target does nothing; this return
                    // exits bind from inside withLock.
                    if (current == null || !current.bound) return
                    val next = current.copy(bound = false)
                    // Without leases the entry is dropped and its retention released; with leases
                    // it stays, unbound, so the lease holders keep their controls and references.
                    if (next.leases.isEmpty()) {
                        release = current.retention
                        state.value = state.value - target
                    } else {
                        state.value = state.value + (target to next)
                    }
                }
                // Rebinding the same model only sets bound again and reapplies, keeping the
                // existing retention.
                current?.model == model -> {
                    val next = current.copy(bound = true)
                    state.value = state.value + (target to next)
                    apply = current.effective()
                }
                else -> {
                    // A new model is retained only when leases exist, and the old retention is
                    // released after the lock. Example: an entry with lease 3 on model A, then
                    // bind(B): B is retained and A's retention is invoked.
                    val nextRetention = if (current != null && current.leases.isNotEmpty()) {
                        model.retain()
                    } else {
                        null
                    }
                    release = current?.retention
                    val next = BindingEntry(
                        model = model,
                        bound = true,
                        leases = current?.leases ?: emptyMap(),
                        retention = nextRetention,
                        references = current?.references ?: emptyMap(),
                    )
                    state.value = state.value + (target to next)
                    apply = next.effective()
                }
            }
        }
        release?.invoke()
        apply?.apply()
    }

    suspend fun acquire(target: PluginRuntimeSessionTarget): ProductionPluginInputAreaPort {
        val acquired = mutex.withLock {
            // Acquiring on an unknown target creates an empty entry, so a lease can exist before
            // any model is bound.
            val current = state.value[target] ?: BindingEntry()
            val leaseId = nextLeaseId
            nextLeaseId += 1
            var model = current.model
            // A model that can no longer be retained is dropped from the binding.
            val retention = if (current.retention == null && model != null) {
                try {
                    model.retain()
                } catch (_: IllegalStateException) {
                    model = null
                    null
                }
            } else {
                current.retention
            }
            val updated = current.copy(
                model = model,
                bound = current.bound && model != null,
                leases = current.leases + (leaseId to LeaseControls()),
                retention = retention,
            )
            state.value = state.value + (target to updated)
            AcquiredBinding(
                id = leaseId,
                model = updated.model,
            )
        }
        return ProductionPluginInputAreaPort(
            target = target,
            leaseId = acquired.id,
            initialModel = acquired.model,
            registry = this,
            actionExecution = actionExecution,
        )
    }

    suspend fun replaceText(
        target: PluginRuntimeSessionTarget,
        text: String,
        focus: Boolean,
    ): Boolean {
        // The model is read under the lock, but the edit runs outside it; false means no model is
        // currently bound.
        val model = mutex.withLock { state.value[target]?.model } ?: return false
        // Replaces the whole text, from 0 to its current length, with the given text.
        model.editor.replaceTextByRange(
            ReplaceTextRange(
                from = 0,
                to = model.editor.text.length,
                text = text,
            ),
            focus = focus,
        )
        return true
    }

    suspend fun model(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
    ): InputAreaModel {
        // Suspends until the target has a model, and throws if the entry or the lease disappears
        // while waiting.
        return state.map { bindings ->
            val binding = bindings[target] ?: error("Plugin Composer lease is no longer active")
            if (!binding.leases.containsKey(leaseId)) error("Plugin Composer lease is no longer active")
            binding.model
        }
            .first { it != null }
            ?: error("Plugin Composer binding did not provide a model")
    }

    fun models(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
    ): Flow<InputAreaModel> {
        // Emits only while the lease is active and a model is present; distinctUntilChanged drops
        // the repeats caused by unrelated changes to the map.
        return state.mapNotNull { bindings ->
            val binding = bindings[target]
            binding?.takeIf { leaseId in it.leases }?.model
        }.distinctUntilChanged()
    }

    private suspend fun updateControls(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
        transform: (LeaseControls) -> LeaseControls,
    ) {
        val apply = mutex.withLock {
            val current = state.value[target]
            if (current == null || leaseId !in current.leases) error("Plugin Composer lease is no longer active")
            // The lease was just confirmed present, so checkNotNull cannot fail here.
            val next = current.copy(leases = current.leases + (leaseId to transform(checkNotNull(current.leases[leaseId]))))
            state.value = state.value + (target to next)
            next.effective()
        }
        apply?.apply()
    }

    suspend fun recordReference(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
        reference: PluginReferenceSnapshot,
    ) {
        mutex.withLock {
            val current = state.value[target]
            if (current == null || leaseId !in current.leases) error("Plugin Composer lease is no longer active")
            // References are keyed by id, so recording the same id again replaces the earlier
            // snapshot.
            state.value = state.value + (
                target to current.copy(
                    references = current.references + (reference.id to reference),
                )
            )
        }
    }

    suspend fun references(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
    ): Map<String, PluginReferenceSnapshot> = mutex.withLock {
        val current = state.value[target]
        // An inactive lease gets an empty map rather than the error that recordReference raises.
        if (current == null || leaseId !in current.leases) emptyMap() else current.references
    }

    suspend fun release(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
    ) {
        var release: (() -> Unit)? = null
        val apply = mutex.withLock {
            // An unknown target or lease returns quietly, so releasing twice is a no-op.
            val current = state.value[target] ?: return
            if (leaseId !in current.leases) return
            val leases = current.leases - leaseId
            val next = current.copy(
                leases = leases,
                retention = if (leases.isEmpty()) null else current.retention,
            )
            if (leases.isEmpty()) release = current.retention
            // A still-bound entry keeps its key even with no leases, so a later acquire finds its
            // model.
            if (leases.isEmpty() && !current.bound) {
                state.value = state.value - target
                null
            } else {
                state.value = state.value + (target to next)
                next.effective()
            }
        }
        // The remaining binding is applied before the old retention is released.
        apply?.apply()
        release?.invoke()
    }

    suspend fun removeReferences(
        target: PluginRuntimeSessionTarget,
        leaseId: Long,
        referenceIds: Set<String>,
    ) {
        mutex.withLock {
            val current = state.value[target] ?: return
            // Unlike recordReference, an inactive lease is ignored here instead of raising an
            // error.
            if (leaseId !in current.leases) return
            state.value = state.value +
                (target to current.copy(references = current.references - referenceIds))
        }
    }

    suspend fun setVisible(target: PluginRuntimeSessionTarget, leaseId: Long, visible: Boolean) {
        // updateControls throws for an inactive lease and reapplies the entry's effective binding
        // after the change.
        updateControls(target, leaseId) { it.copy(visible = visible) }
    }

    suspend fun setTheme(target: PluginRuntimeSessionTarget, leaseId: Long, theme: PluginComposerTheme) {
        updateControls(target, leaseId) { it.copy(theme = theme) }
    }

}

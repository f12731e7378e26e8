/*
 * Holds one binding's model, leases and plugin references, and merges the leases into an effective
 * binding.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.plugin.runtime.service.PluginReferenceSnapshot

internal data class BindingEntry(
    val model: InputAreaModel? = null,
    val bound: Boolean = false,
    val leases: Map<Long, LeaseControls> = emptyMap(),
    val retention: (() -> Unit)? = null,
    val references: Map<String, PluginReferenceSnapshot> = emptyMap(),
) {
    fun effective(): EffectiveBinding? {
        val model = model ?: return null
        // Leases apply in ascending key order, so the highest key with a non-null value wins;
        // visible defaults to true and theme to null.
        val ordered = leases.entries.sortedBy { it.key }.map { it.value }
        return EffectiveBinding(
            model = model,
            visible = ordered.mapNotNull { it.visible }.lastOrNull() ?: true,
            theme = ordered.mapNotNull { it.theme }.lastOrNull(),
        )
    }
}

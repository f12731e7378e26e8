/*
 * Holds at most one dialog-opening handler, bound by an owner, and routes upgrade dialog requests
 * to it. A later bind replaces the earlier one. open reports Stale when nothing is bound or the
 * handler returns null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal class CozeProductionListeningUpgradeDialogBridge {
    data class Binding(
        val owner: Any,
        val open: suspend (UpgradeDialogRequest, CozeUpgradeDialogCallbacks) -> CozeUpgradeDialogOpenResult?,
    )

    private var binding: Binding? = null

    fun bind(
        owner: Any,
        open: suspend (UpgradeDialogRequest, CozeUpgradeDialogCallbacks) -> CozeUpgradeDialogOpenResult?,
    ) {
        binding = Binding(owner = owner, open = open)
    }

    fun unbind(owner: Any) {
        // The check is by identity, so an owner whose binding was already replaced by a later bind
        // cannot clear the newer one.
        if (binding?.owner === owner) {
            binding = null
        }
    }

    suspend fun open(
        request: UpgradeDialogRequest,
        callbacks: CozeUpgradeDialogCallbacks = CozeUpgradeDialogCallbacks(),
    ): CozeUpgradeDialogOpenResult {
        return binding
            ?.open
            ?.invoke(request, callbacks)
            ?: CozeUpgradeDialogOpenResult.Stale
    }
}

/*
 * Sets an item's installed flag through the repository, and getOrThrow rethrows any failure to the
 * caller.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary

internal suspend fun mutateInstalledResult(store: ExtensionStore, kind: ExtensionKind, item:
        ExtensionSummary, installed: Boolean) {
    store.repository.setInstalled(kind, item.id, installed).getOrThrow()
}

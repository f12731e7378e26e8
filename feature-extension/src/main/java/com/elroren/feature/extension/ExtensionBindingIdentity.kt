/*
 * Compares this entityId with the item's trimmed entityId when both are non-empty; otherwise it
 * compares item ids.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionSummary

internal data class ExtensionBindingIdentity(
    val entityId: String,
    val itemId: String,
) {
    fun matches(item: ExtensionSummary): Boolean = if (
        entityId.isNotEmpty() && item.entityId.trim().isNotEmpty()
    ) {
        entityId == item.entityId.trim()
    } else {
        itemId == item.id
    }
}

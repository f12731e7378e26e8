/*
 * Merges a newly loaded page of points items onto the list already loaded, dropping repeats. Each
 * public merge function gives the shared generic merger a key function. Existing items keep their
 * order and come first, followed by the incoming items that survive.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AdminDimension
import com.elroren.domain.commerce.PointsV35AdminUsageItem
import com.elroren.domain.commerce.PointsV35EntityUsageItem
import com.elroren.domain.commerce.PointsV35RequestDetailItem

/**
 * The key combines entityId, entityType, bizType and category. A blank entityId makes the lambda
 * return null, so that item skips deduplication.
 */
fun mergePointsV35EntityUsageItems(
    existing: List<PointsV35EntityUsageItem>,
    incoming: List<PointsV35EntityUsageItem>,
): List<PointsV35EntityUsageItem> = mergePointsV35PageItems(existing, incoming) { item ->
    PointsV35EntityUsagePaginationKey(
        entityId = item.entityId.takeIf { it.isNotBlank() } ?: return@mergePointsV35PageItems null,
        entityType = item.entityType,
        bizType = item.bizType,
        category = item.category,
    )
}

fun mergePointsV35AdminUsageItems(
    dimension: PointsV35AdminDimension,
    existing: List<PointsV35AdminUsageItem>,
    incoming: List<PointsV35AdminUsageItem>,
): List<PointsV35AdminUsageItem> = mergePointsV35PageItems(existing, incoming) { item ->
    PointsV35AdminUsagePaginationKey(
        dimension = dimension,
        stableId = when (dimension) {
            PointsV35AdminDimension.Organization -> item.entityId
            PointsV35AdminDimension.Member -> item.userId
        }.takeIf { it.isNotBlank() } ?: return@mergePointsV35PageItems null,
    )
}

fun mergePointsV35RequestDetailItems(
    existing: List<PointsV35RequestDetailItem>,
    incoming: List<PointsV35RequestDetailItem>,
): List<PointsV35RequestDetailItem> =
    mergePointsV35PageItems(existing, incoming, PointsV35RequestDetailItem::pointsV35PaginationKey)

/**
 * The key is built only from the displayed values (time, description, scene, copy info and
 * amounts), so any two items whose keys compare equal collapse into one.
 */
fun PointsV35RequestDetailItem.pointsV35PaginationKey(): PointsV35RequestDetailPaginationKey =
    PointsV35RequestDetailPaginationKey(
        consumeAtEpochSeconds = consumeAtEpochSeconds,
        description = description,
        bizScene = bizScene,
        copyInfo = copyInfo,
        changeAmount = changeAmount,
        refundAmount = refundAmount,
    )

/**
 * Concatenates both pages, dropping items whose non-null key was already seen.
 * Items without a key are always kept.
 */
private fun <T, Key> mergePointsV35PageItems(
    existing: List<T>,
    incoming: List<T>,
    stableKey: (T) -> Key?,
): List<T> {
    // add returns false for a key already present, and that is what filters duplicates.
    val seen = linkedSetOf<Key>()
    return buildList(existing.size + incoming.size) {
        // Existing items go through the same check, so repeats inside the existing list are
        // removed too.
        for (item in existing) {
            val key = stableKey(item)
            if (key == null || seen.add(key)) {
                add(item)
            }
        }
        // For example, existing keys [A, B] and incoming [B, C, null] give [A, B, C, null-keyed
        // item].
        for (item in incoming) {
            val key = stableKey(item)
            if (key == null || seen.add(key)) {
                add(item)
            }
        }
    }
}

/*
 * Removes a deleted agent's resources from the files screen state in place, without refetching.
 * The screen-level function records the id and reapplies the whole removed set to the page data.
 * That drops matching groups at every nesting level and subtracts their bytes from storage usage.
 * If the open group belongs to a removed agent, that group and its folder loading, error and
 * request fields are all cleared together.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FileStorageUsage
import com.elroren.domain.file.FileStorageUsageItem
import com.elroren.domain.file.FilesPageData

internal fun FilesScreenUiState.withoutAgentResource(agentId: String): FilesScreenUiState {
    // A blank id is ignored and the same state is returned.
    if (agentId.isBlank()) return this

    // The whole accumulated set is reapplied, so agents removed earlier stay filtered as well.
    val nextRemovedAgentResourceIds = removedAgentResourceIds + agentId
    val removesCurrentGroup = currentGroup?.clawId in nextRemovedAgentResourceIds
    val nextPageData = pageData?.withoutAgentResources(nextRemovedAgentResourceIds)
    return copy(
        removedAgentResourceIds = nextRemovedAgentResourceIds,
        pageData = nextPageData,
        currentGroup = currentGroup.takeUnless { removesCurrentGroup },
        folderLoadingId = folderLoadingId.takeUnless { removesCurrentGroup },
        folderError = folderError.takeUnless { removesCurrentGroup },
        folderRequestId = folderRequestId.takeUnless { removesCurrentGroup },
    )
}

internal fun FilesPageData.withoutAgentResources(agentIds: Set<String>): FilesPageData {
    if (agentIds.isEmpty()) return this

    // Only top-level groups are summed here. Matching nested child groups are still dropped below,
    // but their sizes are not counted.
    val removedAgentSizeBytes =
        groups
            .filter { group -> group.clawId in agentIds }
            .sumOf { group -> group.sizeBytes }
    return copy(
        groups = groups.withoutAgentResources(agentIds),
        storageUsage =
            storageUsage?.withoutAgentResources(
                agentIds = agentIds,
                removedGroupBytes = removedAgentSizeBytes,
            ),
    )
}

private fun List<FileGroupItem>.withoutAgentResources(agentIds: Set<String>): List<FileGroupItem> {
    return mapNotNull { group ->
        if (group.clawId in agentIds) {
            null
        } else {
            group.copy(childGroups = group.childGroups.withoutAgentResources(agentIds))
        }
    }
}

private fun FileStorageUsage.withoutAgentResources(
    agentIds: Set<String>,
    removedGroupBytes: Long,
): FileStorageUsage {
    // Prefer the usage items' own byte counts; fall back to the removed groups' sizes.
    val removedBytes =
        items
            .filter { item -> item.id in agentIds }
            .sumOf { item -> item.usedBytes }
            .takeIf { bytes -> bytes > 0L }
            ?: removedGroupBytes
    // The result is clamped at zero: with 500 used and 700 removed, the total becomes 0. With 400
    // used against a 1000 quota the percent is 40.0, and a quota of 0 gives 0.0 rather than
    // dividing by zero.
    val nextUsedBytes = (totalUsedBytes - removedBytes).coerceAtLeast(0L)
    val nextUsagePercent =
        if (totalQuotaBytes > 0L) {
            nextUsedBytes.toDouble() / totalQuotaBytes.toDouble() * 100.0
        } else {
            0.0
        }
    return copy(
        totalUsedBytes = nextUsedBytes,
        usagePercent = nextUsagePercent,
        items = items.filterNot { item -> item.id in agentIds },
    )
}

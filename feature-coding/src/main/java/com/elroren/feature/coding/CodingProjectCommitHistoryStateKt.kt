@file:JvmName("CodingProjectCommitHistoryStateKt")

package com.elroren.feature.coding

import com.elroren.domain.coding.CodingCommit
import com.elroren.domain.coding.CodingCommitGroup

internal const val CodingCommitHistoryKeywordDebounceMillis = 500L

internal fun withCommitterAvatars(
    groups: List<CodingCommitGroup>,
    avatars: Map<String, String>,
): List<CodingCommitGroup> = groups.map { group ->
    group.copy(commits = group.commits.map { commit -> commit.withCommitterAvatar(avatars) })
}

/**
 * The avatar becomes null when committerUid is null or missing from the map, so stale avatars are
 * cleared.
 */
private fun CodingCommit.withCommitterAvatar(
    avatars: Map<String, String>,
): CodingCommit = copy(committerAvatar = committerUid?.let { avatars[it] })

// Merges incoming groups into existing ones that share the same date, appending the rest.
internal fun appendCommitHistoryGroups(
    current: List<CodingCommitGroup>,
    incoming: List<CodingCommitGroup>,
): List<CodingCommitGroup> {
    val merged = current.toMutableList()
    incoming.forEach { group ->
        val index = merged.indexOfFirst { it.date == group.date }
        if (index < 0) {
            merged += group
        } else {
            val existing = merged[index]
            merged[index] = existing.copy(
                commits = existing.commits + group.commits,
            )
        }
    }
    return merged
}

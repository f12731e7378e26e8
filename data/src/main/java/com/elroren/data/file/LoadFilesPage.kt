package com.elroren.data.file

import com.elroren.domain.file.FilesPageData
import com.elroren.domain.file.FilesPartition
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Loads the files page snapshot including file groups, favorites, and storage usage.
 *
 * @receiver Repository used to load files domain data.
 * @param clawId Optional claw identifier override.
 * @param projectId Optional project identifier override.
 * @param partition Currently selected files partition.
 * @return Snapshot of the files page.
 */
internal suspend fun CozeFilesRepository.loadFilesPage(
    clawId: String?,
    projectId: String?,
    partition: FilesPartition,
): FilesPageData {
    return coroutineScope {
        val normalizedClawId = clawId?.takeIf { it.isNotBlank() }
        val normalizedProjectId = projectId?.takeIf { it.isNotBlank() }
        // The Memory partition counts as scoped even without ids, so it skips global groups and
        // favorites.
        val isScopedRequest =
            normalizedClawId != null || normalizedProjectId != null || partition == FilesPartition.Memory
        val resolvedClawId =
            normalizedClawId
                ?: when {
                    // A project id alone gives an empty claw id, which skips the default claw
                    // lookup and reaches the loaders as null.
                    normalizedProjectId != null -> ""
                    else -> loadDefaultClawId()
                }

        // The four loads run concurrently. An exception from groups, favorites or tags cancels the
        // others and fails the whole page.
        val fileGroupsDeferred = async {
            if (isScopedRequest) {
                loadFileGroups(
                    clawId = resolvedClawId.takeIf { it.isNotBlank() },
                    projectId = normalizedProjectId,
                    partition = partition,
                )
            } else {
                loadGlobalFileGroups()
            }
        }

        val favoritesDeferred = async {
            if (isScopedRequest) emptyList() else loadFavoriteItems()
        }
        val favoriteTagsDeferred = async {
            if (isScopedRequest) emptyList() else loadFavoriteTags()
        }
        // A failed storage usage load yields null instead of failing the page.
        val storageUsageDeferred = async {
            if (isScopedRequest) {
                loadScopedStorageUsage(
                    clawId = resolvedClawId.takeIf { it.isNotBlank() },
                    projectId = normalizedProjectId,
                ).getOrNull()
            } else {
                loadGlobalStorageUsage().getOrNull()
            }
        }

        FilesPageData(
            clawId = resolvedClawId,
            groups = fileGroupsDeferred.await(),
            favorites = favoritesDeferred.await(),
            favoriteTags = favoriteTagsDeferred.await(),
            storageUsage = storageUsageDeferred.await(),
        )
    }
}

/*
 * Declares the contract for favorites: paged listing and search, tags, previews, and adding or
 * deleting file favorites, with each outcome reported as a Result. Three observable streams have
 * default getters. An implementation that does not override them exposes shared idle values: a
 * zero version, an empty status map and a flow that never emits. Some operations have default
 * bodies built on others. Uploaded-file favorites go through addTaskFileFavorite, and batch
 * deletion loops over deleteFavorite.
 */
package com.elroren.domain.favorite

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

interface FavoriteRepository {
    val favoriteRefreshVersion: StateFlow<Long>
        get() = EmptyFavoriteRefreshVersion

    val fileFavoriteStatuses: StateFlow<Map<String, FavoriteFileStatus>>
        get() = EmptyFavoriteFileStatuses

    val fileFavoriteOperationEvents: Flow<FavoriteFileOperationEvent>
        get() = emptyFlow()

    suspend fun getFavoritePage(
        query: FavoriteListQuery,
        cursor: String?,
    ): Result<FavoriteSearchPage>

    suspend fun searchFavoritePage(
        query: String,
        cursor: String?,
    ): Result<FavoriteSearchPage>

    suspend fun getFavoriteTags(): Result<List<FavoriteTagItem>>

    suspend fun getFavoritePreview(id: String): Result<FavoritePreviewItem>

    suspend fun getFileFavoriteStatus(fileUri: String): Result<FavoriteFileStatus>

    suspend fun addTaskFileFavorite(
        title: String,
        fileUri: String,
        taskId: String = "",
    ): Result<FavoriteFileStatus>

    /**
     * The default ignores trackingSource and passes no taskId, so the favorite is added with
     * addTaskFileFavorite's empty taskId default.
     */
    suspend fun addUserUploadedFileFavorite(
        title: String,
        fileUri: String,
        trackingSource: String = "user_upload",
    ): Result<FavoriteFileStatus> = addTaskFileFavorite(title = title, fileUri = fileUri)

    /**
     * Unless an implementation overrides this, text favorites always fail with
     * UnsupportedOperationException.
     */
    suspend fun addUserUploadedTextFavorite(
        title: String,
        contentText: String,
        trackingSource: String = "input_text",
    ): Result<Unit> = Result.failure(UnsupportedOperationException("文本收藏暂不可用"))

    suspend fun deleteFavoriteByUri(
        fileUri: String,
        title: String = "",
        source: String = "task_result_file",
        taskId: String = "",
    ): Result<FavoriteFileStatus>

    suspend fun searchFavorites(query: String): Result<List<FavoriteSearchItem>>

    suspend fun deleteFavorite(id: String): Result<Unit>

    /**
     * Deletes ids one by one in list order and stops at the first failure, while earlier deletions
     * stay done; an empty list succeeds.
     */
    suspend fun deleteFavorites(ids: List<String>): Result<Unit> {
        return runCatching {
            ids.forEach { id ->
                deleteFavorite(id).getOrThrow()
            }
        }
    }

    suspend fun createFavoriteTag(
        name: String,
        description: String,
    ): Result<FavoriteTagItem>

    suspend fun updateFavoriteTag(
        id: String,
        name: String,
        description: String,
    ): Result<Unit>

    suspend fun updateFavoriteTags(
        id: String,
        tagIds: List<String>,
    ): Result<FavoriteSearchItem>

    suspend fun getFavoriteTagContentCount(id: String): Result<Int>

    suspend fun deleteFavoriteTag(id: String): Result<Unit>
}

/*
 * Declares the operations favorite search needs: cursor-paged search by query, loading, creating
 * and assigning tags, and deleting one or several favorites. Each reports failure through Result,
 * except download, which returns nothing.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem

interface FavoriteSearchActor {
    suspend fun search(
        query: String,
        cursor: String?,
    ): Result<FavoriteSearchPage>

    suspend fun loadTags(): Result<List<FavoriteTagItem>>

    suspend fun updateTags(
        id: String,
        tagIds: List<String>,
    ): Result<FavoriteSearchResult>

    suspend fun createTag(name: String): Result<FavoriteTagItem>

    fun download(result: FavoriteSearchResult)

    suspend fun delete(id: String): Result<Unit>

    suspend fun deleteMany(ids: List<String>): Result<Unit>
}

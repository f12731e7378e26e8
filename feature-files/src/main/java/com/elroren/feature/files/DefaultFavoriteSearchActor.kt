/*
 * Connects favorite search, tag and delete operations to FavoriteRepository, and queues downloads
 * through FileTransferRepository. Each repository Result is returned as is, except updateTags,
 * which maps the updated favorite into a FavoriteSearchResult. New tags are always created with an
 * empty string as the second argument, so only the name comes from the caller.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.transfer.FileTransferRepository

class DefaultFavoriteSearchActor(
    private val favoriteRepository: FavoriteRepository,
    private val fileTransferRepository: FileTransferRepository
) : FavoriteSearchActor {
    override suspend fun search(query: String, cursor: String?): Result<FavoriteSearchPage> =
        favoriteRepository.searchFavoritePage(query, cursor)

    override fun download(result: FavoriteSearchResult) {
        // checkNotNull throws IllegalStateException when the result has no downloadUrl, so no task
        // is queued and the caller must only offer download for results that carry one.
        fileTransferRepository.addDownloadTask(result.id, result.title, checkNotNull(result.downloadUrl))
    }

    override suspend fun delete(id: String): Result<Unit> =
        favoriteRepository.deleteFavorite(id)

    override suspend fun deleteMany(ids: List<String>): Result<Unit> =
        favoriteRepository.deleteFavorites(ids)

    override suspend fun loadTags(): Result<List<FavoriteTagItem>> =
        favoriteRepository.getFavoriteTags()

    override suspend fun createTag(name: String): Result<FavoriteTagItem> =
        favoriteRepository.createFavoriteTag(name, "")

    override suspend fun updateTags(id: String, tagIds: List<String>): Result<FavoriteSearchResult> =
        favoriteRepository.updateFavoriteTags(id, tagIds).map { it.toSearchResult() }
}

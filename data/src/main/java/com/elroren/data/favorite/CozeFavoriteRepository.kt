/*
 * Turns favorites API calls into domain results. Most public methods send one request, unwrap the
 * transport Result, check the response code with ensureSuccess (a null or zero code passes,
 * anything else throws with the server message or the given fallback), then convert the payload
 * through the private mapping extensions at the bottom. All public methods run inside resultOf,
 * either directly or through requestPage or a sibling method. Failures therefore come back as a
 * failed Result, while coroutine cancellation still propagates. List pages share requestPage.
 * getFavoriteTagContentCount calls it repeatedly, passing each returned cursor into the next
 * request. Entries without a usable id are dropped during mapping instead of failing the call.
 */
package com.elroren.data.favorite

import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.FavoritesAddFavoriteReq
import com.elroren.api.coze_space.FavoritesBatchGetFavoriteCountReq
import com.elroren.api.coze_space.FavoritesBatchGetFavoriteInfoReq
import com.elroren.api.coze_space.FavoritesContentType
import com.elroren.api.coze_space.FavoritesCreateTagReq
import com.elroren.api.coze_space.FavoritesDeleteFavoritesReq
import com.elroren.api.coze_space.FavoritesDeleteTagsReq
import com.elroren.api.coze_space.FavoritesFavoriteInfo
import com.elroren.api.coze_space.FavoritesFavoriteListReq
import com.elroren.api.coze_space.FavoritesFavoriteScene
import com.elroren.api.coze_space.FavoritesFavoriteSource
import com.elroren.api.coze_space.FavoritesGetTagListReq
import com.elroren.api.coze_space.FavoritesTag
import com.elroren.api.coze_space.FavoritesUpdateFavoriteInfoReq
import com.elroren.api.coze_space.FavoritesUpdateTagReq
import com.elroren.data.file.ensureSuccess
import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteListQuery
import com.elroren.domain.favorite.FavoritePreviewItem
import com.elroren.domain.favorite.FavoritePreviewItemType
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.domain.favorite.FavoriteSearchItemType
import com.elroren.domain.favorite.FavoriteSearchPage
import com.elroren.domain.favorite.FavoriteTagItem
import com.elroren.domain.file.FileArtifactKind
import java.util.concurrent.CancellationException

/**
 * Favorites on the favorites API: pages by tag or name, tags, file favorite status, adding and
 * deleting favorites. A non-zero response code fails the call with the server's message.
 */
class CozeFavoriteRepository(
    private val cozeSpaceApi: CozeSpaceApi,
) : FavoriteRepository {

    /**
     * A null or blank tag id sends no tag filter at all. needUntagged is sent only when true, so
     * false becomes null rather than an explicit false.
     */
    override suspend fun getFavoritePage(query: FavoriteListQuery, cursor: String?): Result<FavoriteSearchPage> =
        requestPage(
            FavoritesFavoriteListReq(
                tagIds = query.tagId?.takeIf { it.isNotBlank() }?.let(::listOf),
                needUntagged = query.needUntagged.takeIf { it },
                size = PAGE_SIZE,
                cursor = cursor,
            ),
        )

    /**
     * The query is trimmed but not checked, so a blank query is still sent as an empty name.
     */
    override suspend fun searchFavoritePage(query: String, cursor: String?): Result<FavoriteSearchPage> =
        requestPage(FavoritesFavoriteListReq(name = query.trim(), size = PAGE_SIZE, cursor = cursor))

    /**
     * Only the first page is returned, because the cursor is null and nextCursor is ignored.
     */
    override suspend fun searchFavorites(query: String): Result<List<FavoriteSearchItem>> =
        searchFavoritePage(query, null).map { page -> page.items }

    private suspend fun requestPage(request: FavoritesFavoriteListReq): Result<FavoriteSearchPage> = resultOf {
        val response = cozeSpaceApi.favoriteList(request).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏加载失败")
        val data = response.data
        // Null data yields an empty page with hasMore false. A blank cursor becomes null, so
        // callers can stop on null alone.
        FavoriteSearchPage(
            items = data?.resourceList.orEmpty().mapNotNull { it.toSearchItem() },
            nextCursor = data?.cursor?.takeIf { it.isNotBlank() },
            hasMore = data?.hasMore == true,
        )
    }

    override suspend fun getFavoriteTags(): Result<List<FavoriteTagItem>> = resultOf {
        val response = cozeSpaceApi.getTagList(FavoritesGetTagListReq()).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏标签加载失败")
        // Tags with a null or blank id are dropped by toTagItem.
        response.data.orEmpty().mapNotNull { it.toTagItem() }
    }

    override suspend fun getFavoritePreview(id: String): Result<FavoritePreviewItem> = resultOf {
        val response = cozeSpaceApi.batchGetFavoriteInfo(FavoritesBatchGetFavoriteInfoReq(favoriteIds = listOf(id))).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏加载失败")
        // The batch request carries one id, but the entry is still matched by id. A response
        // without it fails the call with IllegalStateException, which resultOf turns into a
        // failure.
        response.data?.favoriteList.orEmpty().firstOrNull { it.favoriteId == id }?.toPreviewItem(id)
            ?: throw IllegalStateException("收藏不存在")
    }

    override suspend fun getFileFavoriteStatus(fileUri: String): Result<FavoriteFileStatus> = resultOf {
        val response = cozeSpaceApi.batchGetFavorite(FavoritesBatchGetFavoriteCountReq(fileUris = listOf(fileUri)))
            .getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏状态加载失败")
        // A missing entry for the URI is not an error; it yields count 0 and not favorited.
        val info = response.data?.favoriteCountList.orEmpty().firstOrNull { it.fileUri == fileUri }
        // The count arrives as a string: "3" gives 3, while a null, "abc" or "3.0" gives 0.
        // isFavorite is true only for an explicit true.
        FavoriteFileStatus(
            fileUri = fileUri,
            count = info?.count?.toIntOrNull() ?: 0,
            isFavorite = info?.isFavorite == true,
        )
    }

    override suspend fun addTaskFileFavorite(title: String, fileUri: String, taskId: String): Result<FavoriteFileStatus> =
        resultOf {
            val info = addFavorite(
                FavoritesAddFavoriteReq(
                    title = title,
                    contentUri = fileUri,
                    source = FavoritesFavoriteSource.TASK,
                    scene = FavoritesFavoriteScene.TASK,
                ),
            )
            // The status is built from the add response instead of being fetched again. A null
            // favorite info leaves the favorite id empty and the tag ids empty.
            FavoriteFileStatus(
                fileUri = fileUri,
                count = 1,
                isFavorite = true,
                favoriteId = info?.favoriteId.orEmpty(),
                tagIds = info?.tagInfo.orEmpty().mapNotNull { it.id },
            )
        }

    override suspend fun addUserUploadedTextFavorite(
        title: String,
        contentText: String,
        trackingSource: String,
    ): Result<Unit> = resultOf {
        // The returned favorite info is discarded; success carries only Unit.
        addFavorite(
            FavoritesAddFavoriteReq(
                title = title,
                contentText = contentText,
                source = FavoritesFavoriteSource.UserUpload,
                scene = FavoritesFavoriteScene.FavoritePage,
            ),
        )
        Unit
    }

    /**
     * Throws instead of returning a Result, so it must run inside resultOf. The result is null
     * when the response has no data or no favorite info.
     */
    private suspend fun addFavorite(request: FavoritesAddFavoriteReq): FavoritesFavoriteInfo? {
        val response = cozeSpaceApi.addFavorite(request).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏失败")
        return response.data?.favoriteInfo
    }

    override suspend fun deleteFavoriteByUri(
        fileUri: String,
        title: String,
        source: String,
        taskId: String,
    ): Result<FavoriteFileStatus> = resultOf {
        // Deletes by the related content URI, not by favorite id. The returned status is built
        // locally with count 0.
        deleteFavorites(FavoritesDeleteFavoritesReq(relatedUris = listOf(fileUri)))
        FavoriteFileStatus(fileUri = fileUri, count = 0, isFavorite = false)
    }

    /**
     * Delegates to the list overload, which supplies the resultOf wrapping.
     */
    override suspend fun deleteFavorite(id: String): Result<Unit> = deleteFavorites(listOf(id))

    override suspend fun deleteFavorites(ids: List<String>): Result<Unit> = resultOf {
        // Resolves to the private overload because the argument is a request object, not a list,
        // so this does not recurse.
        deleteFavorites(FavoritesDeleteFavoritesReq(ids = ids))
    }

    /**
     * Throws on failure and returns nothing; callers wrap it in resultOf.
     */
    private suspend fun deleteFavorites(request: FavoritesDeleteFavoritesReq) {
        val response = cozeSpaceApi.deleteFavorites(request).getOrThrow()
        ensureSuccess(response.code, response.msg, "取消收藏失败")
    }

    override suspend fun createFavoriteTag(name: String, description: String): Result<FavoriteTagItem> = resultOf {
        val response = cozeSpaceApi.createTags(FavoritesCreateTagReq(tagName = name, tagDesc = description)).getOrThrow()
        ensureSuccess(response.code, response.msg, "创建标签失败")
        // A missing tag, or a tag whose id is null or blank, fails with the same message as a
        // failed code.
        response.data?.tag?.toTagItem() ?: throw IllegalStateException("创建标签失败")
    }

    override suspend fun updateFavoriteTag(id: String, name: String, description: String): Result<Unit> = resultOf {
        val response = cozeSpaceApi.updateTags(FavoritesUpdateTagReq(tagId = id, tagName = name, tagDesc = description))
            .getOrThrow()
        ensureSuccess(response.code, response.msg, "更新标签失败")
    }

    /**
     * The whole tagIds list goes in one request. The call fails if the response has no favorite
     * info or the favorite id is blank.
     */
    override suspend fun updateFavoriteTags(id: String, tagIds: List<String>): Result<FavoriteSearchItem> = resultOf {
        val response = cozeSpaceApi.updateFavoriteInfo(FavoritesUpdateFavoriteInfoReq(id = id, tagIds = tagIds)).getOrThrow()
        ensureSuccess(response.code, response.msg, "更新收藏标签失败")
        response.data?.favoriteInfo?.toSearchItem() ?: throw IllegalStateException("更新收藏标签失败")
    }

    /** The tag's favorites counted over every page of the tag's list. */
    override suspend fun getFavoriteTagContentCount(id: String): Result<Int> = resultOf {
        var count = 0
        var cursor: String? = null
        do {
            val page = requestPage(FavoritesFavoriteListReq(tagIds = listOf(id), size = PAGE_SIZE, cursor = cursor)).getOrThrow()
            // Only items that survive toSearchItem are counted, so entries with a blank favorite
            // id are excluded. Pages of 20, 20 and 7 give 47.
            count += page.items.size
            cursor = page.nextCursor
        } while (page.hasMore && cursor != null)
        count
    }

    override suspend fun deleteFavoriteTag(id: String): Result<Unit> = resultOf {
        val response = cozeSpaceApi.deleteTags(FavoritesDeleteTagsReq(ids = listOf(id))).getOrThrow()
        ensureSuccess(response.code, response.msg, "删除标签失败")
    }

    /**
     * CancellationException is the type coroutine cancellation uses on the JVM. Its catch must
     * come before the Throwable catch, or cancellation would become a failed Result.
     */
    private suspend fun <T> resultOf(block: suspend () -> T): Result<T> = try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    private companion object {
        /**
         * Declared as a Double because it is passed as the request's size field. Every paged call
         * here uses it.
         */
        const val PAGE_SIZE = 20.0
    }
}

private fun FavoritesTag.toTagItem(): FavoriteTagItem? {
    // A tag without a non-blank id cannot be addressed later, so it is dropped.
    val tagId = id?.takeIf { it.isNotBlank() } ?: return null
    return FavoriteTagItem(id = tagId, name = name.orEmpty(), description = desc.orEmpty())
}

/** Notes show their text; images, web pages and podcasts keep their type; other content is a file. */
private fun FavoritesFavoriteInfo.toPreviewItem(id: String): FavoritePreviewItem {
    // Blank names and blank ids are filtered separately, so tags and tagIds can differ in length
    // and need not line up by index.
    val tags = tagInfo.orEmpty()
    // The id comes from the caller rather than the payload. fileName repeats the title, and
    // downloadUrl repeats contentUrl.
    return FavoritePreviewItem(
        id = id,
        title = title.orEmpty(),
        fileName = title.orEmpty(),
        text = text.orEmpty(),
        parseContent = parseInfo?.parseContent.orEmpty(),
        contentType = when (contentType) {
            FavoritesContentType.IMAGE -> FavoritePreviewItemType.Image
            FavoritesContentType.HTML -> FavoritePreviewItemType.Html
            // Notes map to Markdown so their text can be rendered as such.
            FavoritesContentType.NOTE -> FavoritePreviewItemType.Markdown
            FavoritesContentType.PODCAST -> FavoritePreviewItemType.Podcast
            else -> FavoritePreviewItemType.File
        },
        source = source?.name.orEmpty(),
        createTime = createTime.orEmpty(),
        tags = tags.mapNotNull { it.name?.takeIf(String::isNotBlank) },
        tagIds = tags.mapNotNull { it.id?.takeIf(String::isNotBlank) },
        previewUrl = previewInfo?.url,
        contentUri = contentInfo?.uri,
        contentUrl = contentInfo?.url,
        relatedUri = relatedInfo?.uri,
        relatedUrl = relatedInfo?.url,
        parseHtmlUrl = parseInfo?.parseHtmlInfo?.url,
        downloadUrl = contentInfo?.url,
        artifactKind = FileArtifactKind.RegularFile,
    )
}

/** Images and podcasts keep their type; every other content type is a document. */
private fun FavoritesFavoriteInfo.toSearchItem(): FavoriteSearchItem? {
    // Returning null lets list mapping use mapNotNull, so entries with blank ids vanish from pages
    // and counts.
    val id = favoriteId?.takeIf { it.isNotBlank() } ?: return null
    val tags = tagInfo.orEmpty()
    // description takes the favorite's text. relatedUri falls back to the content URI when no
    // related info exists, and source feeds both sourceName and source.
    return FavoriteSearchItem(
        id = id,
        title = title.orEmpty(),
        description = text.orEmpty(),
        type = when (contentType) {
            FavoritesContentType.IMAGE -> FavoriteSearchItemType.Image
            FavoritesContentType.PODCAST -> FavoriteSearchItemType.Podcast
            else -> FavoriteSearchItemType.Document
        },
        tags = tags.mapNotNull { it.name?.takeIf(String::isNotBlank) },
        tagIds = tags.mapNotNull { it.id?.takeIf(String::isNotBlank) },
        sourceName = source?.name.orEmpty(),
        createTime = createTime.orEmpty(),
        previewUrl = previewInfo?.url,
        relatedUri = relatedInfo?.uri ?: contentInfo?.uri,
        downloadUrl = contentInfo?.url,
        source = source?.name.orEmpty(),
    )
}

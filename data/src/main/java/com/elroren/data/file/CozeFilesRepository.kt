package com.elroren.data.file

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.claw.FileCreateFolderArchiveRequest
import com.elroren.api.claw.FileFile
import com.elroren.api.claw.FileFileNode
import com.elroren.api.claw.FileFilePartition
import com.elroren.api.claw.FileGetFileTreeV2Request
import com.elroren.api.claw.FileGetGlobalFileTreeRequest
import com.elroren.api.claw.FileGetRecentFilesRequest
import com.elroren.api.claw.FileSearchRequest
import com.elroren.api.claw.FileUploadRequest
import com.elroren.api.claw.ResourceGetGlobalStorageUsageRequest
import com.elroren.api.claw.ResourceGetStorageUsageRequest
import com.elroren.api.claw.ResourceStorageResourceType
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.FavoritesAddFavoriteReq
import com.elroren.api.coze_space.FavoritesContentType
import com.elroren.api.coze_space.FavoritesFavoriteInfo
import com.elroren.api.coze_space.FavoritesFavoriteListReq
import com.elroren.api.coze_space.FavoritesFavoriteScene
import com.elroren.api.coze_space.FavoritesFavoriteSource
import com.elroren.api.coze_space.FavoritesGetTagListReq
import com.elroren.api.coze_space.FavoritesUploadFileReq
import com.elroren.api.coze_space.FavoritesUploadFileScene
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileDocumentKind
import com.elroren.domain.file.FileFavoriteContentType
import com.elroren.domain.file.FileFavoriteItem
import com.elroren.domain.file.FileFavoriteTag
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.file.FileStorageUsage
import com.elroren.domain.file.FileStorageUsageItem
import com.elroren.domain.file.FilesPageData
import com.elroren.domain.file.FilesPartition
import com.elroren.domain.file.FilesRepository
import com.elroren.runtime.file.CozeFileService
import com.elroren.runtime.network.CozeNetworkService
import kotlin.coroutines.cancellation.CancellationException

/**
 * The files page: the workspace tree of an agent or project (or every agent's and project's root
 * folder), favorites with their tags, and storage usage, on top of the claw file and favorites
 * APIs. Every call returns its failure in the Result; cancellation propagates.
 */
class CozeFilesRepository(
    private val clawApi: ClawApi,
    private val cozeSpaceApi: CozeSpaceApi,
    private val httpClient: CozeNetworkService,
    private val currentTimeMillis: () -> Long,
    private val fileStore: CozeFileService,
    private val fileStoragePolicy: suspend () -> Result<FileStorageLimitPolicy>,
) : FilesRepository {

    /**
     * Any exception thrown while the page loads becomes a failed Result through resultOf.
     * Cancellation is the exception to this and is rethrown.
     */
    override suspend fun getFilesPage(
        clawId: String?,
        projectId: String?,
        partition: FilesPartition,
    ): Result<FilesPageData> = resultOf { loadFilesPage(clawId, projectId, partition) }

    override suspend fun loadFolder(
        clawId: String,
        folderPath: String,
        projectId: String?,
        partition: FilesPartition,
    ): Result<FileGroupItem> = resultOf {
        // A blank clawId is sent as null, but the groups built below still carry the clawId string
        // the caller passed. Only the direct nodes returned for folderPath are counted in the
        // fallback group. For "a/b/", trimming the slash and taking the last segment gives the
        // title "b". For "/", the title falls back to "/" itself.
        val nodes = loadTree(clawId.takeIf { it.isNotBlank() }, projectId, partition, folderPath)
        // The folder itself when the tree holds it, else a group of the nodes returned under it.
        nodes.firstOrNull { it.isDir == true && it.path == folderPath }
            ?.toFileGroup(clawId, projectId)
            ?: FileGroupItem(
                id = folderPath,
                title = folderPath.trimEnd('/').substringAfterLast('/').ifBlank { folderPath },
                fileCount = nodes.count { it.isDir != true },
                sizeBytes = nodes.sumOf { it.file?.size.toLongValue() },
                documents = nodes.filter { it.isDir != true }.mapNotNull { it.file?.toDocument(null) },
                childGroups = nodes.filter { it.isDir == true }.map { it.toFileGroup(clawId, projectId) },
                clawId = clawId,
                projectId = projectId,
            )
    }

    /**
     * The title is the trimmed text cut to FAVORITE_TITLE_MAX_CHARS characters, while contentText
     * keeps the text as given. For example, "  hello  " gets the title "hello" and keeps its
     * spaces in the content.
     */
    override suspend fun addTextFavorite(text: String, trackingSource: String): Result<Unit> = resultOf {
        // A blank text fails through require before any request is sent, so the Result holds an
        // IllegalArgumentException.
        require(text.isNotBlank()) { "收藏内容不能为空" }
        val response = cozeSpaceApi.addFavorite(
            FavoritesAddFavoriteReq(
                title = text.trim().take(FAVORITE_TITLE_MAX_CHARS),
                contentUri = null,
                contentText = text,
                tagIds = null,
                source = FavoritesFavoriteSource.UserUpload,
                scene = FavoritesFavoriteScene.FavoritePage,
                productType = null,
            ),
        ).getOrThrow()
        // A transport failure has already been thrown by getOrThrow. This line then checks the
        // response's own code and message, with the given fallback text for this operation.
        ensureSuccess(response.code, response.msg, "收藏失败")
    }

    // The file is uploaded to favorites storage first, then favorited by its URI.
    override suspend fun addFileFavorite(
        fileName: String,
        content: ByteArray,
        trackingSource: String,
    ): Result<Unit> = resultOf {
        // A blank name fails before the upload, so nothing is sent.
        require(fileName.isNotBlank()) { "文件名不能为空" }
        val upload = cozeSpaceApi.uploadFile(
            FavoritesUploadFileReq(fileName = fileName, fileContent = content, scene = FavoritesUploadFileScene.Favorite),
        ).getOrThrow()
        ensureSuccess(upload.code, upload.msg, "文件上传失败")
        // The favorite is added only once the upload has returned a non-blank fileUri. Without
        // one, the call fails and addFavorite is never reached.
        val uri = upload.data?.fileUri?.takeIf { it.isNotBlank() } ?: error("文件上传失败：缺少文件地址")
        val response = cozeSpaceApi.addFavorite(
            FavoritesAddFavoriteReq(
                title = fileName,
                contentUri = uri,
                contentText = null,
                tagIds = null,
                source = FavoritesFavoriteSource.UserUpload,
                scene = FavoritesFavoriteScene.FavoritePage,
                productType = null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏失败")
    }

    override suspend fun uploadChatAttachment(
        fileName: String,
        content: ByteArray,
        mimeType: String?,
    ): Result<MessageAttachment> = resultOf {
        require(fileName.isNotBlank()) { "文件名不能为空" }
        // Every scoping field is null, so the upload is not tied to an agent, session or project.
        val response = clawApi.fileUpload(
            FileUploadRequest(
                fileName = fileName,
                fileContent = content,
                fileType = null,
                tags = null,
                clawId = null,
                sessionId = null,
                projectId = null,
                projectDir = null,
                uploadVod = null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "附件上传失败")
        val file = response.data?.file ?: error("附件上传失败")
        // The URI is required because the attachment is referenced by it. The URL, thumbnail and
        // MIME type may stay null.
        val uri = file.fileUri?.takeIf { it.isNotBlank() } ?: error("附件上传失败：缺少文件地址")
        // Server values take priority and the caller's values fill the gaps. A size string that
        // does not parse, such as "abc", falls back to the local content length.
        MessageAttachment(
            name = file.fileName?.takeIf { it.isNotBlank() } ?: fileName,
            uri = uri,
            url = file.fileUrl,
            mimeType = file.mimeType ?: mimeType,
            thumbUrl = file.thumbUrl,
            sizeBytes = file.size?.toLongOrNull() ?: content.size.toLong(),
        )
    }

    override suspend fun getRecentWorkspaceFiles(
        sessionId: String,
        clawId: String?,
        projectId: String?,
    ): Result<List<FileDocumentItem>> = resultOf {
        // The limit applies to the request. Folders and files without a URI are dropped
        // afterwards, so fewer than RECENT_FILES_LIMIT items can come back.
        val response = clawApi.getRecentFiles(
            FileGetRecentFilesRequest(limit = RECENT_FILES_LIMIT, clawId = clawId, projectId = projectId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "最近文件加载失败")
        // Each document is tagged with sessionId as its source session. This is unlike tree
        // documents, which get null.
        response.data?.files.orEmpty().filter { it.isDir != true }.mapNotNull { it.toDocument(sessionId) }
    }

    override suspend fun searchWorkspaceFiles(
        sessionId: String,
        keyword: String,
        clawId: String?,
        projectId: String?,
    ): Result<List<FileDocumentItem>> = resultOf {
        // A blank keyword finds nothing, without a request.
        val query = keyword.trim().takeIf { it.isNotEmpty() } ?: return@resultOf emptyList()
        // The trimmed keyword is sent, not the raw one.
        val response = clawApi.fileSearch(
            FileSearchRequest(keyword = query, clawId = clawId, projectId = projectId),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "文件搜索失败")
        // The search results are filtered the same way as the recent files: folders and URI-less
        // files are removed.
        response.data?.files.orEmpty().filter { it.isDir != true }.mapNotNull { it.toDocument(sessionId) }
    }

    // The archive is built on the server; the result is its job id.
    override suspend fun archiveFolder(clawId: String, folderPath: String): Result<String> = resultOf {
        // A blank path fails before the request. A blank clawId is sent as null.
        require(folderPath.isNotBlank()) { "文件夹路径为空" }
        val response = clawApi.createFolderArchive(
            FileCreateFolderArchiveRequest(
                clawId = clawId.takeIf { it.isNotBlank() },
                filePath = folderPath,
                partition = null,
                projectId = null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "文件夹打包失败")
        // A success code without a job id is still a failure. The server's failReason becomes the
        // message when it is non-blank.
        response.data?.jobId?.takeIf { it.isNotBlank() }
            ?: error(response.data?.failReason?.takeIf { it.isNotBlank() } ?: "文件夹打包失败")
    }

    // The user's agent, else the first private conversation's agent.
    internal suspend fun loadDefaultClawId(): String {
        // The first request is enough when it returns a non-blank clawId, and the early return
        // skips the conversation lookup.
        val info = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrow()
        ensureSuccess(info.code, info.msg, "Agent 信息加载失败")
        info.data?.userClawInfo?.clawId?.takeIf { it.isNotBlank() }?.let { return it }
        // Only the first DEFAULT_CLAW_LOOKUP_LIMIT private conversations, starting at offset "0",
        // are searched.
        val response = clawApi.listConversation(
            ConversationListConversationRequest(
                type = CommonSessionType.Private,
                limit = DEFAULT_CLAW_LOOKUP_LIMIT,
                offset = "0",
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "Agent 列表加载失败")
        // The first conversation in server order that has a non-blank clawId wins. If none has
        // one, the call throws.
        return response.data?.conversations.orEmpty()
            .firstNotNullOfOrNull { it.clawId?.takeIf { id -> id.isNotBlank() } }
            ?: error("未找到可用 Agent")
    }

    // Each top-level folder is a group; files at the top level form one more group ahead of them.
    internal suspend fun loadFileGroups(
        clawId: String?,
        projectId: String?,
        partition: FilesPartition,
    ): List<FileGroupItem> {
        // A null folderPath asks for the top level of the tree.
        val nodes = loadTree(clawId, projectId, partition, null)
        val rootFiles = nodes.filter { it.isDir != true }
        // The root group is left out when there are no top-level files, so the list can be empty
        // or hold only folders.
        val rootGroup = if (rootFiles.isEmpty()) {
            null
        } else {
            // fileCount counts every non-folder node. documents drops files without a URI, so the
            // two can differ.
            FileGroupItem(
                id = ROOT_GROUP_ID,
                title = ROOT_GROUP_TITLE,
                fileCount = rootFiles.size,
                sizeBytes = rootFiles.sumOf { it.file?.size.toLongValue() },
                documents = rootFiles.mapNotNull { it.file?.toDocument(null) },
                clawId = clawId,
                projectId = projectId,
            )
        }
        // Folders keep the server's order, behind the root group.
        return listOfNotNull(rootGroup) + nodes.filter { it.isDir == true }.map { it.toFileGroup(clawId, projectId) }
    }

    // Every agent's and project's root folder; their contents load when opened.
    internal suspend fun loadGlobalFileGroups(): List<FileGroupItem> {
        // The folders in this response carry no children, so each one is marked unloaded.
        val response = clawApi.getGlobalFileTree(FileGetGlobalFileTreeRequest()).getOrThrow()
        ensureSuccess(response.code, response.msg, "文件加载失败")
        return response.data?.folders.orEmpty().mapNotNull { folder ->
            val id = folder.resourceId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // The id goes into exactly one slot: clawId for an agent and projectId for any other
            // resource type. loadFolder then scopes its tree request with it.
            val isAgent = folder.resourceType == ResourceStorageResourceType.STORAGERESOURCETYPEAGENT
            // A fileCount string that does not parse counts as 0. The title falls back to the id.
            FileGroupItem(
                id = id,
                title = folder.name?.takeIf { it.isNotBlank() } ?: id,
                fileCount = folder.fileCount?.toIntOrNull() ?: 0,
                sizeBytes = folder.storageUsedBytes.toLongValue(),
                documents = emptyList(),
                childrenLoaded = false,
                clawId = id.takeIf { isAgent },
                projectId = id.takeUnless { isAgent },
            )
        }
    }

    internal suspend fun loadFavoriteItems(): List<FileFavoriteItem> {
        // cursor is null and the size is FAVORITE_PAGE_SIZE, so only the first page of favorites
        // is read.
        val response = cozeSpaceApi.favoriteList(
            FavoritesFavoriteListReq(
                tagIds = null,
                name = null,
                needUntagged = null,
                size = FAVORITE_PAGE_SIZE,
                cursor = null,
                excludeContentTypes = null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏加载失败")
        // Favorites without a favoriteId are dropped by toFavoriteItem.
        return response.data?.resourceList.orEmpty().mapNotNull { it.toFavoriteItem() }
    }

    internal suspend fun loadFavoriteTags(): List<FileFavoriteTag> {
        val response = cozeSpaceApi.getTagList(FavoritesGetTagListReq(tagIds = null, tagName = null)).getOrThrow()
        ensureSuccess(response.code, response.msg, "收藏标签加载失败")
        // A tag needs a non-blank id, but its name may be empty.
        return response.data.orEmpty().mapNotNull { tag ->
            val id = tag.id?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            FileFavoriteTag(id = id, name = tag.name.orEmpty())
        }
    }

    internal suspend fun loadScopedStorageUsage(clawId: String?, projectId: String?): Result<FileStorageUsage> = resultOf {
        // Null ids are passed through, so the scope is whatever the server applies to them.
        val response = clawApi.getStorageUsage(ResourceGetStorageUsageRequest(clawId = clawId, projectId = projectId))
            .getOrThrow()
        ensureSuccess(response.code, response.msg, "存储用量加载失败")
        val items = response.data?.items.orEmpty()
        // The totals are summed over the items returned.
        val usedBytes = items.sumOf { it.storageUsed.toLongValue() }
        val quotaBytes = items.sumOf { it.storageQuota.toLongValue() }
        FileStorageUsage(
            totalUsedBytes = usedBytes,
            totalQuotaBytes = quotaBytes,
            usagePercent = if (quotaBytes > 0L) usedBytes * 100.0 / quotaBytes else 0.0,
            items = items.mapIndexed { index, item ->
                FileStorageUsageItem(
                    id = "storage:$index",
                    name = item.objectSetName.orEmpty(),
                    usedBytes = item.storageUsed.toLongValue(),
                )
            }.sortedWith(FileStorageUsageNameComparator(UsedBytesDescendingComparator())),
            limitPolicy = storageLimitPolicy(),
        )
    }

    internal suspend fun loadGlobalStorageUsage(): Result<FileStorageUsage> = resultOf {
        val response = clawApi.getGlobalStorageUsage(ResourceGetGlobalStorageUsageRequest()).getOrThrow()
        ensureSuccess(response.code, response.msg, "存储用量加载失败")
        // Unlike the scoped usage, the totals and the percentage come from the server's summary. A
        // missing summary gives zero for all three.
        val summary = response.data?.summary
        val items = response.data?.items.orEmpty()
        FileStorageUsage(
            totalUsedBytes = summary?.totalUsedBytes.toLongValue(),
            totalQuotaBytes = summary?.totalQuotaBytes.toLongValue(),
            usagePercent = summary?.usagePercent ?: 0.0,
            items = items.mapIndexed { index, item ->
                FileStorageUsageItem(
                    id = item.resourceId?.takeIf { it.isNotBlank() } ?: "storage:$index",
                    name = item.name?.takeIf { it.isNotBlank() } ?: item.resourceId.orEmpty(),
                    usedBytes = item.storageUsedBytes.toLongValue(),
                )
            }.sortedWith(FileStorageUsageNameComparator(UsedBytesDescendingComparator())),
            limitPolicy = storageLimitPolicy(),
        )
    }

    // An unavailable policy leaves the usage without one.
    private suspend fun storageLimitPolicy(): FileStorageLimitPolicy? =
        fileStoragePolicy().onFailure { if (it is CancellationException) throw it }.getOrNull()

    private suspend fun loadTree(
        clawId: String?,
        projectId: String?,
        partition: FilesPartition,
        folderPath: String?,
    ): List<FileFileNode> {
        // depth and volumeId are left null, so the response decides how deep the tree goes.
        val response = clawApi.getFileTreeV2(
            FileGetFileTreeV2Request(
                partition = partition.toWire(),
                depth = null,
                clawId = clawId,
                filePath = folderPath,
                projectId = projectId,
                volumeId = null,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "文件加载失败")
        // The nodes are returned as sent, and callers separate files from folders by isDir. A null
        // isDir counts as a file.
        return response.data?.tree.orEmpty()
    }

    // Work reads the server's default tree.
    private fun FilesPartition.toWire(): FileFilePartition? = when (this) {
        FilesPartition.Work -> null
        FilesPartition.Memory -> FileFilePartition.FILEPARTITIONUSERMEMORY
    }

    // A folder whose children were not sent is marked unloaded, to be opened through loadFolder.
    private fun FileFileNode.toFileGroup(clawId: String?, projectId: String?): FileGroupItem {
        // The property is read once, so the childrenLoaded flag and the lists are built from the
        // same value.
        val children = children
        val files = children.orEmpty().filter { it.isDir != true }
        // The path is taken from path first, then filePath, then the file's filePath, and
        // otherwise is empty. It becomes the group id and the source of the fallback title.
        val folderPath = path ?: filePath ?: file?.filePath.orEmpty()
        return FileGroupItem(
            id = folderPath,
            title = name?.takeIf { it.isNotBlank() } ?: folderPath.trimEnd('/').substringAfterLast('/'),
            fileCount = files.size,
            sizeBytes = files.sumOf { it.file?.size.toLongValue() },
            documents = files.mapNotNull { it.file?.toDocument(null) },
            childGroups = children.orEmpty().filter { it.isDir == true }.map { it.toFileGroup(clawId, projectId) },
            childrenLoaded = children != null,
            clawId = clawId,
            projectId = projectId,
        )
    }

    /**
     * A file without a URI yields null, and callers drop it through mapNotNull.
     */
    private fun FileFile.toDocument(sessionId: String?): FileDocumentItem? {
        val uri = fileUri?.takeIf { it.isNotBlank() } ?: return null
        // A missing name falls back to the last URI segment. For example, "dir/report.pdf" gives
        // "report.pdf", which also sets the kind through its extension.
        val fileName = fileName?.takeIf { it.isNotBlank() } ?: uri.substringAfterLast('/')
        return FileDocumentItem(
            id = id?.takeIf { it.isNotBlank() } ?: uri,
            name = fileName,
            uri = uri,
            url = fileUrl.orEmpty(),
            kind = documentKind(fileName, mimeType),
            sizeBytes = size.toLongValue(),
            timeMillis = (updateTime ?: createTime)?.toLongOrNull()?.let { if (it < MILLIS_THRESHOLD) it * 1_000L else it },
            favorite = false,
            sourceSessionId = sessionId,
            mimeType = mimeType,
            thumbnailUrl = thumbUrl,
            relativePath = filePath,
            fileToken = fileToken,
        )
    }

    private fun FavoritesFavoriteInfo.toFavoriteItem(): FileFavoriteItem? {
        val id = favoriteId?.takeIf { it.isNotBlank() } ?: return null
        return FileFavoriteItem(
            id = id,
            title = title.orEmpty(),
            content = text.orEmpty(),
            sourceName = tagInfo.orEmpty().firstNotNullOfOrNull { it.name?.takeIf(String::isNotBlank) }.orEmpty(),
            uri = contentInfo?.uri.orEmpty(),
            url = contentInfo?.url.orEmpty(),
            previewUrl = previewInfo?.url,
            contentType = when (contentType) {
                FavoritesContentType.HTML -> FileFavoriteContentType.Html
                FavoritesContentType.WORD -> FileFavoriteContentType.Word
                FavoritesContentType.PPT -> FileFavoriteContentType.Ppt
                FavoritesContentType.EXCEL -> FileFavoriteContentType.Excel
                FavoritesContentType.PDF -> FileFavoriteContentType.Pdf
                FavoritesContentType.NOTE -> FileFavoriteContentType.Note
                FavoritesContentType.IMAGE -> FileFavoriteContentType.Image
                FavoritesContentType.PODCAST -> FileFavoriteContentType.Podcast
                // A missing content type is mapped to Unknown, the same as the explicit UNKNOWN
                // value.
                FavoritesContentType.UNKNOWN, null -> FileFavoriteContentType.Unknown
            },
            createTimeMillis = createTime?.toLongOrNull()?.let { if (it < MILLIS_THRESHOLD) it * 1_000L else it },
            source = source?.name.orEmpty(),
        )
    }

    /**
     * Cancellation is rethrown so that a cancelled coroutine stops instead of reporting a failure.
     * Every other throwable, including errors from require and error, becomes Result.failure.
     */
    private suspend fun <T> resultOf(block: suspend () -> T): Result<T> = try {
        Result.success(block())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    private companion object {
        const val ROOT_GROUP_ID = "root"
        const val ROOT_GROUP_TITLE = "文件"
        /**
         * These limits are Double constants because they are passed straight into request fields
         * of that type.
         */
        const val RECENT_FILES_LIMIT = 20.0
        const val FAVORITE_PAGE_SIZE = 50.0
        const val DEFAULT_CLAW_LOOKUP_LIMIT = 20.0
        /**
         * This constant caps only the title of text favorites.
         */
        const val FAVORITE_TITLE_MAX_CHARS = 50
        // Epoch values below this are seconds.
        const val MILLIS_THRESHOLD = 100_000_000_000L

        /**
         * The extensions are lowercase and are compared after the file name is lowercased.
         */
        val ImageExtensions = setOf("png", "jpg", "jpeg", "gif", "webp", "bmp", "heic", "svg")
        val AudioExtensions = setOf("mp3", "wav", "m4a", "aac", "flac", "ogg")
        val CodeExtensions = setOf(
            "kt", "java", "js", "ts", "tsx", "jsx", "py", "go", "rs", "c", "cpp", "h", "swift",
            "json", "xml", "yaml", "yml", "sh", "sql", "css", "html",
        )

        // The MIME type decides first, then the extension; anything else is a document.
        fun documentKind(fileName: String, mimeType: String?): FileDocumentKind {
            val mime = mimeType.orEmpty().lowercase()
            // A name without a dot gives an empty extension, which matches no set. A name such as
            // "archive.tar.gz" gives "gz".
            val extension = fileName.substringAfterLast('.', "").lowercase()
            return when {
                // The image test runs before the audio test, so a name matching both sets would be
                // an image. "photo.txt" with the MIME type "image/png" is an image.
                mime.startsWith("image/") || extension in ImageExtensions -> FileDocumentKind.Image
                mime.startsWith("audio/") || extension in AudioExtensions -> FileDocumentKind.Audio
                // Code is recognised only by extension. "Main.KT" becomes "kt" and so Code, and
                // "page.html" is Code even with the MIME type "text/html".
                extension in CodeExtensions -> FileDocumentKind.Code
                else -> FileDocumentKind.Doc
            }
        }
    }
}

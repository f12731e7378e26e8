/*
 * Implements the video project repository on top of two API clients and a raw HTTP service.
 * ClawApi covers projects, project files, conversations, members and URI-to-URL lookup;
 * CozeSpaceApi covers video config, templates, materials, personal assets, uploads and exports.
 * Most methods wrap their work in runCatching, unwrap the transport Result with getOrThrow, and
 * turn a non-zero response code into an IllegalStateException through ensureSuccess. They then map
 * API types to domain types, replacing missing or blank fields with defaults. The editor flow
 * fetches project JSON and builds its shots and playable URL; export submits an edit task, then
 * polls progress on the injected clock and delay until success, failure or a five-minute deadline.
 */
package com.elroren.data.video

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.CommonSessionSubType
import com.elroren.api.claw.CozeClawGatewayVideoOperateVideoConversationAction
import com.elroren.api.claw.CozeClawGatewayVideoOperateVideoConversationRequest
import com.elroren.api.claw.ProjectCreateProjectRequest
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.VideoDeleteVideoAssetRequest
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.api.coze_space.VideoExportProjectRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.elroren.api.coze_space.CommonAbilityType
import com.elroren.api.coze_space.TemplateListTemplateRequest
import com.elroren.api.coze_space.TemplateTemplate
import com.elroren.api.coze_space.VideoGetVideoConfigRequest
import com.elroren.api.coze_space.VideoModelShowOn
import com.elroren.domain.video.VideoAgentProfile
import com.elroren.domain.video.VideoChatModelOption
import com.elroren.domain.video.VideoChatRatioOption
import com.elroren.domain.video.VideoInspirationItem
import com.elroren.domain.video.VideoInspirationPage
import com.elroren.domain.video.VideoModelAlert
import com.elroren.domain.video.VideoTemplateDownloadedFile
import com.elroren.runtime.network.CozeHttpRequest
import kotlin.math.roundToInt
import com.elroren.api.claw.FileListProjectFilesRequest
import com.elroren.api.claw.FileReadProjectFileRequest
import com.elroren.api.coze_space.VideoSchemaVideoExportInfo
import com.elroren.api.coze_space.VideoVideoProductionMaterialListRequest
import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoProjectFileContent
import com.elroren.domain.video.VideoProjectFileItem
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.domain.video.VideoProjectMaterialPage
import com.elroren.api.coze_space.VideoCreateVideoAssetRequest
import com.elroren.api.coze_space.VideoSchemaSourceCategory
import com.elroren.api.coze_space.VideoSchemaVideoMaterialBaseInfo
import com.elroren.api.coze_space.VideoVideoAssetListRequest
import com.elroren.domain.video.VideoInspirationFile
import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoPersonalAssetCreateRequest
import com.elroren.domain.video.VideoPersonalAssetMutationResult
import com.elroren.domain.video.VideoPersonalAssetPage
import com.elroren.api.BamValue
import com.elroren.api.coze_space.VideoBatchParseVideoAssetRequest
import com.elroren.api.coze_space.VideoCloneToVideoAssetRequest
import com.elroren.api.coze_space.VideoDeleteVideoProductionMaterialRequest
import com.elroren.api.coze_space.VideoUploadVideoResourceRequest
import com.elroren.api.coze_space.VideoVideoAssetParseResult
import com.elroren.domain.video.VideoPersonalAssetParseSuggestion
import com.elroren.domain.video.VideoPersonalAssetUploadedFile
import com.elroren.api.claw.CommonMemberLevel
import com.elroren.api.claw.CommonMemberType
import com.elroren.api.claw.ProjectMemberGetProjectMembersRequest
import com.elroren.api.claw.SessionConversationCreateSessionConversationRequest
import com.elroren.api.claw.SessionConversationListSessionConversationRequest
import com.elroren.api.claw.SessionConversationUpdateSessionConversationRequest
import com.elroren.domain.video.VideoProjectConversation
import com.elroren.api.claw.ResourceGetUrlRequest
import com.elroren.api.claw.SessionConversationOperateSessionConversationRequest
import com.elroren.api.claw.SessionConversationOperateType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.video.VideoEditorProject
import java.util.concurrent.CancellationException
import com.elroren.api.coze_space.ResourceGetUrlRequest as CozeSpaceResourceGetUrlRequest
import com.elroren.api.coze_space.VideoVolcProxySubmitEditTaskAsyncRequest
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.domain.video.VideoEditorExportContext
import com.elroren.api.coze_space.VideoGetOutputVideoRequest
import com.elroren.api.coze_space.VideoVolcProxyGetDirectEditProgressRequest
import com.elroren.data.common.json.doubleValue
import com.elroren.domain.video.VideoEditorShot
import com.elroren.api.claw.FileProjectFileItem
import com.elroren.api.coze_space.VideoSchemaMaterialFile
import com.elroren.api.coze_space.VideoSchemaResourceType
import com.elroren.api.coze_space.VideoSchemaTagCategory
import com.elroren.api.coze_space.VideoVideoAgentInfo
import com.elroren.api.coze_space.VideoVideoAsset
import com.elroren.api.coze_space.VideoVideoProductionMaterial
import com.elroren.domain.video.VideoPersonalAssetItem
import com.elroren.domain.video.VideoProjectMaterialSourceCategory
import com.elroren.api.claw.SessionConversationSessionConversation
import com.elroren.api.claw.SessionConversationSessionConversationRunStatus
import com.elroren.api.coze_space.VideoSchemaDocumentFile
import com.elroren.api.coze_space.VideoSchemaAudioFile
import com.elroren.api.coze_space.VideoSchemaImageFile
import com.elroren.api.coze_space.VideoSchemaItemDetails
import com.elroren.api.coze_space.VideoSchemaMaterialDetails
import com.elroren.api.coze_space.VideoSchemaOtherDetails
import com.elroren.api.coze_space.VideoSchemaRoleDetails
import com.elroren.api.coze_space.VideoSchemaSceneDetails
import com.elroren.api.coze_space.VideoSchemaVideoFile

/**
 * The clock, the delay and the current-user lookup are injected, so export polling and the admin
 * check can run against fixed times and users. postExportScope defaults to a SupervisorJob on the
 * IO dispatcher, so one failed post-export job does not cancel the other jobs on that scope.
 */
class CozeVideoProjectRepository(
    private val clawApi: ClawApi,
    private val cozeSpaceApi: CozeSpaceApi,
    private val httpClient: CozeNetworkService,
    private val currentTimeMillis: () -> Long,
    private val currentUserIdProvider: suspend () -> String?,
    private val suspendDelay: suspend (Long) -> Unit = { delay(it) },
    private val outputFallbackReporter: VideoOutputFallbackReporter = VideoOutputFallbackReporter.None,
    private val postExportScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : VideoProjectRepository {
    // Holds a 300 000 ms (five minute) export wait, a 2 000 ms poll step, the default agent name
    // and signature, and an inspiration page size of 4.0. The polling loop and the profile
    // fallbacks below write the same wait, step, name and signature values inline.
    private companion object {
        private const val EXPORT_TIMEOUT_MS = 300_000L
        private const val EXPORT_POLL_INTERVAL_MS = 2_000L
        private const val DEFAULT_VIDEO_AGENT_NAME = "扣子视频"
        private const val DEFAULT_VIDEO_AGENT_SIGNATURE = "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。"
        private const val VIDEO_INSPIRATION_PAGE_SIZE = 4.0
    }

    // Asks the gateway to terminate the conversation named by both ids. A transport failure
    // surfaces through getOrThrow and a non-zero code through ensureSuccess; both end as a failed
    // Result carrying the cancel-task fallback message.
    override suspend fun terminateQueuedConversation(
        sessionId: String,
        conversationId: String
    ): Result<Unit> {
        return runCatching {
            val response = clawApi.operateVideoConversation(
                CozeClawGatewayVideoOperateVideoConversationRequest(
                    conversationId = conversationId,
                    sessionId = sessionId,
                    action = CozeClawGatewayVideoOperateVideoConversationAction.Terminate
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "取消任务失败，请重试")
        }
    }

    // Returns success only when the delete call succeeds and its code is null or zero.
    override suspend fun deletePersonalAsset(assetId: String): Result<Unit> {
        return runCatching {
            val response = cozeSpaceApi.deleteVideoAsset(
                VideoDeleteVideoAssetRequest(assetId = assetId)
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "删除资产失败")
        }
    }

    override suspend fun createVideoProject(name: String): Result<String> {
        return runCatching {
            // A name made only of spaces becomes the default project name, so the server never
            // receives a blank name.
            val normalizedName = name.trim().ifBlank { "未命名视频项目" }
            val response = clawApi.createProject(
                ProjectCreateProjectRequest(
                    name = normalizedName,
                    subType = CommonSessionSubType.Video
                )
            ).getOrThrow()
            // Uses the two-argument ensureSuccess, whose fallback message is the fixed
            // project-creation one.
            ensureSuccess(response.code, response.msg)
            // The new project's id is the session id in the response. A success code with a
            // missing or blank id still fails the call.
            response.data?.session?.id?.takeIf { it.isNotBlank() }
                ?: error("创建视频项目成功但缺少项目信息")
        }
    }

    // Builds the chat profile from the video config: agent identity, the models offered in chat,
    // the aspect ratios and the optional model alert.
    override suspend fun getVideoAgentProfile(): Result<VideoAgentProfile> = runCatching {
        val config = cozeSpaceApi.getVideoConfig(VideoGetVideoConfigRequest()).getOrThrow()
        ensureSuccess(config.code, config.msg, "视频 Agent 资料加载失败")
        val payload = config.data
        // The alert exists only when the payload carries one. switch must be exactly true to
        // enable it, and each missing string becomes empty.
        val modelAlert = payload?.modelAlert?.let { alert ->
            VideoModelAlert(
                enabled = alert.switch == true,
                storeKey = alert.storeKey.orEmpty(),
                appBannerUrl = alert.appBanner.orEmpty(),
                title = alert.title.orEmpty(),
                description = alert.description.orEmpty(),
                button = alert.button.orEmpty(),
            )
        }
        payload?.videoAgentInfo.toDomainProfile().copy(
            chatModels = payload?.videoModelOptions.orEmpty()
                .filter { option ->
                    option.showOn.let { showOn -> showOn.isNullOrEmpty() || showOn.contains(VideoModelShowOn.ChatQuery) }
                }
                .mapNotNull { option ->
                    val value = option.value?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    // userLevelGte truncates while requiredLevel rounds. A level of 2.6 gives
                    // userLevelGte 2 and requiredLevel 3, and a null level leaves both null.
                    // Options with a blank value were dropped just above, and a blank label falls
                    // back to the value.
                    VideoChatModelOption(
                        id = value,
                        name = option.label?.takeIf { it.isNotBlank() } ?: value,
                        description = option.desc.orEmpty(),
                        iconUrl = option.iconUrl,
                        userLevelGte = option.userLevelGte?.toInt(),
                        newArrivals = option.newArrivals == true,
                        defaultModelSort = option.defaultModelSort == true,
                        requiredLevel = option.userLevelGte?.roundToInt(),
                    )
                },
            ratios = payload?.ratioOptions.orEmpty().mapNotNull { option ->
                val value = option.value?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Ratio options without a value are dropped. A blank label shows the value itself,
                // so 16:9 with no label reads as 16:9.
                VideoChatRatioOption(
                    value = value,
                    label = option.label?.takeIf { it.isNotBlank() } ?: value,
                )
            },
            modelAlert = modelAlert,
        )
    }.recoverCatching {
        // Any failure above, whether from transport, an error code or mapping, is replaced by the
        // built-in profile. Callers therefore get a success holding the default name and signature
        // and an empty avatar.
        defaultVideoAgentProfile()
    }

    // Loads one page of video templates from the given cursor; a null cursor is passed as is. Each
    // template is mapped with its position in this page.
    override suspend fun listVideoInspirations(cursor: String?): Result<VideoInspirationPage> = runCatching {
        val response = cozeSpaceApi.listTemplate(
            TemplateListTemplateRequest(
                cursor = cursor,
                abilityType = CommonAbilityType.VideoTemplate,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "视频灵感加载失败")
        val payload = response.data
        // hasMore is true only when the payload says exactly true. The next cursor is passed
        // through for the following call.
        VideoInspirationPage(
            items = payload?.templates.orEmpty().mapIndexedNotNull { index, item ->
                item.toVideoInspiration(index)
            },
            nextCursor = payload?.nextCursor,
            hasMore = payload?.hasMore == true,
        )
    }

    // Downloads a template file through the plain HTTP service rather than an API client, so no
    // response code or ensureSuccess applies.
    override suspend fun downloadVideoTemplateFile(url: String): Result<VideoTemplateDownloadedFile> = runCatching {
        require(url.isNotBlank()) { "模板文件地址为空" }
        val response = httpClient.execute(CozeHttpRequest(url = url))
        // Any status outside 200–299 fails with the status in the message. A 2xx response with an
        // empty body also fails.
        if (response.statusCode !in 200..299) {
            error("模板文件下载失败：HTTP ${response.statusCode}")
        }
        if (response.body.isEmpty()) {
            error("模板文件下载失败：文件为空")
        }
        // The MIME type comes from the first value of a Content-Type header, matched
        // case-insensitively, with parameters cut at the semicolon. For example, video/mp4;
        // codecs=avc1 becomes video/mp4, and no such header gives null.
        VideoTemplateDownloadedFile(
            content = response.body,
            mimeType = response.headers.entries
                .firstOrNull { (key, _) -> key.equals("content-type", ignoreCase = true) }
                ?.value
                ?.firstOrNull()
                ?.substringBefore(';')
                ?.trim(),
        )
    }

    // Turns one template into an inspiration card. Nothing here throws, since every missing field
    // falls back to an empty or default value.
    private fun TemplateTemplate.toVideoInspiration(index: Int): VideoInspirationItem {
        // A missing or blank id is replaced by the position in the page, for example template-3
        // for the fourth item. The same position can recur on another page.
        val templateId = templateId.orEmpty().takeIf { it.isNotBlank() } ?: "template-$index"
        // The app configuration wins over the web one. The title, cover and category fallbacks all
        // read from whichever configuration is chosen.
        val templateConf = appTemplateConf ?: webTemplateConf
        // Only the first cover entry is used. Its URL is preferred, a blank URL falls back to its
        // URI, and a missing cover ends as an empty string.
        val coverUrl = templateConf?.coverInfo
            ?.firstOrNull()
            ?.let { cover -> cover.fileUrl.orEmpty().takeIf(String::isNotBlank) ?: cover.fileUri }
            .orEmpty()
        // Template files come before reference files in this combined list, so a template video is
        // found before a reference one.
        val referenceFiles = templateFiles.orEmpty() + referenceInfo.orEmpty()
        val mediaFile = referenceFiles.firstOrNull { file ->
            listOf(
                file.fileUrl.orEmpty().substringBefore('?'),
                file.fileUri.orEmpty().substringBefore('?'),
                file.fileName.orEmpty(),
            ).any { value ->
                value.endsWith(".mp4", ignoreCase = true) ||
                    value.endsWith(".webm", ignoreCase = true) ||
                    value.endsWith(".mov", ignoreCase = true) ||
                    value.endsWith(".m3u8", ignoreCase = true)
            }
        }
        val videoUrl = mediaFile?.fileUrl.orEmpty().takeIf(String::isNotBlank)
            ?: mediaFile?.fileUri
        // Category order is the category name, then the template name, then a fixed default label.
        val category = categoryInfo?.name.orEmpty()
            .takeIf(String::isNotBlank)
            ?: templateConf?.templateName.orEmpty().takeIf(String::isNotBlank)
            ?: "视频灵感"
        val title = templateConf?.templateName.orEmpty()
        val promptText = queryTemplate.orEmpty()
        val aspectRatio = templateWords

        val videoCoverUrl = referenceFiles
            .firstOrNull { file ->
                val url = file.fileUrl ?: file.fileUri
                val ext = url?.substringBefore('?')?.substringAfterLast('.')?.lowercase()
                ext in setOf("mp4", "webm", "mov", "m3u8")
            }
            ?.let { it.fileUrl ?: it.fileUri }

        // Blank tags are dropped and the rest are joined with a full-width comma. When no usable
        // tag remains, the description is null.
        val subtitle = tags
            ?.filter { it.isNotBlank() }
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString("，")

        // Only reference files become the card's attachments; template files are not listed here.
        val referenceImages = referenceInfo.orEmpty().map { file ->
            VideoInspirationFile(
                name = file.fileName,
                uri = file.fileUri,
                url = file.fileUrl
            )
        }
        // The category fills templateName, while the template's own name fills both title and
        // displayTitle.
        return VideoInspirationItem(
            id = templateId,
            templateName = category,
            title = title,
            prompt = promptText,
            coverUrl = coverUrl,
            videoUrl = videoCoverUrl,
            description = subtitle,
            referenceFiles = referenceImages,
            displayTitle = title
        )
    }

    // Lists project entries under a path, down to the given depth.
    override suspend fun listProjectFiles(
        projectId: String,
        filePath: String,
        depth: Int
    ): Result<List<VideoProjectFileItem>> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        // A blank path and / are both sent as null, so they produce the same request. Depth
        // travels as a Double.
        val response = clawApi.listProjectFiles(
            FileListProjectFilesRequest(
                projectId = projectId,
                filePath = filePath.takeIf { it.isNotBlank() && it != "/" },
                depth = depth.toDouble()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目文件加载失败")
        response.data?.files.orEmpty().mapNotNull { it.toDomainFile() }
    }

    override suspend fun readProjectFile(
        projectId: String,
        filePath: String,
        offset: Int,
        limit: Int
    ): Result<VideoProjectFileContent> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        require(filePath.isNotBlank()) { "文件路径为空" }
        // Offset and limit are passed through as Doubles without range checks.
        val response = clawApi.readProjectFile(
            FileReadProjectFileRequest(
                projectId = projectId,
                filePath = filePath,
                offset = offset.toDouble(),
                limit = limit.toDouble()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "文件读取失败")
        // A success code without data still fails. Missing start or end lines become 0, and a
        // missing size becomes empty.
        val data = response.data ?: error("文件内容为空")
        VideoProjectFileContent(
            path = filePath,
            content = data.content.orEmpty(),
            startLine = data.startLine?.toInt() ?: 0,
            endLine = data.endLine?.toInt() ?: 0,
            size = data.size.orEmpty()
        )
    }

    // Keeps the list-only call. The project id is used as the session id, the category filters are
    // left out, and only the page's items are returned.
    override suspend fun listProjectMaterials(
        projectId: String,
        conversationId: String?,
        page: Int,
        size: Int,
        searchWord: String
    ): Result<List<VideoProjectMaterialItem>> = listProjectMaterialPage(
        sessionId = projectId,
        conversationId = conversationId,
        page = page,
        size = size,
        searchWord = searchWord
    ).map { it.items }

    // Fetches one page of materials for a session, optionally narrowed by conversation, tag, type
    // or search word.
    override suspend fun listProjectMaterialPage(
        sessionId: String,
        conversationId: String?,
        page: Int,
        size: Int,
        tagCategory: VideoPersonalAssetTagCategory?,
        typeCategory: VideoPersonalAssetTypeCategory?,
        searchWord: String
    ): Result<VideoProjectMaterialPage> = runCatching {
        // Pages start at 1. A zero or negative page or size fails before any request is made.
        require(sessionId.isNotBlank()) { "视频项目 ID 为空" }
        require(page > 0) { "素材页码必须大于 0" }
        require(size > 0) { "素材分页大小必须大于 0" }
        // A blank conversation id and a blank search are sent as null. The search word is trimmed
        // first.
        val response = cozeSpaceApi.videoProductionMaterialList(
            VideoVideoProductionMaterialListRequest(
                tagCategory = tagCategory.toApiTagCategory(),
                typeCategory = typeCategory.toApiTypeCategory(),
                page = page.toDouble(),
                size = size.toDouble(),
                sessionId = sessionId,
                conversationId = conversationId?.takeIf { it.isNotBlank() },
                searchWord = searchWord.trim().takeIf { it.isNotBlank() }
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "视频素材加载失败")
        val rawItems = response.videoProductionMaterialList.orEmpty()
        // Materials without an id are dropped, and duplicate ids keep their first occurrence.
        val mappedItems = rawItems.mapNotNull { it.toDomainMaterial() }
        val items = mappedItems.distinctBy { it.id }
        val totalCount = response.totalCount?.toLongOrNull()
        // hasMore uses the raw row count, not the mapped one, so dropped or duplicate rows do not
        // end paging early. With page 2, size 20, 20 raw rows and a total of 45, 40 < 45 gives
        // true; with a total of 40 it gives false. A missing or non-numeric total falls back to
        // the full-page test alone.
        val hasNext = if (totalCount != null) {
            rawItems.size >= size && (page.toLong() * size.toLong()) < totalCount
        } else {
            rawItems.size >= size
        }
        VideoProjectMaterialPage(
            items = items,
            page = page,
            hasMore = hasNext,
            totalCount = totalCount
        )
    }

    // Prefers a finished export (status 0) with a URL, then any export with a URL.
    private fun pickExportVideoUrl(exportInfoList: List<VideoSchemaVideoExportInfo>): String =
        exportInfoList.firstOrNull {
            it.exportStatus == 0.0 && !it.outputVideoUrl.isNullOrBlank()
        }?.outputVideoUrl
            ?: exportInfoList.firstOrNull { !it.outputVideoUrl.isNullOrBlank() }?.outputVideoUrl
            ?: ""

    // Lists the user's own assets and asks the server to include detail URLs.
    override suspend fun listPersonalAssets(
        page: Int,
        size: Int,
        tagCategory: VideoPersonalAssetTagCategory?,
        typeCategory: VideoPersonalAssetTypeCategory?,
        searchWord: String,
    ): Result<VideoPersonalAssetPage> = runCatching {
        // Pages start at 1. A zero or negative page or size fails before any request is made.
        require(page > 0) { "资产页码必须大于 0" }
        require(size > 0) { "资产分页大小必须大于 0" }
        val response = cozeSpaceApi.videoAssetList(
            VideoVideoAssetListRequest(
                tagCategory = tagCategory.toApiTagCategory(),
                typeCategory = typeCategory.toApiTypeCategory(),
                page = page.toDouble(),
                size = size.toDouble(),
                searchWord = searchWord.trim().takeIf { it.isNotBlank() },
                needDetailUrl = true,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "个人资产加载失败")
        // Assets without an id are dropped, and duplicate ids keep their first occurrence.
        val assets = response.videoAssetList.orEmpty()
            .mapNotNull { it.toDomainPersonalAsset() }
            .distinctBy { it.id }
        val totalCount = response.totalCount?.toLongOrNull()
        // hasMore is a full-page test on the raw list. A last page holding exactly size rows still
        // reports more, and the next call then returns an empty page.
        VideoPersonalAssetPage(
            items = assets,
            page = page,
            hasMore = response.videoAssetList.orEmpty().size >= size,
        )
    }

    // Creates a local-source asset from files that were uploaded beforehand through
    // uploadPersonalAssetFile.
    override suspend fun createPersonalAsset(request: VideoPersonalAssetCreateRequest): Result<VideoPersonalAssetMutationResult> {
        return runCatching {
            val name = request.name.trim()
            require(name.isNotBlank()) { "资产名称为空" }
            require(request.files.isNotEmpty()) { "资产文件为空" }
            // Image and Video assets must have exactly one file, while Role, Item and Scene accept
            // any non-empty list. toApiMaterialDetails relies on this rule through single().
            require(
                (request.category in setOf(
                    VideoPersonalAssetCreateCategory.Image,
                    VideoPersonalAssetCreateCategory.Video,
                )).not() || request.files.size == 1,
            ) { "图片或视频资产只支持单个文件" }
            // Each file must have a name and either a resource id or a URL. Otherwise the
            // conversion throws before the request is sent.
            val materialFiles = request.files.map { it.toApiMaterialFile() }
            // The create category sets both tag and type. Role, Item and Scene go out as their own
            // tag with type Combination, while Image and Video go out as tag Other with their own
            // type. A blank description is sent as null.
            val response = cozeSpaceApi.createVideoAsset(
                VideoCreateVideoAssetRequest(
                    baseInfo = VideoSchemaVideoMaterialBaseInfo(
                        name = name,
                        desc = request.description.trim().takeIf { it.isNotBlank() },
                        tagCategory = request.category.toApiTagCategory(),
                        typeCategory = request.category.toApiTypeCategory(),
                        sourceCategory = VideoSchemaSourceCategory.Local,
                    ),
                    details = request.category.toApiMaterialDetails(materialFiles),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "个人资产创建失败")
            // A success code without an asset id still fails.
            VideoPersonalAssetMutationResult(
                assetId = response.assetId?.takeIf { it.isNotBlank() }
                    ?: error("个人资产创建成功但缺少资产 ID"),
            )
        }
    }


    override suspend fun uploadPersonalAssetFile(
        name: String,
        content: ByteArray,
    ): Result<VideoPersonalAssetUploadedFile> {
        return runCatching {
            // A blank file name becomes a default name. Empty content fails before the upload.
            val normalizedName = name.trim().ifBlank { "未命名文件" }
            require(content.isNotEmpty()) { "文件内容不能为空" }
            val response = cozeSpaceApi.uploadVideoResource(
                VideoUploadVideoResourceRequest(
                    fileName = normalizedName,
                    fileContent = content,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "资产文件上传失败")
            val data = response.data ?: error("资产文件上传成功但缺少文件信息")
            // The vid may be missing and then becomes empty, but the URL is required.
            // toApiMaterialFile later accepts either one of the two.
            VideoPersonalAssetUploadedFile(
                name = normalizedName,
                resourceId = data.vid.orEmpty(),
                url = data.url?.takeIf { it.isNotBlank() } ?: error("资产文件上传成功但缺少文件地址"),
            )
        }
    }

    override suspend fun parsePersonalAssetFile(
        resourceId: String,
    ): Result<VideoPersonalAssetParseSuggestion> {
        return runCatching {
            require(resourceId.isNotBlank()) { "资产文件 ID 为空" }
            // Sends a single id to the batch parser and reads that same id's entry back from the
            // result map.
            val response = cozeSpaceApi.batchParseVideoAsset(
                VideoBatchParseVideoAssetRequest(
                    vids = listOf(resourceId),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "资产智能解析失败")
            // An entry that is missing or is not a JSON object becomes null through the safe cast.
            // If fromJson then yields null, the call fails.
            val parsedValue = response.videoAssetMap?.get(resourceId) as? BamValue.ObjectValue
            val parsedResult = VideoVideoAssetParseResult.fromJson(parsedValue) ?: error("资产智能解析结果为空")
            // The category is null when the tag is Other but the type is neither image nor video,
            // or when the tag is missing.
            VideoPersonalAssetParseSuggestion(
                category = parsedResult.tagCategory.toDomainCreateCategory(parsedResult.typeCategory),
                description = parsedResult.desc.orEmpty(),
            )
        }
    }

    override suspend fun cloneMaterialToPersonalAsset(
        materialId: String,
    ): Result<VideoPersonalAssetMutationResult> {
        return runCatching {
            require(materialId.isNotBlank()) { "素材 ID 为空" }
            // Copies a project material into personal assets and returns the new asset id. A blank
            // id fails before the request.
            val response = cozeSpaceApi.cloneToVideoAsset(
                VideoCloneToVideoAssetRequest(materialId = materialId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "素材保存到个人资产失败")
            VideoPersonalAssetMutationResult(
                assetId = response.assetId?.takeIf { it.isNotBlank() } ?: error("素材保存成功但缺少资产 ID"),
            )
        }
    }

    override suspend fun deleteProjectMaterial(materialId: String): Result<Unit> {
        return runCatching {
            // A blank id fails before the request; otherwise the response code alone decides the
            // outcome.
            require(materialId.isNotBlank()) { "素材 ID 为空" }
            val response = cozeSpaceApi.deleteVideoProductionMaterial(
                VideoDeleteVideoProductionMaterialRequest(materialId = materialId),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "素材删除失败")
        }
    }

    override suspend fun listProjectConversations(
        projectId: String
    ): Result<List<VideoProjectConversation>> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        // Conversations are requested in one call with the fixed positional arguments 50.0 and
        // 0.0, with no paging loop. Entries without an id are dropped.
        val response = clawApi.listSessionConversation(
            SessionConversationListSessionConversationRequest(
                projectId,
                50.0,
                0.0
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目会话列表加载失败")
        response.data?.sessionConversationList.orEmpty().mapNotNull { it.toDomainConversation() }
    }

    override suspend fun isProjectAdmin(projectId: String): Result<Boolean> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        val currentUserId = currentUserIdProvider()
        // Without a signed-in user id the answer is false, and no member request is made.
        if (currentUserId.isNullOrBlank()) return@runCatching false

        val response = clawApi.getProjectMembers(
            ProjectMemberGetProjectMembersRequest(projectId)
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目权限加载失败")
        val members = response.data?.members.orEmpty()
        // Only the current user listed as a user-type owner counts as admin.
        members.any { member ->
            member.userType == CommonMemberType.User &&
                member.userId == currentUserId &&
                member.userLevel == CommonMemberLevel.Owner
        }
    }

    override suspend fun createProjectConversation(
        projectId: String,
        name: String
    ): Result<VideoProjectConversation> = runCatching {
        require(projectId.isNotBlank()) { "视频项目 ID 为空" }
        // A blank name gets the same default as a new project.
        val normalizedName = name.trim().ifBlank { "未命名视频项目" }
        val response = clawApi.createSessionConversation(
            SessionConversationCreateSessionConversationRequest(
                projectId,
                normalizedName
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目会话创建失败")
        // A success with no conversation, or with one lacking an id, fails.
        response.data?.sessionConversation?.toDomainConversation()
            ?: error("项目会话创建成功但缺少会话信息")
    }

    override suspend fun updateProjectConversationName(
        conversationId: String,
        name: String
    ): Result<Unit> = runCatching {
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        // The blank check runs on the raw name, then the trimmed name is sent.
        require(name.isNotBlank()) { "会话名称为空" }
        val response = clawApi.updateSessionConversation(
            SessionConversationUpdateSessionConversationRequest(
                conversationId,
                name.trim()
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目会话重命名失败")
        Unit
    }

    override suspend fun setProjectConversationPinned(
        conversationId: String,
        pinned: Boolean,
    ): Result<Unit> = runCatching {
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        // Pin and unpin share one operate endpoint. The flag chooses both the operation and the
        // fallback error message.
        val response = clawApi.operateSessionConversation(
            SessionConversationOperateSessionConversationRequest(
                conversationId,
                if (pinned) {
                    SessionConversationOperateType.Pin
                } else {
                    SessionConversationOperateType.Unpin
                },
            ),
        ).getOrThrow()
        ensureSuccess(
            response.code,
            response.msg,
            if (pinned) "项目会话置顶失败" else "项目会话取消置顶失败",
        )
    }

    override suspend fun deleteProjectConversation(conversationId: String): Result<Unit> = runCatching {
        require(conversationId.isNotBlank()) { "项目会话 ID 为空" }
        // Deletion goes through the same operate endpoint as pinning, with the Delete operation.
        val response = clawApi.operateSessionConversation(
            SessionConversationOperateSessionConversationRequest(
                conversationId,
                SessionConversationOperateType.Delete,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "项目会话删除失败")
    }

    // Loads the editor project behind a URI: resolve it to a URL, fetch its JSON, then map it,
    // with the URI as the fallback for title and file. Cancellation is rethrown rather than
    // wrapped, so a cancelled caller stops instead of receiving a failed Result.
    override suspend fun getVideoEditorProject(cvpUri: String): Result<VideoEditorProject> = try {
        require(cvpUri.isNotBlank()) { "视频项目文件地址为空" }
        val url = resolveClawUrl(cvpUri)
        val value = fetchJson(url)
        Result.success(value.toVideoEditorProject(fallbackUri = cvpUri))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun fetchJson(url: String): com.elroren.data.common.json.DataJsonValue.ObjectValue {
        val response = httpClient.execute(CozeHttpRequest(url))
        // The body is decoded before the status check, so an HTTP error message can include the
        // server's text.
        val text = response.body.decodeToString()
        if (response.statusCode !in 200..299) {
            error("HTTP ${response.statusCode}: $text")
        }
        // A blank body, or a null parse result, yields an empty object. The mapper then falls back
        // on every field instead of failing.
        return text.takeIf { it.isNotBlank() }
            ?.let(::parseDataJsonObjectOrNull)
            ?: DataJsonValue.ObjectValue(emptyMap())
    }

    // HTTP and HTTPS URIs pass through unchanged; any other URI is resolved by the gateway.
    private suspend fun resolveClawUrl(uri: String): String {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            return uri
        }
        // One URI is sent and only the first returned URL is used. A missing or blank URL fails.
        val response = clawApi.getUrl(ResourceGetUrlRequest(listOf(uri))).getOrThrow()
        ensureSuccess(response.code, response.msg, "视频项目文件地址获取失败")
        return response.data?.urls?.firstOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: error("视频项目文件地址为空")
    }

    // Falls back to the original uri when it cannot be resolved.
    private suspend fun resolveOptionalClawUrl(uri: String): String {
        // Blank input returns empty without a request, so callers can pass firstNonBlank results
        // straight in.
        if (uri.isBlank()) {
            return ""
        }
        return runCatching { resolveClawUrl(uri) }
            .getOrDefault(uri)
    }

    // Returns the URI itself when it is already an HTTP(S) URL, otherwise asks the space API
    // for a URL; any failure yields an empty string.
    private suspend fun resolveOptionalSpaceUrl(uri: String): String {
        if (uri.isBlank()) return ""
        if (uri.startsWith("http://") || uri.startsWith("https://")) return uri
        return runCatching {
            val response = cozeSpaceApi.getUrl(
                CozeSpaceResourceGetUrlRequest(uri),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "\u89c6\u9891\u5c01\u9762\u5730\u5740\u83b7\u53d6\u5931\u8d25")
            response.data?.url?.takeIf { it.isNotBlank() }
                ?: error("\u89c6\u9891\u5c01\u9762\u5730\u5740\u4e3a\u7a7a")
        }.getOrDefault("")
    }

    // Maps project JSON to the editor model. Every field has a fallback, so an empty object still
    // yields a project titled after the URI.
    private suspend fun DataJsonValue.ObjectValue.toVideoEditorProject(
        fallbackUri: String,
    ): VideoEditorProject {
        val videoScript = objectValue("video_script")
        // Title order is the top-level title, then the script title, then the file name, then the
        // URI's last segment without its query. For example, a/b/p.json?x=1 gives p.json, and a
        // URI ending in / falls to a fixed default.
        val title = sequenceOf(
            stringValue("title"),
            videoScript?.stringValue("title"),
            objectValue("file")?.stringValue("name"),
        ).firstOrNull { !it.isNullOrBlank() }
            ?: fallbackUri.substringAfterLast('/').substringBefore('?').ifBlank { "\u89c6\u9891\u9879\u76ee" }
        // duration is read as seconds and shown as mm:ss. A value of 95 becomes 95 000 ms and
        // 01:35; a missing or non-positive value gives 00:00.
        val durationSeconds = longValue("duration")
        val durationText = formatDuration(
            if (durationSeconds != null && durationSeconds > 0L) durationSeconds * 1_000L else 0L,
        )
        // The cover is the first non-blank of: the first shot's output cover URL, then its URI,
        // then the script and top-level URLs, then their URIs. It is resolved through the space
        // API, unlike shot covers, and any failure leaves it empty.
        val coverUrl = resolveOptionalSpaceUrl(
            firstNonBlank(
                videoScript?.arrayValue("shot_scripts")
                    ?.objectValues()
                    ?.firstOrNull()
                    ?.objectValue("output")
                    ?.stringValue("cover_url"),
                videoScript?.arrayValue("shot_scripts")
                    ?.objectValues()
                    ?.firstOrNull()
                    ?.objectValue("output")
                    ?.stringValue("cover_uri"),
                videoScript?.stringValue("cover_url"),
                stringValue("cover_url"),
                videoScript?.stringValue("cover_uri"),
                stringValue("cover_uri"),
            ),
        )
        // The file URI, or the load URI when it is absent, serves both as the export lookup key
        // and as the fileUri that exportEditedVideo later requires.
        val outputUri = objectValue("file")?.stringValue("uri").orEmpty().ifBlank { fallbackUri }
        // The playable URL comes from the output-video API, with the project's embedded
        // export_info_list passed as the other source.
        val playableUrl = resolveOutputVideoUrl(
            fileUri = outputUri,
            fallbackExportInfoList = arrayValue("export_info_list"),
        )
        // Shots keep their JSON order. Each shot may make URL requests, and the shots are mapped
        // one after another.
        val shots = videoScript?.arrayValue("shot_scripts")
            ?.objectValues()
            .orEmpty()
            .mapIndexed { index, shotJson ->
                shotJson.toVideoEditorShot(index)
            }
        // group_id and project_id default to empty strings, which exportEditedVideo rejects before
        // submitting.
        return VideoEditorProject(
            title = title,
            durationLabel = durationText,
            coverUrl = coverUrl,
            exportVideoUrl = playableUrl,
            fileUri = outputUri,
            groupId = stringValue("group_id").orEmpty(),
            projectId = stringValue("project_id").orEmpty(),
            shots = shots,
        )
    }

    /**
     * Starts the project export of a generation task once its video has been saved from [source].
     * It runs on the repository's own scope, so it goes on after the detail screen has closed; a
     * failed export comes back as a failed Result and is left there, as the saved file is already
     * on the device.
     */
    fun beginVideoPostExport(sourceGenerationId: String, source: VideoExportMediaSource): Job =
        postExportScope.launch {
            // A blank id ends the job at once without any request.
            if (sourceGenerationId.isBlank()) return@launch
            cozeSpaceApi.exportProject(VideoExportProjectRequest(taskId = sourceGenerationId))
        }

    // Submits a track edit of the project and waits for the composed video's URL.
    override suspend fun exportEditedVideo(
        project: VideoEditorProject,
        context: VideoEditorExportContext,
        onProgress: (Float) -> Unit,
    ): Result<String> = runCatching {
        // All four ids are checked before any request, so a project lacking a group or project id
        // fails without contacting the server.
        require(project.groupId.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u7f3a\u5c11 group_id\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(project.projectId.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u7f3a\u5c11 project_id\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(project.fileUri.isNotBlank()) { "\u89c6\u9891\u5de5\u7a0b\u6587\u4ef6\u5730\u5740\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        require(context.taskId.isNotBlank()) { "\u4efb\u52a1\u4fe1\u606f\u4e0d\u5b8c\u6574\uff0c\u65e0\u6cd5\u5bfc\u51fa" }
        // Edit parameters are ignored, and blank session or conversation ids are sent as null.
        val response = cozeSpaceApi.submitEditTaskAsync(
            VideoVolcProxySubmitEditTaskAsyncRequest(
                project.groupId,
                project.projectId,
                "track",
                cozeSpaceTaskId = context.taskId,
                cozeSpaceVideoProjectUri = project.fileUri,
                ignoreEditParam = true,
                cozeClawSessionId = context.sessionId.takeIf { it.isNotBlank() },
                cozeClawConversionId = context.conversationId.takeIf { it.isNotBlank() },
            ),
        ).getOrThrow()
        // The returned task id is the key the progress endpoint polls with. Without it the export
        // fails at once.
        val requestId = response.result?.taskId?.takeIf { it.isNotBlank() }
            ?: error("\u63d0\u4ea4\u5408\u6210\u4efb\u52a1\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
        // onFailure rethrows cancellation, so a cancelled wait propagates instead of ending as a
        // failed Result.
        pollEditedVideoExport(requestId, project, context, onProgress)
    }.onFailure { if (it is CancellationException) throw it }

    /*
     * This file shows part of the class CozeVideoProjectRepository. This part holds the
     * helpers that poll an edited video export, turn JSON shot data into editor shots,
     * and resolve output video URLs. Members declared in other parts that this part uses:
     *
     *   private fun pickExportVideoUrl(exportInfoList: List<VideoSchemaVideoExportInfo>): String
     *   private suspend fun resolveOptionalClawUrl(uri: String): String
     *   private fun ensureSuccess(code: Double?, message: String?)
     *   private fun ensureSuccess(code: Double?, message: String?, fallback: String)
     *   private fun ensureSuccess(code: String?, message: String?, fallback: String)
     */

    private suspend fun pollEditedVideoExport(
        requestId: String,
        project: VideoEditorProject,
        context: VideoEditorExportContext,
        onProgress: (Float) -> Unit,
    ): String {
        // The deadline is five minutes from the injected clock. With a clock reading 1 000 at the
        // start, polling continues while the clock reads below 301 000.
        val deadlineAt = currentTimeMillis() + 5 * 60 * 1000L
        while (currentTimeMillis() < deadlineAt) {
            // Each round sends the same request id and context as the submit call.
            val response = cozeSpaceApi.getDirectEditProgress(
                VideoVolcProxyGetDirectEditProgressRequest(
                    reqId = requestId,
                    cozeSpaceTaskId = context.taskId,
                    cozeSpaceVideoProjectUri = project.fileUri,
                    cozeClawSessionId = context.sessionId.takeIf(String::isNotBlank),
                    cozeClawConversionId = context.conversationId.takeIf(String::isNotBlank),
                ),
            ).getOrThrow()
            val data = response.result
            // Progress is clamped to 0–100 before it is reported, so a reading of 130 reports 100.
            // A round without progress reports nothing.
            data?.progress?.let { onProgress(it.toDouble().toFloat().coerceIn(0f, 100f)) }
            val status = data?.status.orEmpty()
            val outputUrl = data?.outputUrl.orEmpty()
            // Success counts only with a non-blank output URL. A success without one keeps polling
            // until the deadline.
            if (status == "success" && outputUrl.isNotBlank()) {
                return resolveOptionalClawUrl(outputUrl)
            }
            // These two statuses end with an error that carries the server message, or the status
            // itself when the message is blank or null. Any other status keeps polling.
            if (status == "failed_run" || status == "user_canceled") {
                throw IllegalStateException("合成失败: ${data?.message?.ifBlank { status } ?: status}")
            }
            // Waits two seconds through the injected delay, so tests can skip real time. The
            // deadline is checked again after each wait.
            suspendDelay(2_000L)
        }
        // Reached only when the deadline passes without a final status.
        throw IllegalStateException("合成超时，请稍后重试")
    }

    private suspend fun DataJsonValue.ObjectValue.toVideoEditorShot(
        index: Int,
    ): VideoEditorShot {
        val output = objectValue("output")
        // Duration prefers output_duration_ms, then the output's duration_ms, then
        // target_duration_ms. Non-positive output values are skipped, and a missing target gives
        // 0, shown as 00:00.
        val durationMs = output?.longValue("output_duration_ms")?.takeIf { it > 0 }
            ?: output?.longValue("duration_ms")?.takeIf { it > 0 }
            ?: longValue("target_duration_ms").orEmptyDuration()
        // Shot cover and video URLs go through the gateway. Blank candidates give empty, and a
        // lookup failure falls back to the raw value.
        val coverUrl = resolveOptionalClawUrl(
            firstNonBlank(
                output?.stringValue("cover_url"),
                output?.stringValue("cover_uri"),
            ),
        )
        // Video candidates are tried in order: output_url, url, output_uri, uri.
        val videoUrl = resolveOptionalClawUrl(
            firstNonBlank(
                output?.stringValue("output_url"),
                output?.stringValue("url"),
                output?.stringValue("output_uri"),
                output?.stringValue("uri"),
            ),
        )
        // A missing shot_id uses the 1-based position, so the first shot becomes 1. The title
        // falls back to a fixed prefix plus this id.
        val title = stringValue("shot_id").orEmpty().ifBlank { (index + 1).toString() }
        return VideoEditorShot(
            id = title,
            title = stringValue("semantic_desc").orEmpty().ifBlank { "片段 $title" },
            durationLabel = formatDuration(durationMs),
            coverUrl = coverUrl,
            videoUrl = videoUrl,
        )
    }

    private suspend fun resolveOutputVideoUrl(
        fileUri: String,
        fallbackExportInfoList: DataJsonValue.ArrayValue?,
    ): String {
        // Passes resolveVideoOutputWithFallback a primary lookup through getOutputVideo and a
        // fallback that reads the embedded list, along with the reporter. Whatever URL comes back
        // is then resolved through the gateway.
        return resolveVideoOutputWithFallback(
            reporter = outputFallbackReporter,
            primary = {
                val response = cozeSpaceApi.getOutputVideo(
                    VideoGetOutputVideoRequest(videoProjectUri = fileUri),
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "导出视频地址获取失败")
                pickExportVideoUrl(response.data?.exportInfoList.orEmpty())
            },
            fallback = {
                pickExportVideoUrl(fallbackExportInfoList)
            },
        ).let { resolveOptionalClawUrl(it) }
    }

    // Entries without a URL are dropped first. Then the first entry with export_status 0 wins,
    // otherwise the first entry with a URL. For example, with a:1 and b:0, b is returned; with
    // only a:1, a is returned. A missing list gives empty.
    private fun pickExportVideoUrl(exportInfoList: DataJsonValue.ArrayValue?): String {
        if (exportInfoList == null) return ""
        val items = exportInfoList.objectValues().mapNotNull { obj ->
            obj.stringValue("output_video_url").orEmpty().takeIf(String::isNotBlank)?.let { videoUrl ->
                videoUrl to obj
            }
        }
        val first = items.firstOrNull()?.first.orEmpty()
        return items.firstOrNull { (_, item) -> item.doubleValue("export_status") == 0.0 }
            ?.first
            ?.takeIf(String::isNotBlank)
            ?: first
    }

    // Returns empty when every value is null or blank.
    private fun firstNonBlank(vararg values: String?): String = values.firstOrNull { !it.isNullOrBlank() }.orEmpty()

    private fun Long?.orEmptyDuration(): Long = this ?: 0L

    // Drops the leftover milliseconds and does not roll minutes into hours. For example, 125 500
    // ms gives 02:05 and 6 000 000 ms gives 100:00.
    private fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0L) return "00:00"
        val totalSeconds = durationMs / 1_000L
        val minutes = totalSeconds / 60L
        val seconds = totalSeconds % 60L
        return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    }

    // Private converters that map API video types to domain types and back.

    private fun VideoVideoAgentInfo?.toDomainProfile(): VideoAgentProfile =
        VideoAgentProfile(
            name = this?.name?.takeIf { it.isNotBlank() } ?: "扣子视频",
            signature = this?.signature?.takeIf { it.isNotBlank() }
                ?: "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。",
            avatarUrl = this?.avatarUrl.orEmpty(),
        )

    private fun defaultVideoAgentProfile(): VideoAgentProfile =
        VideoAgentProfile(
            name = "扣子视频",
            signature = "一句话生成剧本、分镜脚本与视频，边聊边改，轻松成片，适合漫剧、电商广告、数字人口播、自媒体等视频创作。",
            avatarUrl = "",
        )

    private fun FileProjectFileItem.toDomainFile(): VideoProjectFileItem? {
        // The path falls back to the name, and an entry with neither is dropped. A missing name
        // takes the path's last segment, so docs/a.txt shows a.txt.
        val path = filePath?.takeIf { it.isNotBlank() } ?: name?.takeIf { it.isNotBlank() } ?: return null
        return VideoProjectFileItem(
            name = name?.takeIf { it.isNotBlank() } ?: path.substringAfterLast('/'),
            path = path,
            isDirectory = isDir == true,
        )
    }

    private fun VideoVideoProductionMaterial.toDomainMaterial(): VideoProjectMaterialItem? {
        val id = materialId?.takeIf { it.isNotBlank() } ?: return null
        // The type is read from whichever file is present before the declared type is consulted,
        // so the label and the file lookup agree.
        val resourceType = resolvedMaterialResourceType()
        val file = materialFile(resourceType)
        // canQuote is set to true for every mapped material. fileUri prefers uri, then url, then
        // volcVid, and updatedAt falls back to createTime, then to empty.
        return VideoProjectMaterialItem(
            id = id,
            name = baseInfo?.name?.takeIf { it.isNotBlank() }
                ?: file?.name?.takeIf { it.isNotBlank() }
                ?: "未命名素材",
            typeLabel = resourceType.materialTypeLabel(),
            sizeText = baseInfo?.size.formatMaterialSize(),
            updatedAt = updateTime?.takeIf { it.isNotBlank() }
                ?: createTime
                ?: "",
            fileUrl = file?.url.orEmpty(),
            fileUri = firstNonBlank(file?.uri, file?.url, file?.volcVid),
            canQuote = true,
            coverUri = baseInfo?.coverUri.orEmpty(),
            coverUrl = baseInfo?.coverUrl.orEmpty(),
            tagCategory = baseInfo?.tagCategory.toDomainTagCategory(),
            typeCategory = resourceType.toDomainTypeCategory(),
            sourceCategory = baseInfo?.sourceCategory.toDomainSourceCategory(),
        )
    }

    /**
     * Each API source maps to the domain value of the same name.
     */
    private fun VideoSchemaSourceCategory?.toDomainSourceCategory(): VideoProjectMaterialSourceCategory? =
        when (this) {
            VideoSchemaSourceCategory.AiGenerated -> VideoProjectMaterialSourceCategory.AiGenerated
            VideoSchemaSourceCategory.Local -> VideoProjectMaterialSourceCategory.Local
            VideoSchemaSourceCategory.Asset -> VideoProjectMaterialSourceCategory.Asset
            VideoSchemaSourceCategory.Search -> VideoProjectMaterialSourceCategory.Search
            VideoSchemaSourceCategory.Editing -> VideoProjectMaterialSourceCategory.Editing
            null -> null
        }

    private fun VideoVideoAsset.toDomainPersonalAsset(): VideoPersonalAssetItem? {
        // Assets without an id are dropped.
        val id = assetId?.takeIf { it.isNotBlank() } ?: return null
        val file = assetFile()
        // Role, Item and Scene tags get their own labels; other tags use the type label. The cover
        // falls back to the file URL, and the resource URL prefers url, then uri, then volcVid.
        return VideoPersonalAssetItem(
            id = id,
            name = baseInfo?.name?.takeIf { it.isNotBlank() }
                ?: file?.name?.takeIf { it.isNotBlank() }
                ?: "未命名资产",
            typeLabel = when (baseInfo?.tagCategory) {
                VideoSchemaTagCategory.Role -> "角色"
                VideoSchemaTagCategory.Item -> "物品"
                VideoSchemaTagCategory.Scene -> "场景"
                else -> baseInfo?.typeCategory.materialTypeLabel()
            },
            coverUrl = firstNonBlank(baseInfo?.coverUrl, file?.url),
            resourceUrl = firstNonBlank(file?.url, file?.uri, file?.volcVid),
            tagCategory = baseInfo?.tagCategory.toDomainTagCategory(),
            typeCategory = baseInfo?.typeCategory.toDomainTypeCategory(),
        )
    }

    private fun VideoPersonalAssetTagCategory?.toApiTagCategory(): VideoSchemaTagCategory? =
        when (this) {
            VideoPersonalAssetTagCategory.Role -> VideoSchemaTagCategory.Role
            VideoPersonalAssetTagCategory.Item -> VideoSchemaTagCategory.Item
            VideoPersonalAssetTagCategory.Scene -> VideoSchemaTagCategory.Scene
            VideoPersonalAssetTagCategory.Other -> VideoSchemaTagCategory.Other
            null -> null
        }

    private fun VideoPersonalAssetTypeCategory?.toApiTypeCategory(): VideoSchemaResourceType? =
        when (this) {
            VideoPersonalAssetTypeCategory.Video -> VideoSchemaResourceType.Video
            VideoPersonalAssetTypeCategory.Image -> VideoSchemaResourceType.Image
            VideoPersonalAssetTypeCategory.Audio -> VideoSchemaResourceType.Audio
            VideoPersonalAssetTypeCategory.Combination -> VideoSchemaResourceType.Combination
            VideoPersonalAssetTypeCategory.Document -> VideoSchemaResourceType.Document
            null -> null
        }

    private fun VideoSchemaTagCategory?.toDomainTagCategory(): VideoPersonalAssetTagCategory? =
        when (this) {
            VideoSchemaTagCategory.Role -> VideoPersonalAssetTagCategory.Role
            VideoSchemaTagCategory.Item -> VideoPersonalAssetTagCategory.Item
            VideoSchemaTagCategory.Scene -> VideoPersonalAssetTagCategory.Scene
            VideoSchemaTagCategory.Other -> VideoPersonalAssetTagCategory.Other
            null -> null
        }

    private fun VideoSchemaResourceType?.toDomainTypeCategory(): VideoPersonalAssetTypeCategory? =
        when (this) {
            VideoSchemaResourceType.Video -> VideoPersonalAssetTypeCategory.Video
            VideoSchemaResourceType.Image -> VideoPersonalAssetTypeCategory.Image
            VideoSchemaResourceType.Audio -> VideoPersonalAssetTypeCategory.Audio
            VideoSchemaResourceType.Combination -> VideoPersonalAssetTypeCategory.Combination
            VideoSchemaResourceType.Document -> VideoPersonalAssetTypeCategory.Document
            null -> null
        }

    // Only Other splits by type: Other with Image gives Image, Other with Video gives Video, and
    // any other type gives null. A null tag also gives null.
    private fun VideoSchemaTagCategory?.toDomainCreateCategory(
        typeCategory: VideoSchemaResourceType?,
    ): VideoPersonalAssetCreateCategory? =
        when (this) {
            VideoSchemaTagCategory.Role -> VideoPersonalAssetCreateCategory.Role
            VideoSchemaTagCategory.Item -> VideoPersonalAssetCreateCategory.Item
            VideoSchemaTagCategory.Scene -> VideoPersonalAssetCreateCategory.Scene
            VideoSchemaTagCategory.Other -> when (typeCategory) {
                VideoSchemaResourceType.Image -> VideoPersonalAssetCreateCategory.Image
                VideoSchemaResourceType.Video -> VideoPersonalAssetCreateCategory.Video
                else -> null
            }
            null -> null
        }

    private fun VideoPersonalAssetCreateCategory.toApiTagCategory(): VideoSchemaTagCategory =
        when (this) {
            VideoPersonalAssetCreateCategory.Role -> VideoSchemaTagCategory.Role
            VideoPersonalAssetCreateCategory.Item -> VideoSchemaTagCategory.Item
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaTagCategory.Scene
            VideoPersonalAssetCreateCategory.Image,
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaTagCategory.Other
        }

    // Role, Item and Scene assets are sent as Combination, since they may hold several files.
    private fun VideoPersonalAssetCreateCategory.toApiTypeCategory(): VideoSchemaResourceType =
        when (this) {
            VideoPersonalAssetCreateCategory.Role,
            VideoPersonalAssetCreateCategory.Item,
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaResourceType.Combination
            VideoPersonalAssetCreateCategory.Image -> VideoSchemaResourceType.Image
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaResourceType.Video
        }

    private fun VideoPersonalAssetUploadedFile.toApiMaterialFile(): VideoSchemaMaterialFile {
        require(name.isNotBlank()) { "资产文件名为空" }
        // At least one of resource id and URL must be non-blank. The blank one is sent as null
        // rather than as an empty string.
        require(resourceId.isNotBlank() || url.isNotBlank()) { "资产文件地址为空" }
        return VideoSchemaMaterialFile(
            uri = resourceId.takeIf { it.isNotBlank() },
            url = url.takeIf { it.isNotBlank() },
            name = name,
        )
    }

    /**
     * Holds private helpers that convert video material, asset and conversation data between
     * API and domain types, format sizes and labels, and raise failures on error codes.
     */

    private fun VideoPersonalAssetCreateCategory.toApiMaterialDetails(
        files: List<VideoSchemaMaterialFile>
    ): VideoSchemaMaterialDetails {
        // Role, Item and Scene carry the whole file list. Image and Video take their file through
        // single(), which throws on any other count; createPersonalAsset's one-file check prevents
        // that.
        return when (this) {
            VideoPersonalAssetCreateCategory.Role -> VideoSchemaMaterialDetails(roleDetails = VideoSchemaRoleDetails(files = files))
            VideoPersonalAssetCreateCategory.Item -> VideoSchemaMaterialDetails(itemDetails = VideoSchemaItemDetails(files = files))
            VideoPersonalAssetCreateCategory.Scene -> VideoSchemaMaterialDetails(sceneDetails = VideoSchemaSceneDetails(files = files))
            VideoPersonalAssetCreateCategory.Image -> VideoSchemaMaterialDetails(otherDetails = VideoSchemaOtherDetails(imageFile = VideoSchemaImageFile(files.single())))
            VideoPersonalAssetCreateCategory.Video -> VideoSchemaMaterialDetails(otherDetails = VideoSchemaOtherDetails(videoFile = VideoSchemaVideoFile(files.single())))
        }
    }

    // The first file present, in the order audio, video, image, document, decides the type. With
    // none present, the declared type is used.
    private fun VideoVideoProductionMaterial.resolvedMaterialResourceType(): VideoSchemaResourceType? =
        details?.otherDetails?.audioFile?.let { VideoSchemaResourceType.Audio }
            ?: details?.otherDetails?.videoFile?.let { VideoSchemaResourceType.Video }
            ?: details?.otherDetails?.imageFile?.let { VideoSchemaResourceType.Image }
            ?: details?.otherDetails?.documentFile?.let { VideoSchemaResourceType.Document }
            ?: baseInfo?.typeCategory

    private fun VideoVideoProductionMaterial.materialFile(
        resourceType: VideoSchemaResourceType?
    ): VideoSchemaMaterialFile? =
        when (resourceType) {
            // Combination and missing types give no file.
            VideoSchemaResourceType.Video -> details?.otherDetails?.videoFile?.file
            VideoSchemaResourceType.Image -> details?.otherDetails?.imageFile?.file
            VideoSchemaResourceType.Audio -> details?.otherDetails?.audioFile?.file
            VideoSchemaResourceType.Document -> details?.otherDetails?.documentFile?.file
            else -> null
        }

    // Role, item and scene lists are checked first, taking the first file of the first non-empty
    // one. Otherwise the other-details file matching the declared type is used.
    private fun VideoVideoAsset.assetFile(): VideoSchemaMaterialFile? =
        details?.roleDetails?.files?.firstOrNull()
            ?: details?.itemDetails?.files?.firstOrNull()
            ?: details?.sceneDetails?.files?.firstOrNull()
            ?: when (baseInfo?.typeCategory) {
                VideoSchemaResourceType.Video -> details?.otherDetails?.videoFile?.file
                VideoSchemaResourceType.Image -> details?.otherDetails?.imageFile?.file
                VideoSchemaResourceType.Audio -> details?.otherDetails?.audioFile?.file
                VideoSchemaResourceType.Document -> details?.otherDetails?.documentFile?.file
                else -> null
            }

    private fun VideoSchemaResourceType?.materialTypeLabel(): String =
        when (this) {
            VideoSchemaResourceType.Video -> "视频"
            VideoSchemaResourceType.Audio -> "音频"
            VideoSchemaResourceType.Image -> "图片"
            VideoSchemaResourceType.Combination -> "组合"
            VideoSchemaResourceType.Document -> "文档"
            null -> "文件"
        }

    // The size is read as MB, and values of 1024 and above are shown in GB. For example, 1536.0
    // gives 1.5GB and 12.34 gives 12.3MB; null, zero or negative gives empty.
    private fun Double?.formatMaterialSize(): String {
        val size = this ?: return ""
        if (size <= 0.0) {
            return ""
        }
        return if (size >= 1024.0) "${formatOneDecimal(size / 1024.0)}GB" else "${formatOneDecimal(size)}MB"
    }

    // Rounds to tenths with integer math. For example, 2.96 scales to 29.6, rounds to 30 and
    // prints 3.0. The only caller passes positive values, so the remainder digit stays between 0
    // and 9.
    private fun formatOneDecimal(value: Double): String {
        val scaled = (value * 10.0).roundToInt()
        return "${scaled / 10}.${scaled % 10}"
    }

    private fun SessionConversationSessionConversation.toDomainConversation(): VideoProjectConversation? {
        // Conversations without an id are dropped. The unread count truncates to Int, and
        // isRunning is true only for the Running status.
        val conversationId = id?.takeIf { it.isNotBlank() } ?: return null
        return VideoProjectConversation(
            id = conversationId,
            name = name?.takeIf { it.isNotBlank() } ?: "未命名视频项目",
            pinned = isPin == true,
            unreadCount = unreadCnt?.toInt() ?: 0,
            isRunning = runStatus == SessionConversationSessionConversationRunStatus.Running,
            taskId = taskId.orEmpty(),
            sessionId = sessionId.orEmpty()
        )
    }

    // A null code counts as success. Any non-zero code throws with the server message, or with the
    // fixed project-creation message when that is blank.
    private fun ensureSuccess(
        code: Double?,
        message: String?
    ) {
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "创建视频项目失败")
        }
    }

    private fun ensureSuccess(
        code: Double?,
        message: String?,
        fallback: String
    ) {
        // A null code counts as success. Any non-zero code throws with the server message, or with
        // the caller's fallback when that is blank.
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    private fun ensureSuccess(
        code: String?,
        message: String?,
        fallback: String
    ) {
        // Only null or the exact string 0 succeeds, so a code such as 00 fails.
        if (code != null && code != "0") {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }
}

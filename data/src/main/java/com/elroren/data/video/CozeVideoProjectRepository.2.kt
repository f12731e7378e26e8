package com.elroren.data.video

import com.elroren.api.coze_space.CommonAbilityType
import com.elroren.api.coze_space.CozeSpaceApi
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
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.domain.video.VideoTemplateDownloadedFile
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import kotlin.math.roundToInt

class CozeVideoProjectRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val httpClient: CozeNetworkService,
) : VideoProjectRepository {

    private companion object

    override suspend fun getVideoAgentProfile(): Result<VideoAgentProfile> = runCatching {
        val config = cozeSpaceApi.getVideoConfig(VideoGetVideoConfigRequest()).getOrThrow()
        ensureSuccess(config.code, config.msg, "视频 Agent 资料加载失败")
        val payload = config.data
        // Null when the payload or alert is absent. A null switch counts as disabled.
        val modelAlert = payload?.modelAlert?.let { alert ->
            VideoModelAlert(
                enabled = alert.switch == true,
                storeKey = alert.storeKey.orEmpty(),
                appBanner = alert.appBanner.orEmpty(),
                title = alert.title.orEmpty(),
                description = alert.description.orEmpty(),
                button = alert.button.orEmpty(),
            )
        }
        payload?.videoAgentInfo.toDomainProfile().copy(
            modelOptions = payload?.videoModelOptions.orEmpty()
                .filter { option ->
                    option.showOn.let { showOn -> showOn.isNullOrEmpty() || showOn.contains(VideoModelShowOn.ChatQuery) }
                }
                .mapNotNull { option ->
                    val value = option.value?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    VideoChatModelOption(
                        value = value,
                        label = option.label?.takeIf { it.isNotBlank() } ?: value,
                        description = option.desc.orEmpty(),
                        iconUrl = option.iconUrl,
                        userLevelGte = option.userLevelGte?.toInt(),
                        newArrivals = option.newArrivals == true,
                        defaultModelSort = option.defaultModelSort == true,
                        normalModelPriority = option.userLevelGte?.roundToInt(),
                    )
                },
            ratioOptions = payload?.ratioOptions.orEmpty().mapNotNull { option ->
                val value = option.value?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                VideoChatRatioOption(
                    value = value,
                    label = option.label?.takeIf { it.isNotBlank() } ?: value,
                )
            },
            modelAlert = modelAlert,
        )
    }.recoverCatching {
        // Any failure above, including a failed request, falls back to the default profile instead
        // of returning that failure.
        defaultVideoAgentProfile()
    }

    override suspend fun listVideoInspirations(cursor: String?): Result<VideoInspirationPage> = runCatching {
        val response = cozeSpaceApi.listTemplate(
            TemplateListTemplateRequest(
                appType = 4.0,
                cursor = cursor,
                withAbilities = CommonAbilityType.VideoTemplate,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "视频灵感加载失败")
        val payload = response.data
        VideoInspirationPage(
            items = payload?.templates.orEmpty().mapIndexedNotNull { index, item ->
                item.toVideoInspiration(index)
            },
            nextCursor = payload?.nextCursor,
            hasMore = payload?.hasMore == true,
        )
    }

    override suspend fun downloadVideoTemplateFile(url: String): Result<VideoTemplateDownloadedFile> = runCatching {
        // A blank URL fails the result before any request is sent.
        require(url.isNotBlank()) { "模板文件地址为空" }
        val response = httpClient.execute(CozeHttpRequest(url = url))
        if (response.statusCode !in 200..299) {
            error("模板文件下载失败：HTTP ${response.statusCode}")
        }
        // A 2xx response with no bytes is still treated as a failed download.
        if (response.body.isEmpty()) {
            error("模板文件下载失败：文件为空")
        }
        VideoTemplateDownloadedFile(
            bytes = response.body,
            contentType = response.headers.entries
                .firstOrNull { (key, _) -> key.equals("content-type", ignoreCase = true) }
                ?.value
                ?.firstOrNull()
                ?.substringBefore(';')
                ?.trim(),
        )
    }

    private fun TemplateTemplate.toVideoInspiration(index: Int): VideoInspirationItem? {
        // Only the first ability whose videoTemplate has a non-blank normalVideo is used. A
        // template without one, or whose normalVideo holds no http URL, maps to null and is
        // dropped from the page.
        val videoAbility = abilities.firstNotNullOfOrNull { ability ->
            ability.videoTemplate?.takeIf { item ->
                !item.normalVideo.isNullOrBlank()
            }?.let { item -> ability to item }
        } ?: return null
        val normalVideo = videoAbility.second.normalVideo.orEmpty()
        val videoUrl = normalVideo.firstHttpUrl() ?: return null
        // Template-level cover files come before the ability's, so a template-level URL wins for
        // both the thumbnail fallback and templateFileUrl.
        val resolvedPaths = buildList {
            coverData?.templateFilesUrl?.let(::addAll)
            videoAbility.second.coverData?.templateFilesUrl?.let(::addAll)
        }
        val defaultThumbnail = resolvedPaths.firstHttpUrl()

        val positiveParamUrlList = buildList {
            inputParams?.positiveParams?.mapNotNullTo(this) { it.paramUrlList }
            videoAbility.second.inputParams?.positiveParams?.mapNotNullTo(this) { it.paramUrlList }
        }
        val promptParamUrlList = buildList {
            inputParams?.promptParams?.mapNotNullTo(this) { it.paramUrlList }
            videoAbility.second.inputParams?.promptParams?.mapNotNullTo(this) { it.paramUrlList }
        }
        val negativeParamUrlList = buildList {
            inputParams?.negativeParams?.mapNotNullTo(this) { it.paramUrlList }
            videoAbility.second.inputParams?.negativeParams?.mapNotNullTo(this) { it.paramUrlList }
        }
        // Reference images come from positive params only. When none resolve, the default
        // thumbnail alone is used, or an empty list if that is null too.
        val images = positiveParamUrlList
            .flatMap { it.orEmpty() }
            .mapNotNull { it.firstHttpUrl() }
            .ifEmpty { listOfNotNull(defaultThumbnail) }

        val promptContent = promptParamUrlList
            .flatMap { it.orEmpty() }
            .mapNotNull { it.firstHttpUrl() }
            .joinToString(separator = "")
        val negativePromptContent = negativeParamUrlList
            .flatMap { it.orEmpty() }
            .mapNotNull { it.firstHttpUrl() }
            .joinToString(separator = "")

        val templateFileUrl = resolvedPaths.firstHttpUrl()

        return VideoInspirationItem(
            id = id.orEmpty().ifBlank { "template_$index" },
            name = baseInfo?.name.orEmpty().ifBlank { "灵感模板 ${index + 1}" },
            thumbnail = images.firstOrNull(),
            videoUrl = videoUrl,
            prompt = promptContent.ifBlank { baseInfo?.description.orEmpty() },
            referenceImages = images,
            duration = videoAbility.first.videoDuration?.toDouble()?.takeIf { it > 0.0 } ?: 5.0,
            templateFileUrl = templateFileUrl,
            templateId = id,
            promptContent = promptContent,
            negativePrompt = negativePromptContent,
        )
    }
}

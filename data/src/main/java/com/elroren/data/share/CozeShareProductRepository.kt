/*
 * Builds a shareable web link for produced files through one of two backends, picked by
 * `request.isClaw`. `getShareLinkResult` first checks the files. Claw requests then grant document
 * access and fill a blank task id with the user's claw id. Other requests need a task id and
 * create a replay share whenever the share id or secret is missing. The resulting request becomes
 * a full page URL whose path and query depend on the first file's name, and the same backend is
 * asked for a short link. Every failure ends as a failed `Result`, and failed local or response
 * checks are also reported to `technicalReporter`.
 */
package com.elroren.data.share

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.MessageShareDocsRequest
import com.elroren.api.claw.ResourceGetWebUrlRequest
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.TaskCreateTaskReplayRequest
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.share.ShareProductFile
import com.elroren.domain.share.ShareProductLink
import com.elroren.domain.share.ShareProductRepository
import com.elroren.domain.share.ShareProductShareRequest
import com.elroren.data.plugin.toJsonString
import com.elroren.data.task.urlEncode

/**
 * 分享产品仓储实现，统一封装 CozeSpaceApi 与 ClawApi 两套分享接口。
 */
class CozeShareProductRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val clawApi: ClawApi,
    private val technicalReporter: ShareProductTechnicalReporter = ShareProductTechnicalReporter.None,
) : ShareProductRepository {

    /**
     * Only the URL is kept from `getShareLinkResult`; a failure passes through unchanged.
     */
    override suspend fun getShareLink(request: ShareProductShareRequest): Result<String> {
        return getShareLinkResult(request).map { it.url }
    }

    override suspend fun getShareLinkResult(
        request: ShareProductShareRequest,
    ): Result<ShareProductLink> {
        // `runCatching` turns every throw below, including `getOrThrow` on failed API calls and
        // the `ensureSuccess` checks, into a failed `Result` instead of propagating it.
        return runCatching {
            // A list holding any file with a blank uri is rejected as a whole. Because the list is
            // never empty past this point, `buildShareProductUrl` can safely call `files.first()`.
            if (request.files.isEmpty() || request.files.any { it.uri.isBlank() }) {
                technicalReporter.reportSafely(
                    ShareProductFailureStage.LocalValidation,
                    ShareProductFailureReason.MissingFile,
                )
                throw IllegalArgumentException("缺少可分享文件")
            }

            val ensuredRequest = when {
                request.isClaw -> {
                    // Access is requested for every file's uri, not only the first, and it must
                    // succeed before a claw id is looked up.
                    val permissionResponse = clawApi.shareDocs(
                        MessageShareDocsRequest(uris = request.files.map { file -> file.uri }),
                    ).getOrThrow()
                    ensureSuccess(permissionResponse.code, permissionResponse.msg, "文件分享授权失败")
                    // A caller-supplied task id is kept; `loadCurrentClawId` is called only when
                    // it is blank, and its id later becomes both the path segment and `claw_id`.
                    request.copy(taskId = request.taskId.ifBlank { loadCurrentClawId() })
                }
                else -> {
                    if (request.taskId.isBlank()) {
                        technicalReporter.reportSafely(
                            ShareProductFailureStage.LocalValidation,
                            ShareProductFailureReason.MissingTaskId,
                        )
                        throw IllegalArgumentException("缺少分享任务 ID")
                    }
                    // An existing share id and secret are reused only when both are present; if
                    // either one is blank, a new replay share is created and both values are
                    // replaced.
                    if (request.shareId.isBlank() || request.secret.isBlank()) {
                        val shareResponse = cozeSpaceApi.createTaskReplay(
                            TaskCreateTaskReplayRequest(
                                taskId = request.taskId,
                                fileList = request.files.map { file ->
                                    CommonFile(
                                        fileName = file.name,
                                        fileUri = file.uri,
                                        fileUrl = file.url.takeIf { it.isNotBlank() },
                                    )
                                },
                            ),
                        ).getOrThrow()
                        ensureSuccess(shareResponse.code, shareResponse.msg, "任务分享创建失败")
                        // A successful code alone is not enough: the response must also carry a
                        // non-blank share id and secret, checked in that order.
                        val shareId = shareResponse.data?.shareId.orEmpty()
                        if (shareId.isBlank()) {
                            technicalReporter.reportSafely(
                                ShareProductFailureStage.ResponseValidation,
                                ShareProductFailureReason.MissingShareId,
                            )
                            throw IllegalStateException("任务分享 ID 为空")
                        }
                        val secret = shareResponse.data?.secret.orEmpty()
                        if (secret.isBlank()) {
                            technicalReporter.reportSafely(
                                ShareProductFailureStage.ResponseValidation,
                                ShareProductFailureReason.MissingSecret,
                            )
                            throw IllegalStateException("任务分享密钥为空")
                        }
                        request.copy(
                            shareId = shareId,
                            secret = secret,
                        )
                    } else {
                        request
                    }
                }
            }

            // The full URL is built from `ensuredRequest`, so any share id, secret or claw id
            // obtained above appears in its query.
            val fullUrl = buildShareProductUrl(ensuredRequest, ensuredRequest.files)
            // Each flavour asks its own backend for the short link, and a non-success code fails
            // the whole call rather than falling back to `fullUrl`.
            val webUrl = if (ensuredRequest.isClaw) {
                val webUrlResponse = clawApi.getWebUrl(
                    ResourceGetWebUrlRequest(
                        originalUrl = fullUrl,
                        exchangeForShortUrl = true,
                    ),
                ).getOrThrow()
                ensureSuccess(webUrlResponse.code, webUrlResponse.msg, "分享链接生成失败")
                webUrlResponse.data?.shortUrl
            } else {
                val webUrlResponse = cozeSpaceApi.getWebUrl(
                    com.elroren.api.coze_space.ResourceGetWebUrlRequest(
                        originalUrl = fullUrl,
                        exchangeForShortUrl = true,
                    ),
                ).getOrThrow()
                ensureSuccess(webUrlResponse.code, webUrlResponse.msg, "分享链接生成失败")
                webUrlResponse.data?.shortUrl
            }
            // `shareId` is blank for claw requests that came in without one, because only the
            // other branch creates shares.
            ShareProductLink(
                // 短链不可信或缺失时回退到完整链接
                url = webUrl?.takeIf { url -> isTrustedShareUrl(url) } ?: fullUrl,
                shareId = ensuredRequest.shareId,
            )
        }
    }

    private suspend fun loadCurrentClawId(): String {
        val userClawResponse = clawApi.getUserClawInfo(
            ClawGetUserClawInfoRequest(),
        ).getOrThrow()
        ensureSuccess(userClawResponse.code, userClawResponse.msg, "Agent 信息加载失败")
        // A missing `data` or `userClawInfo` gives an empty string, so it fails the same way as a
        // blank id.
        val clawId = userClawResponse.data?.userClawInfo?.clawId.orEmpty()
        if (clawId.isBlank()) {
            technicalReporter.reportSafely(
                ShareProductFailureStage.ResponseValidation,
                ShareProductFailureReason.MissingClawId,
            )
            throw IllegalStateException("未找到可分享的 Agent")
        }
        return clawId
    }

    /**
     * Only the first file decides the `uri`, the name and the page type. The other files reach the
     * link only through `claw_multi_images` for claw requests.
     */
    private fun buildShareProductUrl(
        request: ShareProductShareRequest,
        files: List<ShareProductFile>,
    ): String {
        val file = files.first()
        // A linked map keeps insertion order, so the query always reads `is_claw`, `share_id`,
        // `secret`, `uri`, `extra_params`, then the page-specific keys.
        val params = linkedMapOf<String, String>()
        if (request.isClaw) {
            params["is_claw"] = "1"
        }
        if (request.shareId.isNotBlank()) {
            params["share_id"] = request.shareId
        }
        if (request.secret.isNotBlank()) {
            params["secret"] = request.secret
        }
        params["uri"] = file.uri

        val extraParams = mergeExtraParams(
            rawExtraParams = request.extraParams,
            isClaw = request.isClaw,
            clawId = request.taskId,
            files = files,
        )
        if (extraParams.isNotBlank()) {
            params["extra_params"] = extraParams
        }

        // For example, "Deck.PPTX.html" gives `/slide/<encoded taskId>` with `filename`, while
        // "chart.jsx" gives `/web` with `task_id`, `is_shared` and `name`.
        val path = when (sharePageType(file)) {
            SharePageType.Web -> {
                params["task_id"] = request.taskId
                params["is_shared"] = "1"
                params["name"] = file.name
                "/web"
            }
            SharePageType.Slide -> {
                params["filename"] = file.name
                "/slide/" + request.taskId.urlEncode()
            }
            SharePageType.Product -> {
                params["filename"] = file.name
                "/share-product/" + request.taskId.urlEncode()
            }
        }
        // Keys and values are each URL-encoded, so values such as the JSON in `extra_params` are
        // safe inside the query.
        return COZE_WEB_BASE_URL + path + "?" + params.entries.joinToString("&") { entry ->
            "${entry.key.urlEncode()}=${entry.value.urlEncode()}"
        }
    }

    private fun mergeExtraParams(
        rawExtraParams: String,
        isClaw: Boolean,
        clawId: String,
        files: List<ShareProductFile>,
    ): String {
        // Raw text that does not parse as a JSON object is treated as having no fields, and its
        // content is dropped.
        val extras = parseDataJsonObjectOrNull(rawExtraParams)
            ?.fields
            .orEmpty()
            .toMutableMap()
        // For claw requests, `claw_id` and `claw_multi_images` overwrite any caller values under
        // the same keys; `claw_multi_images` lists every file's uri and name in order.
        if (isClaw) {
            extras["claw_id"] = DataJsonValue.StringValue(clawId)
            extras["claw_multi_images"] = DataJsonValue.ArrayValue(
                files.map { file ->
                    DataJsonValue.ObjectValue(
                        linkedMapOf(
                            "file_uri" to DataJsonValue.StringValue(file.uri),
                            "file_name" to DataJsonValue.StringValue(file.name),
                        ),
                    )
                },
            )
        }
        // An empty result returns "", which makes `buildShareProductUrl` omit `extra_params`
        // entirely.
        return if (extras.isEmpty()) "" else DataJsonValue.ObjectValue(extras).toJsonString()
    }

    /**
     * The match is case-insensitive, and the order matters: ".pptx.html" and the four product
     * suffixes are tested before the bare ".html" check. So "q3.report.html" gives Product,
     * "a.html" gives Web, and "notes.pdf" falls through to Product.
     */
    private fun sharePageType(file: ShareProductFile): SharePageType {
        val name = file.name.lowercase()
        return when {
            name.endsWith(".pptx.html") -> SharePageType.Slide
            name.endsWith(".report.html") ||
                name.endsWith(".socmed.html") ||
                name.endsWith(".webdoc.html") ||
                name.endsWith(".resume.html") -> SharePageType.Product
            name.endsWith(".html") ||
                name.endsWith(".jsx") ||
                name.endsWith(".drawio") ||
                name.endsWith(".podcast") -> SharePageType.Web
            else -> SharePageType.Product
        }
    }

    /**
     * A null code fails as well, since only exactly 0.0 passes; a blank or missing message is
     * replaced by the fallback text.
     */
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != 0.0) {
            throw IllegalStateException(message.orEmpty().ifBlank { fallback })
        }
    }

    /**
     * Both "0" and "0.0" count as success; null, "" and any other text throw.
     */
    private fun ensureSuccess(code: String?, message: String?, fallback: String) {
        if (code != "0" && code != "0.0") {
            throw IllegalStateException(message.orEmpty().ifBlank { fallback })
        }
    }

    /**
     * Chooses the page path and the name-related query keys in `buildShareProductUrl`.
     */
    enum class SharePageType {
        Product,
        Web,
        Slide,
    }

    private companion object {
        const val COZE_WEB_BASE_URL = "https://www.web.example"
    }
}

/**
 * A short link is used only when it is an https URL with a host; anything else falls back to the
 * full link.
 */
private fun isTrustedShareUrl(url: String): Boolean =
    runCatching { java.net.URI(url) }.getOrNull()?.let { it.scheme == "https" && !it.host.isNullOrBlank() } == true

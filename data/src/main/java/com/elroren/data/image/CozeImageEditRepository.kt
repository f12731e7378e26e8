/*
 * Implements ImageEditRepository over two backends, ClawApi keyed by session ID and CozeSpaceApi
 * keyed by task ID, and maps their responses into domain types. Each public method checks its
 * inputs, sends one or more requests, checks every response code through ensureSuccess and returns
 * a Result, while coroutine cancellation is rethrown rather than captured. Masked edits follow a
 * fixed order: the mask PNG is uploaded first, and the returned file goes after the original image
 * in the template request. On Claw, the session must first be resolved to a claw ID before that
 * upload. Template listing first tags the image, then asks for templates matching those tags.
 */
package com.elroren.data.image

import com.elroren.api.claw.CommonFile
import com.elroren.domain.image.ImageEditFile
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.FileUploadRequest
import com.elroren.api.claw.ImageApiTemplateRequest
import com.elroren.api.claw.ImageIntentRecognitionRequest
import com.elroren.api.claw.ImageIntentType
import com.elroren.api.claw.SessionGetSessionInfoRequest
import com.elroren.api.coze_space.CommonAbilityType
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.ImageGetTagsByImagesRequest
import com.elroren.api.coze_space.TaskUploadTaskFileRequest
import com.elroren.api.coze_space.TemplateListTemplateRequest
import com.elroren.domain.image.ClawImageEditIntent
import com.elroren.domain.image.ImageEditDispatch
import com.elroren.domain.image.ImageEditRepository
import com.elroren.domain.image.ImageEditTemplate
import java.util.concurrent.CancellationException

/**
 * Builds the Claw request file: a blank name becomes the default label, and a blank fileUri falls
 * back to fileUrl, which may itself be null.
 */
internal fun ImageEditFile.toClawCommonFile(): CommonFile {
    return CommonFile(
        fileName = fileName.ifBlank { "图片" },
        fileUri = fileUri.ifBlank { fileUrl },
        fileUrl = fileUrl,
    )
}

/**
 * 图片编辑远端能力的实现。
 *
 * 封装 coze-space 与 Claw 两个服务里图片相关的接口（意图识别、按图找模板、模板套用、蒙层上传等），
 * 并把结果整理成 domain 里定义好的类型。
 *
 * 蒙层图需要先上传拿到 fileUri，再和原图一起作为参数发到模板接口。
 */
class CozeImageEditRepository(
    private val clawApi: ClawApi,
    private val spaceApi: CozeSpaceApi,
) : ImageEditRepository {
    /**
     * Uses an explicit try/catch instead of runCatching. The CancellationException branch must
     * come first because that exception is a subclass of Exception; otherwise cancellation would
     * be turned into a failed Result.
     */
    override suspend fun resolveClawIdForSession(sessionId: String): Result<String> = try {
        if (sessionId.isBlank()) throw IllegalArgumentException("会话未准备完成，请稍后再试")
        Result.success(loadClawIdForSession(sessionId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Sends all files in one request. An ApiTemplate intent becomes
     * ClawImageEditIntent.ApiTemplate with the backend's template type. Any other intent,
     * including a missing data field, becomes Chat.
     */
    override suspend fun recognizeClawImageIntent(
        sessionId: String,
        prompt: String,
        files: List<ImageEditFile>,
    ): Result<ClawImageEditIntent> = runCatching {
        if (sessionId.isBlank()) throw IllegalArgumentException("缺少会话 ID")
        if (files.isEmpty()) throw IllegalArgumentException("缺少图片文件")
        // 所有待编辑图片一起交给后端做意图判断。
        val response = clawApi.intentRecognition(
            ImageIntentRecognitionRequest(
                sessionId,
                files.map { it.toClawCommonFile() },
                prompt,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "图片意图识别失败")
        when (response.data?.intent) {
            // A null or blank template type from the backend falls back to
            // DEFAULT_IMAGE_EDIT_TEMPLATE.
            ImageIntentType.ApiTemplate -> ClawImageEditIntent.ApiTemplate(
                response.data?.apiTemplateType
                    ?.takeIf { it.isNotBlank() }
                    ?: DEFAULT_IMAGE_EDIT_TEMPLATE
            )
            else -> ClawImageEditIntent.Chat
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Submits one image with a template type the caller has already chosen. The file needs a
     * non-blank fileUri or fileUrl, and the returned dispatch carries the Claw messageId, which
     * may be null.
     */
    override suspend fun submitClawImageEditTemplate(
        sessionId: String,
        prompt: String,
        file: ImageEditFile,
        templateType: String,
    ): Result<ImageEditDispatch.ApiTemplate> = runCatching {
        if (sessionId.isBlank()) throw IllegalArgumentException("缺少会话 ID")
        if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
            throw IllegalArgumentException("缺少图片文件")
        }
        val response = clawApi.apiTemplate(
            ImageApiTemplateRequest(
                sessionId,
                prompt,
                listOf(file.toClawCommonFile()),
                templateType,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "图片编辑任务提交失败")
        ImageEditDispatch.ApiTemplate(
            templateType,
            response.data?.messageId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Runs two steps on the space backend. It first does intent recognition with the Poster
     * ability, then calls the template endpoint with the same file, but only when the intent is
     * ApiTemplate.
     */
    override suspend fun dispatchSpaceImageEdit(
        taskId: String,
        prompt: String,
        file: ImageEditFile,
    ): Result<ImageEditDispatch> = runCatching {
        if (taskId.isBlank()) throw IllegalArgumentException("缺少任务 ID")
        if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
            throw IllegalArgumentException("缺少图片文件")
        }
        val commonFile = com.elroren.api.coze_space.CommonFile(
            file.displayName(),
            file.primaryUri(),
            file.fileUrl,
        )
        val intent = spaceApi.intentRecognition(
            com.elroren.api.coze_space.ImageIntentRecognitionRequest(
                taskId,
                listOf(commonFile),
                CommonAbilityType.Poster,
                prompt,
            )
        ).getOrThrow()
        ensureSuccess(intent.code, intent.msg, "图片意图识别失败")
        // Any intent other than ApiTemplate returns Chat right away and skips the second request,
        // so no edit task is submitted.
        if (intent.data?.intent != com.elroren.api.coze_space.ImageIntentType.ApiTemplate) {
            return@runCatching ImageEditDispatch.Chat
        }

        // A missing or blank template type falls back to the default edit template.
        val apiType = intent.data?.apiTemplateType
            ?.takeIf { it.isNotBlank() }
            ?: DEFAULT_IMAGE_EDIT_TEMPLATE
        val response = spaceApi.apiTemplate(
            com.elroren.api.coze_space.ImageApiTemplateRequest(
                prompt,
                listOf(commonFile),
                apiType,
                taskId,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "图片编辑任务提交失败")
        // The message ID prefers answerId and falls back to queryId. For example, when answerId is
        // null and queryId is present, the second and third arguments both carry that queryId.
        ImageEditDispatch.ApiTemplate(
            apiType,
            response.data?.answerId ?: response.data?.queryId,
            response.data?.queryId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Shares loadImageTemplates with listClawImageTemplates, so both listing paths go through
     * spaceApi.
     */
    override suspend fun listSpaceImageTemplates(file: ImageEditFile): Result<List<ImageEditTemplate>> = runCatching {
        loadImageTemplates(file)
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listClawImageTemplates(file: ImageEditFile): Result<List<ImageEditTemplate>> = runCatching {
        loadImageTemplates(file)
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Applies a listed template. The template's queryTemplate text is sent as the prompt, the type
     * is fixed to TEMPLATE_CHAT_TYPE and the template ID is passed along. A blank task or template
     * ID is rejected before any request is sent.
     */
    override suspend fun applySpaceImageTemplate(
        taskId: String,
        file: ImageEditFile,
        template: ImageEditTemplate,
    ): Result<ImageEditDispatch.ApiTemplate> = runCatching {
        if (taskId.isBlank()) throw IllegalArgumentException("缺少任务 ID")
        if (template.id.isBlank()) throw IllegalArgumentException("缺少模板 ID")
        val response = spaceApi.apiTemplate(
            com.elroren.api.coze_space.ImageApiTemplateRequest(
                template.queryTemplate,
                listOf(file.toSpaceFile()),
                TEMPLATE_CHAT_TYPE,
                taskId,
                template.id,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "模板应用失败")
        ImageEditDispatch.ApiTemplate(
            TEMPLATE_CHAT_TYPE,
            response.data?.answerId ?: response.data?.queryId,
            response.data?.queryId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * All inputs are checked before the upload, so invalid input sends no upload request at all.
     */
    override suspend fun submitSpaceMaskedImageEdit(
        taskId: String,
        prompt: String,
        file: ImageEditFile,
        maskFileName: String,
        maskPng: ByteArray,
        templateType: String,
    ): Result<ImageEditDispatch.ApiTemplate> = runCatching {
        if (taskId.isBlank()) throw IllegalArgumentException("缺少任务 ID")
        if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
            throw IllegalArgumentException("缺少图片文件")
        }
        if (maskPng.isEmpty()) throw IllegalArgumentException("缺少蒙层文件")
        if (templateType.isBlank()) throw IllegalArgumentException("缺少图片编辑类型")
        // 蒙层图先单独上传拿到 fileUri，再和原图一起传给图片编辑接口。
        val maskFile = uploadTaskMaskFile(
            taskId = taskId,
            fileName = maskFileName,
            content = maskPng,
        )
        // The file list holds the original image first and the uploaded mask second.
        val response = spaceApi.apiTemplate(
            com.elroren.api.coze_space.ImageApiTemplateRequest(
                prompt,
                listOf(file.toSpaceFile(), maskFile.toSpaceFile()),
                templateType,
                taskId,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "图片编辑任务提交失败")
        ImageEditDispatch.ApiTemplate(
            templateType,
            response.data?.answerId ?: response.data?.queryId,
            response.data?.queryId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The Claw version of applySpaceImageTemplate. Its request carries no template ID, only the
     * template's queryTemplate as the prompt and TEMPLATE_CHAT_TYPE as the type.
     */
    override suspend fun applyClawImageTemplate(
        sessionId: String,
        file: ImageEditFile,
        template: ImageEditTemplate,
    ): Result<ImageEditDispatch.ApiTemplate> = runCatching {
        if (sessionId.isBlank()) throw IllegalArgumentException("缺少会话 ID")
        if (template.id.isBlank()) throw IllegalArgumentException("缺少模板 ID")
        val response = clawApi.apiTemplate(
            ImageApiTemplateRequest(
                sessionId,
                template.queryTemplate,
                listOf(file.toClawFile()),
                TEMPLATE_CHAT_TYPE,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "模板应用失败")
        ImageEditDispatch.ApiTemplate(
            TEMPLATE_CHAT_TYPE,
            response.data?.messageId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun submitClawMaskedImageEdit(
        sessionId: String,
        prompt: String,
        file: ImageEditFile,
        maskFileName: String,
        maskPng: ByteArray,
        templateType: String,
    ): Result<ImageEditDispatch.ApiTemplate> = runCatching {
        if (sessionId.isBlank()) throw IllegalArgumentException("缺少会话 ID")
        if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
            throw IllegalArgumentException("缺少图片文件")
        }
        if (maskPng.isEmpty()) throw IllegalArgumentException("缺少蒙层文件")
        if (templateType.isBlank()) throw IllegalArgumentException("缺少图片编辑类型")
        // The Claw upload needs the claw ID, so the session info is fetched first. If that lookup
        // fails, the call ends before anything is uploaded.
        val clawId = loadClawIdForSession(sessionId)
        val maskFile = uploadClawMaskFile(
            clawId = clawId,
            sessionId = sessionId,
            fileName = maskFileName,
            content = maskPng,
        )
        val response = clawApi.apiTemplate(
            ImageApiTemplateRequest(
                sessionId,
                prompt,
                listOf(file.toClawFile(), maskFile.toClawFile()),
                templateType,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "图片编辑任务提交失败")
        ImageEditDispatch.ApiTemplate(
            templateType,
            response.data?.messageId,
        )
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Treats the code as success when it is null, cannot be parsed, or parses to zero. For
     * example, "-1" throws, while "abc" becomes null and passes. On failure, the server message is
     * used unless it is blank, in which case the fallback is used.
     */
    private fun ensureSuccess(code: String?, message: String?, fallback: String) {
        // code 可能是 "0.0" 这类小数形式的字符串，先按 Double 解析再取整。
        val normalized = code?.toDoubleOrNull()?.toInt()
        if (normalized != null && normalized != 0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    /**
     * Overload for numeric codes. toInt truncates, so 0.5 counts as success while 1.0 throws with
     * the message or the fallback.
     */
    private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
        if (code != null && code.toInt() != 0) {
            throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
        }
    }

    /**
     * Same field mapping as toClawCommonFile, but built as the space API's file type.
     */
    private fun ImageEditFile.toSpaceFile(): com.elroren.api.coze_space.CommonFile = com.elroren.api.coze_space.CommonFile(
        displayName(),
        primaryUri(),
        fileUrl,
    )

    /**
     * Member form of toClawCommonFile, used by the template and masked-edit paths; it produces the
     * same name, URI and URL.
     */
    private fun ImageEditFile.toClawFile(): CommonFile = CommonFile(
        displayName(),
        primaryUri(),
        fileUrl,
    )

    /**
     * A file with neither fileUri nor fileUrl is rejected. An empty tag list is still sent to
     * listTemplate rather than treated as a failure.
     */
    private suspend fun loadImageTemplates(file: ImageEditFile): List<ImageEditTemplate> {
        // 先让后端给图片打标签，再用标签去找匹配的模板。
        if (file.fileUri.isBlank() && file.fileUrl.isNullOrBlank()) {
            throw IllegalArgumentException("缺少图片文件")
        }
        val commonFile = file.toSpaceFile()
        val tagsResponse = spaceApi.getTagsByImages(ImageGetTagsByImagesRequest(listOf(commonFile))).getOrThrow()
        ensureSuccess(tagsResponse.code, tagsResponse.msg, "图片标签加载失败")
        val tags = tagsResponse.data?.tags.orEmpty()
        val listResponse = spaceApi.listTemplate(
            TemplateListTemplateRequest(
                10.0,
                "0",
                tags,
                CommonAbilityType.DesignTemplate,
                TEMPLATE_CHAT_TYPE,
            )
        ).getOrThrow()
        ensureSuccess(listResponse.code, listResponse.msg, "图片模板加载失败")
        // Templates with a null or blank ID are dropped. A missing name becomes the default label,
        // a missing queryTemplate becomes an empty string, and the cover is the first cover
        // entry's URL, or null.
        return listResponse.data?.templates.orEmpty().mapNotNull { template ->
            val id = template.templateId?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            ImageEditTemplate(
                id,
                template.webTemplateConf?.templateName?.takeIf { it.isNotBlank() } ?: "模板",
                template.queryTemplate.orEmpty(),
                template.webTemplateConf?.coverInfo?.firstOrNull()?.fileUrl,
            )
        }
    }

    private fun ImageEditFile.displayName(): String = fileName.ifBlank { "图片" }

    /**
     * Returns fileUrl, which may be null, when fileUri is blank.
     */
    private fun ImageEditFile.primaryUri(): String? = fileUri.ifBlank { fileUrl }

    companion object {
        /**
         * Used whenever an ApiTemplate intent arrives without a template type.
         */
        private const val DEFAULT_IMAGE_EDIT_TEMPLATE = "edit_image_app"
        /**
         * Type sent both when listing templates and when applying one.
         */
        private const val TEMPLATE_CHAT_TYPE = "template_chat"
    }

    /**
     * Uploads the mask bytes to the task and wraps the result as an ImageEditFile. The local
     * fileName is kept, and a missing fileUri becomes an empty string.
     */
    private suspend fun uploadTaskMaskFile(
        taskId: String,
        fileName: String,
        content: ByteArray,
    ): ImageEditFile {
        val response = spaceApi.uploadTaskFile(
            TaskUploadTaskFileRequest(
                taskId,
                fileName,
                content,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "蒙层上传失败")
        // A success code with no data still fails, because error throws an IllegalStateException.
        val file = response.data ?: error("蒙层上传失败：缺少文件信息")
        return ImageEditFile(
            fileName = fileName,
            fileUri = file.fileUri.orEmpty(),
            fileUrl = file.fileUrl,
        )
    }

    /**
     * Returns the session's claw ID after trimming. A blank value or the literal "0" counts as
     * missing and raises an error, which the calling runCatching or try turns into a failure.
     */
    private suspend fun loadClawIdForSession(sessionId: String): String {
        val response = clawApi.getSessionInfo(
            SessionGetSessionInfoRequest(sessionId)
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "会话信息加载失败")
        return response.data?.session?.clawId?.trim()
            ?.takeIf { it.isNotBlank() && it != "0" }
            ?: error("会话信息加载失败：缺少 Agent ID")
    }

    /**
     * Works like uploadTaskMaskFile, but on Claw, scoped by claw ID and session ID. The file name
     * returned by the server wins over the local one when present.
     */
    private suspend fun uploadClawMaskFile(
        clawId: String,
        sessionId: String,
        fileName: String,
        content: ByteArray,
    ): ImageEditFile {
        val response = clawApi.fileUpload(
            FileUploadRequest(
                fileName,
                content,
                clawId = clawId,
                sessionId = sessionId,
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "蒙层上传失败")
        val file = response.data?.file ?: error("蒙层上传失败：缺少文件信息")
        return ImageEditFile(
            fileName = file.fileName ?: fileName,
            fileUri = file.fileUri.orEmpty(),
            fileUrl = file.fileUrl,
        )
    }
}

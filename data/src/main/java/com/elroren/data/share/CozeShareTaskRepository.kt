/*
 * Loads a shared task replay and turns it into a domain ShareTask, and also builds forward share
 * links and picks a default conversation. getShareTask runs a cached query whose fetcher calls the
 * replay API, downloads the replay file over HTTP, parses its JSON on the given dispatcher, and
 * maps message_list, file_list and sub_replay_map into domain objects, adding a task example when
 * one is referenced. Temporary unavailability leaves the query as an exception, so it is not
 * stored as a value, and any result that is not Available is invalidated after it is returned. The
 * conversation helpers fetch the user's claw info and one page of private conversations, then pick
 * one with the top-level selection functions. Technical problems along the way go to the
 * initialization reporter, while the caller gets an Unavailable result.
 */
package com.elroren.data.share

import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.ClawGetUserClawInfoRequest
import com.elroren.api.claw.CommonSessionType
import com.elroren.api.claw.ConversationConversationItem
import com.elroren.api.claw.ConversationListConversationRequest
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageMessage
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.MessageStep
import com.elroren.api.coze_space.ResourceGetWebUrlRequest
import com.elroren.api.coze_space.TaskGetTaskExampleRequest
import com.elroren.api.coze_space.TaskGetTaskReplayByIdRequest
import com.elroren.api.coze_space.TaskTaskExample
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.keys
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.data.query.CozeQueryClient
import com.elroren.data.task.LegacyTaskMessageMapper
import com.elroren.domain.query.DataQuery
import com.elroren.domain.query.DataQueryKey
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.data.conversation.toRealtimeBamObject
import com.elroren.data.task.buildTaskShareUrl
import com.elroren.domain.share.DefaultConversationTarget
import com.elroren.domain.share.DefaultConversationUnavailableException
import com.elroren.domain.share.ShareTask
import com.elroren.domain.share.ShareTaskExample
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.share.ShareTaskMessage
import com.elroren.domain.share.ShareTaskRepository
import com.elroren.domain.share.ShareTaskResult
import com.elroren.domain.share.ShareTaskSubTask
import com.elroren.domain.share.ShareTaskUnavailableReason
import com.elroren.domain.task.TaskFile
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * defaultHeaders is called again for every replay download. The default queryClient is created per
 * repository instance, so cached replays are not shared between instances that use the default.
 */
class CozeShareTaskRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val clawApi: ClawApi,
    private val httpClient: CozeNetworkService,
    private val defaultHeaders: () -> Map<String, String>,
    private val queryClient: CozeQueryClient = CozeQueryClient(),
    private val initializationTechnicalReporter: ShareTaskInitializationTechnicalReporter =
        ShareTaskInitializationTechnicalReporter.None,
    private val replayParsingDispatcher: CoroutineDispatcher,
) : ShareTaskRepository {
    /**
     * Every replay query lives in this namespace. Its key also holds taskId, shareId and secret,
     * so the same task opened with a different secret is cached separately.
     */
    private val replayNamespace = DataQueryNamespace<ShareTaskResult>("share-task-replay")

    /**
     * The query's fetcher is fetchShareTask. Available, Closed and permanent Unavailable results
     * become the query value, while temporary ones become a query failure.
     */
    override fun getShareTaskQuery(
        taskId: String,
        shareId: String,
        secret: String,
    ): DataQuery<ShareTaskResult> = queryClient.query(
        key = DataQueryKey(replayNamespace, listOf(taskId, shareId, secret)),
    ) {
        // Temporary unavailability is thrown rather than stored as the query result.
        fetchShareTask(taskId, shareId, secret).also { result ->
            if (result is ShareTaskResult.Unavailable && result.reason.isTemporary) {
                // The exception carries the full result, so toUnavailableResult can hand back the
                // same reason and detail instead of a generic network failure.
                throw TemporaryReplayUnavailableException(result)
            }
        }
    }

    override suspend fun getShareTask(
        taskId: String,
        shareId: String,
        secret: String,
    ): ShareTaskResult {
        val query = getShareTaskQuery(taskId, shareId, secret)
        // refresh forces a fetch. A failure is mapped through toUnavailableResult, and a null
        // value is reported as MalformedResponse.
        val task = query.refresh().getOrElse { return it.toUnavailableResult() }
            ?: ShareTaskResult.Unavailable(reason = ShareTaskUnavailableReason.MalformedResponse)
        // Any result that is not Available is dropped from the cache, so a Closed or rejected
        // replay is fetched again on the next call instead of being served from memory.
        if (task !is ShareTaskResult.Available) query.invalidate()
        return task
    }

    private suspend fun fetchShareTask(
        taskId: String,
        shareId: String,
        secret: String,
    ): ShareTaskResult {
        // A blank shareId or secret skips the network and yields an empty Available task. That
        // task keeps taskId but blanks both credentials, even when only one of them was blank.
        if (shareId.isBlank() || secret.isBlank()) return ShareTaskResult.Available(
            ShareTask(
                taskId = taskId,
                shareId = "",
                secret = "",
                title = "",
                messages = emptyList(),
                files = emptyList(),
                subTasks = emptyList(),
                taskExample = null,
            ),
        )
        // Transport failures are thrown here. The query records them, and getShareTask maps them
        // to NetworkFailure with the exception message as detail.
        val response = cozeSpaceApi.getTaskReplayById(
            TaskGetTaskReplayByIdRequest(taskShareId = shareId, secret = secret),
        ).getOrThrow()
        // A reply without a code counts as malformed and is reported. Null codes are accepted only
        // by isSuccessCode, which this path never reaches.
        val code = response.code ?: run {
            initializationTechnicalReporter.reportSafely(
                message = ShareTaskInitializationMessage.InitializeTask,
                stage = ShareTaskInitializationStage.ReplayResponse,
                reason = ShareTaskInitializationReason.MissingResponseCode,
            )
            return ShareTaskResult.Unavailable(
                reason = ShareTaskUnavailableReason.MalformedResponse,
            )
        }
        // For example, a code of "0.0" passes, while "1001" gives ServiceRejected with the server
        // msg as detail.
        if (!code.isSuccessCode()) return ShareTaskResult.Unavailable(
            reason = ShareTaskUnavailableReason.ServiceRejected,
            detail = response.msg,
        )
        // A successful reply with no data means the share is no longer open, so the result is
        // Closed rather than an error.
        val replay = response.data ?: return ShareTaskResult.Closed
        // A missing or blank replay file URL ends the fetch with MissingReplayFile.
        val fileUrl = replay.replayFile?.fileUrl
            ?.takeIf { it.isNotBlank() }
            ?: return ShareTaskResult.Unavailable(
                reason = ShareTaskUnavailableReason.MissingReplayFile,
            )
        val replayText = when (val result = downloadText(fileUrl)) {
            is ReplayFileResult.Available -> result.content
            is ReplayFileResult.Unavailable -> {
                // Only an empty body is reported. HTTP failures from downloadText go back to the
                // caller without a report.
                if (result.reason == ShareTaskUnavailableReason.InvalidReplayContent) {
                    initializationTechnicalReporter.reportSafely(
                        message = ShareTaskInitializationMessage.InitializeTask,
                        stage = ShareTaskInitializationStage.ReplayFileDownload,
                        reason = ShareTaskInitializationReason.EmptyContent,
                    )
                }
                return ShareTaskResult.Unavailable(
                    reason = result.reason,
                    detail = result.detail,
                )
            }
        }
        // Parsing runs on replayParsingDispatcher. A null result means the text was not a JSON
        // object.
        val rawReplay = withContext(replayParsingDispatcher) { parseDataJsonObjectOrNull(replayText) }
        if (rawReplay == null) {
            initializationTechnicalReporter.reportSafely(
                message = ShareTaskInitializationMessage.InitializeTask,
                stage = ShareTaskInitializationStage.ReplayContentParse,
                reason = ShareTaskInitializationReason.InvalidPayload,
            )
            return ShareTaskResult.Unavailable(
                reason = ShareTaskUnavailableReason.InvalidReplayContent,
            )
        }
        // The task example is looked up only for a non-blank id. Its failures give null, so a
        // missing example never makes the share unavailable.
        val taskExample = replay.taskExampleId
            ?.takeIf { it.isNotBlank() }
            ?.let { getTaskExampleOrNull(it) }
        // Mapping the replay into domain objects also runs on replayParsingDispatcher, after the
        // example request has finished.
        val task = withContext(replayParsingDispatcher) {
            rawReplay.toShareTask(
                taskId = taskId,
                shareId = shareId,
                secret = secret,
                taskExample = taskExample,
            )
        }
        return ShareTaskResult.Available(task)
    }

    /**
     * Both require calls throw IllegalArgumentException, which runCatching turns into a failed
     * Result before any request is made.
     */
    override suspend fun getForwardShareUrl(
        taskId: String,
        shareId: String,
        secret: String,
    ): Result<String> = runCatching {
        require(taskId.isNotBlank()) { "缺少分享任务 ID" }
        require(shareId.isNotBlank() && secret.isNotBlank()) { "缺少分享凭证" }
        val cozeWebUrl = buildTaskShareUrl(taskId, shareId, secret)
        val response = cozeSpaceApi.getWebUrl(
            ResourceGetWebUrlRequest(
                originalUrl = cozeWebUrl,
                exchangeForShortUrl = true,
            ),
        ).getOrThrow()
        // A non-success code throws with the server message, or with the fixed fallback text when
        // that message is blank.
        ensureSpaceSuccess(response.code, response.msg, "任务分享链接生成失败")
        val shortUrl = response.data?.shortUrl
        // The long link is returned when the short one is missing or fails isTrustedTaskShareUrl.
        // For example, an http short link or one with no host falls back to cozeWebUrl.
        if (shortUrl != null && isTrustedTaskShareUrl(shortUrl)) shortUrl else cozeWebUrl
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Failures, including DefaultConversationUnavailableException when no conversation qualifies,
     * come back inside the Result.
     */
    override suspend fun getDefaultConversationId(): Result<String> = runCatching {
        loadDefaultConversationId()
    }

    suspend fun getDefaultConversationTarget(): Result<DefaultConversationTarget> = runCatching {
        loadDefaultConversationTarget()
    }

    /**
     * A transport failure or a non-success code gives null silently. A success reply without an
     * example is reported first and then also gives null.
     */
    private suspend fun getTaskExampleOrNull(taskExampleId: String): ShareTaskExample? {
        val response = cozeSpaceApi.getTaskExample(
            TaskGetTaskExampleRequest(taskExampleId = taskExampleId),
        ).getOrNull()
            ?: return null
        if (!response.code.isSuccessCode()) return null
        val example = response.data?.taskExample
        if (example == null) {
            initializationTechnicalReporter.reportSafely(
                message = ShareTaskInitializationMessage.TaskExample,
                stage = ShareTaskInitializationStage.TaskExample,
                reason = ShareTaskInitializationReason.MissingPayload,
            )
        }
        return example?.toShareTaskExample()
    }

    /**
     * Shares the candidate loading with loadDefaultConversationId. When nothing qualifies, error
     * throws an IllegalStateException with a fixed message.
     */
    private suspend fun loadDefaultConversationTarget(): DefaultConversationTarget {
        val response = loadDefaultConversationCandidates()
        return selectDefaultConversationTarget(
            preferredConnectorId = response.first,
            conversations = response.second,
        ) ?: error("未找到可用 Agent")
    }

    /**
     * Same selection as the target, keeping only the session id. It throws the domain-specific
     * exception, so callers can tell "no conversation" apart from a request failure.
     */
    private suspend fun loadDefaultConversationId(): String {
        val response = loadDefaultConversationCandidates()
        return selectDefaultConversationId(
            preferredConnectorId = response.first,
            conversations = response.second,
        ) ?: throw DefaultConversationUnavailableException()
    }

    /**
     * Two requests run in order: claw info first, then the conversation list. A failed code in
     * either throws through ensureClawSuccess.
     */
    private suspend fun loadDefaultConversationCandidates(): Pair<String?, List<ConversationConversationItem>> {
        val userClawInfoResponse = clawApi.getUserClawInfo(ClawGetUserClawInfoRequest()).getOrThrow()
        ensureClawSuccess(userClawInfoResponse.code, userClawInfoResponse.msg)
        // A blank clawId becomes null, so selection falls back to the first usable conversation.
        val preferredConnectorId = userClawInfoResponse.data?.userClawInfo?.clawId
            ?.takeIf { it.isNotBlank() }
        // Only the first 20 private conversations are considered. A conversation further down is
        // never chosen.
        val response = clawApi.listConversation(
            ConversationListConversationRequest(
                type = CommonSessionType.Private,
                limit = 20.0,
                offset = "0",
            ),
        ).getOrThrow()
        ensureClawSuccess(response.code, response.msg)
        // A missing conversation list is treated as empty, which leads selection to return null.
        return preferredConnectorId to (response.data?.conversations ?: emptyList())
    }

    private suspend fun downloadText(url: String): ReplayFileResult {
        val response = httpClient.execute(
            CozeHttpRequest(
                url = url,
                headers = defaultHeaders(),
            ),
        )
        // Any status outside 2xx is an error. The status is kept in detail, for example "HTTP
        // 404".
        if (response.statusCode !in 200..299) {
            return ReplayFileResult.Unavailable(
                reason = when {
                    // Timeouts (408), throttling (429) and server errors (500 and up) count as
                    // NetworkFailure. Other codes, such as 403 or 404, count as
                    // ReplayFileUnavailable.
                    response.statusCode == 408 || response.statusCode == 429 || response.statusCode >= 500 ->
                        ShareTaskUnavailableReason.NetworkFailure
                    else -> ShareTaskUnavailableReason.ReplayFileUnavailable
                },
                detail = "HTTP ${response.statusCode}",
            )
        }
        // The body is decoded as UTF-8. A blank body is InvalidReplayContent, which fetchShareTask
        // reports as empty content.
        val replayText = response.body
            .decodeToString()
            .takeIf { it.isNotBlank() }
            ?: return ReplayFileResult.Unavailable(
                reason = ShareTaskUnavailableReason.InvalidReplayContent,
            )
        return ReplayFileResult.Available(replayText)
    }

    /**
     * Lets downloadText tell a usable body apart from a failure that carries the reason and detail
     * shown to the caller.
     */
    sealed interface ReplayFileResult {
        data class Available(val content: String) : ReplayFileResult

        data class Unavailable(
            val reason: ShareTaskUnavailableReason,
            val detail: String? = null,
        ) : ReplayFileResult
    }

    private fun DataJsonValue.ObjectValue.toShareTask(
        taskId: String,
        shareId: String,
        secret: String,
        taskExample: ShareTaskExample?,
    ): ShareTask {
        // Messages are used in the reverse of their order in the file. Fallback ids and indices
        // below are counted after that reversal, so "message-0" is the last entry in message_list.
        val replayMessages = arrayValue("message_list").toMessagePayloads()
            .asReversed()
        val messages = replayMessages
            .mapIndexed { index, message -> message.toShareTaskMessage(index) }
        // file_list feeds both the domain files and the TaskFile copies passed as the last
        // ShareTask argument.
        val files = arrayValue("file_list").toFiles()
        return ShareTask(
            taskId = taskId,
            shareId = shareId,
            secret = secret,
            title = stringValue("name").orEmpty(),
            messages = messages,
            files = files,
            subTasks = objectValue("sub_replay_map").toSubTasks(),
            taskExample = taskExample,
            associatedSkillId = messages.firstNotNullOfOrNull { message ->
                message.associatedSkillId.takeIf { it.isNotBlank() }
            }.orEmpty(),
            replayMessages = replayMessages.mapIndexed { index, message ->
                val nextMessage = replayMessages.getOrNull(index + 1)
                // A message gets resume data only from the message right after it in the reversed
                // list, and only when that message is a user Query. The last message never gets
                // any.
                val resumeData = nextMessage?.takeIf { it.type == MessageMessageType.Query }
                    ?.resumeData
                // The index passed here matches the index used for ShareTaskMessage, so both lists
                // line up position by position.
                LegacyTaskMessageMapper.map(
                    message = message,
                    index = index,
                    followupResumeData = resumeData,
                )
            },
            files.map { it.toReplayTaskFile() },
        )
    }

    /**
     * Copies the four shared fields one to one into the task-layer file type.
     */
    private fun ShareTaskFile.toReplayTaskFile(): TaskFile = TaskFile(
        id = id,
        name = name,
        url = url,
        uri = uri,
    )

    private fun DataJsonValue.ArrayValue?.toMessagePayloads(): List<MessageMessage> {
        this ?: return emptyList()
        // Entries that MessageMessage.fromJson cannot read are dropped, so the output can be
        // shorter than message_list.
        return objectValues().mapNotNull { message ->
            MessageMessage.fromJson(message.toRealtimeBamObject())
        }
    }

    /**
     * The id falls back to "message-" plus the reversed position. Only Query messages are marked
     * as user messages. File fallback ids restart at 0 within each message.
     */
    private fun MessageMessage.toShareTaskMessage(index: Int): ShareTaskMessage {
        val shareTaskMessage = ShareTaskMessage(
            id = messageId?.takeIf { it.isNotBlank() } ?: "message-$index",
            isUser = type == MessageMessageType.Query,
            content = content.toDisplayContent(),
            steps = steps.orEmpty().mapNotNull { step -> step.stepText() },
            files = fileList.orEmpty().mapIndexed { index, file -> file.toShareTaskFile(index) },
            associatedSkillId = associatedSkillId().orEmpty(),
        )
        return shareTaskMessage
    }

    /**
     * Content that is not JSON, or has no message_data, is shown as-is. Otherwise the first
     * present field wins: reply.content, then turn_end.completion_content, then
     * turn_end.final_result, then video_project_action.content. For example,
     * {"message_data":{"turn_end":{"final_result":"done"}}} shows "done".
     */
    private fun String?.toDisplayContent(): String {
        this ?: return ""
        if (isBlank()) return ""
        val root = parseDataJsonObjectOrNull(this)
        val messageData = root?.objectValue("message_data")
        if (messageData == null) return this
        return messageData.objectValue("reply")
            ?.stringValue("content")
            ?: messageData.objectValue("turn_end")
                ?.stringValue("completion_content")
            ?: messageData.objectValue("turn_end")
                ?.stringValue("final_result")
            ?: messageData.objectValue("video_project_action")
                ?.stringValue("content")
            ?: this
    }

    /**
     * Each step shows the text of its first action with non-null content. Steps where no action
     * has content return null and are left out of the message.
     */
    private fun MessageStep.stepText(): String? {
        actionList.orEmpty().forEach { action ->
            action.content?.toActionDisplayContent()?.let { return@stepText it }
        }
        return null
    }

    /**
     * Returns the first skill product id found across all steps and their actions, in order, and
     * null when none is found.
     */
    private fun MessageMessage.associatedSkillId(): String? {
        steps.orEmpty().forEach { step ->
            step.actionList.orEmpty().forEach { action ->
                action.computerContent?.toSkillProductId()?.let { return@associatedSkillId it }
            }
        }
        return null
    }

    /**
     * Text that is not JSON, or JSON without a non-blank content field, is shown raw. A blank
     * string gives null.
     */
    private fun String.toActionDisplayContent(): String? {
        if (isBlank()) return null
        val parsed = parseDataJsonObjectOrNull(this)
        return parsed?.stringValue("content")?.takeIf { it.isNotBlank() } ?: this
    }

    /**
     * Expects two levels of JSON. The outer object needs tool_name "skill", and its content is
     * itself a JSON string. For example, {"tool_name":"skill","content":"{\"product_id\":\"p1\"}"}
     * gives "p1".
     */
    private fun String.toSkillProductId(): String? {
        val parsed = parseDataJsonObjectOrNull(this) ?: return null
        if (parsed.stringValue("tool_name") != "skill") return null
        val content = parsed.stringValue("content") ?: return null
        val skillContent = parseDataJsonObjectOrNull(content) ?: return null
        return skillContent.stringValue("product_id")
            ?.takeIf { it.isNotBlank() }
    }

    private fun DataJsonValue.ArrayValue?.toFiles(): List<ShareTaskFile> {
        this ?: return emptyList()
        // The index is the position in file_list, including entries that fail to parse, so
        // fallback ids can skip numbers.
        return objectValues().mapIndexedNotNull { index, file ->
            CommonFile
                .fromJson(file.toRealtimeBamObject())
                ?.toShareTaskFile(index)
        }
    }

    /**
     * The id falls back from id to fileUri, then the URL, then "file-" plus the index. The name
     * falls back to the last path segment of fileUri, so "dir/report.pdf" gives "report.pdf", then
     * to a fixed label.
     */
    private fun CommonFile.toShareTaskFile(index: Int): ShareTaskFile {
        val fileUrlText = fileUrl.orEmpty()
        return ShareTaskFile(
            id = id?.takeIf { it.isNotBlank() }
                ?: fileUri?.takeIf { it.isNotBlank() }
                ?: fileUrlText.takeIf { it.isNotBlank() }
                ?: "file-$index",
            name = fileName?.takeIf { it.isNotBlank() }
                ?: fileUri
                    ?.substringAfterLast('/')
                    ?.takeIf { it.isNotBlank() }
                ?: "附件",
            url = fileUrlText,
            uri = fileUri.orEmpty(),
        )
    }

    /**
     * Each key of sub_replay_map is a sub-task id. Entries that are not objects, or that lack a
     * non-blank share_id or secret, are dropped.
     */
    private fun DataJsonValue.ObjectValue?.toSubTasks(): List<ShareTaskSubTask> {
        this ?: return emptyList()
        return keys.mapNotNull { key ->
            val value = objectValue(key) ?: return@mapNotNull null
            ShareTaskSubTask(
                taskId = key,
                shareId = value.stringValue("share_id").orEmpty(),
                secret = value.stringValue("secret").orEmpty(),
            )
        }.filter { it.shareId.isNotBlank() && it.secret.isNotBlank() }
    }

    /**
     * The title prefers appTitle, then name, then a fixed label. A null closeMakeSame counts as
     * false.
     */
    private fun TaskTaskExample.toShareTaskExample(): ShareTaskExample {
        return ShareTaskExample(
            id = id.orEmpty(),
            title = appTitle?.takeIf { it.isNotBlank() }
                ?: name?.takeIf { it.isNotBlank() }
                ?: "做同款",
            query = userQuery.orEmpty(),
            closeMakeSame = closeMakeSame == true,
            files = files.orEmpty().mapIndexed { index, file -> file.toShareTaskFile(index) },
            productDescription = productInfo?.desc.orEmpty(),
            attachmentFiles = attachmentFiles.orEmpty().mapIndexed { index, file -> file.toShareTaskFile(index) },
        )
    }

    /**
     * Claw codes are numeric. Null or zero count as success, and anything else throws with the
     * server message or a fixed fallback.
     */
    private fun ensureClawSuccess(code: Number?, message: String?) {
        if (code == null || code.toDouble() == 0.0) return
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: "Agent 列表加载失败")
    }

    private fun ensureSpaceSuccess(code: String?, message: String?, fallback: String) {
        if (code.isSuccessCode()) return
        throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
    }

    /**
     * Cancellation is rethrown so it is never turned into a result. A temporary unavailability is
     * unwrapped to its stored result, and any other failure becomes NetworkFailure carrying the
     * exception message.
     */
    private fun Throwable.toUnavailableResult(): ShareTaskResult.Unavailable {
        if (this is CancellationException) throw this
        val result = (this as? TemporaryReplayUnavailableException)?.result
        if (result != null) return result
        return ShareTaskResult.Unavailable(
            reason = ShareTaskUnavailableReason.NetworkFailure,
            detail = message,
        )
    }

    /**
     * The exception message is the reason name, for example the name of NetworkFailure.
     */
    class TemporaryReplayUnavailableException(
        val result: ShareTaskResult.Unavailable,
    ) : Exception(result.reason.name)
}

/**
 * Null, blank, "0" and "0.0" count as success, as in the other space replies.
 */
private fun String?.isSuccessCode(): Boolean = isNullOrBlank() || this == "0" || this == "0.0"

/**
 * A short link is used only when it is an https URL with a host; otherwise the long link is kept.
 */
private fun isTrustedTaskShareUrl(url: String): Boolean =
    runCatching { java.net.URI(url) }.getOrNull()?.let { it.scheme == "https" && !it.host.isNullOrBlank() } == true

/**
 * The conversation with the user's own claw wins; otherwise the first one that has both a session
 * id and a claw id. Null when none qualifies.
 */
private fun selectDefaultConversationTarget(
    preferredConnectorId: String?,
    conversations: List<ConversationConversationItem>,
): DefaultConversationTarget? {
    // A conversation is usable only with both a non-blank session id and a non-blank claw id.
    val usable = conversations.filter { !it.sessionId.isNullOrBlank() && !it.clawId.isNullOrBlank() }
    // With no preferred id, or no match for it, the first usable conversation in list order is
    // chosen.
    val chosen = usable.firstOrNull { it.clawId == preferredConnectorId } ?: usable.firstOrNull() ?: return null
    return DefaultConversationTarget(sessionId = chosen.sessionId.orEmpty(), clawId = chosen.clawId.orEmpty())
}

/**
 * Returns just the session id of the conversation the target selection picks.
 */
private fun selectDefaultConversationId(
    preferredConnectorId: String?,
    conversations: List<ConversationConversationItem>,
): String? = selectDefaultConversationTarget(preferredConnectorId, conversations)?.sessionId

package com.elroren.data.task

import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.CozeSpaceApi
import com.elroren.api.coze_space.MessageCozeSpaceChatRequest
import com.elroren.api.coze_space.MessageGetMessageListRequest
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.MessageReferenceTaskItem
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskDetailRepository
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskHistoryFile
import com.elroren.domain.task.TaskHistoryMessagePage
import com.elroren.domain.task.TaskHistoryRepository
import com.elroren.domain.task.TaskHistorySendResult
import com.elroren.domain.task.TaskMessageRole
import kotlinx.datetime.Clock

class CozeTaskDetailRepository(
    private val cozeSpaceApi: CozeSpaceApi,
    private val taskMessageSendTechnicalReporter: TaskMessageSendTechnicalReporter,
) : TaskDetailRepository, TaskHistoryRepository {

    override suspend fun sendTaskMessage(
        taskId: String,
        content: String,
        files: List<TaskHistoryFile>,
        referenceContent: String?,
        referenceItemIds: List<String>,
        resume: Boolean,
        pauseReason: String?,
        disableTeamMode: Boolean?,
        allAuthorizedMcp: Boolean,
    ): Result<TaskHistorySendResult> {
        // Validation, network and response errors all come back as Result.failure instead of being
        // thrown.
        return runCatching {
            if (taskId.isBlank()) {
                // The failure is reported before throwing, so a blank taskId never reaches the
                // API.
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskSubmit,
                    TaskMessageSendFailureStage.LocalValidation,
                )
                throw IllegalArgumentException("任务无效")
            }
            // With team mode disabled, empty lists are sent so that no team members are attached.
            val teamModeOverride = if (disableTeamMode == true) emptyList<Any>() else null
            val request = MessageCozeSpaceChatRequest(
                taskId,
                content,
                files.map { file -> CommonFile(file.name, file.uri, file.url) },
                resumeType = if (resume) "resume" else null,
                pauseReason = pauseReason,
                disableTeamMode = disableTeamMode,
                allAuthorizedMcp = allAuthorizedMcp,
                expertIds = teamModeOverride,
                agentIds = teamModeOverride,
                referenceContent = referenceContent,
                referenceTaskItems = referenceItemIds.distinct()
                    .map { itemId -> MessageReferenceTaskItem(itemId) }
                    .takeIf { it.isNotEmpty() },
            )
            val response = cozeSpaceApi.cozeSpaceChat(request).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val payload = response.data
            // A blank queryId counts as missing and fails the send the same way a null payload
            // does.
            val queryId = payload?.queryId?.takeIf { it.isNotBlank() }
            if (payload == null || queryId == null) {
                taskMessageSendTechnicalReporter.reportSafely(
                    TaskMessageSendSurface.TaskSubmit,
                    TaskMessageSendFailureStage.ResponseValidation,
                )
                error("任务对话发送结果为空")
            }

            // The optimistic messages are stamped one second before the local clock, as an
            // epoch-millisecond string. For example, a clock at 1_700_000_001_000 gives
            // "1700000000000".
            val sentAt = (Clock.System.now().toEpochMilliseconds() - 1_000L).toString()
            val messages = buildList {
                add(
                    TaskDetailMessage(
                        id = queryId,
                        role = TaskMessageRole.User,
                        text = content,
                        createdAt = sentAt,
                        files = files.mapIndexed { index, file ->
                            TaskFile(
                                id = file.uri.ifBlank { "local-$index" },
                                name = file.name,
                                url = file.url ?: "",
                                uri = file.uri,
                            )
                        },
                        referenceContent = referenceContent.orEmpty(),
                        referenceItemIds = referenceItemIds.distinct(),
                    )
                )
                // The assistant placeholder is added only when the server returned a non-blank
                // answerId. Its text starts empty.
                payload.answerId?.takeIf { it.isNotBlank() }?.let { answerId ->
                    add(
                        TaskDetailMessage(
                            id = answerId,
                            role = TaskMessageRole.Assistant,
                            text = "",
                            createdAt = sentAt,
                        )
                    )
                }
            }
            TaskHistorySendResult(messages = messages)
        }
    }

    // Merges the non-blank data of the matching latest file into the given file.
    private fun enriched(file: TaskFile, latestImages: List<TaskFile>): TaskFile {
        // The first match wins, by uri or else by name. A blank uri or name on the given file
        // never matches, so blank values on both sides are not paired.
        val latest = latestImages.firstOrNull { latest ->
            (file.uri.isNotBlank() && latest.uri == file.uri) ||
                (file.name.isNotBlank() && latest.name == file.name)
        } ?: return file
        // Each field takes the latest non-blank value and keeps the old one otherwise.
        // additionalInfo is replaced only when the latest copy has fields.
        return file.copy(
            url = latest.url.ifBlank { file.url },
            uri = latest.uri.ifBlank { file.uri },
            thumbnailUrl = latest.thumbnailUrl.ifBlank { file.thumbnailUrl },
            type = latest.type.ifBlank { file.type },
            additionalType = latest.additionalType.ifBlank { file.additionalType },
            additionalInfo = latest.additionalInfo.takeIf { candidate ->
                candidate.fields.isNotEmpty()
            } ?: file.additionalInfo,
            livePhotoImageUrl = latest.livePhotoImageUrl.ifBlank { file.livePhotoImageUrl },
            livePhotoVideoUrl = latest.livePhotoVideoUrl.ifBlank { file.livePhotoVideoUrl },
        )
    }

    override suspend fun getTaskMessages(
        taskId: String,
        cursor: String?,
        size: Int,
    ): Result<TaskHistoryMessagePage> {
        return runCatching {
            if (taskId.isBlank()) {
                throw IllegalArgumentException("任务无效")
            }
            val response = cozeSpaceApi.getMessageList(
                MessageGetMessageListRequest(
                    taskId = taskId,
                    cursor = cursor,
                    limit = size.toString(),
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg)
            val payload = response.data
            // The reversed list is a view, so index + 1 is the message that came just before this
            // one in the server order. Its resumeData is passed along only when that message is a
            // Query.
            val data = payload?.messages.orEmpty().asReversed()
            val detailMessages = data.mapIndexed { index, message ->
                val resumeData = data.getOrNull(index + 1)
                    ?.takeIf { candidate -> candidate.type == MessageMessageType.Query }
                    ?.resumeData
                LegacyTaskMessageMapper.map(
                    message = message,
                    fallbackIndex = index,
                    followingQueryResumeData = resumeData,
                )
            }
            val withResolvedReplyAttachments = resolveReplyAttachmentFiles(detailMessages)
            TaskHistoryMessagePage(
                messages = withTemplateInfo(withResolvedReplyAttachments),
                nextCursor = payload?.cursor?.takeIf { it.isNotBlank() },
            )
        }
    }

    private companion object
}

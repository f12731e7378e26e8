/*
 * Turns API task messages into domain TaskDetailMessage values. Each message is walked step by
 * step and action by action: action content and tool results are parsed from JSON, a display
 * action type and file artifact kind are resolved, and files from the API list and from JSON
 * attachments are merged. The helper extensions turn BamValue and DataJsonValue trees into
 * TaskActionValue trees. Any string inside those trees that itself holds JSON also gets a decoded
 * form. Nothing is cached or shared between calls, and missing ids are replaced by ids built from
 * the list positions.
 */
package com.elroren.data.task

import com.elroren.api.BamValue
import com.elroren.api.coze_space.MessageMessage
import com.elroren.api.coze_space.MessageMessageType
import com.elroren.api.coze_space.MessageResumeData
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.file.FileArtifactKind
import com.elroren.domain.task.TaskActionValue
import com.elroren.domain.task.TaskDetailMessage
import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskMessageAction
import com.elroren.domain.task.TaskMessageRole
import com.elroren.domain.task.TaskMessageSkill
import com.elroren.domain.task.TaskMessageSkillScore
import com.elroren.domain.task.TaskMessageStep
import com.elroren.domain.task.TaskMessageSuggestion
import com.elroren.api.coze_space.CommonFile
import com.elroren.api.coze_space.MessageStep
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonValueOrNull

/**
 * Holds no state, so map can be called from any caller in any order.
 */
object LegacyTaskMessageMapper {
    /**
     * Builds one message, its steps and their actions in a single pass. index is the message's
     * position and is only used to build fallback ids. followupResumeData only feeds hasResumeData
     * and followupResumeData; message.resumeData is converted on its own.
     */
    fun map(
        message: MessageMessage,
        index: Int,
        followupResumeData: MessageResumeData? = null,
    ): TaskDetailMessage {
        // Blank or missing ids fall back to the position, so message 3 without an id becomes
        // "message-3".
        val messageId = message.messageId?.takeIf(String::isNotBlank) ?: "message-$index"
        // Only Answer messages become Assistant below; Resume and every other type are mapped to
        // the User role.
        val isAssistant = message.type == MessageMessageType.Answer
        val isResumeMessage = message.type == MessageMessageType.Resume
        val content = message.content.toDisplayContent()
        val createdAt = message.createTime.orEmpty()
        val steps = message.steps.orEmpty()
        // Keeps the first non-blank raw action content of each step. Steps without one are
        // dropped, so this list can be shorter than steps.
        val mergedReplies = steps.mapNotNull { step -> step.stepText() }

        val taskSteps =
            steps.mapIndexed { stepIndex, step ->
                val actions =
                    step.actionList.orEmpty().mapIndexed { actionIndex, action ->
                        val actionId =
                            action.actionId?.takeIf(String::isNotBlank)
                                ?: action.actionSortId?.takeIf(String::isNotBlank)
                                ?: "action-$index-$stepIndex-$actionIndex"
                        // Both payloads stay null when missing or not a JSON object, and every
                        // lookup below then falls back to an empty string.
                        val actionContent = action.content?.parseDataJsonObjectOrNull()
                        val actionComputerContent = action.computerContent?.parseDataJsonObjectOrNull()
                        val toolOperationType = action.toolOperationType.orEmpty()
                        val toolName =
                            actionContent
                                ?.stringValue("tool_name")
                                .orEmpty()
                        val showType =
                            actionContent
                                ?.stringValue("show_type")
                                .orEmpty()
                        // Resolves the displayed action type from the tool name, show type and tool operation type.
                        val actionType =
                            if (toolName == "SeeImage") {
                                "see_image"
                            } else if (
                                toolOperationType.lowercase() in setOf("document", "file")
                            ) {
                                // For example, operation "File", tool "gen_video" and no show_type
                                // give "video". Operation "document" with no tool or show type
                                // gives "document".
                                if (toolName == "gen_video") {
                                    showType.ifBlank { "video" }
                                } else {
                                    showType.ifBlank { toolName }.ifBlank { toolOperationType }
                                }
                            } else if (
                                toolOperationType.lowercase() in setOf("video", "video_planning")
                            ) {
                                // Video operations use the same fallback order as documents but
                                // have no special tool.
                                showType.ifBlank { toolName }.ifBlank { toolOperationType }
                            } else if (action.actionType.equals("reply", true) &&
                                actionContent
                                    ?.stringValue("type")
                                    .orEmpty()
                                    .equals("thinking", true)
                            ) {
                                "thinking"
                            } else if (showType == "plan_confirm_card") {
                                "reply"
                            } else {
                                // A thinking reply only reaches the branch above when no earlier
                                // branch matched. Here, an action with no show_type or operation
                                // type keeps its raw type, such as "reply".
                                showType.ifBlank { toolOperationType }.ifBlank { action.actionType.orEmpty() }
                            }
                        // The lookup is null-safe, so a null actionContent yields an empty list.
                        val attachedSkillFiles = actionContent.toAttachedTaskFiles()
                        // A special kind from the operation type wins. When it maps to
                        // RegularFile, the resolved action type is tried instead. For example,
                        // operation "document" with action type "web_slide" gives
                        // CozeWebPresentation.
                        val fileArtifactKind =
                            toolOperationType.toFileArtifactKind()
                                ?.takeUnless { it == FileArtifactKind.RegularFile }
                                ?: actionType.toFileArtifactKind()
                        // API files come before attachments, and distinctBy keeps the first entry
                        // per id. So an API file wins over an attachment with the same id, and
                        // attachments are given this action's artifact kind.
                        val actionFiles =
                            (
                                action.fileList.orEmpty().mapIndexed { fileIndex, file ->
                                    file.toTaskFile(fileIndex, fileArtifactKind)
                                } +
                                    attachedSkillFiles.map { file ->
                                        file.copy(artifactKind = fileArtifactKind)
                                    }
                            ).distinctBy(TaskFile::id)

                        // The title prefers the tool result over the tool call, and show_content
                        // over action_name. content is filled only when the resolved type is
                        // "reply", so thinking actions get an empty content while rawContent keeps
                        // the payload.
                        TaskMessageAction(
                            id = actionId,
                            sortId = action.actionSortId.orEmpty(),
                            actionType = actionType,
                            type = action.actionType.orEmpty(),
                            operationType = action.toolOperationType.orEmpty(),
                            targetActionId = action.targetActionId.orEmpty(),
                            showStrategy =
                                (action.extraInfo?.get("show_strategy") as? BamValue.StringValue)?.value.orEmpty(),
                            icon = actionContent?.stringValue("show_icon").orEmpty(),
                            title =
                                actionComputerContent?.stringValue("show_content")
                                    ?: actionComputerContent?.stringValue("action_name")
                                    ?: actionContent?.stringValue("show_content")
                                    ?: actionContent?.stringValue("action_name")
                                    ?: "",
                            content = if (actionType.isReplyActionType()) action.content.toDisplayContent() else "",
                            rawContent = action.content.orEmpty(),
                            rawResult = action.computerContent.orEmpty(),
                            toolUse = actionContent.toTaskActionObject(),
                            toolResult = actionComputerContent.toTaskActionObject(),
                            files = actionFiles,
                            createTime = action.createTime.orEmpty(),
                            parentStepIds = action.parentStepIds.orEmpty(),
                            extraInfo =
                                action.extraInfo?.let { BamValue.ObjectValue(it).toTaskActionObject() }
                                    ?: TaskActionValue.ObjectValue(emptyMap()),
                        )
                    }

                // finished is true only for an explicit true; a null isFinish counts as
                // unfinished.
                TaskMessageStep(
                    id = step.stepId?.takeIf(String::isNotBlank) ?: "step-$index-$stepIndex",
                    finished = step.isFinish == true,
                    actions = actions,
                )
            }

        // Suggestions, reference ids, template ids and skills with blank or missing ids are
        // dropped instead of kept as empty entries. Message files always use the default
        // RegularFile kind.
        return TaskDetailMessage(
            id = messageId,
            role = if (isAssistant) TaskMessageRole.Assistant else TaskMessageRole.User,
            content = content,
            isResume = isResumeMessage,
            createTime = createdAt,
            steps = mergedReplies,
            actionSteps = taskSteps,
            suggestions =
                message.replaySuggests.orEmpty().mapNotNull { suggest ->
                    suggest.suggestion
                        ?.takeIf(String::isNotBlank)
                        ?.let { suggestion ->
                            TaskMessageSuggestion(
                                text = suggestion,
                                type = suggest.suggestType.orEmpty(),
                                operationType = suggest.operationType.orEmpty(),
                            )
                        }
                },
            hasResumeData = followupResumeData != null,
            files =
                message.fileList.orEmpty().mapIndexed { fileIndex, file ->
                    file.toTaskFile(fileIndex)
                },
            referenceContent = message.referenceContent.orEmpty(),
            referenceItemIds = message.referenceItems.orEmpty().mapNotNull { it.itemId?.takeIf(String::isNotBlank) },
            referenceFavoriteIds =
                message.referenceFavorite.orEmpty()
                    .mapNotNull { it.favoriteId?.takeIf(String::isNotBlank) },
            templateIds =
                message.referenceTemplate.orEmpty()
                    .mapNotNull { it.templateId?.takeIf(String::isNotBlank) },
            skills =
                message.skillInfoList.orEmpty().mapNotNull { skill ->
                    skill.skillId
                        ?.takeIf(String::isNotBlank)
                        ?.let { skillId ->
                            TaskMessageSkill(
                                id = skillId,
                                name = skill.skillShowName.orEmpty(),
                            )
                        }
                },
            skillScore =
                message.scoreInfo?.skillScore?.let { score ->
                    TaskMessageSkillScore(
                        skillId = score.skillId.orEmpty(),
                        skillName = score.skillShowName.orEmpty(),
                        description = score.desc.orEmpty(),
                        iconUrl = score.iconUrl.orEmpty(),
                        ratingCopy = score.ratingCopy.orEmpty(),
                        productId = score.itemId.orEmpty(),
                    )
                },
            itemId = message.itemId.orEmpty(),
            resumeData = message.resumeData?.toJson()?.toTaskActionObject(),
            followupResumeData = followupResumeData?.toJson()?.toTaskActionObject(),
        )
    }
}

/**
 * Converts every field through the BamValue mapping, which recurses into nested objects and
 * arrays.
 */
internal fun BamValue.ObjectValue.toTaskActionObject(): TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(
    fields = fields.mapValues { (_, value) -> value.toTaskActionValue() },
)

/**
 * Int64 numbers are passed on as they are, while other numbers are turned into text with toString.
 */
private fun BamValue.toTaskActionValue(): TaskActionValue = when (this) {
    BamValue.NullValue -> TaskActionValue.NullValue
    is BamValue.BooleanValue -> TaskActionValue.BooleanValue(value = value)
    is BamValue.Int64NumberValue -> TaskActionValue.NumberValue(value = value)
    is BamValue.NumberValue -> TaskActionValue.NumberValue(value = value.toString())
    is BamValue.StringValue -> {
        // A string that parses as a JSON object or array also gets a decoded copy. Plain text, or
        // JSON that parses to a scalar, leaves both decoded fields null.
        val parsed = parseDataJsonValueOrNull(value)
        TaskActionValue.StringValue(
            value = value,
            decodedObject = (parsed as? DataJsonValue.ObjectValue)?.toTaskActionObject(),
            decodedArray = (parsed as? DataJsonValue.ArrayValue)?.let {
                // Decoded array elements go through the DataJsonValue mapping, so strings nested
                // in them are decoded again.
                TaskActionValue.ArrayValue(values = it.values.map(DataJsonValue::toTaskActionValue))
            },
        )
    }
    is BamValue.ArrayValue -> TaskActionValue.ArrayValue(
        values = values.map(BamValue::toTaskActionValue),
    )
    is BamValue.ObjectValue -> toTaskActionObject()
}

/**
 * A null receiver gives an empty object, which lets map pass action payloads that failed to parse.
 */
fun DataJsonValue.ObjectValue?.toTaskActionObject(): TaskActionValue.ObjectValue = TaskActionValue.ObjectValue(
    fields = this?.fields.orEmpty().mapValues { (_, value) -> value.toTaskActionValue() },
)

/**
 * Mirrors the BamValue mapping for parsed JSON, with one number case that keeps the value
 * unchanged.
 */
private fun DataJsonValue.toTaskActionValue(): TaskActionValue = when (this) {
    DataJsonValue.NullValue -> TaskActionValue.NullValue
    is DataJsonValue.BooleanValue -> TaskActionValue.BooleanValue(value = value)
    is DataJsonValue.NumberValue -> TaskActionValue.NumberValue(value = value)
    is DataJsonValue.StringValue -> {
        // Decoding repeats for every string level, so JSON stored inside a string inside a string
        // is also expanded.
        val parsed = parseDataJsonValueOrNull(value)
        TaskActionValue.StringValue(
            value = value,
            decodedObject = (parsed as? DataJsonValue.ObjectValue)?.toTaskActionObject(),
            decodedArray = (parsed as? DataJsonValue.ArrayValue)?.let {
                TaskActionValue.ArrayValue(values = it.values.map(DataJsonValue::toTaskActionValue))
            },
        )
    }
    is DataJsonValue.ArrayValue -> TaskActionValue.ArrayValue(
        values = values.map(DataJsonValue::toTaskActionValue),
    )
    is DataJsonValue.ObjectValue -> TaskActionValue.ObjectValue(
        fields = fields.mapValues { (_, child) -> child.toTaskActionValue() },
    )
}

// Extracts the readable text from a JSON message payload; non-JSON content is returned as is.
internal fun String?.toDisplayContent(): String {
    // Null or blank input yields an empty string.
    val raw = this?.takeIf(String::isNotBlank) ?: return ""
    // Input that is not a JSON object comes back as is.
    val message = parseDataJsonObjectOrNull(raw) ?: return raw
    val messageData = message.objectValue("message_data")
    val reply = messageData?.objectValue("reply")
    // The keys are tried in order: reply content, then turn_end completion_content, then turn_end
    // final_result, then video content, then top-level content and show_content. For example,
    // {"message_data":{"turn_end":{"final_result":"done"}}} gives "done". An object with none of
    // these gives "", not the raw JSON.
    return reply?.stringValue("content") ?: messageData?.objectValue("turn_end")
        ?.stringValue("completion_content")
        ?: messageData?.objectValue("turn_end")
            ?.stringValue("final_result")
        ?: messageData?.objectValue("video_project_action")?.stringValue("content")
        ?: message.stringValue("content")
        ?: message.stringValue("show_content")
        ?: ""
}

/**
 * A null receiver returns false, and the check ignores case, so "Reply" also counts.
 */
internal fun String?.isReplyActionType(): Boolean = equals("reply", ignoreCase = true)

/**
 * Reads attachment.files from an action payload. The id falls back from id to uri, then to url,
 * then to "attachment-<position>".
 */
internal fun DataJsonValue.ObjectValue?.toAttachedTaskFiles(): List<TaskFile> = this?.objectValue("attachment")
    ?.arrayValue("files")
    ?.objectValues()
    .orEmpty()
    .mapIndexed { index, file ->
        val fileUri = file.stringValue("uri").orEmpty()
        val fileUrl = file.stringValue("url").orEmpty()
        // The name falls back to the last path segment of the uri, then to a fixed placeholder.
        // The type is file_type when non-blank, otherwise "Image" when tag is "1", otherwise
        // empty.
        TaskFile(
            id = file.stringValue("id")
                ?: fileUri.ifBlank { fileUrl.ifBlank { "attachment-$index" } },
            name = file.stringValue("name")
                ?: fileUri.substringAfterLast('/').ifBlank { "文件" },
            url = fileUrl,
            uri = fileUri,
            thumbnailUrl = file.stringValue("thumb_url").orEmpty(),
            type = file.stringValue("file_type")?.takeIf(String::isNotBlank)
                ?: if (file.stringValue("tag") == "1") "Image" else "",
        )
    }

/**
 * Returns null when no action in the step has non-blank content, and map relies on that to skip
 * the step.
 */
internal fun MessageStep.stepText(): String? = actionList.orEmpty()
    .mapNotNull { action -> action.content }
    .firstOrNull(String::isNotBlank)

/**
 * For example, a file with no id or name and the uri "a/b/c.png" gets the id "a/b/c.png" and the
 * name "c.png".
 */
fun CommonFile.toTaskFile(
    index: Int,
    artifactKind: FileArtifactKind = FileArtifactKind.RegularFile,
): TaskFile {
    // A uri that ends in '/' has an empty last segment, so the placeholder is used; a missing uri
    // also ends in the placeholder.
    val resolvedName = fileName?.takeIf(String::isNotBlank)
        ?: fileUri?.substringAfterLast('/')?.ifBlank { "文件" }
        ?: "文件"
    // The fallback order is id, uri, url, then the position, such as "file-2".
    val resolvedId = id?.takeIf(String::isNotBlank)
        ?: fileUri?.takeIf(String::isNotBlank)
        ?: fileUrl?.takeIf(String::isNotBlank)
        ?: "file-$index"
    // type is the name of the fileType enum constant, or empty when fileType is missing.
    return TaskFile(
        id = resolvedId,
        name = resolvedName,
        url = fileUrl.orEmpty(),
        uri = fileUri.orEmpty(),
        thumbnailUrl = thumbUrl.orEmpty(),
        type = fileType?.name.orEmpty(),
        createTime = createTime.orEmpty(),
        artifactKind = artifactKind,
    )
}

/**
 * Trims and lowercases the input first, so " Image_PPT " maps to ImagePresentation. Every other
 * value, including blank, maps to RegularFile, and map treats that as "no special kind".
 */
internal fun String.toFileArtifactKind(): FileArtifactKind = when (trim().lowercase()) {
    "image_ppt" -> FileArtifactKind.ImagePresentation
    "web_slide" -> FileArtifactKind.CozeWebPresentation
    else -> FileArtifactKind.RegularFile
}

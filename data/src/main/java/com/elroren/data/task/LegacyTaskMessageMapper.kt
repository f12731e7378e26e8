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

object LegacyTaskMessageMapper {
    fun map(
        message: MessageMessage,
        index: Int,
        followupResumeData: MessageResumeData? = null,
    ): TaskDetailMessage {
        // A blank or missing id falls back to the message's position, so ids stay stable only
        // while the list order stays the same.
        val messageId = message.messageId?.takeIf(String::isNotBlank) ?: "message-$index"
        // Only Answer messages count as assistant. Resume and every other type map to the User
        // role below.
        val isAssistant = message.type == MessageMessageType.Answer
        val isResumeMessage = message.type == MessageMessageType.Resume
        val content = message.content.toDisplayContent()
        val createdAt = message.createTime.orEmpty()
        val steps = message.steps.orEmpty()
        val mergedReplies = steps.mapNotNull { step -> step.stepText() }

        val taskSteps =
            steps.mapIndexed { stepIndex, step ->
                val actions =
                    step.actionList.orEmpty().mapIndexed { actionIndex, action ->
                        val actionId =
                            action.actionId?.takeIf(String::isNotBlank)
                                ?: action.actionSortId?.takeIf(String::isNotBlank)
                                ?: "action-$index-$stepIndex-$actionIndex"
                        // Both payloads are null when absent, so every lookup on them falls back
                        // to an empty string instead of failing.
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
                                // A gen_video action with no show_type still displays as "video"
                                // rather than as its tool name.
                                if (toolName == "gen_video") {
                                    showType.ifBlank { "video" }
                                } else {
                                    // Fallback chain, for example blank show_type with tool_name
                                    // "write_doc" gives "write_doc". If both are blank, the
                                    // operation type is used.
                                    showType.ifBlank { toolName }.ifBlank { toolOperationType }
                                }
                            } else if (
                                toolOperationType.lowercase() in setOf("video", "video_planning")
                            ) {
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
                                // This chain skips the tool name and ends at the raw action type,
                                // which may leave an empty string.
                                showType.ifBlank { toolOperationType }.ifBlank { action.actionType.orEmpty() }
                            }
                        val attachedSkillFiles = actionContent.toAttachedTaskFiles()
                        // A kind derived from the operation type is used unless it is missing or
                        // only RegularFile. In that case the resolved display type is tried
                        // instead.
                        val fileArtifactKind =
                            toolOperationType.toFileArtifactKind()
                                ?.takeUnless { it == FileArtifactKind.RegularFile }
                                ?: actionType.toFileArtifactKind()
                        // Attached skill files are forced to the same kind as the listed files.
                        // distinctBy keeps the first match, so a listed file beats an attached
                        // file with the same id.
                        val actionFiles =
                            (
                                action.fileList.orEmpty().mapIndexed { fileIndex, file ->
                                    file.toTaskFile(fileIndex, fileArtifactKind)
                                } +
                                    attachedSkillFiles.map { file ->
                                        file.copy(kind = fileArtifactKind)
                                    }
                            ).distinctBy(TaskFile::id)

                        // showName prefers the computer payload over the plain content, and
                        // show_content over action_name within each. rawActionType and
                        // toolOperationType keep the unresolved values next to the resolved
                        // actionType.
                        TaskMessageAction(
                            actionId = actionId,
                            actionSortId = action.actionSortId.orEmpty(),
                            actionType = actionType,
                            rawActionType = action.actionType.orEmpty(),
                            toolOperationType = action.toolOperationType.orEmpty(),
                            targetActionId = action.targetActionId.orEmpty(),
                            showStrategy =
                                (action.extraInfo?.get("show_strategy") as? BamValue.StringValue)?.value.orEmpty(),
                            showIcon = actionContent?.stringValue("show_icon").orEmpty(),
                            showName =
                                actionComputerContent?.stringValue("show_content")
                                    ?: actionComputerContent?.stringValue("action_name")
                                    ?: actionContent?.stringValue("show_content")
                                    ?: actionContent?.stringValue("action_name")
                                    ?: "",
                            stepReplyContent = if (actionType.isReplyActionType()) action.content.toDisplayContent() else "",
                            rawContent = action.content.orEmpty(),
                            rawComputerContent = action.computerContent.orEmpty(),
                            contentObject = actionContent.toTaskActionObject(),
                            computerContentObject = actionComputerContent.toTaskActionObject(),
                            files = actionFiles,
                            createdAt = action.createTime.orEmpty(),
                            parentStepIds = action.parentStepIds.orEmpty(),
                            extraInfoObject =
                                action.extraInfo?.let { BamValue.ObjectValue(it).toTaskActionObject() }
                                    ?: TaskActionValue.ObjectValue(emptyMap()),
                        )
                    }

                // The synthetic step id includes the message index, so steps from different
                // messages do not collide when their ids are missing.
                TaskMessageStep(
                    id = step.stepId?.takeIf(String::isNotBlank) ?: "step-$index-$stepIndex",
                    isFinish = step.isFinish == true,
                    actions = actions,
                )
            }

        // Suggestions, reference ids and skills with blank text or ids are dropped rather than
        // kept as empty entries. isResumeSuggestion depends only on whether followup resume data
        // was passed in, not on the message itself. Message-level files get toTaskFile's default
        // kind, unlike action files.
        return TaskDetailMessage(
            id = messageId,
            role = if (isAssistant) TaskMessageRole.Assistant else TaskMessageRole.User,
            content = content,
            isResumeMessage = isResumeMessage,
            createdAt = createdAt,
            mergedReplies = mergedReplies,
            steps = taskSteps,
            replySuggests =
                message.replySuggests.orEmpty().mapNotNull { suggest ->
                    suggest.suggestion
                        ?.takeIf(String::isNotBlank)
                        ?.let { suggestion ->
                            TaskMessageSuggestion(
                                suggestion = suggestion,
                                suggestType = suggest.suggestType.orEmpty(),
                                operationType = suggest.operationType.orEmpty(),
                            )
                        }
                },
            isResumeSuggestion = followupResumeData != null,
            files =
                message.fileList.orEmpty().mapIndexed { fileIndex, file ->
                    file.toTaskFile(fileIndex)
                },
            referenceContent = message.referenceContent.orEmpty(),
            referenceItemIds = message.referenceItems.orEmpty().mapNotNull { it.itemId?.takeIf(String::isNotBlank) },
            referenceFavoriteIds =
                message.referenceFavorite.orEmpty()
                    .mapNotNull { it.favoriteId?.takeIf(String::isNotBlank) },
            referenceTemplateIds =
                message.referenceTemplate.orEmpty()
                    .mapNotNull { it.templateId?.takeIf(String::isNotBlank) },
            skillInfoList =
                message.skillInfoList.orEmpty().mapNotNull { skill ->
                    skill.skillId
                        ?.takeIf(String::isNotBlank)
                        ?.let { skillId ->
                            TaskMessageSkill(
                                skillId = skillId,
                                skillShowName = skill.skillShowName.orEmpty(),
                            )
                        }
                },
            scoreInfo =
                message.scoreInfo?.skillScore?.let { score ->
                    TaskMessageSkillScore(
                        skillId = score.skillId.orEmpty(),
                        skillShowName = score.skillShowName.orEmpty(),
                        desc = score.desc.orEmpty(),
                        iconUrl = score.iconUrl.orEmpty(),
                        ratingCopy = score.ratingCopy.orEmpty(),
                        itemId = score.itemId.orEmpty(),
                    )
                },
            messageItemId = message.itemId.orEmpty(),
            resumeDataObject = message.resumeData?.toJson()?.toTaskActionObject(),
            resumeDataValue = followupResumeData?.toJson()?.toTaskActionObject(),
        )
    }
}

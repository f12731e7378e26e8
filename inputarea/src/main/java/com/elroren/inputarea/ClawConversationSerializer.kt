/*
 * Checks an input draft and turns it into a conversation submit payload. validate runs its checks
 * in a fixed order and returns only the first failure, as a single issue. serialize does not
 * repeat those checks; it builds the content, attachments, file list and plugin-derived fields.
 * Both methods read the live model state and look up plugin data by string keys, so a missing or
 * differently typed entry becomes null. Session and agent ids come from the supplied lambdas and
 * are read on each serialize call.
 */
package com.elroren.inputarea

/**
 * Lambdas let the current session and agent be looked up at serialize time; the agent id only
 * decides whether the model selection is included.
 */
class ClawConversationSerializer(
    private val getSessionId: () -> String?,
    private val getAgentId: () -> String?,
) : Serializer<ClawConversationSubmitPayload> {
    override fun validate(
        draft: InputDraft,
        context: SerializeContext,
    ): ValidationResult {
        // The file-reference check runs first, so an unresolvable reference is reported even when
        // the draft is otherwise empty.
        if (hasUnresolvableClawFileReference(draft.bodySegments)) {
            return ValidationResult.Invalid(
                listOf(ValidationIssue(code = "file-reference-resource-missing", message = "引用附件缺少资源地址，请移除后重新引用", path = "draft.bodySegments")),
            )
        }
        // Plugin segments from the model state at call time are needed to render the draft as
        // plain text.
        val state = context.model.state.value
        val text = draft.toPlainText(state.pluginSegments)
        val reactionData = context.pluginData["reaction"] as? ReactionInputAreaPluginExport
        val quickReply = reactionData?.quickReply
        val isEmpty = isVisibleInputTextBlank(text)
        // A draft counts as empty only when the visible text is blank, there are no attachments
        // and there is no named quick reply; a draft holding just a selected quick reply passes.
        if (isEmpty && draft.attachments.isEmpty() && quickReply?.name?.isNotEmpty() != true) {
            return ValidationResult.Invalid(
                listOf(ValidationIssue(code = "empty", message = "请输入内容后再发送", path = "draft")),
            )
        }
        // The readiness rule applies only when there is visible text, so drafts with only
        // attachments or only a quick reply skip it.
        if (hasVisibleInputText(text) && !isQueryReadyToSend(text)) {
            return ValidationResult.Invalid(
                listOf(ValidationIssue(code = "query-not-ready", message = "请补全输入内容后再发送", path = "draft.bodySegments")),
            )
        }
        // Any attachment that is not Uploaded blocks sending, Local ones included; the first such
        // attachment decides the issue code and message.
        val unfinished = draft.attachments.firstOrNull { it.status != InputAttachmentStatus.Uploaded }
        if (unfinished != null) {
            return ValidationResult.Invalid(
                listOf(
                    ValidationIssue(
                        code = if (unfinished.status == InputAttachmentStatus.Error) "attachment-error" else "attachment-not-ready",
                        message = unfinished.errorMessage?.takeIf { it.isNotEmpty() } ?: "附件未准备完成，请稍后再发送",
                        path = "draft.attachments",
                    ),
                ),
            )
        }
        // Even uploaded attachments need a non-empty submit file URI, because serialize copies it
        // into both the attachments and the files list.
        if (draft.attachments.any { it.submitFileUri().isNullOrEmpty() }) {
            return ValidationResult.Invalid(
                listOf(ValidationIssue(code = "attachment-file-uri-missing", message = "附件上传失败，请重新选择", path = "draft.attachments")),
            )
        }
        return ValidationResult.Valid
    }

    override fun serialize(
        draft: InputDraft,
        context: SerializeContext,
    ): ClawConversationSubmitPayload {
        val reactionData = context.pluginData["reaction"] as? ReactionInputAreaPluginExport
        val referenceMessageData = context.pluginData["reference-message"] as? ReferenceMessageData
        val quickReply = reactionData?.quickReply
        // When a quick reply is active and the last segment is text exactly equal to its name,
        // that segment is dropped. The name is instead passed to the quick-reply prefix below, so
        // it is not sent twice.
        val bodySegmentsWithoutTrailingName =
            if (quickReply != null && draft.bodySegments.lastOrNull().let { it as? InputSegment.Text }?.text == quickReply.name) {
                draft.bodySegments.dropLast(1)
            } else {
                draft.bodySegments
            }
        // Projection yields reference cards, which go straight into the payload, and content
        // segments, which alone feed the snapshot.
        val projected = bodySegmentsWithoutTrailingName.projectPluginComposerReferences()
        val contentSnapshot = createClawContentSnapshot(
            draftSegments = projected.contentSegments,
            pluginSegments = context.model.state.value.pluginSegments,
        )
        // Attachments map one to one: a missing size becomes 0 and a missing progress becomes 100.
        val attachments = draft.attachments.map { attachment ->
            ClawConversationAttachment(
                id = attachment.id,
                name = attachment.submitName(),
                type = attachment.mimeType?.takeIf { it.isNotEmpty() } ?: getAttachmentExtension(attachment),
                size = attachment.size ?: 0,
                progress = attachment.progress ?: 100f,
                status = when (attachment.status) {
                    // Local is reported as success just like Uploaded; after a passed validate
                    // only Uploaded attachments reach this point.
                    InputAttachmentStatus.Uploaded, InputAttachmentStatus.Local -> "success"
                    InputAttachmentStatus.Uploading -> "uploading"
                    InputAttachmentStatus.Error -> "error"
                },
                fileUri = attachment.submitFileUri(),
                fileUrl = attachment.metaString("fileUrl") ?: attachment.metaString("file_url") ?: attachment.url,
                localPath = attachment.metaString("localPath"),
                imageId = attachment.metaString("imageId") ?: attachment.metaString("photoId"),
                errorMessage = attachment.errorMessage,
            )
        }
        // Attachment files come first, followed by files collected from the content snapshot.
        val referenceFiles = attachments.map {
            ClawConversationFile(fileName = it.name, fileUri = it.fileUri, fileUrl = it.fileUrl)
        } + contentSnapshot.referenceFiles
        val prefixContent = quickReply?.let { reply ->
            val plainText = reply.name
            val url = reply.previewImage
            // The preview image size drops from 92 to 72 when a reference message is also present.
            createClawQuickReplyRichText(
                ClawQuickReplyRichTextOptions(
                    animatedImage = reply.animatedImage,
                    imageSize = if (referenceMessageData != null) 72 else 92,
                    name = plainText,
                    previewImage = url,
                ),
            )
        }
        // Content and origin query get the same quick-reply prefix; with no quick reply an empty
        // prefix is passed.
        val content = appendClawContentChunk(prefixContent ?: "", contentSnapshot.content)
        val originQuery = appendClawContentChunk(prefixContent ?: "", contentSnapshot.originQuery)
        val meetingContext = context.pluginData["listening-meeting-context"] as? ListeningMeetingInputContext
        // processedQuery repeats originQuery. The model selection is sent only for a non-empty
        // agent id. The meeting id prefers the meeting context over the reference message and is
        // trimmed, and a blank title or one equal to 新录音 becomes null.
        return ClawConversationSubmitPayload(
            content = content,
            originQuery = originQuery,
            processedQuery = originQuery,
            sessionId = getSessionId(),
            attachments = attachments,
            files = referenceFiles,
            referenceCards = projected.referenceCards,
            skillIds = contentSnapshot.skillIds.takeIf { it.isNotEmpty() },
            plugins = contentSnapshot.plugins,
            atMembers = contentSnapshot.atMembers,
            extractedItems = contentSnapshot.extractedItems,
            llmModel = if (!getAgentId().isNullOrEmpty()) context.pluginData["model-select"] as? ModelSelectExportData else null,
            mcpElicitationData = false,
            referenceMessage = referenceMessageData,
            quickReply = quickReply?.let { ClawConversationQuickReply(name = it.name) },
            listeningMeetingId = (meetingContext?.meetingId ?: referenceMessageData?.meetingId)?.trim()?.takeIf { it.isNotEmpty() },
            listeningMeetingTitle = meetingContext?.label?.trim()?.takeIf { it.isNotEmpty() && it != "新录音" },
        )
    }
}

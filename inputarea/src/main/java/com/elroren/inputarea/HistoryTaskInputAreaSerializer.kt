/*
 * Checks a composer draft before sending and turns it into a history-task submit payload. validate
 * rejects a draft whose plain text is blank, or one with any attachment not yet Uploaded.
 * serialize then builds the payload from the draft's plain text, its attachments, its plugin
 * reference segments and the reference-message plugin data. Both methods flatten the draft with
 * the plugin segment definitions read from the model's current state.
 */
package com.elroren.inputarea

internal class HistoryTaskInputAreaSerializer(
    private val taskId: () -> String,
) : Serializer<HistoryTaskSubmitPayload> {
    override fun validate(
        draft: InputDraft,
        context: SerializeContext,
    ): ValidationResult {
        val plainText = draft.toPlainText(context.model.state.value.pluginSegments)
        if (plainText.isBlank()) {
            return ValidationResult.Invalid(
                listOf(
                    ValidationIssue(
                        code = "empty",
                        message = "请输入内容后再发送",
                        path = "draft",
                    ),
                ),
            )
        }
        // Only the first attachment that is not Uploaded is reported. Error status gives
        // "attachment-error", any other status gives "attachment-not-ready", and the attachment's
        // own errorMessage replaces the default text when present.
        val pendingAttachment = draft.attachments.firstOrNull { attachment ->
            attachment.status != InputAttachmentStatus.Uploaded
        }
        if (pendingAttachment != null) {
            return ValidationResult.Invalid(
                listOf(
                    ValidationIssue(
                        code = if (pendingAttachment.status == InputAttachmentStatus.Error) {
                            "attachment-error"
                        } else {
                            "attachment-not-ready"
                        },
                        message = pendingAttachment.errorMessage
                            ?: "附件未准备完成，请稍后再发送",
                        path = "draft.attachments",
                    ),
                ),
            )
        }
        return ValidationResult.Valid
    }

    override fun serialize(
        draft: InputDraft,
        context: SerializeContext,
    ): HistoryTaskSubmitPayload {
        // The supplier is called once per serialize, so the id is whatever it returns at send
        // time.
        val messageId = taskId()
        val query = draft.toPlainText(context.model.state.value.pluginSegments)
        // Attachment meta may carry the file location under camelCase or snake_case keys.
        val attachments = draft.attachments.map { attachment ->
            HistoryTaskAttachment(
                name = attachment.name,
                uri = attachment.meta["fileUri"] as? String
                    ?: attachment.meta["file_uri"] as? String
                    ?: attachment.uri.orEmpty(),
                url = attachment.meta["fileUrl"] as? String
                    ?: attachment.meta["file_url"] as? String
                    ?: attachment.url,
            )
        }
        // A missing key, or data of another type, leaves referenceContent null.
        val referenceContent = context.pluginData["reference-message"]
            ?.let { it as? ReferenceMessageData }
            ?.content
        val references = draft.bodySegments
            .filterIsInstance<InputSegment.Plugin>()
            .mapNotNull { segment ->
                segment.data as? HistoryTaskReference
            }
        // Only Matter references contribute ids, deduplicated in first-seen order; e.g. segments
        // Matter "a", File "b", Matter "a" give ["a"].
        return HistoryTaskSubmitPayload(
            taskId = messageId,
            query = query,
            files = attachments,
            referenceContent = referenceContent,
            referenceItemIds = references
                .filter { reference -> reference.type == HistoryTaskReferenceType.Matter }
                .map { reference -> reference.id }
                .distinct(),
        )
    }
}

/*
 * Keeps an ordered list of chat attachments and uploads them through the function in the options,
 * marking each one Uploaded or Error. add appends to the list and prepare replaces it.
 * ensureUploaded uploads every item that is not yet Uploaded and merges the results back by id.
 * remove and clear record ids as canceled, so an upload that finishes later returns the unchanged
 * attachment. Size and count limits are checked before each upload call.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.filemanager

import com.elroren.inputarea.BaseFileManager
import com.elroren.inputarea.InputAttachment
import com.elroren.inputarea.InputAttachmentStatus

class ChatFileManager(
    private val options: ChatFileManagerOptions,
) : BaseFileManager() {
    private var attachments: List<InputAttachment> = emptyList()
    /**
     * Holds ids whose in-flight upload results should be ignored; uploadOne drops an id from this
     * set when it starts a new upload for it.
     */
    private val canceledAttachmentIds = LinkedHashSet<String>()

    val maxFileCount: Int
        get() = MaxFileCount

    val maxFileSize: Long
        get() = MaxFileSize

    suspend fun add(files: List<InputAttachment>) {
        attachments = attachments + files
    }

    override fun prepare(attachments: List<InputAttachment>): List<InputAttachment> {
        this.attachments = super.prepare(attachments)
        return this.attachments
    }

    fun remove(attachmentId: String) {
        canceledAttachmentIds.add(attachmentId)
        cancel(attachmentId)
        attachments = attachments.filterNot { it.id == attachmentId }
    }

    override fun clear() {
        super.clear()
        // Ids are recorded before the list is emptied, so uploads already running for them resolve
        // as canceled.
        canceledAttachmentIds.addAll(attachments.map { it.id })
        attachments = emptyList()
    }

    suspend fun ensureUploaded(): List<InputAttachment> {
        val uploaded = attachments
            .filter { it.status != InputAttachmentStatus.Uploaded }
            .map { uploadOne(it) }
        // Results are merged into the current list, so items keep their positions and items
        // removed during the uploads are not added back.
        attachments = attachments.map { existing ->
            uploaded.firstOrNull { it.id == existing.id } ?: existing
        }
        return attachments
    }

    override suspend fun uploadAttachment(attachment: InputAttachment): InputAttachment {
        return uploadOne(attachment)
    }

    override suspend fun uploadAttachment(
        attachment: InputAttachment,
        onProgress: (Float) -> Unit
    ): InputAttachment {
        return uploadOne(attachment, onProgress)
    }

    private suspend fun uploadOne(
        attachment: InputAttachment,
        onProgress: (Float) -> Unit = {}
    ): InputAttachment {
        if (attachment.status == InputAttachmentStatus.Uploaded) return attachment
        if (attachment.size != null && attachment.size > MaxFileSize) {
            return attachment.copy(
                status = InputAttachmentStatus.Error,
                errorMessage = "文件超过 20MB 限制"
            )
        }
        // Checks the size of the whole stored list, not this file: with 21 stored items every
        // upload fails here, and with 20 none do.
        if (attachments.size > MaxFileCount) {
            return attachment.copy(
                status = InputAttachmentStatus.Error,
                errorMessage = "最多上传 20 个文件"
            )
        }

        canceledAttachmentIds.remove(attachment.id)
        return runCatching {
            options.uploadAttachment(
                options.projectId,
                attachment,
                onProgress
            )
        }.fold(
            onSuccess = { uploaded ->
                if (!canceledAttachmentIds.contains(attachment.id)) {
                    // Only an upload that was not canceled while the call suspended is marked
                    // Uploaded.
                    uploaded.copy(status = InputAttachmentStatus.Uploaded)
                } else {
                    // 已取消
                    attachment
                }
            },
            onFailure = { error ->
                if (!canceledAttachmentIds.contains(attachment.id)) {
                    attachment.copy(
                        status = InputAttachmentStatus.Error,
                        errorMessage = error.message ?: "上传失败"
                    )
                } else {
                    // 已取消
                    attachment
                }
            }
        )
    }

    private companion object {
        const val MaxFileCount = 20
        /**
         * Equals 20,971,520, and the L suffix makes it a Long for the comparison with size.
         */
        const val MaxFileSize = 20 * 1024 * 1024L
    }
}

/*
 * Starts file uploads from the input area and tracks them until they finish or the service is
 * disposed. uploadFile validates the raw files, trims them to the remaining file slots and lets an
 * optional hook veto the batch. For each remaining file it creates a plugin, records it in
 * uploadPlugins, adds an Uploading entry to uploadFileStore, inserts an upload_file item into the
 * editor and launches the upload on scope. Plugin callbacks update the store entry only while
 * isActiveUpload holds, and dispose breaks that by raising uploadRevision and emptying
 * uploadPlugins before cancelling every tracked plugin and the scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UploadFileService(
    private val uploadPlugin: (() -> AbstractFileUploadPlugin<FileUploadPluginParams>)?,
    private val onBeforeUpload: (suspend (List<ChatInputRawFile>) -> BeforeUploadResult?)? = null,
    internal val uploadFileStore: UploadFileStore,
    private val editorService: EditorService
) {
    /**
     * In-flight plugins keyed by fileId. An entry is removed on completion, error or dispose, so
     * an entry here means the upload is still live.
     */
    internal val uploadPlugins: LinkedHashMap<String, AbstractFileUploadPlugin<FileUploadPluginParams>> =
        LinkedHashMap()
    /**
     * The SupervisorJob keeps a failing upload coroutine from cancelling the other uploads
     * launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
    private var disposed = false
    /**
     * Raised by dispose. Each launched upload captures its value, so callbacks from before dispose
     * are recognised as stale.
     */
    private var uploadRevision = 0L

    suspend fun uploadFile(
        files: List<ChatInputRawFile>,
        maxFileCount: Int? = null,
        maxFileSize: Long? = null,
        uploadAcceptFileTypes: List<String>? = null
    ) {
        if (disposed) return

        // Runs after the disposed check, so a disposed service with no plugin factory returns
        // quietly instead of throwing.
        val plugin = checkNotNull(uploadPlugin) { "uploadFileApi is not set" }

        val validatedFiles = files.map { file ->
            file to validateFile(file, maxFileSize, uploadAcceptFileTypes)
        }
        // Files whose validation result is not valid are dropped without stopping the batch.
        val validFiles = validatedFiles
            .filter { it.second.valid }
            .map { it.first }
        if (validFiles.isEmpty()) {
            return
        }

        val uploadFileCount = editorService.getFileCount()
        if (maxFileCount != null) {
            // Example: with maxFileCount 5, 3 files already in the editor and 4 valid files, 4 > 2
            // shows the toast, and the batch still continues with the first 2 files.
            if (validFiles.size > maxFileCount - uploadFileCount) {
                InputAreaToast.error("最多上传 $maxFileCount 个文件")
            }
            // With no free slot, nothing is uploaded.
            if (uploadFileCount >= maxFileCount) {
                return
            }
        }

        val filesToUpload = validFiles.take(
            if (maxFileCount != null) maxFileCount - uploadFileCount else validFiles.size
        )
        // A missing hook or a null result counts as allowed. Only an explicit allowed == false
        // cancels the whole batch.
        val beforeUploadResult = onBeforeUpload?.invoke(filesToUpload)
        if (beforeUploadResult?.allowed == false) return

        for (file in filesToUpload) {
            val fileId = "${file.name.toFileIdPrefix()}-${randomId(12)}"
            // A fresh plugin per file lets each upload be cancelled on its own through the store
            // entry's cancelUpload.
            val uploadPlugin = plugin()
            uploadPlugins[fileId] = uploadPlugin

            uploadFileStore.addUploadFile(
                UploadFile(
                    fileId = fileId,
                    fileName = file.name,
                    status = UploadFileStatus.Uploading,
                    cancelUpload = uploadPlugin::cancel
                )
            )

            // filePath and url stay empty here. The store entry gets the real values from
            // onComplete.
            editorService.insertChatContent(
                ChatContentTypes(
                    type = "upload_file",
                    content = ChatContentValue(
                        uploadFile = ChatUploadFileValue(
                            fileId = fileId,
                            fileName = file.name,
                            filePath = "",
                            url = ""
                        )
                    )
                )
            )

            // Captured before launch, so a later dispose, which increments the field, makes this
            // upload's callbacks fail isActiveUpload.
            val uploadRevision = uploadRevision
            scope.launch {
                uploadPlugin.uploadFile(
                    FileUploadPluginParams(
                        file = file,
                        fileId = fileId
                    ),
                    object : FileUploadPluginCallback {
                        override fun onProgress(percent: Float, fileId: String) {
                            if (!isActiveUpload(uploadRevision, fileId, uploadPlugin)) {
                                return
                            }
                            uploadFileStore.updateUploadFileByImmediate(fileId) { prev ->
                                prev.copy(
                                    progress = percent,
                                    status = UploadFileStatus.Uploading
                                )
                            }
                        }

                        override fun onComplete(uploadResult: FileUploadPluginResult, fileId: String) {
                            if (!isActiveUpload(uploadRevision, fileId, uploadPlugin)) {
                                return
                            }
                            // Removing the plugin makes any later callback for this fileId fail
                            // isActiveUpload.
                            uploadPlugins.remove(fileId)
                            uploadFileStore.updateUploadFileByImmediate(fileId) { prev ->
                                prev.copy(
                                    fileName = uploadResult.fileName ?: prev.fileName,
                                    filePath = uploadResult.filePath,
                                    url = uploadResult.url,
                                    status = UploadFileStatus.Succeed
                                )
                            }
                        }

                        override fun onError(error: Throwable, fileId: String) {
                            if (!isActiveUpload(uploadRevision, fileId, uploadPlugin)) {
                                return
                            }
                            // The store entry stays and is marked Error, while the plugin is no
                            // longer tracked.
                            uploadPlugins.remove(fileId)
                            uploadFileStore.updateUploadFileByImmediate(fileId) { prev ->
                                prev.copy(status = UploadFileStatus.Error)
                            }
                        }
                    }
                )
            }
        }
    }

    fun dispose() {
        disposed = true
        uploadRevision++
        val activeUploadPlugins = uploadPlugins.values.toList()
        uploadPlugins.clear()
        activeUploadPlugins.forEach(AbstractFileUploadPlugin<FileUploadPluginParams>::cancel)
        uploadFileStore.clear()
        // Stops upload coroutines that are still running. From now on, uploadFile returns at its
        // first check.
        scope.cancel()
    }

    // Callbacks are ignored once the service was disposed or the file's plugin is no longer the tracked one.
    internal fun isActiveUpload(
        uploadRevision: Long,
        fileId: String,
        uploadPlugin: AbstractFileUploadPlugin<FileUploadPluginParams>
    ): Boolean {
        // Identity comparison: a different plugin stored under the same fileId does not count as
        // this upload.
        return !disposed && this.uploadRevision == uploadRevision && uploadPlugins[fileId] === uploadPlugin
    }
}

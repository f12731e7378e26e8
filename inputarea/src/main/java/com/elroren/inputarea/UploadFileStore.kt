/*
 * Holds the upload entries in a StateFlow. Every change replaces the whole state with a copied
 * map, so collectors observe each update.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class UploadFileStore {
    private val _state = MutableStateFlow(UploadFileState())
    val currentState: UploadFileState get() = _state.value
    val state: StateFlow<UploadFileState> = _state.asStateFlow()

    fun updateUploadFileByImmediate(
        fileId: String,
        updater: (UploadFile) -> UploadFile
    ) {
        val prev = _state.value
        // Unknown fileIds are ignored, so a late update after clear changes nothing.
        val uploadFile = prev.uploadFiles[fileId] ?: return
        _state.value = prev.copy(uploadFiles = prev.uploadFiles + (fileId to updater(uploadFile)))
    }

    /**
     * An entry with a fileId already present is replaced.
     */
    fun addUploadFile(uploadFile: UploadFile) {
        _state.value = _state.value.copy(
            uploadFiles = _state.value.uploadFiles + (uploadFile.fileId to uploadFile)
        )
    }

    fun cancelUploadFile(fileId: String) {
        // Does nothing when the fileId is absent.
        _state.value.uploadFiles[fileId]?.cancelUpload?.invoke()
    }

    fun clear() {
        _state.value = UploadFileState()
    }
}

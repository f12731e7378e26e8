/*
 * Tracks upload state per segment id as one read-only map published through a StateFlow. Each
 * write swaps in a whole new map, so collectors of states see every change.
 */
package com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FileReferenceUploadStore {
    private val mutableStates = MutableStateFlow<Map<String, FileReferenceUploadState>>(emptyMap())
    val states: StateFlow<Map<String, FileReferenceUploadState>> = mutableStates.asStateFlow()

    fun getState(segmentId: String): FileReferenceUploadState? {
        return mutableStates.value[segmentId]
    }

    fun setState(segmentId: String, state: FileReferenceUploadState) {
        // Adding the pair replaces any earlier state kept for the same segment id.
        mutableStates.value = mutableStates.value + (segmentId to state)
    }

    fun removeState(segmentId: String) {
        // Returns early for an unknown id, so no new map is built.
        if (!mutableStates.value.containsKey(segmentId)) return
        mutableStates.value = mutableStates.value - segmentId
    }

    fun clear() {
        mutableStates.value = emptyMap()
    }

    fun hasUploading(): Boolean {
        // True while any segment is still Uploading; an empty store gives false.
        return mutableStates.value.values.any { it.status == FileReferenceUploadStatus.Uploading }
    }
}

/*
 * Turns file-drag events into store updates and sends dropped files to an upload. A counter pairs
 * nested enter and leave events, so isDragging flips only at the outermost boundary. A drop resets
 * the drag state, takes the target input from the store, and starts the upload in the given scope.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DragDropZoneController(
    private val store: DragDropStore,
    private val scope: CoroutineScope
) {
    /**
     * Number of enters not yet matched by a leave; cancel and drop reset it to zero.
     */
    private var dragCounter = 0

    /**
     * 文件开始拖入。
     * 用计数器配对 dragEnter/dragLeave，仅在首次进入时标记为拖拽中。
     */
    fun onFilesDragEnter() {
        dragCounter++
        if (dragCounter == 1) {
            store.setIsDragging(true)
        }
    }

    fun onFilesDragLeave() {
        // Clamping stops an extra leave from going negative, so the next enter still counts as the
        // first. For example, enter, enter, leave leaves the count at 1, so dragging stays true.
        dragCounter = (dragCounter - 1).coerceAtLeast(0)
        if (dragCounter == 0) {
            store.setIsDragging(false)
        }
    }

    /**
     * 拖拽结束时，直接清空计数器和全局拖拽状态。
     */
    fun onFilesDragCanceled() {
        dragCounter = 0
        store.setIsDragging(false)
    }

    /**
     * 鼠标悬停到某个输入框时，若该输入框启用了拖拽上传，切换 activeInput。
     */
    fun onInputDragEnter(inputId: String) {
        val registeredInput = store.state.value.registeredInputs[inputId] ?: return
        if (registeredInput.uploadConfig.enableDragUpload) {
            store.setActiveInput(inputId)
        }
    }

    fun onFilesDropped(files: List<ChatInputRawFile>) {
        // The reset runs first, so the drag state clears even when the list is empty or there is
        // no target.
        onFilesDragCanceled()
        if (files.isEmpty()) return

        // 文件最终落地时通过 store.targetInput 决定把工作交给哪个输入框：
        // 优先 activeInput，否则回退到默认输入框。
        val targetInput = store.targetInput ?: return
        // The upload runs asynchronously, using the target's own file count, size and type limits.
        scope.launch {
            targetInput.uploadFileService.uploadFile(
                files,
                targetInput.uploadConfig.maxFileCount,
                targetInput.uploadConfig.maxFileSize,
                targetInput.uploadConfig.uploadAcceptFileTypes
            )
        }
    }

}

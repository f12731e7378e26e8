/*
 * Shows a material library modal for an input area model and opens it when the model raises the
 * open action. On confirm it switches voice input to keyboard and adds the chosen files in a
 * coroutine, then emits a confirm event. It also sends one tracking event per file. A file-level
 * counter gives every material reference segment its own id.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch

const val MATERIAL_LIBRARY_ACTION_ID = "material-library.open"
const val MATERIAL_REFERENCE_SEGMENT_TYPE = "material-reference"

@Composable
internal fun MaterialLibraryModalRenderer(
    model: InputAreaModel,
    plugin: MaterialLibraryPlugin,
) {
    // Without options the renderer returns before registering its listener, so the open action
    // then has no effect here.
    val options = plugin.options ?: return
    // Keyed on model, so a new model starts with the modal closed.
    val opened = remember(model) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    DisposableEffect(model) {
        // The unsubscribe function from on is handed to onDispose, so the listener is removed when
        // the model changes or the renderer leaves composition.
        val dispose = model.on(MATERIAL_LIBRARY_ACTION_ID) {
            opened.value = true
            null
        }
        onDispose(dispose)
    }

    // opened 只控制弹窗是否可见，关闭时只改 opened。
    MaterialLibraryModal(
        isOpen = opened.value,
        options = options,
        onClose = { opened.value = false },
        onConfirm = { files ->
            // 确认时先把输入区从语音切回键盘。
            options.switchVoiceToKeyboard()
            // 确认后把素材加入输入区，并发出确认事件。
            scope.launch {
                plugin.addMaterials(model, files)
                // The confirm event is emitted only after addMaterials finishes. The tracking loop
                // below runs at once and does not wait for it.
                model.emit("material-library.confirm", MaterialLibraryConfirmPayload(files))
            }
            files.forEach { file ->
                options.track(
                    AssetLibraryTrackingEvent(
                        action = "upload_success",
                        component = "upload_attachment_button",
                        assetSource = "project_file",
                        fileType = trackingFileType(file.typeCategory),
                        sessionId = options.getSessionId?.invoke() ?: "",
                    ),
                )
            }
        },
    )
}

internal fun trackingFileType(type: AssetResourceType?): String = when (type) {
    AssetResourceType.Image -> "image"
    AssetResourceType.Video -> "video"
    AssetResourceType.Audio -> "audio"
    AssetResourceType.Document -> "document"
    // Null types are tracked as "other".
    AssetResourceType.Other, null -> "other"
}

private var materialSegmentId = 0L

internal fun createMaterialReferenceSegment(file: VideoProductionMaterial): InputSegment.Plugin =
    createMaterialReferenceSegment(
        MaterialReferenceSegmentData(
            materialId = file.materialId,
            name = file.name.ifEmpty { "文件" },
        ),
    )

internal fun createMaterialReferenceSegment(
    data: MaterialReferenceSegmentData,
): InputSegment.Plugin =
    InputSegment.Plugin(
        id = "material-seg-${data.materialId}-${materialSegmentId++}",
        type = MATERIAL_REFERENCE_SEGMENT_TYPE,
        pluginId = "material-library",
        data = data,
        text = data.name,
    )

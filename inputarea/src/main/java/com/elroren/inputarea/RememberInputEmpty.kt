/*
 * Reports from Compose state whether the draft counts as empty: no segments, or every segment is
 * blank text or a file-reference plugin whose upload has not succeeded. Collecting both flows
 * makes callers recompose when the draft or upload states change.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.elroren.inputarea.scenes.coding.chatinput.mobile.model.plugins.filereference.FileReferenceUploadStatus

@Composable
fun rememberInputEmpty(model: InputAreaModel): Boolean {
    val state = model.state.collectAsState().value
    val bodySegments = state.draft.bodySegments
    // Models other than ChatInputAreaModel have no upload store, so the empty map makes every
    // file-reference segment count as empty.
    val uploadStates =
        (model as? ChatInputAreaModel)?.uploadStore?.states?.collectAsState()?.value ?: emptyMap()

    return if (bodySegments.isEmpty()) {
        true
    } else {
        // 判断是否所有片段都为空
        bodySegments.all { segment ->
            when (segment) {
                is InputSegment.Text -> segment.text.isBlank()
                is InputSegment.Plugin -> {
                    // 对于文件引用插件，检查上传状态
                    if (segment.type == "file-reference.file") {
                        // 文件上传中或失败都视为空
                        uploadStates[segment.id]?.status != FileReferenceUploadStatus.Success
                    } else {
                        // 其他插件片段不为空
                        false
                    }
                }
                else -> false
            }
        }
    }
}

/*
 * Shows a compact, square, outline plus-icon button. It opens the platform file picker and hands
 * any picked files to the upload service, with the configured file-count, size and type limits.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.uploadbtn

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.inputarea.useChatInputContext
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons

import kotlinx.coroutines.launch

@Composable
fun UploadBtn(
    modifier: Modifier = Modifier
) {
    val context = useChatInputContext()
    // Picking and uploading run in a coroutine from this composition-bound scope, so they are
    // cancelled if the button leaves composition.
    val coroutineScope = androidx.compose.runtime.rememberCoroutineScope()
    // Read during composition; a click uses the config captured at the most recent recomposition.
    val uploadConfig = context.chatInputUploadConfig

    CozeButton(
        modifier = modifier,
        variant = com.elroren.ui.components.button.ButtonVariant.Outline,
        size = com.elroren.ui.components.button.ButtonSize.Compact,
        shape = com.elroren.ui.components.button.ButtonShape.Square,
        content = {
            Icon(
                imageVector = CozeIcons.plus,
                contentDescription = "上传附件",
                modifier = Modifier.size(16.dp)
            )
        },
        onClick = {
            coroutineScope.launch {
                // The same accepted types filter the picker here and are passed again to the
                // upload service below.
                val pickedFiles = context.platform.pickFiles(
                    uploadConfig.uploadAcceptFileTypes
                )
                // An empty pick result skips the upload call entirely.
                if (pickedFiles.isNotEmpty()) {
                    context.service.uploadFileService.uploadFile(
                        pickedFiles,
                        uploadConfig.maxFileCount,
                        uploadConfig.maxFileSize,
                        uploadConfig.uploadAcceptFileTypes
                    )
                }
            }
        }
    )

}

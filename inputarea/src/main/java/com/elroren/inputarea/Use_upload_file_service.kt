/*
 * Returns the upload file service held by the current chat input context.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun useUploadFileService(): UploadFileService {
    return useChatInputContext().service.uploadFileService
}

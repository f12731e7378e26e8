/*
 * Returns the upload file store held by the current chat input context.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun useUploadFileStore(): UploadFileStore {
    return useChatInputContext().store.uploadFileStore
}

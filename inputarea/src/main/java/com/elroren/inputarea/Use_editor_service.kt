/*
 * Reads the editor service from the chat input context's service object.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun useEditorService(): EditorService {
    return useChatInputContext().service.editorService
}

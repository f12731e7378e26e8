/*
 * Renders the built-in composer editor, passing it no arguments.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

@Composable
fun BuiltInComposerEditorPreview(model: InputAreaModel) {
    BuiltInComposerEditor()
}

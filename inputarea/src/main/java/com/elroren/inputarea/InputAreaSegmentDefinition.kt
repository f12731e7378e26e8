/*
 * Bundles the handling of one plugin segment type: optional, nullable conversion hooks for an
 * InputSegment.Plugin and one required composable renderer, with editorLayout defaulting to
 * Inline.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

data class InputAreaSegmentDefinition(
    val type: String,
    val toPlainText: ((InputSegment.Plugin) -> String)? = null,
    val displayText: ((InputSegment.Plugin) -> String)? = null,
    val serializeData: ((InputSegment.Plugin) -> Map<String, Any?>?)? = null,
    val deserializeData: ((Map<String, Any?>) -> Any?)? = null,
    val toContentEditable: ((InputSegment.Plugin) -> String)? = null,
    val editorLayout: InputAreaSegmentEditorLayout = InputAreaSegmentEditorLayout.Inline,
    val content: @Composable (InputAreaSegmentScope, InputSegment.Plugin) -> Unit,
)

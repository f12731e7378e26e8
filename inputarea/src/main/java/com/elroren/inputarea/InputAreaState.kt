/*
 * Immutable snapshot holding the draft, its segments, display limits, plugin registrations and UI
 * state.
 */
package com.elroren.inputarea

data class InputAreaState(
    val draft: InputDraft = InputDraft(),
    val segments: List<InputSegment> = draft.segments,
    val placeholder: InputAreaPlaceholder? = null,
    val disabled: Boolean = false,
    val textLimit: Int? = null,
    val pluginRenderers: List<InputAreaPluginRenderer> = emptyList(),
    val pluginSegments: List<InputAreaSegmentDefinition> = emptyList(),
    val rendererVisibility: Map<String, Boolean> = emptyMap(),
    val ui: InputAreaUiState = InputAreaUiState(),
)

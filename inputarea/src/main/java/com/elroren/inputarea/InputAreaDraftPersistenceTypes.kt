package com.elroren.inputarea

sealed interface InputSegment {
    val id: String

    data class Text(
        override val id: String,
        val text: String
    ) : InputSegment

    data class Plugin(
        override val id: String,
        val type: String,
        val pluginId: String,
        val data: Any?,
        val fixed: Boolean = false,
        val text: String? = null
    ) : InputSegment
}

data class InputDraft(
    val leadingSegments: List<InputSegment> = emptyList(),
    val bodySegments: List<InputSegment> = emptyList()
)

data class PersistedInputAreaDraft(
    val leadingSegments: List<InputSegment> = emptyList(),
    val bodySegments: List<InputSegment> = emptyList()
)

/**
 * 1 is the only version that parsePersistedInputAreaDraftState accepts.
 */
data class PersistedInputAreaDraftState(
    val version: Int = 1,
    val draft: PersistedInputAreaDraft
)

/**
 * When serializeData returns null, the raw data is written instead. When deserializeData returns
 * null, the decoded map is kept instead.
 */
data class InputAreaSegmentDefinition<PluginData : Any>(
    val type: String,
    val serializeData: ((InputSegment) -> Map<String, Any?>?)? = null,
    val deserializeData: ((Map<String, Any?>) -> PluginData?)? = null
)

package com.elroren.inputarea

/**
 * An immutable snapshot of one PPT interaction. Every field has a default, so
 * PptInteractionState() is the empty, idle Selection state.
 */
data class PptInteractionState(
    val request: PptInteractionRequest? = null,
    val templates: List<PptTemplate> = emptyList(),
    val templateLoad: PptTemplateLoadState = PptTemplateLoadState.Idle,
    val selectedId: String? = null,
    val previewId: String? = null,
    val filter: String? = null,
    val view: PptInteractionView = PptInteractionView.Selection,
    val mutation: PluginMutationState = PluginMutationState.Idle,
)

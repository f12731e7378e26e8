package com.elroren.launcher

/**
 * Visibility of the skill panel's quick-selection, store-selection and add-skill layers.
 */
internal data class ChatSkillPanelLayers(
    val quickSelectionVisible: Boolean,
    val storeSelectionVisible: Boolean,
    val addSkillVisible: Boolean,
)

package com.elroren.feature.agent

/**
 * Only Loaded lets a listed template be selected or opened in detail.
 */
enum class NewAgentTemplateLoadState {
    Loading,
    Empty,
    Failed,
    Loaded,
}

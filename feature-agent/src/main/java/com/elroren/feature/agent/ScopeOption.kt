package com.elroren.feature.agent

/**
 * Two scope choices, each carrying the label text shown for it.
 */
internal enum class ScopeOption(val label: String) {
    Agent("所有对话允许"),
    Session("仅本对话允许"),
}

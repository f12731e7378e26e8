package com.elroren.feature.extension

/**
 * 插件使用载荷
 */
data class PluginSelectionUsePayload(
    val id: String,
    val name: String,
    val iconUrl: String = ""
)

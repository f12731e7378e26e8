package com.elroren.feature.chat

/**
 * 表示某个 A2UI surface 的主题元数据。
 *
 * 所有字段均可空，且不依赖 compose 类型。
 */
data class ChatA2uiSurfaceTheme(
    val primaryColor: String? = null,
    val iconUrl: String? = null,
    val agentDisplayName: String? = null,
)

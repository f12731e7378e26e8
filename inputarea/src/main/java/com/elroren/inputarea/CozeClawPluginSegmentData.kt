package com.elroren.inputarea

/**
 * 插件 segment 携带的结构化数据。
 *
 * iconUrl 可缺省（如某些插件未自带 icon）。
 */
data class CozeClawPluginSegmentData(
    val iconUrl: String? = null,
    val id: String,
    val name: String,
)

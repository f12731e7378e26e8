package com.elroren.launcher

import kotlinx.serialization.json.JsonObject

/**
 * UI 渲染所需的描述符。
 */
internal data class ChipSlotDescriptor(
    val entityId: String,
    val kind: String,
    val label: String,
    val iconUrl: String?,
    val metadata: JsonObject?,
)

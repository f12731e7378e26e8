/*
 * Maps the two bot version operations to numeric wire values and resolves an incoming value back
 * to an entry by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Bot 版本操作类型
 */
enum class PlaygroundAgentVersionOperate(override val wireValue: BamValue) : BamWireEnum {
    // 升级版本
    Upgrade(BamValue.NumberValue(1.0)),
    // 浏览旧版本（不提示升级）
    BrowseOldNoPrompt(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundAgentVersionOperate? {
            val wireText = value?.let { getWireText(it) }
            // An unmatched value yields null rather than an error.
            return PlaygroundAgentVersionOperate.entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}

package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 模型场景
 *
 * 1代表抖音。
 */
enum class ModelModelScene(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 抖音
     */
    Douyin(BamValue.NumberValue(1.0));

    /**
     * A wire value matching no entry yields null instead of throwing, since the lookup uses
     * firstOrNull.
     */
    companion object {
        // Matches entries by the text form of their wire value.
        fun fromJson(value: BamValue?): ModelModelScene? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}

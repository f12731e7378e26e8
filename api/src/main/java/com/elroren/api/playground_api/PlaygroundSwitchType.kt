/*
 * Names switch kinds by numeric wire value, and with a single entry only one wire text resolves.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 开关类型
 */
enum class PlaygroundSwitchType(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 是否展示AI问答
     */
    CozeAssistantGuide(BamValue.NumberValue(1.0));
    companion object {
        /**
         * Null input, or any text other than that of NumberValue(1.0), yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundSwitchType? = PlaygroundSwitchType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

/*
 * Maps a numeric wire value to one of two switch settings by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 开关选项
 */
enum class PlaygroundSwitchStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 配置为开
     */
    AlwaysOn(BamValue.NumberValue(0.0)),

    /**
     * 配置为关
     */
    AlwaysOff(BamValue.NumberValue(1.0));
    companion object {
        /**
         * Null input, or text matching neither entry, yields null; NumberValue(1.0) yields
         * AlwaysOff.
         */
        fun fromJson(value: BamValue?): PlaygroundSwitchStatus? = PlaygroundSwitchStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

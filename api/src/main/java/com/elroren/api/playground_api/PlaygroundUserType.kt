/*
 * Maps user type wire numbers to constants: 0 External, 1 Internal.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 用户类型枚举值：外部: 0 内部: 1
 */
enum class PlaygroundUserType(override val wireValue: BamValue) : BamWireEnum {
    External(BamValue.NumberValue(0.0)),
    Internal(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares the input's wire text with each entry's; an unmatched value gives null, not an
         * error.
         */
        fun fromJson(value: BamValue?): PlaygroundUserType? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}

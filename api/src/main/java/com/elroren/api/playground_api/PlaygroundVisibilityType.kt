/*
 * Maps visibility wire numbers 0, 1 and 2 to constants; 2 is SocietyInvisible, the partly visible
 * case.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 可见类型枚举值：不可见: 0 可见: 1 部分可见: 2
 */
enum class PlaygroundVisibilityType(override val wireValue: BamValue) : BamWireEnum {
    Invisible(BamValue.NumberValue(0.0)),
    Visible(BamValue.NumberValue(1.0)),
    SocietyInvisible(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Lookup is by wire text; unknown values give null.
         */
        fun fromJson(value: BamValue?): PlaygroundVisibilityType? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}

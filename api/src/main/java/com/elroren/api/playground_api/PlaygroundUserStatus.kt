/*
 * Maps user status wire numbers to constants: 1 Normal, 2 Banned, 3 Canceled.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 用户状态枚举值：未注销: 1 已封禁: 2 已注销: 3
 */
enum class PlaygroundUserStatus(override val wireValue: BamValue) : BamWireEnum {
    Normal(BamValue.NumberValue(1.0)),
    Banned(BamValue.NumberValue(2.0)),
    Canceled(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by comparing wire text rather than numeric value, and returns null when no
         * entry's text matches.
         */
        fun fromJson(value: BamValue?): PlaygroundUserStatus? =
            entries.find { it.wireValue.getWireText() == value?.getWireText() }
    }
}

/*
 * Two-state wire enum whose entries carry numeric BamValues and are decoded by matching wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonTimeCapsuleMode(override val wireValue: BamValue) : BamWireEnum {
    Off(BamValue.NumberValue(0.0)),
    On(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Returns null when no entry's wire text equals the incoming value's wire text.
         */
        fun fromJson(value: BamValue?): BotCommonTimeCapsuleMode? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}

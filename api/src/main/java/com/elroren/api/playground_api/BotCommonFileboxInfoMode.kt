/*
 * Maps the filebox on/off mode to its numeric wire value, with Off as 0 and On as 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonFileboxInfoMode(override val wireValue: BamValue) : BamWireEnum {
    Off(BamValue.NumberValue(0.0)),
    On(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Input with unmatched wireText gives null.
         */
        fun fromJson(value: BamValue?): BotCommonFileboxInfoMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

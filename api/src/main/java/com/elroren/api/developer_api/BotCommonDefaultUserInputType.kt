/*
 * Maps a bot's default user input mode, from not set through video call, to and from numeric wire
 * values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** bot common bot default user input type */
enum class BotCommonDefaultUserInputType(override val wireValue: BamValue) : BamWireEnum {
    NotSet(BamValue.NumberValue(0.0)),
    Text(BamValue.NumberValue(1.0)),
    Voice(BamValue.NumberValue(2.0)),
    Call(BamValue.NumberValue(3.0)),
    VideoCall(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BotCommonDefaultUserInputType? =
            entries.firstOrNull {
                // Entries are checked in declaration order, so the first whose wire text equals
                // the input's wins; if none matches, the result is null.
                it.wireValue.getWireText() == value?.getWireText()
            }
    }
}

/*
 * Lists table read-write modes numbered 1 to 4. fromJson matches by wire text, so 0, or any other
 * unlisted number, decodes to null rather than throwing.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonBotTableRWMode(override val wireValue: BamValue) : BamWireEnum {
    LimitedReadWrite(BamValue.NumberValue(1.0)),
    ReadOnly(BamValue.NumberValue(2.0)),
    UnlimitedReadWrite(BamValue.NumberValue(3.0)),
    RWModeMax(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonBotTableRWMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

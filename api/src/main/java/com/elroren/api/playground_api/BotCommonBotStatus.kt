/*
 * Lists bot lifecycle states, sent as numbers 0, 1 and 2. fromJson checks each entry in order by
 * wire text and returns null when none matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonBotStatus(override val wireValue: BamValue) : BamWireEnum {
    Deleted(BamValue.NumberValue(0.0)),
    Using(BamValue.NumberValue(1.0)),
    Banned(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonBotStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

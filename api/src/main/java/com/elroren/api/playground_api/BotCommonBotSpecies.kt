/*
 * Lists two bot species, sent as numbers 0 and 1. fromJson matches by wire text and returns null
 * for any other value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonBotSpecies(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(0.0)),
    Function(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonBotSpecies? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

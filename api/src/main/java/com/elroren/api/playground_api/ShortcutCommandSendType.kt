/*
 * Lists the two ways a shortcut command can be sent, with wire values 0.0 and 1.0. fromJson
 * decodes by matching wireText against each entry and returns null when none matches.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ShortcutCommandSendType(override val wireValue: BamValue) : BamWireEnum {
    SendTypeQuery(BamValue.NumberValue(0.0)),
    SendTypePanel(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ShortcutCommandSendType? {
            val wire = value?.wireText
            return entries.find { it.wireValue.wireText == wire }
        }
    }
}

/*
 * Separates two send types: query at wire value 0 and panel at 1.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ShortcutCommandSendType(override val wireValue: BamValue) : BamWireEnum {
    SendTypeQuery(BamValue.NumberValue(0.0)),
    SendTypePanel(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ShortcutCommandSendType? {
            val wire = value?.wireText
            // Uses the same text-based lookup as ShortcutCommandInputType, so NumberValue(1.0)
            // gives SendTypePanel and an unknown value gives null.
            return entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}

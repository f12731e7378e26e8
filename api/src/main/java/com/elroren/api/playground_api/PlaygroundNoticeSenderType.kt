/*
 * Lists the kinds of notice sender; Bot, with wire value 1, is the only entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PlaygroundNoticeSenderType(override val wireValue: BamValue) : BamWireEnum {
    Bot(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundNoticeSenderType? {
            // Input whose wire text differs from Bot's gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}

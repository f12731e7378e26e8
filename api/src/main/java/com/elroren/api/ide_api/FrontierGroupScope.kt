/*
 * Names the scope a group command applies to, using wire numbers 0 to 2. It decodes by comparing
 * wire text, so a number outside these decodes to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FrontierGroupScope(override val wireValue: BamValue) : BamWireEnum {
    App(BamValue.NumberValue(0.0)),
    Service(BamValue.NumberValue(1.0)),
    Method(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): FrontierGroupScope? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}

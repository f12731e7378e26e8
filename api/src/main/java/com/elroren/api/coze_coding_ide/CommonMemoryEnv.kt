/*
 * Maps the numeric wire values 0 and 1 to Develop and Product and finds the entry for an incoming
 * value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemoryEnv(
    override val wireValue: BamValue
) : BamWireEnum {
    Develop(BamValue.NumberValue(0.0)),
    Product(BamValue.NumberValue(1.0))
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonMemoryEnv? {
            // Matches by wire text, not by value object, and returns null when nothing matches,
            // for example for 2.
            return CommonMemoryEnv.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}

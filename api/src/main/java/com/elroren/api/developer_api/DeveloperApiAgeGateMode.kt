/*
 * Lists the age gate modes, each tied to a numeric wire value from 0 to 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiAgeGateMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    NoNeutral(BamValue.NumberValue(1.0)),
    Neutral(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiAgeGateMode? {
            // Entries are matched by wire text rather than by the BamValue itself. A value whose
            // text matches no entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}

/*
 * Maps the session sub-type codes 0, 1 and 2 to entries; fromJson returns the first entry whose
 * wire text equals the input's, or null when none matches.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillSpaceSessionSubType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    NormalProject(BamValue.NumberValue(1.0)),
    VideoProject(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillSpaceSessionSubType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

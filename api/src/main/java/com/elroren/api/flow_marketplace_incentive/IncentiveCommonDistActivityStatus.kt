/*
 * Maps a numeric activity status to an enum entry: 0 is Disabled and 1 is Enabled.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IncentiveCommonDistActivityStatus(override val wireValue: BamValue) : BamWireEnum {
    Disabled(BamValue.NumberValue(0.0)),
    Enabled(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): IncentiveCommonDistActivityStatus? {
            val wireText = value?.getWireText()
            // Entries are matched by comparing wire text rather than the BamValue itself. The
            // first entry whose text equals the input's is returned, and no match gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == wireText }
        }
    }
}

/*
 * Selects the user control mode, Disable as 0, BlackList as 1 and WhiteList as 2, and decodes wire
 * codes back to a mode.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonUserControl(override val wireValue: BamValue) : BamWireEnum {
    Disable(BamValue.NumberValue(0.0)),
    BlackList(BamValue.NumberValue(1.0)),
    WhiteList(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonUserControl? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

/*
 * Maps the two instance limit states to wire codes 1 and 2 and decodes a BamValue back by
 * comparing wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonInstanceLimitStatus(override val wireValue: BamValue) : BamWireEnum {
    UnLimited(BamValue.NumberValue(1.0)),
    Limited(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonInstanceLimitStatus? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { wire -> getWireText(wire) } }
    }
}

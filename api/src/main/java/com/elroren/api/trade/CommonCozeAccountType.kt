/*
 * Pairs each Coze account type with its numeric wire code, 0 to 2, and resolves incoming values by
 * matching wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonCozeAccountType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Organization(BamValue.NumberValue(1.0)),
    Personal(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonCozeAccountType? {
        val target = value?.let(::getWireText)
        // An input matching no code gives null.
        return values().firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}

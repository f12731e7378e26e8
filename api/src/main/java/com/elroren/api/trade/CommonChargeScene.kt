/*
 * Pairs each charge scene with its numeric wire code, from 0 for Unknown to 4, and resolves
 * incoming values by comparing wire text.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonChargeScene(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Token(BamValue.NumberValue(1.0)),
    Credit(BamValue.NumberValue(2.0)),
    ResourcePoint(BamValue.NumberValue(3.0)),
    StorageExpand(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): CommonChargeScene? {
        val target = value?.let(::getWireText)
        // A value that matches no entry gives null rather than Unknown.
        return values().firstOrNull { getWireText(it.wireValue) == target }
        }
    }
}

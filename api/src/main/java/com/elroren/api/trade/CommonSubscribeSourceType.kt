/*
 * Lists six subscription source kinds under wire codes 1 through 6, with no entry for 0; fromJson
 * scans entries in declaration order and yields null for any code that no entry carries.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSubscribeSourceType(override val wireValue: BamValue) : BamWireEnum {
    Default(BamValue.NumberValue(1.0)),
    ApplePay(BamValue.NumberValue(2.0)),
    Doudian(BamValue.NumberValue(3.0)),
    ByteMall(BamValue.NumberValue(4.0)),
    LarkCRM(BamValue.NumberValue(5.0)),
    Redemption(BamValue.NumberValue(6.0)),
    ;
    companion object {
        fun fromJson(value: BamValue?): CommonSubscribeSourceType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}

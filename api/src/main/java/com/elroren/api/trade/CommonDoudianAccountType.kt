/*
 * Tags an account identifier as UID (code 1) or Phone (code 2); fromJson returns null for any
 * other code, including 0.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDoudianAccountType(override val wireValue: BamValue) : BamWireEnum {
    UID(BamValue.NumberValue(1.0)),
    Phone(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CommonDoudianAccountType? {
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}

/*
 * Maps the account status codes 1 and 2 to enum entries. fromJson matches an incoming value by its
 * wire text and returns null when no entry matches.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAccountStatus(override val wireValue: BamValue) :
    BamWireEnum {
    Available(BamValue.NumberValue(1.0)),
    Unavailable(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonAccountStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

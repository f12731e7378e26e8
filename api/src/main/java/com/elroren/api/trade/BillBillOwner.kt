/*
 * Maps each owner kind to a numeric wire value and back.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillBillOwner(override val wireValue: BamValue) : BamWireEnum {
    VolcAccount(BamValue.NumberValue(1.0)),
    CozeUser(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares wireText forms rather than BamValue objects, and gives null when no entry
         * matches.
         */
        fun fromJson(value: BamValue?): BillBillOwner? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

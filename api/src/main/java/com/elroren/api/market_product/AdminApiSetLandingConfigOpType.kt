/*
 * Maps the landing-config operations Add, Update, Delete and Overwrite to the numeric wire values
 * 1 through 4.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AdminApiSetLandingConfigOpType(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Update(BamValue.NumberValue(2.0)),
    Delete(BamValue.NumberValue(3.0)),
    Overwrite(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches on wireText, so an unknown value such as 5 gives null.
         */
        fun fromJson(value: BamValue?): AdminApiSetLandingConfigOpType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

/*
 * Maps numeric agreement status codes to enum entries and back through wireValue.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAgreementStatus(override val wireValue: BamValue) :
    BamWireEnum {
    Closed(BamValue.NumberValue(0.0)),
    InEffect(BamValue.NumberValue(1.0)),
    Init(BamValue.NumberValue(3.0)),
    Canceling(BamValue.NumberValue(4.0)),
    Terminated(BamValue.NumberValue(5.0)),
    ;

    companion object {
        /**
         * Matching compares wire text, not BamValue equality. The codes are 0, 1, 3, 4 and 5, so
         * an incoming 2 finds no entry and yields null.
         */
        fun fromJson(value: BamValue?): CommonAgreementStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

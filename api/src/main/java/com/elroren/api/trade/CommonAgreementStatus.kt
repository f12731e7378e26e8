/*
 * Maps agreement status codes to enum entries. fromJson compares wire text and returns null when
 * nothing matches.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonAgreementStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    Closed(BamValue.NumberValue(0.0)),
    InEffect(BamValue.NumberValue(1.0)),
    /**
     * No entry uses code 2, so an incoming 2 decodes to null.
     */
    Init(BamValue.NumberValue(3.0)),
    Canceling(BamValue.NumberValue(4.0)),
    Terminated(BamValue.NumberValue(5.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonAgreementStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

/*
 * Pairs application statuses with codes 1 to 5, and fromJson decodes an incoming value to one of
 * them.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonBenefitExtensionApplyStatus(override val wireValue: BamValue) : BamWireEnum {

    Auditing(BamValue.NumberValue(1.0)),

    Approved(BamValue.NumberValue(2.0)),

    Rejected(BamValue.NumberValue(3.0)),

    Expired(BamValue.NumberValue(4.0)),

    Canceled(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Code 0, or any code above 5, matches no entry here and returns null.
         */
        fun fromJson(value: BamValue?): CommonBenefitExtensionApplyStatus? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}

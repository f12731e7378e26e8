/*
 * Pairs action codes 0 and 1 with entries so that fromJson can decode an incoming value.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonBenefitConfAction(override val wireValue: BamValue) : BamWireEnum {

    DEFAULT(BamValue.NumberValue(0.0)),

    NOTIFYONLY(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matching is by wire text, so any value whose text equals an entry's decodes to that
         * entry, and every other value gives null.
         */
        fun fromJson(value: BamValue?): CommonBenefitConfAction? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}

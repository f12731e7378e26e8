/*
 * Maps template status to the numeric wire values 1.0, 2.0 and 3.0, and looks up an entry by
 * comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AdminApiIndustryTemplateStatus(override val wireValue: BamValue) : BamWireEnum {
    Unlisted(BamValue.NumberValue(1.0)),
    Listed(BamValue.NumberValue(2.0)),
    Testing(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Scans entries in order and returns the first one whose wire text equals the given
         * value's. If nothing matches, it returns null.
         */
        fun fromJson(value: BamValue?): AdminApiIndustryTemplateStatus? {
            for (entry in entries) {
                if (entry.wireValue.getWireText() == value?.getWireText()) {
                    return entry
                }
            }
            return null
        }
    }
}

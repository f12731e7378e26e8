/*
 * Maps each kind of landing configuration to a numeric wire value, 1 through 8 in declaration
 * order, and turns a received value back into the matching entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AdminApiLandingConfigType(override val wireValue: BamValue) : BamWireEnum {
    Topic(BamValue.NumberValue(1.0)),
    TopTemplate(BamValue.NumberValue(2.0)),
    TemplateList(BamValue.NumberValue(3.0)),
    CustomerLogo(BamValue.NumberValue(4.0)),
    DeveloperVoice(BamValue.NumberValue(5.0)),
    CustomerCase(BamValue.NumberValue(6.0)),
    Partner(BamValue.NumberValue(7.0)),
    Solution(BamValue.NumberValue(8.0));

    companion object {
        fun fromJson(value: BamValue?): AdminApiLandingConfigType? {
            for (entry in entries) {
                // Entries are checked in declaration order and compared by wireText, not by
                // BamValue equality. A value whose text matches no entry falls through to null.
                if (entry.wireValue.wireText == value?.wireText) return entry
            }
            return null
        }
    }
}

/*
 * Numeric wire codes for the sales category of a package, with 0 for the unset case.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Enterprise (2) and NonEnterprise (3) are separate codes, so decoding keeps them apart.
 */
public enum class CommonSalesType(override val wireValue: BamValue) : BamWireEnum {
    /** Unknown/not set */
    Unknown(BamValue.NumberValue(0.0)),
    /** Personal package */
    Personal(BamValue.NumberValue(1.0)),
    /** Enterprise package */
    Enterprise(BamValue.NumberValue(2.0)),
    /** Non-enterprise package */
    NonEnterprise(BamValue.NumberValue(3.0)),
    ;
    public companion object {
        /**
         * A code outside 0 to 3 matches no entry and decodes to null, not to Unknown.
         */
        public fun fromJson(value: BamValue?): CommonSalesType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

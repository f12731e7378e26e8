/*
 * Maps the featured-product config operation to its numeric wire value: 1 for Add and 2 for
 * Update.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AdminApiSetFeaturedProductConfigOpType(override val wireValue: BamValue) : BamWireEnum {
    Add(BamValue.NumberValue(1.0)),
    Update(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares wireText rather than the raw values, and gives null when no entry matches.
         */
        fun fromJson(value: BamValue?): AdminApiSetFeaturedProductConfigOpType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

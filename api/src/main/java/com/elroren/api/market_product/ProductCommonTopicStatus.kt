/*
 * Maps the wire numbers 0, 1 and 2 for topic status to Init, Listed and Unlisted.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonTopicStatus(override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(0.0)),
    Listed(BamValue.NumberValue(1.0)),
    Unlisted(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Compares the text forms of the wire values; a number no entry carries yields null.
         */
        fun fromJson(value: BamValue?): ProductCommonTopicStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Wire codes run from 0 to 4. fromJson matches on wire text, so each code must stay distinct.
 */
enum class ProductCommonProductDraftStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Default is code 0. A code outside 0 to 4 yields null from fromJson, not Default.
     */
    Default(BamValue.NumberValue(0.0)),
    Pending(BamValue.NumberValue(1.0)),
    Approved(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Abandoned(BamValue.NumberValue(4.0));

    companion object {
        // First entry whose wire text equals the given value's, or null if none does.
        fun fromJson(value: BamValue?): ProductCommonProductDraftStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

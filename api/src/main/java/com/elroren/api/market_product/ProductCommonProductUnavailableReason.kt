/*
 * Lists why a product can't be offered, each tied to a wire number from 1 to 4; fromJson returns
 * the reason whose wire text equals the input's, else null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProductUnavailableReason(override val wireValue: BamValue) : BamWireEnum {
    ProductNotFound(BamValue.NumberValue(1.0)),
    ProductNotListed(BamValue.NumberValue(2.0)),
    NoEnterprisePermission(BamValue.NumberValue(3.0)),
    BenefitNotAvailable(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonProductUnavailableReason? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

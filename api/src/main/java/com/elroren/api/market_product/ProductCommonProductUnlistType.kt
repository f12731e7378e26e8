/*
 * Gives who unlisted a product, sent as 1 or 2; a received value matching neither text yields null
 * from fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProductUnlistType(override val wireValue: BamValue) : BamWireEnum {
    ByAdmin(BamValue.NumberValue(1.0)),
    ByUser(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ProductCommonProductUnlistType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

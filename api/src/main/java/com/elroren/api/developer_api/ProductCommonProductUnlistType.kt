/*
 * Records who unlisted a product: ByAdmin has wire value 1 and ByUser has wire value 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductCommonProductUnlistType (
override val wireValue: BamValue
) : BamWireEnum {
ByAdmin(BamValue.NumberValue(1.0)),
ByUser(BamValue.NumberValue(2.0));
companion object {
    fun fromJson(value: BamValue?): ProductCommonProductUnlistType? {
        // Returns the entry whose wire text equals that of the incoming value, and null for
        // anything else.
        return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
}

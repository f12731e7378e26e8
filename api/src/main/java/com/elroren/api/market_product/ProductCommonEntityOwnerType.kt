/*
 * Lists owner types, each tied to a numeric wire value, and maps a wire value back to its entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProductCommonEntityOwnerType(override val wireValue: BamValue) : BamWireEnum {
    /** 个人 */
    Person(BamValue.NumberValue(1.0)),
    /** 企业 */
    Enterprise(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): ProductCommonEntityOwnerType? {
            val wireText = value?.wireText
            // Compares wireText forms, so any value matching neither entry's wire value yields
            // null.
            return entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}

/*
 * Encodes sort direction as wire code 1 for Desc and 2 for Asc, and decodes by matching wireText
 * in the same way as BillOrderByField.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillOrderByType(override val wireValue: BamValue) : BamWireEnum {
    Desc(BamValue.NumberValue(1.0)),
    Asc(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BillOrderByType? = entries.firstOrNull {
            it.wireValue.wireText == value?.wireText
        }
    }
}

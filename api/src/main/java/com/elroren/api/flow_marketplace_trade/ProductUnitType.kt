/*
 * Lists the product time units with their numeric wire values, YEAR through MINUTE as 1 to 6.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProductUnitType(override val wireValue: BamValue) : BamWireEnum {
    YEAR(BamValue.NumberValue(1.0)),
    MONTH(BamValue.NumberValue(2.0)),
    WEEK(BamValue.NumberValue(3.0)),
    DAY(BamValue.NumberValue(4.0)),
    HOUR(BamValue.NumberValue(5.0)),
    MINUTE(BamValue.NumberValue(6.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProductUnitType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { wireValue -> getWireText(wireValue) } }
    }
}

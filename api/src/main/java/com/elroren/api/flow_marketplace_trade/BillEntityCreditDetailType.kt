/*
 * Lists the credit detail kinds, each tied to a numeric wire value from 0 to 3.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BillEntityCreditDetailType(
    override val wireValue: BamValue,
) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    RequestDetail(BamValue.NumberValue(1.0)),
    ResourceDistribution(BamValue.NumberValue(2.0)),
    DailyReport(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BillEntityCreditDetailType? =
            BillEntityCreditDetailType.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

/*
 * Lists export task kinds, each tied to a numeric wire value, for lookup from JSON.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BillExportTaskType(override val wireValue: BamValue) :
    BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    EntityCreditBill(BamValue.NumberValue(1.0)),
    CreditRequestDetail(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by wireText, so NumberValue(2.0) resolves to CreditRequestDetail; a value
         * matching no entry gives null.
         */
        fun fromJson(value: BamValue?): BillExportTaskType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

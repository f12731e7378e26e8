/*
 * Maps report event states to the wire numbers 1, 2 and 3 and back.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ReportCommonReportEventStatus(
    override val wireValue: BamValue,
) : BamWireEnum {
    NotProcessed(BamValue.NumberValue(1.0)),
    Processing(BamValue.NumberValue(2.0)),
    Processed(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares wire text with each entry in declaration order and returns the first match, so
         * NumberValue(2.0) gives Processing; no match gives null.
         */
        public fun fromJson(value: BamValue?): ReportCommonReportEventStatus? {
        for (entry in entries) {
            if (entry.wireValue.getWireText() == value?.getWireText()) {
                return entry
            }
        }
        return null
    }
    }
}

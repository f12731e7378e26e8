/*
 * Maps each publish record status to a numeric wire value in declared order, from 0 for Packing to
 * 5 for PublishDone.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class PublishPublishRecordStatus(override val wireValue: BamValue) : BamWireEnum {
    Packing(BamValue.NumberValue(0.0)),
    PackFailed(BamValue.NumberValue(1.0)),
    Auditing(BamValue.NumberValue(2.0)),
    AuditNotPass(BamValue.NumberValue(3.0)),
    ConnectorPublishing(BamValue.NumberValue(4.0)),
    PublishDone(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Matches entries by comparing wire text, so an unmatched value gives null.
         */
        fun fromJson(value: BamValue?): PublishPublishRecordStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

/*
 * Maps audit states to the numeric wire values 1, 2 and 3, and maps a wire value back by matching
 * its text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** 权益扩展审核状态 */
enum class BenefitBenefitExtensionAuditStatus(override val wireValue: BamValue) : BamWireEnum {
    /** 审核中 */
    Auditing(BamValue.NumberValue(1.0)),
    /** 审核拒绝 */
    Reject(BamValue.NumberValue(2.0)),
    /** 审核通过 */
    Pass(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /** 从 wire 值解析枚举，未知值返回 null。 */
        fun fromJson(value: BamValue?): BenefitBenefitExtensionAuditStatus? {
            // Matching uses wireText, not BamValue equality; input whose text equals no entry's
            // gives null through firstOrNull.
            val wire = value?.wireText
            return BenefitBenefitExtensionAuditStatus.entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}

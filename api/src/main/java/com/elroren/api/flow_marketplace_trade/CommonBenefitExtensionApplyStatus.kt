/*
 * Lists the states of a benefit extension application with wire codes 1 to 5, and resolves a
 * received BamValue to its state by comparing wire text.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * ExtensionApplyStatus
 */
enum class CommonBenefitExtensionApplyStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * 待审批
     */
    Auditing(BamValue.NumberValue(1.0)),
    /**
     * 已通过
     */
    Approved(BamValue.NumberValue(2.0)),
    /**
     * 已拒绝
     */
    Rejected(BamValue.NumberValue(3.0)),
    /**
     * 已过期
     */
    Expired(BamValue.NumberValue(4.0)),
    /**
     * 已取消
     */
    Canceled(BamValue.NumberValue(5.0));
    companion object {
        /**
         * No state has code 0, so a received 0 matches nothing and returns null.
         */
        fun fromJson(value: BamValue?): CommonBenefitExtensionApplyStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

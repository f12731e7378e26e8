/*
 * Tracks the life of a capacity extension application, from auditing through approval, rejection,
 * expiry or withdrawal, under wire codes 1 to 5.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 扩容申请状态
 */
enum class BenefitCommonBenefitExtensionApplyStatus(override val wireValue: BamValue) : BamWireEnum {
    /** 审核中 */
    Auditing(BamValue.NumberValue(1.0)),

    /** 审核通过 */
    Approved(BamValue.NumberValue(2.0)),

    /** 审核拒绝 */
    Rejected(BamValue.NumberValue(3.0)),

    /** 过期 */
    Expired(BamValue.NumberValue(4.0)),

    /** 撤回 */
    Canceled(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Wire text from NumberValue(4.0) resolves to Expired; unmatched input gives null.
         */
        fun fromJson(value: BamValue?): BenefitCommonBenefitExtensionApplyStatus? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}

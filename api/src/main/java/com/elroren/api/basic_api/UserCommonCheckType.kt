package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 审核状态
 *
 * @property DEFAULT 默认
 * @property PASS 通过
 * @property REVIEW 审核中
 * @property UNPASS 不通过
 * @property ROLLBACK 回退
 * @property RESET 重置
 */
enum class UserCommonCheckType(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    PASS(BamValue.NumberValue(1.0)),
    REVIEW(BamValue.NumberValue(2.0)),
    UNPASS(BamValue.NumberValue(3.0)),
    ROBOTUP(BamValue.NumberValue(4.0)),
    ROLLBACK(BamValue.NumberValue(5.0)),
    RESET(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Entries are matched on the wire text of both sides, not on ordinal, so a code with no
         * entry yields null instead of throwing.
         */
        fun fromJson(value: BamValue?): UserCommonCheckType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

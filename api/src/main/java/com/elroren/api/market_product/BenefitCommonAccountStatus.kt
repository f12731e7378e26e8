/*
 * Maps account availability to wire codes, 1 for available and 2 for unavailable.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 账号状态
 */
enum class BenefitCommonAccountStatus(override val wireValue: BamValue) : BamWireEnum {
    /** 可用 */
    Available(BamValue.NumberValue(1.0)),

    /** 不可用 */
    Unavailable(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Looks up the entry by comparing wire text; any other code returns null.
         */
        fun fromJson(value: BamValue?): BenefitCommonAccountStatus? =
            entries.find { it.wireValue.wireText == value?.wireText }
    }
}

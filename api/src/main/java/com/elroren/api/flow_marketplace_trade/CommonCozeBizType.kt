/*
 * Names the business a package belongs to with wire codes 0 to 2; fromJson returns the entry whose
 * wire text matches, or null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 套餐所属业务类型
 */
enum class CommonCozeBizType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    CozeSpace(BamValue.NumberValue(1.0)),
    CozeCoding(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonCozeBizType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

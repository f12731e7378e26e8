/*
 * Names the on and off memory modes with numeric wire values, Off as 0 and On as 1, and looks up
 * an entry from a BamValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 记忆模式
 * 0: 关闭
 * 1: 开启
 */
enum class PublicApiTimeCapsuleMode(override val wireValue: BamValue) : BamWireEnum {
    Off(wireValue = BamValue.NumberValue(0.0)),
    On(wireValue = BamValue.NumberValue(1.0))
    ;

    companion object {
        /**
         * A value matching neither entry's wire text gives null.
         */
        fun fromJson(value: BamValue?): PublicApiTimeCapsuleMode? = entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }

}

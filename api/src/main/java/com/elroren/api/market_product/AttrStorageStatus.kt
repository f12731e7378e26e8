/*
 * Maps the three storage states to their numeric wire codes 1, 2 and 3.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 存储状态
 */
enum class AttrStorageStatus(override val wireValue: BamValue) : BamWireEnum {
    /** 待处理 */
    NeedStore(BamValue.NumberValue(1.0)),

    /** 存储成功 */
    StoreSuccess(BamValue.NumberValue(2.0)),

    /** 存储失败 */
    StoreFailed(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by wire text, so NumberValue(3.0) gives StoreFailed; input that matches no entry
         * gives null.
         */
        fun fromJson(value: BamValue?): AttrStorageStatus? =
            entries.find { it.wireValue.wireText == value?.wireText }
    }
}

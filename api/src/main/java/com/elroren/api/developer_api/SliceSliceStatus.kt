package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 分段状态，0:待向量化, 1:向量化完成, 9:已失效
 */
public enum class SliceSliceStatus(override val wireValue: BamValue) : BamWireEnum {
    /**
     * Wire numbers are 0, 1 and 9, not positions, so never map by ordinal.
     */
    PendingVectoring(BamValue.NumberValue(0.0)),
    FinishVectoring(BamValue.NumberValue(1.0)),
    Deactive(BamValue.NumberValue(9.0)),
    ;

    public companion object {
        // First entry whose wire text matches the given value's wire text
        public fun fromJson(value: BamValue?): SliceSliceStatus? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

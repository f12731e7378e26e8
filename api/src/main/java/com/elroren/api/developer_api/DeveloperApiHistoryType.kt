package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Maps history kinds to numeric wire values; the numbers skip 3, so lookup must match on values
 * rather than on entry order.
 */
enum class DeveloperApiHistoryType(override val wireValue: BamValue) : BamWireEnum {
    SUBMIT(BamValue.NumberValue(1.0)),
    FLAG(BamValue.NumberValue(2.0)),
    COMMIT(BamValue.NumberValue(4.0)),
    COMMITANDFLAG(BamValue.NumberValue(5.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiHistoryType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

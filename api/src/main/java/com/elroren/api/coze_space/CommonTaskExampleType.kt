/*
 * Enumerates template example kinds, each with a numeric wire value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 任务模板的样例 类型 */
enum class CommonTaskExampleType(override val wireValue: BamValue) : BamWireEnum {
    General(BamValue.NumberValue(0.0)),
    Product(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches by getWireText, so any value whose text equals that of NumberValue(1.0) returns
         * Product, and no match returns null.
         */
        fun fromJson(value: BamValue?): CommonTaskExampleType? {
            for (entry in entries) {
                if (getWireText(entry.wireValue) == value?.let { getWireText(it) }) {
                    return entry
                }
            }
            return null
        }
    }
}

/*
 * Lists task run modes, each with a numeric wire value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** 任务的运行方式 */
enum class CommonTaskRunMode(override val wireValue: BamValue) : BamWireEnum {
    HandsOff(BamValue.NumberValue(0.0)),
    Cooperative(BamValue.NumberValue(1.0)),
    Auto(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Uses the same lookup as the other wire enums: a value whose text matches
         * NumberValue(2.0) returns Auto, and anything unmatched returns null.
         */
        fun fromJson(value: BamValue?): CommonTaskRunMode? {
            for (entry in entries) {
                if (getWireText(entry.wireValue) == value?.let { getWireText(it) }) {
                    return entry
                }
            }
            return null
        }
    }
}

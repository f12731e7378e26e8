/*
 * Maps each commit outcome to a numeric wire value from 0 through 3.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 提交结果
 */
enum class PlaygroundCommitResult(override val wireValue: BamValue) : BamWireEnum {
    Undefined(BamValue.NumberValue(0.0)),
    Committed(BamValue.NumberValue(1.0)),
    Behind(BamValue.NumberValue(2.0)),
    NoDraftReplica(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire text rather than BamValue objects; a value whose text matches no entry's
         * returns null.
         */
        fun fromJson(value: BamValue?): PlaygroundCommitResult? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let(::getWireText)) }
    }
}

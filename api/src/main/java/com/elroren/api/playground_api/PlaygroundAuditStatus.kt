/*
 * Ties each audit state to a fixed wire number (0, 1 or 2) and resolves incoming values back to a
 * state.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundAuditStatus(override val wireValue: BamValue) : BamWireEnum {
    Auditing(BamValue.NumberValue(0.0)),
    Success(BamValue.NumberValue(1.0)),
    Failed(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches on wire text rather than on value equality, and an input that matches no entry
         * yields null instead of throwing.
         */
        fun fromJson(value: BamValue?): PlaygroundAuditStatus? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}

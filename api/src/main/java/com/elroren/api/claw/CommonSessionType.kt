/*
 * Enumerates three session types, each bound to a numeric wire value, and resolves incoming values
 * back to an entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonSessionType(
    override val wireValue: BamValue,
) : BamWireEnum {
    History(BamValue.NumberValue(0.0)),
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches on wireText rather than BamValue equality, and unknown values give null.
         */
        fun fromJson(value: BamValue?): CommonSessionType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

/*
 * Maps the exempt form kinds to numeric wire values and back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundExemptFormType(
    override val wireValue: BamValue,
) : BamWireEnum {
    ByteTree(BamValue.NumberValue(1.0)),
    GPTAK(BamValue.NumberValue(2.0)),
    MaasAK(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Compares each entry's wireText with the input's and returns the first entry that
         * matches, or null when none does.
         */
        fun fromJson(value: BamValue?): PlaygroundExemptFormType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

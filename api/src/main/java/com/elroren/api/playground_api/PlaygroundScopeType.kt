/*
 * Names the two numeric wire values 0.0 and 1.0 of a scope field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundScopeType(override val wireValue: BamValue) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    Self(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches on `wireText` rather than `BamValue` equality. Any value other than the two
         * listed yields null.
         */
        fun fromJson(value: BamValue?): PlaygroundScopeType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}

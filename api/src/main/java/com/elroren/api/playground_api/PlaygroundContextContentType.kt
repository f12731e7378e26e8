/*
 * Lists context content types tied to the wire numbers 0 to 3. fromJson matches an incoming value
 * by its wire text and returns the equal entry, or null when none is equal.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundContextContentType(override val wireValue: BamValue) : BamWireEnum {
    USERRES(BamValue.NumberValue(0.0)),
    USERLLMRES(BamValue.NumberValue(1.0)),
    USERLLMAPILENRES(BamValue.NumberValue(2.0)),
    USERLLMAPIRES(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): PlaygroundContextContentType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

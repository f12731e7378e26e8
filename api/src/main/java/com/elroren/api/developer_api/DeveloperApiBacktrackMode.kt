/*
 * Defines four backtrack modes, sent on the wire as the numbers 1 to 4, and maps a received value
 * back to its mode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiBacktrackMode(override val wireValue: BamValue) : BamWireEnum {
    Current(BamValue.NumberValue(1.0)),
    Previous(BamValue.NumberValue(2.0)),
    Start(BamValue.NumberValue(3.0)),
    MostSuitable(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): DeveloperApiBacktrackMode? {
            // Values are matched by their wireText, not by identity; no match yields null instead
            // of an exception.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}

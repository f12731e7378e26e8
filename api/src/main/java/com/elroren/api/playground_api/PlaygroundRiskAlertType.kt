/*
 * Lists risk alert kinds, each tied to a distinct numeric wire value from 1 to 3, and maps an
 * incoming wire value back to its entry.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class PlaygroundRiskAlertType(public override val wireValue: BamValue) : BamWireEnum {
    Plugin(BamValue.NumberValue(1.0)),
    NewBotIDEGuide(BamValue.NumberValue(2.0)),
    NewBeginnerGuide(BamValue.NumberValue(3.0)),
    ;

    companion object {
        // Matches entries by the text form of their wire value.
        fun fromJson(value: BamValue?): PlaygroundRiskAlertType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

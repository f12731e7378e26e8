/*
 * Lists the audio sub-types, each tied to the numeric wire value it is written and read as.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CommonFileAudioSubType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Narration(NumberValue(1.0)),
    Music(NumberValue(2.0)),
    Other(NumberValue(3.0)),
    ;

    public companion object {
        // Matches entries by the text form of their wire value.
        public fun fromJson(value: BamValue?): CommonFileAudioSubType? = entries.firstOrNull { entry -> entry.wireValue.wireText == value?.wireText }
    }
}

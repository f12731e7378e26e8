/*
 * Lists model tags, each sent on the wire as a number from 1 to 11, and maps a received value back
 * to its tag.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class DeveloperApiModelTagValue(override val wireValue: BamValue) : BamWireEnum {
    Flagship(BamValue.NumberValue(1.0)),
    HighSpeed(BamValue.NumberValue(2.0)),
    ToolInvocation(BamValue.NumberValue(3.0)),
    RolePlaying(BamValue.NumberValue(4.0)),
    LongText(BamValue.NumberValue(5.0)),
    ImageUnderstanding(BamValue.NumberValue(6.0)),
    Reasoning(BamValue.NumberValue(7.0)),
    VideoUnderstanding(BamValue.NumberValue(8.0)),
    CostPerformance(BamValue.NumberValue(9.0)),
    CodeSpecialization(BamValue.NumberValue(10.0)),
    AudioUnderstanding(BamValue.NumberValue(11.0));

    companion object {
        /**
         * Matching compares the wireText of both values rather than the values themselves, and
         * when no entry matches, firstOrNull yields null instead of throwing.
         */
        fun fromJson(value: BamValue?): DeveloperApiModelTagValue? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

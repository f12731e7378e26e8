/*
 * Wire enum naming two time capsule kinds, each encoded as a numeric BamValue and decoded by
 * comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BotCommonTimeCapsuleType(override val wireValue: BamValue) : BamWireEnum {
    CozeOldTimeCapsule(BamValue.NumberValue(0.0)),
    VolcanoTimeCapsule(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Yields the first entry whose wire text matches, or null otherwise, so entries need
         * distinct wire values.
         */
        fun fromJson(value: BamValue?): BotCommonTimeCapsuleType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}

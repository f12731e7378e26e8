/*
 * Gives each of the two value types a numeric wire value, 1.0 or 2.0. fromJson compares text forms
 * through wireText and returns null when no entry matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ModelCustomModelAuthValueType(override val wireValue: BamValue) : BamWireEnum {
    VolcKms(BamValue.NumberValue(1.0)),
    PlainText(BamValue.NumberValue(2.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ModelCustomModelAuthValueType? = entries.find { it.wireValue.wireText == value?.wireText }
    }
}

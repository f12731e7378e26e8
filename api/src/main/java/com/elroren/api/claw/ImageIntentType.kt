/*
 * Enumerates the two image intents, chat and API template, each with a numeric wire value, and
 * looks them up by that value's text form.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ImageIntentType(override val wireValue: BamValue) : BamWireEnum {
    Chat(BamValue.NumberValue(1.0)),
    ApiTemplate(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): ImageIntentType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

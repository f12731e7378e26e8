/*
 * Lists the image operation kinds, each tied to its own numeric wire value that is used when the
 * operation is serialized.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ImageArtifactImageOperationType(override val wireValue: BamValue) : BamWireEnum {
    GENERATE(BamValue.NumberValue(1.0)),
    INSTRUCTIONEDIT(BamValue.NumberValue(2.0)),
    ERASE(BamValue.NumberValue(3.0)),
    REMOVEBACKGROUND(BamValue.NumberValue(4.0)),
    UPSCALE(BamValue.NumberValue(5.0)),
    TEXTEDIT(BamValue.NumberValue(6.0)),
    INPAINT(BamValue.NumberValue(7.0)),
    ;

    public companion object {
        /**
         * Both sides are compared by the text form of their wire value, so an unmatched value
         * yields null through firstOrNull instead of throwing.
         */
        public fun fromJson(value: BamValue?): ImageArtifactImageOperationType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

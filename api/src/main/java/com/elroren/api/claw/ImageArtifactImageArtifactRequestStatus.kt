/*
 * Encodes the overall outcome of an image artifact request as wire numbers 1 to 3; fromJson finds
 * the entry whose wire text equals the input's, or returns null.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ImageArtifactImageArtifactRequestStatus(public override val wireValue: BamValue) : BamWireEnum {
    SUCCESS(BamValue.NumberValue(1.0)),
    PARTIALSUCCESS(BamValue.NumberValue(2.0)),
    FAILED(BamValue.NumberValue(3.0)),
    ;

    public companion object {
        public fun fromJson(value: BamValue?): ImageArtifactImageArtifactRequestStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

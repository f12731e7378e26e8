/*
 * Maps image kinds to the numeric wire values 1.0, 2.0 and 3.0.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ImageImageType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Image(wireValue = BamValue.NumberValue(1.0)),
    Html(wireValue = BamValue.NumberValue(2.0)),
    Livephoto(wireValue = BamValue.NumberValue(3.0)),
    ;

    public companion object {
        /**
         * Compares wireText rather than the BamValue itself and returns the first equal entry, or
         * null when none matches.
         */
        public fun fromJson(value: BamValue?): ImageImageType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

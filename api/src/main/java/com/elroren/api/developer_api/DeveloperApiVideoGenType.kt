/*
 * Lists the video generation modes, from text to reference picture, each sent on the wire as a
 * number from 1 to 4.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiVideoGenType(override val wireValue: BamValue) :
    BamWireEnum {
    Text(BamValue.NumberValue(1.0)),
    ImageFirstFrame(BamValue.NumberValue(2.0)),
    ImageFirstLastFrame(BamValue.NumberValue(3.0)),
    ReferencePicture(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches by wire text; no match gives null.
         */
        fun fromJson(value: BamValue?): DeveloperApiVideoGenType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
